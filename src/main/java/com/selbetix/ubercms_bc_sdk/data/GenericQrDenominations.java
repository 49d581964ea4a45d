/*
 * Write-only set of note counts, one int per denomination field, plus notesType and totalAmount.
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field makes earlier serialized copies unreadable.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class GenericQrDenominations implements Serializable {

    /**
     * Counts are ints defaulting to 0, so a count never set cannot be told apart from a count of
     * zero.
     */
    private int denominations1;
    private int notesType;
    private int denominations2;
    private int denominations5;
    private int denominations10;
    private int denominations20;
    private int denominations50;
    private int denominations100;
    private int denominations200;
    private int denominations500;
    private int denominations2000;
    /**
     * Stored as given; nothing here sums the counts, so the caller must compute it and keep it
     * consistent with them.
     */
    private double totalAmount;

    public void setDenominations1(int denominations1) {
        this.denominations1 = denominations1;
    }

    public void setNotesType(int notesType) {
        this.notesType = notesType;
    }

    public void setDenominations2(int denominations2) {
        this.denominations2 = denominations2;
    }

    public void setDenominations5(int denominations5) {
        this.denominations5 = denominations5;
    }

    public void setDenominations10(int denominations10) {
        this.denominations10 = denominations10;
    }

    public void setDenominations20(int denominations20) {
        this.denominations20 = denominations20;
    }

    public void setDenominations50(int denominations50) {
        this.denominations50 = denominations50;
    }

    public void setDenominations100(int denominations100) {
        this.denominations100 = denominations100;
    }

    public void setDenominations200(int denominations200) {
        this.denominations200 = denominations200;
    }

    public void setDenominations500(int denominations500) {
        this.denominations500 = denominations500;
    }

    public void setDenominations2000(int denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
