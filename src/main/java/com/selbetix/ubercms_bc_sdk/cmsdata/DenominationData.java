package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * The same denomination row as data.DenominationData, under the package some screens import.
 */
public class DenominationData extends com.selbetix.ubercms_bc_sdk.data.DenominationData {

    public DenominationData() {
    }

    /**
     * Passes all three values to the parent; this subclass adds no fields.
     */
    public DenominationData(String denomination, int count, double total) {
        super(denomination, count, total);
    }
}
