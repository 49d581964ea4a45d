/*
 * Holds one bpId/bpName entry with its address, contact number, location, landmark, time and prime
 * values, each a string copied from the JSON key of the same name.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimesInfo implements Serializable
{
	@SerializedName("bpId")
	public String bpId;
	@SerializedName("bpName")
	public String bpName;
	@SerializedName("address")
	public String address;
	@SerializedName("contactNumber")
	public String contactNumber;
	@SerializedName("location")
	public String location;
	@SerializedName("landmark")
	public String landmark;
	@SerializedName("time")
	public String time;
	@SerializedName("prime")
	public String prime;
}
