/*
 * Gson model of flight fare figures that mixes strings for BaseFare and the commission fields with
 * doubles for the rest.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightFareData implements Serializable {

    @SerializedName("BaseFare")
    public String BaseFare;

    /**
     * Primitive doubles default to 0.0 when their key is missing, so an absent Tax reads the same
     * as a zero tax.
     */
    @SerializedName("Tax")
    public double Tax;

    @SerializedName("OtherCharges")
    public double OtherCharges;

    @SerializedName("PublishedFare")
    public double PublishedFare;

    @SerializedName("OfferedFare")
    public double OfferedFare;

    @SerializedName("CommissionEarned")
    public String CommissionEarned;

    @SerializedName("TdsOnCommission")
    public String TdsOnCommission;

}
