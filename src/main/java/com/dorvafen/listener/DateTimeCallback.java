/*
 * Delivers a date-time string, or an error code and message.
 */
package com.dorvafen.listener;

public interface DateTimeCallback {
    void onDateTime(String dateTime);
    void onError(int code, String message);
}
