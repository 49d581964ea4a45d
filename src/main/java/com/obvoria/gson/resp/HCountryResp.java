/*
 * Gson reads the status, message and country list into public fields; listHCountryInfo is null
 * when responseData is missing.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * First entry of the hotel country reply (Get_CountryResult).
 */
public class HCountryResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<HCountryInfo> listHCountryInfo;
}
