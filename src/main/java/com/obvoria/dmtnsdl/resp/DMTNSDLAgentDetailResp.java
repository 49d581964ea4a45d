/*
 * Holds the agent profile that Gson decodes from a JSON reply. Each field is bound to the JSON key
 * named in its SerializedName annotation, so renaming a Java field is harmless but changing the
 * annotation string breaks the mapping. Gson fills the private fields by reflection, and the class
 * has only getters, so callers read an instance without changing it. Every value, the pin code and
 * phone numbers included, stays text, so leading zeros survive and any numeric use needs an
 * explicit parse. A key absent from the reply leaves its field null, so code that fills form
 * inputs from these getters must allow for null.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Agent detail reply, used to pre-fill the agent (BC) registration form.
 */
public class DMTNSDLAgentDetailResp implements Serializable {

    /**
     * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation; every
     * field here carries it, so that setting drops none of them.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Pincode")
    @Expose
    private String pincode;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("District")
    @Expose
    private String district;
    @SerializedName("SubDistrict")
    @Expose
    private String subDistrict;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("AlternateMobileNumber")
    @Expose
    private String alternateMobileNumber;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("Pancard")
    @Expose
    private String pancard;

    public String getResponseCode() {
        return responseCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAlternateMobileNumber() {
        return alternateMobileNumber;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getPancard() {
        return pancard;
    }
}
