package com.obvoria.bus;


import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the travel screens: logs in from the app's start and answers dialogs. */
public final class TravelScreens {
    private TravelScreens() {
    }

    /** Logs the seeded agent in from the launcher through the device OTP; returns the dashboard. */
    public static Activity login(BackendServer server) {
        // Fixed seeded credentials for agent01.
        return Screens.loginThroughDeviceOtp(server, "agent01", "Pass@123");
    }

    /** The dialog shown last, once one is showing whose text contains the given part. */
    public static Dialog dialogWith(String part) {
        // Waits until the latest dialog is showing and its whole window text contains part. An
        // earlier dialog with that text does not count once another one is shown.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(part));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of an AppCompat or framework AlertDialog. */
    public static void press(Dialog dialog, int button) {
        // The two AlertDialog types share a name but not a class. Any other Dialog fails the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // Idles so the button's handlers run before the caller goes on.
        Screens.idle();
    }

    /** In the shown AlertDialog with an item list (setItems), clicks the given item. */
    public static void choose(String item) {
        // Waits for an item-list dialog. Only dialogs built with setItems have a ListView here;
        // others return null.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so the adapter item's toString must read
            // exactly as item.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                Shadows.shadowOf(list).performItemClick(i);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no item " + item + " in the dialog");
    }

    public static void pressOk(String part) {
        press(dialogWith(part), DialogInterface.BUTTON_POSITIVE);
    }

    /** In the shown selection dialog (R.id.listView), clicks the row whose item reads as the given text. */
    public static void pick(String item) {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with getView and its first TextView is read depth-first. Its
            // text is trimmed before comparing.
            TextView row = (TextView) find(adapter.getView(i, null, list));
            if (row != null && row.getText().toString().trim().equals(item)) {
                Shadows.shadowOf(list).performItemClick(i);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no item " + item + " in the dialog");
    }

    /**
     * Returns the first TextView in depth-first order, or null when the view holds none.
     */
    private static android.view.View find(android.view.View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
