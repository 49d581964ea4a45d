/*
 * Shows airports in a ListView with name, code and country columns. The rows come from addAll, are
 * emptied by clearAll, or are rebuilt by filter from a full list the caller keeps. Each of these
 * calls notifyDataSetChanged so the list rebinds rows through getView, which reuses views via a
 * ViewHolder kept in the tag.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.gson.resp.flightModule.AirportInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class FlightCityAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private Activity mContext;
    /**
     * Holds only the rows currently shown; filter overwrites it, so callers must keep the full
     * airport list themselves and pass it to filter every time.
     */
    private ArrayList<AirportInfo> data = new ArrayList<>();

    public FlightCityAdapter(Activity mContext) {
        this.infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * The old rows are cleared before copying. A null argument makes ArrayList.addAll throw after
     * the clear; the exception is caught, so the list ends up empty and is still redrawn.
     */
    public void addAll(ArrayList<AirportInfo> raceItems) {
        try {
            data.clear();
            data.addAll(raceItems);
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
     * Matching is a case-insensitive substring test on airportName, so "del" matches "New Delhi".
     * An empty search copies all of origin back. strSearch and origin must be non-null; a null
     * value throws before notifyDataSetChanged.
     */
    public void filter(String strSearch, ArrayList<AirportInfo> origin) {
        String charText = strSearch.toLowerCase();
        data.clear();
        if (charText.length() == 0) {
            data.addAll(origin);
        } else {
            Log.e("adapter", data.size() + "");
            for (int i = 0; i < origin.size(); i++) {
                // A null entry in origin is treated as an empty name, so it only matches an empty
                // search. That case is already handled above, so null entries are dropped here. A
                // non-null entry with a null airportName is treated the same way.
                String airportName = (origin.get(i) == null || origin.get(i).airportName == null) ? "" : origin.get(i).airportName.toLowerCase();
                if (airportName.contains(charText)) {
                    data.add(origin.get(i));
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
    public AirportInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is the row index within the current filtered list, so the same airport can have
     * different ids after each filter call.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*********** Create a holder Class to contain inflated xml file elements */
    public class ViewHolder {
        public TextView airportName;
        public TextView airportCode;
        public TextView countryName;
    }

    /*****************
     * Depends upon data size called for each row , Create each ListView row
     *****************/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {

            // Inflated with a null root, so the row layout's own layout_ attributes are not
            // applied against the ListView.
            vi = infalter.inflate(R.layout.list_item_search_fligth_city_dailog, null);
            holder = new ViewHolder();

            holder.countryName = (TextView) vi.findViewById(R.id.tvCountryName);
            holder.airportName = (TextView) vi.findViewById(R.id.tvAirportName);
            holder.airportCode = (TextView) vi.findViewById(R.id.tvAirportCode);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Null or empty fields are bound as "" so that a recycled row does not keep the previous
        // airport's text.
        try {
            String airportName = Utils.isNotEmpty(data.get(position).airportName) ? data.get(position).airportName : "";
            String airportCode = Utils.isNotEmpty(data.get(position).airportCode) ? data.get(position).airportCode : "";
            String countryName = Utils.isNotEmpty(data.get(position).countryName) ? data.get(position).countryName : "";
            holder.airportName.setText(airportName);
            holder.airportCode.setText(airportCode);
            holder.countryName.setText(countryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

}
