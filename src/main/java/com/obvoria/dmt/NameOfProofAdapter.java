package com.obvoria.dmt;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;

/**
 * ID proof names for the proof picker; filter keeps the names that contain the typed text.
 */
public class NameOfProofAdapter extends NameListAdapter<String> {

    /**
     * Each proof name is used as its own label.
     */
    public NameOfProofAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(String item) {
        return item;
    }
}
