/*
 * Gson model for a bank list reply: each "Response" entry has a code and, under the
 * "ResponseMessage" key, a list of banks, each a display text paired with a value.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayBankListResp implements Serializable {

    @SerializedName(value = "Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{

        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        /**
         * The Java name differs from the JSON key, so only this annotation binds the list to
         * "ResponseMessage".
         */
        @SerializedName(value = "ResponseMessage")
        public List<BankInfo> listBankInfo;

        public class BankInfo implements Serializable{

            @SerializedName(value = "DataTextField")
            public String DataTextField;
            @SerializedName(value = "DataValueField")
            public String DataValueField;

        }
    }
}
