/*
 * Shows BBPS billers one per row through NameListAdapter, using billerName as the name that is
 * both shown and searched.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvoria.gson.resp.BBPSBillerListInfo;

/**
 * BBPS billers of one category, searchable by biller name.
 */
public class BBPSBillerDetailAdapter extends NameListAdapter<BBPSBillerListInfo> {

    public BBPSBillerDetailAdapter(Context context) {
        // The inflater comes from the context's layout inflater service.
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    protected String getName(BBPSBillerListInfo item) {
        return item.billerName;
    }
}
