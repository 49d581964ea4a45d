/*
 * Holds the customer record found under data in a login reply: identity, state, balance and
 * several limit figures. Every value, amounts and limits included, is stored as a String, so
 * callers must parse them before doing arithmetic, and an absent key leaves the field null.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTLoginData implements Serializable
{
    @SerializedName("name")
    public String name;

    @SerializedName("customer_id")
    public String customer_id;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("state")
    public String state;

    @SerializedName("state_desc")
    public String state_desc;

    @SerializedName("balance")
    public String balance;

    @SerializedName("currency")
    public String currency;

    @SerializedName("available_limit")
    public String available_limit;

    @SerializedName("wallet_available_limit")
    public String wallet_available_limit;

    @SerializedName("total_limit")
    public String total_limit;

    @SerializedName("used_limit")
    public String used_limit;

    @SerializedName("bc_available_limit")
    public String bc_available_limit;

    @SerializedName("customer_id_type")
    public String customer_id_type;
}
