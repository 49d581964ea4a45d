/*
 * Gson maps one hotel search hit onto public string fields, including its rating and price.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hotel of a search result. calPublishPrice is the price shown and filtered on.
 */
public class HotelAvailableInfo implements Serializable {

    @SerializedName("ResultIndex")
    public String ResultIndex;

    @SerializedName("HotelCode")
    public String HotelCode;

    @SerializedName("HotelName")
    public String HotelName;

    @SerializedName("HotelPicture")
    public String HotelPicture;

    @SerializedName("HotelLocation")
    public String HotelLocation;

    @SerializedName("StarRating")
    public String StarRating;

    @SerializedName("HotelDescription")
    public String HotelDescription;

    /**
     * The JSON key PublishedPrice lands in calPublishPrice as text, so parse it before any range
     * filter, e.g. "2450.00" to 2450.0.
     */
    @SerializedName("PublishedPrice")
    public String calPublishPrice;
}
