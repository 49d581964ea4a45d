/*
 * Gson model of one complaint summary: ticket id, problem, comments, creation time, and the KCode
 * with its KCodeType, all kept as unparsed strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplainListInfo implements Serializable {

    @SerializedName("Comments")
    public String Comments;

    @SerializedName("Createddatetime")
    public String Createddatetime;

    @SerializedName("KCode")
    public String KCode;

    @SerializedName("KCodeType")
    public String KCodeType;

    @SerializedName("Problem")
    public String Problem;

    @SerializedName("TicketId")
    public String TicketId;

}
