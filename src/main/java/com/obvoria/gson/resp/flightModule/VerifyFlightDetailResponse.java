package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the verify call for the chosen flights.
 */
public class VerifyFlightDetailResponse implements Serializable {

    /**
     * Gson fills this from the object under this key, and leaves it null if that key is absent.
     */
    @SerializedName("VerifyFlightDetailResponse")
    public VerifyFlightDetailRespData verifyFlightDetailRespData;
}
