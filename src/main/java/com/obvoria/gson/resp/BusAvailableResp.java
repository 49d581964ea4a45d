/*
 * Top-level bus search reply parsed by Gson: message, status and filterRequestId as strings plus a
 * data object read into BusAvailableData. Fields are private behind plain getters and setters, and
 * Gson fills them by reflection, not through the setters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusAvailableResp implements Serializable{

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no data key, so check it before calling getAvailableTrips on it.
     */
    @SerializedName("data")
    @Expose
    private BusAvailableData data;

    @SerializedName("filterRequestId")
    @Expose
    private String filterRequestId;

    @SerializedName("status")
    @Expose
    private String status;

    public String getMessage() {
        return message;
    }

    public BusAvailableData getData() {
        return data;
    }

    public String getFilterRequestId() {
        return filterRequestId;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(BusAvailableData data) {
        this.data = data;
    }

    public void setFilterRequestId(String filterRequestId) {
        this.filterRequestId = filterRequestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
