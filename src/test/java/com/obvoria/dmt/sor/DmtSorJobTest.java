/*
 * Drives the Yes Bank SOR money-transfer screens end to end under Robolectric, starting each test
 * from the dashboard tile. Each test checks both what the screens show and what the bank on a
 * local backend server records. Every test gets its own server, whose address is published through
 * a system property in the setup and removed in the teardown, and its own bank state, seeded
 * through the DmtBank handle. The dashboard, history and actOnFirstRow helpers chain screens one
 * after another, so each step needs the screen before it to be open. Balances are compared as
 * strings, and the figures asserted imply the agent starts at 12500.00 and a sender's limit at
 * 25000.0.
 */
package com.obvoria.dmt.sor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtSorRoutes;
import com.obvoria.backend.EkycRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmtsor.AddBeneDMTYBSORActivity;
import com.obvoria.dmtsor.DMTYBSOREKYCActivity;
import com.obvoria.dmtsor.DMTYBSOREKYCUpdateActivity;
import com.obvoria.dmtsor.DashboardDMTYBSORActivity;
import com.obvoria.dmtsor.LoginDMTYBSORActivity;
import com.obvoria.dmtsor.OTPVerifyDMTYBSORActivity;
import com.obvoria.dmtsor.RegistrationDMTYBSORActivity;
import com.obvoria.dmtsor.TransHistoryDMTYBSORActivity;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** DMT Yes Bank SOR: each job from the dashboard tile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DmtSorJobTest {
    /**
     * Sender mobile number and beneficiary account shared by the tests; the bank is seeded with
     * these values and the screens are typed with the same ones, so the two must stay equal.
     */
    private static final String SENDER = "9811122233", ACCOUNT = "50100012345678";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        // A fresh server per test, so no sender, beneficiary or balance from one test is seen by
        // another; its address is read back from url() rather than fixed.
        server = BackendServer.start(0);
        // Set before any screen opens and cleared in stopBackend, since a system property
        // otherwise stays set for the rest of the JVM's tests.
        System.setProperty("obvoria.backend", server.url());
        bank = DmtSorRoutes.bank(server);
        // Applied in every test here, before the first screen opens.
        EkycRoutes.markSorEkycDone(server, "K10001");
    }

    @After
    public void stopBackend() {
        // Cleared before the server stops, the reverse of the setup order.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private Activity loginScreen() {
        // Logs the agent in against this test's server and taps the SOR tile; the tile must lead
        // to the sender login screen, or the assertion stops the test before any typing.
        Activity login = DmtTestSteps.openTile(DmtTestSteps.login(server), R.id.llDashYBSORDMT);
        assertTrue(login instanceof LoginDMTYBSORActivity);
        return login;
    }

    /** A registered sender with one beneficiary, logged in on the module's dashboard. */
    private Activity dashboard(String beneficiaryIfsc) {
        // The sender and beneficiary are put in the bank before login, so the login goes straight
        // to the dashboard rather than to registration, and the wait ends only once the
        // beneficiary's name is in the loaded list.
        bank.addSender(SENDER, "Meena Sharma");
        bank.addBeneficiary(SENDER, "Arjun Sharma", ACCOUNT, beneficiaryIfsc);
        Activity login = loginScreen();
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity dashboard = Screens.next(login);
        assertTrue(dashboard instanceof DashboardDMTYBSORActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Arjun Sharma"));
        return dashboard;
    }

    @Test
    public void newSenderRegistersThenLogsInToTheDashboardWithTheLimits() {
        Activity login = loginScreen();
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity registration = Screens.next(login);
        assertTrue(registration instanceof RegistrationDMTYBSORActivity);
        // Typing starts only after the pin code field holds 110001, so the form is filled after
        // that value has arrived rather than racing it.
        Screens.waitFor(() -> "110001".equals(((TextView) registration.findViewById(R.id.tvInEditPinCode)).getText().toString()));
        Screens.type(registration, R.id.tvInEditName, "Meena Sharma");
        Screens.type(registration, R.id.tvInEditAddress, "12 Janpath");
        Screens.type(registration, R.id.tvInEditBirthDate, "15/08/1985");
        Screens.click(registration, R.id.btnProceed);
        // Accepting the confirmation must close the registration screen, leaving the login screen
        // kept in login, into which the same number is typed again.
        DmtTestSteps.press(DmtTestSteps.dialogWith("Customer registered"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(registration.isFinishing());

        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        Activity dashboard = Screens.next(login);
        assertTrue(dashboard instanceof DashboardDMTYBSORActivity);
        String shown = Screens.text(dashboard);
        // The dashboard must show the new sender's name and the limit 25000.0; the shown text is
        // the failure message.
        assertTrue(shown, shown.contains("Meena Sharma") && shown.contains("25000.0"));
    }

    @Test
    public void beneficiaryIsAddedOnlyWithAnIfscAndTheSendersOtp() {
        Activity dashboard = dashboard("HDFC0000001");
        Screens.click(dashboard, R.id.fabAdd);
        Activity add = Screens.next(dashboard);
        assertTrue(add instanceof AddBeneDMTYBSORActivity);
        Screens.type(add, R.id.tvInEditBeneName, "Kavita Rao");
        Screens.type(add, R.id.tvInEditAccNo, "30211198765");
        Screens.type(add, R.id.tvInEditBankName, "State Bank of India");
        // The first try leaves the IFSC empty: the IFSC layout must show an error and no further
        // screen may open.
        Screens.click(add, R.id.btnRegister);
        assertNotEquals(null, ((TextInputLayout) add.findViewById(R.id.tvInLayIFSCCode)).getError());
        assertTrue(!Screens.hasNext(add));

        Screens.type(add, R.id.tvInEditIFSCCode, "SBIN0000691");
        Screens.click(add, R.id.btnRegister);
        Activity otp = Screens.next(add);
        assertTrue(otp instanceof OTPVerifyDMTYBSORActivity);
        String sent = server.lastOtp("agent01");
        // Picks a code that can't equal the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Invalid OTP"), DialogInterface.BUTTON_POSITIVE);
        // After the wrong code the bank must hold no record for the new account.
        assertEquals(null, bank.beneficiaryState(SENDER, "30211198765"));

        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.press(DmtTestSteps.dialogWith("Beneficiary added"), DialogInterface.BUTTON_POSITIVE);
        // The right code on the same OTP screen adds the beneficiary as active but not yet
        // verified.
        assertEquals("active unverified", bank.beneficiaryState(SENDER, "30211198765"));
    }

    @Test
    public void beneficiaryIsVerifiedWithTheBankThenDeactivated() {
        Activity dashboard = dashboard("HDFC0000001");
        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        // Lets the item click's dialog open before it is looked up.
        Screens.idle();
        DmtTestSteps.click(DmtTestSteps.dialogWith("Verify Account"), R.id.btnVerifyAcc);
        DmtTestSteps.press(DmtTestSteps.dialogWith("verify the account"), DialogInterface.BUTTON_POSITIVE);
        // Looked up only to require the result dialog naming the account holder and the bank; the
        // bank record must then read active verified.
        DmtTestSteps.dialogWith("Account verified: Arjun Sharma, HDFC Bank");
        assertEquals("active verified", bank.beneficiaryState(SENDER, ACCOUNT));

        ListView list = dashboard.findViewById(R.id.lvBeneficiary);
        // Row 0 is built afresh from the adapter and its delete view clicked, which reaches the
        // row's own click handler without the list's laid-out children.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvDelete).performClick();
        DmtTestSteps.press(DmtTestSteps.dialogWith("disable this beneficiary"), DialogInterface.BUTTON_POSITIVE);
        // Waited for rather than asserted, as the bank changes only once the confirmation's
        // request completes; the beneficiary stays verified but turns inactive.
        Screens.waitFor(() -> "inactive verified".equals(bank.beneficiaryState(SENDER, ACCOUNT)));
    }

    @Test
    public void transferOverTheLimitIsRefusedAndAPaidOneDebitsTheAgentWithAReceipt() {
        Activity dashboard = dashboard("HDFC0000001");
        // 30000 is above the 25000.0 limit, so the amount layout must show an error and the dialog
        // stay open for a second try.
        Dialog pay = DmtTestSteps.payFirstBeneficiary(dashboard, "30000");
        assertNotEquals(null, ((TextInputLayout) pay.findViewById(R.id.tvInLayAmount)).getError());
        assertTrue(pay.isShowing());

        // Both amount fields are retyped in the same dialog with matching values.
        DmtTestSteps.type(pay, R.id.tvInEditAmount, "1500");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "1500");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        Dialog receipt = DmtTestSteps.dialogWith("Transaction successful");
        // 12500.00 minus the 1500 paid leaves 11000.00.
        assertEquals("11000.00", bank.agentBalance("agent01"));
        DmtTestSteps.press(receipt, DialogInterface.BUTTON_POSITIVE);
        // The dashboard limit drops by the same amount: 25000.0 minus 1500 is 23500.0.
        Screens.waitFor(() -> Screens.text(dashboard).contains("23500.0"));
    }

    @Test
    public void turnedSenderLoginStillLogsTheSenderIn() {
        bank.addSender(SENDER, "Meena Sharma");
        Activity login = DmtTestSteps.turn(loginScreen());
        Screens.type(login, R.id.tvInEditMobileNo, SENDER);
        assertTrue(Screens.next(login) instanceof DashboardDMTYBSORActivity);
    }

    @Test
    public void turnedDashboardStillListsTheSendersBeneficiaries() {
        Activity turned = DmtTestSteps.turn(dashboard("HDFC0000001"));
        Screens.waitFor(() -> Screens.text(turned).contains("Arjun Sharma"));
    }

    /** Pays the first beneficiary by IMPS from the dashboard; returns the payment dialog. */
    @Test
    public void transferAnsweredWithoutItsDetailOffersNoReceiptOfTheEarlierOne() {
        // A first payment of 1500 gets its receipt, which is dismissed; the bank is then set to
        // answer the next transfer without its detail.
        Activity dashboard = dashboard("HDFC0000001");
        DmtTestSteps.payFirstBeneficiary(dashboard, "1500");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Transaction successful"), DialogInterface.BUTTON_POSITIVE);
        bank.leaveOutTransferDetail();
        DmtTestSteps.payFirstBeneficiary(dashboard, "1000");
        // The second payment of 1000 still debits the agent, 12500.00 − 1500 − 1000 = 10000.00,
        // and the wait also needs the progress dialog gone, so the check after it sees the
        // finished outcome.
        Screens.waitFor(() -> "10000.00".equals(bank.agentBalance("agent01")) && !DmtTestSteps.isShowing("Please wait"));
        // With no detail in the answer, the earlier transfer's receipt dialog must not come back.
        assertFalse(DmtTestSteps.isShowing("Transaction successful"));
    }

    private Activity history(Activity dashboard) {
        // History is opened from the dashboard's options menu item, and the history screen must be
        // the one started.
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof TransHistoryDMTYBSORActivity);
        return history;
    }

    /** Searches the history and taps the first row's status button, then Yes. */
    private void actOnFirstRow(Activity history) {
        // The search fills the list asynchronously, so row 0 is used only once the adapter exists
        // and has a row.
        ListView list = history.findViewById(R.id.lvTransHistory);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnUpdateStatus).performClick();
        // Lets the status button's confirmation dialog open; it is then taken as the latest dialog
        // and answered with Yes.
        Screens.idle();
        DmtTestSteps.click(ShadowDialog.getLatestDialog(), R.id.btnYes);
    }

    @Test
    public void failedTransferIsRefundedToTheAgentWithTheSendersOtp() {
        // The account is closed before any transfer, so the transfer made directly through the
        // bank fails.
        bank.closeAccount(ACCOUNT);
        Activity dashboard = dashboard("HDFC0000001");
        String failed = bank.send("agent01", SENDER, bank.addBeneficiary(SENDER, "Arjun Sharma", ACCOUNT, "HDFC0000001"), "2000", "IMPS");
        assertEquals("Failed", bank.status(failed));
        // A failed transfer still debits the agent: 12500.00 − 2000 = 10500.00.
        assertEquals("10500.00", bank.agentBalance("agent01"));

        Activity history = history(dashboard);
        ((RadioButton) history.findViewById(R.id.rbtnMobileNo)).setChecked(true);
        // Searches by the sender's mobile number, with the mobile-number option checked first.
        Screens.type(history, R.id.tvInEditMobileNo, SENDER);
        Screens.click(history, R.id.ivSearch);
        actOnFirstRow(history);
        Activity otp = Screens.next(history);
        assertTrue(otp instanceof OTPVerifyDMTYBSORActivity);
        // The OTP is requested after the screen opens, so the test waits until the server has
        // recorded one before reading it.
        Screens.waitFor(() -> server.lastOtp("agent01") != null);
        String sent = server.lastOtp("agent01");
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Invalid OTP"), DialogInterface.BUTTON_POSITIVE);
        // A wrong code must leave the transfer Failed.
        assertEquals("Failed", bank.status(failed));

        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("Refund successful");
        assertEquals("Refunded", bank.status(failed));
        // The refund returns the 2000: 10500.00 + 2000 = 12500.00.
        assertEquals("12500.00", bank.agentBalance("agent01"));
    }

    @Test
    public void pendingNeftTransferIsSettledByTheStatusUpdate() {
        Activity dashboard = dashboard("HDFC0000001");
        // An NEFT transfer starts Pending, unlike the IMPS ones above.
        String neft = bank.send("agent01", SENDER, bank.addBeneficiary(SENDER, "Arjun Sharma", ACCOUNT, "HDFC0000001"), "5000", "NEFT");
        assertEquals("Pending", bank.status(neft));

        Activity history = history(dashboard);
        Screens.type(history, R.id.tvInEditTransID, neft);
        Screens.click(history, R.id.ivSearch);
        actOnFirstRow(history);
        // The status update must report the transfer's id with Success, and the bank must hold the
        // same status.
        DmtTestSteps.dialogWith(neft + ": Success");
        assertEquals("Success", bank.status(neft));
    }

    @Test
    public void senderKycWithPanOtpAndFingerprintRaisesTheLimit() {
        // Installed before the scan button is used, so that Screens.answer on the update screen
        // can come back RESULT_OK.
        CaptureApp.install();
        Activity dashboard = dashboard("HDFC0000001");
        Screens.click(dashboard, R.id.llEKYCContainer);
        Activity kyc = Screens.next(dashboard);
        assertTrue(kyc instanceof DMTYBSOREKYCActivity);
        Screens.type(kyc, R.id.tvInEditTitle, "Mrs");
        Screens.type(kyc, R.id.tvInEditName, "Meena Sharma");
        Screens.type(kyc, R.id.tvInEditPanCardNo, "ABCPS1234K");
        Screens.type(kyc, R.id.tvInEditMobileNo, SENDER);
        Screens.type(kyc, R.id.tvInEditBirthDate, "15/08/1985");
        Screens.type(kyc, R.id.tvInEditAddress, "12 Janpath, New Delhi");
        Screens.click(kyc, R.id.btnSendOTP);
        // The OTP field is used only once its container is shown, after the send request answers.
        Screens.waitFor(() -> kyc.findViewById(R.id.llOTPContainer).isShown());
        Screens.type(kyc, R.id.etOTP, server.lastOtp("agent01"));
        Screens.click(kyc, R.id.btnSubmitOTP);
        Activity update = Screens.next(kyc);
        assertTrue(update instanceof DMTYBSOREKYCUpdateActivity);

        Screens.type(update, R.id.tvInEditAadharCardNoDMTYB, "234567890123");
        Screens.click(update, R.id.btnScanFinger);
        // After the fingerprint capture answers RESULT_OK, the completion dialog must show and the
        // bank must mark the sender as KYC'd.
        assertEquals(Activity.RESULT_OK, Screens.answer(update));
        DmtTestSteps.dialogWith("Sender eKYC completed");
        assertTrue(bank.isKyc(SENDER));
    }
}
