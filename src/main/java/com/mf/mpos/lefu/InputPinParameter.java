/*
 * PIN entry input holding just the card number as a string.
 */
package com.mf.mpos.lefu;

public class InputPinParameter {
    public String cardNO;
}
