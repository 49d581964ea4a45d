/*
 * Maps a flight booking reply with Gson in three levels. BookTicketResponses holds a list of
 * BookTicketResponse plus an error, and each BookTicketResponse carries its own lists of ticket,
 * flight and passenger details. Any block whose key is missing stays null, so check each level
 * before descending. All nested classes are Serializable.
 */
package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a flight booking: the booked tickets, or error.
 */
public class BookFlightResp implements Serializable {

    /**
     * The field and its type share a name, and in an expression the simple name means this field,
     * so refer to the type as BookFlightResp.BookTicketResponses.
     */
    @SerializedName("BookTicketResponses")
    public BookTicketResponses BookTicketResponses;

    public static class BookTicketResponses implements Serializable {

        @SerializedName("BookTicketResponse")
        public List<BookTicketResponse> BookTicketResponse;

        /**
         * The error sits beside the list rather than inside an entry.
         */
        @SerializedName("Error")
        public FlightError error;
    }

    public static class BookTicketResponse implements Serializable {

        @SerializedName("TicketDetails")
        public List<TicketDetails> TicketDetails;

        @SerializedName("FlightFareDetails")
        public List<FlightFareDetails> FlightFareDetails;

        @SerializedName("PassengerDetails")
        public List<PassengerDetails> PassengerDetails;
    }

    /**
     * RefNo is the PNR.
     */
    public static class TicketDetails implements Serializable {

        @SerializedName("RefNo")
        public String RefNo;

        @SerializedName("Status")
        public String Status;

        @SerializedName("BookingDateTime")
        public String BookingDateTime;

        /**
         * The totals arrive as strings, so parse them before adding or comparing.
         */
        @SerializedName("TotalAmount")
        public String TotalAmount;

        @SerializedName("TotalBaseFare")
        public String TotalBaseFare;

        @SerializedName("TotalTax")
        public String TotalTax;
    }

    /**
     * This has the same name as FlightPNRDetailsResp.FlightFareDetails, which adds per-flight
     * amounts, so check the import.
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
         * The key is ArriveTime, not ArrivalTime, and the date and time come as separate strings.
         */
        @SerializedName("ArriveTime")
        public String ArriveTime;
    }

    /**
     * Unlike FlightPNRDetailsResp.PassengerDetails, this one has no SeqNo.
     */
    public static class PassengerDetails implements Serializable {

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
