package com.ralvario.finosdk.models;

/**
 * The client request being served, as the payment host validated it: merchant, service (balance
 * enquiry or withdrawal), amount, client reference, where the result goes back to, and the
 * session key of the log-on. One current instance; newInstance starts a fresh one.
 */
public class AppConfig {

    private String merchantId;
    private String serviceId;
    private String returnUrl;
    private String version;
    private String amount;
    private String clientRefId;
    private String clientInitiatorId;
    /**
     * Set from the log-on. It is cleared whenever newInstance starts a new request.
     */
    private String sessionKey;

    /**
     * One current client request for the whole process, shared by every task.
     */
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Replaces the current instance with an empty one and returns it. */
    public static synchronized AppConfig newInstance() {
        // Anyone still holding the old instance keeps it, so fetch it again through getInstance
        // after this.
        instance = new AppConfig();
        return instance;
    }

    /** Amount taken from the customer's account: the transaction amount, as no charge is added. */
    public String getTotalAmount() {
        // Reads the same field as getAmount.
        return amount;
    }

    /** Where the client's result is posted: the RETURNURL of the client request. */
    public String getServerUrl() {
        // Reads the same field as getReturnUrl.
        return returnUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public String getClientInitiatorId() {
        return clientInitiatorId;
    }

    public void setClientInitiatorId(String clientInitiatorId) {
        this.clientInitiatorId = clientInitiatorId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
