/*
 * Gson model of a verification reply: Status and Message strings, an OTPType and an AgentKcode,
 * with no responseData list, unlike the list envelopes.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EMVerificationResp implements Serializable {

    @SerializedName("AgentKcode")
    public String AgentKcode;

    @SerializedName("Message")
    public String Message;

    @SerializedName("OTPType")
    public String OTPType;

    @SerializedName("Status")
    public String Status;

}
