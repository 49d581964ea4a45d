/*
 * Holds availableTrips untyped, so Gson yields a map, list or primitive as the JSON dictates.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityDestiResult implements Serializable {

    @SerializedName("availableTrips")
    public Object objAvailableTripsInfo;

}
