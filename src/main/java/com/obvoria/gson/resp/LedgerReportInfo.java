package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ledger report row. Amounts and the date are kept as raw strings; the side of a move that
 * did not happen comes as "0.0".
 */
public class LedgerReportInfo implements Serializable
{
	@SerializedName("Particulars")
	public String Particulars;
	@SerializedName("createddatetime")
	public String createddatetime;
	/**
	 * The unused side is "0.0", so comparing the text with "0" misses it; parse before testing for
	 * zero.
	 */
	@SerializedName("Credit")
	public String Credit;
	@SerializedName("Debit")
	public String Debit;
	@SerializedName("RunningBalance")
	public String RunningBalance;
	@SerializedName("PNR")
	public String PNR;
	@SerializedName("UID")
	public String UID;
}
