/*
 * Read-only list of UberCmsBcPedingReqResponseModel items with no statusCode; getData returns
 * null, not an empty list, when unfilled.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;
import java.util.List;

public class HistoryResponse implements Serializable {

    private String message;
    private boolean status;
    private List<UberCmsBcPedingReqResponseModel> data;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public List<UberCmsBcPedingReqResponseModel> getData() {
        return data;
    }
}
