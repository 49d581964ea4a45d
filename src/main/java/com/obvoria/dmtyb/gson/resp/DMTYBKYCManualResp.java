package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for a manual-KYC reply: a Response list whose entries carry a ResponseCode and a
 * message with a numeric status id, text and numeric type id.
 */
public class DMTYBKYCManualResp implements Serializable {

    /**
     * The field shares its name with the inner class ResponseData; the list still holds
     * ResponseData objects.
     */
    @SerializedName("Response")
    public List<ResponseData> ResponseData;

    public class ResponseData implements Serializable {

        @SerializedName("ResponseMessage")
        public ResponseMessage responseMessage;

        @SerializedName("ResponseCode")
        public String ResponseCode;

        public class ResponseMessage implements Serializable {

            @SerializedName("response_status_id")
            public int response_status_id;

            @SerializedName("message")
            public String message;

            /**
             * An int here, unlike the String response_type_id in the bank-verification and
             * recipient messages.
             */
            @SerializedName("response_type_id")
            public int response_type_id;

        }
    }
}
