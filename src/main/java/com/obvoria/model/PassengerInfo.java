package com.obvoria.model;

import java.io.Serializable;

/**
 * One traveller of a bus booking, filled from a passenger row and the seat it belongs to. The
 * field names are the keys the booking request sends.
 */
public class PassengerInfo implements Serializable {

    /**
     * Fares, Age and the seat flag are all held as text. Renaming a field changes its key in the
     * booking request.
     */
    public String Title;
    public String Name;
    public String Gender;
    public String Age;
    public String SeatNo;
    public String MarkupFare;
    public String IsLadiesSeat;
    public String ServiceTaxAbsolute;
    public String OperatorServiceChargeAbsolute;
    public String ActualBaseFare;
}
