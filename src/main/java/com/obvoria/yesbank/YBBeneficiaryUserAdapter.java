/*
 * Supplies beneficiary rows to a list owned by YBDashboardActivity. The adapter keeps its own
 * list, data. addAll replaces it with a full list; filter rebuilds it from a list the caller
 * passes in, keeping names that contain the query, ignoring case. Both then notify the list.
 * getView reuses rows through a ViewHolder stored in the view tag. Each row shows a round letter
 * avatar, the name, the account number, and an alert icon when the OTP is unverified. Tapping
 * delete hands that row's item to OnClickDeleteBeneficiary.
 */
package com.obvoria.yesbank;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.gson.resp.YBBeneficiaryData;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class YBBeneficiaryUserAdapter extends BaseAdapter {

    public class ViewHolder {
        public ImageView profileImage,alertIcon;
        public TextView nameText;
        public TextView accountNoText,deleteText;

    }

    private LayoutInflater infalter;
    private YBDashboardActivity mContext;

    /**
     * Only addAll and filter change this list, and each clears it first and then adds elements, so
     * it is never the caller's list object.
     */
    private ArrayList<YBBeneficiaryData> data = new ArrayList<>();

    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public YBBeneficiaryUserAdapter(YBDashboardActivity context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext= context;
        mDrawableBuilder = TextDrawable.builder().round();
    }

    /**
     * If the argument is null, ArrayList.addAll throws inside the try, which leaves data empty;
     * the list is still notified.
     */
    public void addAll(ArrayList<YBBeneficiaryData> BeneficiaryActivityList) {
        try {
            data.clear();
            data.addAll(BeneficiaryActivityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void filter(String charText , ArrayList<YBBeneficiaryData> BeneficiaryActivityList) {
        // The query is lowercased once here and must not be null. For example, "ABC" becomes "abc"
        // and matches a name such as "xAbCy".
        charText = charText.toLowerCase();
        data.clear();
        // An empty query restores the whole list that was passed in.
        if (charText.length() == 0) {
            data.addAll(BeneficiaryActivityList);
        }
        else
        {
            Log.e("adapter", data.size()+"");

            for(int i = 0 ; i < BeneficiaryActivityList.size(); i++)
            {
                // A null entry or a null name becomes "", which cannot contain a non-empty query,
                // so that entry is dropped.
                String text = BeneficiaryActivityList.get(i) == null || BeneficiaryActivityList.get(i).BENE_NAME == null ? "" :  BeneficiaryActivityList.get(i).BENE_NAME.toLowerCase();
                if (text.contains(charText)) {
                    data.add(BeneficiaryActivityList.get(i));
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
    public YBBeneficiaryData getItem(int position) {
        // position must lie between 0 and getCount() - 1, or ArrayList throws.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it refers to a different item after filtering.
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        ViewHolder holder;

        // Inflates only when there is no recycled row; otherwise it reuses the holder already
        // stored in the tag.
        if (view == null) {

            // With a null parent, the layout params on the row's XML root are not applied.
            view = infalter.inflate(R.layout.list_item_yb_bene_user, null);
            holder = new ViewHolder();

            holder.profileImage= (ImageView) view.findViewById(R.id.ivBeneProfile);
            holder.alertIcon = (ImageView) view.findViewById(R.id.ivAlert);
            holder.nameText = (TextView) view.findViewById(R.id.tvBeneName);
            holder.accountNoText = (TextView) view.findViewById(R.id.tvAccNo);
            holder.deleteText = (TextView) view.findViewById(R.id.tvDelete);

            view.setTag(holder);

        } else {
            holder = (YBBeneficiaryUserAdapter.ViewHolder)view.getTag();
        }

        try{

            TextDrawable drawable ;

            // When Utils.isNotEmpty accepts the name, its first character becomes the avatar
            // letter; otherwise the avatar is built with empty text.
            if (Utils.isNotEmpty(data.get(pos).BENE_NAME)) {
                drawable = mDrawableBuilder.build(String.valueOf(data.get(pos).BENE_NAME.charAt(0)), mColorGenerator.getColor(data.get(pos)));

            } else {
                drawable = mDrawableBuilder.build("", mColorGenerator.getColor(data.get(pos)));
            }
            holder.profileImage.setImageDrawable(drawable);
            holder.profileImage.setImageDrawable(drawable);
            // The alert icon is visible only while BENE_OTP_VERIFIED is false.
            holder.alertIcon.setVisibility(data.get(pos).BENE_OTP_VERIFIED ? View.GONE : View.VISIBLE);
            // Appending "" shows the text "null" for a missing name or account number instead of
            // passing null.
            holder.nameText.setText(data.get(pos).BENE_NAME + "");
            holder.accountNoText.setText(data.get(pos).BANK_ACCOUNTNO + "");
            // A new listener is set on every bind and captures pos. It reads data.get(pos) when
            // the tap happens, so it uses whatever data holds at that moment.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.OnClickDeleteBeneficiary(data.get(pos));
                }
            });

        } catch (Exception e) {
            // If binding fails partway, the row keeps whatever values were already set, including
            // those left from a recycled view.
            e.printStackTrace();

        }
        return view;
    }
}
