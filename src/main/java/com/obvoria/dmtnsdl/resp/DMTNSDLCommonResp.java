package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Flat reply with the response code and message as text.
 */
public class DMTNSDLCommonResp implements Serializable {
    /**
     * Both are plain text, and either is null when its key is missing.
     */
    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
}
