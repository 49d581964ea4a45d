/*
 * Gson maps the status, message and operator list of the default bus commission reply onto private
 * fields with read-only getters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Default bus commission reply: one entry per operator with its markup.
 */
public class BusCommissionResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null if the data key is missing and empty for an empty array, so handle both cases.
     */
    @SerializedName("data")
    @Expose
    private List<BusCommissionInfo> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BusCommissionInfo> getData() {
        return data;
    }
}
