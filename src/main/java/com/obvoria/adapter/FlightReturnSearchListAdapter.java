/*
 * Renders a second list of FlightDetails rows for FlightAvailableListActivity, always with the
 * same row layout. Rows are filled the same way as the depart list: logo, times, computed
 * duration, stop text and price. Every tap toggles an exclusive highlight, stored in each item's
 * isSelectedFOneWay flag and mirrored by the selectedPos index, and the result goes to the
 * activity through setSelectedFReturn. addAll and clearData reset the index to -1, while add only
 * appends.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.FlightAvailableListActivity;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlightReturnSearchListAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    private ArrayList<FlightDetails> data = new ArrayList<FlightDetails>();
    private FlightAvailableListActivity mContext;
    /**
     * Chosen row index, or -1 when no row is selected.
     */
    private int selectedPos = -1;

    public FlightReturnSearchListAdapter(FlightAvailableListActivity context) {
        infalter = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void clearData() {
        data.clear();
        selectedPos = -1;
        notifyDataSetChanged();
    }


    public void add(FlightDetails object) {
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
     * A null argument leaves the list and selection unchanged. Otherwise the old items and the
     * selection index are both discarded before the new items are copied in.
     */
    public void addAll(ArrayList<FlightDetails> objects) {
        if (objects == null) {
            return;
        }
        try {
            data.clear();
            selectedPos = -1;
            data.addAll(objects);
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
    public FlightDetails getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is only stable until the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder;
        final View view;
        // Only a fresh row is inflated. A recycled row reuses the holder stored in its tag,
        // avoiding repeated findViewById calls.
        if (pConvertView == null) {
            pConvertView = infalter.inflate(
                    R.layout.list_item_flight_search_new, pParent, false);
            viewHolder = new ViewHolder();
            viewHolder.flightInfoContainer = (LinearLayout) pConvertView.findViewById(R.id.llFlightInfoContainer);
            viewHolder.flightLogo = (ImageView) pConvertView.findViewById(R.id.ivFLogo);
            viewHolder.noOfFlight = (TextView) pConvertView.findViewById(R.id.tvNoOfFlight);
            viewHolder.depTime = (TextView) pConvertView.findViewById(R.id.tvDepTime);
            viewHolder.arrTime = (TextView) pConvertView.findViewById(R.id.tvArrTime);
            viewHolder.duration = (TextView) pConvertView.findViewById(R.id.tvDuration);
            viewHolder.noOfStops = (TextView) pConvertView.findViewById(R.id.tvNoOfStop);
            viewHolder.offerPrice = (TextView) pConvertView.findViewById(R.id.tvOfferPrice);
            pConvertView.setTag(viewHolder);
        } else {
            view = pConvertView;
            viewHolder = (ViewHolder) view.getTag();
        }


        try {
            // Orange when the item's flag is set, white otherwise, read from the item so recycled
            // rows stay correct.
            viewHolder.flightInfoContainer.setBackgroundColor(data.get(position).isSelectedFOneWay ?
                    mContext.getResources().getColor(R.color.trans_orange) :
                    mContext.getResources().getColor(R.color.white));

            String url = URLs.FLIGHT_LOGO + data.get(position).AirlineCode + ".png";

            Picasso.get().load(url).error(R.drawable.ic_image_not_found).placeholder(R.drawable.ic_image_not_found).into(viewHolder.flightLogo);

            viewHolder.noOfFlight.setText("" + data.get(position).AirlineCode);
            String departTime = data.get(position).DepTime;
            String departDate = data.get(position).DepDate;
            String arrivalTime = data.get(position).ArrTime;
            String arrivalDate = data.get(position).ArrDate;

            viewHolder.depTime.setText("" + departTime);
            viewHolder.arrTime.setText("" + arrivalTime);


            // Passes "date time" strings for departure and arrival to the helper and shows
            // whatever text it returns.
            String duration = Utils.calculateStopTimeDifference(data.get(position).DepDate + " " + data.get(position).DepTime, data.get(position).ArrDate + " " + data.get(position).ArrTime);

            viewHolder.duration.setText(duration);
            // A non-numeric Stops value throws, and the catch below skips the price and listener
            // lines for that row. Counts above one take the plural, e.g. 2 shows "2 stops".
            int stops = Integer.parseInt(data.get(position).Stops);
            String stop_text = stops == 0 ? "non stop" : (stops == 1) ? (stops + " stop") : (stops + " stops");

            viewHolder.noOfStops.setText(stop_text);
            viewHolder.offerPrice.setText(mContext.getString(R.string.Rs_Symbol) + data.get(position).TotalAmount);

            viewHolder.flightInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the current selection flips it off and stores -1. A tap elsewhere
                    // clears all flags, sets this row's flag and stores its position, e.g. moving
                    // from row 1 to row 3 leaves only row 3 flagged and selectedPos 3.
                    if (getSelectedPos() == position) {
                        ((FlightDetails) getData().get(position)).isSelectedFOneWay = !((FlightDetails) getData().get(position)).isSelectedFOneWay;
                        setSelectedPos(-1);
                    } else {
                        for (int i = 0; i < getData().size(); i++) {
                            ((FlightDetails) getData().get(i)).isSelectedFOneWay = false;
                        }
                        ((FlightDetails) getData().get(position)).isSelectedFOneWay = !((FlightDetails) getData().get(position)).isSelectedFOneWay;
                        setSelectedPos(position);
                    }
                    notifyDataSetChanged();
                    // Runs after the redraw request and reports the new index, which is -1 when
                    // the tap cleared the selection.
                    getActivity().setSelectedFReturn(getSelectedPos());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return pConvertView;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public int setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        return this.selectedPos;
    }


    /**
     * Live backing list, returned untyped; edits made through it do not refresh the view.
     */
    public ArrayList getData() {
        return data;
    }

    public FlightAvailableListActivity getActivity() {
        return mContext;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public LinearLayout flightInfoContainer;
        public ImageView flightLogo;
        public TextView noOfFlight;
        public TextView depTime;
        public TextView arrTime;
        public TextView duration;
        public TextView noOfStops;
        public TextView offerPrice;


    }
}
