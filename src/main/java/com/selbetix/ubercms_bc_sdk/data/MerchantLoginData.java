/*
 * Holds merchantId as an Integer, which is null when absent.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class MerchantLoginData implements Serializable {

    private Integer merchantId;

    public Integer getMerchantId() {
        return merchantId;
    }
}
