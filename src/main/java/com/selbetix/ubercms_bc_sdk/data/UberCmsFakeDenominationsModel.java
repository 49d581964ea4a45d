/*
 * Per-denomination counts for seven note values from 2000 down to 10, held as boxed Integers. An
 * unset field stays null, and Gson by default leaves null fields out of its JSON. So only the
 * denominations that were set get sent, unlike UberCmsDenominationsModel, which sends every count.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsFakeDenominationsModel implements Serializable {

    /**
     * Boxed: passing null to the setter clears a count back to unset.
     */
    private Integer denominations2000;
    private Integer denominations500;
    private Integer denominations200;
    private Integer denominations100;
    private Integer denominations50;
    private Integer denominations20;
    private Integer denominations10;

    public void setDenominations2000(Integer denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public void setDenominations500(Integer denominations500) {
        this.denominations500 = denominations500;
    }

    public void setDenominations200(Integer denominations200) {
        this.denominations200 = denominations200;
    }

    public void setDenominations100(Integer denominations100) {
        this.denominations100 = denominations100;
    }

    public void setDenominations50(Integer denominations50) {
        this.denominations50 = denominations50;
    }

    public void setDenominations20(Integer denominations20) {
        this.denominations20 = denominations20;
    }

    public void setDenominations10(Integer denominations10) {
        this.denominations10 = denominations10;
    }
}
