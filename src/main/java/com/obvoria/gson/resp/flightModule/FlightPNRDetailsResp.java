/*
 * Maps a PNR lookup reply with Gson. PNRDetailsResponse holds a list of TicketDetail plus an
 * error, and each TicketDetail lists its flights and passengers. Compared with the booking reply,
 * the per-flight entries add TotalFlightAmount, TotalFlightBaseFare and TotalFlightTax, and each
 * passenger adds SeqNo. Missing keys leave fields null, and all nested classes are Serializable.
 */
package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the PNR lookup: the ticket with its flights and passengers, or error.
 */
public class FlightPNRDetailsResp implements Serializable {

    /**
     * The field and its type share a name, and in an expression the simple name means the field,
     * so write FlightPNRDetailsResp.PNRDetailsResponse for the type.
     */
    @SerializedName("PNRDetailsResponse")
    public PNRDetailsResponse PNRDetailsResponse;

    public static class PNRDetailsResponse implements Serializable {

        /**
         * Null or empty when no ticket came back, so check it before get(0).
         */
        @SerializedName("TicketDetails")
        public List<TicketDetail> TicketDetails;

        @SerializedName("Error")
        public FlightError error;
    }

    /**
     * RefNo is the PNR; it is sent back whole with the passengers to cancel.
     */
    public static class TicketDetail implements Serializable {

        @SerializedName("RefNo")
        public String RefNo;

        @SerializedName("Status")
        public String Status;

        @SerializedName("BookingDateTime")
        public String BookingDateTime;

        /**
         * These lists stay null when their keys are missing.
         */
        @SerializedName("FlightFareDetails")
        public List<FlightFareDetails> FlightFareDetails;

        @SerializedName("PassengerDetails")
        public List<PassengerDetails> PassengerDetails;
    }

    /**
     * One flight of the ticket with the amounts of the passengers still booked on it.
     */
    public static class FlightFareDetails implements Serializable {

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

        @SerializedName("DepartureDate")
        public String DepartureDate;

        @SerializedName("DepartureTime")
        public String DepartureTime;

        @SerializedName("ArrivalDate")
        public String ArrivalDate;

        /**
         * The key is ArriveTime, not ArrivalTime.
         */
        @SerializedName("ArriveTime")
        public String ArriveTime;

        /**
         * The amounts are strings, so parse them before summing; e.g. "4500" and "3800" across two
         * flights give 8300.
         */
        @SerializedName("TotalFlightAmount")
        public String TotalFlightAmount;

        @SerializedName("TotalFlightBaseFare")
        public String TotalFlightBaseFare;

        @SerializedName("TotalFlightTax")
        public String TotalFlightTax;
    }

    /**
     * SeqNo names the passenger in a cancel request.
     */
    public static class PassengerDetails implements Serializable {

        /**
         * This is a string, so keep it as received, since a round trip through a number could
         * change text such as "01".
         */
        @SerializedName("SeqNo")
        public String SeqNo;

        @SerializedName("Title")
        public String Title;

        @SerializedName("FirstName")
        public String FirstName;

        @SerializedName("LastName")
        public String LastName;

        @SerializedName("PassengerType")
        public String PassengerType;
    }
}
