/*
 * Request holding amount, mobile number, corporate and BC details, an isCustomer value, a
 * reduction type, a corporate identifier and two nested objects, a
 * CheckAvailabilityDecryptedResponse and a BajajAgentResponseDataModel. Most fields are
 * write-only; checkAvailabilityDecryptedResponse can be set and read, and eldevexTxnId can only be
 * read.
 */
package com.selbetix.ubercms_bc_sdk.data;

import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponseDataModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityDecryptedResponse;

import java.io.Serializable;

public class InitiatePaymentRequestModel implements Serializable {

    private double dropAmount;
    private String mobileNumber;
    /**
     * Integer here, so null is allowed, whereas the same-named field in
     * CustDropWithDenominationsReq is an int.
     */
    private Integer corporateSuperMerchantId;
    /**
     * Boxed Double coordinates stay null when not set, instead of the 0.0 a primitive would hold.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    /**
     * Plain int, so an unset value reads as 0; the class does not check its range.
     */
    private int isCustomer;
    private String reductionType;
    private CheckAvailabilityDecryptedResponse checkAvailabilityDecryptedResponse;
    private String corporateIdentifier;
    private BajajAgentResponseDataModel bajajAgentResponseModel;
    private String eldevexTxnId;

    public void setDropAmount(double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setIsCustomer(int isCustomer) {
        this.isCustomer = isCustomer;
    }

    public void setReductionType(String reductionType) {
        this.reductionType = reductionType;
    }

    public CheckAvailabilityDecryptedResponse getCheckAvailabilityDecryptedResponse() {
        return checkAvailabilityDecryptedResponse;
    }

    /**
     * Stores the reference as passed, so later changes to that object show up here.
     */
    public void setCheckAvailabilityDecryptedResponse(CheckAvailabilityDecryptedResponse checkAvailabilityDecryptedResponse) {
        this.checkAvailabilityDecryptedResponse = checkAvailabilityDecryptedResponse;
    }

    public void setCorporateIdentifier(String corporateIdentifier) {
        this.corporateIdentifier = corporateIdentifier;
    }

    public void setBajajAgentResponseModel(BajajAgentResponseDataModel bajajAgentResponseModel) {
        this.bajajAgentResponseModel = bajajAgentResponseModel;
    }

    /**
     * No setter exists, so this is null unless deserialization or reflection filled it.
     */
    public String getEldevexTxnId() {
        return eldevexTxnId;
    }
}
