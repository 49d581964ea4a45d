/*
 * Gson maps the code, name and country of one airport onto public fields, all kept as strings.
 */
package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One airport of the airport list.
 */
public class AirportInfo implements Serializable {

    @SerializedName("AirportCode")
    public String airportCode;

    @SerializedName("AirportName")
    public String airportName;

    @SerializedName("CountryName")
    public String countryName;
}
