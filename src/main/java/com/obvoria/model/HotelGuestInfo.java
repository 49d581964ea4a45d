package com.obvoria.model;

import java.io.Serializable;

/**
 * One guest of a hotel booking, filled from a guest block of the guest-details form. The field
 * names are the keys the booking request sends.
 */
public class HotelGuestInfo implements Serializable {

    /**
     * Renaming a field, IsLeadPassanger included, changes the key the booking request sends. Age
     * is text like every other field here.
     */
    public String RoomNoStr;
    public String IsLeadPassanger;
    public String GuestType;
    public String Title;
    public String FirstName;
    public String LastName;
    public String Age;
    public String PassportNo;
    public String PassportIssueDate;
    public String PassportExpDate;
}
