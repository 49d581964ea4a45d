/*
 * Gson model of a fare breakdown with base fare, taxes, fees, discount, and published and offered
 * totals, each held as a string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareDetailInfo implements Serializable {

    /**
     * No total is computed here; TotalOfferPrice and TotalPublishPrice are taken as sent, so a
     * JSON 5200.5 is stored as the text "5200.5".
     */
    @SerializedName("TotalOfferPrice")
    public String TotalOfferPrice;

    @SerializedName("CutFees")
    public String CutFees;

    @SerializedName("AirportOtherTax")
    public String AirportOtherTax;

    @SerializedName("GovtServiceTax")
    public String GovtServiceTax;

    @SerializedName("TotalDiscount")
    public String TotalDiscount;

    @SerializedName("BaseFare")
    public String BaseFare;

    @SerializedName("AirlineDevelopmentFees")
    public String AirlineDevelopmentFees;

    @SerializedName("AirlineFuleCharge")
    public String AirlineFuleCharge;

    @SerializedName("TotalPublishPrice")
    public String TotalPublishPrice;

    @SerializedName("PassangerServiceFees")
    public String PassangerServiceFees;

}
