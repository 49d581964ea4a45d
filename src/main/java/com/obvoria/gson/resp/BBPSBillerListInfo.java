/*
 * Holds one biller summary from a list reply: id, name, category name and coverage, all set by
 * Gson as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBPSBillerListInfo implements Serializable {

    @SerializedName("billerId")
    public String billerId;

    @SerializedName("billerName")
    public String billerName;

    @SerializedName("billerCategoryName")
    public String billerCategoryName;


    @SerializedName("billerCoverage")
    public String billerCoverage;
}
