/*
 * One row of BC transaction history, read-only and filled by reflective JSON parsing. Missing keys
 * leave txnAmount at 0.0, status at false and type at 0, while the strings stay null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsBcHistoryResponseModel implements Serializable {

    /**
     * Gson matches keys to field names exactly, so only a key spelled transcationTimestamp fills
     * this.
     */
    private String transcationTimestamp;
    private double txnAmount;
    private boolean status;
    private String fpTxnId;
    private String txnStatus;
    private String remarks;
    private String agentLoginId;
    private String bcLoginId;
    private String referenceId;
    private String bcMobileNumber;
    private int type;

    public String getTranscationTimestamp() {
        return transcationTimestamp;
    }

    public double getTxnAmount() {
        return txnAmount;
    }

    public boolean isStatus() {
        return status;
    }

    public String getFpTxnId() {
        return fpTxnId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getBcMobileNumber() {
        return bcMobileNumber;
    }

    public int getType() {
        return type;
    }
}
