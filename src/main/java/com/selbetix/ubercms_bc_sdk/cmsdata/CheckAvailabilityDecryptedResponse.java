/*
 * Holds the decoded body of an availability check as JSON-bound fields. Gson fills them by reading
 * the key named in each @SerializedName, or a caller fills them through the all-arguments
 * constructor. Every scalar value, amounts included, is kept as a String, so any arithmetic or
 * range check, such as comparing a figure with minValue and maxValue, has to parse the text first.
 * The list of AdvanceEMI entries is the only nested structure. Getters and setters read and
 * replace fields without validation, and toString flattens everything, the nested list included,
 * into one line.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson binds each field by the key in its annotation, not by the Java name, and a key absent from
 * the JSON leaves that field null. The class declares no no-argument constructor, so Gson falls
 * back to allocating instances without calling the constructor below, and nothing done there
 * applies to parsed objects.
 */
public class CheckAvailabilityDecryptedResponse {
    @SerializedName("agreementNumber")
    private String agreementNumber;
    @SerializedName("principalOutstanding")
    private String principalOutstanding;
    @SerializedName("customerID")
    private String customerID;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("product")
    private String product;
    @SerializedName("prodDesc")
    private String prodDesc;
    @SerializedName("flexiFlag")
    private String flexiFlag;
    /**
     * The JSON key is the upper-case "EMI". Gson matches keys case-sensitively, so a reply
     * spelling it differently would leave this field null.
     */
    @SerializedName("EMI")
    private String EMI;
    @SerializedName("totalOverdue")
    private String totalOverdue;
    @SerializedName("penalDue")
    private String penalDue;
    @SerializedName("bccDue")
    private String bccDue;
    @SerializedName("lppDue")
    private String lppDue;
    @SerializedName("otherDue")
    private String otherDue;
    @SerializedName("instalmentNumber")
    private String instalmentNumber;
    /**
     * Stays null, not empty, when the reply omits the key, so code that iterates the result of
     * getAdvanceEMIDetails has to handle null.
     */
    @SerializedName("advanceEMIDetails")
    private List<AdvanceEMI> advanceEMIDetails;
    /**
     * Like maxValue, this bound arrives as text, so comparing an amount against the pair requires
     * numeric parsing outside this class.
     */
    @SerializedName("minValue")
    private String minValue;
    @SerializedName("maxValue")
    private String maxValue;
    /**
     * This is a String rather than a boolean, so the values that mean allowed or refused are
     * interpreted by callers, not checked here.
     */
    @SerializedName("transactionAllowed")
    private String transactionAllowed;
    @SerializedName("reason")
    private String reason;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("errorDescription")
    private String errorDescription;
    @SerializedName("paymentType")
    private String paymentType;
    /**
     * The capitalised field name differs from its key "paidAmount", and only the annotation keeps
     * the JSON mapping correct. Renaming the field leaves serialization unchanged, but removing
     * the annotation would make Gson look for a "PaidAmount" key instead.
     */
    @SerializedName("paidAmount")
    private String PaidAmount;

