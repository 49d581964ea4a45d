package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.gson.resp.BBPSBillerListInfo;

import java.util.ArrayList;

/**
 * BBPS billers of one category, searchable by biller name.
 */
public class BBPSBillerDetailAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private ArrayList<BBPSBillerListInfo> data = new ArrayList<>();

    public BBPSBillerDetailAdapter(Context context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole list; a null argument leaves it empty.
     */
    public void addAll(ArrayList<BBPSBillerListInfo> items) {
        try {
            data.clear();
            data.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from origin, keeping the items whose name contains the search text
     * (ignoring case); an empty search restores every item.
     */
    public void filter(String strSearch, ArrayList<BBPSBillerListInfo> origin) {
        String charText = strSearch.toLowerCase();
        data.clear();
        if (charText.length() == 0) {
            data.addAll(origin);
        } else {
            for (int i = 0; i < origin.size(); i++) {
                String name = origin.get(i).billerName;
                if (name != null && name.toLowerCase().contains(charText)) {
                    data.add(origin.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BBPSBillerListInfo getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("" + data.get(position).billerName);
        return convertView;
    }
}
