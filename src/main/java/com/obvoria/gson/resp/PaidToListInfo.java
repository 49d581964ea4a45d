/*
 * Holds the single PaidTo string of one PaidToListResp entry.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidToListInfo implements Serializable
{
	@SerializedName("PaidTo")
	public String PaidTo;
}
