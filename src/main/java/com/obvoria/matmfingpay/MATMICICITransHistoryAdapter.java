/*
 * Feeds a ListView with transaction history records kept in an in-memory list. Each record becomes
 * a row of text fields, a colour-coded status badge and two buttons. The activity replaces or
 * empties the records through addAll and clearAll, and each of these triggers a redraw. getView
 * reuses rows through a ViewHolder kept in the row's tag and refills every field and listener, so
 * a recycled row shows only its new record. Share builds a receipt from the row's text, and update
 * hands the client transaction id to the activity.
 */
package com.obvoria.matmfingpay;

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
import com.obvoria.matmfingpay.resp.MATMICICITransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class MATMICICITransHistoryAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity type rather than a plain Context, so the update button can
     * call updateTransStatus on it.
     */
    private MATMICICITransHistoryActivity mContext;
    private LayoutInflater infalter;
    /**
     * The adapter's own list of records; addAll copies the entries into it rather than keeping the
     * caller's list.
     */
    private ArrayList<MATMICICITransHistoryInfo> data = new ArrayList<>();

    public MATMICICITransHistoryAdapter(MATMICICITransHistoryActivity mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * Replaces the current records with the given ones. A null argument makes addAll throw after
     * clear has run, so the list ends up empty and the view still refreshes.
     */
    public void addAll(ArrayList<MATMICICITransHistoryInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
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
    public MATMICICITransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_icici_matm_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Hidden first on every call because a recycled row may still show the button from a
            // pending record it displayed before.
            holder.btnUpdateStatus.setVisibility(View.GONE);
            // Appending an empty string turns a null status into the text null instead of failing.
            holder.tvTransStatus.setText(data.get(position).getStatus() + "");
            // Each field shows its value when isNotEmpty accepts it and a placeholder of space,
            // dash, space otherwise; only the id gets a leading hash.
            holder.tvTransID.setText(Utils.isNotEmpty(data.get(position).getClientTransactionID()) ?
                    "#" + data.get(position).getClientTransactionID() : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).getRRN()) ?
                    data.get(position).getRRN() : " - ");
            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).getType()) ?
                    data.get(position).getType() : " - ");
            holder.tvDescription.setText(Utils.isNotEmpty(data.get(position).getResponseDescription()) ?
                    data.get(position).getResponseDescription() : " - ");
            holder.tvBank.setText(Utils.isNotEmpty(data.get(position).getBank()) ?
                    data.get(position).getBank() : " - ");
            holder.tvMobileNo.setText(Utils.isNotEmpty(data.get(position).getSenderMobileNumber()) ?
                    data.get(position).getSenderMobileNumber() : " - ");
            holder.tvTransDate.setText(Utils.isNotEmpty(data.get(position).getCreatedDate()) ?
                    data.get(position).getCreatedDate() : " - ");
            holder.tvCardNumber.setText(Utils.isNotEmpty(data.get(position).getCardNumber()) ?
                    data.get(position).getCardNumber() : " - ");
            // Withdrawals show the amount and every other type shows the account balance. A record
            // of type withdraw with amount 500 shows 500, while a balance enquiry with balance
            // 1200 shows 1200.
            holder.tvAmount.setText("Withdraw".equalsIgnoreCase(data.get(position).getType()) ?
                    Utils.isNotEmpty(data.get(position).getAmount()) ? data.get(position).getAmount() : " - " :
                    Utils.isNotEmpty(data.get(position).getAccountBalance()) ? data.get(position).getAccountBalance() : " - ");

            // Status is matched ignoring case. Success gives a green badge and Fail a red one. Any
            // other value, null included, gives a yellow badge and also shows the update button
            // when a client transaction id exists.
            if ("Success".equalsIgnoreCase(data.get(position).getStatus()))
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            else if ("Fail".equalsIgnoreCase(data.get(position).getStatus()))
                holder.tvTransStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_rounded_red));
            else {
                holder.tvTransStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_rounded_yellow));
                holder.btnUpdateStatus.setVisibility(Utils.isNotEmpty(data.get(position).getClientTransactionID()) ?
                        View.VISIBLE : View.GONE);
            }

            // The listeners read views through this final copy of the holder. Both are set again
            // on every call, so a recycled row never acts on the position it showed before.
            final ViewHolder capturedHolder = holder;
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any type other than Withdraw is labelled as a balance enquiry. The
                        // receipt reads the row's displayed text, so placeholders and the hash
                        // prefix appear in it exactly as shown.
                        String trType = "Withdraw".equalsIgnoreCase(data.get(position).getType()) ? "WITHDRAWAL" : "BALANCE ENQUIRY";
                        String trDetails = "Transaction ID: " + capturedHolder.tvTransID.getText().toString() +
                                "\nTransaction Date: " + capturedHolder.tvTransDate.getText().toString() +
                                "\nBank Name: " + capturedHolder.tvBank.getText().toString() +
                                "\nRRN: " + capturedHolder.tvRRN.getText().toString() +
                                "\nCard Number: " + capturedHolder.tvCardNumber.getText().toString() +
                                "\nAmount : INR " + Utils.convert2DecimalPoint(mContext, capturedHolder.tvAmount.getText().toString()) +
                                "\nMobile No: " + capturedHolder.tvMobileNo.getText().toString() +
                                "\nDescription: " + capturedHolder.tvDescription.getText().toString() +
                                "\nStatus: " + capturedHolder.tvTransStatus.getText().toString();
                        Utils.createPdfForReceipt(mContext, "Transaction Receipt - " + mContext.getString(R.string.dash_matm_eldevex), trType, trDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.btnUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is checked again at click time because this listener is attached to
                    // every row, including rows where the button stays hidden.
                    if (Utils.isNotEmpty(data.get(position).getClientTransactionID()))
                        mContext.updateTransStatus(data.get(position).getClientTransactionID());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.tvTransStatus)
        AppCompatTextView tvTransStatus;
        @BindView(R.id.tvTransID)
        AppCompatTextView tvTransID;
        @BindView(R.id.tvRRN)
        AppCompatTextView tvRRN;
        @BindView(R.id.tvTransType)
        AppCompatTextView tvTransType;
        @BindView(R.id.tvDescription)
        AppCompatTextView tvDescription;
        @BindView(R.id.tvBank)
        AppCompatTextView tvBank;
        @BindView(R.id.tvMobileNo)
        AppCompatTextView tvMobileNo;
        @BindView(R.id.tvTransDate)
        AppCompatTextView tvTransDate;
        @BindView(R.id.tvAmount)
        AppCompatTextView tvAmount;
        @BindView(R.id.tvCardNumber)
        AppCompatTextView tvCardNumber;
        @BindView(R.id.btnShare)
        AppCompatButton btnShare;
        @BindView(R.id.btnUpdateStatus)
        AppCompatButton btnUpdateStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
