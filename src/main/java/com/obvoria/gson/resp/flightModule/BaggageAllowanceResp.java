/*
 * Gson reads the baggage reply as one wrapper holding a sector and an error block, each left null
 * when its key is missing.
 */
package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the baggage allowance of a flight.
 */
public class BaggageAllowanceResp implements Serializable {

    @SerializedName("GetBaggageAllowanceResponse")
    public GetBaggageAllowanceResponse getBaggageAllowanceResponse;

    public static class GetBaggageAllowanceResponse implements Serializable {

        @SerializedName("Sector")
        public Sector sector;

        @SerializedName("Error")
        public FlightError error;
    }

    public static class Sector implements Serializable {

        /**
         * Allowance text as sent; no unit or number is parsed here.
         */
        @SerializedName("AdultCheckedIn")
        public String AdultCheckedIn;
    }
}
