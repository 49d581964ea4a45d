/*
 * Shows bill payment transaction records in an AdapterView, one BBPSTransHistoryInfo per row.
 * Callers replace the whole list with addAll or empty it with clearAll, and both notify the view,
 * which then calls getCount and getView. getView reuses rows through a ViewHolder stored in the
 * view tag and rewrites the holder's views for the current record, so a recycled row does not show
 * an older record. Empty fields become placeholders, and the status text gets a green, red or
 * yellow background.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.gson.resp.BBPSTransHistoryInfo;

import java.util.ArrayList;

import static com.obvoria.utils.Utils.isNotEmpty;

public class BBPSTransHistoryAdapter extends BaseAdapter {

    /**
     * Backing list owned by the adapter; addAll copies into it rather than keeping the caller's
     * list, so later changes to that list appear only after another addAll.
     */
    private ArrayList<BBPSTransHistoryInfo> data = new ArrayList<>();
    private Context mContext;
    private LayoutInflater infalter;

    public BBPSTransHistoryAdapter(Context mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * Replaces the contents rather than appending. A null argument throws inside the try after the
     * clear, so the adapter is left empty and still notifies.
     */
    public void addAll(ArrayList<BBPSTransHistoryInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try so the view refreshes even when copying failed.
        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            this.data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BBPSTransHistoryInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not follow a record across addAll calls.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A row is inflated only when there is no view to recycle; the holder goes into the tag so
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_bbps_trans_history, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        try {
            // For example an OrderNo of "1042" shows "#1042" and an empty one shows "# -"; the
            // other text fields fall back to "-" and the amount falls back to "0".
            vh.tvOrderNo.setText(isNotEmpty(data.get(position).OrderNo) ? "#" + data.get(position).OrderNo : "# -");
            vh.tvTransStatus.setText(isNotEmpty(data.get(position).TransactionStatus) ? data.get(position).TransactionStatus : "-");
            vh.tvBillerCategory.setText(isNotEmpty(data.get(position).BillerCategory) ? data.get(position).BillerCategory : "-");
            vh.tvBillerName.setText(isNotEmpty(data.get(position).BillerName) ? data.get(position).BillerName : "-");
            // The payment mode line is fixed text; only the value after "Adhoc - " comes from the
            // record, and it is left blank when empty.
            vh.tvAdhoc.setText(isNotEmpty(data.get(position).IsAdhoc) ? "Payment: Mode -> CASH & Channel -> BSC\nAdhoc - " + data.get(position).IsAdhoc : "Payment: Mode -> CASH & Channel -> BSC\nAdhoc - ");
            vh.tvPayeeName.setText(isNotEmpty(data.get(position).PayeeName) ? data.get(position).PayeeName : "-");
            vh.tvMobileNo.setText(isNotEmpty(data.get(position).PayeeMobileNumber) ? data.get(position).PayeeMobileNumber : "-");
            vh.tvTransDate.setText(isNotEmpty(data.get(position).TransactionDate) ? data.get(position).TransactionDate : "-");
            vh.tvAmount.setText(isNotEmpty(data.get(position).TotalAmount) ? data.get(position).TotalAmount : "0");
            // The receipt line is hidden when ReceiptID is empty, but its text is still set with
            // the "Receipt: " prefix.
            vh.tvReceiptID.setVisibility(isNotEmpty(data.get(position).ReceiptID) ? View.VISIBLE : View.GONE);
            vh.tvReceiptID.setText("Receipt: "+data.get(position).ReceiptID);
            // The bill date is hidden only when it equals "NA" in any letter case.
            vh.tvBillDate.setVisibility(data.get(position).BillDate.equalsIgnoreCase("NA") ? View.GONE : View.VISIBLE);
            vh.tvBillDate.setText("Bill date: "+data.get(position).BillDate);

            // The status colour comes from a case-insensitive match: "Success" gives green,
            // "Failed" gives red, and any other value, such as "Pending", gives yellow.
            if (data.get(position).TransactionStatus.equalsIgnoreCase("Success")) {
                vh.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            } else if (data.get(position).TransactionStatus.equalsIgnoreCase("Failed")) {
                vh.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
            } else {
                vh.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
            }
        } catch (Exception e) {
            // Any exception ends the remaining writes for this row and is only logged, so the row
            // is still returned with the views set so far.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The binding class fills these fields through ButterKnife.bind in the constructor; they are
     * package-private so that class, in the same package, can assign them.
     */
    public class ViewHolder {
        @BindView(R.id.tvTransStatus)
        AppCompatTextView tvTransStatus;
        @BindView(R.id.tvOrderNo)
        AppCompatTextView tvOrderNo;
        @BindView(R.id.tvBillerCategory)
        AppCompatTextView tvBillerCategory;
        @BindView(R.id.tvBillerName)
        AppCompatTextView tvBillerName;
        @BindView(R.id.tvAdhoc)
        AppCompatTextView tvAdhoc;
        @BindView(R.id.tvPayeeName)
        AppCompatTextView tvPayeeName;
        @BindView(R.id.tvMobileNo)
        AppCompatTextView tvMobileNo;
        @BindView(R.id.tvTransDate)
        AppCompatTextView tvTransDate;
        @BindView(R.id.tvAmount)
        AppCompatTextView tvAmount;
        @BindView(R.id.tvReceiptID)
        AppCompatTextView tvReceiptID;
        @BindView(R.id.tvBillDate)
        AppCompatTextView tvBillDate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
