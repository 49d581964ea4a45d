/*
 * Holds one seat's cancellation details read by Gson: Tin, name, title, seat name, cancellation
 * charge and refund amount, all as strings. The fields are private and reached through plain
 * getters and setters, but Gson reads and writes the fields directly, not through these methods.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BCancellationReqInfo implements Serializable{

    @SerializedName("Tin")
    @Expose
    private String tin;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("SeatName")
    @Expose
    private String seatName;

    @SerializedName("CancellationCharge")
    @Expose
    private String cancellationCharge;

    @SerializedName("RefundAmount")
    @Expose
    private String refundAmount;

    public String getTin() {
        return tin;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSeatName() {
        return seatName;
    }

    public String getCancellationCharge() {
        return cancellationCharge;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public void setCancellationCharge(String cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }
}
