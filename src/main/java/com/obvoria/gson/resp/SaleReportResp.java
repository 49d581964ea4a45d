/*
 * Uses StatusCode/StatusMessage naming rather than Status/StatusMsg, and reads its Data array as a
 * list of SalesReportInfo rows.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaleReportResp implements Serializable
{
	@SerializedName("StatusCode")
	public String StatusCode;
	@SerializedName("StatusMessage")
	public String StatusMessage;
	@SerializedName("Data")
	public List<SalesReportInfo> listSalesReportInfo;
}
