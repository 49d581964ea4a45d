/*
 * Write-only registration request: token, app version, merchant login id, superMerchantId, sdkType
 * and macAddress.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CmsUberDeviceRegReqModel implements Serializable {

    private String fcmToken;
    private String appVersion;
    private String merchantLoginId;
    /**
     * Integer, so it can be left null, while sdkType below is an int that reads 0 when never set.
     */
    private Integer superMerchantId;
    private int sdkType;
    private String macAddress;

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMerchantLoginId(String merchantLoginId) {
        this.merchantLoginId = merchantLoginId;
    }

    public void setSuperMerchantId(Integer superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
