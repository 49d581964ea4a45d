/*
 * A BaseAdapter that shows beneficiary records as list rows. The backing list is replaced through
 * addAll, emptied by clearAll, or rebuilt by filter from a full list the caller keeps. Each call
 * ends with notifyDataSetChanged. getView reuses rows through a ViewHolder kept in the view tag.
 * It fills a round initial avatar, a verification alert, name, bank, account and IFSC. A tap on a
 * row's delete view passes that record back to the DashboardDMTActivity.
 */
package com.obvoria.dmt;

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
import com.obvoria.dmt.gson.resp.DMTRecipientInfo;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTBeneficiaryUserAdapter extends BaseAdapter
{
    private LayoutInflater infalter;
    /**
     * The adapter's own list. Callers' lists are copied into it, so filter needs the caller to
     * pass the unfiltered list each time.
     */
    private ArrayList<DMTRecipientInfo> data;
    private DashboardDMTActivity mContext;

    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;

    public DMTBeneficiaryUserAdapter(DashboardDMTActivity context)
    {
        data = new ArrayList<>();
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // Shared round-shape builder. getView builds a new drawable from it for each row.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    /**
     * Clears before adding, so the new list replaces the old rows. A null list makes addAll throw,
     * which is caught, leaving the adapter empty. It still notifies.
     */
    public void addAll(ArrayList<DMTRecipientInfo> list)
    {
        try
        {
            data.clear();
            data.addAll(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }


    public void clearAll()
    {
        try
        {
            data.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on recipient_name. For example, "Ra" becomes "ra" and keeps
     * both "Ravi Kumar" and "Mohan Rao". An empty query restores all of dataList. charText must
     * not be null.
     */
    public void filter(String charText, ArrayList<DMTRecipientInfo> dataList)
    {
        charText = charText.toLowerCase();
        data.clear();

        if(charText.length() == 0)
        {
            data.addAll(dataList);
        }
        else
        {
            Log.e("adapter",data.size()+"");
            for(int i = 0; i< dataList.size(); i++)
            {
                // A null record or name becomes "", which never contains the non-empty query, so
                // those records are left out of filtered results.
                String text = (dataList.get(i) == null || dataList.get(i).recipient_name == null) ? "" : dataList.get(i).recipient_name.toLowerCase();
                if(text.contains(charText))
                {
                    data.add(dataList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public DMTRecipientInfo getItem(int i)
    {
        return data.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids are not stable after the data is replaced or
        // filtered.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;
        // A new row is inflated and tagged with its holder only when there is no view to recycle.
        // Recycled rows reuse the holder from the tag.
        if(view == null)
        {
            view =  infalter.inflate(R.layout.list_item_dmt_bene_user_v2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Any failure here skips the remaining setters, so a recycled row can keep text from the
        // record it showed before.
        try
        {
            // The avatar shows the first character of the name, or no text when the name is empty.
            // Its colour is taken from the record object.
            TextDrawable drawable = (Utils.isNotEmpty(data.get(position).recipient_name)) ?
                    (mDrawableBuilder.build(data.get(position).recipient_name.charAt(0)+"",mColorGenerator.getColor(data.get(position)))) :
                    (mDrawableBuilder.build("",mColorGenerator.getColor(data.get(position))));

            holder.ivBeneProfile.setImageDrawable(drawable);
            // The alert is hidden only when is_verified is exactly 1. Any other value shows it.
            holder.ivAlert.setVisibility((data.get(position).is_verified == 1) ? View.GONE : View.VISIBLE);
            holder.tvBeneName.setText((Utils.isNotEmpty(data.get(position).recipient_name)) ? data.get(position).recipient_name : "");
            holder.tvBankName.setText((Utils.isNotEmpty(data.get(position).bank)) ? data.get(position).bank : "");
            // An empty account still fills the line, as "A/c : -".
            holder.tvAccNo.setText((Utils.isNotEmpty(data.get(position).account)) ? ("A/c : " + data.get(position).account) : "A/c : -");
            holder.tvIFSCCode.setText((Utils.isNotEmpty(data.get(position).ifsc)) ? data.get(position).ifsc : "");

            // A new listener is set on every bind and replaces the one left from the row's
            // previous use. data.get(position) is read at tap time, so it reflects the list as it
            // is then.
            holder.tvDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mContext.OnClickDeleteBeneficiary(data.get(position));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * ButterKnife.bind fills these package-private fields through the matching
     * ViewHolder_ViewBinding. That binding fails if any id is missing from the row layout.
     */
    public class ViewHolder
    {
        @BindView(R.id.ivBeneProfile) AppCompatImageView ivBeneProfile;
        @BindView(R.id.ivAlert) AppCompatImageView ivAlert;
        @BindView(R.id.tvBeneName) AppCompatTextView tvBeneName;
        @BindView(R.id.tvBankName) AppCompatTextView tvBankName;
        @BindView(R.id.tvIFSCCode) AppCompatTextView tvIFSCCode;
        @BindView(R.id.tvAccNo) AppCompatTextView tvAccNo;
        @BindView(R.id.tvDelete) AppCompatTextView tvDelete;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }
    }
}
