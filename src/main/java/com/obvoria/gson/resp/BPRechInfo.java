/*
 * Holds one recharge plan record from the browse plans reply: record id, description, last update,
 * validity and rs, all as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BPRechInfo implements Serializable {

    @SerializedName("records_Id")
    public  String records_Id;

    @SerializedName("desc")
    public  String desc;

    @SerializedName("last_update")
    public  String last_update;

    @SerializedName("validity")
    public  String validity;

    @SerializedName("rs")
    public  String rs;
}
