/*
 * Write-only Muthoot lookup request: SAP code, super-merchant id and an agent flag given as an
 * int, each int defaulting to 0.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class MuthootReqModel implements Serializable {

    private String sapCode;
    private int corporateSuperMerchantId;
    private int agentFlag;

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setAgentFlag(int agentFlag) {
        this.agentFlag = agentFlag;
    }
}
