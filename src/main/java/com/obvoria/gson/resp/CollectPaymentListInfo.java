/*
 * Gson model for one row of a payment list, carrying agency, bank, branch, amount, mode, slip,
 * remarks and identifiers as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectPaymentListInfo implements Serializable {

    @SerializedName("AgencyName")
    public String AgencyName;

    /**
     * Amount and Datetime are plain strings: a numeric JSON amount such as 1500 is kept as the
     * text "1500", and no date parsing happens.
     */
    @SerializedName("Amount")
    public String Amount;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BranchCode")
    public String BranchCode;

    @SerializedName("Datetime")
    public String Datetime;

    @SerializedName("Kcode")
    public String Kcode;

    @SerializedName("Mode")
    public String Mode;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("Slip")
    public String Slip;

    @SerializedName("TransactionID")
    public String TransactionID;

    @SerializedName("UID")
    public String UID;

}
