/*
 * Read-only employee name and mobile number returned by the Amul lookup.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AmulDetailsModel implements Serializable {

    private String mobileNumber;
    private String employeeName;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
