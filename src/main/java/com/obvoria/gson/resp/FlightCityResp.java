/*
 * Gson envelope for flight cities; responseData maps to listCity of FlightCityInfo entries, null
 * when the key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightCityResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<FlightCityInfo> listCity;

}
