/*
 * Carries the sender login outcome decoded by Gson: the code, the message, the sender identity and
 * the two remaining transfer limits, read through getters only.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sender login reply. ResponseCode "1" means the sender is not registered yet. The limits are numeric text.
 */
public class DMTNSDLLoginResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("SenderId")
    @Expose
    private String senderId;
    @SerializedName("SenderName")
    @Expose
    private String senderName;
    /**
     * Both limits stay as text, so arithmetic needs a parse: Double.parseDouble("2500.00") gives
     * 2500.0, while a null value from a missing key throws NullPointerException and empty or
     * non-numeric text throws NumberFormatException.
     */
    @SerializedName("MonthlyAvailLimit")
    @Expose
    private String monthlyAvailLimit;
    @SerializedName("DailyAvailLimit")
    @Expose
    private String dailyAvailLimit;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMonthlyAvailLimit() {
        return monthlyAvailLimit;
    }

    public String getDailyAvailLimit() {
        return dailyAvailLimit;
    }
}
