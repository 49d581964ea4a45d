/*
 * Describes the JSON reply to a transaction status lookup so Gson can fill it in: a top-level
 * Response list holds entries, each with a code, a message for the agent, and a nested message
 * object whose data block carries the transaction fields. The nesting of the Java classes mirrors
 * the nesting of the JSON objects, three levels below the root.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTBTransStatusResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMsgForAgent")
        public String ResponseMsgForAgent;
        @SerializedName("ResponseMessage")
        public DMTBTransRespMsg dmtResponseMsg;

        public class DMTBTransRespMsg implements Serializable
        {
            @SerializedName("response_status_id")
            public int response_status_id;
            @SerializedName("message")
            public String message;
            @SerializedName("data")
            public DMTBTransInfo dmtbTransInfo;

            public class DMTBTransInfo implements Serializable {

                @SerializedName("client_ref_id")
                public String client_ref_id;
                @SerializedName("amount")
                public String amount;
                @SerializedName("recipient_id")
                public String recipient_id;
                @SerializedName("tx_status")
                public String tx_status;
                @SerializedName("tid")
                public String tid;
            }
        }
    }
}
