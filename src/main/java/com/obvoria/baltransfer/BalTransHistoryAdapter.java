/*
 * Shows balance transfer history records in an AdapterView, one inflated row per item. addAll
 * replaces the whole list and clearAll empties it, and each then calls notifyDataSetChanged so the
 * list redraws. getView reuses rows through a ViewHolder stored as the view tag. It fills each
 * TextView with the item's text or " - ", colours the status, and for pending items shows a
 * control that asks the owning activity to update that transaction.
 */
package com.obvoria.baltransfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.baltransfer.gson.resp.BalTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class BalTransHistoryAdapter extends BaseAdapter {
    private ArrayList<BalTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    private TransHistoryBalTransActivity mContext;

    public BalTransHistoryAdapter(TransHistoryBalTransActivity ctx) {
        // The inflater and the activity are kept for getView and for the click handler.
        infalter = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        mContext = ctx;
    }


    public void addAll(ArrayList<BalTransHistoryInfo> list) {
        try {
            // Clearing first makes this a replace, not an append. With a null list, addAll throws
            // after the clear, the catch swallows it, and the adapter is left empty but still
            // notified.
            data.clear();
            data.addAll(list);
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

    /**
     * Both paths return the internal list itself, so a caller's edits change the adapter's data
     * without any notifyDataSetChanged.
     */
    public ArrayList<BalTransHistoryInfo> getAllData() {
        try {
            if (data.size() > 0) {
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BalTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable once addAll replaces the items.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;

        // A null row means no recycled view is available; only then is a layout inflated and a new
        // ViewHolder bound and stored as the tag.
        if (null == row) {
            row = infalter.inflate(R.layout.list_item_bal_trans_history, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        try {
            // Each field falls back to " - " when Utils.isNotEmpty rejects its value.
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).TransactionID) ? data.get(position).TransactionID : " - ");

            holder.tvAgentID.setText(Utils.isNotEmpty(data.get(position).AgentID) ? data.get(position).AgentID : " - ");

            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).Mode) ? data.get(position).Mode : " - ");

            holder.tvBTStatus.setText(Utils.isNotEmpty(data.get(position).BTStatus) ? data.get(position).BTStatus : " - ");

            holder.tvBankReqNo.setText(Utils.isNotEmpty(data.get(position).BankRequestNumber) ? data.get(position).BankRequestNumber : " - ");


            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ? data.get(position).CreatedDate : " - ");

            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).Status) ? data.get(position).Status : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? data.get(position).Amount : " - ");
            // Hidden on every bind because rows are recycled; without this step, a row reused from
            // a Pending item would keep the control visible.
            holder.tvCheckStatus.setVisibility(View.GONE);

            // Compared ignoring case, so "SUCCESS" also turns green. A null Status throws here,
            // and the catch skips the rest of this block.
            if (data.get(position).Status.equalsIgnoreCase("Success")) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_green);
            } else if (data.get(position).Status.equalsIgnoreCase("Failed")) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_red);
            } else if (data.get(position).Status.equalsIgnoreCase("Pending")) {
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_yellow);
                holder.tvCheckStatus.setVisibility(View.VISIBLE);

            }

            // Set on every bind to replace a recycled row's listener that pointed at another
            // position; the final position is captured, and the item is looked up only when the
            // control is clicked.
            holder.tvCheckStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mContext.showUpdateStatusAlertDialog(data.get(position).TransactionID);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Non-static holder whose package-private fields the binding class assigns directly during
     * ButterKnife.bind.
     */
    public class ViewHolder {
        @BindView(R.id.relMainContainer)
        RelativeLayout relMainContainer;
        @BindView(R.id.tvClientTransId)
        TextView tvClientTransId;

        @BindView(R.id.tvTransStatus)
        TextView tvTransStatus;


        @BindView(R.id.tvAgentID)
        TextView tvAgentID;

        @BindView(R.id.tvBankReqNo)
        TextView tvBankReqNo;

        @BindView(R.id.tvTransType)
        TextView tvTransType;


        @BindView(R.id.tvBTStatus)
        TextView tvBTStatus;

        @BindView(R.id.tvCreatedDate)
        TextView tvCreatedDate;

        @BindView(R.id.tvAmount)
        TextView tvAmount;


        @BindView(R.id.tvCheckStatus)
        TextView tvCheckStatus;


        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


}
