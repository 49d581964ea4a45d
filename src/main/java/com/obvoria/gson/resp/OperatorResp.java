/*
 * Wraps a Status/StatusMsg pair and a responseData array, and Gson turns each element of that
 * array into an OperatorInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OperatorResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("responseData")
	public List<OperatorInfo> listOperatorInfo;
}
