package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a ticket cancel: TicketCancelDetails with one message per cancelled passenger, or
 * TicketCancelResponse with the error.
 */
public class FlightCancelTicketResp implements Serializable {

    @SerializedName("TicketCancelDetails")
    public TicketCancelDetails TicketCancelDetails;

    @SerializedName("TicketCancelResponse")
    public TicketCancelResponse TicketCancelResponse;

    public static class TicketCancelDetails implements Serializable {

        /**
         * Same key as the top-level TicketCancelResponse, but here it is a list of strings, not an
         * error object.
         */
        @SerializedName("TicketCancelResponse")
        public List<String> TicketCancelResponse;
    }

    public static class TicketCancelResponse implements Serializable {

        @SerializedName("Error")
        public FlightError error;
    }
}
