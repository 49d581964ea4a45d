/*
 * Feeds ledger entries into a ListView-style list, turning each LedgerReportInfo into one row of
 * text. Callers fill the backing list through add, addAll or clearAll, and each then calls
 * notifyDataSetChanged so the list asks getView again. getView inflates a row only when no
 * recycled view is offered; otherwise it reuses the ViewHolder stored as the view's tag. Amounts
 * are prefixed with the Rs_Symbol string resource.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.gson.resp.LedgerReportInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class LedgerReportAdapter extends BaseAdapter {
    private ArrayList<LedgerReportInfo> data;
    private LayoutInflater infalter;
    private Activity mContext;

    public LedgerReportAdapter(Activity mContext) {
        data = new ArrayList<>();
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * A null entry is ignored without a redraw; otherwise the entry is appended at the end.
     */
    public void add(LedgerReportInfo object) {
        if (object == null)
            return;

        try {
            data.add(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends, because the old rows are cleared first. A null response leaves
     * both the list and the display untouched.
     */
    public void addAll(ArrayList<LedgerReportInfo> response) {
        if (response == null)
            return;
        try {
            data.clear();
            data.addAll(response);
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
    public LedgerReportInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids equal the position, so they are not stable once rows are added or cleared.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows inflated here carry their ViewHolder as the tag, which the else branch reads back
        // instead of searching for the views again.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_ledger_report_v2, parent, false);
            viewHolder = new ViewHolder(convertView);
            (convertView).setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.tvDetail.setText(Utils.isNotEmpty(data.get(position).Particulars) ? data.get(position).Particulars : "");
            viewHolder.tvDateTime.setText("" + data.get(position).createddatetime);

            // Credit is compared as text, so the debit branch is taken when Credit fails
            // isNotEmpty or is exactly 0.0 in any case. For example, Credit 0.0 with Debit 150
            // shows De: plus the symbol plus 150 in red, while Credit 25 shows Cr: plus the symbol
            // plus 25 in green.
            if (Utils.isNotEmpty(data.get(position).Credit) && !data.get(position).Credit.equalsIgnoreCase("0.0")) {
                viewHolder.tvCreditDebit.setText("Cr: " + mContext.getString(R.string.Rs_Symbol) + data.get(position).Credit);
                viewHolder.tvCreditDebit.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                viewHolder.tvCreditDebit.setText("De: " + mContext.getString(R.string.Rs_Symbol) + data.get(position).Debit);
                viewHolder.tvCreditDebit.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            }

            viewHolder.tvRunningBal.setText(Utils.isNotEmpty(data.get(position).RunningBalance) ? "Balance : " + mContext.getString(R.string.Rs_Symbol) + data.get(position).RunningBalance : "");
            viewHolder.tvPNR.setText(Utils.isNotEmpty(data.get(position).PNR) ? "PNR : " + data.get(position).PNR : "");
            // PNR text and visibility are set together, so rows without a PNR take no space.
            viewHolder.tvPNR.setVisibility(Utils.isNotEmpty(data.get(position).PNR) ? View.VISIBLE : View.GONE);
            viewHolder.tvUID.setText(Utils.isNotEmpty(data.get(position).UID) ? "UID : " + data.get(position).UID : "UID : -");

        } catch (Exception e) {
            // Any exception is only logged and the row is still returned. Views after the failing
            // call keep the text that a recycled row last showed.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the looked-up views of one row; ButterKnife.bind fills the annotated fields through
     * the generated LedgerReportAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder {
        @BindView(R.id.tvCreditDebit)
        AppCompatTextView tvCreditDebit;
        @BindView(R.id.tvUID)
        AppCompatTextView tvUID;
        @BindView(R.id.tvDetail)
        AppCompatTextView tvDetail;
        @BindView(R.id.tvRunningBal)
        AppCompatTextView tvRunningBal;
        @BindView(R.id.tvDateTime)
        AppCompatTextView tvDateTime;
        @BindView(R.id.tvPNR)
        AppCompatTextView tvPNR;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
