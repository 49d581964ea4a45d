package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * One client of a centre picked for a collection, as the centre screen posts it: the client and
 * loan, the amount the BC takes (the user's amount) and the centre.
 */
public class SamastaCenterSubmitData implements Serializable {
    private String clientId;
    private String loanSeries;
    private String name;
    private String amount;
    private String centerId;

    public SamastaCenterSubmitData() {
    }

    /**
     * item must not be null. userAmt becomes amount, so amount is null if userAmt was never set.
     */
    public SamastaCenterSubmitData(SamastaCenterData item, String centerId) {
        this.clientId = item.getClientId();
        this.loanSeries = item.getLoanSeries();
        this.name = item.getName();
        this.amount = item.getUserAmt();
        this.centerId = centerId;
    }
}
