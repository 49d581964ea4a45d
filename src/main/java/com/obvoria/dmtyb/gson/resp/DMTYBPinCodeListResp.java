/*
 * Gson model for a pincode lookup reply: a ResponseCode and a list of state, city and pincode
 * entries, each with a Combination string.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBPinCodeListResp implements Serializable {
    @SerializedName("ResponseCode")
    public String ResponseCode;

    @SerializedName("ResponseMessage")
    public List<PinCodeInfo> listPinCodeInfo;

    public class PinCodeInfo implements Serializable{
        @SerializedName("State")
        public String State;

        @SerializedName("City")
        public String City;

        @SerializedName("Pincode")
        public String Pincode;

        @SerializedName("Combination")
        public String Combination;
    }

}
