/*
 * Shows CircleInfo items as radio rows in a list widget, and a tap makes that row the only
 * selected one. addAll replaces the items, and getView builds or reuses each row through
 * ViewHolder, drawing the name and a checked or unchecked icon from the item's isSelected flag.
 * The choice lives only in those flags on the item objects, which are the same objects the caller
 * passed to addAll.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.gson.resp.CircleInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleChoiceCircleAdapter extends BaseAdapter {


    private LayoutInflater infalter;
    private ArrayList<CircleInfo> data = new ArrayList<>();
    private Context mContext;

    public SingleChoiceCircleAdapter(Context context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Replaces rather than appends, because the list is cleared first. A null argument throws
     * after the clear, so the error is printed, the adapter is left empty, and
     * notifyDataSetChanged still runs.
     */
    public void addAll(ArrayList<CircleInfo> circleInfoArrayList) {
        try {
            data.clear();
            data.addAll(circleInfoArrayList);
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
    public CircleInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With no recycled row, a new one is inflated and its holder kept in the tag; a recycled
        // row hands its holder back from the tag, so the view lookups run once per row.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.view_single_choice_list_item, null);
            holder = new SingleChoiceCircleAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceCircleAdapter.ViewHolder) convertView.getTag();
        }
        try {

            // Concatenation turns the name into text, so a null name appears as "null".
            holder.textView.setText("" + data.get(position).CircleName);
            holder.ivRadioBtn.setImageResource(data.get(position).isSelected ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
            // The listener is set again on every getView call, so a recycled row always acts for
            // the position it now shows. Example: with items A, B and C and A selected, tapping C
            // clears all three flags, sets C's flag, and the redraw checks only C.
            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator iterator = getData(SingleChoiceCircleAdapter.this).iterator();
                    while (iterator.hasNext()) {
                        ((CircleInfo) iterator.next()).isSelected = false;
                    }
                    ((CircleInfo) getData(SingleChoiceCircleAdapter.this).get(position)).isSelected = true;
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
            return convertView;
    }
    /**
     * Returns the adapter's live list, not a copy; the click handler reaches every item through
     * it.
     */
    public static ArrayList getData(SingleChoiceCircleAdapter adapter) {
        return adapter.data;
    }

    public class ViewHolder {
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.textView)
        AppCompatTextView textView;
        @BindView(R.id.ivRadioBtn)
        AppCompatImageView ivRadioBtn;
    }
}
