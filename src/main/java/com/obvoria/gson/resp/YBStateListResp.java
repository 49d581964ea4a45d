/*
 * Maps a Response array whose entries carry a code and a ResponseMessage array of objects with a
 * single Name key, as in the sample. Gson creates one StateInfo per array element.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBStateListResp implements Serializable{


    /*"Response": [
		{
			"ResponseCode": "S",
			"ResponseMessage": [
				{
					"Name": "ANDAMAN & NICOBAR ISLANDS"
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
        public List<StateInfo> listStateInfo;

        public class StateInfo implements Serializable{

            @SerializedName("Name")
            public String Name;

        }

    }
}
