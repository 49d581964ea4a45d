package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvoria.gson.resp.BusCityInfo;

/**
 * List of bus cities for the from/to city dialogs of the bus search.
 */
public class BusCityAdapter extends NameListAdapter<BusCityInfo> {

    public BusCityAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(BusCityInfo item) {
        // The name shown in the row and matched by the from/to search.
        return item.getName();
    }
}
