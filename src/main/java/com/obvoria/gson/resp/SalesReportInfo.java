/*
 * Holds one sales-report row, with prices, TDS and the timestamp all kept as unparsed strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesReportInfo implements Serializable
{
	@SerializedName("OrderID")
	public String OrderID;
	@SerializedName("Details")
	public String Details;
	@SerializedName("Product")
	public String Product;
	@SerializedName("OfferPrice")
	public String OfferPrice;
	/**
	 * The key here is "PublishedPrice", while Top10TransBusInfo and Top10TransHotelInfo use
	 * "PublishPrice"; each class must keep its own spelling to be matched.
	 */
	@SerializedName("PublishedPrice")
	public String PublishedPrice;
	@SerializedName("TDS")
	public String TDS;
	@SerializedName("PNR")
	public String PNR;
	@SerializedName("createddatetime")
	public String createddatetime;
	@SerializedName("Status")
	public String Status;
	@SerializedName("Kcode")
	public String Kcode;
}
