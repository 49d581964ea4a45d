/*
 * Parses a Response array whose entries pair a ResponseCode with a ResponseMessage array of biller
 * summaries; here ResponseMessage must be a JSON array, not text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSBillerListResp implements Serializable {


    @SerializedName("Response")
    public List<TokenInfo> Response;


    public class TokenInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        @SerializedName("ResponseMessage")
        public List<BBPSBillerListInfo> listBBPSBillerInfo;

    }

}
