/*
 * Holds an issuer script and a response code, which can be read through getters only.
 */
package com.dorvafen.model;

public class ISearchListener {
    private String issuerScript;
    private String responseCode;

    public String getIssuerScript() {
        return issuerScript;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
