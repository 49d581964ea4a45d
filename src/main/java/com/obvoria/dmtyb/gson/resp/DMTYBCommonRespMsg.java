/*
 * Gson model of a bare status reply: a numeric status id and a message.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBCommonRespMsg implements Serializable {
    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("message")
    public String message;
}
