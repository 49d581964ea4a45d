/*
 * Holds a logout reply as Gson reads it: the JSON keys StatusCode, StatusMessage, Kcode, Checksum
 * and UID each land in a private String field, which callers reach only through the paired getters
 * and setters.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogoutResp implements Serializable
{
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("StatusMessage")
    @Expose
    private String statusMessage;
    @SerializedName("Kcode")
    @Expose
    private String kcode;
    @SerializedName("Checksum")
    @Expose
    private String checksum;
    /**
     * Gson binds by field and key, not by accessor, so the getter name getUID plays no part in
     * parsing, and the key must stay exactly "UID".
     */
    @SerializedName("UID")
    @Expose
    private String uID;

    public String getChecksum() {
        return checksum;
    }

    public String getKcode() {
        return kcode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getUID() {
        return uID;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setKcode(String kcode) {
        this.kcode = kcode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }
}
