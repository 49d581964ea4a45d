/*
 * Holds one DTH plan: its name, description and details text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrowsePlanDTHInfo implements Serializable {

    @SerializedName("Plan_Name")
    public String Plan_Name;

    @SerializedName("Desc")
    public String Desc;

    /**
     * Binds the JSON key PlanDetails to a field with a different name.
     */
    @SerializedName("PlanDetails")
    public String planDetail;
}
