/*
 * Gson model of a recipient message: status fields plus a data object with PAN-related limit
 * values and the recipient list.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBRecipientRespMsg implements Serializable {
    @SerializedName("data")
    public DMTRecipientData dmpRecipientData;

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;

    @SerializedName("response_type_id")
    public String response_type_id;

    public class DMTRecipientData implements Serializable {
        @SerializedName("remaining_limit_before_pan_required")
        public String remaining_limit_before_pan_required;

        /**
         * Both PAN fields are strings, so callers compare text, not numbers or booleans.
         */
        @SerializedName("pan_required")
        public String pan_required;

        @SerializedName("recipient_list")
        public List<DMTYBRecipientInfo> listDMTYBRecipientInfo;
    }
}
