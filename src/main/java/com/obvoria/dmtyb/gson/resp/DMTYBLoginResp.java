/*
 * Gson model for a sender login reply: response code and message, sender details, monthly limit
 * and amount used, KYC status, and the sender's recipients.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBLoginResp implements Serializable {
    @SerializedName("ResponseMessage")
    public String ResponseMessage;

    @SerializedName("ResponseCode")
    public String ResponseCode;

    @SerializedName("senderName")
    public String senderName;

    @SerializedName("senderId")
    public String senderId;

    /**
     * A String here, while the other messages read response_status_id as an int.
     */
    @SerializedName("response_status_id")
    public String response_status_id;

    @SerializedName("senderaddress")
    public String senderaddress;

    @SerializedName("city")
    public String city;

    @SerializedName("pincode")
    public String pincode;

    @SerializedName("state")
    public String state;

    @SerializedName("senderMonthlyLimit")
    public String senderMonthlyLimit;

    @SerializedName("senderTotalTransactionDonePerMonth")
    public String senderTotalTransactionDonePerMonth;

    @SerializedName("senderKYCStatusCode")
    public String senderKYCStatusCode;

    /**
     * Recipients come from the lstgriddata key; if that key is absent the list is null, not empty.
     */
    @SerializedName("lstgriddata")
    public List<DMTYBRecipientInfo> listDMTYBRecipientInfo;
}
