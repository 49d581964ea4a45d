/*
 * Receives one sender's Aadhaar e-KYC record from Gson, which binds each private field to its JSON
 * key by @SerializedName and fills it by reflection. Nothing in the class sets a field, so after
 * parsing the values can only be read through the getters, and a key absent from the reply leaves
 * its field null.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sender's Aadhaar e-KYC data inside DMTYBGetSenderAadharResp. AadhaarPhoto is a base64 image,
 * possibly with a data:image/...;base64, prefix.
 */
public class DMTYBGetSenderAadharData implements Serializable {

    @SerializedName("AadhaarName")
    @Expose
    private String aadhaarName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("HouseNo")
    @Expose
    private String houseNo;
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("District")
    @Expose
    private String district;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("PinCode")
    @Expose
    private String pinCode;
    /**
     * Kept as the raw text of the reply; no date format is checked or parsed here.
     */
    @SerializedName("DOB")
    @Expose
    private String dob;
    @SerializedName("UIDToken")
    @Expose
    private String uidToken;
    @SerializedName("AadhaarPhoto")
    @Expose
    private String aadhaarPhoto;

    public String getAadhaarName() {
        return aadhaarName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getPinCode() {
        return pinCode;
    }

    /**
     * The getter names write DOB and UIDToken in capitals, while the fields are dob and uidToken.
     */
    public String getDOB() {
        return dob;
    }

    public String getUIDToken() {
        return uidToken;
    }

    public String getAadhaarPhoto() {
        return aadhaarPhoto;
    }
}

