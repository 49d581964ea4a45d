/*
 * Keeps the host's last answer in one shared instance that getInstance creates on its first call.
 * Each setter overwrites only its own field and nothing here clears the others, so a field the
 * latest answer did not set still holds the earlier value.
 */
package com.ralvario.finosdk.models;

/**
 * What the payment host last answered (display message, code, client reference and the client
 * response to hand back to the calling app).
 */
public class ResponseDetails {

    private String displayMessage;
    private String responseCode;
    private String clientRefId;
    private String clientResponse;

    private static ResponseDetails instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ResponseDetails getInstance() {
        if (instance == null) {
            instance = new ResponseDetails();
        }
        return instance;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public String getClientResponse() {
        return clientResponse;
    }

    public void setClientResponse(String clientResponse) {
        this.clientResponse = clientResponse;
    }
}
