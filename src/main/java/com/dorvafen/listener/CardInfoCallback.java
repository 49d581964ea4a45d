/*
 * Delivers a DeviceStatus through onCardInfo, or an error code and message.
 */
package com.dorvafen.listener;

import com.dorvafen.status.DeviceStatus;

public interface CardInfoCallback {
    void onCardInfo(DeviceStatus cardStatus);
    void onError(int code, String message);
}
