package com.obvoria.model;

import java.io.Serializable;

/**
 * One traveller of a flight booking, or of a cancel request (seqNo and names only). The field
 * names are the keys the booking request sends. PassengerType is "A", "C" or "I"; dates are
 * yyyy-MM-dd; IsLeadPax is "Yes" for the first traveller.
 */
public class FlightPassengerInfo implements Serializable {

    /**
     * The request keys come from these field names, capitals included, so renaming a field changes
     * what is sent. A cancel request leaves every field but seqNo and the names null.
     */
    public String seqNo;
    public String Title;
    public String FirstName;
    public String LastName;
    public String PassengerType;
    public String DateOfBirth;
    public String PassportNo;
    public String PassportExpDate;
    public String PassportIssuingCountry;
    public String FrequentFlyerNo;
    public String IsLeadPax;
}
