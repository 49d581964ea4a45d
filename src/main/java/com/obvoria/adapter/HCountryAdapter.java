package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvoria.gson.resp.HCountryInfo;

/**
 * Countries for the hotel guest form's country dialog, searchable by name.
 */
public class HCountryAdapter extends NameListAdapter<HCountryInfo> {

    public HCountryAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(HCountryInfo item) {
        // A country with a null Name shows an empty row and never matches a search.
        return item.Name;
    }
}
