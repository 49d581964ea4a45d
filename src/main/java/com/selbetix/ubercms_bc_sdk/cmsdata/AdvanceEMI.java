/*
 * Read-only pair of an EMI value and its pay month, both kept as text.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AdvanceEMI implements Serializable {

    private String emi;
    private String paymonth;

    public String getEmi() {
        return emi;
    }

    public String getPaymonth() {
        return paymonth;
    }
}
