/*
 * Read-only demand figures; totalAmount and numberOfReceipts are boxed and return null when
 * absent, so unboxing them directly throws NullPointerException.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class TataCapDemandResponse implements Serializable {

    private Double totalAmount;
    private Integer numberOfReceipts;
    private String txnRefNum;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Integer getNumberOfReceipts() {
        return numberOfReceipts;
    }

    public String getTxnRefNum() {
        return txnRefNum;
    }
}
