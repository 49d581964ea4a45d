package com.obvoria.dmtsor;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtsor.gson.resp.DMTYBSORPinCodeListResp;

/**
 * Pin code suggestions shown as "pincode-state-city"; each reply replaces the whole list.
 */
public class PinCodeListDMTYBSORAdapter extends NameListAdapter<DMTYBSORPinCodeListResp.PinCodeInfo> {

    public PinCodeListDMTYBSORAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    /**
     * String concatenation turns a null part into "null", so a missing State gives
     * "400001-null-Mumbai".
     */
    @Override
    protected String getName(DMTYBSORPinCodeListResp.PinCodeInfo item) {
        return item.Pincode + "-" + item.State + "-" + item.City;
    }
}
