/*
 * Models the IFSC lookup reply, where ResponseMessage is plain text rather than an object and
 * BankCode sits beside it in each Response entry.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTIfscDetailsResp implements Serializable {

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public String ResponseMessage;

        @SerializedName("BankCode")
        public String BankCode;
    }
}
