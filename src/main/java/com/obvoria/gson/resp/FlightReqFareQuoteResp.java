/*
 * Gson model like the one-way response but with Origin and Destination added, and with Results
 * read as an array of FlightSearchInfo arrays.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightReqFareQuoteResp implements Serializable {

    @SerializedName("Response")
    public FlightRespData Response;

    public class FlightRespData implements Serializable {

        @SerializedName("TraceId")
        public String TraceId;

        @SerializedName("ResponseStatus")
        public int ResponseStatus;

        @SerializedName("Origin")
        public String Origin;

        @SerializedName("Destination")
        public String Destination;

        /**
         * Results is an array of arrays: JSON [[a, b], [c]] yields an outer list of size 2 whose
         * first inner list holds two entries.
         */
        @SerializedName("Results")
        public List<List<FlightSearchInfo>> listFlightSearchInfo;

    }

}
