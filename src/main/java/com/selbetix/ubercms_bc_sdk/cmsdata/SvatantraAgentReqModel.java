/*
 * Request carrying only a token number. It is write-only and stays null unless set.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SvatantraAgentReqModel implements Serializable {

    private String tokenNumber;

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }
}
