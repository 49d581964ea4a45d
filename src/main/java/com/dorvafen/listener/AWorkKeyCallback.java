/*
 * Reports success without data, or an error code and message.
 */
package com.dorvafen.listener;

public interface AWorkKeyCallback {
    void onError(int code, String message);
    void onSuccess();
}
