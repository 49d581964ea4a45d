/*
 * Robolectric tests that drive the money-transfer screens behind the dashboard tile end to end
 * against a local BackendServer, checking both what the screens show and what the DmtBank records.
 * Each test gets a fresh server whose URL is published as a system property in @Before and cleared
 * in @After. The private helpers build on each other: loginScreen registers the agent and opens
 * the tile, dashboard seeds a sender and beneficiary and logs that sender in, and historyByMobile
 * and firstRow reach the transaction history from there. Tests change the bank's state before or
 * between screen steps to choose which branch the app takes.
 */
package com.obvoria.dmt.nsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtNsdlRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmtnsdl.AddBeneDMTNSDLActivity;
import com.obvoria.dmtnsdl.AgentRegistrationDMTNSDLActivity;
import com.obvoria.dmtnsdl.DashboardDMTNSDLActivity;
import com.obvoria.dmtnsdl.LoginDMTNSDLActivity;
import com.obvoria.dmtnsdl.OTPVerifyDMTNSDLActivity;
import com.obvoria.dmtnsdl.RegistrationDMTNSDLActivity;
import com.obvoria.dmtnsdl.RelatedTransactionDMTNSDLActivity;
import com.obvoria.dmtnsdl.TransHistoryDMTNSDLActivity;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** DMT NSDL: the agent's registration and each sender job from the dashboard tile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DmtNsdlJobTest {
    /**
     * Shared by the seeded bank data and the assertions, so a sender or account typed on screen
     * matches what the bank holds.
     */
    private static final String SENDER = "9822233344", ACCOUNT = "001234567890";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        // A new server per test, so senders, balances and OTPs from one test never reach another.
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = DmtNsdlRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        // Cleared before stopping, so no later test reads the URL of a stopped server.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private Activity loginScreen() {
        // With the agent registered first, the tile opens the sender login; without this call it
        // opens the agent registration, as the first test shows.
        DmtNsdlRoutes.registerAgent(server, "agent01");
        Activity login = DmtTestSteps.openTile(DmtTestSteps.login(server), R.id.llDashNSDLKioskBanking);
        assertTrue(login instanceof LoginDMTNSDLActivity);
        return login;
    }

    private Activity dashboard() {
        // The sender and beneficiary are seeded before login, so the mobile number typed below
        // leads to the dashboard rather than to sender registration.
        bank.addSender(SENDER, "Farhan Ali");
        bank.addBeneficiary(SENDER, "Imran Ali", ACCOUNT, "ICIC0000001");
        Activity login = loginScreen();
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity dashboard = Screens.next(login);
        assertTrue(dashboard instanceof DashboardDMTNSDLActivity);
        // Waits until the seeded beneficiary's name shows, so callers always start with a filled
        // beneficiary list.
        Screens.waitFor(() -> Screens.text(dashboard).contains("Imran Ali"));
        return dashboard;
    }

    @Test
    public void agentRegistersOnceThenTheTileOpensTheSenderLogin() {
        Activity registration = DmtTestSteps.openTile(DmtTestSteps.login(server), R.id.llDashNSDLKioskBanking);
        assertTrue(registration instanceof AgentRegistrationDMTNSDLActivity);
        Screens.waitFor(() -> Screens.text(registration).contains("Ravi"));
        Screens.type(registration, R.id.tvInEditPinCode, "110001");
        Screens.type(registration, R.id.tvInEditPinCodeShop, "110001");
        Screens.type(registration, R.id.tvInEditCompanyName, "Ravi Telecom");
        Screens.type(registration, R.id.tvInEditAddress, "4 Baba Kharak Singh Marg");
        Screens.type(registration, R.id.tvInEditStateName, "Delhi");
        Screens.type(registration, R.id.tvInEditCityName, "New Delhi");
        Screens.type(registration, R.id.tvInEditDistrictName, "New Delhi");
        Screens.type(registration, R.id.tvInEditSubDistrictName, "Connaught Place");
        Screens.type(registration, R.id.tvInEditAlternateMobileNo, "9876500000");
        Screens.type(registration, R.id.tvInEditDOB, "02/03/1980");
        Screens.type(registration, R.id.tvInEditAddressShop, "4 Baba Kharak Singh Marg");
        Screens.type(registration, R.id.tvInEditStateNameShop, "Delhi");
        Screens.type(registration, R.id.tvInEditCityNameShop, "New Delhi");
        Screens.type(registration, R.id.tvInEditDistrictNameShop, "New Delhi");
        Screens.type(registration, R.id.tvInEditSubDistrictNameShop, "Connaught Place");
        Screens.type(registration, R.id.tvInEditPanCardNo, "ABCPK1234L");
        Screens.click(registration, R.id.btnSubmit);
        // The dialog is matched by its text and its positive button is pressed; only then does the
        // next screen start.
        DmtTestSteps.press(DmtTestSteps.dialogWith("Agent registered"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.next(registration) instanceof LoginDMTNSDLActivity);
    }

    @Test
    public void newSenderRegistersThenLogsInToTheDashboard() {
        Activity login = loginScreen();
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity registration = Screens.next(login);
        assertTrue(registration instanceof RegistrationDMTNSDLActivity);
        Screens.type(registration, R.id.tvInEditName, "Farhan Ali");
        Screens.type(registration, R.id.tvInEditAddress, "7 Linking Road");
        Screens.type(registration, R.id.tvInEditPinCode, "400001");
        Screens.type(registration, R.id.tvInEditState, "Maharashtra");
        Screens.type(registration, R.id.tvInEditCity, "Mumbai");
        Screens.type(registration, R.id.tvInEditDistrict, "Mumbai");
        Screens.type(registration, R.id.tvInEditBirthDate, "10/10/1990");
        Screens.click(registration, R.id.btnProceed);
        DmtTestSteps.press(DmtTestSteps.dialogWith("Customer registered"), DialogInterface.BUTTON_POSITIVE);

        // The same login activity is used again after registration; the number is typed once more
        // to log the now registered sender in.
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity dashboard = Screens.next(login);
        assertTrue(dashboard instanceof DashboardDMTNSDLActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Farhan Ali"));
    }

    @Test
    public void beneficiaryIsAddedOnlyWithAnIfsc() {
        Activity dashboard = dashboard();
        Screens.click(dashboard, R.id.fabAdd);
        Activity add = Screens.next(dashboard);
        assertTrue(add instanceof AddBeneDMTNSDLActivity);
        Screens.type(add, R.id.tvInEditBeneName, "Sara Ali");
        Screens.type(add, R.id.tvInEditBeneMobileNo, "9833344455");
        Screens.type(add, R.id.tvInEditAccNo, "918010012345");
        Screens.type(add, R.id.tvInEditBankName, "Axis Bank");
        Screens.click(add, R.id.btnRegister);
        // The first attempt has no IFSC, so the form must show an error on the IFSC layout; the
        // bank is queried only after the second attempt.
        assertNotEquals(null, ((TextInputLayout) add.findViewById(R.id.tvInLayIFSCCode)).getError());

        Screens.type(add, R.id.tvInEditIFSCCode, "UTIB0000004");
        Screens.click(add, R.id.btnRegister);
        // Waits for the bank to record the beneficiary, then checks that a newly added one is
        // active but unverified.
        Screens.waitFor(() -> bank.beneficiaryState(SENDER, "918010012345") != null);
        assertEquals("active unverified", bank.beneficiaryState(SENDER, "918010012345"));
    }

    @Test
    public void beneficiaryIsVerifiedWithTheBankThenDeleted() {
        Activity dashboard = dashboard();
        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        // Clicking the first list row opens a dialog with "Verify Account"; its verify button
        // leads to a confirmation whose positive button starts the check.
        DmtTestSteps.click(DmtTestSteps.dialogWith("Verify Account"), R.id.btnVerifyAcc);
        DmtTestSteps.press(DmtTestSteps.dialogWith("verify the account"), DialogInterface.BUTTON_POSITIVE);
        DmtTestSteps.dialogWith("Account verified: Imran Ali, ICICI Bank");
        assertEquals("active verified", bank.beneficiaryState(SENDER, ACCOUNT));

        ListView list = dashboard.findViewById(R.id.lvBeneficiary);
        // A fresh row view is built from the adapter and its delete view is clicked directly; this
        // view is not attached to the list, so the queued work is flushed by hand below.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvDelete).performClick();
        Screens.idle();
        // Matches the newest showing dialog whose text contains a question mark, which here is the
        // delete confirmation.
        DmtTestSteps.press(DmtTestSteps.dialogWith("?"), DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> bank.beneficiaryState(SENDER, ACCOUNT) == null);
    }

    @Test
    public void transferOverTheLimitIsRefusedAndAPaidOneDebitsTheAgentWithAReceipt() {
        Activity dashboard = dashboard();
        // 26000 must be refused: the amount layout carries an error and the agent balance stays at
        // the seeded 12500.00.
        Dialog pay = DmtTestSteps.payFirstBeneficiary(dashboard, "26000");
        assertNotEquals(null, ((TextInputLayout) pay.findViewById(R.id.tvInLayAmount)).getError());
        assertEquals("12500.00", bank.agentBalance("agent01"));

        DmtTestSteps.type(pay, R.id.tvInEditAmount, "2500");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "2500");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        DmtTestSteps.press(DmtTestSteps.dialogWith("Transaction successful"), DialogInterface.BUTTON_POSITIVE);
        // After the 2500 payment the balance is 12500.00 - 2500 = 10000.00.
        assertEquals("10000.00", bank.agentBalance("agent01"));
    }

    @Test
    public void turnedSenderLoginStillLogsTheSenderIn() {
        bank.addSender(SENDER, "Farhan Ali");
        // The sender is added before the login screen is rotated, so after the rebuild the typed
        // number still leads to the dashboard.
        Activity login = DmtTestSteps.turn(loginScreen());
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        assertTrue(Screens.next(login) instanceof DashboardDMTNSDLActivity);
    }

    @Test
    public void turnedDashboardStillListsTheSendersBeneficiaries() {
        // The rebuilt dashboard loads its list again, so the wait for the beneficiary's name
        // repeats after rotation.
        Activity turned = DmtTestSteps.turn(dashboard());
        Screens.waitFor(() -> Screens.text(turned).contains("Imran Ali"));
    }

    /** Pays the first beneficiary by IMPS from the dashboard; returns the payment dialog. */
    @Test
    public void transferAnsweredWithoutItsDetailOffersNoReceiptOfTheEarlierOne() {
        Activity dashboard = dashboard();
        DmtTestSteps.payFirstBeneficiary(dashboard, "2500");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Transaction successful"), DialogInterface.BUTTON_POSITIVE);
        // From here on the bank leaves out the transfer detail in its answers; the second payment
        // still debits the agent.
        bank.leaveOutTransferDetail();
        DmtTestSteps.payFirstBeneficiary(dashboard, "1000");
        // 12500.00 - 2500 - 1000 = 9000.00; the wait also needs the "Please wait" dialog gone, so
        // the check below runs only after the app has handled the answer.
        Screens.waitFor(() -> "9000.00".equals(bank.agentBalance("agent01")) && !DmtTestSteps.isShowing("Please wait"));
        // The first success dialog was pressed away above, so any showing success dialog here
        // would come from the second transfer.
        assertFalse(DmtTestSteps.isShowing("Transaction successful"));
    }

    private Activity historyByMobile(Activity dashboard) {
        // The history screen opens from the dashboard's options menu item, clicked through the
        // shadow.
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof TransHistoryDMTNSDLActivity);
        ((RadioButton) history.findViewById(R.id.rbtnMobileNo)).setChecked(true);
        Screens.type(history, R.id.tvInEditMobileNo, SENDER);
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        // Waits until the adapter is set and holds at least one row, because firstRow reads row 0.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return history;
    }

    /**
     * Builds row 0 from the adapter and clicks one of its views; idle then runs the work that
     * click queued.
     */
    private static void firstRow(Activity history, int viewId) {
        ListView list = history.findViewById(R.id.lvTransHistory);
        list.getAdapter().getView(0, null, list).findViewById(viewId).performClick();
        Screens.idle();
    }

    @Test
    public void failedTransferIsRefundedWithTheSendersOtpAndListsItsRelatedTransfers() {
        // The account is closed before the transfer, so the send below fails and the failed
        // transfer gets the refund path.
        bank.closeAccount(ACCOUNT);
        Activity dashboard = dashboard();
        // The beneficiary is added again and the value addBeneficiary returns is passed to send,
        // which returns the transfer id that is checked later.
        String failed = bank.send("agent01", SENDER, bank.addBeneficiary(SENDER, "Imran Ali", ACCOUNT, "ICIC0000001"), "3000", "IMPS");
        assertEquals("Failed", bank.status(failed));

        Activity history = historyByMobile(dashboard);
        // Clicking the row container opens the related-transactions screen, which must list the
        // failed transfer's id.
        firstRow(history, R.id.relMainContainer);
        Activity related = Screens.next(history);
        assertTrue(related instanceof RelatedTransactionDMTNSDLActivity);
        Screens.waitFor(() -> Screens.text(related).contains(failed));

        // The status button on the same history row leads, after a "sure" confirmation, to the OTP
        // screen started from history.
        firstRow(history, R.id.btnUpdateStatus);
        DmtTestSteps.click(DmtTestSteps.dialogWith("sure"), R.id.btnYes);
        Activity otp = Screens.next(history);
        assertTrue(otp instanceof OTPVerifyDMTNSDLActivity);
        Screens.waitFor(() -> server.lastOtp("agent01") != null);
        String sent = server.lastOtp("agent01");
        // Types a wrong code first, one always different from the sent code: "111111" if "000000"
        // was sent, otherwise "000000".
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Invalid OTP"), DialogInterface.BUTTON_POSITIVE);
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("Refund successful");
        assertEquals("Refunded", bank.status(failed));
        // After the refund the balance is back at 12500.00, the amount the agent started with
        // before the failed 3000 transfer.
        assertEquals("12500.00", bank.agentBalance("agent01"));
    }

    @Test
    public void pendingNeftTransferIsSettledByTheStatusUpdate() {
        Activity dashboard = dashboard();
        // An NEFT transfer, unlike the IMPS ones above, is settled by the status update; the
        // dialog must show its id followed by ": Success".
        String neft = bank.send("agent01", SENDER, bank.addBeneficiary(SENDER, "Imran Ali", ACCOUNT, "ICIC0000001"), "4000", "NEFT");
        Activity history = historyByMobile(dashboard);
        firstRow(history, R.id.btnUpdateStatus);
        DmtTestSteps.click(DmtTestSteps.dialogWith("sure"), R.id.btnYes);
        DmtTestSteps.dialogWith(neft + ": Success");
        assertEquals("Success", bank.status(neft));
    }
}
