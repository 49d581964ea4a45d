/*
 * Gson model for a two-factor status reply: a "Response" array whose entries each carry a response
 * code and a flag saying whether today's two-factor authentication is done.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPay2FAStatusResp implements Serializable {

    @SerializedName(value = "Response")
    public List<TwoFAStatusInfo> Response;

    public class TwoFAStatusInfo implements Serializable{

        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        @SerializedName(value = "IsTwoFactorAuthenticationForTodayisDone")
        public boolean IsTwoFactorAuthenticationForTodayisDone;
    }
}
