package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The airports the agent can fly from and to.
 */
public class GetAirportCodesResponse implements Serializable {

    /**
     * Gson leaves this null when the reply has no AirportInfo key, so check it before iterating.
     */
    @SerializedName("AirportInfo")
    public List<AirportInfo> airportInfo;

    @SerializedName("Error")
    public FlightError error;
}
