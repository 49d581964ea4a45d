package com.dorvafen.api;

public interface WaitingCardCallback {
    void onCardFound(int arg0);
    void onError(int code, String message);
}
