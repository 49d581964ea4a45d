/*
 * One success signal with no data and no error path.
 */
package com.dorvafen.api;

public interface PbocStopCallback {
    void onSuccess();
}
