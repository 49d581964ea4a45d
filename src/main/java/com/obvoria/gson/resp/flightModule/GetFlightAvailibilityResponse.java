package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The flights found; flightDetails is null when the search failed and error says why.
 */
public class GetFlightAvailibilityResponse implements Serializable {

    /**
     * Gson leaves this null when the key is absent, so null-check it before iterating.
     */
    @SerializedName("FlightDetails")
    public ArrayList<FlightDetails> flightDetails;

    @SerializedName("Error")
    public FlightError error;
}
