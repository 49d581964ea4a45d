/*
 * Gson model of one message in a complaint thread, tagged with ticket and user ids.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplainConversationInfo implements Serializable {

    @SerializedName("Createddatetime")
    public String Createddatetime;

    /**
     * Primitive booleans: when IsRequest or IsResponse is absent from the JSON, the field stays
     * false.
     */
    @SerializedName("IsRequest")
    public boolean IsRequest;

    @SerializedName("IsResponse")
    public boolean IsResponse;

    @SerializedName("Query")
    public String Query;

    @SerializedName("TicketId")
    public String TicketId;

    @SerializedName("UserId")
    public String UserId;

}
