/*
 * Holds the bank details Gson reads from the data block of a bank verification reply; every JSON
 * value, including the status and availability flags, is kept as text.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTBankInfo implements Serializable
{
    @SerializedName("bank")
    public String bank;

    @SerializedName("code")
    public String code;

    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("branch")
    public String branch;

    @SerializedName("name")
    public String name;

    @SerializedName("ifsc_status")
    public String ifsc_status;

    @SerializedName("isverificationavailable")
    public String isverificationavailable;

    @SerializedName("available_channels")
    public String available_channels;
}
