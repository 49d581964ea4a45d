/*
 * Holds the CancellationCharge and RefundAmount returned for a processed cancellation, both kept
 * as text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BProcessCancelTicketInfo implements Serializable{

    @SerializedName("CancellationCharge")
    public String CancellationCharge;

    @SerializedName("RefundAmount")
    public String RefundAmount;

}
