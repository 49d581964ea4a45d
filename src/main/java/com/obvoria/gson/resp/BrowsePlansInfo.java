/*
 * Holds one plan record from a plans reply. Gson fills only the keys that appear and leaves the
 * rest null, so one instance may carry the lower-case recharge_* keys, the Amount, Validity and
 * Detail keys, or both; callers should check which group is set.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrowsePlansInfo implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("recharge_validity")
    public String recharge_validity;

    @SerializedName("recharge_amount")
    public String recharge_amount;

    @SerializedName("operator_id")
    public String operator_id;

    @SerializedName("recharge_short_desc")
    public String recharge_short_desc;

    @SerializedName("recharge_long_desc")
    public String recharge_long_desc;

    @SerializedName("recharge_type")
    public String recharge_type;

    @SerializedName("recharge_talktime")
    public String recharge_talktime;

    @SerializedName("circle_id")
    public String circle_id;

    @SerializedName("Amount")
    public String Amount;

    @SerializedName("Validity")
    public String Validity;

    @SerializedName("Detail")
    public String Detail;
}
