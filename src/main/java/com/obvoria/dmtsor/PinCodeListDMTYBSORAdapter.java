package com.obvoria.dmtsor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.dmtsor.gson.resp.DMTYBSORPinCodeListResp;

import java.util.ArrayList;

/**
 * Pin code suggestions shown as "pincode-state-city"; each reply replaces the whole list.
 */
public class PinCodeListDMTYBSORAdapter extends BaseAdapter {

    private ArrayList<DMTYBSORPinCodeListResp.PinCodeInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    public PinCodeListDMTYBSORAdapter(Activity context) {
        infalter = context.getLayoutInflater();
    }

    public void addAll(ArrayList<DMTYBSORPinCodeListResp.PinCodeInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBSORPinCodeListResp.PinCodeInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = infalter.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position).Pincode + "-" + data.get(position).State + "-" + data.get(position).City);
        return convertView;
    }
}
