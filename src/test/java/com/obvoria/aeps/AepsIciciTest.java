/*
 * Covers the ICICI AEPS tile against a new server for each test, with the capture app and device
 * location set up first. dashboard() logs in and passes the agent's eKYC. It then passes the daily
 * two-factor screen that the first dashboard opens while finishing itself. Every later test starts
 * from the dashboard that twoFactor returns. withdraw picks the withdrawal option, fills and
 * scans, then submits and waits for Success. The tests cover onboarding and the same-day shortcut,
 * balance enquiry, withdrawal with the agent credit, the mini statement, history, a refused
 * Aadhaar number and a cancelled capture.
 */
package com.obvoria.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.aadharpay.AadharPay2FAActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexDashboardActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexEKYCActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexMiniStatementActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexTermsConditionsActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexTransHistoryActivity;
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

/** ICICI AEPS from its dashboard tile: onboarding and eKYC, the daily two-factor check, the customer's transactions. */
@RunWith(RobolectricTestRunner.class)
public class AepsIciciTest {
    private static final String CUSTOMER_MOBILE = "9123456780", BANK = "Punjab National Bank";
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

    /** Logs in and passes the agent's onboarding, eKYC and the check of the day: the AEPS dashboard. */
    private Activity dashboard() {
        main = AgentSession.login(server);
        Activity ekyc = Screens.openTile(main, R.id.llDashAEPSICICI);
        assertTrue(ekyc instanceof AEPSEldeVexEKYCActivity);
        Activity dashboard = AepsScreens.ekyc(server, ekyc);
        assertTrue(dashboard instanceof AEPSEldeVexDashboardActivity);
        Activity twoFA = Screens.next(dashboard);
        assertTrue(twoFA instanceof AadharPay2FAActivity);
        // The first dashboard closes itself when it opens the check, so callers only ever hold the
        // dashboard that twoFactor returns.
        assertTrue(dashboard.isFinishing());
        return AepsScreens.twoFactor(twoFA);
    }

