/*
 * Lists recharge plans in an AdapterView, one BPRechInfo per row. add appends a single plan and
 * addAll replaces the list; both ignore null and notify the view. getView then fills a row with
 * the description, validity and amount of the plan at that position. Rows are reused through a
 * holder kept in the view tag, so the view lookups happen once per inflated row.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.gson.resp.BPRechInfo;

import java.util.ArrayList;

public class BrowsePlanNewAdapter extends BaseAdapter {

    private ArrayList<BPRechInfo> data = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater infalter;

    public BrowsePlanNewAdapter(Activity mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;

    }

    /**
     * Appends without removing earlier plans, unlike addAll; a null plan returns before notifying.
     */
    public void add(BPRechInfo data) {
        if (data == null) return;
        try {
            this.data.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<BPRechInfo> data) {
        // Returning early on null keeps the current plans and skips the refresh; a non-null list,
        // even an empty one, replaces them.
        if (data == null) return;
        try {
            this.data.clear();
            this.data.addAll(data);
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
    public BPRechInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row, which the AdapterView does itself.
            convertView = infalter.inflate(R.layout.list_item_browse_plan, viewGroup, false);
            vh = new ViewHolder();
            vh.talkTime = convertView.findViewById(R.id.tvTalkTime);
            vh.rechargeDesc = convertView.findViewById(R.id.tvRechargeDesc);
            vh.validity = convertView.findViewById(R.id.tvValidity);
            vh.amount = convertView.findViewById(R.id.tvAmount);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        try {
            // A null desc is shown as empty text, so validity and amount are still written.
            vh.rechargeDesc.setText(data.get(position).desc == null ? "" : "" + data.get(position).desc.trim());
            // String concatenation lets validity be of any type.
            vh.validity.setText("" + data.get(position).validity);
            // The amount is the Rs_Symbol string resource followed directly by rs, with no space
            // between them.
            vh.amount.setText(mContext.getString(R.string.Rs_Symbol) + data.get(position).rs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView talkTime;
        public TextView rechargeDesc;
        public TextView validity;
        public TextView amount;

    }
}
