/*
 * Same shape as YBRegisterCustResp: each Response entry has a ResponseCode and a ResponseMessage
 * object read into YBRegisterCustInfo, exposed here as ybVerifyOTPInfo. A missing ResponseMessage
 * leaves that field null.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBVerifyOTPResp implements Serializable {

    /*"Response": [
		{
			"ResponseCode": "S",
			"ResponseMessage": {
				"RESPONSE": "Success",
				"RESPONSE_CODE": "S",
				"BENE_ID": "",
				"RESP_CODE": 200,
				"RESP_MSG": "Success"
			}
		}
	]*/

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public YBRegisterCustInfo ybVerifyOTPInfo;

    }
}
