/*
 * Describes one recipient from the recipient_list array; all fields are text except is_verified,
 * which is read as an int.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTRecipientInfo implements Serializable
{
    @SerializedName("recipient_id")
    public String recipient_id;

    @SerializedName("recipient_name")
    public String recipient_name;

    @SerializedName("recipient_mobile")
    public String recipient_mobile;

    @SerializedName("bank")
    public String bank;

    @SerializedName("account")
    public String account;

    @SerializedName("ifsc")
    public String ifsc;

    /**
     * Stays 0 when the JSON omits is_verified.
     */
    @SerializedName("is_verified")
    public int is_verified;
}
