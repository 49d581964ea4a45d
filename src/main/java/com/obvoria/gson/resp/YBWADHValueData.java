/*
 * Binds a ResponseMessage object whose DATA is a nested object with three string keys, alongside
 * the RESPONSE, RESP_CODE and RESP_MSG keys seen in the other messages.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBWADHValueData implements Serializable{

    @SerializedName("DATA")
    public YBWADHValue ybWADHData;

    @SerializedName("RESPONSE")
    public String RESPONSE;

    /**
     * An int, so an absent key reads as 0.
     */
    @SerializedName("RESP_CODE")
    public int RESP_CODE;

    @SerializedName("RESP_MSG")
    public String RESP_MSG;

    public class YBWADHValue implements Serializable{

        @SerializedName("wadh")
        public String wadh;

        @SerializedName("pidOpt")
        public String pidOpt;

        @SerializedName("reqUrl")
        public String reqUrl;
    }
}
