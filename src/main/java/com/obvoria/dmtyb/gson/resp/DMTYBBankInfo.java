/*
 * Gson model of one bank/branch record, keyed by IFSC, with every value, including channels and
 * the verification flag, kept as a String.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBBankInfo implements Serializable {
    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("branch")
    public String branch;

    @SerializedName("bank")
    public String bank;

    @SerializedName("available_channels")
    public String available_channels;

    @SerializedName("ifsc_status")
    public String ifsc_status;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    /**
     * A String flag, not a boolean, so callers compare text.
     */
    @SerializedName("isverificationavailable")
    public String isverificationavailable;

}
