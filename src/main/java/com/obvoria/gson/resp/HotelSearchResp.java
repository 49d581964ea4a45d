package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * First entry of the hotel search reply (Get_Hotel_SearchResult). TraceId ties the later detail,
 * room and booking calls to this search.
 */
public class HotelSearchResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("TraceId")
    public String TraceId;

    /**
     * Null, not empty, when responseData is absent; TraceId is read on its own and may be set
     * either way.
     */
    @SerializedName("responseData")
    public List<HotelAvailableInfo> listHotelAvailableInfo;
}
