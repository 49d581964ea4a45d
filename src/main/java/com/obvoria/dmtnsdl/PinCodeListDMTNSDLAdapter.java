package com.obvoria.dmtnsdl;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtnsdl.resp.DMTNSDLPinCodeListResp;

/**
 * Pin code suggestions shown as "pincode-state-city"; each reply replaces the whole list.
 */
public class PinCodeListDMTNSDLAdapter extends NameListAdapter<DMTNSDLPinCodeListResp.PinCodeInfo> {

    public PinCodeListDMTNSDLAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(DMTNSDLPinCodeListResp.PinCodeInfo item) {
        // For example, "400001-Maharashtra-Mumbai". A null field shows as the text "null".
        return item.Pincode + "-" + item.State + "-" + item.City;
    }
}