    /**
     * Assigns all twenty-three arguments, which follow the field order. Most of them are adjacent
     * Strings, so swapping two at a call site still compiles and silently stores values in the
     * wrong fields.
     */
    public CheckAvailabilityDecryptedResponse(String agreementNumber, String principalOutstanding, String customerID,
                                          String customerName, String product, String prodDesc, String flexiFlag,
                                          String EMI, String totalOverdue, String penalDue, String bccDue,
                                          String lppDue, String otherDue, String instalmentNumber,
                                          List<AdvanceEMI> advanceEMIDetails, String minValue, String maxValue,
                                          String transactionAllowed, String reason, String errorCode,
                                          String errorDescription, String paymentType, String paidAmount) {
        this.agreementNumber = agreementNumber;
        this.principalOutstanding = principalOutstanding;
        this.customerID = customerID;
        this.customerName = customerName;
        this.product = product;
        this.prodDesc = prodDesc;
        this.flexiFlag = flexiFlag;
        this.EMI = EMI;
        this.totalOverdue = totalOverdue;
        this.penalDue = penalDue;
        this.bccDue = bccDue;
        this.lppDue = lppDue;
        this.otherDue = otherDue;
        this.instalmentNumber = instalmentNumber;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through getAdvanceEMIDetails.
        this.advanceEMIDetails = advanceEMIDetails;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.transactionAllowed = transactionAllowed;
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.paymentType = paymentType;
        this.PaidAmount = paidAmount;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state.
     */
    public List<AdvanceEMI> getAdvanceEMIDetails() {
        return advanceEMIDetails;
    }

    public String getAgreementNumber() {
        return agreementNumber;
    }

    public String getBccDue() {
        return bccDue;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEMI() {
        return EMI;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getFlexiFlag() {
        return flexiFlag;
    }

    public String getInstalmentNumber() {
        return instalmentNumber;
    }

    public String getLppDue() {
        return lppDue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getOtherDue() {
        return otherDue;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPenalDue() {
        return penalDue;
    }

    public String getPrincipalOutstanding() {
        return principalOutstanding;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public String getProduct() {
        return product;
    }

    public String getReason() {
        return reason;
    }

    public String getTotalOverdue() {
        return totalOverdue;
    }

    public String getTransactionAllowed() {
        return transactionAllowed;
    }

    /**
     * Replaces the reference outright; passing null makes the getter return null.
     */
    public void setAdvanceEMIDetails(List<AdvanceEMI> advanceEMIDetails) {
        this.advanceEMIDetails = advanceEMIDetails;
    }

    public void setAgreementNumber(String agreementNumber) {
        this.agreementNumber = agreementNumber;
    }

    public void setBccDue(String bccDue) {
        this.bccDue = bccDue;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEMI(String EMI) {
        this.EMI = EMI;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setFlexiFlag(String flexiFlag) {
        this.flexiFlag = flexiFlag;
    }

    public void setInstalmentNumber(String instalmentNumber) {
        this.instalmentNumber = instalmentNumber;
    }

    public void setLppDue(String lppDue) {
        this.lppDue = lppDue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setOtherDue(String otherDue) {
        this.otherDue = otherDue;
    }

    /**
     * The field differs from the parameter only in the case of its first letter, so no "this."
     * qualifier is needed to assign it.
     */
    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPenalDue(String penalDue) {
        this.penalDue = penalDue;
    }

    public void setPrincipalOutstanding(String principalOutstanding) {
        this.principalOutstanding = principalOutstanding;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTotalOverdue(String totalOverdue) {
        this.totalOverdue = totalOverdue;
    }

    public void setTransactionAllowed(String transactionAllowed) {
        this.transactionAllowed = transactionAllowed;
    }

    /**
     * Builds one line in which each String field is wrapped in single quotes, so a null field
     * prints as 'null'. The advance list is appended unquoted through the list's own toString,
     * which calls each element's toString, and prints null when the list is absent. The last label
     * is "PaidAmount", the field name, not the JSON key.
     */
    @Override
    public String toString() {
        return "CheckAvailabilityDecryptedResponse{" +
                "agreementNumber='" + agreementNumber + '\'' +
                ", principalOutstanding='" + principalOutstanding + '\'' +
                ", customerID='" + customerID + '\'' +
                ", customerName='" + customerName + '\'' +
                ", product='" + product + '\'' +
                ", prodDesc='" + prodDesc + '\'' +
                ", flexiFlag='" + flexiFlag + '\'' +
                ", EMI='" + EMI + '\'' +
                ", totalOverdue='" + totalOverdue + '\'' +
                ", penalDue='" + penalDue + '\'' +
                ", bccDue='" + bccDue + '\'' +
                ", lppDue='" + lppDue + '\'' +
                ", otherDue='" + otherDue + '\'' +
                ", instalmentNumber='" + instalmentNumber + '\'' +
                ", advanceEMIDetails=" + advanceEMIDetails +
                ", minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", transactionAllowed='" + transactionAllowed + '\'' +
                ", reason='" + reason + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", PaidAmount='" + PaidAmount + '\'' +
                '}';
    }
}
