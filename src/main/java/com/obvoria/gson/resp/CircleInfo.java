/*
 * Gson model of one circle entry, a code and a name, with two local flags, isSelected and
 * isLastSelected, that both start false.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CircleInfo implements Serializable {

    @SerializedName("CircleCode")
    public String CircleCode;

    @SerializedName("CircleName")
    public String CircleName;

    public boolean isLastSelected = false;
    public boolean isSelected = false;

}
