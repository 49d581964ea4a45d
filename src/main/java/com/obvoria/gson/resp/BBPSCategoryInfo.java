/*
 * Holds one category's ID and display name, both read by Gson as strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBPSCategoryInfo implements Serializable {

    @SerializedName("CategoryID")
    public String CategoryID;

    @SerializedName("CategoryName")
    public String CategoryName;
}
