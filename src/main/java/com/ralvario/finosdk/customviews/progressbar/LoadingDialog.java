package com.ralvario.finosdk.customviews.progressbar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a task talks to the host or the reader.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Not cancelable, so back and outside taps leave it up until the task dismisses it.
        setCancelable(false);
    }
}
