/*
 * Parses a Response array whose entries pair a ResponseCode with a ResponseMessage array of
 * categories, each read into BBPSCategoryInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSCategoryResp implements Serializable {


    @SerializedName("Response")
    public List<TokenInfo> Response;


    public class TokenInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        @SerializedName("ResponseMessage")
        public List<BBPSCategoryInfo> listBBPSCategoryInfo;

    }

}
