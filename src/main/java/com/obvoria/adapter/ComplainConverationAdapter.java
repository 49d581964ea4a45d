/*
 * Shows a complaint conversation as a list of messages, one ComplainConversationInfo per row. add
 * appends a message and addAll replaces the list; both ignore null and refresh the view. getView
 * writes the message text and timestamp. It then aligns the row left on the txt_hint colour when
 * IsRequest is set, and right on white otherwise.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.obvoria.R;
import com.obvoria.gson.resp.ComplainConversationInfo;

import java.util.ArrayList;

public class ComplainConverationAdapter extends BaseAdapter {

    private ArrayList<ComplainConversationInfo> data = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater infalter;

    public ComplainConverationAdapter(Activity mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * Appends to the end, so messages keep the order in which they were added; null is ignored
     * without a refresh.
     */
    public void add(ComplainConversationInfo data) {
        if (data == null) return;
        try {
            this.data.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole conversation; a null list keeps the current messages and skips the
     * refresh.
     */
    public void addAll(ArrayList<ComplainConversationInfo> data) {
        if (data == null) return;
        try {
            this.data.clear();
            this.data.addAll(data);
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
    public ComplainConversationInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not follow a message across addAll calls.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_complain_conversation, viewGroup, false);
            // Lookups happen only when a row is inflated; the holder is kept in the tag for
            // recycled rows.
            vh = new ViewHolder();
            vh.cardView = convertView.findViewById(R.id.cardView);
            vh.query = convertView.findViewById(R.id.tvQuery);
            vh.dateTime = convertView.findViewById(R.id.tvDateTime);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        try {
            // Concatenating with an empty string turns any Query value into text.
            vh.query.setText("" + data.get(position).Query);
            vh.dateTime.setText("" + data.get(position).Createddatetime);
            // Both branches set the gravity and the card colour, so a recycled row takes this
            // message's alignment rather than that of the message it showed before.
            if (data.get(position).IsRequest) {
                vh.query.setGravity(Gravity.LEFT);
                vh.dateTime.setGravity(Gravity.LEFT);
                vh.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.txt_hint));
            } else {
                vh.query.setGravity(Gravity.RIGHT);
                vh.dateTime.setGravity(Gravity.RIGHT);
                vh.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } catch (Exception e) {
            // Errors are only logged, and the row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public CardView cardView;
        public TextView query;
        public TextView dateTime;
    }
}
