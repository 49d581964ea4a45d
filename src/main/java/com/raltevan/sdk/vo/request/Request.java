package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * The envelope of a host call: the session token, the user reference and the payload.
 */
public class Request implements Serializable {

    private String token;

    private String userRefNo;

    /**
     * The payload is an untyped Object, so any request object can ride in the same envelope with
     * the token and user reference.
     */
    private Object data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserRefNo() {
        return userRefNo;
    }

    public void setUserRefNo(String userRefNo) {
        this.userRefNo = userRefNo;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
