/*
 * One customer row of a group demand fetch: branch, customer and group names, group code, demand
 * and collected amounts, and primaryId. Only primaryId and collectedAmount have setters. This lets
 * the collected amount be overwritten on a row before it goes into the requestedCustomersData list
 * of SvatantraPaymentRequestFromDeviceDataModel.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SvatantraDemandFetchResponseModel implements Serializable {

    private String branchName;
    private Integer primaryId;
    private String custName;
    /**
     * Boxed amounts, so either can be null when absent.
     */
    private Double demandAmount;
    private Double collectedAmount;
    /**
     * An int here but a String in SvatantraPaymentRequestFromDeviceDataModel, so moving it across
     * needs a conversion such as String.valueOf.
     */
    private int groupCode;
    private String groupName;

    public String getBranchName() {
        return branchName;
    }

    public void setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
    }

    public String getCustName() {
        return custName;
    }

    public Double getDemandAmount() {
        return demandAmount;
    }

    public Double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(Double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }
}
