/*
 * Wraps the outer Response array of the sample. Gson turns each element into a ResponseInfo whose
 * ResponseMessage object is bound to YBRegisterCustInfo. In the sample, the Success reply has
 * ResponseCode S and RESP_CODE 200.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBRegisterCustResp implements Serializable {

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
        public YBRegisterCustInfo ybRegisterCustInfo;

    }
}
