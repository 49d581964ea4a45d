/*
 * Gson reads the status, the pax-details flag and the room list of one hotel into public fields.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * First entry of the hotel room reply (Get_Hotel_RoomResult): the bookable rooms and rates.
 */
public class HotelRoomResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    /**
     * This is a primitive, so a missing key reads as false.
     */
    @SerializedName("RequireAllPaxDetails")
    public boolean RequireAllPaxDetails;

    @SerializedName("responseData")
    public List<HotelRoomInfo> listHotelRoomInfo;

    public static class HotelRoomInfo implements Serializable {

        /**
         * RoomIndex and PublishedPrice stay strings, so parse the price before any arithmetic.
         */
        @SerializedName("RoomIndex")
        public String RoomIndex;

        @SerializedName("RoomTypeName")
        public String RoomTypeName;

        @SerializedName("PublishedPrice")
        public String PublishedPrice;
    }
}
