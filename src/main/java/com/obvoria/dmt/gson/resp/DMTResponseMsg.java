/*
 * ResponseMessage body of a login reply: a status id, a message, and the customer's DMTLoginData
 * under the data key.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTResponseMsg implements Serializable {

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public DMTLoginData dmpLoginData;

}
