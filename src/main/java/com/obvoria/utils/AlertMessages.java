/*
 * Builds and shows each AlertDialog from the stored context, which also resolves the title
 * strings. Every method starts from builder(title, message) and only adds buttons and cancel
 * behaviour. When several buttons share one listener, its which argument tells them apart, and a
 * null listener leaves a button to just close the dialog.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;

/**
 * The app's message dialogs. Listeners receive DialogInterface.BUTTON_POSITIVE (OK / Yes),
 * BUTTON_NEGATIVE (Cancel / No / Download) or BUTTON_NEUTRAL (Print).
 */
public class AlertMessages {
    private Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    private AlertDialog.Builder builder(String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public void showCustomErrorMessage(String message) {
        // A null listener on OK just closes the dialog.
        builder(context.getString(R.string.utils_title_error), message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showCustomMessage(String message) {
        showCustomMessage(context.getString(R.string.utils_title_message), message);
    }

    public void showCustomMessage(String title, String message) {
        builder(title, message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A question: OK answers BUTTON_POSITIVE, Cancel BUTTON_NEGATIVE.
     */
    public void showCustomMessage(String title, String message, DialogInterface.OnClickListener listener) {
        // The dialog stays cancelable, so back or an outside tap closes it without calling the
        // listener. Callers must not wait on a callback.
        builder(title, message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * Only OK, and the dialog cannot be dismissed otherwise, so the listener always runs.
     */
    public void showCustomSuccessMessage(String message, DialogInterface.OnClickListener listener) {
        builder(context.getString(R.string.utils_title_success), message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public void showCustomMessageYesNo(String title, String message, DialogInterface.OnClickListener listener) {
        // Works like the OK/Cancel form but labels the buttons Yes and No, and it can also be
        // cancelled without a callback.
        builder(title, message)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener)
                .show();
    }

    /**
     * OK (BUTTON_POSITIVE), Download PDF (BUTTON_NEGATIVE) and Print (BUTTON_NEUTRAL).
     */
    public void showCustomMessageOkDownloadPrint(String message, DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so one of the three buttons is the only way out. The
        // listener therefore always runs, with one of the three which values.
        builder(context.getString(R.string.utils_title_message), message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(R.string.utils_download_pdf, listener)
                .setNeutralButton(R.string.utils_print, listener)
                .show();
    }
}
