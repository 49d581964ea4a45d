/*
 * Delivers a PIN block as text, or an error code and message.
 */
package com.dorvafen.listener;

public interface PinblockCallback {
    void onError(int code, String message);
    void onPinblock(String pinblock);
}
