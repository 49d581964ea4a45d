/*
 * Holds one recharge transaction row, including amount, operator, complaint and commission fields,
 * with every value kept as a string, even the yes/no style ones.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Top10TransInfo implements Serializable
{
	@SerializedName("Number")
	public String Number;
	@SerializedName("Amount")
	public String Amount;
	@SerializedName("RechargeDetailId")
	public String RechargeDetailId;
	@SerializedName("OperatorId")
	public String OperatorId;
	@SerializedName("CircleId")
	public String CircleId;
	/**
	 * IsComplainRaised, IsComplainResolved and TransactionDone are strings, so any check is a text
	 * comparison, and a missing key yields null, not false.
	 */
	@SerializedName("IsComplainRaised")
	public String IsComplainRaised;
	@SerializedName("TransactionDone")
	public String TransactionDone;
	@SerializedName("TransId")
	public String TransId;
	@SerializedName("OrderId")
	public String OrderId;
	@SerializedName("ResponseMsg")
	public String ResponseMsg;
	@SerializedName("ProviderCode")
	public String ProviderCode;
	@SerializedName("RechargeLog")
	public String RechargeLog;
	@SerializedName("ServiceType")
	public String ServiceType;
	@SerializedName("OperatorName")
	public String OperatorName;
	@SerializedName("CreatedDateTime")
	public String CreatedDateTime;
	@SerializedName("DepartmentId")
	public String DepartmentId;
	/**
	 * Uses the same case-sensitive "KCode" spelling as Top10TransHotelInfo, unlike the "Kcode"
	 * spelling in the status-code replies.
	 */
	@SerializedName("KCode")
	public String KCode;
	@SerializedName("ComplainStatus")
	public String ComplainStatus;
	@SerializedName("IsComplainResolved")
	public String IsComplainResolved;
	@SerializedName("ComplainComment")
	public String ComplainComment;
	@SerializedName("ComplainResolvedComment")
	public String ComplainResolvedComment;
	@SerializedName("MCommissionEarned")
	public String MCommissionEarned;
}
