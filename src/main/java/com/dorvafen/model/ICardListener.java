/*
 * Holds an input type, a message and a timeout, which can be read through getters only.
 */
package com.dorvafen.model;

public class ICardListener {
    private int inputType;
    private String message;
    private int timeout;

    public int getInputType() {
        return inputType;
    }

    public String getMessage() {
        return message;
    }

    public int getTimeout() {
        return timeout;
    }
}
