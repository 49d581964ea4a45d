/*
 * Backs the AEPS bank picker. addAll replaces the banks shown, filter rebuilds them by name from a
 * full list kept by the caller, and getView shows each bank's DataTextField in a one-line system
 * row.
 */
package com.obvoria.aepsfingpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.aepsfingpay.gson.resp.AEPSBankListResp;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The searchable bank list of the AEPS bank picker dialog.
 */
public class AEPSEldeVexBankListAdapter extends BaseAdapter {

    private ArrayList<AEPSBankListResp.ResponseInfo.BankInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    public AEPSEldeVexBankListAdapter(Context c) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the given banks into its own list, so a later filter reads the caller's full list and
     * not these rows.
     */
    public void addAll(ArrayList<AEPSBankListResp.ResponseInfo.BankInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the banks of the full list whose name contains the text, ignoring case; an empty text
     * shows them all.
     */
    public void filter(String text, ArrayList<AEPSBankListResp.ResponseInfo.BankInfo> fullList) {
        // Both sides are lower-cased with the default locale, so "sbi" matches "SBI Bank". An
        // empty query matches every name through contains, but a bank with a null DataTextField is
        // still left out.
        String query = text.toLowerCase(Locale.getDefault());
        data.clear();
        for (AEPSBankListResp.ResponseInfo.BankInfo info : fullList) {
            if (info.DataTextField != null && info.DataTextField.toLowerCase(Locale.getDefault()).contains(query)) {
                data.add(info);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AEPSBankListResp.ResponseInfo.BankInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = infalter.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(data.get(position).DataTextField);
        return view;
    }
}
