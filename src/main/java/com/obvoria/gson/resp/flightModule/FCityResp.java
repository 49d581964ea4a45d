package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the airport list.
 */
public class FCityResp implements Serializable {

    /**
     * Null when the reply lacks GetAirportCodesResponse.
     */
    @SerializedName("GetAirportCodesResponse")
    public GetAirportCodesResponse getAirportCodesResponse;
}
