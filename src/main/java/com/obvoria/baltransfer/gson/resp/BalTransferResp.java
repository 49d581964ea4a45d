package com.obvoria.baltransfer.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the balance transfer and of its status check: {"Response":[{ResponseCode, ResponseMessage}]}.
 */
public class BalTransferResp implements Serializable {
    /**
     * This stays null when the reply has no "Response" key, and it is empty when that array is
     * empty.
     */
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;
    }
}
