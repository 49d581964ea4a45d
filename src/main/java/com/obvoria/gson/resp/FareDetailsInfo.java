/*
 * Gson model of a fare breakdown keyed in lower camel case, unlike FareDetailInfo, pairing
 * absolute and percentage forms of service charge, markup and service tax.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareDetailsInfo implements Serializable {

    @SerializedName("baseFare")
    public String baseFare;

    @SerializedName("bookingFee")
    public String bookingFee;

    /**
     * totalFare is read as sent, and numbers arrive as their text; nothing here checks it against
     * baseFare plus bookingFee and the charges.
     */
    @SerializedName("totalFare")
    public String totalFare;

    @SerializedName("operatorServiceChargeAbsolute")
    public String operatorServiceChargeAbsolute;

    @SerializedName("operatorServiceChargePercentage")
    public String operatorServiceChargePercentage;

    @SerializedName("markupFareAbsolute")
    public String markupFareAbsolute;

    @SerializedName("markupFarePercentage")
    public String markupFarePercentage;

    @SerializedName("serviceTaxAbsolute")
    public String serviceTaxAbsolute;

    @SerializedName("serviceTaxPercentage")
    public String serviceTaxPercentage;

}
