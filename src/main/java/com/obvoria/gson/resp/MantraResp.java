/*
 * Mirrors a JSON object whose single PidData member nests the Resp, DeviceInfo, Skey and Data
 * objects plus an Hmac string; Gson fills each inner class in that tree from the key named in its
 * annotation.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MantraResp implements Serializable
{
	@SerializedName("PidData")
	public PidDataInfo pidDataInfo;

	/**
	 * Every nested type here is a non-static inner class, so each instance carries a hidden
	 * reference to an enclosing MantraResp, and Java serialization of one also writes that
	 * enclosing object.
	 */
	public class PidDataInfo implements Serializable
	{
		@SerializedName("Resp")
		public RespInfo respInfo;
		@SerializedName("DeviceInfo")
		public DeviceInfo deviceInfo;
		@SerializedName("Skey")
		public SkeyInfo skeyInfo;
		@SerializedName("Hmac")
		public String Hmac;
		@SerializedName("Data")
		public DataInfo dataInfo;
	}

	public class RespInfo implements Serializable
	{
		/**
		 * errCode is the only primitive in the tree, so a missing or null key leaves it at 0, the
		 * same value a reported zero would give.
		 */
		@SerializedName("errCode")
		public int errCode;
		@SerializedName("errInfo")
		public String errInfo;
		/**
		 * The counts, types and score are strings, so any comparison or arithmetic needs a parse
		 * by the caller.
		 */
		@SerializedName("fCount")
		public String fCount;
		@SerializedName("fType")
		public String fType;
		@SerializedName("iCount")
		public String iCount;
		@SerializedName("iType")
		public String iType;
		@SerializedName("pCount")
		public String pCount;
		@SerializedName("pType")
		public String pType;
		@SerializedName("nmPoints")
		public String nmPoints;
		@SerializedName("qScore")
		public String qScore;
	}

	public class DeviceInfo implements Serializable
	{
		@SerializedName("rdsId")
		public String rdsId;
		@SerializedName("rdsVer")
		public String rdsVer;
		@SerializedName("dpId")
		public String dpId;
		@SerializedName("dc")
		public String dc;
		@SerializedName("mi")
		public String mi;
		@SerializedName("mc")
		public String mc;
	}

	public class SkeyInfo implements Serializable
	{
		@SerializedName("ci")
		public String ci;
		@SerializedName("content")
		public String content;
	}

	public class DataInfo implements Serializable
	{
		@SerializedName("type")
		public String type;
		@SerializedName("content")
		public String content;
	}
}
