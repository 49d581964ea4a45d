/*
 * Holder of card mode and open flags as ints, timeout as text.
 */
package com.dorvafen.api;

public class WaitingCardParams {
    public int cardMode;
    public int openFlags;
    public String timeout;
}
