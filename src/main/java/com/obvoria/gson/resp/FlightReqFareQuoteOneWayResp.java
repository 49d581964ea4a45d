/*
 * Gson model whose Response object carries a TraceId, an int ResponseStatus and a single Results
 * object read as FlightSearchInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightReqFareQuoteOneWayResp implements Serializable {

    @SerializedName("Response")
    public FlightRespData Response;

    public class FlightRespData implements Serializable {

        @SerializedName("TraceId")
        public String TraceId;

        /**
         * Primitive int, so a missing ResponseStatus reads as 0.
         */
        @SerializedName("ResponseStatus")
        public int ResponseStatus;

        @SerializedName("Results")
        public FlightSearchInfo flightSearchInfo;

    }

}
