/*
 * Write-only history query by date range and BC identity.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class HistoryReqModel implements Serializable {

    /**
     * Dates are plain strings with no format checked here; bcCorporateId below is an Integer and
     * may stay null.
     */
    private String fromDate;
    private String toDate;
    private Integer bcCorporateId;
    private String bcLoginId;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setBcCorporateId(Integer bcCorporateId) {
        this.bcCorporateId = bcCorporateId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }
}
