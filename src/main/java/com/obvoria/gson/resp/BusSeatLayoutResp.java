/*
 * Gson maps the status, message and seat layout of a bus trip reply onto private fields with
 * read-only getters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Seat layout reply of one bus trip.
 */
public class BusSeatLayoutResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the data key is missing, so check it before use.
     */
    @SerializedName("data")
    @Expose
    private BusSeatLayoutData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BusSeatLayoutData getData() {
        return data;
    }
}
