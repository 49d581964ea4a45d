/*
 * Maps one bus trip object from a search result onto public fields through Gson. Most values are
 * declared as String, so JSON numbers and booleans arrive as their text and flags must be compared
 * as strings. The boarding, dropping and fares entries are left as untyped Object, so their nested
 * structure passes through for the caller to interpret.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailableTripsInfo implements Serializable{


    @SerializedName("AC")
    public String AC;

    @SerializedName("arrivalTime")
    public String arrivalTime;

    @SerializedName("availableSeats")
    public String availableSeats;

    /**
     * Because the field is typed Object, Gson stores the nested JSON as its generic maps and
     * lists, with numbers as Double; callers cast or re-parse it.
     */
    @SerializedName("boardingTimes")
    public Object boardingTimesInfo;

    @SerializedName("busType")
    public String busType;

    @SerializedName("busTypeId")
    public String busTypeId;

    @SerializedName("cancellationPolicy")
    public String cancellationPolicy;

    @SerializedName("departureTime")
    public String departureTime;

    @SerializedName("destination")
    public String destination;

    @SerializedName("doj")
    public String doj;

    @SerializedName("dropPointMandatory")
    public String dropPointMandatory;

    @SerializedName("droppingTimes")
    public Object droppingTimesInfo;

    /**
     * Also left untyped, so a single value and a list both parse here without error.
     */
    @SerializedName("fares")
    public Object fares;

    @SerializedName("id")
    public String id;

    @SerializedName("idProofRequired")
    public String idProofRequired;

    @SerializedName("liveTrackingAvailable")
    public String liveTrackingAvailable;

    @SerializedName("mTicketEnabled")
    public String mTicketEnabled;

    @SerializedName("nonAC")
    public String nonAC;

    @SerializedName("operator")
    public String operator;

    @SerializedName("partialCancellationAllowed")
    public String partialCancellationAllowed;

    @SerializedName("routeId")
    public String routeId;

    @SerializedName("seater")
    public String seater;

    @SerializedName("sleeper")
    public String sleeper;

    @SerializedName("source")
    public String source;

    @SerializedName("tatkalTime")
    public String tatkalTime;

    @SerializedName("travels")
    public String travels;

    @SerializedName("vehicleType")
    public String vehicleType;

    @SerializedName("zeroCancellationTime")
    public String zeroCancellationTime;

}
