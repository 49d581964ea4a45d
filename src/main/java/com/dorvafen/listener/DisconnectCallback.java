/*
 * One callback, onDisconnected, with no arguments.
 */
package com.dorvafen.listener;

public interface DisconnectCallback {
    void onDisconnected();
}
