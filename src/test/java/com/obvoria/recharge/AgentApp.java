package com.obvoria.recharge;


import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the seeded agent's way from the app's start to a dashboard tile, and taps by shown text. */
public final class AgentApp {
    private AgentApp() {
    }

    /** Logs the seeded agent01 in on a new device (login, SMS OTP) and returns the dashboard. */
    public static Activity dashboard(BackendServer server) {
        return dashboard(server, "agent01", "Pass@123");
    }

    /** The agent has allowed the location (the dashboard asks for it), so no permission screen comes between the screens. */
    public static Activity dashboard(BackendServer server, String loginId, String password) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Screens.loginThroughDeviceOtp(server, loginId, password);
    }

    /** Clicks the nearest view that handles clicks around the text shown under root (a list row: its item click). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown in:\n" + Screens.text(root));
        }
        // Walks up to the first ancestor with a click listener. At the root it clicks whatever
        // view it reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            // List rows have no listener here; the enclosing AdapterView's item click is what the
            // screen handles.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                Screens.idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so text on a hidden view counts as not shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly; the first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Like Screens.waitFor, but the main looper's clock also moves on, so work that a screen posts
     * with a delay (Handler.postDelayed) runs.
     */
    public static void waitWithClock(BooleanSupplier condition) {
        // Gives up after 60 s of wall-clock time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Each pass moves the looper clock 50 ms, so a task posted 1 s ahead runs after about
            // 20 passes.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The sleep gives background threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without checking the condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits (with the clock moving) until the activity starts another screen, then shows that one. */
    public static Activity next(Activity from) {
        waitWithClock(() -> Screens.hasNext(from));
        return Screens.next(from);
    }

    /** Waits for a shown dialog whose texts contain the given text and returns it. */
    public static Dialog dialogShowing(String text) {
        Dialog[] shown = new Dialog[1];
        waitWithClock(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && Screens.text(dialog.getWindow().getDecorView()).contains(text)) {
                    shown[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** Hands the activity's result back to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        // Takes the next start-for-result off to's queue, which must be the one that opened from.
        // With none queued this throws a NullPointerException.
        Intent started = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        Screens.idle();
    }
}
