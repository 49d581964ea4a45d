package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.gson.resp.BBPSCategoryInfo;

import java.util.ArrayList;

/**
 * BBPS biller categories, searchable by category name.
 */
public class BBPSCategoryAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private ArrayList<BBPSCategoryInfo> data = new ArrayList<>();

    public BBPSCategoryAdapter(Context context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole list; a null argument leaves it empty.
     */
    public void addAll(ArrayList<BBPSCategoryInfo> items) {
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
    public void filter(String strSearch, ArrayList<BBPSCategoryInfo> origin) {
        String charText = strSearch.toLowerCase();
        data.clear();
        if (charText.length() == 0) {
            data.addAll(origin);
        } else {
            for (int i = 0; i < origin.size(); i++) {
                String name = origin.get(i).CategoryName;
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
    public BBPSCategoryInfo getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("" + data.get(position).CategoryName);
        return convertView;
    }
}
