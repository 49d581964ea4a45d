/*
 * Reads a Response array whose ResponseInfo elements each carry a ResponseCode and a
 * ResponseMessage array of bank names.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBBankListResp implements Serializable
{
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		/**
		 * Here ResponseMessage must be an array; in YBAadharDataResp the same key is a single
		 * object, so each class fits only one reply shape.
		 */
		@SerializedName("ResponseMessage")
		public List<BankInfo> listBankInfo;

		public class BankInfo implements Serializable
		{
			@SerializedName("Name")
			public String Name;
		}
	}
}
