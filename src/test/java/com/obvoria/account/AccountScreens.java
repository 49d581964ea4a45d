package com.obvoria.account;


import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.LoginActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared steps of the account tests: the login from the app's start, dialogs, and the pages the stand-in serves. */
final class AccountScreens {
    private AccountScreens() {
    }

    /**
     * This only submits the form. Callers decide what to wait for.
     */
    static LoginActivity loginWith(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.etUserId, userId);
        Screens.type(login, R.id.etPassword, password);
        Screens.click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in on a new device through the device OTP and returns the dashboard. */
    static Activity loginToDashboard(BackendServer server, String loginId, String password) {
        return Screens.loginThroughDeviceOtp(server, loginId, password);
    }

    static String startedScreen(Activity from) {
        // peek leaves the intent queued, unlike getNextStartedActivity, so a later Screens.next or
        // repeated call still sees it.
        Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    /** Waits for a shown dialog whose message contains the text. */
    static Dialog waitForDialog(String text) {
        // The dialog must be both latest and showing. A dismissed earlier dialog with the same
        // text does not count.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void clickOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so whatever the OK handler posts has run before the caller asserts.
        Screens.idle();
    }

    /** The page that the stand-in serves for a URL the app loads: https://host/path goes to <backend>/host/path. */
    static String page(BackendServer server, String url) throws Exception {
        try (InputStream in = new URL(server.url() + "/" + url.substring(url.indexOf("://") + 3)).openStream()) {
            // try-with-resources closes the stream even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
