package com.brirara.apiservice.aidl.pinpad;

/**
 * Declared as byte, so they need no cast where a byte is expected.
 */
public interface ByteConstants {

    /**
     * Byte value 1.
     */
    byte BYTE_ONE = 0x01;

    /**
     * Byte value 2.
     */
    byte BYTE_TWO = 0x02;

}
