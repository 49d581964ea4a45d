/*
 * Describes one element of the responseData list in OperatorResp.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatorInfo implements Serializable
{
	@SerializedName("OperatorId")
	public String OperatorId;
	@SerializedName("OperatorName")
	public String OperatorName;
	@SerializedName("OperatorImage")
	public String OperatorImage;
	@SerializedName("OperatorSearch")
	public String OperatorSearch;

	public boolean isSelected = false;
}
