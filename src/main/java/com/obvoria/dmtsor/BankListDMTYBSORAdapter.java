package com.obvoria.dmtsor;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtsor.gson.resp.DMTYBSORBankListResp;

/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class BankListDMTYBSORAdapter extends NameListAdapter<DMTYBSORBankListResp.BankInfo> {

    public BankListDMTYBSORAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    /**
     * This returns BankName as it is, so an entry that lacks the key gives null, not an empty
     * name.
     */
    @Override
    protected String getName(DMTYBSORBankListResp.BankInfo item) {
        return item.BankName;
    }
}
