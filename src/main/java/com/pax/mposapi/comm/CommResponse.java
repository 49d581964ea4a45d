package com.pax.mposapi.comm;

/**
 * Status of one exchange with the PIN pad: 0 when the device carried out the command, else the
 * device's error code. CommLink sets it.
 */
public class CommResponse {
    /**
     * Keeps its previous value when send throws, so reset it before reuse if the old code could
     * mislead.
     */
    public int code;
}
