package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Plain text choices (guest titles) for the hotel guest form's selection dialog.
 */
public class HotelCommonSelectionAdapter extends NameListAdapter<String> {

    public HotelCommonSelectionAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(String item) {
        // Each choice is its own label, so a search matches the choice text itself.
        return item;
    }
}
