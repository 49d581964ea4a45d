/*
 * Carries a card-read request's fallback flag, amount as text, timeout and transaction type, which
 * can be read through getters only; nothing in this class assigns them.
 */
package com.dorvafen.model;

public class CardReadRequest {
    private boolean allowFallback;
    private String amount;
    private int timeout;
    private int transactionType;

    public boolean getAllowFallback() {
        return allowFallback;
    }

    public String getAmount() {
        return amount;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTransactionType() {
        return transactionType;
    }
}
