/*
 * Flat Gson model of one seat: its position and size, availability flags and fare components, all
 * read as strings, plus a local isSelected flag.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusSeatsInfo implements Serializable {

    @SerializedName("available")
    public String available;
    @SerializedName("bankTrexAmt")
    public String bankTrexAmt;
    @SerializedName("baseFare")
    public String baseFare;
    @SerializedName("childFare")
    public String childFare;
    @SerializedName("name")
    public String name;
    /**
     * Grid position and size are strings too, so a JSON 2 arrives as the text "2" and needs
     * parsing before any layout arithmetic.
     */
    @SerializedName("column")
    public String column;
    @SerializedName("length")
    public String length;
    @SerializedName("width")
    public String width;
    @SerializedName("row")
    public String row;
    /**
     * Fare parts stay separate strings; no total is derived here.
     */
    @SerializedName("fare")
    public String fare;
    @SerializedName("levyFare")
    public String levyFare;
    @SerializedName("ladiesSeat")
    public String ladiesSeat;
    @SerializedName("markupFareAbsolute")
    public String markupFareAbsolute;
    @SerializedName("markupFarePercentage")
    public String markupFarePercentage;
    @SerializedName("operatorServiceChargeAbsolute")
    public String operatorServiceChargeAbsolute;
    @SerializedName("serviceTaxAbsolute")
    public String serviceTaxAbsolute;
    @SerializedName("serviceTaxPercentage")
    public String serviceTaxPercentage;
    @SerializedName("srtFee")
    public String srtFee;
    @SerializedName("tollFee")
    public String tollFee;
    @SerializedName("zIndex")
    public String zIndex;

    public boolean isSelected = false;

}
