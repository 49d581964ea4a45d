/*
 * Gson model of the flight balance reply: the outer object wraps one GetBalanceResponse, which
 * holds a list of Balance entries and an error, and each balance amount is kept as the text the
 * reply sent.
 */
package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the agent's balance for flight bookings.
 */
public class GetBalanceResp implements Serializable {

    @SerializedName("GetBalanceResponse")
    public GetBalanceResponse getBalanceResponse;

    public static class GetBalanceResponse implements Serializable {

        @SerializedName("Balances")
        public List<Balance> balances;

        @SerializedName("Error")
        public FlightError error;
    }

    public static class Balance implements Serializable {

        @SerializedName("AccountBalance")
        public String AccountBalance;
    }
}
