/*
 * Delivers a single data string through onData, with no error path.
 */
package com.dorvafen.callback;

public interface DateTimeCallback {
    void onData(String data);
}
