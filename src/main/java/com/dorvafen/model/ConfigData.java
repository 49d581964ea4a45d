/*
 * Holds track 2 and track 3 text, which can be set but not read back here.
 */
package com.dorvafen.model;

public class ConfigData {
    private String track2;
    private String track3;

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }
}
