/*
 * Read-only amount as a primitive double, so it reads 0.0 when unset.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CollectCashResponseModel implements Serializable {

    private double amount;

    public double getAmount() {
        return amount;
    }
}
