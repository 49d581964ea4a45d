package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One country of the hotel country list.
 */
public class HCountryInfo implements Serializable {

    @SerializedName("Name")
    public String Name;

    /**
     * Name and Code stay null when their keys are absent.
     */
    @SerializedName("Code")
    public String Code;
}
