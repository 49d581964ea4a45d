package com.obvoria.dmtyb;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtyb.gson.resp.DMTYBBankListResp;


/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class BankListDMTYBAdapter extends NameListAdapter<DMTYBBankListResp.BankInfo> {

    public BankListDMTYBAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(DMTYBBankListResp.BankInfo item) {
        // A null BankName passes through as null; this is the text shown and matched by the
        // filter.
        return item.BankName;
    }
}