    private void withdraw(Activity dashboard, String amount) {
        Screens.click(dashboard, R.id.rbtnWithdrawal);
        Screens.type(dashboard, R.id.tvInEditAmount, amount);
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(dashboard, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, BANK));
        Screens.click(dashboard, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(dashboard, R.id.tvRespCode)));
    }

    @Test
    public void agentIsOnboardedThenEkycAndTheDailyCheckOpenTheDashboardAfterTheTerms() {
        main = AgentSession.login(server);
        Activity ekyc = Screens.openTile(main, R.id.llDashAEPSICICI);
        assertTrue(ekyc instanceof AEPSEldeVexEKYCActivity);
        // The terms link opens its own screen, and ekyc below still fills the eKYC screen behind
        // it.
        Screens.click(ekyc, R.id.tvTermsAndConditions);
        assertTrue(Screens.next(ekyc) instanceof AEPSEldeVexTermsConditionsActivity);

        Activity dashboard = AepsScreens.ekyc(server, ekyc);
        Activity twoFA = Screens.next(dashboard);
        assertTrue(twoFA instanceof AadharPay2FAActivity);
        assertTrue(AepsScreens.twoFactor(twoFA) instanceof AEPSEldeVexDashboardActivity);

        // the same day the tile opens the dashboard straight away
        Activity again = Screens.openTile(main, R.id.llDashAEPSICICI);
        // On the second tap the tile opens the dashboard itself, not the eKYC screen.
        assertTrue(again instanceof AEPSEldeVexDashboardActivity);
        Screens.idle();
        // After idling, the dashboard is still not finishing, so it did not hand over to a second
        // two-factor screen.
        assertFalse(again.isFinishing());
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBankBalance() {
        Activity dashboard = dashboard();
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(dashboard, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, BANK));
        Screens.click(dashboard, R.id.btnSubmit);
        Screens.waitFor(() -> "Success".equals(AepsScreens.text(dashboard, R.id.tvRespCode)));
        // Balance enquiry needs no amount; 8400.00 is this customer's balance at Punjab National
        // Bank before any debit.
        assertTrue(AepsScreens.text(dashboard, R.id.tvBalAmount).endsWith("8400.00"));
    }

    @Test
    public void cashWithdrawalLowersTheCustomersBalanceAndCreditsTheAgent() {
        Activity dashboard = dashboard();
        withdraw(dashboard, "1000");
        // 8400.00 − 1000 = 7400.00.
        assertTrue(AepsScreens.text(dashboard, R.id.tvBalAmount).endsWith("7400.00"));
        Screens.click(main, R.id.llRefreshLimitContainer);
        // The agent is credited with the amount withdrawn: 12500.00 + 1000 = 13500.00.
        Screens.waitFor(() -> Screens.text(main).contains("13500.00"));
    }

    @Test
    public void miniStatementShowsTheWithdrawalOrTheBanksReason() {
        Activity dashboard = dashboard();
        withdraw(dashboard, "500");
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_mini_statement);
        Activity statement = Screens.next(dashboard);
        assertTrue(statement instanceof AEPSEldeVexMiniStatementActivity);
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(statement, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, BANK));
        Screens.click(statement, R.id.btnSubmit);
        ListView lines = statement.findViewById(R.id.lvTransHistory);
        // Waits for exactly two statement lines. Row 0 is the 500 withdrawal just made, and
        // 7900.00 (8400.00 − 500) must appear on the screen.
        Screens.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        assertTrue(AepsScreens.row(lines, 0), AepsScreens.row(lines, 0).contains("AEPS CW/RAVI KUMAR"));
        assertTrue(AepsScreens.row(lines, 0).contains("500.00"));
        assertTrue(Screens.text(statement).contains("7900.00"));

        // at a bank without the customer's account: the bank's reason
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(statement, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, "HDFC Bank"));
        // fillAndScan's own click on cbIAgree turned the box off, because it was still ticked from
        // the first submit.
        Screens.click(statement, R.id.cbIAgree);   // the terms were ticked already: tick them again
        Screens.click(statement, R.id.btnSubmit);
        // The refusal arrives as a dialog carrying the bank's reason.
        AgentSession.dialogWith("No account linked with this Aadhaar number at HDFC Bank.");
    }

    @Test
    public void historyListsTheWithdrawal() {
        Activity dashboard = dashboard();
        withdraw(dashboard, "700");
        String transactionId = AepsScreens.text(dashboard, R.id.tvClientTransID);
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof AEPSEldeVexTransHistoryActivity);
        ListView rows = AepsScreens.historyByMobile(history, CUSTOMER_MOBILE);
        // One row, because this withdrawal is the only transaction on this test's server.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(AepsScreens.row(rows, 0), AepsScreens.row(rows, 0).contains(transactionId) && AepsScreens.row(rows, 0).contains("Cash Withdrawal"));
    }

    @Test
    public void wrongAadhaarNumberIsRefused() {
        Activity dashboard = dashboard();
        // Eleven digits, so the form rejects the number before any capture starts.
        Screens.type(dashboard, R.id.tvInEditAadharCardNoAEPS, "34567890123");
        Screens.type(dashboard, R.id.tvInEditMobileNo, CUSTOMER_MOBILE);
        Screens.click(dashboard, R.id.btnScanFinger);
        TextInputLayout aadhaar = dashboard.findViewById(R.id.tvInLayAadharCardNoAEPS);
        assertEquals(dashboard.getString(R.string.aeps_enter_aadhar_number2), String.valueOf(aadhaar.getError()));
        // No intent with the capture app's action was started, so no scan was asked for.
        assertFalse(AgentSession.started(dashboard).contains(CaptureApp.ACTION));

        // twelve digits, but nobody's Aadhaar number
        assertEquals(Activity.RESULT_OK, AepsScreens.fillAndScan(dashboard, "999988887777", CUSTOMER_MOBILE, BANK));
        Screens.click(dashboard, R.id.btnSubmit);
        // A twelve-digit number passes the form check and reaches the server. The server answers
        // Fail, and its reason is shown on screen.
        Screens.waitFor(() -> "Fail".equals(AepsScreens.text(dashboard, R.id.tvRespCode)));
        assertEquals("Invalid Aadhaar number.", AepsScreens.text(dashboard, R.id.tvFailReason));
    }

    @Test
    public void captureTheCustomerCancelsSendsNothing() {
        Activity dashboard = dashboard();
        // Makes the capture app answer without a finger, so fillAndScan returns RESULT_CANCELED.
        CaptureApp.placeFinger = false;
        assertEquals(Activity.RESULT_CANCELED, AepsScreens.fillAndScan(dashboard, AepsScreens.CUSTOMER_AADHAAR, CUSTOMER_MOBILE, BANK));
        // With no fingerprint, submit stays disabled. Clicking it only brings the terms error, and
        // the empty tvRespCode shows no reply was received.
        assertFalse(dashboard.findViewById(R.id.btnSubmit).isEnabled());
        Screens.click(dashboard, R.id.btnSubmit);
        AgentSession.dialogWith(dashboard.getString(R.string.aeps_error_terms_conditions));
        assertEquals("", ((TextView) dashboard.findViewById(R.id.tvRespCode)).getText().toString());
    }
}
