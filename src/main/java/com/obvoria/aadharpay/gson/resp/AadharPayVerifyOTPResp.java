/*
 * Gson holder for the OTP verify reply, reading its Response list with the same entry type as the
 * send OTP reply.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayVerifyOTPResp implements Serializable {

    @SerializedName(value = "Response")
    private List<AadharPayGetOTPResp.OTPInfo> Response;

    public List<AadharPayGetOTPResp.OTPInfo> getResponse() {
        return Response;
    }
}
