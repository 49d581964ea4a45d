package com.obvoria.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.FlightAvailableListActivity;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Flight search from the dashboard's flight tile: the fare calendar and the one-way list. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void oneWaySearchListsTheFlightsFromTheCheapestTheFareCalendarShowed() {
        FlightBookingActivity booking = FlightScreens.openFlightBooking(server);
        FlightScreens.pickCity(FlightScreens.leg(booking, 0).findViewById(R.id.etFromCity), "delhi");
        FlightScreens.pickCity(FlightScreens.leg(booking, 0).findViewById(R.id.etToCity), "mumbai");
        assertEquals("DEL", ((EditText) FlightScreens.leg(booking, 0).findViewById(R.id.etFromCity)).getText().toString());
        assertEquals("BOM", ((EditText) FlightScreens.leg(booking, 0).findViewById(R.id.etToCity)).getText().toString());

        // the calendar marks the fares of the month shown: move to a later month, then open it again there
        Calendar day = FlightScreens.daysAhead(40);
        FlightScreens.leg(booking, 0).findViewById(R.id.relDepartureDateContainer).performClick();
        AlertDialog picker = FlightScreens.datePicker();
        FlightScreens.showDay(picker, day);
        FlightScreens.ok(picker);
        FlightScreens.leg(booking, 0).findViewById(R.id.relDepartureDateContainer).performClick();
        picker = FlightScreens.datePicker();
        String calendarFare = FlightScreens.showDay(picker, day);
        assertNotNull("the fare calendar marks the day", calendarFare);
        FlightScreens.ok(picker);
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime());
        assertEquals(date, ((TextView) FlightScreens.leg(booking, 0).findViewById(R.id.tvDepartureDate)).getText().toString());

        Screens.click(booking, R.id.tvSearch);
        FlightAvailableListActivity list = (FlightAvailableListActivity) Screens.next(booking);
        ListView flights = list.findViewById(R.id.lvDepartFlight);
        Screens.waitFor(() -> flights.getAdapter().getCount() == 3);
        String cheapest = Screens.text(flights.getAdapter().getView(0, null, flights));
        assertTrue(cheapest, cheapest.contains(calendarFare));
        assertTrue(Screens.text(list), Screens.text(list).contains("DEL \u279D BOM"));
    }
}
