/*
 * Holds the commission and markup settings for one operator, read by Gson: operatorId, travels, a
 * commission type and value, and a markup type and value, all as strings. The private fields sit
 * behind plain getters and setters that neither validate nor convert, so any arithmetic on these
 * values needs parsing by the caller.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusCommissionInfo implements Serializable{

    @SerializedName("operatorId")
    @Expose
    private String operatorId;

    @SerializedName("travels")
    @Expose
    private String travels;


    @SerializedName("commissionType")
    @Expose
    private String commissionType;

    @SerializedName("commission")
    @Expose
    private String commission;


    @SerializedName("markupType")
    @Expose
    private String markupType;


    @SerializedName("markup")
    @Expose
    private String markup;

    public String getOperatorId() {
        return operatorId;
    }

    public String getTravels() {
        return travels;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public String getCommission() {
        return commission;
    }

    public String getMarkup() {
        return markup;
    }

    public String getMarkupType() {
        return markupType;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }


    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public void setMarkupType(String markupType) {
        this.markupType = markupType;
    }
}
