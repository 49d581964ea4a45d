/*
 * Read-only bill record for a gas-bill lookup: all thirteen fields are Strings exposed only
 * through getters, so values can only arrive by deserialization or reflection.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AdaniGasBillDetailsResponse implements Serializable {

    private String email_ID;
    private String bill_No;
    private String bill_Date;
    private String due_Date;
    /**
     * amount and current_Outstanding_Amount are text, so any sum or comparison must parse them
     * first, and a non-numeric value fails there.
     */
    private String amount;
    private String current_Outstanding_Amount;
    private String partner_Type;
    private String msg_Flag;
    private String message;
    private String time_diff;
    private String fpPkId;
    private String customerId;
    private String name;

    public String getEmail_ID() {
        return email_ID;
    }

    public String getBill_No() {
        return bill_No;
    }

    public String getBill_Date() {
        return bill_Date;
    }

    public String getDue_Date() {
        return due_Date;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrent_Outstanding_Amount() {
        return current_Outstanding_Amount;
    }

    public String getPartner_Type() {
        return partner_Type;
    }

    public String getMsg_Flag() {
        return msg_Flag;
    }

    public String getMessage() {
        return message;
    }

    public String getTime_diff() {
        return time_diff;
    }

    public String getFpPkId() {
        return fpPkId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }
}
