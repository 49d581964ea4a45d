package com.raltevan.sdk.vo.response;

/**
 * The host's reply to an EMI transaction.
 */
public class EMITransactionResponse extends Response {
}
