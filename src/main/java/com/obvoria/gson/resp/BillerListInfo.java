/*
 * Holds one biller summary from the BillerListResp reply: id, name, category name and coverage,
 * each a string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillerListInfo implements Serializable{
    @SerializedName("billerId")
    public String billerId;

    @SerializedName("billerName")
    public String billerName;

    @SerializedName("billerCategoryName")
    public String billerCategoryName;

    @SerializedName("billerCoverage")
    public String billerCoverage;
}
