/*
 * Carries only the user and merchant ids of a fallback payment, as get/set pairs. No checks are
 * made, so either id may be null.
 */
package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * A magnetic-stripe fallback transaction.
 */
public class FallbackTransaction implements Serializable {

    private String userId;

    private String merchantId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
