package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * First entry of the hotel cancel reply (Process_Cancel_TicketResult).
 */
public class HProcessCancelResp implements Serializable {

    /**
     * Only Status and StatusMsg are read; Gson ignores every other key.
     */
    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;
}
