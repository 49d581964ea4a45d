/*
 * Binds a StatusCode/StatusMessage/Kcode envelope whose Data array becomes a list of MerchantID
 * and ProductName pairs.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MerchantListResp implements Serializable
{
	@SerializedName("StatusCode")
	public String StatusCode;
	@SerializedName("StatusMessage")
	public String StatusMessage;
	@SerializedName("Kcode")
	public String Kcode;
	/**
	 * Stays null when the reply has no Data key, so callers must check before iterating.
	 */
	@SerializedName("Data")
	public List<MerchantListInfo> listMerchantInfo = null;

	public class MerchantListInfo implements Serializable
	{
		@SerializedName("MerchantID")
		public String MerchantID;
		@SerializedName("ProductName")
		public String ProductName;
	}
}
