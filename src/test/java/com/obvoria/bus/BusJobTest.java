/*
 * Drives the bus booking screens under Robolectric against a BackendServer that each test starts
 * on a free port and hands to the app through the obvoria.backend system property. Helper methods
 * fill the search form, open the result list and a bus's seat map, and find views by their shown
 * text. The main test books two seats and checks the balance and the top-10 list. It then sees
 * those seats reported taken, cancels them, checks the refund and sees the seats free again. The
 * other tests cover the bus-type filter and the toasts shown when the source or destination city
 * is missing.
 */
package com.obvoria.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.BusAvailableListActivity;
import com.obvoria.activity.BusBoardingDroppingActivity;
import com.obvoria.activity.BusBookingActivity;
import com.obvoria.activity.BusCancellationDetailActivity;
import com.obvoria.activity.BusFilterActivity;
import com.obvoria.activity.BusPassengerInfoActivity;
import com.obvoria.activity.BusSeatSelectionActivity;
import com.obvoria.activity.Top10TransactionsBusActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.gson.resp.BusSeatsInfo;
import com.obvoria.gson.resp.Top10TransBusInfo;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Bus booking from the dashboard tile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusJobTest {
    /**
     * Set up fresh for every test in startBackend, so no booking made by one test is visible to
     * the next.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the system choose a free port, which is why the URL is read back from the
        // server and never fixed in the test.
        server = BackendServer.start(0);
        // The property must be set before any screen opens, or the app's first requests would not
        // reach this server.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // Undoes the @Before step, so the property does not outlive the server it points to.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** The bus search form with source, destination and a journey date three days ahead chosen. */
    private BusBookingActivity searchForm(String from, String to) {
        // The source city list loads asynchronously, so the From picker is clicked only once
        // sourceCityResp has arrived.
        BusBookingActivity booking = (BusBookingActivity) Screens.openTile(TravelScreens.login(server), R.id.llDashBusBooking);
        Screens.waitFor(() -> booking.sourceCityResp != null);
        Screens.click(booking, R.id.tvInEditFromCity);
        TravelScreens.pick(from);
        // The wait is placed after the source is picked, so the To picker opens only once
        // destinationCityResp is filled.
        Screens.waitFor(() -> booking.destinationCityResp != null);
        Screens.click(booking, R.id.tvInEditToCity);
        TravelScreens.pick(to);
        // DAY_OF_YEAR arithmetic rolls over month and year ends, so the date is always three
        // calendar days after today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 3);
        // The date is typed as MM/dd/yyyy text with an English locale, so digits and month order
        // do not depend on the device locale.
        Screens.type(booking, R.id.tvInEditJourneyDate, new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(day.getTime()));
        return booking;
    }

    private static BusAvailableListActivity busList(BusBookingActivity booking) {
        // busList presses Search on an already filled form and is reused later in the same test to
        // search again from that form.
        Screens.click(booking, R.id.btnSearch);
        BusAvailableListActivity list = (BusAvailableListActivity) Screens.next(booking);
        // Both conditions are needed: the filter test reads busFilterResp, and the other callers
        // click the first row of the adapter.
        Screens.waitFor(() -> list.busAvailableAdapter.getCount() > 0 && list.busFilterResp != null);
        return list;
    }

    /**
     * Only the lower deck layout is searched, so a seat that exists only on another deck returns
     * null.
     */
    private static View seat(Activity seats, String name) {
        return find(seats.findViewById(R.id.llLowerSeatLayout), name);
    }

    /**
     * Depth-first search that returns the first TextView, or subclass such as CheckBox, whose text
     * equals the given string exactly; it returns null when none matches.
     */
    private static View find(View view, String text) {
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
     * Availability is read from the parsed seat layout data, not from the views, as the raw "true"
     * or "false" string; a seat name that is not listed gives null.
     */
    private static String seatAvailable(BusSeatSelectionActivity screen, String name) {
        for (BusSeatsInfo seat : screen.seatLayoutResp.getData().getSeats()) {
            if (seat.name.equals(name)) {
                return seat.available;
            }
        }
        return null;
    }

    /**
     * Clicking a list row opens the seat screen for that bus.
     */
    private static BusSeatSelectionActivity seatsOf(BusAvailableListActivity list, int position) {
        Shadows.shadowOf((ListView) list.findViewById(R.id.lvBusAvailable)).performItemClick(position);
        BusSeatSelectionActivity seats = (BusSeatSelectionActivity) Screens.next(list);
        // The seat views are built after the layout response arrives, so the wait also requires
        // seat 5 to be present as a view.
        Screens.waitFor(() -> seats.seatLayoutResp != null && seat(seats, "5") != null);
        return seats;
    }

    @Test
    public void ticketBookedFromTheStartShowsInTop10AndCancellingFreesItsSeats() {
        BusBookingActivity booking = searchForm("Delhi", "Jaipur");
        BusAvailableListActivity list = busList(booking);
        // The first bus listed must come from the expected operator, because later steps always
        // open position 0.
        assertTrue(Screens.text(list).contains("Shree Travels"));

        BusSeatSelectionActivity seats = seatsOf(list, 0);
        seat(seats, "5").performClick();
        seat(seats, "6").performClick();
        // The selected seats are shown in the order they were clicked, joined by a comma and a
        // space.
        assertEquals("5, 6", ((TextView) seats.findViewById(R.id.tvSelectedSeatNo)).getText().toString());
        Screens.click(seats, R.id.btnProceed);

        // The second boarding point and the first dropping point are chosen, by their positions in
        // the layouts.
        BusBoardingDroppingActivity points = (BusBoardingDroppingActivity) Screens.next(seats);
        ((LinearLayout) points.findViewById(R.id.llBoardingPoint)).getChildAt(1).performClick();
        ((LinearLayout) points.findViewById(R.id.llDroppingPoint)).getChildAt(0).performClick();
        Screens.click(points, R.id.btnNext);

        // The contact, ID proof and address fields are filled before the per-passenger rows.
        BusPassengerInfoActivity passengers = (BusPassengerInfoActivity) Screens.next(points);
        Screens.type(passengers, R.id.tvInEditEmail, "asha@example.com");
        Screens.type(passengers, R.id.tvInEditMobileNo, "9812345678");
        Screens.click(passengers, R.id.tvInEditSelectIDProof);
        TravelScreens.pick("PAN Card");
        Screens.type(passengers, R.id.tvInEditProofNo, "ABCDE1234F");
        Screens.type(passengers, R.id.tvInEditAddress, "12 Park Street, Delhi");
        LinearLayout rows = passengers.findViewById(R.id.llPassengerInfo);
        String[][] people = {{"Asha Verma", "34"}, {"Ravi Verma", "36"}};
        // people has two entries, so this loop relies on the screen building no more than two
        // passenger rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i).findViewById(R.id.tvInEditPName)).setText(people[i][0]);
            ((TextView) rows.getChildAt(i).findViewById(R.id.tvInEditPAge)).setText(people[i][1]);
        }
        Screens.click(passengers, R.id.btnSubmit);
        // The booking summary dialog is found by the operator name it contains, and its positive
        // button confirms the booking.
        TravelScreens.press(TravelScreens.dialogWith("Shree Travels"), DialogInterface.BUTTON_POSITIVE);
        // The dialog that carries the PNR must be accepted before the passenger screen finishes.
        TravelScreens.pressOk("PNR: ");
        assertTrue(passengers.isFinishing());
        // two seats of 650 + 5% tax + 10 service charge
        assertEquals("11115.00", balance());

        // The top-10 screen opens from the booking screen's menu, which is still alive under the
        // later screens.
        Shadows.shadowOf(booking).clickMenuItem(R.id.action_top_trans);
        Top10TransactionsBusActivity top10 = (Top10TransactionsBusActivity) Screens.next(booking);
        // The count must be exactly 1, because a fresh server per test holds only this booking.
        Screens.waitFor(() -> top10.top10TransactionsAdapter.getCount() == 1);
        Top10TransBusInfo ticket = (Top10TransBusInfo) top10.top10TransactionsAdapter.getItem(0);
        assertEquals("Booked", ticket.getStatus());
        assertEquals("5, 6", ticket.getSeats());
        // The PNR shown in the list must match the one in the adapter item.
        assertTrue(Screens.text(top10).contains(ticket.getPnr()));

        // A new search from the same form reloads the seat map, so the booked seats are reported
        // from the server.
        BusSeatSelectionActivity again = seatsOf(busList(booking), 0);
        assertEquals("false", seatAvailable(again, "5"));
        assertEquals("false", seatAvailable(again, "6"));
        assertEquals("true", seatAvailable(again, "7"));

        Shadows.shadowOf((ListView) top10.findViewById(R.id.lvTop10Trans)).performItemClick(0);
        BusCancellationDetailActivity cancel = (BusCancellationDetailActivity) Screens.next(top10);
        // There is one checkbox per booked seat, and they are created only after the cancellation
        // details load.
        Screens.waitFor(() -> cancel.seatCheckBoxes.size() == 2);
        // three days ahead the policy keeps 10% of each seat's fare
        assertTrue(cancel.seatCheckBoxes.get(0).getText().toString().contains("Refund: "));
        for (CheckBox box : cancel.seatCheckBoxes) {
            box.setChecked(true);
        }
        Screens.click(cancel, R.id.btnCancelTicket);
        // This dialog lists the seats as "5,6" with no space, unlike the selection label checked
        // earlier.
        TravelScreens.press(TravelScreens.dialogWith("5,6"), DialogInterface.BUTTON_POSITIVE);
        TravelScreens.pressOk("Refund: ");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cancel).getResultCode());
        // The balance rises from 11115.00 to 12361.50, a refund of 1246.50.
        assertEquals("12361.50", balance());

        // The cancel screen's RESULT_OK is handed back to top10 by hand, so that top10 reacts to
        // it and reloads its list.
        Shadows.shadowOf(top10).receiveResult(Shadows.shadowOf(top10).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The list still has one entry, now marked Cancelled rather than removed.
        Screens.waitFor(() -> top10.top10TransactionsAdapter.getCount() == 1
                && "Cancelled".equals(((Top10TransBusInfo) top10.top10TransactionsAdapter.getItem(0)).getStatus()));
        BusSeatSelectionActivity freed = seatsOf(busList(booking), 0);
        assertEquals("true", seatAvailable(freed, "5"));
        assertEquals("true", seatAvailable(freed, "6"));
    }

    /**
     * Short form of BalanceProbe.balance for this test's server.
     */
    private String balance() {
        return BalanceProbe.balance(server);
    }

    @Test
    public void filterOnBusTypeListsOnlyTheSleeperBus() {
        BusAvailableListActivity list = busList(searchForm("Delhi", "Jaipur"));
        // Two buses are listed before filtering, so dropping to one proves the filter removed a
        // bus.
        assertEquals(2, list.busAvailableAdapter.getCount());

        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        BusFilterActivity filter = (BusFilterActivity) Screens.next(list);
        ((CheckBox) find(filter.findViewById(R.id.llBusType), "Sleeper")).setChecked(true);
        Shadows.shadowOf(filter).clickMenuItem(R.id.action_apply);
        // The filter screen's result code and intent are delivered to the list, as if the list had
        // received them back from the filter screen.
        Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        // Idling lets the list apply the returned filter before the adapter is checked.
        Screens.idle();

        assertEquals(1, list.busAvailableAdapter.getCount());
        assertTrue(list.busAvailableAdapter.getItem(0).toString().contains("Rajdhani Express"));
    }

    @Test
    public void anotherSourceCityAsksForTheDestinationAgain() {
        // A destination is chosen first, so the later change of source is what clears it.
        BusBookingActivity booking = searchForm("Delhi", "Agra");
        Screens.click(booking, R.id.tvInEditFromCity);
        TravelScreens.pick("Jaipur");
        Screens.click(booking, R.id.btnSearch);
        // The toast asks for the destination city, which shows that picking a new source reset the
        // earlier destination.
        assertEquals(booking.getString(R.string.bus_alert_title_to_city), ShadowToast.getTextOfLatestToast());
        // Each started intent is taken from the queue until none is left, and none may target the
        // result list; a component-less intent compares as null.
        for (Intent started; (started = Shadows.shadowOf(booking).getNextStartedActivity()) != null; ) {
            assertNotEquals(BusAvailableListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void searchWithNoCityChosenAsksForTheSourceCity() {
        // The form is opened without choosing any city, unlike the tests that use searchForm.
        BusBookingActivity booking = (BusBookingActivity) Screens.openTile(TravelScreens.login(server), R.id.llDashBusBooking);
        Screens.waitFor(() -> booking.sourceCityResp != null);
        // Search is pressed only after the source list has loaded, so the toast comes from
        // validation of the form.
        Screens.click(booking, R.id.btnSearch);
        assertEquals(booking.getString(R.string.bus_alert_title_from_city), ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = Shadows.shadowOf(booking).getNextStartedActivity()) != null; ) {
            assertNotEquals(BusAvailableListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // The search form stays open after the refusal.
        assertFalse(booking.isFinishing());
    }
}
