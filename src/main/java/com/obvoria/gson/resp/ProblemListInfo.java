/*
 * One ProblemListResp entry: an id and text read from JSON, plus two flags.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProblemListInfo implements Serializable
{
	@SerializedName("ProblemId")
	public String ProblemId;
	@SerializedName("Problem")
	public String Problem;

	public boolean isSelected = false;
	public boolean isLastSelected = false;
}
