/*
 * Minimal ResponseMessage body: an integer status id, which stays 0 when the key is absent, and a
 * text message.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTCommonRespMsg implements Serializable {

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("message")
    public String message;

}
