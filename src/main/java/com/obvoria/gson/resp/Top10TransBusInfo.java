/*
 * Holds one bus booking record read by Gson. Nineteen JSON keys, from PNR to BookingDetailId, each
 * map to a private String field, and the fields are reached only through one getter and one setter
 * apiece. Getters return whatever Gson or a setter last stored, with no conversion or checks, so
 * dates, seats and prices stay as the reply's text. No field depends on another: a caller may set
 * any subset, and the rest stay null.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Top10TransBusInfo implements Serializable {

    @SerializedName("PNR")
    @Expose
    private String pnr;
    @SerializedName("Operator")
    @Expose
    private String operator;
    @SerializedName("Travels")
    @Expose
    private String travels;
    @SerializedName("Route")
    @Expose
    private String route;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("BusType")
    @Expose
    private String busType;
    /**
     * DateOfJourney and CreatedDateTime are raw strings, so Gson never fails on their format, and
     * any date logic has to parse them itself.
     */
    @SerializedName("DateOfJourney")
    @Expose
    private String dateOfJourney;
    @SerializedName("CreatedDateTime")
    @Expose
    private String createdDateTime;
    @SerializedName("Tin")
    @Expose
    private String tin;
    /**
     * Seats is a single String, so a JSON array under that key would make Gson fail with a type
     * mismatch.
     */
    @SerializedName("Seats")
    @Expose
    private String seats;
    @SerializedName("PassengerName")
    @Expose
    private String passengerName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("PickupTime")
    @Expose
    private String pickupTime;
    @SerializedName("PickupLocation")
    @Expose
    private String pickupLocation;
    /**
     * Both prices are strings, so comparing or summing them needs a numeric parse; note the key
     * spelling PublishPrice, which differs from SalesReportInfo's PublishedPrice.
     */
    @SerializedName("OfferPrice")
    @Expose
    private String offerPrice;
    @SerializedName("PublishPrice")
    @Expose
    private String publishPrice;
    @SerializedName("BookingDetailId")
    @Expose
    private String bookingDetailId;

    /**
     * Each getter returns the stored reference untouched, so it is null when the key was absent or
     * JSON null.
     */
    public String getPnr() {
        return pnr;
    }

    public String getOperator() {
        return operator;
    }

    public String getTravels() {
        return travels;
    }

    public String getRoute() {
        return route;
    }

    public String getStatus() {
        return status;
    }

    public String getBusType() {
        return busType;
    }

    public String getDateOfJourney() {
        return dateOfJourney;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getTin() {
        return tin;
    }

    public String getSeats() {
        return seats;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getPublishPrice() {
        return publishPrice;
    }

    public String getBookingDetailId() {
        return bookingDetailId;
    }

    /**
     * Setters store the argument as given, null included; Gson writes the fields directly by
     * reflection rather than calling these.
     */
    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setDateOfJourney(String dateOfJourney) {
        this.dateOfJourney = dateOfJourney;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPublishPrice(String publishPrice) {
        this.publishPrice = publishPrice;
    }

    public void setBookingDetailId(String bookingDetailId) {
        this.bookingDetailId = bookingDetailId;
    }

}
