/*
 * Gson envelope for countries; responseData maps to listCountryInfo of FlightCountryInfo entries,
 * each of which carries its own Status field.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightCountryListResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<FlightCountryInfo> listCountryInfo;

}
