/*
 * Read-only amount and transactionId strings; with no setters, only deserialization or reflection
 * fills them, otherwise both stay null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class BcCashDepositionBankResponse implements Serializable {

    private String amount;
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }
}
