/*
 * Signals, without data, that a display request succeeded.
 */
package com.dorvafen.api;

public interface DisplayCallback {
    void onSuccess();
}
