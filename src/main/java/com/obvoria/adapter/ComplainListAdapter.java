/*
 * Lists the agent's complaint tickets in two-line system rows. addAll appends to the backing list
 * and refreshes it, and getView fills each row from the ComplainListInfo at that position.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.gson.resp.ComplainListInfo;

import java.util.ArrayList;

/**
 * The agent's raised tickets: ticket id and problem on the first line, comment and date below.
 */
public class ComplainListAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private ArrayList<ComplainListInfo> data = new ArrayList<>();

    public ComplainListAdapter(Context context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the rows already shown.
     */
    public void addAll(ArrayList<ComplainListInfo> items) {
        try {
            // A failure while adding, such as a null list, is only logged; the list still
            // refreshes with whatever it already held.
            data.addAll(items);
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
    public ComplainListInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a new row is inflated.
        if (convertView == null) {
            convertView = infalter.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Null fields print as "null", because they are joined by string concatenation.
        ComplainListInfo info = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("Ticket ID: " + info.TicketId + " (" + info.Problem + ")");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.Comments + "\n" + info.Createddatetime);
        return convertView;
    }
}
