/*
 * Payload of a validate reply: a flag, customer name, drop amount, referenceId, transaction id and
 * mobile number, with getters only.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsValidateResponseModel implements Serializable {

    private int showDenominationsFlag;
    private String name;
    /**
     * A boxed value that is null when the key is missing; Utils.getFormattedPrice2(Double) shows
     * that as "0".
     */
    private Double dropAmount;
    private String referenceId;
    /**
     * This key is cased eldeVexTransactionId, while the OTP request's field is
     * eldevexTransactionId. Gson matching is case-sensitive, so the value must be copied across
     * through the getter.
     */
    private String eldeVexTransactionId;
    private String mobileNumber;

    public int getShowDenominationsFlag() {
        return showDenominationsFlag;
    }

    public String getName() {
        return name;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getEldeVexTransactionId() {
        return eldeVexTransactionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
