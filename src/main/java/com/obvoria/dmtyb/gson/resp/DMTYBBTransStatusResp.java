/*
 * Gson model for a transaction-status reply. A top-level Response list holds entries that each
 * carry a ResponseCode and a nested ResponseMessage. That message holds a numeric status id, a
 * text message and a data object with the transaction's status, amount and reference ids.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBBTransStatusResp implements Serializable {
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseMessage")
        public DMTBTransRespMsg dmtResponseMsg;

        @SerializedName("ResponseCode")
        public String ResponseCode;

        public class DMTBTransRespMsg implements Serializable {
            /**
             * Read as an int; if the key is absent it stays 0, the same as a sent zero.
             */
            @SerializedName("response_status_id")
            public int response_status_id;

            @SerializedName("data")
            public DMTBTransInfo dmtbTransInfo;

            public class DMTBTransInfo implements Serializable {
                @SerializedName("tx_status")
                public String tx_status;

                /**
                 * Kept as text, so any arithmetic on the amount needs parsing first.
                 */
                @SerializedName("amount")
                public String amount;

                @SerializedName("client_ref_id")
                public String client_ref_id;

                @SerializedName("recipient_id")
                public String recipient_id;

                @SerializedName("tid")
                public String tid;
            }

            @SerializedName("message")
            public String message;
        }
    }
}
