/*
 * Shows a list of mATM history records as rows of one inflated layout and turns a row's record
 * into a PDF receipt on demand. The list is swapped wholesale through addAll or emptied through
 * clearAll, and each of these notifies the list view so that it calls getCount and getView again.
 * getView fills every text field, using a dash for missing values. It picks the status badge from
 * the status text and sets the share button to build the receipt from the same record.
 */
package com.obvoria.matmyb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obvoria.R;
import com.obvoria.matmfingpay.resp.MATMICICITransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the Yes Bank mATM history, in the mATM history row; its status-update button is not
 * used here.
 */
public class MATMYBTransHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater infalter;
    private ArrayList<MATMICICITransHistoryInfo> data = new ArrayList<>();

    public MATMYBTransHistoryAdapter(Context mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * Replaces rather than appends, since the old rows are cleared first. The references are
     * copied into the adapter's own list, so later changes to the caller's list are not seen until
     * addAll runs again.
     */
    public void addAll(ArrayList<MATMICICITransHistoryInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        data.clear();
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

    private static String orDash(String value) {
        return Utils.isNotEmpty(value) ? value : " - ";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list view has no recycled row to hand over. A recycled row still
        // shows the last record's text, badge and share listener, so every one of them is set
        // again below.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_icici_matm_trans_history, null);
        }
        final View row = convertView;
        try {
            final MATMICICITransHistoryInfo info = data.get(position);
            // Only a type of "Withdraw", in any case, counts as a withdrawal. Every other type,
            // null included, shows the account balance instead of the amount, in both the row and
            // the receipt.
            final boolean isWithdrawal = "Withdraw".equalsIgnoreCase(info.getType());
            row.findViewById(R.id.btnUpdateStatus).setVisibility(View.GONE);
            AppCompatTextView tvTransStatus = row.findViewById(R.id.tvTransStatus);
            tvTransStatus.setText(info.getStatus() + "");
            ((AppCompatTextView) row.findViewById(R.id.tvTransID)).setText(Utils.isNotEmpty(info.getClientTransactionID()) ? "#" + info.getClientTransactionID() : " - ");
            ((AppCompatTextView) row.findViewById(R.id.tvRRN)).setText(orDash(info.getRRN()));
            ((AppCompatTextView) row.findViewById(R.id.tvTransType)).setText(orDash(info.getType()));
            ((AppCompatTextView) row.findViewById(R.id.tvDescription)).setText(orDash(info.getResponseDescription()));
            ((AppCompatTextView) row.findViewById(R.id.tvBank)).setText(orDash(info.getBank()));
            ((AppCompatTextView) row.findViewById(R.id.tvMobileNo)).setText(orDash(info.getSenderMobileNumber()));
            ((AppCompatTextView) row.findViewById(R.id.tvTransDate)).setText(orDash(info.getCreatedDate()));
            ((AppCompatTextView) row.findViewById(R.id.tvCardNumber)).setText(orDash(info.getCardNumber()));
            ((AppCompatTextView) row.findViewById(R.id.tvAmount)).setText(orDash(isWithdrawal ? info.getAmount() : info.getAccountBalance()));

            // Badge by status text, ignoring case: "Success" gives green and "Fail" gives red.
            // Anything else gives yellow, including null or a value such as "Pending".
            int background = "Success".equalsIgnoreCase(info.getStatus()) ? R.drawable.bg_rounded_green
                    : "Fail".equalsIgnoreCase(info.getStatus()) ? R.drawable.bg_rounded_red : R.drawable.bg_rounded_yellow;
            tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, background));

            ((AppCompatButton) row.findViewById(R.id.btnShare)).setOnClickListener(new View.OnClickListener() {
                // The listener captures this bind's info and isWithdrawal, and each bind replaces
                // the row's previous listener. A recycled row therefore shares the record it
                // currently shows.
                @Override
                public void onClick(View v) {
                    String trDetails = "Transaction ID: " + orDash(info.getClientTransactionID()) +
                            "\nTransaction Date: " + orDash(info.getCreatedDate()) +
                            "\nBank Name: " + orDash(info.getBank()) +
                            "\nRRN: " + orDash(info.getRRN()) +
                            "\nCard Number: " + orDash(info.getCardNumber()) +
                            "\nAmount : INR " + Utils.convert2DecimalPoint(mContext, orDash(isWithdrawal ? info.getAmount() : info.getAccountBalance())) +
                            "\nMobile No: " + orDash(info.getSenderMobileNumber()) +
                            "\nDescription: " + orDash(info.getResponseDescription()) +
                            "\nStatus: " + info.getStatus();
                    Utils.createPdfForReceipt(mContext, "Transaction Receipt - " + mContext.getString(R.string.dash_ybmatm),
                            isWithdrawal ? "WITHDRAWAL" : "BALANCE ENQUIRY", trDetails);
                }
            });
        } catch (Exception e) {
            // Any exception while binding, such as a view id missing from the layout, is only
            // printed. The row is returned as far as it got and may still show parts of an earlier
            // record.
            e.printStackTrace();
        }
        return convertView;
    }
}
