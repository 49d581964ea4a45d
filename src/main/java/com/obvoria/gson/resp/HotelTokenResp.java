package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * First entry of the hotel token reply (Get_Hotel_TokenResult); every later hotel call sends the
 * token.
 */
public class HotelTokenResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    /**
     * TokenId stays null when the key is absent, so check it before any later hotel call.
     */
    @SerializedName("TokenId")
    public String TokenId;
}
