package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Agent detail reply, used to pre-fill the pin code, state and city of a new sender.
 */
public class DMTYBSORAgentDetailResp implements Serializable {

    /**
     * Only these four keys are read and Gson ignores any others. Each field is null when its key
     * is missing.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Pincode")
    @Expose
    private String pincode;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("City")
    @Expose
    private String city;

    public String getResponseCode() {
        return responseCode;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
