/*
 * Token demand record with a token id, customer name, deposit amount and branch id. Only
 * customerName has a setter. depositAmount is a primitive double, so it reads 0.0 when never
 * filled.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaTokenDemand implements Serializable {

    private String tokenID;
    private String customerName;
    private double depositAmount;
    private String ourBranchID;

    public String getTokenID() {
        return tokenID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public String getOurBranchID() {
        return ourBranchID;
    }
}
