/*
 * Reads a Response array of ResponseInfo elements whose ResponseMessage object Gson parses into a
 * YBRegisterCustInfo held in ybGenerateOTPInfo, while ResponseCode stays a string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBGenerateOTPResp implements Serializable
{
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		@SerializedName("ResponseMessage")
		public YBRegisterCustInfo ybGenerateOTPInfo;
	}
}
