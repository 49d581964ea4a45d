package com.raltevan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences: the login id in use, the host's user id for each login id, the
 * session token (stored under the user id plus "token"), the merchant id and the transaction
 * source the host gave at login.
 */
public class SharedPreferenceDataUtil {

    private static final String PREFS_NAME = "raltevan_sdk";
    private static final String CURRENT_LOGIN_ID = "current_login_id";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String TXN_SOURCE = "txn_source";
    private static final String USER_ID_PREFIX = "user_id_";

    private final SharedPreferences preferences;

    public SharedPreferenceDataUtil(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCurrentUserLoginId() {
        return preferences.getString(CURRENT_LOGIN_ID, null);
    }

    public void setCurrentUserLoginId(String loginId) {
        // apply() writes to disk in the background. Later reads in this process see the new value
        // at once.
        preferences.edit().putString(CURRENT_LOGIN_ID, loginId).apply();
    }

    /**
     * The key is "user_id_" plus the login id; login "S1" uses "user_id_S1". Every getter here
     * returns null when nothing is stored.
     */
    public String getUserIdByEmailOrMobileNo(String loginId) {
        return preferences.getString(USER_ID_PREFIX + loginId, null);
    }

    public void setUserIdByEmailOrMobileNo(String loginId, String userId) {
        preferences.edit().putString(USER_ID_PREFIX + loginId, userId).apply();
    }

    /**
     * The key is used as given, so callers must build it as the user id plus "token".
     */
    public String getToken(String key) {
        return preferences.getString(key, null);
    }

    public void setToken(String key, String token) {
        preferences.edit().putString(key, token).apply();
    }

    public String getMerchantId() {
        return preferences.getString(MERCHANT_ID, null);
    }

    public void setMerchantId(String merchantId) {
        preferences.edit().putString(MERCHANT_ID, merchantId).apply();
    }

    public String getTxnSource() {
        return preferences.getString(TXN_SOURCE, null);
    }

    public void setTxnSource(String txnSource) {
        preferences.edit().putString(TXN_SOURCE, txnSource).apply();
    }
}
