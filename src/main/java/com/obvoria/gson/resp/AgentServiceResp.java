/*
 * Holds a Gson-parsed status reply whose Data array becomes a list of merchant entries, each
 * carrying only a MerchantID.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgentServiceResp implements Serializable {

    @SerializedName("StatusCode")
    public String StatusCode;

    @SerializedName("StatusMessage")
    public String StatusMessage;

    @SerializedName("Kcode")
    public String Kcode;


    /**
     * The JSON key Data, not the field name, decides what Gson reads into this list.
     */
    @SerializedName("Data")
    public List<MerchantInfo> listMerchantInfo;

    public class MerchantInfo implements Serializable{

        @SerializedName("MerchantID")
        public String MerchantID;
    }
}
