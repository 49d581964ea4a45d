/*
 * Read-only payment payload with the merchant transaction id and its timestamp, both as text.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class PaymentResponseModel implements Serializable {

    private String merchantTxnId;
    private String transactionTimestamp;

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }
}
