/*
 * Wraps biller detail lookups as a Response array whose entries each hold a ResponseCode and a
 * ResponseMessage object parsed into BBPSBillerDetailInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSBillerDetailResp implements Serializable {


    @SerializedName("Response")
    public List<BBPSBillerInfo> Response;


    public class BBPSBillerInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        @SerializedName("ResponseMessage")
        public BBPSBillerDetailInfo bbpsBillerDetailInfo;

    }

}
