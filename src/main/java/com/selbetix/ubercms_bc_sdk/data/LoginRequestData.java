/*
 * Write-only login request with login type, super merchant and merchant ids, superMerchantSkey, a
 * position and extra parameters.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;
import java.util.Map;

public class LoginRequestData implements Serializable {

    private int loginType;
    private String superMerchantId;
    private String merchantId;
    private String superMerchantSkey;
    /**
     * Primitive doubles, so a position never set reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private Map<String,String> additionalParams;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSuperMerchantId(String superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSuperMerchantSkey(String superMerchantSkey) {
        this.superMerchantSkey = superMerchantSkey;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Keeps the caller's map itself, not a copy, so entries added to it afterwards become part of
     * this request; null is stored as is.
     */
    public void setAdditionalParams(Map<String,String> additionalParams) {
        this.additionalParams = additionalParams;
    }
}
