package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * ID-proof types (R.array.BusProofID) for the proof dialog of the bus passenger form.
 */
public class BusProofTypeAdapter extends NameListAdapter<String> {

    public BusProofTypeAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(String item) {
        // Each proof type is its own label, so a search matches the type text itself.
        return item;
    }
}
