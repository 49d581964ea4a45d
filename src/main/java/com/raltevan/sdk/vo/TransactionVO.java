/*
 * Holds a payment's fields as plain get/set pairs. Being a BaseVO, it is posted to the host as it
 * stands, so each field set here becomes part of the request. No setter checks its value, and a
 * field nobody sets stays null.
 */
package com.raltevan.sdk.vo;

/**
 * A payment as the legacy request factory posts it: user, token, merchant, the reader's host request and the merchant's invoice reference.
 */
public class TransactionVO extends BaseVO {

    private String userId;

    private String token;

    private String merchantId;

    /**
     * Free text; nothing in this class limits which payment types may be set.
     */
    private String paymentType;

    private CustomerDetailsVO customerDetails;

    /**
     * The reader's HostRequest, which holds, as a String, whether the payment fell back from the
     * chip.
     */
    private com.raltevan.sdk.miura.request.HostRequest hostRequest;

    private String merchantRefInvoiceNo;

    /**
     * Every accessor only reads or writes its own field. Setters keep the reference they are
     * given.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public CustomerDetailsVO getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetailsVO customerDetails) {
        this.customerDetails = customerDetails;
    }

    public com.raltevan.sdk.miura.request.HostRequest getHostRequest() {
        return hostRequest;
    }

    public void setHostRequest(com.raltevan.sdk.miura.request.HostRequest hostRequest) {
        this.hostRequest = hostRequest;
    }

    public String getMerchantRefInvoiceNo() {
        return merchantRefInvoiceNo;
    }

    public void setMerchantRefInvoiceNo(String merchantRefInvoiceNo) {
        this.merchantRefInvoiceNo = merchantRefInvoiceNo;
    }
}
