/*
 * Parses a Response array whose entries carry a ResponseCode and a ResponseMessage kept as plain
 * text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSTokenResp implements Serializable {


    @SerializedName("Response")
    public List<TokenInfo> Response;


    public class TokenInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        /**
         * Declared as String, so a JSON object under this key fails to parse.
         */
        @SerializedName("ResponseMessage")
        public String ResponseMessage;

    }

}
