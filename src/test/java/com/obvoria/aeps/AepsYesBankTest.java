/*
 * Covers the Yes Bank AEPS tile against a new server for each test, with the capture app and
 * device location set up first. Unlike the ICICI tile, it has no eKYC step. The tile opens the
 * dashboard, which starts the daily two-factor screen and finishes itself, and dashboard() returns
 * the dashboard that twoFactor opens. The tests use a customer and bank different from the other
 * AEPS tests. They check the balance enquiry, and a withdrawal with its history row and a same-day
 * second tap.
 */
package com.obvoria.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPay2FAActivity;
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

/** Yes Bank AEPS from its dashboard tile: the daily two-factor check, balance enquiry, withdrawal and the history. */
@RunWith(RobolectricTestRunner.class)
public class AepsYesBankTest {
    private static final String CUSTOMER_MOBILE = "9988776655", BANK = "Bank of Baroda", CUSTOMER = "456789012346";
    private BackendServer server;
    private Activity main;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        CaptureApp.install();
        AepsScreens.locationOn();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** Logs in and passes the check of the day that the tile's dashboard asks for: the dashboard. */
    private Activity dashboard() {
        main = AgentSession.login(server);
        Activity first = Screens.openTile(main, R.id.llDashAEPSYesBank);
        assertTrue(first instanceof AEPSDashboardActivity);
        Activity twoFA = Screens.next(first);
        // The first dashboard must be finishing once it has started the check.
        assertTrue(twoFA instanceof AadharPay2FAActivity && first.isFinishing());
        Activity dashboard = AepsScreens.twoFactor(twoFA);
        assertTrue(dashboard instanceof AEPSDashboardActivity);
        return dashboard;
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBankBalance() {
        Activity dashboard = dashboard();
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(dashboard, CUSTOMER, CUSTOMER_MOBILE, BANK));
        Screens.click(dashboard, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(dashboard, R.id.tvRespCode)));
        // This customer holds 50000.00 at Bank of Baroda before any debit.
        assertTrue(AepsScreens.text(dashboard, R.id.tvBalAmount).endsWith("50000.00"));
    }

    @Test
    public void withdrawalShowsInTheHistory() {
        Activity dashboard = dashboard();
        Screens.click(dashboard, R.id.rbtnWithdrawal);
        Screens.type(dashboard, R.id.tvInEditAmount, "2000");
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(dashboard, CUSTOMER, CUSTOMER_MOBILE, BANK));
        Screens.click(dashboard, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(dashboard, R.id.tvRespCode)));
        // 50000.00 − 2000 = 48000.00.
        assertTrue(AepsScreens.text(dashboard, R.id.tvBalAmount).endsWith("48000.00"));
        String transactionId = AepsScreens.text(dashboard, R.id.tvClientTransID);

        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof AEPSTransHistoryActivity);
        ListView rows = AepsScreens.historyByMobile(history, CUSTOMER_MOBILE);
        // Row 0 must carry the transaction id the dashboard showed after the withdrawal.
        assertTrue(AepsScreens.row(rows, 0), AepsScreens.row(rows, 0).contains(transactionId));

        // the same day the tile opens the dashboard straight away
        Activity again = Screens.openTile(main, R.id.llDashAEPSYesBank);
        Screens.idle();
        // After idling, the dashboard is still not finishing, so it did not hand over to a new
        // two-factor screen.
        assertFalse(again.isFinishing());
    }
}
