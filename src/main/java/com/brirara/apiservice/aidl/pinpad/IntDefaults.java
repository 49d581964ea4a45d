/*
 * Declares a single shared int constant whose value is zero.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface IntDefaults {

    /**
     * Default int
     */
    int DEFAULT = 0;

}
