/*
 * Gson model of one country entry with id, name and code, plus its own Status and CreatedDateTime
 * strings, separate from any envelope status.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightCountryInfo implements Serializable {

    @SerializedName("CountryId")
    public String CountryId;

    @SerializedName("CountryName")
    public String CountryName;

    @SerializedName("CountryCode")
    public String CountryCode;

    @SerializedName("Status")
    public String Status;

    @SerializedName("CreatedDateTime")
    public String CreatedDateTime;

}
