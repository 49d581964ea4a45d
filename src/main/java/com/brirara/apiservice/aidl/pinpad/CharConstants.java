package com.brirara.apiservice.aidl.pinpad;

public interface CharConstants {

    /**
     * Control character with code 3.
     */
    char CHAR_THREE = '\u0003';
    /**
     * Control character with code 4.
     */
    char CHAR_FOUR = '\u0004';
    /**
     * Control character with code 5.
     */
    char CHAR_FIVE = '\u0005';

}
