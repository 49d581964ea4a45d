/*
 * Wraps Status, StatusMsg and a responseData array whose elements become ProblemListInfo entries,
 * or null if the key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProblemListResp implements Serializable
{
	@SerializedName("Status")
	public String Status;
	@SerializedName("StatusMsg")
	public String StatusMsg;
	@SerializedName("responseData")
	public List<ProblemListInfo> listProblemInfo;
}
