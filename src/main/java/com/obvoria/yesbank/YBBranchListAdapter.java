package com.obvoria.yesbank;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.gson.resp.YBBranchListResp;


/**
 * Branches (DataTextField shown, DataValueField the IFSC); filter keeps the names that contain the typed text.
 */
public class YBBranchListAdapter extends NameListAdapter<YBBranchListResp.ResponseInfo.BranchInfo> {

    public YBBranchListAdapter(Activity context) {
        // The Activity is used only for its LayoutInflater and is not stored here.
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(YBBranchListResp.ResponseInfo.BranchInfo item) {
        // DataTextField is the text handed to the base class. DataValueField is not read here.
        return item.DataTextField;
    }
}
