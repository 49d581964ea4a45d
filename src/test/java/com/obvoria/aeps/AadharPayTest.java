/*
 * Runs the Aadhaar Pay tile end to end against a new BackendServer for each test, with a
 * fingerprint-capture app installed and device location on beforehand. paymentScreen walks through
 * login, the agent's eKYC, the dashboard and the daily two-factor check, and ends on the payment
 * dashboard. pay then fills the amount, customer details and scan, submits, and waits for Success.
 * The tests check the customer's balance after the debit, the agent's refreshed balance, the
 * rescan needed after an amount change, and the history list.
 */
package com.obvoria.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPay2FAActivity;
import com.obvoria.aadharpay.AadharPayDashboardActivity;
import com.obvoria.aadharpay.AadharPayEKYCActivity;
import com.obvoria.aadharpay.AadharPayTransHistoryActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.ekyc.AgentSession;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Aadhaar Pay from its dashboard tile: the agent's eKYC and daily check, the customer's payment and the history. */
@RunWith(RobolectricTestRunner.class)
public class AadharPayTest {
    private static final String CUSTOMER_MOBILE = "9123456780";
    private BackendServer server;
    private Activity main;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        // The capture app has to be installed before any scan, because fillAndScan and
        // Screens.answer expect a result code from it.
        CaptureApp.install();
        // Grants fine location, turns GPS on and sets a last known position, so the dashboard has
        // a location to store.
        AepsScreens.locationOn();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private Activity paymentScreen() {
        main = AgentSession.login(server);
        Activity ekyc = Screens.openTile(main, R.id.llAadharPay);
        assertTrue(ekyc instanceof AadharPayEKYCActivity);
        Activity dashboard = AepsScreens.ekyc(server, ekyc);
        assertTrue(dashboard instanceof AadharPayDashboardActivity);
        // The dashboard reached after eKYC starts the two-factor screen straight away. twoFactor
        // then returns a second AadharPayDashboardActivity, and that one takes the payments.
        Activity twoFA = Screens.next(dashboard);
        assertTrue(twoFA instanceof AadharPay2FAActivity);
        Activity payment = AepsScreens.twoFactor(twoFA);
        assertTrue(payment instanceof AadharPayDashboardActivity);
        return payment;
    }

    private Activity pay(String amount) {
        Activity payment = paymentScreen();
        Screens.type(payment, R.id.tvInEditAmount, amount);
        // RESULT_OK means the capture app returned a fingerprint; the bank is picked from the
        // field's list by its shown name.
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(payment, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, "Punjab National Bank"));
        Screens.click(payment, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(payment, R.id.tvRespCode)));
        return payment;
    }

    @Test
    public void paymentAfterTheDailyCheckMovesTheMoneyToTheAgent() {
        Activity payment = pay("600");
        // The ICICI balance enquiry shows this customer at 8400.00, so paying 600 leaves 7800.00.
        assertTrue(AepsScreens.text(payment, R.id.tvBalAmount).endsWith("7800.00"));
        // Tapping the limit container on the login screen reloads the agent's balance. 13100.00 is
        // 12500.00 plus the 600 received, and 12500.00 is the starting balance the other tests'
        // figures also give.
        Screens.click(main, R.id.llRefreshLimitContainer);
        Screens.waitFor(() -> Screens.text(main).contains("13100.00"));
    }

    @Test
    public void amountChangedAfterTheScanIsPaidOnlyAfterANewScan() {
        Activity payment = paymentScreen();
        Screens.type(payment, R.id.tvInEditAmount, "600");
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(payment, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, "Punjab National Bank"));
        // The amount changes after the scan, so the submit below is refused with the terms error
        // instead of paying.
        Screens.type(payment, R.id.tvInEditAmount, "700");
        Screens.click(payment, R.id.btnSubmit);
        AgentSession.dialogWith(payment.getString(R.string.aeps_error_terms_conditions));
        // Only a new scan lets the payment through.
        Screens.click(payment, R.id.btnScanFinger);
        assertEquals(Activity.RESULT_OK, Screens.answer(payment));
        Screens.click(payment, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(payment, R.id.tvRespCode)));
        // 7700.00 is 8400.00 − 700, so the new amount was paid, not the scanned 600.
        assertTrue(AepsScreens.text(payment, R.id.tvBalAmount).endsWith("7700.00"));
    }

    @Test
    public void historyListsThePayment() {
        Activity payment = pay("250");
        String transactionId = AepsScreens.text(payment, R.id.tvClientTransID);
        Shadows.shadowOf(payment).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(payment);
        assertTrue(history instanceof AadharPayTransHistoryActivity);
        ListView rows = AepsScreens.historyByMobile(history, CUSTOMER_MOBILE);
        // Exactly one row is expected, because each test starts its own server and this is its
        // only payment.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(AepsScreens.row(rows, 0), AepsScreens.row(rows, 0).contains(transactionId) && AepsScreens.row(rows, 0).contains("Aadhaar Pay"));
    }
}
