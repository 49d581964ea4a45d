package com.brirara.apiservice.aidl.pinpad;

/**
 * MODE_NONE is 0, the value that any unassigned int field already holds.
 */
public interface ModeConstants {

    /**
     * Mode type 0.
     */
    int MODE_NONE = 0;

    /**
     * Mode type 3.
     */
    int MODE_LIMIT = 3;

}
