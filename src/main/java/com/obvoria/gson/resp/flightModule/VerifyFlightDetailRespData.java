package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The verified flights with their current fares (one fare entry per flight); it goes on to the
 * passenger screen and, with the passengers, into the booking.
 */
public class VerifyFlightDetailRespData implements Serializable {

    @SerializedName("FlightDetails")
    public List<FlightDetails> flightDetails;

    /**
     * The amounts in each entry are strings as sent, so parse them before doing any arithmetic.
     */
    @SerializedName("FareDetails")
    public List<FareDetails> fareDetails;

    /**
     * Unlike the other flight replies, Error here is a JSON array. A single error object would
     * make Gson fail to parse the whole reply.
     */
    @SerializedName("Error")
    public List<FlightError> error;

    /**
     * Per-passenger base fares and taxes of one flight, and totalAmount for all its passengers.
     */
    public static class FareDetails implements Serializable {

        @SerializedName("AdultBaseFare")
        public String adultBaseFare;

        @SerializedName("AdultTax")
        public String adultTax;

        @SerializedName("ChildBaseFare")
        public String childBaseFare;

        @SerializedName("ChildTax")
        public String childTax;

        @SerializedName("InfantBaseFare")
        public String infantBaseFare;

        @SerializedName("InfantTax")
        public String infantTax;

        @SerializedName("TotalAmount")
        public String totalAmount;
    }
}
