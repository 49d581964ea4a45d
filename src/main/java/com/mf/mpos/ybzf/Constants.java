package com.mf.mpos.ybzf;

/**
 * Values the Yeepay adapter reports.
 */
public class Constants {

    /**
     * The reader's battery level (0..4) as a percentage text.
     */
    public static String convertBattery(byte level) {
        int percent = Math.max(0, Math.min(4, level)) * 25;
        return String.valueOf(percent);
    }
}
