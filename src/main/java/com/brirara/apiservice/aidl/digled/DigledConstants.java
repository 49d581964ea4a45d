/*
 * Names the two integer states: off as 0 and on as 1.
 */
package com.brirara.apiservice.aidl.digled;

public interface DigledConstants {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
}
