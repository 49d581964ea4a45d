/*
 * Binds a list of MATMTransHistoryInfo entries to rows of an AdapterView. addAll replaces the
 * whole list and clearAll empties it, and each then asks the view to redraw. getView reuses each
 * row's ViewHolder, fills every text field with the entry's value or " - " when it is empty, and
 * colours the status by its text. It also wires the share button to build a PDF receipt from the
 * texts shown in that row.
 */
package com.obvoria.matm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obvoria.R;
import com.obvoria.matm.gson.resp.MATMTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the FINO mATM transaction history. It uses the mATM history row of the ICICI module; that
 * row's status-update button is not used here.
 */
public class MATMTransHistoryAdapter extends BaseAdapter {

    /**
     * Kept as the activity itself because it is used for drawables, string resources and the
     * receipt PDF, not only for inflating rows.
     */
    private MATMTransHistoryActivity mContext;
    private LayoutInflater infalter;
    /**
     * The adapter's own list: addAll copies the caller's elements into it, so later changes to the
     * caller's list do not reach the rows until addAll is called again.
     */
    private ArrayList<MATMTransHistoryInfo> data = new ArrayList<>();

    public MATMTransHistoryAdapter(MATMTransHistoryActivity mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * The old rows are cleared first, so a call replaces the data rather than appending to it. If
     * the argument is null, addAll throws, the exception is caught and the list stays empty.
     */
    public void addAll(ArrayList<MATMTransHistoryInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the list redraws even when copying failed and the rows then show the
        // cleared state.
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
    public MATMTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across addAll calls.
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
            // Recycled row: the holder built when the row was inflated is reused, so findViewById
            // runs only once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final MATMTransHistoryInfo info = data.get(position);
            // Every field and the share listener are set again on each bind, so a recycled row
            // does not keep the previous entry's values.
            holder.btnUpdateStatus.setVisibility(View.GONE);
            holder.tvTransStatus.setText(info.Status + "");
            holder.tvTransID.setText(Utils.isNotEmpty(info.ClientTransactionID) ? "#" + info.ClientTransactionID : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(info.RRN) ? info.RRN : " - ");
            holder.tvTransType.setText(Utils.isNotEmpty(info.Type) ? info.Type : " - ");
            holder.tvDescription.setText(Utils.isNotEmpty(info.ResponseDescription) ? info.ResponseDescription : " - ");
            holder.tvBank.setText(Utils.isNotEmpty(info.BankName) ? info.BankName : " - ");
            holder.tvMobileNo.setText(Utils.isNotEmpty(info.SenderMobileNumber) ? info.SenderMobileNumber : " - ");
            holder.tvTransDate.setText(Utils.isNotEmpty(info.CreatedDate) ? info.CreatedDate : " - ");
            holder.tvCardNumber.setText(Utils.isNotEmpty(info.CardNumber) ? info.CardNumber : " - ");
            // Case-insensitive match; a null or any other type counts as an enquiry. For example,
            // Type "WITHDRAW" shows Amount, while "Balance Enquiry" shows AccountBalance.
            boolean isWithdrawal = "Withdraw".equalsIgnoreCase(info.Type);
            String amount = isWithdrawal ? info.Amount : info.AccountBalance;
            holder.tvAmount.setText(Utils.isNotEmpty(amount) ? amount : " - ");

            // Only "Success" gets green and only "Fail" gets red. Any other status, including
            // null, falls to yellow, because equalsIgnoreCase returns false for a null argument.
            if ("Success".equalsIgnoreCase(info.Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            } else if ("Fail".equalsIgnoreCase(info.Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
            } else {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
            }

            // The listener reads the row's views when it is clicked, so the receipt carries
            // exactly what is displayed, including the "#" prefix on the transaction ID and " - "
            // for missing values.
            final ViewHolder capturedHolder = holder;
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String trDetails = "Transaction ID: " + capturedHolder.tvTransID.getText().toString() +
                                "\nTransaction Date: " + capturedHolder.tvTransDate.getText().toString() +
                                "\nBank Name: " + capturedHolder.tvBank.getText().toString() +
                                "\nRRN: " + capturedHolder.tvRRN.getText().toString() +
                                "\nCard Number: " + capturedHolder.tvCardNumber.getText().toString() +
                                "\nAmount : INR " + Utils.convert2DecimalPoint(mContext, capturedHolder.tvAmount.getText().toString()) +
                                "\nMobile No: " + capturedHolder.tvMobileNo.getText().toString() +
                                "\nDescription: " + capturedHolder.tvDescription.getText().toString() +
                                "\nStatus: " + capturedHolder.tvTransStatus.getText().toString();
                        // The receipt heading comes from isWithdrawal, worked out for this entry
                        // at bind time, rather than from the displayed type text.
                        Utils.createPdfForReceipt(mContext, "Transaction Receipt - " + mContext.getString(R.string.matm_tbar_matm),
                                isWithdrawal ? "WITHDRAWAL" : "BALANCE ENQUIRY", trDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's views so the lookups in the constructor run once per inflated row and not on
     * every bind.
     */
    static class ViewHolder {
        AppCompatTextView tvTransStatus, tvTransID, tvRRN, tvTransType, tvDescription, tvBank, tvMobileNo,
                tvTransDate, tvCardNumber, tvAmount;
        AppCompatButton btnShare, btnUpdateStatus;

        ViewHolder(View view) {
            tvTransStatus = view.findViewById(R.id.tvTransStatus);
            tvTransID = view.findViewById(R.id.tvTransID);
            tvRRN = view.findViewById(R.id.tvRRN);
            tvTransType = view.findViewById(R.id.tvTransType);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvBank = view.findViewById(R.id.tvBank);
            tvMobileNo = view.findViewById(R.id.tvMobileNo);
            tvTransDate = view.findViewById(R.id.tvTransDate);
            tvCardNumber = view.findViewById(R.id.tvCardNumber);
            tvAmount = view.findViewById(R.id.tvAmount);
            btnShare = view.findViewById(R.id.btnShare);
            btnUpdateStatus = view.findViewById(R.id.btnUpdateStatus);
        }
    }
}
