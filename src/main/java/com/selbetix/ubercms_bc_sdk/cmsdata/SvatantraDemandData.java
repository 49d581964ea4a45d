/*
 * Per-customer row of the agent drop request. Paid and total demand amounts are primitive doubles
 * that read 0.0 when unset. It also holds a user name and a boxed primaryId, which is the only
 * value readable back.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SvatantraDemandData implements Serializable {

    private double paidAmount;
    private double totalDemandAmount;
    private String userName;
    private Integer primaryId;

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setTotalDemandAmount(double totalDemandAmount) {
        this.totalDemandAmount = totalDemandAmount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getPrimaryId() {
        return primaryId;
    }
}
