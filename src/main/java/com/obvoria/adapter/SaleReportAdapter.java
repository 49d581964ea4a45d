/*
 * Feeds sales report entries into a ListView-style list, one SalesReportInfo per row. add, addAll
 * and clearAll change the backing list and call notifyDataSetChanged so the list rebinds. getView
 * reuses a recycled row's ViewHolder from its tag or inflates a new row, then fills order,
 * product, prices, PNR, details, status and time. Status drives a colour that is applied both to
 * the text and to any compound drawables on the status view.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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
import com.obvoria.gson.resp.SalesReportInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class SaleReportAdapter extends BaseAdapter {
    private ArrayList<SalesReportInfo> data;
    private LayoutInflater infalter;
    private Activity mContext;

    public SaleReportAdapter(Activity mContext) {
        data = new ArrayList<>();
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * A null entry is skipped without a redraw; otherwise it is appended.
     */
    public void add(SalesReportInfo object) {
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
     * Clears before adding, so it swaps the whole report. A null response changes nothing.
     */
    public void addAll(ArrayList<SalesReportInfo> response) {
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
    public SalesReportInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are plain positions and shift whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows keep their ViewHolder as the tag, which lets recycled rows skip the view
        // lookups.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_sales_report_v2, parent, false);
            viewHolder = new ViewHolder(convertView);
            (convertView).setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.tvOrderId.setText(Utils.isNotEmpty(data.get(position).OrderID) ? "Order ID: " + data.get(position).OrderID : "");
            // KCode and Product are joined without an emptiness check, unlike the other fields.
            viewHolder.tvKCode.setText("KCode: " + data.get(position).Kcode + " " + data.get(position).Product);
            viewHolder.tvPPrice.setText(Utils.isNotEmpty(data.get(position).PublishedPrice) ? "Published Price: " + mContext.getString(R.string.Rs_Symbol) + data.get(position).PublishedPrice : "");
            viewHolder.tvOPrice.setText(Utils.isNotEmpty(data.get(position).OfferPrice) ? "Offer Price: " + mContext.getString(R.string.Rs_Symbol) + data.get(position).OfferPrice : "");
            viewHolder.tvPNR.setText(Utils.isNotEmpty(data.get(position).PNR) ? "PNR: " + data.get(position).PNR : "");
            // Rows without a PNR hide the view entirely rather than showing an empty line.
            viewHolder.tvPNR.setVisibility(Utils.isNotEmpty(data.get(position).PNR) ? View.VISIBLE : View.GONE);
            viewHolder.tvDetail.setText(Utils.isNotEmpty(data.get(position).Details) ? data.get(position).Details : "");
            // Status picks a colour by case-insensitive match. SUCCESS gives green, Failed gives
            // red, and any other non-empty value, such as Pending, gives yellow.
            if (Utils.isNotEmpty(data.get(position).Status)) {
                viewHolder.tvStatus.setText(data.get(position).Status);
                if (data.get(position).Status.equalsIgnoreCase("SUCCESS")) {
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.green));
                    // getCompoundDrawables returns the left, top, right and bottom drawables with
                    // null for unset sides, hence the null check. SRC_IN keeps each icon's shape
                    // and paints it in the status colour.
                    for (Drawable drawable : viewHolder.tvStatus.getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.green), PorterDuff.Mode.SRC_IN));
                        }
                    }
                } else if (data.get(position).Status.equalsIgnoreCase("Failed")) {
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.red));
                    for (Drawable drawable : viewHolder.tvStatus.getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.red), PorterDuff.Mode.SRC_IN));
                        }
                    }
                } else {
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.yellow));
                    for (Drawable drawable : viewHolder.tvStatus.getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(viewHolder.tvStatus.getContext(), R.color.yellow), PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
            } else {
                // An empty status shows a dash but sets no colour, so the text and icons keep the
                // colour that a recycled row last used.
                viewHolder.tvStatus.setText("-");
            }

            viewHolder.tvDateTime.setText(Utils.isNotEmpty(data.get(position).createddatetime) ? data.get(position).createddatetime : "");

        } catch (Exception e) {
            // Exceptions are only logged, and the row is returned with whatever fields were set
            // before the failure.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the generated
     * SaleReportAdapter$ViewHolder_ViewBinding. That class assigns them directly, which is why
     * they are package-visible rather than private.
     */
    public class ViewHolder {
        @BindView(R.id.tvOrderId)
        AppCompatTextView tvOrderId;
        @BindView(R.id.tvKCode)
        AppCompatTextView tvKCode;
        @BindView(R.id.tvDetail)
        AppCompatTextView tvDetail;
        @BindView(R.id.tvPPrice)
        AppCompatTextView tvPPrice;
        @BindView(R.id.tvOPrice)
        AppCompatTextView tvOPrice;
        @BindView(R.id.tvStatus)
        AppCompatTextView tvStatus;
        @BindView(R.id.tvDateTime)
        AppCompatTextView tvDateTime;
        @BindView(R.id.tvPNR)
        AppCompatTextView tvPNR;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
