package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The eKYC "send OTP" reply. PrimaryKeyId and EncodeFPTxnId identify the eKYC session and are
 * sent back with resend, verify and the final fingerprint submit.
 */
public class AadharPayGetOTPResp implements Serializable {

    /**
     * Gson leaves this null when the reply has no "Response" key.
     */
    @SerializedName(value = "Response")
    private List<OTPInfo> Response;

    public List<OTPInfo> getResponse() {
        return Response;
    }

    /**
     * One entry of the reply. Every field is kept as the string the server sent, ResponseCode
     * included, so codes have to be compared as text.
     */
    public static class OTPInfo implements Serializable {
        @SerializedName(value = "ResponseCode")
        private String ResponseCode;
        @SerializedName(value = "ResponseMessage")
        private String ResponseMessage;
        @SerializedName(value = "PrimaryKeyId")
        private String PrimaryKeyId;
        @SerializedName(value = "EncodeFPTxnId")
        private String EncodeFPTxnId;

        public String getResponseCode() {
            return ResponseCode;
        }

        public String getResponseMessage() {
            return ResponseMessage;
        }

        public String getPrimaryKeyId() {
            return PrimaryKeyId;
        }

        public String getEncodeFPTxnId() {
            return EncodeFPTxnId;
        }
    }
}
