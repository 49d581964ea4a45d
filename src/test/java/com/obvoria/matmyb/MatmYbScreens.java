package com.obvoria.matmyb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.bus.TravelScreens;
import com.obvoria.start.Screens;
import com.obvoria.start.YbCardReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helper for the mATM YB screens: the dashboard from the tile, a card run on the reader. */
final class MatmYbScreens {
    private MatmYbScreens() {
    }

    /** Pairs the reader, logs the seeded agent in from the app's start and opens the mATM YB tile. */
    static MATMDashActivity openDashboard(BackendServer server) {
        // Installed before the permissions and login, so the tile finds the reader in place.
        YbCardReader.install();
        // Granted up front so no permission prompt comes between the screens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = TravelScreens.login(server);
        return (MATMDashActivity) Screens.openTile(main, R.id.llDashYBMATM);
    }

    /**
     * Submits a balance enquiry (amount null) or a withdrawal, answers "Yes" to the reader prompt of
     * PaymentTransactionActivity and hands its result back to the dashboard; returns the payment
     * screen once it has finished.
     */
    static PaymentTransactionActivity run(MATMDashActivity dashboard, String amount) {
        ShadowActivity.IntentForResult started = submit(dashboard, amount);
        PaymentTransactionActivity payment = confirmReader(started);
        // Uses waitShowing so that a time-out reports what the payment screen shows.
        waitShowing(payment, payment::isFinishing);
        // The payment screen was built on its own, so its result is handed to the dashboard by
        // hand.
        Shadows.shadowOf(dashboard).receiveResult(started.intent, Shadows.shadowOf(payment).getResultCode(),
                Shadows.shadowOf(payment).getResultIntent());
        Screens.idle();
        return payment;
    }

    /** Submits the request on the dashboard; returns the start of PaymentTransactionActivity. */
    static ShadowActivity.IntentForResult submit(MATMDashActivity dashboard, String amount) {
        Screens.click(dashboard, amount == null ? R.id.rbtnBalEnquiry : R.id.rbtnWithdrawal);
        if (amount != null) {
            Screens.type(dashboard, R.id.tvInEditAmount, amount);
        }
        Screens.click(dashboard, R.id.btnSubmit);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes one start off the queue; starts of other classes are dropped and not
        // seen again.
        waitShowing(dashboard, () -> (started[0] = Shadows.shadowOf(dashboard).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null
                && PaymentTransactionActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        return started[0];
    }

    /** Shows PaymentTransactionActivity and answers "Yes" to its card reader prompt. */
    static PaymentTransactionActivity confirmReader(ShadowActivity.IntentForResult started) {
        PaymentTransactionActivity payment = Robolectric.buildActivity(PaymentTransactionActivity.class, started.intent).setup().get();
        waitShowing(payment, () -> payment.findViewById(R.id.llAlertYesNoContainer).getVisibility() == View.VISIBLE);
        Screens.click(payment, R.id.btnAlertYes);
        return payment;
    }

    /** Screens.waitFor; on a time-out the error names what the screen and its last dialog show. */
    static void waitShowing(Activity activity, BooleanSupplier condition) {
        try {
            Screens.waitFor(condition);
        } catch (AssertionError e) {
            // The latest dialog, if there is one, is added to the failure message.
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("timed out; the screen shows: " + Screens.text(activity)
                    + (dialog == null ? "" : " and its dialog: " + Screens.text(dialog.getWindow().getDecorView())), e);
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String shown(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
