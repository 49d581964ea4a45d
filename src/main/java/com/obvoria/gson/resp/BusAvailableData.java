/*
 * Wraps the availableTrips value of a bus search reply as an untyped Object, so Gson keeps its
 * nested JSON as generic maps and lists for the caller to cast or re-parse.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusAvailableData implements Serializable{

    @SerializedName("availableTrips")
    @Expose
    private Object availableTrips = null;

    public Object getAvailableTrips() {
        return availableTrips;
    }

    public void setAvailableTrips(Object availableTrips) {
        this.availableTrips = availableTrips;
    }
}
