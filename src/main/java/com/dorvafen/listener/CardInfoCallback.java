package com.dorvafen.listener;

import com.dorvafen.status.DeviceStatus;

public interface CardInfoCallback {
    void onCardInfo(DeviceStatus arg0);
    void onError(int code, String message);
}
