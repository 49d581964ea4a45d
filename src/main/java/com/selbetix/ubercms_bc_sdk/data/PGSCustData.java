/*
 * Customer name with paid amounts; customerName and totalPaidAmount can be read, while
 * paidOdAmount and paidOdCharges can only be set.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class PGSCustData implements Serializable {

    private String customerName;
    private double paidOdAmount;
    private double paidOdCharges;
    private double totalPaidAmount;

    public String getCustomerName() {
        return customerName;
    }

    public void setPaidOdAmount(double paidOdAmount) {
        this.paidOdAmount = paidOdAmount;
    }

    public void setPaidOdCharges(double paidOdCharges) {
        this.paidOdCharges = paidOdCharges;
    }

    public double getTotalPaidAmount() {
        return totalPaidAmount;
    }

    /**
     * Stored as given, never computed from the other two amounts, so the caller keeps them
     * consistent.
     */
    public void setTotalPaidAmount(double totalPaidAmount) {
        this.totalPaidAmount = totalPaidAmount;
    }
}
