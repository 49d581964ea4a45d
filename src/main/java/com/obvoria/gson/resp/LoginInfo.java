package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of LoginNew, OTPVerifyForDeviceNew, VERIFY_DEVICE, AVAILABLE_BAL and USER_LOCATION_SAVE.
 * StatusCode is a string and is compared with Constant.STATUS_CODE; the login payload is filled
 * only by the login and OTP calls, Balance only by the balance call (with AgentName), Latitude and
 * Longitude (the agent's registered place) only by the location call.
 */
public class LoginInfo implements Serializable {

    /**
     * Compare with equals, not ==; Gson also reads a numeric code here as its string.
     */
    @SerializedName("StatusCode")
    public String StatusCode;

    @SerializedName("StatusMessage")
    public String StatusMessage;

    @SerializedName("KCode")
    public String KCode;

    @SerializedName("SessionId")
    public String SessionId;

    @SerializedName("AgentName")
    public String AgentName;

    @SerializedName("Email")
    public String Email;

    @SerializedName("Mobile")
    public String Mobile;

    /**
     * "1" when this device is not yet registered and the login must be finished with the OTP
     * sent to the agent.
     */
    @SerializedName("IsOTPRequired")
    public String IsOTPRequired;

    /**
     * Balance is text and null in every reply but the balance call.
     */
    @SerializedName("Balance")
    public String Balance;

    /**
     * Latitude and Longitude come as text; parse both before use, and expect null outside the
     * location call.
     */
    @SerializedName("Latitude")
    public String Latitude;

    @SerializedName("Longitude")
    public String Longitude;
}
