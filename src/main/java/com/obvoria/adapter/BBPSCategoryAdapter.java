/*
 * Shows BBPS categories one per row through NameListAdapter, using CategoryName as the name that
 * is both shown and searched.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvoria.gson.resp.BBPSCategoryInfo;

/**
 * BBPS biller categories, searchable by category name.
 */
public class BBPSCategoryAdapter extends NameListAdapter<BBPSCategoryInfo> {

    public BBPSCategoryAdapter(Context context) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(BBPSCategoryInfo item) {
        // A null CategoryName shows an empty row and never matches a search.
        return item.CategoryName;
    }
}
