/*
 * Gson fills this Serializable holder from a JSON object whose "Response" array holds objects
 * carrying a boolean flag and a response code.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPS2FAStatusResp implements Serializable {
    @SerializedName("Response")
    public List<TwoFAStatusInfo> Response;

    public class TwoFAStatusInfo implements Serializable
        {
            @SerializedName("IsTwoFactorAuthenticationForTodayisDone")
            public boolean IsTwoFactorAuthenticationForTodayisDone;
            @SerializedName("ResponseCode")
            public String ResponseCode;

        }

}
