package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Transaction history reply; the "Data" list is null when the key is missing.
 */
public class DMTNSDLTransHistoryResp implements Serializable {
    /**
     * ResponseCode is text, so compare it with equals rather than ==.
     */
    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("Data")
    public List<DMTNSDLTransHistoryInfo> listDMTNSDLTransHistoryInfo;
}
