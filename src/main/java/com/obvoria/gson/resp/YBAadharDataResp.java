/*
 * Reads a Response array whose elements pair a ResponseCode string with a ResponseMessage object
 * parsed as YBAadharDataInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBAadharDataResp implements Serializable
{
	/**
	 * May be null when the key is absent, or empty, so callers must check both before indexing.
	 */
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		@SerializedName("ResponseMessage")
		public YBAadharDataInfo ybResponseMsg;
	}
}
