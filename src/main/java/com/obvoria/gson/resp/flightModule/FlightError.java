package com.obvoria.gson.resp.flightModule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The error block of an own-flight-API reply; errorDescription is the text shown to the agent.
 */
public class FlightError implements Serializable {

    /**
     * May itself be null inside a present error block.
     */
    @SerializedName("ErrorDescription")
    public String errorDescription;
}
