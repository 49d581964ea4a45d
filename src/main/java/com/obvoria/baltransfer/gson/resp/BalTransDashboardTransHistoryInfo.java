package com.obvoria.baltransfer.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A transaction selected for the balance transfer; the list is sent whole with the OTP.
 */
public class BalTransDashboardTransHistoryInfo implements Serializable {
    /**
     * The class and its fields must stay Serializable so the list can travel as an intent extra.
     */
    @SerializedName("TransactionID")
    public String TransactionID;
    @SerializedName("Amount")
    public String Amount;
}
