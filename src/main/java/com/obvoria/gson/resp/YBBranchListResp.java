/*
 * Reads a Response array whose elements carry a ResponseCode and a ResponseMessage array of branch
 * entries, each a DataTextField/DataValueField pair.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBBranchListResp implements Serializable
{
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		@SerializedName("ResponseMessage")
		public List<BranchInfo> listBranchInfo;

		/**
		 * BranchInfo sits two inner-class levels deep, so each instance keeps a hidden reference
		 * to its ResponseInfo, which in turn references a YBBranchListResp.
		 */
		public class BranchInfo implements Serializable
		{
			@SerializedName("DataTextField")
			public String DataTextField;
			@SerializedName("DataValueField")
			public String DataValueField;
		}
	}
}
