/*
 * Read-only login reply whose data is a MerchantLoginData; unfilled, status is false and data
 * null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    private boolean status;
    private MerchantLoginData data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public MerchantLoginData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
