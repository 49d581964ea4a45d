package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Pin code list reply. ResponseMessage maps to the list of matching pin codes.
 */
public class DMTNSDLPinCodeListResp implements Serializable {
    @SerializedName("ResponseCode")
    public String ResponseCode;

    /**
     * ResponseMessage must be a JSON array here. If the reply sends text instead, Gson throws
     * rather than leaving this null.
     */
    @SerializedName("ResponseMessage")
    public List<PinCodeInfo> listPinCodeInfo;

    public class PinCodeInfo implements Serializable {
        @SerializedName("Pincode")
        public String Pincode;

        @SerializedName("City")
        public String City;

        @SerializedName("State")
        public String State;
    }
}
