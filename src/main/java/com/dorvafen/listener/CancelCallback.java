/*
 * One callback, onCancelled, taking no arguments.
 */
package com.dorvafen.listener;

public interface CancelCallback {
    void onCancelled();
}
