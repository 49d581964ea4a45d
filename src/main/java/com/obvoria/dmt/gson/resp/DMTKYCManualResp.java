/*
 * Models the manual KYC reply: each Response entry holds a code and a ResponseMessage object with
 * integer type and status ids and a message.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTKYCManualResp implements Serializable
{
    /**
     * The field is named ResponseData, like its element type, yet it reads the JSON key Response.
     */
    @SerializedName("Response")
    public List<ResponseData> ResponseData;

    public class ResponseData implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public ResponseMessage responseMessage;

        public class ResponseMessage implements Serializable
        {
            @SerializedName("response_type_id")
            public int response_type_id;
            @SerializedName("response_status_id")
            public int response_status_id;
            @SerializedName("message")
            public String message;
        }
    }
}
