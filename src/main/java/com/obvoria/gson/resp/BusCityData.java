/*
 * Wraps the cities array of a reply, which Gson reads into a list of BusCityInfo entries behind a
 * getter and setter; the list stays null if the key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusCityData implements Serializable{


    @SerializedName("cities")
    @Expose
    private List<BusCityInfo> cities = null;

    public List<BusCityInfo> getCities() {
        return cities;
    }

    public void setCities(List<BusCityInfo> cities) {
        this.cities = cities;
    }
}
