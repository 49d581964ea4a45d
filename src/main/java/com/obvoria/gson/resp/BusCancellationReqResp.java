package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Bus cancellation request data: one entry per seat of the ticket with its charge and refund.
 */
public class BusCancellationReqResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing data key leaves the list null, not empty, so callers must check before iterating
     * or counting seats.
     */
    @SerializedName("data")
    @Expose
    private List<BCancellationReqInfo> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BCancellationReqInfo> getData() {
        return data;
    }
}
