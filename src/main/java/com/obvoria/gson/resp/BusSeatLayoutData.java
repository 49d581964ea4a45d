/*
 * Gson model of a seat layout: a list of BusSeatsInfo seats plus a per-ticket seat limit.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusSeatLayoutData implements Serializable {

    /**
     * Kept as Object, so a numeric limit arrives as a Double (3 becomes 3.0) and needs converting
     * before use as a count.
     */
    @SerializedName("maxSeatsPerTicket")
    @Expose
    private Object maxSeatsPerTicket;
    @SerializedName("seats")
    @Expose
    private List<BusSeatsInfo> seats = null;

    public Object getMaxSeatsPerTicket() {
        return maxSeatsPerTicket;
    }

    public void setMaxSeatsPerTicket(Object maxSeatsPerTicket) {
        this.maxSeatsPerTicket = maxSeatsPerTicket;
    }

    public List<BusSeatsInfo> getSeats() {
        return seats;
    }

    public void setSeats(List<BusSeatsInfo> seats) {
        this.seats = seats;
    }

}
