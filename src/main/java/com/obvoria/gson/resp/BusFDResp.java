/*
 * Models a filter-options response that Gson parses: a status, a message and a Data payload whose
 * five lists hold operators, boarding and dropping points, bus types and departure times. Each
 * list element type pairs its JSON fields with a local isSelected flag. When Gson is set to honour
 * only @Expose, it never fills that flag. All nested types are inner classes, so each instance
 * keeps a reference to an enclosing BusFDResp, and Java serialization of any of them also writes
 * that enclosing object.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusFDResp implements Serializable {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Typed as Object, so Gson stores whatever JSON arrives here: null stays null, a number
     * becomes a Double, a string stays a String and an object becomes a map.
     */
    @SerializedName("filterRequestId")
    @Expose
    private Object filterRequestId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Raw status text from the server; nothing in this class interprets it, so callers compare the
     * text themselves.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object getFilterRequestId() {
        return filterRequestId;
    }

    public void setFilterRequestId(Object filterRequestId) {
        this.filterRequestId = filterRequestId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Element type shared by boardingPointDataList and droppingPointDataList, so one class serves
     * both lists; only availableTripsId and bpName come from JSON.
     */
    public class BusFBoardDropPData implements Serializable {

        @SerializedName("availableTrips_Id")
        @Expose
        private String availableTripsId;
        @SerializedName("bpName")
        @Expose
        private String bpName;

        public boolean isSelected = false;

        public String getAvailableTripsId() {
            return availableTripsId;
        }

        public void setAvailableTripsId(String availableTripsId) {
            this.availableTripsId = availableTripsId;
        }

        public String getBpName() {
            return bpName;
        }

        public void setBpName(String bpName) {
            this.bpName = bpName;
        }

    }
    /**
     * One departure-time option. Gson fills it from the capitalised keys DepartureTime and Value,
     * unlike the lower-case keys the sibling option classes use.
     */
    public class BusFDTData implements Serializable {

        @SerializedName("DepartureTime")
        @Expose
        private String departureTime;
        @SerializedName("Value")
        @Expose
        private String value;

        /**
         * Same local selection flag as in the other option types, with the same Gson rules.
         */
        public boolean isSelected = false;

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
    /**
     * Operator option that carries both the operator and the travels strings from JSON.
     */
    public class BusFOperatorData implements Serializable {

        @SerializedName("operator")
        @Expose
        private String operator;
        @SerializedName("travels")
        @Expose
        private String travels;

        public boolean isSelected = false;

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getTravels() {
            return travels;
        }

        public void setTravels(String travels) {
            this.travels = travels;
        }

    }
    public class BusFTData implements Serializable {

        @SerializedName("BusType")
        @Expose
        private String busType;

        public boolean isSelected = false;

        public String getBusType() {
            return busType;
        }

        public void setBusType(String busType) {
            this.busType = busType;
        }

    }
    /**
     * Payload of the response. Each list field starts null and stays null when its key is absent,
     * so callers must check for null as well as for an empty list.
     */
    public class Data implements Serializable {

        @SerializedName("operatorDataList")
        @Expose
        private List<BusFOperatorData> operatorDataList = null;
        @SerializedName("boardingPointDataList")
        @Expose
        private List<BusFBoardDropPData> boardingPointDataList = null;
        @SerializedName("droppingPointDataList")
        @Expose
        private List<BusFBoardDropPData> droppingPointDataList = null;
        @SerializedName("busTypeDataList")
        @Expose
        private List<BusFTData> busTypeDataList = null;
        @SerializedName("departureTimeDataList")
        @Expose
        private List<BusFDTData> departureTimeDataList = null;

        public List<BusFOperatorData> getOperatorDataList() {
            return operatorDataList;
        }

        public void setOperatorDataList(List<BusFOperatorData> operatorDataList) {
            this.operatorDataList = operatorDataList;
        }

        public List<BusFBoardDropPData> getBoardingPointDataList() {
            return boardingPointDataList;
        }

        public void setBoardingPointDataList(List<BusFBoardDropPData> boardingPointDataList) {
            this.boardingPointDataList = boardingPointDataList;
        }

        public List<BusFBoardDropPData> getDroppingPointDataList() {
            return droppingPointDataList;
        }

        public void setDroppingPointDataList(List<BusFBoardDropPData> droppingPointDataList) {
            this.droppingPointDataList = droppingPointDataList;
        }

        public List<BusFTData> getBusTypeDataList() {
            return busTypeDataList;
        }

        public void setBusTypeDataList(List<BusFTData> busTypeDataList) {
            this.busTypeDataList = busTypeDataList;
        }

        public List<BusFDTData> getDepartureTimeDataList() {
            return departureTimeDataList;
        }

        public void setDepartureTimeDataList(List<BusFDTData> departureTimeDataList) {
            this.departureTimeDataList = departureTimeDataList;
        }
    }
}
