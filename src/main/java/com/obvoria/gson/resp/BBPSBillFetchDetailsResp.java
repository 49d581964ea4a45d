/*
 * Unwraps a Response array in which each entry pairs a ResponseCode with a ResponseMessage object,
 * which Gson reads into the nested class holding agentInstitutionId and responseMsg.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSBillFetchDetailsResp implements Serializable {


    @SerializedName("Response")
    public List<BBPSRespInfo> Response;


    public class BBPSRespInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        /**
         * ResponseMessage must be a JSON object here; a plain string under that key makes the
         * parse fail.
         */
        @SerializedName("ResponseMessage")
        public BBPSBillFetchInfo bbpsBillFetchInfo;


        public class BBPSBillFetchInfo implements Serializable{

            @SerializedName("agentInstitutionId")
            public String agentInstitutionId;

            @SerializedName("responseMsg")
            public String responseMsg;
        }

    }

}
