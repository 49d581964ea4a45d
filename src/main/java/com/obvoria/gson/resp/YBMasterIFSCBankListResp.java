/*
 * Models a list response whose ResponseMessage is an array of value and text pairs, shaped like
 * the sample in the block comment. Gson fills Response, then each ResponseInfo, then one BankInfo
 * per array element.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBMasterIFSCBankListResp implements Serializable{

    /*"Response": [
		{
			"ResponseCode": "S",
			"ResponseMessage": [
				{
					"DataValueField": "000001",
					"DataTextField": "AKOLA DISTRICT CENTRAL CO-OP BANK LTD"
				}
			]
		}
	]*/

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public List<BankInfo> listBankInfo;

        public class BankInfo implements Serializable{

            /**
             * In the sample the value is a zero-padded code kept as a string, so its leading zeros
             * survive.
             */
            @SerializedName("DataValueField")
            public String DataValueField;

            @SerializedName("DataTextField")
            public String DataTextField;
        }
    }

}
