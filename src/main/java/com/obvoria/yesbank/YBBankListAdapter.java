package com.obvoria.yesbank;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.gson.resp.YBBankListResp;


/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class YBBankListAdapter extends NameListAdapter<YBBankListResp.ResponseInfo.BankInfo> {

    public YBBankListAdapter(Activity context) {
        // The Activity is used only for its LayoutInflater and is not stored here.
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(YBBankListResp.ResponseInfo.BankInfo item) {
        // Only Name is handed to the base class. The other BankInfo fields are not read here.
        return item.Name;
    }
}
