/*
 * Renders hotel search results for HotelAvailableListActivity, one HotelAvailableInfo per row with
 * picture, name, location, star rating, description and price. The list is filled through add or
 * addAll, or rebuilt by filter from a caller-held full result list using a case-insensitive name
 * match. Row views are looked up once per inflated row through the binding-annotated ViewHolder.
 * Tapping a row or its book button calls startHotelDetailActivity with that row's position in the
 * currently shown list.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.HotelAvailableListActivity;
import com.obvoria.gson.resp.HotelAvailableInfo;
import com.obvoria.utils.SimpleRatingBar;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotelAvailableListAdapter extends BaseAdapter {
    /**
     * With the "#.##" pattern, numbers show at most two fraction digits and no trailing zeros,
     * e.g. 4.0 prints as "4" and 3.5 as "3.5".
     */
    public DecimalFormat decimalFormat;
    private LayoutInflater infalter;
    /**
     * Holds the rows currently shown, which after filter may be a subset of the full results.
     */
    private ArrayList<HotelAvailableInfo> data = new ArrayList<>();
    private HotelAvailableListActivity mContext;

    public HotelAvailableListAdapter(HotelAvailableListActivity context) {
        infalter = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        decimalFormat = new DecimalFormat("#.##");
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }


    public void add(HotelAvailableInfo object) {
        if (object == null) {
            return;
        }
        try {
            data.add(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored. Otherwise the shown rows are replaced entirely.
     */
    public void addAll(ArrayList<HotelAvailableInfo> objects) {
        if (objects == null) {
            return;
        }
        try {
            data.clear();
            data.addAll(objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    /**
     * Filter the hotel and update the dataset
     */
    public void filter(String s, ArrayList<HotelAvailableInfo> seearchResults) {


        // Both the query and each hotel name are lowercased, so matching ignores case. An empty
        // query restores every result. For example, "sea" matches "Seaview Inn" and "Chelsea
        // Hotel".
        s = s.toLowerCase();

        data.clear();
        if (s.length() == 0) {
            data.addAll(seearchResults);
        } else {
            Log.e("adapter", data.size() + "");
            for (int i = 0; i < seearchResults.size(); i++) {
                HotelAvailableInfo hotel = seearchResults.get(i);
                // A null entry is given an empty name, which cannot contain a non-empty query, so
                // null entries are left out of filtered results.
                String hotelName = hotel == null ? "" : hotel.HotelName.toLowerCase();
                if (hotelName.contains(s)) {
                    data.add(seearchResults.get(i));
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
    public HotelAvailableInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder;
        final View view;

        // A fresh row is inflated and bound once. A recycled row gets its holder back from the
        // tag.
        if (pConvertView == null) {
            pConvertView = infalter.inflate(
                    R.layout.list_item_hotel_available_v2, pParent, false);
            viewHolder = new ViewHolder(pConvertView);
            pConvertView.setTag(viewHolder);
        } else {
            view = pConvertView;
            viewHolder = (ViewHolder) view.getTag();
        }


        try {
            Picasso.get().load(data.get(position).HotelPicture).into(viewHolder.ivHotel);
            viewHolder.tvHotelName.setText("" + data.get(position).HotelName);
            viewHolder.tvHotelLocation.setText("" + data.get(position).HotelLocation);
            // The location line is hidden when the value is empty, so the row closes up instead of
            // leaving a blank line.
            viewHolder.tvHotelLocation.setVisibility(Utils.isEmpty(data.get(position).HotelLocation)?View.GONE:View.VISIBLE);
            // A missing or empty StarRating shows zero stars. Any other value must parse as a
            // float, or the catch below skips the remaining bindings for this row.
            viewHolder.ratingBar.setRating(Utils.isNotEmpty(data.get(position).StarRating) ? Float.parseFloat(data.get(position).StarRating) : 0);
            viewHolder.tvDescription.setText("" + data.get(position).HotelDescription);

            viewHolder.tvPrice.setText(mContext.getString(R.string.Rs_Symbol) + data.get(position).calPublishPrice);
            viewHolder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position indexes the shown list, so after filtering it refers to the
                        // filtered order, not the full results.
                        getActivity().startHotelDetailActivity(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            viewHolder.btnBookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Forwards the button tap to the row container, so both targets go through
                        // the same detail-opening listener.
                        viewHolder.llMainContainer.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pConvertView;
    }


    public HotelAvailableListActivity getActivity() {
        return mContext;
    }


    /**
     * Fields are filled by ButterKnife.bind in the constructor, matched by their BindView ids, and
     * stay null until then.
     */
    public class ViewHolder {

        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.ivHotel)
        AppCompatImageView ivHotel;
        @BindView(R.id.tvHotelName)
        AppCompatTextView tvHotelName;
        @BindView(R.id.tvHotelLocation)
        AppCompatTextView tvHotelLocation;
        @BindView(R.id.ratingBar)
        SimpleRatingBar ratingBar;
        @BindView(R.id.tvDescription)
        AppCompatTextView tvDescription;
        @BindView(R.id.tvPrice)
        AppCompatTextView tvPrice;
        @BindView(R.id.btnBookNow)
        AppCompatButton btnBookNow;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
