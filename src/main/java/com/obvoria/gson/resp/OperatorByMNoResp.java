/*
 * Carries a Status/StatusMsg pair and the CircleCode and OperatorCode strings from one reply, each
 * read by Gson through its exact key name.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatorByMNoResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("CircleCode")
	public String CircleCode;
	@SerializedName("OperatorCode")
	public String OperatorCode;
}
