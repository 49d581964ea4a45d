package com.obvoria.dmtsor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title choices (from R.array.DMTSORTitle) for the title picker.
 */
public class TitleDMTYBSORAdapter extends BaseAdapter {

    private ArrayList<String> data = new ArrayList<>();
    private LayoutInflater infalter;

    public TitleDMTYBSORAdapter(Activity context) {
        infalter = context.getLayoutInflater();
    }

    public void addAll(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
