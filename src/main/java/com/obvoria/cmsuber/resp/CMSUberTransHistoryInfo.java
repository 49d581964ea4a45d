/*
 * Gson data holder for one transaction-history record, with every value, the amount included, kept
 * as the raw string from the JSON. Each field is marked @Expose, so it is still read and written
 * when Gson is built to skip unexposed fields. The getters and setters only read and assign.
 * Nothing here parses or checks a value.
 */
package com.obvoria.cmsuber.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CMSUberTransHistoryInfo implements Serializable
{
    /**
     * Kept as text, not a number, so callers that add or compare amounts must parse it themselves
     * and handle a null or badly formed value.
     */
    @SerializedName("Amount") @Expose
    private String amount;

    public String getAmount()
    {
        return amount;
    }

    public String getBillerID()
    {
        return billerID;
    }

    public String getBillerName()
    {
        return billerName;
    }

    public String getCreatedDateTime()
    {
        return createdDateTime;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTransactionID()
    {
        return transactionID;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Gson matches these fields by their SerializedName keys, so declaring them after the getters
     * does not change how they map. The JSON key case must match exactly, as with "BillerID".
     */
    @SerializedName("BillerID") @Expose private String billerID;
    @SerializedName("BillerName") @Expose private String billerName;
    @SerializedName("CreatedDateTime") @Expose private String createdDateTime;
    @SerializedName("Remarks") @Expose private String remarks;
    @SerializedName("Status") @Expose private String status;
    @SerializedName("TransactionID") @Expose private String transactionID;
    @SerializedName("Type") @Expose private String type;

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setBillerID(String billerID)
    {
        this.billerID = billerID;
    }

    public void setBillerName(String billerName)
    {
        this.billerName = billerName;
    }

    public void setCreatedDateTime(String createdDateTime)
    {
        this.createdDateTime = createdDateTime;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTransactionID(String transactionID)
    {
        this.transactionID = transactionID;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
