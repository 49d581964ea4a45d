/*
 * Gson model for one payment-collection result: a checksum, identifier, Kcode and payment UID plus
 * a status code and message, all kept as strings with no checks here.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectPaymentInfo implements Serializable {

    @SerializedName("Checksum")
    public String Checksum;

    @SerializedName("Identifier")
    public String Identifier;

    @SerializedName("Kcode")
    public String Kcode;

    @SerializedName("PaymentUID")
    public String PaymentUID;

    @SerializedName("StatusCode")
    public String StatusCode;

    @SerializedName("StatusMessage")
    public String StatusMessage;

}
