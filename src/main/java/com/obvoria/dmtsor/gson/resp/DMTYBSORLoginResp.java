/*
 * Carries the sender login outcome decoded by Gson: the code, the message, the sender name and the
 * two remaining limits, read through getters and with no setters.
 */
package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sender login reply. The limits are numeric text; the dashboard parses them with Double.parseDouble.
 */
public class DMTYBSORLoginResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("SenderName")
    @Expose
    private String senderName;
    /**
     * Double.parseDouble("1500") gives 1500.0, but a null limit from a missing key throws
     * NullPointerException and text such as "" throws NumberFormatException.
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
