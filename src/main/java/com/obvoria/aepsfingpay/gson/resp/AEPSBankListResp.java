/*
 * Gson reads a "Response" array whose entries each carry a response code and a nested array of
 * bank entries, each bank entry being a pair of text fields.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSBankListResp implements Serializable {
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        /**
         * The JSON key "ResponseMessage" holds an array here, so the Java field name differs from
         * the key.
         */
        @SerializedName("ResponseMessage")
        public List<BankInfo> listBankInfo;


        public class BankInfo implements Serializable {

            @SerializedName("DataTextField")
            public String DataTextField;

            @SerializedName("DataValueField")
            public String DataValueField;

        }


    }

}
