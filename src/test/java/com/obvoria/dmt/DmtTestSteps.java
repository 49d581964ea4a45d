package com.obvoria.dmt;


import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Steps the money-transfer tests share: the agent's login, a dashboard tile, dialogs and the OTP pad. */
public final class DmtTestSteps {
    private DmtTestSteps() {
    }

    /** Logs the seeded agent in through the device OTP at the shop (location allowed) and returns the dashboard. */
    public static Activity login(BackendServer server) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location shop = new Location(LocationManager.GPS_PROVIDER);
        shop.setLatitude(28.6139);
        shop.setLongitude(77.2090);
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, shop);
        return Screens.loginThroughDeviceOtp(server, "agent01", "Pass@123");
    }

    /** Taps a dashboard tile once the agent's services have enabled it and returns the screen it opens. */
    public static Activity openTile(Activity main, int tileId) {
        tapTile(main, tileId, () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextScreen();
    }

    /** Taps the tile once, when the agent's services have enabled it, and waits until the dashboard has reacted. */
    public static void tapTile(Activity main, int tileId, java.util.function.BooleanSupplier reacted) {
        Screens.tapTile(main, tileId);
        Screens.waitFor(reacted);
    }

    /** Whether a showing dialog's text contains the words. */
    public static boolean isShowing(String words) {
        return showing(words) != null;
    }

    /** The next screen of the app that is started (outside requests such as the permission dialog are passed over), shown. */
    public static Activity nextScreen() {
        android.content.Intent[] started = new android.content.Intent[1];
        Screens.waitFor(() -> {
            android.content.Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(type, started[0]).setup().get();
            Screens.idle();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen shown anew from its intent and then turned on the device: the configuration change has
     * the system destroy it and create it again (the manifest handles no change itself); returns the new one.
     */
    public static Activity turn(Activity screen) {
        org.robolectric.android.controller.ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
        Configuration turned = new Configuration(shown.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        Activity again = shown.configurationChange(turned).visible().get();
        Screens.idle();
        return again;
    }

    /** Waits for a showing dialog whose text contains the words (the newest such) and returns it. */
    public static Dialog dialogWith(String words) {
        Dialog[] found = new Dialog[1];
        try {
            Screens.waitFor(() -> (found[0] = showing(words)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + words + "\"; the latest shows: "
                    + (ShadowDialog.getLatestDialog() == null ? "none" : text(ShadowDialog.getLatestDialog())), e);
        }
        return found[0];
    }

    /** Waits for a showing dialog that holds the view and returns it. */
    public static Dialog dialogWithView(int id) {
        Dialog[] found = new Dialog[1];
        Screens.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Dialog showing(String words) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && text(shown.get(i)).contains(words)) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static String text(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return (message == null ? "" : message.getText().toString()) + "\n" + Screens.text(dialog.getWindow().getDecorView());
    }

    /** Presses a button of an AlertDialog, AppCompat's or the platform's (DialogInterface.BUTTON_POSITIVE ...). */
    public static void press(Dialog dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        Screens.idle();
    }

    /** Picks the dashboard's first beneficiary, pays the amount by IMPS through its payment dialog and returns that dialog. */
    public static Dialog payFirstBeneficiary(Activity dashboard, String amount) {
        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        click(dialogWith("Send Money"), R.id.btnSendMoney);
        Dialog pay = dialogWith("A/c");
        type(pay, R.id.tvInEditPaymentMode, "IMPS");
        type(pay, R.id.tvInEditAmount, amount);
        type(pay, R.id.tvInEditConfirmAmount, amount);
        click(pay, R.id.btnPayNow);
        return pay;
    }

    /** Types into a field of a dialog. */
    public static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    /** Clicks a view of a dialog. */
    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Screens.idle();
    }

    /** Types the digits on the screen's PIN pad. */
    public static void enterPin(Activity activity, String digits) {
        ViewGroup pad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            key(pad, String.valueOf(digit)).performClick();
        }
        Screens.idle();
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
