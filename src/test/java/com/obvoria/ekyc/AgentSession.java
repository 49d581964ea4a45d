package com.obvoria.ekyc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: logs the seeded agent in from the app's start and reads/answers the app's dialogs. */
public final class AgentSession {
    private AgentSession() {
    }

    /** Logs agent01 in through the device OTP and returns the dashboard. */
    public static Activity login(BackendServer server) {
        // The seeded agent and its password; tests that need another agent add one to the server
        // themselves.
        return Screens.loginThroughDeviceOtp(server, "agent01", "Pass@123");
    }

    /** The dashboard comes back to the front (another screen closed over it). */
    public static void resume(Activity activity) {
        // Pause then resume on the main thread, the same calls the dashboard gets when a screen
        // above it closes.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        });
        Screens.idle();
    }

    /** Hands the result of a screen that closed back to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity shown) {
        // A screen's result code and intent are final only once it is finishing.
        assertTrue(shown.isFinishing());
        Shadows.shadowOf(from).receiveResult(shown.getIntent(), Shadows.shadowOf(shown).getResultCode(), Shadows.shadowOf(shown).getResultIntent());
        Screens.idle();
    }

    /** The screens started since the last look, by action or class name. */
    public static java.util.List<String> started(Activity from) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Each getNextStartedActivity call takes the entry off the list, so a later call returns
        // only screens started after this one. Explicit intents give the class name, implicit ones
        // the action.
        for (android.content.Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    /** Waits for a dialog showing the text and returns it. */
    public static Dialog dialogWith(String text) {
        // One-element array so the lambda can keep the dialog it last saw.
        Dialog[] shown = new Dialog[1];
        Screens.waitFor(() -> {
            shown[0] = ShadowDialog.getLatestDialog();
            return shown[0] != null && shown[0].isShowing() && message(shown[0]).contains(text);
        });
        return shown[0];
    }

    public static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without the standard message view gives "", so contains() just fails instead of
        // throwing.
        return message == null ? "" : message.getText().toString();
    }

    /** Presses the dialog's OK. */
    public static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }
}
