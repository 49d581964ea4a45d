package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class BcCashDepositionBankResponse implements Serializable {

    private String amount;

    public String getAmount() {
        return amount;
    }
}
