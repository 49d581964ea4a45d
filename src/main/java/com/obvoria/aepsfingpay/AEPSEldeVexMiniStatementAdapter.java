/*
 * Backs a list view of mini statement lines. A caller replaces the whole content with addAll or
 * empties it with clearAll, and each of them notifies the view. getView fills one row per
 * AEPSMiniStatementInfo with its four text fields, reusing a recycled row when the list passes one
 * in.
 */
package com.obvoria.aepsfingpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvoria.R;
import com.obvoria.aepsfingpay.gson.resp.AEPSMiniStatementInfo;

import java.util.ArrayList;

/**
 * The mini statement lines: date, narration, credit/debit and amount.
 */
public class AEPSEldeVexMiniStatementAdapter extends BaseAdapter {

    /**
     * The adapter's own list: addAll copies the caller's entries into it, so later changes to the
     * caller's list do not reach the view until addAll runs again.
     */
    private ArrayList<AEPSMiniStatementInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    public AEPSEldeVexMiniStatementAdapter(Context c) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces rather than appends, because the clear comes first: calling it twice with the same
     * two-entry list still shows two rows. A null list makes ArrayList.addAll throw after the old
     * rows have already been cleared.
     */
    public void addAll(ArrayList<AEPSMiniStatementInfo> list) {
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
    public AEPSMiniStatementInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a statement line, and changes
        // meaning after each addAll.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already has this layout, so only a missing one is inflated; passing
        // parent with false gives it layout params without attaching it.
        if (view == null) {
            view = infalter.inflate(R.layout.list_item_aeps_mini_statement, parent, false);
        }
        AEPSMiniStatementInfo info = data.get(position);
        ((AppCompatTextView) view.findViewById(R.id.tvDate)).setText(info.getDate());
        ((AppCompatTextView) view.findViewById(R.id.tvNarration)).setText(info.getNarration());
        ((AppCompatTextView) view.findViewById(R.id.tvTxnType)).setText(info.getTxnType());
        ((AppCompatTextView) view.findViewById(R.id.tvAmount)).setText(info.getAmount());
        return view;
    }
}
