/*
 * Holds one payment mode a biller accepts and its maximum limit, the limit kept as text.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBPSBillerPaymentModesInfo implements Serializable {

    @SerializedName("paymentMode")
    public String paymentMode;

    @SerializedName("maxLimit")
    public String maxLimit;
}
