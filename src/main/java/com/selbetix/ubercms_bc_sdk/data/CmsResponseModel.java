/*
 * Read-only result with merchant transaction id, timestamp and status code as strings.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CmsResponseModel implements Serializable {

    private String merchantTxnId;
    private String transactionTimestamp;
    private String statusCode;
    private Double dropAmount;

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Boxed Double: unfilled it returns null, and unboxing that into a double throws
     * NullPointerException.
     */
    public Double getDropAmount() {
        return dropAmount;
    }
}
