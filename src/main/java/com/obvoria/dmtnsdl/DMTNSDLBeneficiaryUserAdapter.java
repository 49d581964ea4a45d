/*
 * Backs a list of beneficiaries shown by DashboardDMTNSDLActivity, using an internal list that
 * addAll, clearAll and filter rebuild. Each of those ends in notifyDataSetChanged so the list
 * redraws. getView recycles rows through a ViewHolder and fills in name, bank, account and IFSC
 * text, with fallbacks for empty values. It also draws a round letter avatar, shows an alert icon
 * unless the entry is marked verified, and routes delete taps back to the activity. filter
 * receives the full list from the caller each time, because the adapter keeps no unfiltered copy.
 */
package com.obvoria.dmtnsdl;

import android.annotation.SuppressLint;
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
import com.obvoria.dmtnsdl.resp.DMTNSDLBeneficiaryListInfo;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTNSDLBeneficiaryUserAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private TextDrawable.IBuilder mDrawableBuilder;
    /**
     * The rows shown. Entries are copied into this list, so the caller's list is never kept or
     * changed by addAll.
     */
    private ArrayList<DMTNSDLBeneficiaryListInfo> data = new ArrayList<>();
    /**
     * Typed as the dashboard activity rather than a plain Context because delete taps call its
     * OnClickDeleteBeneficiary.
     */
    private DashboardDMTNSDLActivity mContext;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public DMTNSDLBeneficiaryUserAdapter(DashboardDMTNSDLActivity context) {
        this.infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        // One round builder is reused for every row's avatar.
        this.mDrawableBuilder = TextDrawable.builder().round();
    }

    /**
     * Replaces the contents. A null argument makes ArrayList.addAll throw after the clear; the
     * exception is caught and printed, and the adapter still notifies with an empty list.
     */
    public void addAll(ArrayList<DMTNSDLBeneficiaryListInfo> feedsInfoArrayList) {
        try {
            this.data.clear();
            this.data.addAll(feedsInfoArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            this.data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTNSDLBeneficiaryListInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes when filtering moves it.
        return i;
    }

    @SuppressLint("DefaultLocale")
    public void filter(String charText, ArrayList<DMTNSDLBeneficiaryListInfo> dataList) {
        charText = charText.toLowerCase();
        data.clear();
        if (charText.length() == 0) {
            data.addAll(dataList);
        } else {
            Log.e("adapter", "" + data.size());
            for (int i = 0; i < dataList.size(); i++) {
                // A null entry or a null name becomes an empty name, which never contains a
                // non-empty query, so it is dropped.
                String payeeName = dataList.get(i) == null || dataList.get(i).getBeneficiaryName() == null ? "" : dataList.get(i).getBeneficiaryName().toLowerCase();
                if (payeeName.contains(charText)) {
                    data.add(dataList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder rides in the view's
        // tag, so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_dmt_nsdl_bene_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The avatar letter is the name's first character as stored, not uppercased, and an
            // empty name gets a blank circle. The color is taken from the item object itself.
            TextDrawable drawalphabet = Utils.isNotEmpty(data.get(position).getBeneficiaryName()) ?
                    mDrawableBuilder.build(String.valueOf(data.get(position).getBeneficiaryName().charAt(0)), mColorGenerator.getColor(data.get(position))) :
                    mDrawableBuilder.build("", mColorGenerator.getColor(data.get(position)));

            holder.ivBeneProfile.setImageDrawable(drawalphabet);
            holder.ivAlert.setVisibility(View.GONE);
            // Only the string "true", in any letter case, hides the alert icon. A null value
            // shows the alert icon.
            if ("true".equalsIgnoreCase(data.get(position).getIsBeneficiaryVerifiedFromBank())) {
                holder.ivAlert.setVisibility(View.GONE);
            } else {
                holder.ivAlert.setVisibility(View.VISIBLE);
            }
            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).getBeneficiaryName()) ? data.get(position).getBeneficiaryName() : "");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).getBankName()) ? data.get(position).getBankName() : "");
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).getAccountNumber()) ? ("A/c : " + data.get(position).getAccountNumber()) : "A/c : -");
            holder.tvIFSCCode.setText(Utils.isNotEmpty(data.get(position).getIFSCCode()) ? data.get(position).getIFSCCode() : "-");

            // A new listener is set on every bind, so a recycled row deletes the entry at its
            // current position, read from data at tap time.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext(DMTNSDLBeneficiaryUserAdapter.this).OnClickDeleteBeneficiary((DMTNSDLBeneficiaryListInfo) getData(DMTNSDLBeneficiaryUserAdapter.this).get(position));
                }
            });
        } catch (Exception e) {
            // A failure while filling a row is printed, and the row is returned partly filled
            // instead of failing the whole list.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Static accessors that the delete listener uses to reach the adapter's activity and its
     * current list.
     */
    public static DashboardDMTNSDLActivity getContext(DMTNSDLBeneficiaryUserAdapter dmtNsdlBeneficiaryUserAdapter) {
        return dmtNsdlBeneficiaryUserAdapter.mContext;
    }

    public static ArrayList getData(DMTNSDLBeneficiaryUserAdapter dmtNsdlBeneficiaryUserAdapter) {
        return dmtNsdlBeneficiaryUserAdapter.data;
    }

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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
