/*
 * Feeds a ListView with transaction-history rows. The activity replaces or empties the backing
 * list through addAll and clearAll, and getView turns each AEPSTransHistoryInfo into one row,
 * filling text views with a " - " placeholder for empty fields and colouring the status badge.
 * Rows are recycled by keeping a ButterKnife-bound ViewHolder in each view's tag. Each row's share
 * button builds a plain-text summary from what the row currently displays and passes it to
 * Utils.createPdfForReceipt, along with a title chosen from the transaction type.
 */
package com.obvoria.aepsfingpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.aepsfingpay.gson.resp.AEPSTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class AEPSEldeVexTransHistoryAdapter extends BaseAdapter {

    /**
     * Backing list owned by the adapter. Callers' elements are copied in and their list is never
     * kept, so later changes to it do not show until addAll runs again.
     */
    private ArrayList<AEPSTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater infalter;
    private AEPSEldeVexTransHistoryActivity mContext;

    public AEPSEldeVexTransHistoryAdapter(AEPSEldeVexTransHistoryActivity c) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = c;
    }


    /**
     * Replaces rather than appends, because the old rows are cleared first. A null list makes
     * ArrayList.addAll throw, which is caught, so the adapter ends up empty; the list is redrawn
     * either way.
     */
    public void addAll(ArrayList<AEPSTransHistoryInfo> list){
        try {
            data.clear();
            data.addAll(list);
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll(){
        try {
            data.clear();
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
    public AEPSTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across addAll calls.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder holder;

        // Inflates and binds only when there is no recycled view; a recycled view already carries
        // its holder in its tag.
        if (view == null) {
            view = infalter.inflate(R.layout.list_item_aeps_eldevex_trans_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        try {
            final ViewHolder finalHolder = holder;

            holder.tvTransStatus.setText("" + data.get(position).Status);
            // The transaction id gets a "#" prefix, so "123" shows as "#123". When
            // Utils.isNotEmpty rejects it, the row shows " - ", and the share text later repeats
            // whichever was shown.
            holder.tvTransID.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID)?"#" + data.get(position).ClientTransactionID:" - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN)?data.get(position).RRN:" - ");

            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).Type)?data.get(position).Type:" - ");
            holder.tvDescription.setText(Utils.isNotEmpty(data.get(position).ResponseDescription)?data.get(position).ResponseDescription:" - ");
            holder.tvBank.setText(Utils.isNotEmpty(data.get(position).Bank)?data.get(position).Bank:" - ");
            holder.tvAadharNumber.setText(Utils.isNotEmpty(data.get(position).AadharNumber)?data.get(position).AadharNumber:" - ");
            holder.tvMobileNo.setText(Utils.isNotEmpty(data.get(position).SenderMobileNumber)?data.get(position).SenderMobileNumber:" - ");

            // Date and amount, like the status above, skip the empty check, so a null value shows
            // as the text "null".
            holder.tvTransDate.setText("" + data.get(position).CreatedDate);
            holder.tvAmount.setText("" + data.get(position).Amount);
            // The status match ignores case: "SUCCESS" gives the green badge, "fail" gives the red
            // one, and any other value, null included, gives the yellow one.
            if ("Success".equalsIgnoreCase(data.get(position).Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            } else if ("Fail".equalsIgnoreCase(data.get(position).Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
            } else {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
            }

            // The listener is replaced on every bind, so a recycled row's button always refers to
            // the position and holder of its latest data.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String strTitle;
                        // Any type other than "Balance Enquiry" (case ignored), null included, is
                        // titled WITHDRAWAL.
                        if ("Balance Enquiry".equalsIgnoreCase(data.get(position).Type)) {
                            strTitle = "BALANCE ENQUIRY";
                        } else {
                            strTitle = "WITHDRAWAL";
                        }

                        // Reads the row's displayed text rather than the data item, so
                        // placeholders and the "#" prefix end up in the receipt; only the amount
                        // is reformatted, through convert2DecimalPoint.
                        String strMsgBody = "Transaction ID: " + finalHolder.tvTransID.getText().toString() + "\n"
                                + "Transaction Date: " + finalHolder.tvTransDate.getText().toString() + "\n"
                                + "Bank Name: " + finalHolder.tvBank.getText().toString() + "\n"
                                + "RRN: " + finalHolder.tvRRN.getText().toString() + "\n"
                                + "Amount : INR " + Utils.convert2DecimalPoint(mContext,finalHolder.tvAmount.getText().toString()) + "\n"
                                + "Mobile No: " + finalHolder.tvMobileNo.getText().toString() + "\n"
                                + "Aadhaar Number: " + finalHolder.tvAadharNumber.getText().toString() + "\n"
                                + "Description: " + finalHolder.tvDescription.getText().toString() + "\n"
                                + "Status: " + finalHolder.tvTransStatus.getText().toString();

                        Utils.createPdfForReceipt(mContext,"Transaction Receipt - " + mContext.getString(R.string.aeps_tbar_aeps_eldevex),strTitle,strMsgBody);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public class ViewHolder {

        @BindView(R.id.tvDescription)
        AppCompatTextView tvDescription;
        @BindView(R.id.tvTransID)
        AppCompatTextView tvTransID;
        @BindView(R.id.tvRRN)
        AppCompatTextView tvRRN;
        @BindView(R.id.tvTransStatus)
        AppCompatTextView tvTransStatus;
        @BindView(R.id.tvTransType)
        AppCompatTextView tvTransType;
        @BindView(R.id.tvAmount)
        AppCompatTextView tvAmount;
        @BindView(R.id.tvBank)
        AppCompatTextView tvBank;
        @BindView(R.id.tvAadharNumber)
        AppCompatTextView tvAadharNumber;
        @BindView(R.id.tvMobileNo)
        AppCompatTextView tvMobileNo;
        @BindView(R.id.tvTransDate)
        AppCompatTextView tvTransDate;
        @BindView(R.id.btnShare)
        AppCompatButton btnShare;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
