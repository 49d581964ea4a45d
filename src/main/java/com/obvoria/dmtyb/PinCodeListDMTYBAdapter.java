/*
 * Turns each pincode entry into one display line and hands the activity's layout inflater to
 * NameListAdapter, which does the rest.
 */
package com.obvoria.dmtyb;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtyb.gson.resp.DMTYBPinCodeListResp;


/**
 * Pincode suggestions shown as pincode-state-city.
 */
public class PinCodeListDMTYBAdapter extends NameListAdapter<DMTYBPinCodeListResp.PinCodeInfo> {

    public PinCodeListDMTYBAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(DMTYBPinCodeListResp.PinCodeInfo item) {
        // A missing part prints as "null", e.g. "110001-null-Delhi".
        return item.Pincode + "-" + item.State + "-" + item.City;
    }
}
