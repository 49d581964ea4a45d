/*
 * Reads a Response array of ResponseInfo elements, each pairing a ResponseCode string with a
 * ResponseMessage object parsed into YBConfirmEKYCInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBConfirmEKYCResp implements Serializable
{
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		@SerializedName("ResponseMessage")
		public YBConfirmEKYCInfo ybResponseMsg;
	}
}
