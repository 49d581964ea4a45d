/*
 * Delivers a CardInfo from com.dorvafen.device.api, or an error and message.
 */
package com.dorvafen.api;

import com.dorvafen.device.api.CardInfo;

public interface PbocCipherCallback {
    void onError(int code, String message);
    void onSuccess(CardInfo cardInfo);
}
