package com.obvoria.dmtnsdl;

import android.app.Activity;

import com.obvoria.adapter.NameListAdapter;
import com.obvoria.dmtnsdl.resp.DMTNSDLBankListResp;

/**
 * Bank names for the bank picker; filter keeps the banks whose name contains the typed text.
 */
public class BankListDMTNSDLAdapter extends NameListAdapter<DMTNSDLBankListResp.BankInfo> {

    /**
     * Each bank's label is its BankName exactly as sent.
     */
    public BankListDMTNSDLAdapter(Activity context) {
        super(context.getLayoutInflater());
    }

    @Override
    protected String getName(DMTNSDLBankListResp.BankInfo item) {
        // A null BankName is passed on as null.
        return item.BankName;
    }
}
