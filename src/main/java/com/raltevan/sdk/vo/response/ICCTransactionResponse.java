package com.raltevan.sdk.vo.response;

/**
 * A card transaction's reply: the host's code and message plus the reference number used to look
 * the transaction up again.
 */
public class ICCTransactionResponse extends Response {

    private String referenceNumber;
    private boolean signatureRequired;

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }
}
