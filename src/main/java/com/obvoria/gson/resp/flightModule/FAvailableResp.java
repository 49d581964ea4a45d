package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the flight availability search.
 */
public class FAvailableResp implements Serializable {

    /**
     * The key keeps the reply's spelling Availibility; correcting it would leave the field null.
     */
    @SerializedName("GetFlightAvailibilityResponse")
    public GetFlightAvailibilityResponse getFlightAvailibilityResponse;
}
