/*
 * Gson fills the private status, message and data fields of a bus city reply, and callers can read
 * them only through the getters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bus source or destination city reply; data holds the city list.
 */
public class BusCityResp implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply carries no data key, so check it before reading cities.
     */
    @SerializedName("data")
    @Expose
    private BusCityData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BusCityData getData() {
        return data;
    }
}
