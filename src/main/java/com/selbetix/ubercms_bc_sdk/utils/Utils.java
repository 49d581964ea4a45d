/*
 * Static helpers shared by the SDK screens, each wrapping one platform or library call. It covers
 * input checks, logging under one tag, a single progress dialog, alerts, number and date
 * formatting, device ids and JSON parsing. Most helpers catch their own exceptions and log them,
 * returning a fallback such as "" or false instead of throwing. The JSON parser feeds
 * Globals.lastErrMsg on failure, just as HttpRequest does. The progress dialog is the one piece of
 * shared state: a show replaces whatever dialog is held, and a dismiss always clears it.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Common helpers of the CMS SDK screens: validation, logging, the one progress dialog, simple
 * alerts and JSON parsing of the server streams.
 */
public class Utils {

    private static final String TAG = "UberCmsSdk";

    /**
     * At most one dialog is held at a time. It keeps a Context reference until
     * dismissProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Text is checked after trimming, so "", "  " and " NULL " are invalid while "0" is valid.
     */
    public static boolean isValidString(String str) {
        return str != null && str.trim().length() > 0 && !str.trim().equalsIgnoreCase("null");
    }

    /**
     * An empty list counts as invalid, the same as null.
     */
    public static boolean isValidArrayList(ArrayList<?> list) {
        return list != null && list.size() > 0;
    }

    public static void logD(String msg) {
        // Prefixing "" turns a null msg into the text "null", so Log always gets a non-null
        // message.
        Log.d(TAG, "" + msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void logE(Exception e) {
        // Passing the exception as the third argument logs its stack trace too.
        Log.e(TAG, "" + e, e);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the one SDK progress dialog; an earlier one is dismissed first.
     */
    public static void getProgressDialog(Context context) {
        // An earlier dialog is closed first, so repeated calls never stack dialogs.
        dismissProgressDialog();
        try {
            progressDialog = new ProgressDialog(context, R.style.StyledDialog);
            progressDialog.setMessage(context.getString(R.string.progress_dialog_title));
            // Not cancelable, so only dismissProgressDialog closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            logE(e);
        }
    }

    public static void dismissProgressDialog() {
        try {
            // The dialog is dismissed only while showing, and errors here are logged rather than
            // thrown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            logE(e);
        }
        // The dialog is cleared even if dismiss threw, so the next show starts fresh.
        progressDialog = null;
    }

    public static void showSimpleAlert(Activity activity, String message) {
        // Uses finish=false, so OK only closes the dialog.
        showSimpleAlert(activity, message, false, false, false, false, false);
    }

    /**
     * Shows a message with an OK button. With finish set, OK also closes the activity.
     */
    public static void showSimpleAlert(final Activity activity, String message, final boolean finish,
                                       boolean b2, boolean b3, boolean b4, boolean b5) {
        // Nothing is shown for a null or finishing activity, because a dialog cannot attach to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_dialog_title));
        builder.setMessage(message);
        // Back and outside taps are ignored, so OK is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With finish set, the activity closes only after the user presses OK.
                if (finish) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    public static void dismissKeyboard(EditText editText) {
        try {
            // Failures, such as a null editText, are logged and the keyboard stays as it was.
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            logE(e);
        }
    }

    public static String getFormattedPrice(double amount) {
        // Always two decimals, so 5.5 becomes "5.50" and 0 becomes "0.00".
        return getFormattedPrice(amount, "#,##,##,##0.00");
    }

    public static String getFormattedPrice(Double amount) {
        // A null amount is shown as zero.
        return getFormattedPrice(amount == null ? 0.0 : amount.doubleValue());
    }

    public static String getFormattedPrice(double amount, String pattern) {
        // A new DecimalFormat is built on each call, using the default locale's symbols.
        return new DecimalFormat(pattern).format(amount);
    }

    /**
     * Whole rupees, without decimals or grouping: the denomination screens read this text back
     * with Double.parseDouble.
     */
    public static String getFormattedPrice2(double amount) {
        // 1499.6 becomes "1500"; no separators appear, so Double.parseDouble can read the text
        // back.
        return getFormattedPrice(amount, "0");
    }

    public static String getFormattedPrice2(Double amount) {
        return getFormattedPrice2(amount == null ? 0.0 : amount.doubleValue());
    }

    public static int round(double value) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2; the long result is
        // narrowed to int.
        return (int) Math.round(value);
    }

    public static String getDate(Date date, String pattern) {
        // A fresh formatter per call, so no formatter state is shared between threads; ENGLISH
        // fixes the month and day names.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * True when fromDate (d-M-yyyy) is not after toDate.
     */
    public static boolean isBefore(String fromDate, String toDate) {
        try {
            // Day and month may have one or two digits. The parser is lenient by default, so
            // out-of-range values such as month 13 roll over instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
            // Equal dates give true; either date failing to parse gives false.
            return !format.parse(fromDate).after(format.parse(toDate));
        } catch (ParseException e) {
            logE(e);
            return false;
        }
    }

    /**
     * A JOS number is all digits.
     */
    public static boolean isJosValid(String josNo) {
        // Surrounding spaces are trimmed first, so " 42 " passes while "4-2" and "" fail.
        return isValidString(josNo) && josNo.trim().matches("[0-9]+");
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            logE(e);
            // Callers get "" instead of an exception when the package lookup fails.
            return "";
        }
    }

    public static String getUniqueDeviceId(Context context) {
        // The value comes from Settings.Secure.ANDROID_ID and may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device id stands for the IMEI, which apps can no longer read.
     */
    public static String getImei(Context context) {
        return getUniqueDeviceId(context);
    }

    /**
     * The SDK server answers with plain JSON; gzip is not asked for.
     */
    public static boolean isGzipEnabled(Context context) {
        // Always false, so parseResponse with a Context never wraps the stream in GZIPInputStream.
        return false;
    }

    public static <T> T parseResponse(InputStream is, Class<T> cls) {
        // Same as the Context overload here, since gzip is off either way.
        return parseResponseLogin(is, cls, false, null);
    }

    public static <T> T parseResponse(InputStream is, Class<T> cls, Context context) {
        // Decompression is decided per call from isGzipEnabled.
        return parseResponseLogin(is, cls, isGzipEnabled(context), context);
    }

    /**
     * Reads the whole stream as JSON into cls; null when it cannot be read or parsed, with the
     * reason in Globals.lastErrMsg.
     */
    public static <T> T parseResponseLogin(InputStream is, Class<T> cls, boolean isGzip, Context context) {
        try {
            // With isGzip true, a stream lacking a gzip header fails here and is reported like a
            // parse error.
            InputStream in = isGzip ? new GZIPInputStream(is) : is;
            Reader reader = new InputStreamReader(in, "UTF-8");
            // Gson maps JSON keys onto the fields of cls by name, so the data models must keep
            // their field names in step with the server keys.
            T obj = new Gson().fromJson(reader, cls);
            reader.close();
            return obj;
        } catch (Exception e) {
            logE(e);
            // The caller sees null, and lastErrMsg holds the reason.
            Globals.lastErrMsg = e.toString();
            return null;
        }
    }

    public static void playAudioList(Context context, int rawId) {
        try {
            // create returns null when the resource cannot be prepared, and then nothing plays.
            MediaPlayer player = MediaPlayer.create(context, rawId);
            if (player != null) {
                // Each player releases itself on completion, so players started one after another
                // do not leak.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Released here and not after start, because start returns while playback
                        // is still running.
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (Exception e) {
            logE(e);
        }
    }
}
