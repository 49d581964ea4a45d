/*
 * Android Application subclass that, when the process starts, initializes several libraries and
 * opens a private SharedPreferences file. The static getters and putters then read and write
 * individual keys in that file. Email, password, session id, K-code and the MATM keys pass through
 * Utils.GetEncryptStr on write and Utils.GetDecryptStr on read, while the other values are stored
 * as given. Every static field is assigned only in onCreate, so each accessor needs onCreate to
 * have run first. Every put commits at once.
 */
package com.obvoria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.ralvario.finosdk.helpers.FinoApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obvoria.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class PreferenceManager extends Application {
    /**
     * Assigned in onCreate and used by getDefaultTracker to create the tracker.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Created lazily on the first getDefaultTracker call and then reused.
     */
    private static Tracker sTracker;
    /**
     * One editor shared by every put method; each put commits through it immediately.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;
    private static Context mContext;
    private static Activity activity;

    /**
     * Overwrites these five keys with empty strings rather than removing them; language, location,
     * device, MATM and balance keys are kept.
     */
    public static void clearAll() {
        editor.putString("saltKey", "");
        editor.putString("SessionId", "");
        editor.putString("KCode", "");
        editor.putString("email", "");
        editor.putString("password", "");
        editor.commit();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Coordinates are kept as strings, and "0.0" is returned when the key was never written.
     */
    public static String getCurLatitude() {
        return sharedPreferences.getString("cur_latitude", "0.0");
    }

    public static String getCurLongitude() {
        return sharedPreferences.getString("cur_longitude", "0.0");
    }

    public static String getDatabaseLatitude() {
        return sharedPreferences.getString("db_latitude", "0.0");
    }

    public static String getDatabaseLongitude() {
        return sharedPreferences.getString("db_longitude", "0.0");
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; sAnalytics must already
     * be set by onCreate.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    public static String getDeviceIdentifier() {
        return sharedPreferences.getString("device_identifier", "");
    }

    public static String getDeviceToken() {
        return sharedPreferences.getString("device_token", "");
    }

    /**
     * Decrypts the value that putEmail stored in encrypted form.
     */
    public static String getEmail() {
        return Utils.GetDecryptStr(sharedPreferences.getString("email", ""));
    }

    public static String getKCode() {
        return Utils.GetDecryptStr(sharedPreferences.getString("KCode", ""));
    }

    /**
     * Returns "en" until a language has been stored.
     */
    public static String getLanguage() {
        return sharedPreferences.getString("lang", "en");
    }

    public static String getLastNotificationURL() {
        return sharedPreferences.getString("last_notification_url", "");
    }

    /**
     * Reads the same "MATM_KCode" key that putMATMYBLastUsedKCode writes.
     */
    public static String getMATMYBLastUseKCode() {
        return Utils.GetDecryptStr(sharedPreferences.getString("MATM_KCode", ""));
    }

    public static String getMATMYBMerchantKey() {
        return Utils.GetDecryptStr(sharedPreferences.getString("MATM_MerchantKey", ""));
    }

    public static String getMATMYBPartnerKey() {
        return Utils.GetDecryptStr(sharedPreferences.getString("MATM_PartnerKey", ""));
    }

    public static String getMATM_ICICI_TOKEN() {
        return sharedPreferences.getString("matm_icici_token", "");
    }

    public static String getPassword() {
        return Utils.GetDecryptStr(sharedPreferences.getString("password", ""));
    }

    public static String getSessionId() {
        return Utils.GetDecryptStr(sharedPreferences.getString("SessionId", ""));
    }

    /**
     * Returns false when the balance flag has never been stored.
     */
    public static boolean getShowBalance() {
        return sharedPreferences.getBoolean("dash_bal", false);
    }

    /**
     * commit writes synchronously, so this blocks the calling thread until the write is done.
     */
    public static void putCurLatitude(String value) {
        editor.putString( "cur_latitude", value);
        editor.commit();
    }

    public static void putCurLongitude(String value) {
        editor.putString( "cur_longitude", value);
        editor.commit();
    }

    public static void putDatabaseLatitude(String value) {
        editor.putString("db_latitude", value);
        editor.commit();
    }

    public static void putDatabaseLongitude(String value) {
        editor.putString("db_longitude", value);
        editor.commit();
    }

    public static void putDeviceIdentifier(String value) {
        editor.putString( "device_identifier", value);
        editor.commit();
    }

    public static void putDeviceToken(String value) {
        editor.putString("device_token", value);
        editor.commit();
    }

    /**
     * Stores only the encrypted form; getEmail reverses it.
     */
    public static void putEmail(String value) {
        editor.putString( "email", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putKCode(String value) {
        editor.putString( "KCode", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putLanguage(String value) {
        editor.putString( "lang", value);
        editor.commit();
    }

    public static void putLastNotificationURL(String value) {
        editor.putString( "last_notification_url", value);
        editor.commit();
    }

    public static void putMATMYBLastUsedKCode(String value) {
        editor.putString("MATM_KCode", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putMATMYBMerchantKey(String value) {
        editor.putString( "MATM_MerchantKey", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putMATMYBPartnerKey(String value) {
        editor.putString( "MATM_PartnerKey", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putMATM_ICICI_TOKEN(String value) {
        editor.putString( "matm_icici_token", value);
        editor.commit();
    }

    public static void putPassword(String value) {
        editor.putString( "password", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putSessionId(String value) {
        editor.putString( "SessionId", Utils.GetEncryptStr(value));
        editor.commit();
    }

    public static void putShowBalance(boolean value) {
        editor.putBoolean( "dash_bal", value);
        editor.commit();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the stored language before super runs, so resources resolve
        // in that locale from the start; MultiDex is installed afterwards.
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // mContext and sharedPreferences must be set before deleteCache, which reads
            // getContext(). Any later exception skips every following step and is only printed, so
            // fields assigned after the failing step stay null.
            try {
                // These calls have their own catch, so a failure here still lets preferences and
                // the libraries below be set up.
                FinoApplication.init(this);
                AppSignatureHelper signatureHelper = new AppSignatureHelper(this);
                signatureHelper.getAppSignatures();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            mContext = this.getApplicationContext();
            sAnalytics = GoogleAnalytics.getInstance(this);
            String prefKey = this.getString(R.string.app_name);
            // The file name comes from the app_name string resource, so changing that resource
            // points every accessor at a different, empty file.
            sharedPreferences = this.getSharedPreferences(prefKey, MODE_PRIVATE | MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.commit();
            // Sets Roboto Regular as the default font for inflated views through the Calligraphy
            // interceptor.
            ViewPump.init(
                    ViewPump.builder()
                            .addInterceptor(
                                    new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Roboto-Regular.ttf").setFontAttrId(R.attr.fontPath).build())
                            ).build()
            );
            Utils.deleteCache(PreferenceManager.getContext());
            "Distributor".equalsIgnoreCase(Constant.AGENT);
            "Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR);
            "Distributor".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR);
            Picasso.Builder builder = new Picasso.Builder(this);
            // Picasso accepts a singleton only once and before any default instance exists, so
            // this must run before any image load.
            Picasso.setSingletonInstance(builder.build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
