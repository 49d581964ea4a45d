/*
 * Gson model of one department, an id and a name, plus isSelected and isLastSelected flags that
 * carry no @SerializedName and start false.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentListInfo implements Serializable {

    @SerializedName("DepartmentId")
    public String DepartmentId;

    @SerializedName("DepartmentName")
    public String DepartmentName;

    public boolean isLastSelected = false;
    public boolean isSelected = false;

}
