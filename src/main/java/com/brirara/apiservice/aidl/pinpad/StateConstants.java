package com.brirara.apiservice.aidl.pinpad;

/**
 * INVALID is 0, so an int field that is never assigned reads as INVALID.
 */
public interface StateConstants {

    /**
     * Invalid or unset state (0)
     */
    int INVALID = 0;

    /**
     * State type 1.
     */
    int STATE_ONE = 1;

    /**
     * State type 2.
     */
    int STATE_TWO = 2;

    /**
     * State type 3.
     */
    int STATE_THREE = 3;

    /**
     * State type 4.
     */
    int STATE_FOUR = 4;

    /**
     * State type 5.
     */
    int STATE_FIVE = 5;

}
