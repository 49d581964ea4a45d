/*
 * Reports working-key success without data, or an error code and message.
 */
package com.dorvafen.api;

public interface WorkingKeyCallback {
    void onError(int code, String message);
    void onSuccess();
}
