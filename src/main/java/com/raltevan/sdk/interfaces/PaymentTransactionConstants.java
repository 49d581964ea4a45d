package com.raltevan.sdk.interfaces;

/**
 * Handler message codes the payment SDK posts to its caller.
 */
public interface PaymentTransactionConstants {

    int TRANSACTION_FAILED = -1;
    int TRANSACTION_DETAILS_FAILED = 1019;
}
