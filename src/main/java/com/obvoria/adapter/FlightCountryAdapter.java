package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvoria.gson.resp.FlightCountryInfo;

/**
 * Countries for the flight passenger form's country dialogs, searchable by name.
 */
public class FlightCountryAdapter extends NameListAdapter<FlightCountryInfo> {

    public FlightCountryAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(FlightCountryInfo item) {
        // A country with a null CountryName shows an empty row and never matches a search.
        return item.CountryName;
    }
}
