package com.ralvario.finosdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;

import com.ralvario.finosdk.models.ErrorSingletone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utils {

    /**
     * Shows a message with a single OK button; with finishActivity the OK button also closes the
     * calling screen.
     */
    public static void showOneBtnDialog(final Activity activity, String title, String message, final boolean finishActivity) {
        // Not cancelable, so only the OK button closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    // ---- reader link and host requests (mATM tasks) ----

    public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private static final Random random = new Random();

    /** Splits text at each separator (taken literally); a null text gives no parts. */
    public static String[] Split(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        // Limit -1 keeps trailing empty parts: "a||" split at "|" gives three parts, "a", "" and
        // "".
        return text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    /**
     * A 12-digit retrieval reference: last digit of the year, day of the year and hour (6 digits),
     * then six random digits; the merchant id is not part of it.
     */
    public static String generateRefID(String merchantId) {
        // yyyyDDDHH is nine digits. Dropping the first three leaves yDDDHH, so day 45 at hour 09
        // in a year ending in 5 gives 504509.
        String head = new SimpleDateFormat("yyyyDDDHH", Locale.US).format(new Date()).substring(3);
        // Six random digits, zero-padded, from 000000 to 999999.
        return head + String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    /** Records the host's failure and returns it as "fail" followed by the message shown. */
    public static String handleFailResponse(Context context, String responseCode, String message) {
        // A null or empty message falls back to one that names the response code.
        String text = message == null || message.isEmpty() ? "Transaction failed (" + responseCode + ")" : message;
        ErrorSingletone.getInstance().setErrorMessage(text);
        ErrorSingletone.getInstance().setErrorDtlsMessage("ResponseCode " + responseCode);
        // The "fail" prefix marks the result as a failure. The message follows it with no
        // separator.
        return "fail" + text;
    }

    /** The text without line breaks (Base64 from some encoders wraps lines). */
    public static String replaceNewLine(String text) {
        return text == null ? null : text.replace("\n", "").replace("\r", "");
    }
}

