/*
 * Gson model of the Wadh payload: a Wadh string and a channel-partner session id, both private
 * behind getters and setters.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBGetWadhForEKYData implements Serializable {

    /**
     * JSON keys are capitalised while the Java fields are camel case; the SerializedName values
     * decide the mapping.
     */
    @SerializedName("Wadh")
    @Expose
    private String wadh;
    @SerializedName("ChannelPartnerSessionID")
    @Expose
    private String channelPartnerSessionID;

    public String getChannelPartnerSessionID() {
        return channelPartnerSessionID;
    }

    public String getWadh() {
        return wadh;
    }

    public void setChannelPartnerSessionID(String channelPartnerSessionID) {
        this.channelPartnerSessionID = channelPartnerSessionID;
    }

    public void setWadh(String wadh) {
        this.wadh = wadh;
    }

}
