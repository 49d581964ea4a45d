/*
 * Binds the ResponseMessage object of YBTransStatusResp: a DATA array of YBTransStatusData rows
 * plus status text, code and message.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBTransStatusInfo implements Serializable {

    @SerializedName("DATA")
    public List<YBTransStatusData> ybTransStatusData;

    @SerializedName("RESPONSE")
    public String RESPONSE;

    /**
     * Declared as a String, unlike the int RESP_CODE in YBResponseMsg, so comparisons here are on
     * text. Gson still reads a JSON number into it as its digits.
     */
    @SerializedName("RESP_CODE")
    public String RESP_CODE;

    @SerializedName("RESP_MSG")
    public String RESP_MSG;


    public class YBTransStatusData implements Serializable {

        @SerializedName("REQUEST_REFERENCE_NO")
        public String REQUEST_REFERENCE_NO;

        @SerializedName("BANK_REFERENCE_NO")
        public String BANK_REFERENCE_NO;

        /**
         * The amount and, below, the transaction date are kept as raw strings.
         */
        @SerializedName("TRANSFER_AMOUNT")
        public String TRANSFER_AMOUNT;

        @SerializedName("CUSTOMER_MOBILE")
        public String CUSTOMER_MOBILE;

        @SerializedName("TRANSACTION_DATE")
        public String TRANSACTION_DATE;

        @SerializedName("TRANSACTION_STATUS")
        public String TRANSACTION_STATUS;

        @SerializedName("TRANSACTION_STATUSMESSAGE")
        public String TRANSACTION_STATUSMESSAGE;

    }
}
