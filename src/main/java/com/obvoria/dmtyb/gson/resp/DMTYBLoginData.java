/*
 * Gson model of a customer's login data: identity, mobile, state and several limit and balance
 * figures. Every figure is kept as a String, so comparing or adding limits needs parsing first.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBLoginData implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("customer_id_type")
    public String customer_id_type;

    @SerializedName("currency")
    public String currency;

    /**
     * available_limit, used_limit and total_limit arrive as separate strings, and the code does
     * not check that they agree.
     */
    @SerializedName("available_limit")
    public String available_limit;

    @SerializedName("balance")
    public String balance;

    @SerializedName("wallet_available_limit")
    public String wallet_available_limit;

    @SerializedName("customer_id")
    public String customer_id;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("used_limit")
    public String used_limit;

    @SerializedName("total_limit")
    public String total_limit;

    @SerializedName("bc_available_limit")
    public String bc_available_limit;

    @SerializedName("state")
    public String state;

    @SerializedName("state_desc")
    public String state_desc;
}
