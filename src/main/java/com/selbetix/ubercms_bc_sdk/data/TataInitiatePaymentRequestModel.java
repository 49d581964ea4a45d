/*
 * Request model for initiating a payment: the customer flag, contact, location, login and
 * corporate ids, demand list, QR denominations and drop amount. Screens fill it through its
 * setters. It also arrives as the data of the agent response, which is the only way eldevexTxnId
 * gets a value. With Gson the field names are the JSON keys, so they are part of the wire format.
 */
package com.selbetix.ubercms_bc_sdk.data;

import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesDemandReqModel;

import java.io.Serializable;
import java.util.List;

public class TataInitiatePaymentRequestModel implements Serializable {

    /**
     * An int flag that goes out as 0 when setIsCustomer is never called.
     */
    private int isCustomer;
    private String mobileNumber;
    private int corporateSuperMerchantId;
    /**
     * These boxed coordinates stay null when unset, unlike dropAmount and the int ids, which
     * default to 0.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String corporateIdentifier;
    private List<EurekaForbesDemandReqModel> eurekaForbesDemandReqModel;
    private GenericQrDenominations genericQrDenominations;
    private double dropAmount;
    /**
     * This field has a getter but no setter, so only deserialization fills it.
     */
    private String eldevexTxnId;
    /**
     * The key is spelled emialId; since Gson matches field names exactly, renaming the field
     * changes the key that is written.
     */
    private String emialId;
    private TataCapDemandResponse tataCapDemandResponse;

    public void setIsCustomer(int isCustomer) {
        this.isCustomer = isCustomer;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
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

    public void setCorporateIdentifier(String corporateIdentifier) {
        this.corporateIdentifier = corporateIdentifier;
    }

    public void setEurekaForbesDemandReqModel(List<EurekaForbesDemandReqModel> eurekaForbesDemandReqModel) {
        this.eurekaForbesDemandReqModel = eurekaForbesDemandReqModel;
    }

    public void setGenericQrDenominations(GenericQrDenominations genericQrDenominations) {
        this.genericQrDenominations = genericQrDenominations;
    }

    public void setDropAmount(double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getEldevexTxnId() {
        return eldevexTxnId;
    }

    public void setEmialId(String emialId) {
        this.emialId = emialId;
    }

    public void setTataCapDemandResponse(TataCapDemandResponse tataCapDemandResponse) {
        this.tataCapDemandResponse = tataCapDemandResponse;
    }
}
