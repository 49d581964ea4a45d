package com.obvoria.flight;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.activity.LoginActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** Steps of the flight screens for the tests: from the app's start to the flight search and through its dialogs. */
final class FlightScreens {
    private FlightScreens() {
    }

    /** Logs agent01 in from the launcher and opens the dashboard's flight tile; the airport list has loaded. */
    static FlightBookingActivity openFlightBooking(BackendServer server) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.etUserId, "agent01");
        Screens.type(login, R.id.etPassword, "Pass@123");
        Screens.click(login, R.id.btnLogin);
        Activity otp = Screens.next(login);
        Screens.type(otp, R.id.etOTP, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btnVerify);
        Activity main = Screens.next(otp);
        Screens.waitFor(() -> {
            Screens.click(main, R.id.llDashFlightBooking);
            return Screens.hasNext(main);
        });
        FlightBookingActivity booking = (FlightBookingActivity) Screens.next(main);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the default journey type is checked after 500 ms
        Screens.waitFor(() -> booking.cityResponse != null);
        return booking;
    }

    /** The journey's leg row (0 first). */
    static View leg(FlightBookingActivity booking, int index) {
        return ((ViewGroup) booking.findViewById(R.id.llFlightSelectionContainer)).getChildAt(index);
    }

    /** Picks an airport in a city field's dialog by typing a part of its name. */
    static void pickCity(View cityField, String search) {
        cityField.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etSearch)).setText(search);
        ListView list = dialog.findViewById(R.id.listView);
        assertTrue("no airport matches " + search, list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Screens.idle();
    }

    /** The date dialog that the date field opened (after the fare calendar's answer, when one was asked). */
    static AlertDialog datePicker() {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Moves the date dialog to the day; returns the fare it shows for that day, or null. */
    static String showDay(AlertDialog picker, Calendar day) {
        View root = picker.getWindow().getDecorView();
        find(root, DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        android.widget.ImageView fare = find(root, android.widget.ImageView.class);
        return fare.getDrawable() == null ? null : ((com.obvoria.utils.FlightDatePicker.TextDrawable) fare.getDrawable()).getText();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** A day some weeks ahead, the same on every run of a test. */
    static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The text of the latest dialog once one shows it. */
    static String dialogText(String expected) {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected));
        return Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return (T) view;
        }
        if (view instanceof ViewGroup && !(view instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
