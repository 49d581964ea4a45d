/*
 * Gson envelope for a complaint conversation; responseData maps to listComplainConversationInfo,
 * one ComplainConversationInfo per message, and stays null if the key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplainConversationResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<ComplainConversationInfo> listComplainConversationInfo;

}
