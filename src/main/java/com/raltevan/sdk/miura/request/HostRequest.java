package com.raltevan.sdk.miura.request;

import java.io.Serializable;

/**
 * What the card reader hands over for the host.
 */
public class HostRequest implements Serializable {

    /**
     * Kept as text as it is handed over; no value is checked here.
     */
    private String isFallbackTransaction;

    public String getIsFallbackTransaction() {
        return isFallbackTransaction;
    }

    public void setIsFallbackTransaction(String isFallbackTransaction) {
        this.isFallbackTransaction = isFallbackTransaction;
    }
}
