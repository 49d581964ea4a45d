/*
 * Response wrapper with a status flag, a message and a list of SamastaCenterData rows. It has
 * getters only, so fields stay at their defaults unless deserialization or reflection fills them.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

public class SamastaCenterResponse implements Serializable {

    private boolean status;
    private String message;
    private List<SamastaCenterData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SamastaCenterData> getData() {
        return data;
    }
}
