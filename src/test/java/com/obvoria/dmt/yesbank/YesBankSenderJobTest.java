/*
 * Covers the Yes Bank sender flows reached from the dashboard tile under Robolectric: registration
 * through a fragment wizard, adding and deleting beneficiaries, the refund of a failed transfer
 * and the eKYC. Each flow is confirmed by the sender's OTP and checked against the bank state on a
 * per-test backend server. tileLogin picks the third entry of the tile's chooser and returns the
 * screen the mobile-number login opens. Form pages live in fragments, so fragment() finds one by
 * type through nested fragment managers, page() takes its view, and the local type and click work
 * on that view. beneficiaryPage fills the IFSC-known page, ends on the OTP screen and serves both
 * the registration wizard and the add-beneficiary screen.
 */
package com.obvoria.dmt.yesbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.YbRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;
import com.obvoria.yesbank.BeneDetailsFragment;
import com.obvoria.yesbank.OTPVerifyActivity;
import com.obvoria.yesbank.UserDetailsFragment;
import com.obvoria.yesbank.WithIFSCFragment;
import com.obvoria.yesbank.YBAddNewBeneficiary;
import com.obvoria.yesbank.YBDashboardActivity;
import com.obvoria.yesbank.YBRegistrationActivity;
import com.obvoria.yesbank.YBTransHistoryActivity;
import com.obvoria.yesbank.YBeKYCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Yes Bank DMT: the sender's registration, beneficiaries with the sender's OTP, the refund and the eKYC, from the tile. */
@RunWith(RobolectricTestRunner.class)
public class YesBankSenderJobTest {
    /**
     * The login dialog's mobile number and the account typed on the beneficiary page; the bank
     * seeding uses the same values.
     */
    private static final String SENDER = "9855544477", ACCOUNT = "918020012345679";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        // A fresh server each test, its address taken from url().
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = YbRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        // Removed so a later test doesn't inherit this server's address.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private Activity tileLogin() {
        Activity main = DmtTestSteps.login(server);
        // Waits until the eDMT chooser is showing before using it.
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 2, 2);
        // Lets the chooser's pick open the mobile-number dialog before it is looked up.
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        return DmtTestSteps.nextScreen();
    }

    /** The shown fragment of the type, searched through the child fragments too. */
    private static <T extends Fragment> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        // Depth first, in the order the manager lists them: a fragment is checked before its
        // children and the first match wins; null only when nothing at any depth matches.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = fragment(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static <T extends Fragment> View page(Activity activity, Class<T> type) {
        // Precondition: a fragment of the type must be attached, since the result of fragment() is
        // used directly.
        return fragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type).getView();
    }

    private static void type(View page, int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    private static void click(View page, int id) {
        // Idles after the click so whatever the click posts has run before the next step.
        page.findViewById(id).performClick();
        Screens.idle();
    }

    /** Fills the beneficiary page (with the IFSC known) and taps Register; returns the OTP screen. */
    private static Activity beneficiaryPage(Activity form, String name) {
        View bene = page(form, WithIFSCFragment.class);
        // Yes is selected first, so the IFSC field is the one in use when the page is filled.
        click(bene, R.id.rbtnYes);
        type(bene, R.id.etBeneName, name);
        type(bene, R.id.etBeneMobileNo, "9844455567");
        type(bene, R.id.etAccNo, ACCOUNT);
        type(bene, R.id.etConfirmAccNo, ACCOUNT);
        type(bene, R.id.etIFSCCode, "UTIB0000004");
        // Register sits on the BeneDetailsFragment page, not on the page just filled.
        click(page(form, BeneDetailsFragment.class), R.id.tvRegister);
        // The OTP sent notice must be accepted before the OTP screen is taken as the next one.
        DmtTestSteps.press(DmtTestSteps.dialogWith("OTP sent"), DialogInterface.BUTTON_POSITIVE);
        Activity otp = Screens.next(form);
        assertTrue(otp instanceof OTPVerifyActivity);
        return otp;
    }

    @Test
    public void newSenderRegistersThroughTheWizardWithTheSendersOtp() {
        Activity form = tileLogin();
        assertTrue(form instanceof YBRegistrationActivity);
        View user = page(form, UserDetailsFragment.class);
        type(user, R.id.etFName, "Kiran Rao");
        // A partial pin code; the suggestion list fills asynchronously, and its first row is
        // picked once it has any.
        type(user, R.id.etPinCode, "5600");
        ListView pinCodes = user.findViewById(R.id.lvPinCode);
        Screens.waitFor(() -> pinCodes.getAdapter().getCount() > 0);
        pinCodes.performItemClick(null, 0, 0);
        click(user, R.id.tvProceed);

        // The same registration activity then shows the beneficiary page, so one OTP covers both
        // the new sender and the beneficiary.
        Activity otp = beneficiaryPage(form, "Vijay Rao");
        DmtTestSteps.enterPin(otp, server.lastOtp("agent01"));
        DmtTestSteps.press(DmtTestSteps.dialogWith("Sender registered"), DialogInterface.BUTTON_POSITIVE);
        // Confirming must finish the OTP screen, and the bank must then hold the sender and the
        // beneficiary, active and unverified.
        assertTrue(otp.isFinishing());
        assertNotNull(bank.sender(SENDER));
        assertEquals("active unverified", bank.beneficiaryState(SENDER, ACCOUNT));
    }

    @Test
    public void beneficiaryIsAddedWithTheSendersOtpAfterAWrongOne() {
        bank.addSender(SENDER, "Kiran Rao");
        Activity dashboard = tileLogin();
        assertTrue(dashboard instanceof YBDashboardActivity);
        Screens.click(dashboard, R.id.fabAdd);
        Activity add = Screens.next(dashboard);
        assertTrue(add instanceof YBAddNewBeneficiary);
        Activity otp = beneficiaryPage(add, "Vijay Rao");
        String sent = server.lastOtp("agent01");
        // A code that can't match the one sent: 111111 when 000000 was sent, else 000000.
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.dialogWith("Invalid OTP");
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("Beneficiary verified");
        // The bank record as it stands after the second, correct code.
        assertEquals("active unverified", bank.beneficiaryState(SENDER, ACCOUNT));
    }

    @Test
    public void beneficiaryIsDeletedWithTheSendersOtp() {
        bank.addSender(SENDER, "Kiran Rao");
        bank.addBeneficiary(SENDER, "Vijay Rao", ACCOUNT, "UTIB0000004");
        Activity dashboard = tileLogin();
        Screens.waitFor(() -> Screens.text(dashboard).contains("Vijay Rao"));
        ListView list = dashboard.findViewById(R.id.lvBeneficiary);
        // Row 0 is built from the adapter so its delete view can be clicked directly.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tvDelete).performClick();
        DmtTestSteps.press(DmtTestSteps.dialogWith("delete"), DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete opens the OTP screen, which announces the sent code in a dialog.
        Activity otp = Screens.next(dashboard);
        assertTrue(otp instanceof OTPVerifyActivity);
        DmtTestSteps.dialogWith("OTP sent");
        DmtTestSteps.enterPin(otp, server.lastOtp("agent01"));
        DmtTestSteps.press(DmtTestSteps.dialogWith("Beneficiary deleted"), DialogInterface.BUTTON_POSITIVE);
        // A deleted beneficiary leaves no record, so its state is null.
        assertNull(bank.beneficiaryState(SENDER, ACCOUNT));
    }

    @Test
    public void turnedDashboardStillRefreshesAfterABeneficiaryIsDeleted() {
        bank.addSender(SENDER, "Kiran Rao");
        bank.addBeneficiary(SENDER, "Vijay Rao", ACCOUNT, "UTIB0000004");
        // A second beneficiary keeps the list non-empty after the delete, so the final wait checks
        // that only Vijay Rao's row went away.
        bank.addBeneficiary(SENDER, "Asha Rao", "918020012345680", "UTIB0000004");
        Activity dashboard = DmtTestSteps.turn(tileLogin());
        Screens.waitFor(() -> Screens.text(dashboard).contains("Vijay Rao"));
        ListView list = dashboard.findViewById(R.id.lvBeneficiary);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvDelete).performClick();
        DmtTestSteps.press(DmtTestSteps.dialogWith("delete"), DialogInterface.BUTTON_POSITIVE);
        Activity otp = Screens.next(dashboard);
        DmtTestSteps.dialogWith("OTP sent");
        DmtTestSteps.enterPin(otp, server.lastOtp("agent01"));
        DmtTestSteps.press(DmtTestSteps.dialogWith("Beneficiary deleted"), DialogInterface.BUTTON_POSITIVE);
        // Delivers the OTP screen's result code to the turned dashboard by hand, through the
        // intent the dashboard started for a result; the refreshed list is then awaited.
        org.robolectric.Shadows.shadowOf(dashboard).receiveResult(org.robolectric.Shadows.shadowOf(dashboard).getNextStartedActivityForResult().intent,
                org.robolectric.Shadows.shadowOf(otp).getResultCode(), null);
        Screens.waitFor(() -> !Screens.text(dashboard).contains("Vijay Rao"));
    }

    /** Logs in from the tile, opens the dashboard menu's history and searches it by the transfer's id until its row shows. */
    private Activity history(String transId) {
        Activity dashboard = tileLogin();
        // Waits for the seeded beneficiary so the dashboard has loaded before its menu is used.
        Screens.waitFor(() -> Screens.text(dashboard).contains("Vijay Rao"));
        org.robolectric.Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof YBTransHistoryActivity);
        // The transaction-id option is chosen before the id is typed.
        Screens.click(history, R.id.rbtnTransId);
        Screens.type(history, R.id.etTransID, transId);
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        // Returns only once the search result has at least one row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return history;
    }

    @Test
    public void historyRowShowsTheBeneficiarysBank() {
        bank.addSender(SENDER, "Kiran Rao");
        String transId = bank.send("agent01", SENDER, bank.addBeneficiary(SENDER, "Vijay Rao", ACCOUNT, "UTIB0000004"), "1500", "IMPS");
        ListView list = history(transId).findViewById(R.id.lvTransHistory);
        // The row's bank name must read Axis Bank for the beneficiary added with that IFSC.
        assertEquals("Axis Bank", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvBankName)).getText().toString());
    }

    @Test
    public void failedTransferIsRefundedWithTheSendersOtp() {
        bank.addSender(SENDER, "Kiran Rao");
        String beneId = bank.addBeneficiary(SENDER, "Vijay Rao", ACCOUNT, "UTIB0000004");
        // The account is closed after the beneficiary is added, so the transfer made through the
        // bank fails.
        bank.closeAccount(ACCOUNT);
        String transId = bank.send("agent01", SENDER, beneId, "1500", "IMPS");
        // A failed transfer still debits the agent: 12500.00 − 1500 = 11000.00.
        assertEquals("11000.00", bank.agentBalance("agent01"));
        Activity history = history(transId);
        ListView list = history.findViewById(R.id.lvTransHistory);
        View row = list.getAdapter().getView(0, null, list);
        // A failed row's status button reads Refund.
        assertEquals("Refund", ((TextView) row.findViewById(R.id.btnUpdateStatus)).getText().toString());
        row.findViewById(R.id.btnUpdateStatus).performClick();
        // The confirmation dialog is found by its Yes view rather than by its text.
        DmtTestSteps.click(DmtTestSteps.dialogWithView(R.id.tvYes), R.id.tvYes);
        Activity otp = Screens.next(history);
        assertTrue(otp instanceof OTPVerifyActivity);
        DmtTestSteps.dialogWith("OTP sent");
        DmtTestSteps.enterPin(otp, server.lastOtp("agent01"));
        DmtTestSteps.dialogWith("Refund successful");
        assertEquals("Refunded", bank.status(transId));
        // The refund restores the 1500: 11000.00 + 1500 = 12500.00.
        assertEquals("12500.00", bank.agentBalance("agent01"));
    }

    @Test
    public void senderEkycByFingerprintIsConfirmed() {
        // Installed before the scan so the fingerprint capture can come back RESULT_OK.
        CaptureApp.install();
        bank.addSender(SENDER, "Kiran Rao");
        Activity dashboard = tileLogin();
        Screens.waitFor(() -> Screens.text(dashboard).contains("Kiran"));
        Screens.click(dashboard, R.id.relEKYC);
        Activity ekyc = Screens.next(dashboard);
        assertTrue(ekyc instanceof YBeKYCActivity);
        Screens.type(ekyc, R.id.tvInEditAadharCardNo, "345678901234");
        Screens.click(ekyc, R.id.btnScanFinger);
        assertEquals(Activity.RESULT_OK, Screens.answer(ekyc));
        // The sender's details show only after the scan result arrives, and the full name must be
        // among them before submitting.
        Screens.waitFor(() -> ekyc.findViewById(R.id.llUserInfoContainer).getVisibility() == View.VISIBLE);
        assertTrue(Screens.text(ekyc).contains("Kiran Rao"));
        Screens.click(ekyc, R.id.btnSubmit);
        DmtTestSteps.dialogWith("Sender eKYC completed");
        assertTrue(bank.isKyc(SENDER));
    }
}
