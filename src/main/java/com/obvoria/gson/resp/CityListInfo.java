/*
 * Gson model of one city entry that holds only its CityName.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityListInfo implements Serializable {

    @SerializedName("CityName")
    public String CityName;

}
