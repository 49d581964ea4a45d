/*
 * Feeds transaction-history records to a ListView, one inflated row per record, and builds a PDF
 * receipt from a row on request. Callers replace or empty the list through addAll and clearAll,
 * and each of these triggers a redraw. getView then fills a new or recycled row through its
 * ViewHolder, showing " - " for any empty field and coloring the status badge by the status text.
 * The share button's listener rebuilds the receipt text from the row's on-screen values and passes
 * it, with the activity, to the PDF helper.
 */
package com.obvoria.cmsuber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.cmsuber.resp.CMSUberTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class CMSUberTransHistoryAdapter extends BaseAdapter {
    private CMSUberTransHistoryActivity mContext;
    private LayoutInflater infalter;
    /**
     * Backing list; it is never null and is the only source for getCount, getItem and getView.
     */
    private ArrayList<CMSUberTransHistoryInfo> data = new ArrayList<>();

    public CMSUberTransHistoryAdapter(CMSUberTransHistoryActivity context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    /**
     * Replaces the contents rather than appending. If newArray is null, addAll throws after clear
     * has run, the exception is printed and the list stays empty. notifyDataSetChanged still runs,
     * so the ListView then shows zero rows.
     */
    public void addAll(ArrayList<CMSUberTransHistoryInfo> newArray) {
        try {
            data.clear();
            data.addAll(newArray);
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
    public CMSUberTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id, so ids do not follow a record when the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row stores its ViewHolder as the view's tag, and a recycled row reuses that tag.
        // Every field is therefore rewritten below so that no value from the previous record
        // remains.
        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_cms_uber_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Utils.isNotEmpty decides the fallback; for example, an item whose status fails that
            // check shows " - ". Any exception in this block is printed, and the row is returned
            // partly filled.
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).getStatus()) ? data.get(position).getStatus() : " - ");
            holder.tvTransId.setText(Utils.isNotEmpty(data.get(position).getTransactionID()) ? data.get(position).getTransactionID() : " - ");
            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).getType()) ? data.get(position).getType() : " - ");
            holder.tvBillerID.setText(Utils.isNotEmpty(data.get(position).getBillerID()) ? data.get(position).getBillerID() : " - ");
            holder.tvBillerName.setText(Utils.isNotEmpty(data.get(position).getBillerName()) ? data.get(position).getBillerName() : " - ");
            holder.tvRemark.setText(Utils.isNotEmpty(data.get(position).getRemarks()) ? data.get(position).getRemarks() : " - ");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).getCreatedDateTime()) ? data.get(position).getCreatedDateTime() : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).getAmount()) ? data.get(position).getAmount() : " - ");

            // Matching ignores case, so "SUCCESS" gets the green badge. A null or unrecognized
            // status, such as "Pending", falls through to yellow.
            if ("Success".equalsIgnoreCase(data.get(position).getStatus())) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_green);
            } else if ("Failed".equalsIgnoreCase(data.get(position).getStatus())) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_red);
            } else if ("Refunded".equalsIgnoreCase(data.get(position).getStatus())) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_gray);
            } else {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_yellow);
            }

            // A fresh listener is set on every bind, so a recycled row's button shares the record
            // it shows now, not the one it first showed.
            ViewHolder finalHolder = holder;
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Values are read from the row's text views, so an empty field appears as
                        // " - " in the receipt. The amount text goes through convert2DecimalPoint,
                        // and the result is appended after the "INR " prefix.
                        String createdDateNAmt = "Transaction Date: " + finalHolder.tvCreatedDate.getText().toString()
                                + "\nTransaction ID: " + finalHolder.tvTransId.getText().toString()
                                + "\nType: " + finalHolder.tvTransType.getText().toString()
                                + "\nBiller ID: " + finalHolder.tvBillerID.getText().toString()
                                + "\nBiller Name: " + finalHolder.tvBillerName.getText().toString()
                                + "\nRemark: " + finalHolder.tvRemark.getText().toString()
                                + "\nStatus: " + finalHolder.tvTransStatus.getText().toString()
                                + "\nAmount: " + "INR "
                                + Utils.convert2DecimalPoint(getContext(CMSUberTransHistoryAdapter.this), finalHolder.tvAmount.getText().toString());

                        // The second argument is the PDF title string from resources; the third is
                        // passed as an empty string.
                        Utils.createPdfForReceipt(getContext(CMSUberTransHistoryAdapter.this),
                                getContext(CMSUberTransHistoryAdapter.this).getString(R.string.cms_uber_pdf_title), "", createdDateNAmt);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        @BindView(R.id.tvTransStatus)
        AppCompatTextView tvTransStatus;
        @BindView(R.id.tvTransId)
        AppCompatTextView tvTransId;
        @BindView(R.id.tvTransType)
        AppCompatTextView tvTransType;
        @BindView(R.id.tvBillerID)
        AppCompatTextView tvBillerID;
        @BindView(R.id.tvBillerName)
        AppCompatTextView tvBillerName;
        @BindView(R.id.tvRemark)
        AppCompatTextView tvRemark;
        @BindView(R.id.tvCreatedDate)
        AppCompatTextView tvCreatedDate;
        @BindView(R.id.tvAmount)
        AppCompatTextView tvAmount;
        @BindView(R.id.btnShare)
        AppCompatButton btnShare;

        /**
         * A binding failure is printed and swallowed, leaving the fields null. The later setText
         * calls then throw, and getView catches them.
         */
        public ViewHolder(View view) {
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the activity given to the constructor. The share listener uses it as the context for
     * formatting, for the title string and for the PDF helper.
     */
    public static CMSUberTransHistoryActivity getContext(CMSUberTransHistoryAdapter adapter) {
        return adapter.mContext;
    }
}
