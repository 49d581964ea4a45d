/*
 * Read-only envelope of status, numeric statusCode, message and a BcCashDepositionBankResponse
 * payload. Unfilled, status is false, statusCode 0 and data null, so check data first.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CashDepositResponse implements Serializable {

    private long statusCode;
    private boolean status;
    private BcCashDepositionBankResponse data;
    private String message;

    public long getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public BcCashDepositionBankResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
