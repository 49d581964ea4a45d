/*
 * Immutable record of a denomination string, its count and a total; the constructor stores the
 * total as given and never checks it against the count.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class DenominationData implements Serializable {

    private String denomination;
    private int count;
    private double total;

    /**
     * Leaves denomination null and count and total at zero.
     */
    public DenominationData() {
    }

    public DenominationData(String denomination, int count, double total) {
        this.denomination = denomination;
        this.count = count;
        this.total = total;
    }

    public String getDenomination() {
        return denomination;
    }

    public int getCount() {
        return count;
    }

    public double getTotal() {
        return total;
    }
}
