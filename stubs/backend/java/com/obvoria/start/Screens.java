package com.obvoria.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens under Robolectric the way a user would: reads what a screen shows,
 * types, clicks, waits for the backend's replies and follows the activity that a screen starts.
 * Used by the README's start command (StartApp) and by the tests.
 */
public final class Screens {
    private Screens() {
    }

    /** The texts the screen shows, one line each, in layout order (hints for empty fields). */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText();
            CharSequence hint = textView.getHint();
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                shown = shown.toString().replaceAll(".", "*");
            }
            if (shown.length() == 0 && view instanceof EditText && hint != null) {
                shown = "[" + hint + "]";
            }
            if (shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps a dashboard tile once, as a user does: when the agent's services have enabled it (the
     * dashboard then shows it at full alpha; a dimmed tile does nothing).
     */
    public static void tapTile(Activity main, int tileId) {
        waitFor(() -> main.findViewById(tileId) != null && main.findViewById(tileId).getAlpha() == 1.0F);
        click(main, tileId);
    }

    /** Taps the tile once it is enabled and shows the screen that it starts (some ask the backend first). */
    public static Activity openTile(Activity main, int tileId) {
        tapTile(main, tileId);
        return next(main);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether the activity has started another one that is not yet shown. */
    public static boolean hasNext(Activity from) {
        Intent next;
        while ((next = Shadows.shadowOf(from).peekNextStartedActivity()) != null && PERMISSIONS.equals(next.getAction())) {
            Shadows.shadowOf(from).getNextStartedActivity();   // the system's permission dialog is not a screen of the app
        }
        return next != null;
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Waits until the activity starts another app's screen for a result (an implicit Intent, such as
     * CaptureApp's action), runs the screen that the package manager resolves it to and hands its
     * result back to the activity; returns the result code.
     */
    public static int answer(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null);
        Intent intent = new Intent(started[0].intent);
        if (intent.filterEquals(Shadows.shadowOf(from).peekNextStartedActivity())) {
            Shadows.shadowOf(from).getNextStartedActivity();   // answered here, so next() does not see it
        }
        android.content.pm.ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            throw new AssertionError("no app answers " + intent);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
            Activity shown = Robolectric.buildActivity(type, intent).setup().get();
            int code = Shadows.shadowOf(shown).getResultCode();
            Shadows.shadowOf(from).receiveResult(started[0].intent, code, Shadows.shadowOf(shown).getResultIntent());
            idle();
            return code;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in from the launcher on a device the backend does not know yet: the login id and password,
     * then the device OTP from the stand-in's SMS line; returns the dashboard.
     */
    public static Activity loginThroughDeviceOtp(com.obvoria.backend.BackendServer server, String loginId, String password) {
        Activity login = Robolectric.buildActivity(com.obvoria.activity.LoginActivity.class).setup().get();
        type(login, com.obvoria.R.id.etUserId, loginId);
        type(login, com.obvoria.R.id.etPassword, password);
        click(login, com.obvoria.R.id.btnLogin);
        Activity otpScreen = next(login);
        if (!(otpScreen instanceof com.obvoria.activity.LoginVerifyOTPActivity)) {
            throw new AssertionError("the login opened " + otpScreen + ", not the device OTP screen");
        }
        type(otpScreen, com.obvoria.R.id.etOTP, server.lastOtp(loginId));
        click(otpScreen, com.obvoria.R.id.btnVerify);
        Activity main = next(otpScreen);
        if (!(main instanceof com.obvoria.activity.MainActivity)) {
            throw new AssertionError("the device OTP opened " + main + ", not the dashboard");
        }
        return main;
    }

    /** Waits until the activity starts another one, then creates and shows that one. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> hasNext(from) && (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        if (started[0].getComponent() == null) {
            throw new AssertionError("another app's screen was started: " + started[0]);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(type, started[0]).setup().get();
            idle();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
