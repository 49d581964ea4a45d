/*
 * Holds a RESP_MSG/RESPONSE/RESP_CODE result plus a DATA object read into the inner YBAadharValue,
 * whose twenty string fields carry identity, contact and address details.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBAadharDataInfo implements Serializable
{
	@SerializedName("RESP_MSG")
	public String RESP_MSG;
	@SerializedName("RESPONSE")
	public String RESPONSE;
	/**
	 * A missing or null RESP_CODE leaves 0, since the field is a primitive int.
	 */
	@SerializedName("RESP_CODE")
	public int RESP_CODE;
	@SerializedName("DATA")
	public YBAadharValue ybAadharData;

	/**
	 * As a non-static inner class, each YBAadharValue holds a hidden reference to an enclosing
	 * YBAadharDataInfo, and Java serialization of it writes that object too.
	 */
	public class YBAadharValue implements Serializable
	{
		@SerializedName("AadhaarName")
		public String AadhaarName;
		@SerializedName("AadhaarNo")
		public String AadhaarNo;
		@SerializedName("Gender")
		public String Gender;
		/**
		 * DOB is kept as text, so its format is not checked when Gson reads it.
		 */
		@SerializedName("DOB")
		public String DOB;
		@SerializedName("Email")
		public String Email;
		@SerializedName("Phone")
		public String Phone;
		@SerializedName("ReqRefNum")
		public String ReqRefNum;
		@SerializedName("HouseNo")
		public String HouseNo;
		@SerializedName("Street")
		public String Street;
		@SerializedName("Location")
		public String Location;
		@SerializedName("LandMark")
		public String LandMark;
		@SerializedName("City")
		public String City;
		@SerializedName("District")
		public String District;
		@SerializedName("SubDistrict")
		public String SubDistrict;
		@SerializedName("State")
		public String State;
		@SerializedName("PinCode")
		public String PinCode;
		@SerializedName("PostOffice")
		public String PostOffice;
		@SerializedName("AadhaarPhoto")
		public String AadhaarPhoto;
		@SerializedName("AADHAR_VERIFICATIONCODE")
		public String AADHAR_VERIFICATIONCODE;
		@SerializedName("ContactPerson")
		public String ContactPerson;
	}
}
