/*
 * Request body for a token fetch: a token id, a corporate super-merchant id, a loan fetch type, a
 * branch id and a centre id. It has setters only, so the values leave this class only through
 * serialization or reflection. The two int fields read 0 when never set.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaCustTokenCenterReqModel implements Serializable {

    private String tokenId;
    private int corporateSuperMerchantId;
    private int loanFetchType;
    private String branchId;
    private String centerId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setLoanFetchType(int loanFetchType) {
        this.loanFetchType = loanFetchType;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }
}
