/*
 * Describes one input a biller asks of the customer: its name, whether it may be left out, its
 * data type and its length bounds, kept as text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBPSBillerCustomerParamsInfo implements Serializable {

    @SerializedName("paramName")
    public String paramName;

    @SerializedName("optional")
    public boolean optional;

    @SerializedName("dataType")
    public String dataType;

    @SerializedName("maxLength")
    public String maxLength;

    @SerializedName("minLength")
    public String minLength;
}
