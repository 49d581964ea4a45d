package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * Where a transaction comes from (the host's transaction source given at login).
 */
public class Source implements Serializable {

    /**
     * The transaction source the host gave at login.
     */
    private String txnSource;

    public String getTxnSource() {
        return txnSource;
    }

    public void setTxnSource(String txnSource) {
        this.txnSource = txnSource;
    }
}
