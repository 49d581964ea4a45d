/*
 * Lists flights in a ListView, showing airline logo and code, departure and arrival times,
 * duration, stop count and price, with at most one row highlighted as selected. The selection is
 * stored in each FlightDetails item's isSelectedFOneWay flag, not in the adapter, so it stays with
 * the objects passed to add or addAll. Tapping a row clears the flag on every item and then sets
 * it on the tapped one. The tap then redraws the list and calls setSelectedFDepart on the owning
 * activity, which can read the selected item from the flags.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.FlightAvailableListMultiCityActivity;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlightDepartMCSearchListAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private FlightAvailableListMultiCityActivity mContext;
    private ArrayList<FlightDetails> data = new ArrayList<>();
    /**
     * Index of the most recently tapped row; it is -1 until the first tap, and addAll or clearData
     * do not reset it.
     */
    private int selectedPos = -1;

    public FlightDepartMCSearchListAdapter(FlightAvailableListMultiCityActivity mContext) {
        this.infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * A null item returns early without a redraw; any other item is appended and the list is
     * refreshed.
     */
    public void add(FlightDetails abstractNoSelectReciclerItem) {
        if (abstractNoSelectReciclerItem == null)
            return;
        try {
            data.add(abstractNoSelectReciclerItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with raceItems, keeping their selection flags as they are. A null argument
     * returns before clearing, so the old rows stay.
     */
    public void addAll(ArrayList<FlightDetails> raceItems) {
        if (raceItems == null)
            return;
        try {
            data.clear();
            data.addAll(raceItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and redraws, leaving selectedPos unchanged.
     */
    public void clearData() {
        data.clear();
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
        return position;
    }

    /*********** Create a holder Class to contain inflated xml file elements */
    public class ViewHolder {
        public TextView noOfFlight;
        public ImageView airlineLogo;
        public TextView depTime;
        public TextView arrTime;
        public TextView duration;
        public TextView noOfStop;
        public TextView offerPrice;
        public LinearLayout flightInfoContainer;
    }

    /*****************
     * Depends upon data size called for each row , Create each ListView row
     *****************/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            vi = infalter
                    .inflate(R.layout.list_item_flight_search_new, parent, false);
            holder = new ViewHolder();
            holder.flightInfoContainer = (LinearLayout) vi.findViewById(R.id.llFlightInfoContainer);
            holder.airlineLogo = (ImageView) vi.findViewById(R.id.ivFLogo);
            holder.noOfFlight = (TextView) vi.findViewById(R.id.tvNoOfFlight);
            holder.depTime = (TextView) vi.findViewById(R.id.tvDepTime);
            holder.arrTime = (TextView) vi.findViewById(R.id.tvArrTime);
            holder.duration = (TextView) vi.findViewById(R.id.tvDuration);
            holder.noOfStop = (TextView) vi.findViewById(R.id.tvNoOfStop);
            holder.offerPrice = (TextView) vi.findViewById(R.id.tvOfferPrice);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        try {

            // The background is set on every bind, not only for the selected row, because recycled
            // row views would otherwise keep another flight's highlight.
            holder.flightInfoContainer.setBackgroundColor((data.get(position).isSelectedFOneWay) ? mContext.getResources().getColor(R.color.trans_orange) : mContext.getResources().getColor(R.color.white));

            String logoUrl = URLs.FLIGHT_LOGO + data.get(position).AirlineCode + ".png";
            // Picasso shows the placeholder while the logo loads and the same image if loading
            // fails. Loading into the holder's ImageView replaces any earlier request on a
            // recycled row.
            Picasso.get()
                    .load(logoUrl)
                    .error(R.drawable.ic_image_not_found)
                    .placeholder(R.drawable.ic_image_not_found)
                    .into(holder.airlineLogo);
            holder.noOfFlight.setText(""+ data.get(position).AirlineCode);
            String depTime = data.get(position).DepTime;
            String depDate = data.get(position).DepDate;
            String arrTime = data.get(position).ArrTime;
            String arrDate = data.get(position).ArrDate;
            holder.depTime.setText(""+ depTime);
            holder.arrTime.setText(""+ arrTime);
            // The duration is computed from "date time" strings built from the departure and
            // arrival fields, so it can cover flights that arrive on a later date.
            String diffTime = Utils.calculateStopTimeDifference(data.get(position).DepDate + " " +data.get(position).DepTime, data.get(position).ArrDate + " " +data.get(position).ArrTime);
            holder.duration.setText(diffTime);
            // Stops must be a numeric string. For example, "0" shows "non stop", "1" shows "1
            // stop" and "2" shows "2 stops". A non-numeric value throws into the catch, so the
            // price and click listener are not bound for that row.
            int noStop = Integer.parseInt(data.get(position).Stops);
            String stopText = (noStop == 0) ? "non stop" : (noStop == 1) ? noStop + " stop" : noStop + " stops";
            holder.noOfStop.setText(""+ stopText);
            holder.offerPrice.setText(mContext.getString(R.string.Rs_Symbol) + data.get(position).TotalAmount);
            // Because every flag is cleared before the toggle, the tapped item always ends up
            // true; tapping the selected row again keeps it selected rather than clearing it.
            holder.flightInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=0;i<data.size();i++) {
                        data.get(i).isSelectedFOneWay = false;
                    }
                    data.get(position).isSelectedFOneWay = !data.get(position).isSelectedFOneWay;
                    selectedPos = position;
                    notifyDataSetChanged();
                    // The callback comes after the flags are updated and the redraw is requested,
                    // so the activity already sees the new selection when it reads the items.
                    mContext.setSelectedFDepart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

}
