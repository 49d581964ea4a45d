/*
 * Delivers a model-package PosResponse, or an error code and message.
 */
package com.dorvafen.callback;

import com.dorvafen.model.PosResponse;

public interface WaitingCardCallback {
    void onData(PosResponse response);
    void onError(int code, String message);
}
