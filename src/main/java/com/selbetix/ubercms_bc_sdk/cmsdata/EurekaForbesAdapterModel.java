package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Read-only row for a Eureka Forbes entry: JOS number, amount, BA code and customer code.
 */
public class EurekaForbesAdapterModel implements Serializable {

    private String josNumber;
    /**
     * The amount is text here but a double in EurekaForbesDemandReqModel, so copying it over needs
     * a parse.
     */
    private String amount;
    private String BACode;
    private String customerCode;

    public String getJosNumber() {
        return josNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBACode() {
        return BACode;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
