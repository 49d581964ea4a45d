package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One flight of a search or of a verified itinerary. Dates are dd/MM/yyyy and times HH:mm;
 * TotalAmount and Stops are number strings. SrNo ends in "AO" for an onward and "AR" for a return
 * flight; GroupIndex is the multi-city leg ("0", "1", ...). TrackNo names the flight in the
 * verify, baggage and booking calls.
 */
public class FlightDetails implements Serializable {

    /**
     * Test the suffix, e.g. SrNo.endsWith("AR"), to split return flights from onward ones.
     */
    @SerializedName("SrNo")
    public String SrNo;

    /**
     * A string, so text order puts "10" before "2"; parse it to order legs.
     */
    @SerializedName("GroupIndex")
    public String GroupIndex;

    @SerializedName("TrackNo")
    public String TrackNo;

    @SerializedName("AirlineCode")
    public String AirlineCode;

    @SerializedName("FlightNo")
    public String FlightNo;

    @SerializedName("FromAirportCode")
    public String FromAirportCode;

    @SerializedName("FromAirportName")
    public String FromAirportName;

    @SerializedName("FromTerminal")
    public String FromTerminal;

    @SerializedName("ToAirportCode")
    public String ToAirportCode;

    @SerializedName("ToAirportName")
    public String ToAirportName;

    @SerializedName("ToTerminal")
    public String ToTerminal;

    /**
     * Parse with dd/MM/yyyy: upper-case MM is month, lower-case mm would read minutes.
     */
    @SerializedName("DepDate")
    public String DepDate;

    /**
     * HH:mm is 24-hour and zero-padded, so "21:05" sorts after "09:40" even as text.
     */
    @SerializedName("DepTime")
    public String DepTime;

    @SerializedName("ArrDate")
    public String ArrDate;

    @SerializedName("ArrTime")
    public String ArrTime;

    @SerializedName("Stops")
    public String Stops;

    @SerializedName("TotalAmount")
    public String TotalAmount;

    /**
     * Screen state: the row the agent picked in a list.
     */
    public boolean isSelectedFOneWay;
}
