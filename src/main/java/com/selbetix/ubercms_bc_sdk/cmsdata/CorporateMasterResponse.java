package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Corporate master reply with a status flag, a message and the list of CorporateMasterModel
 * entries as data.
 */
public class CorporateMasterResponse implements Serializable {

    private boolean status;
    private ArrayList<CorporateMasterModel> data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<CorporateMasterModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
