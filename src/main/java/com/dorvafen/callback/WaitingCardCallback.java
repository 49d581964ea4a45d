package com.dorvafen.callback;

import com.dorvafen.model.PosResponse;

public interface WaitingCardCallback {
    void onData(PosResponse arg0);
    void onError(int code, String message);
}
