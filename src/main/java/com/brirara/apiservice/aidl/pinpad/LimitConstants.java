/*
 * Declares one shared int limit constant, sixteen in decimal.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface LimitConstants {

    /**
     * Limit value 16.
     */
    int LIMIT =  0x10;

}
