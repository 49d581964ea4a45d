package com.obvoria.dmtsor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.dmtsor.gson.resp.DMTYBSORBankListResp;

import java.util.ArrayList;

/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class BankListDMTYBSORAdapter extends BaseAdapter {

    private ArrayList<DMTYBSORBankListResp.BankInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    public BankListDMTYBSORAdapter(Activity context) {
        infalter = context.getLayoutInflater();
    }

    public void addAll(ArrayList<DMTYBSORBankListResp.BankInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void filter(String text, ArrayList<DMTYBSORBankListResp.BankInfo> dataList) {
        text = text.toLowerCase();
        data.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (text.length() == 0 || dataList.get(i).BankName.toLowerCase().contains(text)) {
                data.add(dataList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBSORBankListResp.BankInfo getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position).BankName);
        return convertView;
    }
}
