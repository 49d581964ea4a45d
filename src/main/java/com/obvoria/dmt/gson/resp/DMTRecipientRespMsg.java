/*
 * Shapes the ResponseMessage of a recipient reply: status fields plus a data block with the
 * recipient list and PAN-related values kept as text.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTRecipientRespMsg implements Serializable
{
    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("response_type_id")
    public String response_type_id;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    /**
     * The field is spelled dmpRecipientData; the JSON key data decides what fills it.
     */
    @SerializedName("data")
    public DMTRecipientData dmpRecipientData;

    public class DMTRecipientData implements Serializable {
        /**
         * Null when recipient_list is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("recipient_list")
        public List<DMTRecipientInfo> listDMTRecipientInfo;
        @SerializedName("pan_required")
        public String pan_required;
        @SerializedName("remaining_limit_before_pan_required")
        public String remaining_limit_before_pan_required;
    }
}
