/*
 * Gson maps the status, name, address, rating, description, policy, image list and attractions of
 * one hotel onto public fields.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * First entry of the hotel detail reply (Get_Hotel_InfoResult).
 */
public class HotelInfoResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("HotelName")
    public String HotelName;

    @SerializedName("Address")
    public String Address;

    @SerializedName("StarRating")
    public String StarRating;

    @SerializedName("Description")
    public String Description;

    @SerializedName("HotelPolicy")
    public String HotelPolicy;

    /**
     * Each entry is one image string; the list is null when the key is missing and empty for an
     * empty array.
     */
    @SerializedName("Images")
    public List<String> Images;

    @SerializedName("Attractions")
    public List<AttractionsInfo> Attractions;
}
