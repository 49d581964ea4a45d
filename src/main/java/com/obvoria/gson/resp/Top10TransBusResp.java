/*
 * Gson maps the status, message and recent bus ticket list onto private fields that are read
 * through getters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Recent bus bookings reply, one entry per ticket.
 */
public class Top10TransBusResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null if the data key is missing and empty if there are no tickets, so handle both before
     * listing.
     */
    @SerializedName("data")
    @Expose
    private List<Top10TransBusInfo> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Top10TransBusInfo> getData() {
        return data;
    }
}
