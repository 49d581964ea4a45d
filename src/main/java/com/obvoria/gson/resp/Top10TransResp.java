/*
 * Wraps Status, StatusMsg and a responseData array whose elements become Top10TransInfo rows.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Top10TransResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("responseData")
	public List<Top10TransInfo> listTop10TransInfo;
}
