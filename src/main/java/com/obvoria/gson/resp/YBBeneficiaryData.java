/*
 * Holds one beneficiary's bank and contact details as strings, plus two verification flags as
 * booleans.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBBeneficiaryData implements Serializable
{
	@SerializedName("BENE_ID")
	public String BENE_ID;
	@SerializedName("BENE_BANKNAME")
	public String BENE_BANKNAME;
	@SerializedName("BENE_NAME")
	public String BENE_NAME;
	@SerializedName("BENE_MOBILENO")
	public String BENE_MOBILENO;
	@SerializedName("BENE_NICKNAME")
	public String BENE_NICKNAME;
	@SerializedName("BANKIFSC_CODE")
	public String BANKIFSC_CODE;
	@SerializedName("BANK_ACCOUNTNO")
	public String BANK_ACCOUNTNO;
	/**
	 * A missing key leaves false, so an absent flag cannot be told apart from an unverified one.
	 */
	@SerializedName("IS_BENEVERIFIED")
	public boolean IS_BENEVERIFIED;
	@SerializedName("BENE_OTP_VERIFIED")
	public boolean BENE_OTP_VERIFIED;
}
