/*
 * One pending request row (name, referenceId, appointment and request times, amount, activeFlag),
 * filled only by reflective parsing. A missing activeFlag reads as 0.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsBcPedingReqResponseModel implements Serializable {

    private String name;
    private String referenceId;
    private String appointmentTime;
    private String message;
    private String mobileNumber;
    private String requestedTimestamp;
    /**
     * Boxed, so a missing amount stays null; Utils.getFormattedPrice(Double) turns that null into
     * 0.0, shown as "0.00".
     */
    private Double amount;
    private int activeFlag;

    public String getName() {
        return name;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getMessage() {
        return message;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRequestedTimestamp() {
        return requestedTimestamp;
    }

    public Double getAmount() {
        return amount;
    }

    public int getActiveFlag() {
        return activeFlag;
    }
}
