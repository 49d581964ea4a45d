/*
 * Gson model for a balance enquiry or withdrawal reply. The top-level "Response" JSON array maps
 * to a list of entries, and each entry keeps every value as a String, so amounts such as
 * BalanceAmount and dates such as TransactionDate stay as the text the server sent and callers
 * must parse them. Each @SerializedName ties a field to its JSON key, keeping the key's exact
 * spelling and case.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayBalEnqWithdrawalResp implements Serializable {

    @SerializedName(value = "Response")
    public List<BalEnquiryInfo> Response;

    public class BalEnquiryInfo implements Serializable{

        @SerializedName(value = "BCName")
        public String BCName;
        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        @SerializedName(value = "Responsedescription")
        public String Responsedescription;
        @SerializedName(value = "BalanceAmount")
        public String BalanceAmount;
        @SerializedName(value = "TransactionDate")
        public String TransactionDate;
        @SerializedName(value = "Message")
        public String Message;
        @SerializedName(value = "BankName")
        public String BankName;
        @SerializedName(value = "AccountType")
        public String AccountType;

        @SerializedName(value = "TerminalID")
        public String TerminalID;
        @SerializedName(value = "Stan")
        public String Stan;
        @SerializedName(value = "ClientTransactionID")
        public String ClientTransactionID;
        /**
         * The key is spelled exactly as the server sends it; changing the annotation value would
         * leave this field null after parsing.
         */
        @SerializedName(value = "transactionrefrencenumber")
        public String transactionrefrencenumber;
        @SerializedName(value = "Aadharnumber")
        public String Aadharnumber;
        @SerializedName(value = "MobileNumber")
        public String MobileNumber;
        @SerializedName(value = "UIDAIAuthenticationCode")
        public String UIDAIAuthenticationCode;

    }
}
