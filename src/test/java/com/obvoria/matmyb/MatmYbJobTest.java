/*
 * Drives the mATM Yes Bank flow end to end: each test opens the dashboard from its tile, loads a
 * card into the YbCardReader shadow and runs a balance enquiry or withdrawal through
 * MatmYbScreens. It then checks three things: what the dashboard or payment screen shows, the host
 * code the reader last saw, and the card balance read back from the backend's routes. A fresh
 * BackendServer is started before each test and its URL is published in a system property, so
 * every test begins from the seeded balances (25000.00 on CARD, 300.00 on POOR_CARD).
 */
package com.obvoria.matmyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.MatmYbRoutes;
import com.obvoria.start.Screens;
import com.obvoria.start.YbCardReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * mATM Yes Bank from the dashboard tile: the card runs on the reader stand-in through the raltevan
 * SDK (PaymentService, HttpRequestClient) to the payment host stand-in, and the app records it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {YbCardReader.Socket.class, YbCardReader.UsbLink.class})
public class MatmYbJobTest {
    // CARD starts with 25000.00 and POOR_CARD with 300.00, as the assertions below show.
    private static final String CARD = "4214920000001234", POOR_CARD = "4214920000005678";
    private BackendServer server;

    @Before
    public void startBackend() {
        // The property is set only after the server has started, because the URL is not known
        // until then.
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // Cleared before stopping, so no later code picks up the address of a server that is gone.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalanceAndTakesNothing() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");

        // A null amount makes MatmYbScreens.submit pick the balance enquiry radio button, not
        // withdrawal.
        MatmYbScreens.run(dashboard, null);

        // The result is shown asynchronously after the payment screen's result comes back, so the
        // test polls for the container instead of reading it at once.
        Screens.waitFor(() -> dashboard.findViewById(R.id.llBalEnquiryContainer).getVisibility() == View.VISIBLE);
        assertEquals("BALANCE ENQUIRY", MatmYbScreens.shown(dashboard, R.id.tvRespTitle));
        assertEquals("Success", MatmYbScreens.shown(dashboard, R.id.tvTransStatus));
        assertTrue(MatmYbScreens.shown(dashboard, R.id.tvCurrentAmount).endsWith("25000.00"));
        // Twelve X's followed by the last four digits of CARD.
        assertEquals("XXXXXXXXXXXX1234", MatmYbScreens.shown(dashboard, R.id.tvCardNumber));
        assertEquals("00", YbCardReader.lastHostCode());
        // The balance is still the seeded 25000.00, so an enquiry debits nothing.
        assertEquals("25000.00", MatmYbRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void withdrawalIsDebitedFromTheCardAndShown() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");

        MatmYbScreens.run(dashboard, "500");

        Screens.waitFor(() -> dashboard.findViewById(R.id.llBalEnquiryContainer).getVisibility() == View.VISIBLE);
        assertEquals("WITHDRAWAL", MatmYbScreens.shown(dashboard, R.id.tvRespTitle));
        assertEquals("Success", MatmYbScreens.shown(dashboard, R.id.tvTransStatus));
        assertTrue(MatmYbScreens.shown(dashboard, R.id.tvWithdrawalAmount).endsWith("500.00"));
        // 25000.00 − 500 = 24500.00, both on screen and on the backend.
        assertTrue(MatmYbScreens.shown(dashboard, R.id.tvCurrentAmount).endsWith("24500.00"));
        assertEquals("24500.00", MatmYbRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void withdrawalTheHostApprovedIsShownAsDoneWhenTheReadersCompletionFails() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");
        // The reader's completion step fails after the host has approved the withdrawal; the test
        // expects the approval and the debit to stand.
        YbCardReader.completionFails = true;

        MatmYbScreens.run(dashboard, "500");

        Screens.waitFor(() -> dashboard.findViewById(R.id.llBalEnquiryContainer).getVisibility() == View.VISIBLE);
        assertEquals("Success", MatmYbScreens.shown(dashboard, R.id.tvTransStatus));
        assertEquals("24500.00", MatmYbRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void withdrawalOverUsbReachesTheHost() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        // The USB link is attached before the card goes in, and rbtnUSB is selected before the
        // run, so the payment goes through the USB path.
        YbCardReader.attachUsb();
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");
        Screens.click(dashboard, R.id.rbtnUSB);

        MatmYbScreens.run(dashboard, "2000");

        // Here the test waits on the status text, not on the container's visibility.
        Screens.waitFor(() -> "Success".equals(MatmYbScreens.shown(dashboard, R.id.tvTransStatus)));
        assertTrue(MatmYbScreens.shown(dashboard, R.id.tvWithdrawalAmount).endsWith("2000.00"));
        // 25000.00 − 2000 = 23000.00.
        assertEquals("23000.00", MatmYbRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void transactionDetailsAreTheHostsStoredRecord() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");

        PaymentTransactionActivity payment = MatmYbScreens.run(dashboard, "1000");

        // run returns only after the payment screen has finished, so its result code and intent
        // are final.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(payment).getResultCode());
        String details = Shadows.shadowOf(payment).getResultIntent().getStringExtra("responseStr");
        // The details string is passed as the assertion message, so a failure prints the whole
        // response; keys and values are written with spaces around the colon.
        assertTrue(details, details.contains("\"terminalId\" : \"YBR0001\""));
        // The host stores the dashboard's own transactionId as the merchant reference.
        assertTrue(details, details.contains("\"merchantRefNo\" : \"" + dashboard.transactionId + "\""));
        // 25000.00 − 1000 = 24000.00.
        assertTrue(details, details.contains("\"balanceAmount\" : \"24000.00\""));
        assertTrue(details, details.contains("\"cardHolderName\" : \"ASHA VERMA\""));
    }

    @Test
    public void historyListsTheWithdrawalByItsTransactionId() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(CARD, "291231", "ASHA VERMA", "1234");
        MatmYbScreens.run(dashboard, "700");
        Screens.waitFor(() -> "Success".equals(MatmYbScreens.shown(dashboard, R.id.tvTransStatus)));

        // The history screen is opened from the dashboard's menu and filtered by this run's
        // transaction id.
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        Screens.click(history, R.id.rbtnTransId);
        Screens.type(history, R.id.tvInEditTransID, dashboard.transactionId);
        Screens.click(history, R.id.ivSearch);

        ListView list = history.findViewById(R.id.lvTransHistory);
        // Exactly one row must match the id; its view is built from the adapter so its texts can
        // be read.
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        String row = Screens.text(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("#" + dashboard.transactionId));
        assertTrue(row, row.contains("Withdraw"));
        assertTrue(row, row.contains("Success"));
        assertTrue(row, row.contains("700.00"));
        assertTrue(row, row.contains("XXXXXXXXXXXX1234"));
    }

    @Test
    public void withdrawalBeyondTheBalanceOrWithAWrongPinIsDeclined() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);
        YbCardReader.insert(POOR_CARD, "291231", "MOHAN LAL", "4321");

        // 500 exceeds POOR_CARD's 300.00, so the host declines, and the screen shows "Insufficient
        // funds" with host code "51".
        MatmYbScreens.run(dashboard, "500");

        Screens.waitFor(() -> "Fail".equals(MatmYbScreens.shown(dashboard, R.id.tvTransStatus)));
        assertEquals("Insufficient funds", MatmYbScreens.shown(dashboard, R.id.tvFailReason));
        assertEquals("51", YbCardReader.lastHostCode());
        assertEquals("300.00", MatmYbRoutes.of(server).cardBalance(POOR_CARD));

        // The same card is inserted again with a different PIN argument; 100 fits the 300.00
        // balance, so the decline can only come from the PIN.
        YbCardReader.insert(POOR_CARD, "291231", "MOHAN LAL", "1111");
        MatmYbScreens.run(dashboard, "100");

        Screens.waitFor(() -> "Incorrect PIN".equals(MatmYbScreens.shown(dashboard, R.id.tvFailReason)));
        assertEquals("300.00", MatmYbRoutes.of(server).cardBalance(POOR_CARD));
    }

    @Test
    public void withNoCardInTheReaderTheReadersErrorIsShownAndNothingIsSent() {
        MATMDashActivity dashboard = MatmYbScreens.openDashboard(server);

        // submit and confirmReader are called separately because run would wait for the payment
        // screen to finish, which it does not do here.
        PaymentTransactionActivity payment = MatmYbScreens.confirmReader(MatmYbScreens.submit(dashboard, "500"));

        Screens.waitFor(() -> payment.findViewById(R.id.llAlertOkContainer).getVisibility() == View.VISIBLE);
        assertEquals("Card reader: No card inserted", MatmYbScreens.shown(payment, R.id.tvAlertOkTitle));
        // A null host code shows that nothing reached the host; CARD keeps its seeded balance.
        assertNull(YbCardReader.lastHostCode());
        assertEquals("25000.00", MatmYbRoutes.of(server).cardBalance(CARD));
    }
}
