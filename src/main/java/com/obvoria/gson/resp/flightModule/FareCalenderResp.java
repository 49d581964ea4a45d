package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the fare calendar: the lowest fare of each day of the asked month.
 */
public class FareCalenderResp implements Serializable {

    @SerializedName("GetFareCalendarResponse")
    public GetFareCalendarResponse getFareCalendarResponse;

    public static class GetFareCalendarResponse implements Serializable {

        @SerializedName("Fares")
        public List<FlightsTravelFare> fares;

        /**
         * Fares and Error are set independently; both may be null.
         */
        @SerializedName("Error")
        public FlightError error;
    }

    /**
     * travelDate is the day of the month ("7"), travelFare the lowest fare of that day.
     */
    public static class FlightsTravelFare implements Serializable {

        /**
         * Day only: "7" in a request for March means 7 March; month and year come from the
         * request.
         */
        @SerializedName("TravelDate")
        public String travelDate;

        @SerializedName("TravelFare")
        public String travelFare;
    }
}
