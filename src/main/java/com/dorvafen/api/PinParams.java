/*
 * Plain holder pairing a card number string with a PIN length.
 */
package com.dorvafen.api;

public class PinParams {
    public String cardNo;
    public int pinLength;
}
