package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Write-only Eureka Forbes demand request; its field names (josNo, baCode, custCode) differ from
 * those in EurekaForbesAdapterModel.
 */
public class EurekaForbesDemandReqModel implements Serializable {

    private String josNo;
    private double amount;
    private String baCode;
    private String custCode;

    public void setJosNo(String josNo) {
        this.josNo = josNo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBaCode(String baCode) {
        this.baCode = baCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }
}
