/*
 * Read-only employee details in which every field, amount and loanDate included, is a String;
 * numeric or date use needs parsing by the caller, and an unfilled field is null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class HeroEmpDetailModel implements Serializable {

    private String amount;
    private String mobileNumber;
    private String employeeName;
    private String sapCode;
    private String emailId;
    private String loanDate;

    public String getAmount() {
        return amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getSapCode() {
        return sapCode;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getLoanDate() {
        return loanDate;
    }
}
