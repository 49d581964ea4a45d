/*
 * Gson model of one flight city entry, joining city id, name and code with its country code and an
 * airport code and name, all as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightCityInfo implements Serializable {

    @SerializedName("CityId")
    public String CityId;

    @SerializedName("CityName")
    public String CityName;

    @SerializedName("CountryCode")
    public String CountryCode;

    @SerializedName("Citycode")
    public String Citycode;

    @SerializedName("AirportCode")
    public String AirportCode;

    @SerializedName("AirportName")
    public String AirportName;

}
