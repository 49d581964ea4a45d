package com.obvoria.dmtsor;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;

/**
 * Title choices (from R.array.DMTSORTitle) for the title picker.
 */
public class TitleDMTYBSORAdapter extends NameListAdapter<String> {

    public TitleDMTYBSORAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    /**
     * Each title string is its own name, so the item needs no mapping.
     */
    @Override
    protected String getName(String item) {
        return item;
    }
}
