package com.newland.audio;

/** What signal detection found: level (below 0: no reader signal yet) and the line coding. */
final class DecodeInfo {

    /**
     * Below 0 until detect() sets it, so an unset info means no signal.
     */
    public int level = -100;
    public int format;
}
