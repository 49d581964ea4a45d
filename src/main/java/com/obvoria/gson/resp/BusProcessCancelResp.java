/*
 * Gson maps the status, message and cancel result of one bus ticket onto private fields, exposed
 * only through getters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bus ticket cancel reply; data holds the charge kept and the amount refunded.
 */
public class BusProcessCancelResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Left null when the reply has no data key, so read status and message before touching it.
     */
    @SerializedName("data")
    @Expose
    private BProcessCancelTicketInfo data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BProcessCancelTicketInfo getData() {
        return data;
    }
}
