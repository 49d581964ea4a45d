package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reference-number reply entry: the code, the message and the transaction id the reader
 * transaction is started with.
 */
public class MATMICICIGetRefNoInfo extends MATMICICITokenInfo {

    /**
     * This is null when the reply omits it. The caller requires it to be non-empty before starting
     * the reader.
     */
    @SerializedName("TransactionID")
    @Expose
    private String transactionID;

    public String getTransactionID() {
        return transactionID;
    }
}
