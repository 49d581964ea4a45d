/*
 * Gson model of one error as a pair of strings, ErrorCode and ErrorMessage.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    @SerializedName("ErrorCode")
    public String ErrorCode;

    @SerializedName("ErrorMessage")
    public String ErrorMessage;

}
