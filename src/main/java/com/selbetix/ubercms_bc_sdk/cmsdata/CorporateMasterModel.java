package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Read-only entry of the corporate master list: name, numeric id and three boolean flags.
 */
public class CorporateMasterModel implements Serializable {

    private String superMerchantName;
    private int superMerchantId;
    /**
     * Primitive booleans, so any flag missing from the data reads as false.
     */
    private boolean iciciClientFlag;
    private boolean customerFlag;
    private boolean agentFlag;

    public String getSuperMerchantName() {
        return superMerchantName;
    }

    public int getSuperMerchantId() {
        return superMerchantId;
    }

    public boolean isIciciClientFlag() {
        return iciciClientFlag;
    }

    public boolean isCustomerFlag() {
        return customerFlag;
    }

    public boolean isAgentFlag() {
        return agentFlag;
    }
}
