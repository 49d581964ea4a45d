/*
 * Base of every host reply. It holds the code and message the host returns in get/set pairs with
 * no checks, so subclasses add only their own fields.
 */
package com.raltevan.sdk.vo.response;

import java.io.Serializable;

public class Response implements Serializable {

    private String responseCode;
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
