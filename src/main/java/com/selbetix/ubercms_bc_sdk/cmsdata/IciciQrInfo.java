/*
 * Maps a JSON object with capitalised keys such as "Bank" and "TotalAmount" onto Java fields: a
 * bank String, one int per denomination key, a double total, and several String codes and numbers.
 * Gson fills it through the annotated keys using the no-argument constructor, or a caller uses the
 * full constructor. Getters and setters expose every field without checks. Implementing
 * Serializable lets instances go through Java object serialization, which records fields by their
 * Java names, not by the JSON keys. IciciQrInfoPostModel carries the same seventeen fields as an
 * Android Parcelable.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization needs every non-transient field to be serializable. All fields here are
 * Strings or primitives, so that holds as long as any new field keeps to such types.
 */
public class IciciQrInfo implements Serializable {
    @SerializedName("Bank")
    private String bank;
    /**
     * The keys mix "Denominations_coins" with numbered keys such as "Denominations_2000". A key
     * missing from the JSON leaves its int at 0, which cannot be told apart from an explicit zero.
     */
    @SerializedName("Denominations_coins")
    private int denominationsCoins;
    @SerializedName("Denominations_2000")
    private int denominations2000;
    @SerializedName("Denominations_500")
    private int denominations500;
    @SerializedName("Denominations_200")
    private int denominations200;
    @SerializedName("Denominations_100")
    private int denominations100;
    @SerializedName("Denominations_50")
    private int denominations50;
    @SerializedName("Denominations_20")
    private int denominations20;
    @SerializedName("Denominations_10")
    private int denominations10;
    @SerializedName("StopID")
    private String stopID;
    @SerializedName("DivisionCode")
    private String divisionCode;
    @SerializedName("SubCustCode")
    private String subCustCode;
    @SerializedName("DepositSlipNumber")
    private String depositSlipNumber;
    /**
     * Parsed independently of the denomination ints. The class neither computes this total from
     * them nor checks that they agree, so any reconciliation is left to callers. A missing key
     * leaves it at 0.0.
     */
    @SerializedName("TotalAmount")
    private double totalAmount;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("HierarchyCode")
    private String hierarchyCode;
    @SerializedName("AccountNumber")
    private String accountNumber;

    /**
     * Lets Gson construct instances normally before assigning the annotated fields; Strings start
     * null and numbers zero.
     */
    public IciciQrInfo() {
    }

    /**
     * The parameters follow the field order, with eight adjacent ints running from coins through
     * 2000 down to 10. Swapping two of them at a call site compiles and silently misassigns the
     * values.
     */
    public IciciQrInfo(String bank, int denominationsCoins, int denominations2000, int denominations500,
                       int denominations200, int denominations100, int denominations50, int denominations20,
                       int denominations10, String stopID, String divisionCode, String subCustCode,
                       String depositSlipNumber, double totalAmount, String custCode, String hierarchyCode,
                       String accountNumber) {
        this.bank = bank;
        this.denominationsCoins = denominationsCoins;
        this.denominations2000 = denominations2000;
        this.denominations500 = denominations500;
        this.denominations200 = denominations200;
        this.denominations100 = denominations100;
        this.denominations50 = denominations50;
        this.denominations20 = denominations20;
        this.denominations10 = denominations10;
        this.stopID = stopID;
        this.divisionCode = divisionCode;
        this.subCustCode = subCustCode;
        this.depositSlipNumber = depositSlipNumber;
        this.totalAmount = totalAmount;
        this.custCode = custCode;
        this.hierarchyCode = hierarchyCode;
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBank() {
        return bank;
    }

    public String getCustCode() {
        return custCode;
    }

    public int getDenominations10() {
        return denominations10;
    }

    public int getDenominations100() {
        return denominations100;
    }

    public int getDenominations20() {
        return denominations20;
    }

    public int getDenominations200() {
        return denominations200;
    }

    public int getDenominations2000() {
        return denominations2000;
    }

    public int getDenominations50() {
        return denominations50;
    }

    public int getDenominations500() {
        return denominations500;
    }

    public int getDenominationsCoins() {
        return denominationsCoins;
    }

    public String getDepositSlipNumber() {
        return depositSlipNumber;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public String getStopID() {
        return stopID;
    }

    public String getSubCustCode() {
        return subCustCode;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setDenominations10(int denominations10) {
        this.denominations10 = denominations10;
    }

    public void setDenominations100(int denominations100) {
        this.denominations100 = denominations100;
    }

    public void setDenominations20(int denominations20) {
        this.denominations20 = denominations20;
    }

    public void setDenominations200(int denominations200) {
        this.denominations200 = denominations200;
    }

    public void setDenominations2000(int denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public void setDenominations50(int denominations50) {
        this.denominations50 = denominations50;
    }

    public void setDenominations500(int denominations500) {
        this.denominations500 = denominations500;
    }

    public void setDenominationsCoins(int denominationsCoins) {
        this.denominationsCoins = denominationsCoins;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        this.depositSlipNumber = depositSlipNumber;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public void setSubCustCode(String subCustCode) {
        this.subCustCode = subCustCode;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Prints ints and the total unquoted and Strings in single quotes, so a null String shows as
     * 'null' while an unset number shows as 0 or 0.0. The total goes through Double.toString, so
     * 1500 prints as 1500.0 and ten million prints as 1.0E7.
     */
    @Override
    public String toString() {
        return "IciciQrInfo{" +
                "bank='" + bank + '\'' +
                ", denominationsCoins=" + denominationsCoins +
                ", denominations2000=" + denominations2000 +
                ", denominations500=" + denominations500 +
                ", denominations200=" + denominations200 +
                ", denominations100=" + denominations100 +
                ", denominations50=" + denominations50 +
                ", denominations20=" + denominations20 +
                ", denominations10=" + denominations10 +
                ", stopID='" + stopID + '\'' +
                ", divisionCode='" + divisionCode + '\'' +
                ", subCustCode='" + subCustCode + '\'' +
                ", depositSlipNumber='" + depositSlipNumber + '\'' +
                ", totalAmount=" + totalAmount +
                ", custCode='" + custCode + '\'' +
                ", hierarchyCode='" + hierarchyCode + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                '}';
    }
}
