/*
 * Maps one older-style flight result with Gson. The top level carries the airline, the refund flag
 * and the fare, and Segments nests journeys of FlightSegmentInfo. Each segment reaches its city
 * through FlightPointInfo and then FlightAirportInfo. Every nested class is Serializable, so the
 * whole result can go through Java serialization as long as FlightFareData can too.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One result of the older fare-quote flight set: the fare and, per journey (outer list), the
 * segments flown (inner list).
 */
public class FlightSearchInfo implements Serializable {

    @SerializedName("AirlineCode")
    public String AirlineCode;

    /**
     * This is a primitive, so a missing key reads as false rather than as unknown.
     */
    @SerializedName("IsRefundable")
    public boolean IsRefundable;

    @SerializedName("Fare")
    public FlightFareData flightFareData;

    /**
     * The outer index is the journey, so get(0).get(1) is the second segment of the first journey.
     */
    @SerializedName("Segments")
    public List<List<FlightSegmentInfo>> listFlightSegmentInfo;

    /**
     * Screen state: the result the agent picked in a list.
     */
    public boolean isSelectedFOneWay;

    public static class FlightSegmentInfo implements Serializable {

        @SerializedName("StopPointDepartureTime")
        public String StopPointDepartureTime;

        @SerializedName("StopPointArrivalTime")
        public String StopPointArrivalTime;

        @SerializedName("NoOfSeatAvailable")
        public String NoOfSeatAvailable;

        @SerializedName("Airline")
        public FlightAirlineInfo fAirlineInfo;

        @SerializedName("Origin")
        public FlightPointInfo fOriginInfo;

        @SerializedName("Destination")
        public FlightPointInfo fDestinationInfo;
    }

    public static class FlightAirlineInfo implements Serializable {

        @SerializedName("AirlineCode")
        public String AirlineCode;

        @SerializedName("AirlineName")
        public String AirlineName;

        @SerializedName("FlightNumber")
        public String FlightNumber;

        @SerializedName("FareClass")
        public String FareClass;
    }

    /**
     * Origin and Destination share this wrapper, and the city is reached as
     * fOriginInfo.fAirportInfo.CityName.
     */
    public static class FlightPointInfo implements Serializable {

        @SerializedName("Airport")
        public FlightAirportInfo fAirportInfo;
    }

    public static class FlightAirportInfo implements Serializable {

        @SerializedName("CityCode")
        public String CityCode;

        @SerializedName("CityName")
        public String CityName;
    }
}
