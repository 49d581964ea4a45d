/*
 * Wraps Status, StatusMsg and a responseData array of PaidToListInfo elements; the list is null if
 * the key is missing.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaidToListResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("responseData")
	public List<PaidToListInfo> listPaidToListInfo;
}
