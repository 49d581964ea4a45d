package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * Login of a card reader (terminal) at the payment host: its serial number is the login id.
 */
public class Login implements Serializable {

    /**
     * The card reader's serial number, used as the login id.
     */
    private String loginId;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
