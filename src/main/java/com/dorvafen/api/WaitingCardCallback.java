/*
 * Reports a found card's type, or an error code and message.
 */
package com.dorvafen.api;

public interface WaitingCardCallback {
    void onCardFound(int cardType);
    void onError(int code, String message);
}
