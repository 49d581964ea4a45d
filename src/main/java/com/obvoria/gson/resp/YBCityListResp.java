/*
 * Follows the same Response/ResponseCode/ResponseMessage layout as YBBankListResp, with the
 * message array read as city entries that each hold one Name string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBCityListResp implements Serializable
{
	@SerializedName("Response")
	public List<ResponseInfo> Response;

	public class ResponseInfo implements Serializable
	{
		@SerializedName("ResponseCode")
		public String ResponseCode;
		@SerializedName("ResponseMessage")
		public List<CityInfo> listCityInfo;

		public class CityInfo implements Serializable
		{
			@SerializedName("Name")
			public String Name;
		}
	}
}
