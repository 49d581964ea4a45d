/*
 * Gson reads the Response array into ResponseInfo entries. Each carries a code and a
 * ResponseMessage array of PinCodeInfo records with pin code, city and state, as in the sample
 * above.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBPinCodeMListResp implements Serializable {

    /*"Response": [
		{
			"ResponseCode": "S",
			"ResponseMessage": [
				{
					"PinCode": "422403",
					"City": "SINNAR",
					"State": "MAHARASHTRA"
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
        public List<PinCodeInfo> listPinCodeInfo;

        public class PinCodeInfo implements Serializable{

            /**
             * Kept as a string, so the sample value 422403 stays text and any leading zero is
             * preserved.
             */
            @SerializedName("PinCode")
            public String PinCode;

            @SerializedName("City")
            public String City;

            @SerializedName("State")
            public String State;
        }
    }
}
