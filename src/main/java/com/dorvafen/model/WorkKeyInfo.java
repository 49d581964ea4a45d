/*
 * Holds a work key, a MAC key and a check value, which can be read through getters only.
 */
package com.dorvafen.model;

public class WorkKeyInfo {
    private String checkValue;
    private String macKey;
    private String workKey;

    public String getCheckValue() {
        return checkValue;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getWorkKey() {
        return workKey;
    }
}
