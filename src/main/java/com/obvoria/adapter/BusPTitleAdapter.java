package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Passenger titles (R.array.BusPTitle) for the title dialog of the bus passenger form.
 */
public class BusPTitleAdapter extends NameListAdapter<String> {

    public BusPTitleAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(String item) {
        // Each title is its own label, so a search matches the title text itself.
        return item;
    }
}
