/*
 * Wraps one private SharedPreferences file for the whole process, created from the application
 * context on the first getInstance call. Writes go through apply, so a new value can be read at
 * once while the disk write finishes in the background.
 */
package com.ralvario.finosdk.models.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvario.finosdk.helpers.FinoApplication;

/**
 * The SDK's stored values (one preferences file for the process).
 */
public class AppPreferences {

    /**
     * Names of the stored keys; renaming one leaves any value stored under the old name
     * unreadable.
     */
    public static class MicroAtmKey {
        public static final String MICRO_ATM_RRN = "MICRO_ATM_RRN";
        public static final String MICRO_ATM_REQUEST_ID = "MICRO_ATM_REQUEST_ID";
        public static final String BT_RESET_FLAG = "BT_RESET_FLAG";
    }

    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("FinoSdkPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /** The instance, made with the host application's context when none exists yet. */
    public static AppPreferences getInstance() {
        // FinoApplication.init must run before this. With no application set, the constructor's
        // getApplicationContext call fails.
        return getInstance(FinoApplication.getApplication());
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
