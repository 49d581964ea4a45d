/*
 * Write-only request body: a confirmation flag, a referenceId and remarks. The int flag goes out
 * as 0 if never set, while unset strings stay null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsBcConfirmationRequestModel implements Serializable {

    private int confirmationFlag;
    private String referenceId;
    private String confirmationRemarks;

    public void setConfirmationFlag(int confirmationFlag) {
        this.confirmationFlag = confirmationFlag;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setConfirmationRemarks(String confirmationRemarks) {
        this.confirmationRemarks = confirmationRemarks;
    }
}
