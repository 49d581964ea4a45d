package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

/**
 * Customer holder that pairs a name and code with a list of SamastaDemandData loans.
 */
public class CmsSamastaCustomerData implements Serializable {

    /**
     * The code has a setter but no getter, so it is read back only through serialization or
     * reflection.
     */
    private String customerCode;
    private String customerName;
    private List<SamastaDemandData> loanList;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the very list given to setLoanList, not a copy, so changes a caller makes show up
     * here; it is null until set.
     */
    public List<SamastaDemandData> getLoanList() {
        return loanList;
    }

    public void setLoanList(List<SamastaDemandData> loanList) {
        this.loanList = loanList;
    }
}
