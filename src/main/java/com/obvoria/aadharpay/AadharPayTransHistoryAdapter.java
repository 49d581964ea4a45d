/*
 * Keeps an in-memory list of Aadhaar Pay history entries and binds each one to the AEPS history
 * row layout. addAll swaps the whole list and clearAll empties it, and both trigger a redraw. Each
 * bound row fills its text fields and picks the status badge colour from the status text. Its
 * share button builds a plain-text receipt, which Utils.createPdfForReceipt receives with a title
 * and a transaction heading.
 */
package com.obvoria.aadharpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obvoria.R;
import com.obvoria.aadharpay.gson.resp.AadharPayTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the Aadhaar Pay history, in the AEPS history row.
 */
public class AadharPayTransHistoryAdapter extends BaseAdapter {

    private ArrayList<AadharPayTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater infalter;
    private Context mContext;

    public AadharPayTransHistoryAdapter(Context c) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }

    /**
     * Replaces rather than appends: the old rows are cleared first, so passing the same list twice
     * still shows each entry once.
     */
    public void addAll(ArrayList<AadharPayTransHistoryInfo> list) {
        data.clear();
        data.addAll(list);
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
    public AadharPayTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when addAll swaps the list.
        return position;
    }

    /**
     * Used for the optional text fields both on screen and in the shared receipt, so an empty
     * value reads as " - ".
     */
    private static String orDash(String value) {
        return Utils.isNotEmpty(value) ? value : " - ";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; every field and the share listener are set again below,
        // so nothing from the previous entry stays on it.
        if (view == null) {
            view = infalter.inflate(R.layout.list_item_aeps_eldevex_trans_history, null);
        }
        final AadharPayTransHistoryInfo info = data.get(position);
        AppCompatTextView tvTransStatus = view.findViewById(R.id.tvTransStatus);
        // Status, date and amount are shown through string concatenation without the dash
        // fallback, so a null value appears as the text null.
        tvTransStatus.setText("" + info.Status);
        ((AppCompatTextView) view.findViewById(R.id.tvTransID)).setText(Utils.isNotEmpty(info.ClientTransactionID) ? "#" + info.ClientTransactionID : " - ");
        ((AppCompatTextView) view.findViewById(R.id.tvRRN)).setText(orDash(info.RRN));
        ((AppCompatTextView) view.findViewById(R.id.tvTransType)).setText(orDash(info.Type));
        ((AppCompatTextView) view.findViewById(R.id.tvDescription)).setText(orDash(info.ResponseDescription));
        ((AppCompatTextView) view.findViewById(R.id.tvBank)).setText(orDash(info.Bank));
        ((AppCompatTextView) view.findViewById(R.id.tvAadharNumber)).setText(orDash(info.AadharNumber));
        ((AppCompatTextView) view.findViewById(R.id.tvMobileNo)).setText(orDash(info.SenderMobileNumber));
        ((AppCompatTextView) view.findViewById(R.id.tvTransDate)).setText("" + info.CreatedDate);
        ((AppCompatTextView) view.findViewById(R.id.tvAmount)).setText("" + info.Amount);
        // The match ignores case: "SUCCESS" gives green, "fail" gives red, and any other text,
        // null included, gives yellow because equalsIgnoreCase(null) is false.
        int background = "Success".equalsIgnoreCase(info.Status) ? R.drawable.bg_rounded_green
                : "Fail".equalsIgnoreCase(info.Status) ? R.drawable.bg_rounded_red : R.drawable.bg_rounded_yellow;
        tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, background));
        view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = "Transaction ID: " + orDash(info.ClientTransactionID) + "\n"
                        + "Transaction Date: " + info.CreatedDate + "\n"
                        + "Bank Name: " + orDash(info.Bank) + "\n"
                        + "RRN: " + orDash(info.RRN) + "\n"
                        + "Amount : INR " + Utils.convert2DecimalPoint(mContext, "" + info.Amount) + "\n"
                        + "Mobile No: " + orDash(info.SenderMobileNumber) + "\n"
                        + "Aadhaar Number: " + orDash(info.AadharNumber) + "\n"
                        + "Description: " + orDash(info.ResponseDescription) + "\n"
                        + "Status: " + info.Status;
                // The receipt heading is BALANCE ENQUIRY only when Type matches "Balance Enquiry"
                // in any case; every other type, null included, is labelled WITHDRAWAL.
                Utils.createPdfForReceipt(mContext, "Transaction Receipt - " + mContext.getString(R.string.aadharpay_tbar_aadharpay),
                        "Balance Enquiry".equalsIgnoreCase(info.Type) ? "BALANCE ENQUIRY" : "WITHDRAWAL", body);
            }
        });
        return view;
    }
}
