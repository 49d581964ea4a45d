/*
 * Gson fills the three private fields by their serialized keys, and they are read only through
 * getters, so values come only from parsing. @Expose includes them when Gson filters on that
 * annotation. data stays null when "Data" is absent.
 */
package com.obvoria.cmsuber.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level CMS transaction-history reply: a response code and message, with the rows in "Data".
 */
public class CMSUberTransHistoryResp {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("Data")
    @Expose
    private List<CMSUberTransHistoryInfo> data = null;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public List<CMSUberTransHistoryInfo> getData() {
        return data;
    }
}
