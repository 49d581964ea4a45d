/*
 * Row for one Samasta center client: name, client id, loan series, total amount, a user-entered
 * amount and a checked flag. Only userAmt and checked can be changed by callers.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaCenterData implements Serializable {

    /**
     * userAmt can be overwritten while totalAmount is read-only, so both strings must be parsed to
     * compare them.
     */
    private String userAmt;
    private String totalAmount;
    private String name;
    private String loanSeries;
    /**
     * checked has a setter but no getter, so it is read only through serialization or reflection.
     */
    private boolean checked;
    private String clientId;

    public String getUserAmt() {
        return userAmt;
    }

    public void setUserAmt(String userAmt) {
        this.userAmt = userAmt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getName() {
        return name;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getClientId() {
        return clientId;
    }
}
