/*
 * Five int states, 0 through 4, declared out of numeric order.
 */
package com.brirara.apiservice.aidl.icreader;

public interface ReaderStates {
    public static final int VALUE_1 = 1;
    public static final int VALUE_3 = 3;
    public static final int VALUE_0 = 0;
    public static final int VALUE_2 = 2;
    public static final int VALUE_4 = 4;
}
