package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Write-only Hero lookup request with a SAP code and a super-merchant id, which stays 0 if unset.
 */
public class HeroReqModel implements Serializable {

    private String sapCode;
    private int corporateSuperMerchantId;

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }
}
