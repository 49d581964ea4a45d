package com.obvoria.flight;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;
import com.obvoria.utils.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** Steps of the flight screens for the tests: from the app's start to the flight search and through its dialogs. */
final class FlightScreens {
    private FlightScreens() {
    }

    /** Logs agent01 in from the launcher and opens the dashboard's flight tile; the airport list has loaded. */
    static FlightBookingActivity openFlightBooking(BackendServer server) {
        return openFlightBooking(server, "agent01", "Pass@123");
    }

    static FlightBookingActivity openFlightBooking(BackendServer server, String loginId, String password) {
        // the dashboard asks for the location otherwise, and that request would come between the screens
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Screens.loginThroughDeviceOtp(server, loginId, password);
        FlightBookingActivity booking = (FlightBookingActivity) Screens.openTile(main, R.id.llDashFlightBooking);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the default journey type is checked after 500 ms
        // Waits for the airport list that the city dialogs search.
        Screens.waitFor(() -> booking.cityResponse != null);
        return booking;
    }

    /** The journey's leg row (0 first). */
    static View leg(FlightBookingActivity booking, int index) {
        return ((ViewGroup) booking.findViewById(R.id.llFlightSelectionContainer)).getChildAt(index);
    }

    /** Picks an airport in a city field's dialog by typing a part of its name. */
    static void pickCity(View cityField, String search) {
        // The click opens the airport search dialog. Setting the search text filters the list, and
        // the first match is tapped.
        cityField.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etSearch)).setText(search);
        ListView list = dialog.findViewById(R.id.listView);
        // Fails naming the search text rather than with an index error on an empty list.
        assertTrue("no airport matches " + search, list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Screens.idle();
    }

    /** The date dialog that the date field opened (after the fare calendar's answer, when one was asked). */
    static AlertDialog datePicker() {
        // Waits for a showing dialog with a visible DatePicker, since a fare-calendar answer may
        // come first.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Moves the date dialog to the day; returns the fare it shows for that day, or null. */
    static String showDay(AlertDialog picker, Calendar day) {
        View root = picker.getWindow().getDecorView();
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes straight
        // through.
        find(root, DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        android.widget.ImageView fare = find(root, android.widget.ImageView.class);
        // The day's fare is drawn as a TextDrawable in the first visible ImageView outside the
        // picker; no drawable means no fare for that day.
        return fare.getDrawable() == null ? null : ((com.obvoria.utils.FlightDatePicker.TextDrawable) fare.getDrawable()).getText();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** A day some weeks ahead, the same on every run of a test. */
    static Calendar daysAhead(int days) {
        // Counts from the current date and rolls over month and year ends, e.g. 20 December plus
        // 30 days is 19 January.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The text of the latest dialog once one shows it. */
    static String dialogText(String expected) {
        // Waits until a showing dialog's text contains the expected part, then returns its whole
        // text.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected));
        return Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }


    /** Fills a leg row by typing, as the city and date dialogs would. */
    static void fillLeg(FlightBookingActivity booking, int index, String from, String to, Calendar departure, Calendar ret) {
        // Setting the text bypasses the city and date dialogs. A null return date leaves the
        // return field as it was.
        View leg = leg(booking, index);
        ((TextView) leg.findViewById(R.id.etFromCity)).setText(from);
        ((TextView) leg.findViewById(R.id.etToCity)).setText(to);
        ((TextView) leg.findViewById(R.id.tvDepartureDate)).setText(departure == null ? "" : DATE.format(departure.getTime()));
        if (ret != null) {
            ((TextView) leg.findViewById(R.id.tvReturnDate)).setText(DATE.format(ret.getTime()));
        }
    }

    /** Chooses the count in the adults (R.id.etAdults) or children (R.id.etChild) dialog. */
    static void choose(FlightBookingActivity booking, int field, int count) {
        booking.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The adults list starts at 1 and the children list at 0, so 2 adults and 1 child are both
        // position 1.
        int position = field == R.id.etAdults ? count - 1 : count;
        dialog.getListView().performItemClick(dialog.getListView().getAdapter().getView(position, null, dialog.getListView()), position, position);
        Screens.idle();
    }

    /** Taps a row of a flight list (its llFlightInfoContainer). */
    static void tapRow(ListView list, int position) {
        // The click goes to the row's container view, not to the ListView item.
        list.getAdapter().getView(position, null, list).findViewById(R.id.llFlightInfoContainer).performClick();
        Screens.idle();
    }

    /** Starts the screen that from opened for a result, and returns it with a way to hand its result back. */
    static Activity nextForResult(Activity from, Intent[] started) {
        // Waits because the screen may be started for a result only after queued main-thread work
        // runs.
        Screens.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        started[0] = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        // Robolectric records the start in both lists. Taking it off the plain list keeps later
        // next or started calls from seeing it again.
        Shadows.shadowOf(from).getNextStartedActivity();   // the same start, kept in the plain list too
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            // Robolectric does not launch started screens, so it is built from the recorded intent
            // and taken through setup.
            Activity shown = Robolectric.buildActivity(type, started[0]).setup().get();
            Screens.idle();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void handBack(Activity from, Intent started, Activity finished) {
        // The recorded start intent pairs the result with the request, like returnResult in the
        // eKYC tests.
        Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        Screens.idle();
    }

    /** The agent's balance as the backend holds it (its balance call, with the app's session). */
    static String balance(BackendServer server) {
        try {
            // Posts the app's stored KCode and SessionId form-encoded, so the balance is the
            // logged-in agent's.
            java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/mobileappapi.retailhub.example/api/GetBalanceWithName").openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.getOutputStream().write(("KCode=" + PreferenceManager.getKCode() + "&SessionId=" + PreferenceManager.getSessionId()).getBytes("UTF-8"));
            String reply = new String(con.getInputStream().readAllBytes(), "UTF-8");
            // The balance comes back as a quoted string with decimals, e.g. "40124.00".
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"Balance\":\"([0-9.]+)\"").matcher(reply);
            assertTrue(reply, m.find());
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device default locale is.
     */
    static final SimpleDateFormat DATE = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // Hidden views never match, so a hidden copy of a type is skipped.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return (T) view;
        }
        // The search does not go inside a DatePicker, so finding an ImageView returns the fare
        // view and not one of the picker's own.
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
