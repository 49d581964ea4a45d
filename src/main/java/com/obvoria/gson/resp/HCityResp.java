/*
 * Gson reads the status, message and city list of one country's hotel destinations into public
 * fields.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * First entry of the hotel destination-city reply (Get_Destination_CityResult) for one country.
 */
public class HCityResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<HCityInfo> listHCityInfo;

    /**
     * One destination: CityName to show and DestinationId to identify it, both kept as strings.
     */
    public static class HCityInfo implements Serializable {

        @SerializedName("CityName")
        public String CityName;

        @SerializedName("DestinationId")
        public String DestinationId;
    }
}
