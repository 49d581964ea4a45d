/*
 * Read-only QR payload: a total amount as a boxed Double, transaction id, stop id, client name, a
 * denominations string and an int statusId. statusId reads 0 when absent. denominations stays a
 * single String; nothing here turns it into TataQrDenominations.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class TataCapitalQrResponseModel implements Serializable {

    private Double totalAmount;
    private String eldevexTxnId;
    private String stopId;
    private String clientName;
    private String denominations;
    private int statusId;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getEldevexTxnId() {
        return eldevexTxnId;
    }

    public String getStopId() {
        return stopId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDenominations() {
        return denominations;
    }

    public int getStatusId() {
        return statusId;
    }
}
