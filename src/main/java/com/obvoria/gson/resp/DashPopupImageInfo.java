/*
 * Gson model that holds an image string and a status string for each of three prefixes, Agent,
 * Dist and MD, behind plain getters and setters with no checks.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashPopupImageInfo implements Serializable {

    @SerializedName("AgentImage")
    @Expose
    private String agentImage;
    @SerializedName("AgentStatus")
    @Expose
    private String agentStatus;
    @SerializedName("DistImage")
    @Expose
    private String distImage;
    @SerializedName("DistStatus")
    @Expose
    private String distStatus;
    /**
     * The field is named mDImage while its accessors are getMDImage and setMDImage. Gson reads the
     * field directly through the MDImage key, so the accessor names do not affect parsing.
     */
    @SerializedName("MDImage")
    @Expose
    private String mDImage;
    @SerializedName("MDStatus")
    @Expose
    private String mDStatus;

    public String getAgentImage() {
        return agentImage;
    }

    public void setAgentImage(String agentImage) {
        this.agentImage = agentImage;
    }

    public String getAgentStatus() {
        return agentStatus;
    }

    public void setAgentStatus(String agentStatus) {
        this.agentStatus = agentStatus;
    }

    public String getDistImage() {
        return distImage;
    }

    public void setDistImage(String distImage) {
        this.distImage = distImage;
    }

    public String getDistStatus() {
        return distStatus;
    }

    public void setDistStatus(String distStatus) {
        this.distStatus = distStatus;
    }

    public String getMDImage() {
        return mDImage;
    }

    public void setMDImage(String mDImage) {
        this.mDImage = mDImage;
    }

    public String getMDStatus() {
        return mDStatus;
    }

    public void setMDStatus(String mDStatus) {
        this.mDStatus = mDStatus;
    }

}
