/*
 * Robolectric tests that drive the flight booking screen against a BackendServer started before
 * each test and stopped after it. The server's URL reaches the app through a system property that
 * is set before any screen opens and cleared afterwards. Each test opens the booking screen
 * through FlightScreens, fills one or more legs, searches and then checks the result list. The
 * tests cover the fare calendar, the one-way list, the round-trip totals and airline filter,
 * multi-city legs with their detail screen, and the menu entry for the web booking page.
 */
package com.obvoria.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.CommonWebViewServiceActivity;
import com.obvoria.activity.FlightAvailableListActivity;
import com.obvoria.activity.FlightAvailableListMultiCityActivity;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.activity.FlightDetailActivity;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Flight search from the dashboard's flight tile: the fare calendar and the one-way list. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        // Every test gets its own server, so state kept on it by one test never reaches the next.
        server = BackendServer.start(0);
        // Must be set before openFlightBooking creates any activity, or the app would read the
        // property while it is still unset.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so no later test sees the URL of a
        // server that is gone.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void oneWaySearchListsTheFlightsFromTheCheapestTheFareCalendarShowed() {
        FlightBookingActivity booking = FlightScreens.openFlightBooking(server);
        // leg(booking, 0) is the first route row; typing "delhi" into the city field and picking
        // the suggestion leaves the airport code in the field, which the next assertions check.
        FlightScreens.pickCity(FlightScreens.leg(booking, 0).findViewById(R.id.etFromCity), "delhi");
        FlightScreens.pickCity(FlightScreens.leg(booking, 0).findViewById(R.id.etToCity), "mumbai");
        assertEquals("DEL", ((EditText) FlightScreens.leg(booking, 0).findViewById(R.id.etFromCity)).getText().toString());
        assertEquals("BOM", ((EditText) FlightScreens.leg(booking, 0).findViewById(R.id.etToCity)).getText().toString());

        // the calendar marks the fares of the month shown: move to a later month, then open it again there
        Calendar day = FlightScreens.daysAhead(40);
        // The first open only moves the picker to the target month and confirms the day; the fares
        // for that month are read on the second open below.
        FlightScreens.leg(booking, 0).findViewById(R.id.relDepartureDateContainer).performClick();
        AlertDialog picker = FlightScreens.datePicker();
        // showDay returns the fare the calendar marks on that day; here it is ignored because the
        // fares for this month may not be shown yet.
        FlightScreens.showDay(picker, day);
        FlightScreens.ok(picker);
        FlightScreens.leg(booking, 0).findViewById(R.id.relDepartureDateContainer).performClick();
        picker = FlightScreens.datePicker();
        // On the second open the month is already shown, so the day must carry a fare; it is kept
        // to compare with the list.
        String calendarFare = FlightScreens.showDay(picker, day);
        assertNotNull("the fare calendar marks the day", calendarFare);
        FlightScreens.ok(picker);
        // The departure field shows the day as dd/MM/yyyy with zero padding, formatted in English
        // so the digits don't depend on the device locale.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime());
        assertEquals(date, ((TextView) FlightScreens.leg(booking, 0).findViewById(R.id.tvDepartureDate)).getText().toString());

        Screens.click(booking, R.id.tvSearch);
        // Screens.next takes the activity that the booking screen started, so the search must have
        // opened the one-way list screen.
        FlightAvailableListActivity list = (FlightAvailableListActivity) Screens.next(booking);
        ListView flights = list.findViewById(R.id.lvDepartFlight);
        // The search reply arrives asynchronously; the wait polls until the adapter holds the
        // three flights the server returns for this route.
        Screens.waitFor(() -> flights.getAdapter().getCount() == 3);
        // A fresh row view is inflated for position 0, the cheapest flight, so its text can be
        // read without the list being laid out.
        String cheapest = Screens.text(flights.getAdapter().getView(0, null, flights));
        // This links the two screens: the lowest fare in the list must equal the fare the calendar
        // showed for the same day.
        assertTrue(cheapest, cheapest.contains(calendarFare));
        // The route header joins the two codes with the arrow character U+279D.
        assertTrue(Screens.text(list), Screens.text(list).contains("DEL \u279D BOM"));

        // the list's own date field asks the fare calendar for the searched date
        Screens.click(list, R.id.tvDepartureDate);
        // The same day, opened from the list screen, must show the same calendar fare as on the
        // booking screen.
        assertEquals(calendarFare, FlightScreens.showDay(FlightScreens.datePicker(), day));
    }

    @Test
    public void returnSearchListsBothLegsAddsTheChosenFaresAndTheFilterKeepsTheChosenAirline() {
        FlightBookingActivity booking = FlightScreens.openFlightBooking(server);
        // Choosing round trip is what lets fillLeg set a return date as well as a departure date.
        booking.findViewById(R.id.rbtnRoundTrip).performClick();
        // The return date is three days after the departure, both in the future.
        FlightScreens.fillLeg(booking, 0, "DEL", "BOM", FlightScreens.daysAhead(30), FlightScreens.daysAhead(33));
        Screens.click(booking, R.id.tvSearch);
        FlightAvailableListActivity list = (FlightAvailableListActivity) Screens.next(booking);
        // isDomestic is set by the list screen from the search it was started with; two domestic
        // airports must yield true.
        assertTrue("the service type is sent as a domestic return", list.isDomestic);
        ListView departs = list.findViewById(R.id.lvDepartFlight), returns = list.findViewById(R.id.lvReturnFlight);
        // Both lists load at once; the wait needs three outbound and two return flights before any
        // row is tapped.
        Screens.waitFor(() -> departs.getAdapter().getCount() == 3 && returns.getAdapter().getCount() == 2);

        FlightScreens.tapRow(departs, 0);
        FlightScreens.tapRow(returns, 1);
        // The tapped positions index the filtered lists, because those back the adapters; for
        // example fares 4500.5 and 3200 give a total of 7700.5.
        double total = Double.parseDouble(list.departFilteredFlights.get(0).TotalAmount) + Double.parseDouble(list.returnFilteredFlights.get(1).TotalAmount);
        // The total is the rupee symbol string followed by two decimals, so a total of 7700.5 must
        // read as the symbol and then "7700.50".
        assertEquals(getString(R.string.Rs_Symbol) + String.format("%.2f", total), ((TextView) list.findViewById(R.id.tvTotalFare)).getText().toString());

        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        // One-element array so nextForResult can hand back the intent of the filter start;
        // handBack needs it to return the result.
        Intent[] started = new Intent[1];
        Activity filter = FlightScreens.nextForResult(list, started);
        ViewGroup airlines = filter.findViewById(R.id.llAirlineName);
        // Every airline checkbox labelled "6E" is clicked, so only that airline is ticked when the
        // filter is applied.
        for (int i = 0; i < airlines.getChildCount(); i++) {
            if ("6E".equals(((CheckBox) airlines.getChildAt(i)).getText().toString())) {
                airlines.getChildAt(i).performClick();
            }
        }
        Shadows.shadowOf(filter).clickMenuItem(R.id.action_apply);
        // The filter's result is delivered to the list screen as an activity result, which is what
        // makes it refilter.
        FlightScreens.handBack(list, started[0], filter);
        // The filter applies to both legs: each list drops to a single flight, and both of those
        // flights carry the chosen airline code.
        assertEquals(1, departs.getAdapter().getCount());
        assertEquals(1, returns.getAdapter().getCount());
        assertEquals("6E", list.departFilteredFlights.get(0).AirlineCode);
        assertEquals("6E", list.returnFilteredFlights.get(0).AirlineCode);
    }

    @Test
    public void multiCitySearchListsEachLegAndTheChosenFlightsOpenTogether() {
        FlightBookingActivity booking = FlightScreens.openFlightBooking(server);
        // Multi-city starts with one leg row; clicking "add more" adds the second row that
        // fillLeg(…, 1, …) fills.
        booking.findViewById(R.id.rbtnMultiCity).performClick();
        Screens.click(booking, R.id.llAddMoreContainer);
        // Multi-city legs have no return date, so null is passed for it.
        FlightScreens.fillLeg(booking, 0, "DEL", "BOM", FlightScreens.daysAhead(30), null);
        FlightScreens.fillLeg(booking, 1, "BOM", "GOI", FlightScreens.daysAhead(32), null);
        Screens.click(booking, R.id.tvSearch);
        FlightAvailableListMultiCityActivity list = (FlightAvailableListMultiCityActivity) Screens.next(booking);
        ViewGroup legs = list.findViewById(R.id.llMainMultiCityContainer);
        // The multi-city screen builds one child view per leg, each holding its own flight list,
        // once the search reply has arrived.
        Screens.waitFor(() -> legs.getChildCount() == 2);

        double total = 0;
        // In each leg the first row is chosen and its TotalAmount is added, giving the sum that
        // the footer must show.
        for (int i = 0; i < 2; i++) {
            // Each leg's child reuses the lvDepartFlight id, so the lookup is made inside that
            // child rather than on the whole screen.
            ListView flights = legs.getChildAt(i).findViewById(R.id.lvDepartFlight);
            FlightScreens.tapRow(flights, 0);
            total += Double.parseDouble(((FlightDetails) flights.getAdapter().getItem(0)).TotalAmount);
        }
        assertEquals(getString(R.string.Rs_Symbol) + String.format("%.2f", total), ((TextView) list.findViewById(R.id.tvTotalFare)).getText().toString());

        Screens.click(list, R.id.tvBook);
        FlightDetailActivity detail = (FlightDetailActivity) Screens.next(list);
        ViewGroup shown = detail.findViewById(R.id.llFlightDepartInfoContainer);
        // The detail screen lists one block per chosen flight, so it waits for two.
        Screens.waitFor(() -> shown.getChildCount() == 2);
        // The first leg starts at DEL and the second ends at GOI, so both codes appear only if
        // both legs are shown.
        assertTrue(Screens.text(shown), Screens.text(shown).contains("DEL") && Screens.text(shown).contains("GOI"));
        // The detail screen shows the total without decimals; the cast truncates, for example
        // 7700.50 becomes "7700".
        assertEquals(String.valueOf((int) total), ((TextView) detail.findViewById(R.id.tvTotalFare)).getText().toString());
    }

    @Test
    public void flightTileOpensTheNativeSearchWhoseMenuKeepsTheWebBookingPage() {
        FlightBookingActivity booking = FlightScreens.openFlightBooking(server);
        // The web booking option stays in the menu of the native search screen and opens the web
        // view screen.
        Shadows.shadowOf(booking).clickMenuItem(R.id.action_web_booking);
        Activity page = Screens.next(booking);
        assertTrue(page instanceof CommonWebViewServiceActivity);
        // The web page is opened with service type 7, the value this test requires.
        assertEquals(7, ((CommonWebViewServiceActivity) page).serviceType);
    }

    /**
     * Reads a string resource from the test application, so expected texts match whatever the
     * app's resources hold.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
