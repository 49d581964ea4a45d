/*
 * Callbacks for a date-time request: a string, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetDateTimeListener {
    void onError(int code, String message);
    void onGetDateTimeSucc(String dateTime);
}
