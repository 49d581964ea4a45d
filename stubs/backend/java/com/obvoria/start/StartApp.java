package com.obvoria.start;

import android.app.Activity;

import com.obvoria.R;
import com.obvoria.activity.LoginActivity;
import com.obvoria.activity.LoginVerifyOTPActivity;
import com.obvoria.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the backend stand-in, points the app at it, opens the
 * launcher (LoginActivity) under Robolectric and prints each screen while it logs in with
 * -Dlogin / -Dpassword (by default the stand-in's seeded agent), the device OTP coming from the
 * stand-in's SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void show(String title, Activity activity) {
        System.out.println("===== " + title + " (" + activity.getClass().getSimpleName() + ") =====");
        System.out.print(Screens.text(activity));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("----- dialog -----");
            System.out.print(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    @Test
    public void run() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        try {
            String login = System.getProperty("login", "agent01");
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show("Login screen", screen);
            Screens.type(screen, R.id.etUserId, login);
            Screens.type(screen, R.id.etPassword, System.getProperty("password", "Pass@123"));
            Screens.click(screen, R.id.btnLogin);
            Activity from = screen;
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null || Screens.hasNext(from));
            if (!Screens.hasNext(screen)) {
                show("Login refused", screen);
                return;
            }
            screen = Screens.next(screen);
            if (screen instanceof LoginVerifyOTPActivity) {
                show("Device OTP screen", screen);
                Screens.type(screen, R.id.etOTP, server.lastOtp(login));
                Screens.click(screen, R.id.btnVerify);
                screen = Screens.next(screen);
            }
            Activity main = screen;
            Screens.waitFor(() -> Screens.text(main).contains("Last sync"));
            show("Dashboard", main);
        } finally {
            System.clearProperty("obvoria.backend");
            server.stop();
        }
    }
}
