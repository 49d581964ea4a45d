/*
 * Wraps Status, StatusMsg and a responseData array whose elements become Top10TransHotelInfo
 * records; the list is null when that key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Top10TransHotelResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("responseData")
	public List<Top10TransHotelInfo> listTop10TransHotelInfo;
}
