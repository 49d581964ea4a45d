package com.dorvafen.listener;

public interface DateTimeCallback {
    void onDateTime(String arg0);
    void onError(int code, String message);
}
