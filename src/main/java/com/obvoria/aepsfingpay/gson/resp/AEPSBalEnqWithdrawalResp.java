/*
 * Gson maps the "Response" array of a JSON reply into a list of BalEnquiryInfo records, and every
 * field in them is plain text taken from the key named in its annotation.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSBalEnqWithdrawalResp implements Serializable {
    @SerializedName("Response")
    public List<BalEnquiryInfo> Response;

    public class BalEnquiryInfo implements Serializable {
        /**
         * Held as a String, so any arithmetic or comparison on the balance must parse it first.
         */
        @SerializedName("BalanceAmount")
        public String BalanceAmount;

        @SerializedName("TerminalID")
        public String TerminalID;
        @SerializedName("BCName")
        public String BCName;
        @SerializedName("MobileNumber")
        public String MobileNumber;
        @SerializedName("Aadharnumber")
        public String Aadharnumber;

        /**
         * Gson matches keys case-sensitively, so this lower-case spelling must stay exactly as
         * written for the field to be filled.
         */
        @SerializedName("transactionrefrencenumber")
        public String transactionrefrencenumber;
        @SerializedName("UIDAIAuthenticationCode")
        public String UIDAIAuthenticationCode;

        @SerializedName("BankName")
        public String BankName;
        @SerializedName("AccountType")
        public String AccountType;

        @SerializedName("Message")
        public String Message;
        @SerializedName("ClientTransactionID")
        public String ClientTransactionID;
        @SerializedName("Stan")
        public String Stan;
        @SerializedName("TransactionStatus")
        public String TransactionStatus;
        /**
         * Kept as text as received; no date parsing happens here.
         */
        @SerializedName("TransactionDate")
        public String TransactionDate;
        @SerializedName("ResponseCode")
        public String ResponseCode;

    }
}
