/*
 * Holds one boarding or dropping point: its bpId, bpName, landmark, prime, time, address, contact
 * number and location, all read by Gson as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusBoardingDroppingInfo implements Serializable{


    @SerializedName("bpId")
    public String bpId;


    @SerializedName("bpName")
    public String bpName;


    @SerializedName("landmark")
    public String landmark;


    /**
     * Kept as a String, so a JSON boolean arrives as the text true or false.
     */
    @SerializedName("prime")
    public String prime;

    @SerializedName("time")
    public String time;

    @SerializedName("address")
    public String address;

    @SerializedName("contactNumber")
    public String contactNumber;

    @SerializedName("location")
    public String location;
}
