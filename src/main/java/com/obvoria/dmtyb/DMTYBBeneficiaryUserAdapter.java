/*
 * Shows the dashboard's beneficiary list. The adapter keeps its own list of recipient records,
 * which addAll replaces, clearAll empties and filter narrows against a full list the caller keeps.
 * getView recycles row views through a tagged ViewHolder, draws a round letter avatar, shows a
 * verification icon and an enable or disable label, and sends clicks on that label back to the
 * owning DashboardDMTYBActivity. Each method that changes the list ends with notifyDataSetChanged
 * so the list redraws.
 */
package com.obvoria.dmtyb;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientInfo;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTYBBeneficiaryUserAdapter extends BaseAdapter {

    /**
     * Rows actually shown; items are copied into it rather than the caller's list being kept, so
     * filter can rebuild it from the caller's full list at any time.
     */
    private ArrayList<DMTYBRecipientInfo> data = new ArrayList<>();

    private LayoutInflater infalter;

    /**
     * Used both to obtain the inflater and as receiver of delete clicks.
     */
    private DashboardDMTYBActivity mContext;
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public DMTYBBeneficiaryUserAdapter(DashboardDMTYBActivity mContext) {
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        mDrawableBuilder = TextDrawable.builder().round();

    }

    /**
     * Clears first, so if the copy throws, for example on a null list, the adapter ends empty but
     * still redraws.
     */
    public void addAll(ArrayList<DMTYBRecipientInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-insensitive substring test on BeneficiaryName; for example the query "Ra"
     * keeps "Ravi" and "Sundaram" but drops "Kumar".
     */
    public void filter(String str, ArrayList<DMTYBRecipientInfo> mItems) {
        String charText = str.toLowerCase();
        data.clear();
        // An empty query restores every item from mItems, null entries included.
        if (charText.length() == 0) {
            data.addAll(mItems);
        } else {
            Log.e("adapter", data.size() + "");

            for (int i = 0; i < mItems.size(); i++) {
                // Null items or null names count as an empty name, which never contains a
                // non-empty query, so they are dropped while filtering.
                String bankName = mItems.get(i) == null || mItems.get(i).BeneficiaryName == null ? "" : mItems.get(i).BeneficiaryName.toLowerCase();
                if (bankName.contains(charText)) {
                    data.add(mItems.get(i));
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
    public DMTYBRecipientInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so they change whenever the list is filtered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        TextDrawable drawable;

        // When the list passes back a recycled row, its holder comes from the tag instead of
        // binding the views again.
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters of the row's root are not
            // applied against the list.
            convertView = infalter.inflate(R.layout.list_item_dmt_yb_bene_user_v2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar shows the first character of BeneficiaryName, or empty text when the name is
        // null or empty; its color comes from mColorGenerator given the item itself.
        try {

            //if not empty use first character of name, otherwise an empty text

            if (Utils.isNotEmpty(data.get(position).BeneficiaryName))
                drawable = mDrawableBuilder.build(String.valueOf(data.get(position).BeneficiaryName.charAt(0)), mColorGenerator.getColor(data.get(position)));
            else
                drawable = mDrawableBuilder.build("", mColorGenerator.getColor(data.get(position)));
            holder.ivBeneProfile.setImageDrawable(drawable);

            // Icon and label are reset before the status check because a recycled row may still
            // show the previous item's state.
            holder.ivAlert.setVisibility(View.GONE);

            holder.tvDelete.setText(R.string.dmt_disable);

            // With the literal on the left, a null IS_BENEVERIFIED just falls through: "0" shows
            // the yellow alert, "2" shows the unavailable icon and switches the label to enable,
            // and any other value leaves the icon hidden and the label on disable.
            if ("0".equalsIgnoreCase(data.get(position).IS_BENEVERIFIED)) {
                holder.ivAlert.setVisibility(View.VISIBLE);
                holder.ivAlert.setImageResource(R.drawable.ic_alert_yellow);
            } else if ("2".equalsIgnoreCase(data.get(position).IS_BENEVERIFIED)) {
                holder.ivAlert.setVisibility(View.VISIBLE);
                holder.ivAlert.setImageResource(R.drawable.ic_unavailable);
                holder.tvDelete.setText(R.string.dmt_enable);
            }


            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).BeneficiaryName) ? data.get(position).BeneficiaryName : "");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).BankName) ? data.get(position).BankName : "");
            // A missing account number shows "A/c : -" rather than a bare prefix.
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).AccountNumber) ?
                    "A/c : " + data.get(position).AccountNumber : "A/c : -");

            // A new listener is set on every bind; when clicked it reads the current list at the
            // captured position and hands that item to OnClickDeleteBeneficiary.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.OnClickDeleteBeneficiary(data.get(position));
                }
            });

        } catch (Exception e) {
            // Any failure while filling the row is only printed, and the row is still returned
            // with whatever was set before the failure.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds one row's views; it is an inner class, so each holder is tied to an adapter instance.
     */
    public class ViewHolder {

        @BindView(R.id.ivBeneProfile)
        AppCompatImageView ivBeneProfile;
        @BindView(R.id.ivAlert)
        AppCompatImageView ivAlert;
        @BindView(R.id.tvBeneName)
        AppCompatTextView tvBeneName;
        @BindView(R.id.tvBankName)
        AppCompatTextView tvBankName;
        @BindView(R.id.tvAccNo)
        AppCompatTextView tvAccNo;
        @BindView(R.id.tvDelete)
        AppCompatTextView tvDelete;

        public ViewHolder(View view) {
            // Fills the @BindView fields from the row view; an ID missing from the row layout
            // throws here.
            ButterKnife.bind(this, view);
        }

    }
}
