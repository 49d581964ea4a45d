/*
 * Holds the RESP_MSG, RESPONSE and RESP_CODE result of one reply; a missing RESP_CODE reads as 0.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBConfirmEKYCInfo implements Serializable
{
	@SerializedName("RESP_MSG")
	public String RESP_MSG;
	@SerializedName("RESPONSE")
	public String RESPONSE;
	@SerializedName("RESP_CODE")
	public int RESP_CODE;
}
