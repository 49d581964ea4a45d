/*
 * Drives the flight screens through Robolectric against a BackendServer that is started before
 * each test and stopped after it, with the system property that points the app at it set and
 * cleared around each test. Each test logs in and searches one leg. It then opens the first of
 * three listed flights and checks what the detail, passenger, success and PNR status screens show.
 * The search helper stores the booking screen in a field, so a later step can open that screen's
 * history menu. Money checks compare the agent's backend balance with the 50000.00 seeded in
 * setup, using the fare read off the detail screen.
 */
package com.obvoria.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.activity.FlightAvailableListActivity;
import com.obvoria.activity.FlightBookSuccessActivity;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.activity.FlightDetailActivity;
import com.obvoria.activity.FlightPNRStatusActivity;
import com.obvoria.activity.FlightPassengerInfoActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;
import com.obvoria.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A flight's detail, its booking for two adults and a child, the PNR lookup and a cancel, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {
    private BackendServer server;
    /**
     * Set by the search helper and kept so the PNR test can open the history menu from the same
     * booking screen after the booking flow has moved on.
     */
    private FlightBookingActivity booking;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // The app's backend address comes from this property; clearing it after each test keeps a
        // later test from reaching a stopped server.
        System.setProperty("obvoria.backend", server.url());
        // a balance that covers the party's fare on any day
        server.addAgent("agent09", "Pass@909", "Meena Rao", "9000000009", "meena.rao@example.com", "50000.00", Constant.FLIGHT_BOOK_MID);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** Searches DEL to BOM one way for 2 adults and a child and opens the cheapest flight. */
    private FlightDetailActivity cheapestFlight() {
        booking = FlightScreens.openFlightBooking(server, "agent09", "Pass@909");
        // Two adults and one child give the three passenger rows that the booking form later
        // expects.
        FlightScreens.choose(booking, R.id.etAdults, 2);
        FlightScreens.choose(booking, R.id.etChild, 1);
        FlightScreens.fillLeg(booking, 0, "DEL", "BOM", FlightScreens.daysAhead(30), null);
        Screens.click(booking, R.id.tvSearch);
        FlightAvailableListActivity list = (FlightAvailableListActivity) Screens.next(booking);
        ListView flights = list.findViewById(R.id.lvDepartFlight);
        // Waiting for exactly three rows keeps the tap from landing on a list that is still
        // loading.
        Screens.waitFor(() -> flights.getAdapter().getCount() == 3);
        FlightScreens.tapRow(flights, 0);
        FlightDetailActivity detail = (FlightDetailActivity) Screens.next(list);
        // The test treats the baggage text as the sign that the flight's detail has loaded and can
        // be proceeded from.
        Screens.waitFor(() -> Screens.text(detail).contains("Baggage"));
        return detail;
    }

    /** Books the cheapest flight for Asha, Rahul and Kiran Verma (the form's total is the quote); returns the success screen. */
    private FlightBookSuccessActivity book(FlightDetailActivity detail) {
        Screens.click(detail, R.id.btnProceed);
        FlightPassengerInfoActivity passengers = (FlightPassengerInfoActivity) FlightScreens.nextForResult(detail, new Intent[1]);
        // The form shows the agent's 50000.00 balance once loaded; waiting for it and the country
        // list makes sure the form is filled in after its data has arrived.
        Screens.waitFor(() -> passengers.flightCountryListResp != null && Screens.text(passengers).contains("50000.00"));
        // The detail shows the total as a whole number and the form shows it with two decimals, so
        // 12345 on one must read 12345.00 on the other.
        assertEquals(text(detail, R.id.tvTotalFare) + ".00", text(passengers, R.id.tvTotFare));
        ViewGroup rows = passengers.findViewById(R.id.llPassengerInfo);
        assertEquals(3, rows.getChildCount());
        String[] names = {"Asha", "Rahul", "Kiran"};
        for (int i = 0; i < 3; i++) {
            ((TextView) rows.getChildAt(i).findViewById(R.id.etFName)).setText(names[i]);
            ((TextView) rows.getChildAt(i).findViewById(R.id.etLName)).setText("Verma");
        }
        // Only the first row's passport country is picked, and typing ind must bring up India as
        // the first match.
        FlightScreens.pickCity(rows.getChildAt(0).findViewById(R.id.etPassportIssuingCountry), "ind");
        assertEquals("India", ((TextView) rows.getChildAt(0).findViewById(R.id.etPassportIssuingCountry)).getText().toString());
        Screens.type(passengers, R.id.etEmail, "asha.verma@example.com");
        Screens.type(passengers, R.id.etMobileNo, "9811122233");
        Screens.type(passengers, R.id.etAddress, "12 MG Road");
        Screens.click(passengers, R.id.tvSubmit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (FlightBookSuccessActivity) Screens.next(passengers);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheVerifiedFlightWithItsBaggageAndThePartysFare() {
        FlightDetailActivity detail = cheapestFlight();
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("Baggage : 15 Kg") && shown.contains("Indira Gandhi International Airport, New Delhi"));
        // The shown total must equal the TotalAmount of the first flight in the verify response,
        // character for character.
        assertEquals(detail.verifyFlightDetailResponse.verifyFlightDetailRespData.flightDetails.get(0).TotalAmount, text(detail, R.id.tvTotalFare));
    }

    @Test
    public void bookingDebitsTheFareAndShowsThePnrWithTheTravellers() {
        FlightDetailActivity detail = cheapestFlight();
        String total = text(detail, R.id.tvTotalFare);
        FlightBookSuccessActivity success = book(detail);

        // The assertion message is the shown text, so a mismatch prints it; the code is ten
        // capitals or digits after the PNR prefix.
        assertTrue(text(success, R.id.tvPnrNo), text(success, R.id.tvPnrNo).matches("PNR [A-Z0-9]{10}"));
        assertEquals("Confirmed", text(success, R.id.tvStatus));
        assertEquals(total + ".00", text(success, R.id.tvTotFare));
        String shown = Screens.text(success.findViewById(R.id.llPassengerContainer));
        // Adults are listed with (A) and the child with (C) and the mstr title.
        assertTrue(shown, shown.contains("mr Asha Verma (A)") && shown.contains("mr Rahul Verma (A)") && shown.contains("mstr Kiran Verma (C)"));
        // The expected balance is the seeded 50000.00 less the detail's total, at two decimals: a
        // total of 9000 gives 41000.00.
        assertEquals(new BigDecimal("50000.00").subtract(new BigDecimal(total)).setScale(2).toPlainString(), FlightScreens.balance(server));
    }

    @Test
    public void pnrLookupShowsTheBookingAndCancellingATravellerRefundsTheirFareLessTheCharge() {
        FlightDetailActivity detail = cheapestFlight();
        int total = Integer.parseInt(text(detail, R.id.tvTotalFare));
        // Dropping the first four characters removes the PNR prefix and its space, leaving only
        // the code.
        String pnr = text(book(detail), R.id.tvPnrNo).substring(4);

        Shadows.shadowOf(booking).clickMenuItem(R.id.action_history);
        FlightPNRStatusActivity status = (FlightPNRStatusActivity) Screens.next(booking);
        Screens.type(status, R.id.etPnr, pnr);
        Screens.click(status, R.id.tvSubmit);
        Screens.waitFor(() -> text(status, R.id.tvPnrNo).equals("PNR " + pnr));
        assertEquals(total + ".00", text(status, R.id.tvTotFare));
        assertTrue(Screens.text(status), Screens.text(status).contains("mstr Kiran Verma (C)"));

        Screens.click(status, R.id.tvCancel);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 in the cancel dialog's list is the third traveller, whom the refund message
        // names; the item click selects it before the positive button confirms.
        View child = choose.getListView().getAdapter().getView(2, null, choose.getListView());
        choose.getListView().performItemClick(child, 2, 2);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The PNR holds only capitals and digits, so it goes into the regex unquoted; the group
        // captures the whole-number refund.
        Matcher refunded = Pattern.compile("Kiran Verma cancelled on PNR " + pnr + ", ([0-9]+) refunded").matcher(FlightScreens.dialogText("refunded"));
        assertTrue(refunded.find());
        int refund = Integer.parseInt(refunded.group(1));

        // Submitting again reloads the booking, which must no longer list the cancelled child.
        Screens.click(status, R.id.tvSubmit);
        Screens.waitFor(() -> !Screens.text(status).contains("Kiran"));
        // The fare shown drops by the refund plus a further 250, while the balance gains only the
        // refund: with a total of 9000 and a refund of 2500 the screen shows 6250.00 and the
        // balance is 43500.00.
        assertEquals((total - refund - 250) + ".00", text(status, R.id.tvTotFare));
        assertEquals(new BigDecimal("50000.00").subtract(new BigDecimal(total - refund)).setScale(2).toPlainString(), FlightScreens.balance(server));
    }

    @Test
    public void searchWithTheSameCitiesOrWithoutADateIsRefused() {
        // The default agent is enough here, since nothing is booked.
        booking = FlightScreens.openFlightBooking(server);
        FlightScreens.fillLeg(booking, 0, "DEL", "DEL", FlightScreens.daysAhead(30), null);
        Screens.click(booking, R.id.tvSearch);
        Screens.next(booking);
        FlightScreens.dialogText("The from and to cities must differ.");

        FlightScreens.fillLeg(booking, 0, "DEL", "BOM", null, null);
        Screens.click(booking, R.id.tvSearch);
        FlightAvailableListActivity list = (FlightAvailableListActivity) Screens.next(booking);
        // Without a date the list screen still opens, but it refuses in a dialog and its departure
        // list stays empty.
        FlightScreens.dialogText("Please select the departure date.");
        assertEquals(0, ((ListView) list.findViewById(R.id.lvDepartFlight)).getAdapter().getCount());
    }
}
