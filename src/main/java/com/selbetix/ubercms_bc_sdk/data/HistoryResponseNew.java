/*
 * Same shape as HistoryResponse but listing UberCmsBcHistoryResponseModel items; getData is
 * likewise null rather than empty when unfilled.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;
import java.util.List;

public class HistoryResponseNew implements Serializable {

    private boolean status;
    private List<UberCmsBcHistoryResponseModel> data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public List<UberCmsBcHistoryResponseModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
