package com.obvoria.yesbank;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.gson.resp.YBCityListResp;


/**
 * City names of the selected bank and state; filter keeps the names that contain the typed text.
 */
public class YBCityListAdapter extends NameListAdapter<YBCityListResp.ResponseInfo.CityInfo> {

    public YBCityListAdapter(Activity context) {
        // The Activity is used only for its LayoutInflater and is not stored here.
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(YBCityListResp.ResponseInfo.CityInfo item) {
        // Only Name is handed to the base class. The other CityInfo fields are not read here.
        return item.Name;
    }
}
