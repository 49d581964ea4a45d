package com.raltevan.sdk.vo.response;

/**
 * The host's reply to a reader's login: the user id, merchant id, session token and transaction source.
 */
public class LoginResponse extends Response {

    private String userId;

    private String merchantId;

    /**
     * The session token, the value a Request envelope carries in its token field.
     */
    private String token;

    /**
     * The transaction source, the value a Source object carries as txnSource.
     */
    private String txnSource;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTxnSource() {
        return txnSource;
    }

    public void setTxnSource(String txnSource) {
        this.txnSource = txnSource;
    }
}
