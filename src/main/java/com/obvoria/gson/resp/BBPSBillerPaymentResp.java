/*
 * Unwraps a payment result sent as a Response array; each entry's ResponseMessage object is read
 * into the nested class with agentInstitutionId and responseMsg.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSBillerPaymentResp implements Serializable {


    @SerializedName("Response")
    public List<BBPSRespInfo> Response;


    public class BBPSRespInfo implements Serializable{


        @SerializedName("ResponseCode")
        public String ResponseCode;


        /**
         * Gson needs an object under ResponseMessage for this field; any other JSON type makes the
         * parse fail.
         */
        @SerializedName("ResponseMessage")
        public BBPSBillerPaymentInfo bbpsBillerPaymentInfo;

        public class BBPSBillerPaymentInfo implements Serializable{
            @SerializedName("agentInstitutionId")
            public String agentInstitutionId;

            @SerializedName("responseMsg")
            public String responseMsg;
        }

    }

}
