/*
 * Holds the ResponseMessage object shown in the sample and is reused by YBRegisterCustResp and
 * YBVerifyOTPResp.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBRegisterCustInfo implements Serializable {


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

    @SerializedName("RESPONSE")
    public String RESPONSE;

    @SerializedName("RESPONSE_CODE")
    public String RESPONSE_CODE;

    @SerializedName("BENE_ID")
    public String BENE_ID;

    /**
     * Read as an int, so the sample's 200 parses directly and a non-numeric value makes Gson
     * throw. An absent key gives 0.
     */
    @SerializedName("RESP_CODE")
    public int RESP_CODE;

    @SerializedName("RESP_MSG")
    public String RESP_MSG;

}
