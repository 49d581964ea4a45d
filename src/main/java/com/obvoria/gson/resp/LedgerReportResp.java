package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Ledger report response, in the same "StatusCode" and "Data" shape as the sales report.
 */
public class LedgerReportResp implements Serializable
{
	/**
	 * StatusCode is text; a numeric code in the reply still reads as its string.
	 */
	@SerializedName("StatusCode")
	public String StatusCode;
	@SerializedName("StatusMessage")
	public String StatusMessage;
	@SerializedName("Data")
	public List<LedgerReportInfo> listLedgerReportInfo;
}
