package com.raltevan.sdk.interfaces;

/**
 * Handler message codes the payment SDK posts to its caller.
 */
public interface PaymentTransactionConstants {

    /** A failure: a String, or the host's ICCTransactionResponse. */
    int TRANSACTION_FAILED = -1;
    /** A progress line for the status text (String). */
    int TRANSACTION_STATUS = -2;
    /** A sale approved / declined by the host (ICCTransactionResponse). */
    int TRANSACTION_APPROVED = 1001;
    /**
     * Any host response code other than "00", including a missing one, is posted as declined.
     */
    int TRANSACTION_DECLINED = 1002;
    /** A micro-ATM withdrawal or balance enquiry approved / declined by the host (ICCTransactionResponse). */
    int MICROATM_TRANSACTION_APPROVED = 1003;
    int MICROATM_TRANSACTION_DECLINED = 1004;
    /** The host's stored details of a transaction (List of ICCTransactionResponse). */
    int TRANSACTION_DETAILS = 1018;
    /**
     * The lookup failed, or the host returned an empty list (String).
     */
    int TRANSACTION_DETAILS_FAILED = 1019;
    /** The card reader could not be reached (String). */
    int DEVICE_CONNECTION_FAILED = 2050;
}
