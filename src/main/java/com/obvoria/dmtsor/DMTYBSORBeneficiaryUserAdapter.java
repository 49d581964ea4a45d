/*
 * Feeds beneficiary rows to a list view from one internal list. addAll, clearAll and filter
 * replace that list's contents, and each of them ends with notifyDataSetChanged so the view
 * redraws. getView reuses recycled rows through a ViewHolder stored as the view's tag. It draws a
 * round initial avatar, sets the alert icon and the enable or disable label from the active and
 * bank-verified flags, and sends the row's action to the activity's OnClickDeleteBeneficiary.
 * filter keeps the entries whose lowercased name contains the lowercased query.
 */
package com.obvoria.dmtsor;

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
import com.obvoria.dmtsor.gson.resp.DMTYBSORBeneficiaryListInfo;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTYBSORBeneficiaryUserAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    /**
     * The adapter owns this list. It copies callers' entries into it and does not keep their list
     * objects.
     */
    private ArrayList<DMTYBSORBeneficiaryListInfo> data = new ArrayList<>();
    private DashboardDMTYBSORActivity mContext;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;

    public DMTYBSORBeneficiaryUserAdapter(DashboardDMTYBSORActivity context) {
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBSORBeneficiaryListInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same item can get a different id after filter or
        // addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means a fresh row, which needs inflating and a new holder. Otherwise
        // the holder tagged on the recycled view is reused.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_dmt_yb_sor_bene_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is only printed, and the row may be returned partly filled.
        try {

            // The avatar text is the name's first character, so "Ravi" gives "R". A null or empty
            // name gives blank text. In both cases the colour is taken from the item through
            // mColorGenerator.
            TextDrawable drawable = Utils.isNotEmpty(data.get(position).getBeneficiaryName())
                    ? mDrawableBuilder.build(String.valueOf(data.get(
                    position).getBeneficiaryName().charAt(0)), mColorGenerator.getColor(data.get(position)))
                    : mDrawableBuilder.build("", mColorGenerator.getColor(data.get(position)));

            holder.ivBeneProfile.setImageDrawable(drawable);

            // These defaults are reset on every bind because a recycled row may still show the
            // icon and label of an earlier item.
            holder.ivAlert.setVisibility(View.GONE);
            holder.tvDelete.setText(R.string.dmt_disable);
            // "0" means inactive, so the row shows the unavailable icon and offers to enable. A
            // null status matches neither value, so the row keeps the defaults set above.
            if ("0".equalsIgnoreCase(data.get(position).getIsBeneficiaryActive())) {
                holder.ivAlert.setVisibility(View.VISIBLE);
                holder.ivAlert.setImageResource(R.drawable.ic_unavailable);
                holder.tvDelete.setText(R.string.dmt_enable);
            } else if ("1".equalsIgnoreCase(data.get(position).getIsBeneficiaryActive())) {
                // An active beneficiary whose bank flag is "0" shows the yellow alert. A flag of
                // "1" or any other value leaves the icon hidden and the label set to disable.
                if ("0".equalsIgnoreCase(data.get(position).getIsBeneficiaryVerifiedFromBank())) {
                    holder.ivAlert.setVisibility(View.VISIBLE);
                    holder.ivAlert.setImageResource(R.drawable.ic_alert_yellow);
                } else if ("1".equalsIgnoreCase(data.get(position).getIsBeneficiaryVerifiedFromBank())) {
                }
            }

            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).getBeneficiaryName())? data.get(position).getBeneficiaryName() : "");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).getBankName()) ? data.get(position).getBankName() : "");
            // An empty or missing account number shows "A/c : -".
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).getAccountNumber())? "A/c : " + data.get(position).getAccountNumber() : "A/c : -");
            holder.tvIFSCCode.setText(Utils.isNotEmpty(data.get(position).getIFSCCode()) ? data.get(position).getIFSCCode() : "-");

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same callback serves both the enable and the disable label. It reads the
                    // item at click time using the position captured at bind.
                    mContext.OnClickDeleteBeneficiary(data.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Replaces the contents with courses. A null courses makes addAll throw, which is caught, so
     * the list ends up empty and the view still refreshes.
     */
    public void addAll(ArrayList<DMTYBSORBeneficiaryListInfo> courses) {
        try {
            data.clear();
                data.addAll(courses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
    /**
     * Empties the list and refreshes the view, leaving no rows.
     */
    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /********************************************ViewHolder****************************************************************************************/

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
        @BindView(R.id.tvIFSCCode)
        AppCompatTextView tvIFSCCode;
        @BindView(R.id.tvDelete)
        AppCompatTextView tvDelete;

        /**
         * ButterKnife fills the annotated fields from view using the binding class.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * charText must not be null. An empty query restores the whole given list.
     */
    public void filter(String charText, ArrayList<DMTYBSORBeneficiaryListInfo> beneficiaryListInfos) {
        charText = charText.toLowerCase();
        String accno = "";

        data.clear();
        if (charText.length() == 0) {

                data.addAll(beneficiaryListInfos);

        } else {
            Log.e("adapter",data.size()+"");
            // Only the name is matched, although it is stored in accno. The query "Ra" becomes
            // "ra", so it matches "Ravi" but not "Kumar".
            for (int i = 0; i < beneficiaryListInfos.size(); i++) {
                // Null entries and null names are turned into "", which matches no non-empty query.
                accno = beneficiaryListInfos.get(i) == null || beneficiaryListInfos.get(i).getBeneficiaryName() == null ? "" : beneficiaryListInfos.get(i).getBeneficiaryName().toLowerCase();
                if (accno.contains(charText)) {
                    data.add(beneficiaryListInfos.get(i));
                }
            }

        }

        // Redraws the view with the filtered rows, or with no rows when nothing matched.
        notifyDataSetChanged();
    }
}
