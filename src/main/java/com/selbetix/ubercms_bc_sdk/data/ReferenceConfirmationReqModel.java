/*
 * Write-only request pairing a reference id and transaction id with a mobile number, an
 * UberCmsDenominationsModel and two lists of note strings.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;
import java.util.List;

public class ReferenceConfirmationReqModel implements Serializable {

    private String mobileNumber;
    private UberCmsDenominationsModel denominations;
    private List<String> mutilatedNotesList;
    private List<String> fakeNotesList;
    private String eldevexTransactionId;
    private String referenceId;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setDenominations(UberCmsDenominationsModel denominations) {
        this.denominations = denominations;
    }

    /**
     * Both list setters keep the caller's list object, not a copy, so edits to it after the call
     * change this request; a null list stays null.
     */
    public void setMutilatedNotesList(List<String> mutilatedNotesList) {
        this.mutilatedNotesList = mutilatedNotesList;
    }

    public void setFakeNotesList(List<String> fakeNotesList) {
        this.fakeNotesList = fakeNotesList;
    }

    public void setEldevexTransactionId(String eldevexTransactionId) {
        this.eldevexTransactionId = eldevexTransactionId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
