package com.obvoria.yesbank;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.gson.resp.YBStateListResp;


/**
 * State names of the selected bank; filter keeps the names that contain the typed text.
 */
public class YBStateListAdapter extends NameListAdapter<YBStateListResp.ResponseInfo.StateInfo> {

    public YBStateListAdapter(Activity context) {
        // The Activity is used only for its LayoutInflater and is not stored here.
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(YBStateListResp.ResponseInfo.StateInfo item) {
        // Only Name is handed to the base class. The other StateInfo fields are not read here.
        return item.Name;
    }
}
