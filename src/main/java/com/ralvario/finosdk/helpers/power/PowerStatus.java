package com.ralvario.finosdk.helpers.power;

/**
 * Whether the reader was just powered on (1), in which case the link resets it after connecting.
 */
public class PowerStatus {

    private static PowerStatus instance;
    /**
     * Starts at 1, so the first connect after the process starts resets the reader.
     */
    private int state = 1;

    public static synchronized PowerStatus getInstance() {
        if (instance == null) {
            instance = new PowerStatus();
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
