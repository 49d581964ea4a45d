/*
 * Shows recharge operators as selectable tiles in a RecyclerView and passes the tapped operator to
 * one of four recharge fragments. rTabNo is fixed at construction and picks which fragment is kept
 * and, later, which setter a click calls. The isSelected flag on each OperatorInfo is the only
 * selection state. onBindViewHolder draws an orange border for it, and the click handler moves it
 * and then redraws every tile.
 */
package com.obvoria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoria.R;
import com.obvoria.fragment.DTHRechargeFragment;
import com.obvoria.fragment.DataCardRechargeFragment;
import com.obvoria.fragment.MobileRechargeFragment;
import com.obvoria.fragment.SpecialRechargeFragment;
import com.obvoria.gson.resp.OperatorInfo;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OperatorRVAdapter extends RecyclerView.Adapter<OperatorRVAdapter.ItemViewHolder> {

    public MobileRechargeFragment mobileRechargeFragment;
    public DTHRechargeFragment dthRechargeFragment;
    public DataCardRechargeFragment dataCardRechargeFragment;
    public SpecialRechargeFragment specialRechargeFragment;
    private Context context;
    private ArrayList<OperatorInfo> arrayList = new ArrayList<>();
    private int rTabNo;

    public OperatorRVAdapter(Context context, MobileRechargeFragment mobileRechargeFragment, DTHRechargeFragment dthRechargeFragment, DataCardRechargeFragment dataCardRechargeFragment, SpecialRechargeFragment specialRechargeFragment, int rTabNo) {
        this.context = context;
        this.rTabNo = rTabNo;
        // Only the fragment matching rTabNo is stored: 1 mobile, 2 DTH, 3 data card, 4 special.
        // The other fields stay null, and any other rTabNo stores none.
        if (rTabNo == 1) {
            this.mobileRechargeFragment = mobileRechargeFragment;
        } else if (rTabNo == 2) {
            this.dthRechargeFragment = dthRechargeFragment;
        } else if (rTabNo == 3) {
            this.dataCardRechargeFragment = dataCardRechargeFragment;
        } else if (rTabNo == 4) {
            this.specialRechargeFragment = specialRechargeFragment;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Replaces the current list. If the argument is null, addAll throws after clear has already
     * run, so the exception is logged, the list is left empty and no redraw is requested.
     */
    public void addAllData(List<OperatorInfo> operatorMenu_arrays) {
        try {
            arrayList.clear();
            arrayList.addAll(operatorMenu_arrays);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The image is loaded only for a non-empty URL; otherwise ivOperator is left as it
            // was.
            if (Utils.isNotEmpty(arrayList.get(position).OperatorImage)) {
                Picasso.get().load(arrayList.get(position).OperatorImage).into(holder.ivOperator);
            }
            holder.tvOperatorName.setText(arrayList.get(position).OperatorName);
            // The border follows isSelected, so this line is what makes a selection visible after
            // notifyDataSetChanged.
            holder.llMainContainer.setBackgroundResource(arrayList.get(position).isSelected ? R.drawable.border_orange_v2 : R.drawable.border_gray_v2_rechrage);
            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clearing every flag before setting the tapped one keeps at most one
                        // operator selected.
                        for (OperatorInfo item : arrayList) {
                            item.isSelected = false;
                        }
                        // position is the value captured when this tile was bound; the
                        // @SuppressLint on the parameter silences the lint warning about keeping
                        // it.
                        arrayList.get(position).isSelected = true;

                        // With rTabNo outside 1 to 4 the selection still moves, but no fragment is
                        // told.
                        if (rTabNo == 1) {
                            mobileRechargeFragment.setSelectedOperatorData(arrayList.get(position));
                        } else if (rTabNo == 2) {
                            dthRechargeFragment.setSelectedOperatorDataForDTH(arrayList.get(position));
                        } else if (rTabNo == 3) {
                            dataCardRechargeFragment.setSelectedOperatorDataForDataCard(arrayList.get(position));
                        } else if (rTabNo == 4) {
                            specialRechargeFragment.setSelectedOperatorDataForSpecial(arrayList.get(position));
                        }

                        // Rebinds all tiles so the previously selected one loses its orange
                        // border.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tile uses the same layout, whatever the second argument holds.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_recharge_operator, viewGroup, false);
        return new ItemViewHolder(v);
    }

    /**
     * Looks up the three tile views once per inflated layout so binding does not search for them
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvOperatorName;
        private LinearLayout llMainContainer;
        private AppCompatImageView ivOperator;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llMainContainer = itemView.findViewById(R.id.llMainContainer);
            ivOperator = itemView.findViewById(R.id.ivOperator);
            tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
        }
    }
}
