/*
 * Request body asking for a BC's pending requests. The boxed merchant id stays null when unset
 * instead of going out as 0.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsBcPendingRequestsModel implements Serializable {

    private String bcLoginId;
    private Integer bcSuperMerchantId;

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setBcSuperMerchantId(Integer bcSuperMerchantId) {
        this.bcSuperMerchantId = bcSuperMerchantId;
    }
}
