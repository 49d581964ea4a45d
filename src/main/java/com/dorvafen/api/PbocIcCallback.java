/*
 * Delivers a com.dorvafen.device.api CardInfo, or an error code and message.
 */
package com.dorvafen.api;

import com.dorvafen.device.api.CardInfo;

public interface PbocIcCallback {
    void onError(int code, String message);
    void onSuccess(CardInfo cardInfo);
}
