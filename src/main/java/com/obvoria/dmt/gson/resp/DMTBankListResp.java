/*
 * Models the bank list reply: a Response array whose entries each carry a code and, under
 * ResponseMessage, an array of banks with code, name and ID.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTBankListResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        /**
         * A missing ResponseMessage key leaves this null rather than an empty list.
         */
        @SerializedName("ResponseMessage")
        public List<BankInfo> listBankInfo;

        public class BankInfo implements Serializable
        {
            @SerializedName("BankCode")
            public String BankCode;
            @SerializedName("BankName")
            public String BankName;
            @SerializedName("BankID")
            public String BankID;
        }
    }
}
