/*
 * Wraps an availability-check reply in an envelope: a success flag, a message, a numeric status
 * code and the decoded CheckAvailabilityDecryptedResponse under "data". Gson can use the
 * no-argument constructor here. Keys missing from the JSON leave status false, statusCode 0, and
 * message and data null, so isStatus returns false for a reply lacking "status".
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.google.gson.annotations.SerializedName;

public class CheckAvailabilityGeneralResponse {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private CheckAvailabilityDecryptedResponse data;
    @SerializedName("statusCode")
    private long statusCode;

    public CheckAvailabilityGeneralResponse() {
    }

    public CheckAvailabilityGeneralResponse(boolean status, String message, CheckAvailabilityDecryptedResponse data, long statusCode) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.statusCode = statusCode;
    }

    public CheckAvailabilityDecryptedResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(CheckAvailabilityDecryptedResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Nests data's own toString, so the whole decoded payload appears inside this single line.
     */
    @Override
    public String toString() {
        return "CheckAvailabilityGeneralResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", statusCode=" + statusCode +
                '}';
    }
}
