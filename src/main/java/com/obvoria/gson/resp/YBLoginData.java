/*
 * Holds the sender record that Gson fills from the DATA object inside YBLoginResp, reached as
 * ResponseInfo.ybResponseMsg.DATA. Each field is bound to its JSON key by the annotation. Keys
 * absent from the JSON leave the String fields and the list null and the booleans false.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBLoginData implements Serializable {

    /**
     * Gson builds one YBBeneficiaryData per element of the BENEFICIARY_DATA array. An empty array
     * gives an empty list, and a missing or null one leaves the field null.
     */
    @SerializedName("BENEFICIARY_DATA")
    public List<YBBeneficiaryData> listBeneficiaryData;

    @SerializedName("SENDER_TITLE")
    public String SENDER_TITLE;

    @SerializedName("SEDNER_FNAME")
    public String SEDNER_FNAME;

    @SerializedName("SENDER_LNAME")
    public String SENDER_LNAME;

    @SerializedName("SENDER_ADDRESS1")
    public String SENDER_ADDRESS1;

    @SerializedName("SENDER_ADDRESS2")
    public String SENDER_ADDRESS2;

    @SerializedName("CITY")
    public String CITY;

    @SerializedName("STATE")
    public String STATE;

    @SerializedName("SENDER_MOBILENO")
    public String SENDER_MOBILENO;

    @SerializedName("PINCODE")
    public String PINCODE;

    @SerializedName("SENDER_EMAIL")
    public String SENDER_EMAIL;

    @SerializedName("SENDER_KYCSTATUS")
    public String SENDER_KYCSTATUS;

    @SerializedName("SENDER_CUSTTYPE")
    public String SENDER_CUSTTYPE;

    @SerializedName("SENDER_DOB")
    public String SENDER_DOB;

    @SerializedName("SEDNER_GENDER")
    public String SEDNER_GENDER;

    /**
     * Balances and dates arrive as text and are kept as strings, so no number or date parsing
     * happens here.
     */
    @SerializedName("SENDER_AVAILBAL")
    public String SENDER_AVAILBAL;

    @SerializedName("SENDER_MONTHLYBAL")
    public String SENDER_MONTHLYBAL;

    @SerializedName("SENDER_ALTMOBILENO")
    public String SENDER_ALTMOBILENO;

    @SerializedName("SENDER_REGISTERDATE")
    public String SENDER_REGISTERDATE;

    @SerializedName("SENDER_ACTIVATIONDATE")
    public String SENDER_ACTIVATIONDATE;

    @SerializedName("PANCARD_NO")
    public String PANCARD_NO;

    @SerializedName("PROOF_NUMBER")
    public String PROOF_NUMBER;

    /**
     * These four flags are primitives, so an absent key reads as false rather than as unknown.
     */
    @SerializedName("PREPAID_INSTRUMENTFLAG")
    public boolean PREPAID_INSTRUMENTFLAG;

    @SerializedName("PANCARD_FLAG")
    public boolean PANCARD_FLAG;

    @SerializedName("AADHARCARD_FLAG")
    public boolean AADHARCARD_FLAG;

    @SerializedName("SENDER_VERIFICATIONCODE")
    public boolean SENDER_VERIFICATIONCODE;

}
