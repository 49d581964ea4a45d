/*
 * Holds one transaction history row as parsed by Gson: receipt, biller and order identifiers,
 * transaction and bill dates, status, total amount, payee name and mobile number, and biller
 * category and name. Every field is a String, so dates and amounts keep the server's text form and
 * must be parsed by the caller.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBPSTransHistoryInfo implements Serializable{


    @SerializedName("ReceiptID")
    public String ReceiptID;

    @SerializedName("BillerID")
    public String BillerID;

    @SerializedName("OrderNo")
    public String OrderNo;

    @SerializedName("TransactionDate")
    public String TransactionDate;

    @SerializedName("BillDate")
    public String BillDate;

    @SerializedName("TransactionStatus")
    public String TransactionStatus;

    @SerializedName("TotalAmount")
    public String TotalAmount;

    @SerializedName("PayeeName")
    public String PayeeName;

    @SerializedName("PayeeMobileNumber")
    public String PayeeMobileNumber;

    @SerializedName("BillerCategory")
    public String BillerCategory;

    @SerializedName("BillerName")
    public String BillerName;

    @SerializedName("IsAdhoc")
    public String IsAdhoc;
}
