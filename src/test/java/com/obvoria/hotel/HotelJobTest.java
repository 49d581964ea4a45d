/*
 * Drives hotel booking through Robolectric against a BackendServer started for each test, with the
 * app's backend property set and cleared around each one. A search form is filled from the
 * dashboard tile and searched into a hotel list, and a hotel is then opened from its row's button.
 * These helpers chain and can be reused, so a test can run the same search again after booking or
 * cancelling. The main test books a suite, checks that it drops out of later searches, finds the
 * booking in the last-ten list and cancels it, following the agent balance throughout. Other tests
 * cover the location filter, a stay over a clock change, and a check-out before the check-in.
 */
package com.obvoria.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.HotelAvailableListActivity;
import com.obvoria.activity.HotelBookingActivity;
import com.obvoria.activity.HotelCancellationDetailActivity;
import com.obvoria.activity.HotelDetailActivity;
import com.obvoria.activity.HotelFilterActivity;
import com.obvoria.activity.HotelGuestInfoActivity;
import com.obvoria.activity.Top10TransactionsHotelActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.bus.BalanceProbe;
import com.obvoria.bus.TravelScreens;
import com.obvoria.gson.resp.HotelAvailableInfo;
import com.obvoria.gson.resp.Top10TransHotelInfo;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Hotel booking from the dashboard tile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobTest {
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

    /**
     * Formats today plus the given days as dd/MM/yyyy in the default time zone; adding to
     * DAY_OF_YEAR carries into the next year, so a run near the year's end still gets a later
     * date.
     */
    private static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** The hotel search form opened from the dashboard, with the country, city and stay chosen. */
    private HotelBookingActivity searchForm(String country, String city, String checkIn, String checkOut) {
        HotelBookingActivity booking = (HotelBookingActivity) Screens.openTile(TravelScreens.login(server), R.id.llDashHotelBooking);
        // The country field is clicked only after the countries have loaded, and the city field
        // only after the cities that choosing a country loads.
        Screens.waitFor(() -> booking.countryResp != null);
        Screens.click(booking, R.id.tvInEditCountry);
        TravelScreens.choose(country);
        Screens.waitFor(() -> booking.cityResp != null);
        Screens.click(booking, R.id.tvInEditCity);
        TravelScreens.choose(city);
        Screens.type(booking, R.id.tvInEditCheckInDate, checkIn);
        Screens.type(booking, R.id.tvInEditCheckOutDate, checkOut);
        ((Spinner) ((ViewGroup) booking.findViewById(R.id.llAdultsContainer)).getChildAt(0).findViewById(R.id.spAdults)).setSelection(1);
        return booking;
    }

    private static HotelAvailableListActivity hotelList(HotelBookingActivity booking) {
        Screens.click(booking, R.id.btnSearch);
        HotelAvailableListActivity list = (HotelAvailableListActivity) Screens.next(booking);
        // Returns once at least one hotel is in the adapter; the search form stays open, so
        // calling this again on it repeats the search.
        Screens.waitFor(() -> list.hotelAdapter.getCount() > 0);
        return list;
    }

    private static List<String> names(HotelAvailableListActivity list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.hotelAdapter.getCount(); i++) {
            names.add(list.hotelAdapter.getItem(i).HotelName);
        }
        return names;
    }

    /** Opens the hotel's detail through its row's Book Now button and waits for its rooms. */
    private static HotelDetailActivity detail(HotelAvailableListActivity list, String hotel) {
        // The hotel must be in the list: its row index is looked up by name in adapter order, and
        // that row's view is built fresh so its button can be clicked.
        int row = names(list).indexOf(hotel);
        ListView listView = list.findViewById(R.id.lvHotelAvailable);
        list.hotelAdapter.getView(row, null, listView).findViewById(R.id.btnBookNow).performClick();
        HotelDetailActivity detail = (HotelDetailActivity) Screens.next(list);
        // Room rows and the Free cancellation text together are taken as the sign that the detail
        // has loaded.
        Screens.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.llRoomsRatesContainer)).getChildCount() > 0
                && Screens.text(detail).contains("Free cancellation"));
        return detail;
    }

    private static String rooms(HotelDetailActivity detail) {
        return Screens.text(detail.findViewById(R.id.llRoomsRatesContainer));
    }

    @Test
    public void hotelBookedFromTheStartShowsInTop10AndCanBeCancelled() {
        HotelBookingActivity booking = searchForm("India", "Goa", inDays(5), inDays(7));
        HotelAvailableListActivity list = hotelList(booking);
        // The Goa search is expected to return three hotels.
        assertEquals(3, list.hotelAdapter.getCount());

        HotelDetailActivity detail = detail(list, "Sea Breeze Resort");
        assertTrue(Screens.text(detail).contains("Beach Road, Calangute"));
        assertEquals(3, detail.imagesAdapter.getCount());
        // A room's name and price sit on consecutive lines, with the price prefixed by the app's
        // rupee symbol string.
        assertTrue(rooms(detail).contains("Sea View Suite\n" + detail.getString(R.string.Rs_Symbol) + "10800.00"));
        LinearLayout roomRows = detail.findViewById(R.id.llRoomsRatesContainer);
        // The rooms container alternates a name view and the view after it; the view following the
        // suite's name is clicked to book that room, so the suite's name must not be the last
        // child.
        for (int i = 0; i < roomRows.getChildCount(); i++) {
            if (roomRows.getChildAt(i) instanceof TextView && ((TextView) roomRows.getChildAt(i)).getText().toString().startsWith("Sea View Suite")) {
                roomRows.getChildAt(i + 1).performClick();
            }
        }

        HotelGuestInfoActivity guests = (HotelGuestInfoActivity) Screens.next(detail);
        // The guest form is filled only after its country list has loaded and its submit button
        // shows.
        Screens.waitFor(() -> guests.countryResp != null && guests.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        Screens.type(guests, R.id.tvInEditEmail, "meera@example.com");
        Screens.type(guests, R.id.tvInEditMobileNo, "9822334455");
        Screens.type(guests, R.id.tvInEditAddress, "4 Lake View, Pune");
        Screens.type(guests, R.id.tvInEditState, "Maharashtra");
        Screens.type(guests, R.id.tvInEditCity, "Pune");
        Screens.type(guests, R.id.tvInEditPinCode, "411001");
        LinearLayout people = guests.findViewById(R.id.llGuestInfo);
        // One guest row for each adult chosen on the search form.
        assertEquals(2, people.getChildCount());
        String[][] names = {{"Meera", "Joshi"}, {"Arun", "Joshi"}};
        for (int i = 0; i < people.getChildCount(); i++) {
            ((TextView) people.getChildAt(i).findViewById(R.id.tvInEditFName)).setText(names[i][0]);
            ((TextView) people.getChildAt(i).findViewById(R.id.tvInEditLName)).setText(names[i][1]);
        }
        ((CheckBox) guests.findViewById(R.id.cbTermsConditions)).setChecked(true);
        Screens.click(guests, R.id.btnSubmit);
        // Submitting first asks for confirmation; the positive button books, and the next dialog
        // shows the confirmation number and is dismissed with OK.
        TravelScreens.press(TravelScreens.dialogWith(guests.getString(R.string.hotel_pls_confirm_room_booking)), DialogInterface.BUTTON_POSITIVE);
        TravelScreens.pressOk("Confirmation no: ");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guests).getResultCode());
        // The agent's balance after paying for the suite.
        assertEquals("1700.00", BalanceProbe.balance(server));

        // the suite, the hotel's only one, stays taken for those nights
        HotelDetailActivity again = detail(hotelList(booking), "Sea Breeze Resort");
        // Only the suite has gone from the new search; the standard room is still offered.
        assertFalse(rooms(again).contains("Sea View Suite"));
        assertTrue(rooms(again).contains("Standard Room"));

        Shadows.shadowOf(booking).clickMenuItem(R.id.action_top_trans);
        Top10TransactionsHotelActivity top10 = (Top10TransactionsHotelActivity) Screens.next(booking);
        // The list must hold exactly this one booking.
        Screens.waitFor(() -> top10.top10Adapter.getCount() == 1);
        Top10TransHotelInfo stay = (Top10TransHotelInfo) top10.top10Adapter.getItem(0);
        assertEquals("Confirmed", stay.BookingStatus);
        assertEquals("Sea Breeze Resort", stay.HotelName);
        // The confirmation number from the booking record must appear on the screen.
        assertTrue(Screens.text(top10).contains(stay.ConfirmationNo));

        Shadows.shadowOf((ListView) top10.findViewById(R.id.lvTop10Trans)).performItemClick(0);
        HotelCancellationDetailActivity cancel = (HotelCancellationDetailActivity) Screens.next(top10);
        Screens.type(cancel, R.id.tvInEditRemarks, "Change of plans");
        Screens.click(cancel, R.id.btnCancelHotel);
        // five days ahead the cancellation is free
        TravelScreens.pressOk("Rs.10800.00 refunded");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cancel).getResultCode());
        // 1700.00 plus the 10800.00 refund gives 12500.00, so the cancellation returns the suite's
        // full price.
        assertEquals("12500.00", BalanceProbe.balance(server));

        // The cancel screen was started for a result; handing RESULT_OK back for that start lets
        // the list update, and the test then waits for its one row to read Cancelled.
        Shadows.shadowOf(top10).receiveResult(Shadows.shadowOf(top10).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.waitFor(() -> top10.top10Adapter.getCount() == 1
                && "Cancelled".equals(((Top10TransHotelInfo) top10.top10Adapter.getItem(0)).BookingStatus));
        // With the booking cancelled, the suite is offered again for the same nights.
        assertTrue(rooms(detail(hotelList(booking), "Sea Breeze Resort")).contains("Sea View Suite"));
    }

    @Test
    public void filterOnLocationListsOnlyTheHotelsThere() {
        HotelAvailableListActivity list = hotelList(searchForm("India", "Goa", inDays(3), inDays(4)));
        assertEquals(3, list.hotelAdapter.getCount());

        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        HotelFilterActivity filter = (HotelFilterActivity) Screens.next(list);
        LinearLayout locations = filter.findViewById(R.id.llLocationName);
        // Each location is a check box; only Candolim is left checked.
        for (int i = 0; i < locations.getChildCount(); i++) {
            CheckBox box = (CheckBox) locations.getChildAt(i);
            box.setChecked("Candolim".equals(box.getText().toString()));
        }
        Shadows.shadowOf(filter).clickMenuItem(R.id.action_apply);
        // Robolectric does not return a finished screen's result by itself, so the filter's code
        // and intent are handed to the list's pending start.
        Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        Screens.idle();

        // Only the one hotel in Candolim remains after the filter.
        assertEquals(1, list.hotelAdapter.getCount());
        HotelAvailableInfo shown = list.hotelAdapter.getItem(0);
        assertEquals("Royal Goan Palace", shown.HotelName);
    }

    @Test
    public void oneNightOverAClockChangeIsSearchedAsOneNight() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to London so the stay is computed there; the finally block
        // restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            ZoneId london = ZoneId.of("Europe/London");
            // The date of London's next clock change after now; a night that starts on that day
            // lasts 23 or 25 hours.
            LocalDate change = london.getRules().nextTransition(Instant.now()).getInstant().atZone(london).toLocalDate();
            DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
            HotelAvailableListActivity list = hotelList(searchForm("India", "Goa", change.format(shown), change.plusDays(1).format(shown)));
            // The list screen's intent carries the night count as a string, which must be 1.
            assertEquals("1", list.getIntent().getStringExtra("noOfNights"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void searchWithTheCheckOutBeforeTheCheckInIsRefused() {
        HotelBookingActivity booking = searchForm("India", "Goa", inDays(4), inDays(2));
        Screens.click(booking, R.id.btnSearch);
        // The refusal shows as a toast with the app's check-out error string.
        assertEquals(booking.getString(R.string.hotel_error_checkout_date), ShadowToast.getTextOfLatestToast());
        // Every start recorded on the form is drained, and none may be the hotel list; a start
        // without a component is compared as null.
        for (Intent started; (started = Shadows.shadowOf(booking).getNextStartedActivity()) != null; ) {
            assertNotEquals(HotelAvailableListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
