package com.obvoria.dmt;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmt.gson.resp.DMTBankListResp;


/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class BankListDMTAdapter extends NameListAdapter<DMTBankListResp.ResponseInfo.BankInfo> {

    /**
     * Each bank's label is its BankName exactly as sent.
     */
    public BankListDMTAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(DMTBankListResp.ResponseInfo.BankInfo item) {
        // A null BankName is passed on as null.
        return item.BankName;
    }
}
