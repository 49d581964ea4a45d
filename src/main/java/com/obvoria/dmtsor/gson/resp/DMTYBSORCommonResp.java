package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Flat reply. OtpToken comes with the sender KYC OTP, Wadh and KycToken with its verification.
 */
public class DMTYBSORCommonResp implements Serializable {
    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
    /**
     * Each of these three is null whenever the reply lacks its key, so check before using it.
     */
    @SerializedName("OtpToken")
    public String OtpToken;
    @SerializedName("Wadh")
    public String Wadh;
    @SerializedName("KycToken")
    public String KycToken;
}
