/*
 * Delivers an MPosInfo record, or an error code and message.
 */
package com.dorvafen.listener;

import com.dorvafen.status.MPosInfo;

public interface MPosInfoCallback {
    void onError(int code, String message);
    void onMPosInfo(MPosInfo mposInfo);
}
