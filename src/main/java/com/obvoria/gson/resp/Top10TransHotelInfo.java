/*
 * Holds one hotel booking record from a responseData list; all twenty-two keys, including ids,
 * check-in and check-out, passport and price fields, are kept as raw strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Top10TransHotelInfo implements Serializable
{
	@SerializedName("BookingDetailId")
	public String BookingDetailId;
	@SerializedName("BookingId")
	public String BookingId;
	/**
	 * Gson matches keys case-sensitively, so "KCode" here will not pick up a "Kcode" key as
	 * spelled in LogoutResp, MerchantListResp and SalesReportInfo.
	 */
	@SerializedName("KCode")
	public String KCode;
	@SerializedName("OrderId")
	public String OrderId;
	@SerializedName("BookingStatus")
	public String BookingStatus;
	@SerializedName("Bookingdone")
	public String Bookingdone;
	/**
	 * IsCancelled is a String rather than a boolean, so callers compare its text, and a missing
	 * key gives null rather than false.
	 */
	@SerializedName("IsCancelled")
	public String IsCancelled;
	@SerializedName("CheckIn")
	public String CheckIn;
	@SerializedName("CheckOut")
	public String CheckOut;
	@SerializedName("SessionId")
	public String SessionId;
	@SerializedName("HotelName")
	public String HotelName;
	@SerializedName("ConfirmationNo")
	public String ConfirmationNo;
	@SerializedName("FirstName")
	public String FirstName;
	@SerializedName("Rooms")
	public String Rooms;
	@SerializedName("PassportNo")
	public String PassportNo;
	@SerializedName("PassportExpiryDate")
	public String PassportExpiryDate;
	@SerializedName("PassportIssueDate")
	public String PassportIssueDate;
	@SerializedName("EmailId")
	public String EmailId;
	@SerializedName("Mobile")
	public String Mobile;
	@SerializedName("PublishPrice")
	public String PublishPrice;
	@SerializedName("OfferPrice")
	public String OfferPrice;
	@SerializedName("CreatedDateTime")
	public String CreatedDateTime;
}
