/*
 * Read-only SAP code, employee name and mobile number from the Mahindra lookup.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class MahindraEmpDetailModel implements Serializable {

    private String sapCode;
    private String employeeName;
    private String mobileNumber;

    public String getSapCode() {
        return sapCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
