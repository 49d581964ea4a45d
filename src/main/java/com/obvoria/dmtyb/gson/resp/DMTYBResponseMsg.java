/*
 * Gson model of a login message: a numeric status id, a text message and the DMTYBLoginData
 * payload under "data".
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBResponseMsg implements Serializable {

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("data")
    public DMTYBLoginData dmpLoginData;

    @SerializedName("message")
    public String message;
}
