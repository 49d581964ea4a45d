/*
 * Shows the related transactions of one entry as list rows, each with a status, client and DMT
 * transaction IDs, RRN and amount. The RelatedTransactionDMTNSDLActivity passed in supplies the
 * inflater and the drawables. It replaces the rows with addAll or empties them with clearAll, and
 * each call tells the attached view to redraw. getView inflates a row only when none is recycled,
 * keeps its ViewHolder in the row's tag, and rewrites every text and the status background on each
 * call.
 */
package com.obvoria.dmtnsdl;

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
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTNSDLRelatedTransAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; addAll copies the caller's elements into it, so later changes to the
     * caller's list do not appear until addAll is called again.
     */
    private ArrayList<DMTNSDLTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater infalter;
    private RelatedTransactionDMTNSDLActivity mContext;

    public DMTNSDLRelatedTransAdapter(RelatedTransactionDMTNSDLActivity dmtNSDLActivity) {

        // The inflater comes from the activity, so rows inflate with the activity's theme.
        infalter = (LayoutInflater) dmtNSDLActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = dmtNSDLActivity;
    }

    /**
     * The list is cleared first, so a null argument throws in data.addAll, is caught, and leaves
     * the list empty; notifyDataSetChanged still runs and the view then shows no rows.
     */
    public void addAll(ArrayList<DMTNSDLTransHistoryInfo> d) {
        try {
            data.clear();
            data.addAll(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DMTNSDLRelatedTransAdapter.this.notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DMTNSDLRelatedTransAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTNSDLTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot rather than a transaction and changes
        // meaning after each addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = null;

        // Inflating with a null parent means the row XML's root layout_ attributes get no parent
        // LayoutParams; the tag keeps the ViewHolder so a recycled row skips the id lookups.
        if (convertView == null) {
            rowView = infalter.inflate(R.layout.list_item_dmt_nsdl_related_trans, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // A null status passes the text lines below but throws on equalsIgnoreCase; the catch
        // keeps the row with its texts set and the layout's default background.
        try {

            // Each field falls back to " - " when Utils.isNotEmpty rejects it, and every field is
            // written on each call, so a recycled row never shows text left from its earlier
            // position.
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).BankTransactionStatus) ? data.get(position).BankTransactionStatus : " - ");
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID) ? data.get(position).ClientTransactionID : " - ");
            holder.tvDMTTransId.setText(Utils.isNotEmpty(data.get(position).ReceiptID) ? data.get(position).ReceiptID : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN) ? data.get(position).RRN : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? data.get(position).Amount : " - ");

            // Status matching ignores case. A status outside these four keeps the layout's default
            // background.
            holder.tvTransStatus.setBackgroundDrawable(null);
            if (data.get(position).BankTransactionStatus.equalsIgnoreCase("Success")) {

                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));

            } else if (data.get(position).BankTransactionStatus.equalsIgnoreCase("Failed")) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));

            } else if (data.get(position).BankTransactionStatus.equalsIgnoreCase("Refunded")) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_gray));

            } else if (data.get(position).BankTransactionStatus.equalsIgnoreCase("Pending")) {

                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Holds the five text views of one row. Binding through ButterKnife throws if the row layout
     * lacks any of the ids or one of them is not an AppCompatTextView.
     */
    public class ViewHolder {

       @BindView(R.id.tvTransStatus)
       AppCompatTextView tvTransStatus;

       @BindView(R.id.tvClientTransId)
       AppCompatTextView tvClientTransId;

       @BindView(R.id.tvDMTTransId)
       AppCompatTextView tvDMTTransId;

       @BindView(R.id.tvRRN)
       AppCompatTextView tvRRN;

       @BindView(R.id.tvAmount)
       AppCompatTextView tvAmount;

       public ViewHolder(View view) {
           ButterKnife.bind(this, view);
       }
    }
}
