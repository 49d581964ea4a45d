/*
 * Pairs an on/off flag with a one-byte level, both set with no checks; a new instance is disabled
 * with level 0.
 */
package com.dorvafen.model;

/**
 * 状态报文。
 */
public class FlagInfo {

    /**
     * 是否开启。
     */
    private boolean enabled;

    /**
     * 状态值。
     */
    private byte level;

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getLevel() {
        return level;
    }
}
