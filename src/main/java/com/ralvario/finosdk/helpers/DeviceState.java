package com.ralvario.finosdk.helpers;

/**
 * Framing the reader link uses: 1 frame A, anything else frame B.
 */
public class DeviceState {
    /**
     * -1 until a link is set up. Any value but 1 counts as frame B.
     */
    public static int transportMode = -1;
}
