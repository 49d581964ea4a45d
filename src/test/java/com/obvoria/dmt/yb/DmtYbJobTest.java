/*
 * Exercises the Yes Bank DMT module reached from the dashboard tile under Robolectric, against a
 * per-test backend server whose bank state is seeded through DmtBank. Every test goes through
 * tileLogin, which answers the tile's chooser and the mobile-number dialog. It returns whichever
 * screen the login opens: registration for an unknown sender, the dashboard for a known one. The
 * server address is published in a system property for one test and removed afterwards. The
 * balances asserted imply the agent starts at 12500.00.
 */
package com.obvoria.dmt.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtYbRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmtyb.AddBeneDMTYBActivity;
import com.obvoria.dmtyb.DMTYBEKYCUpdateActivity;
import com.obvoria.dmtyb.DashboardDMTYBActivity;
import com.obvoria.dmtyb.OTPVerifyDMTYBActivity;
import com.obvoria.dmtyb.RegistrationDMTYBActivity;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DMT Yes Bank: the tile's sender login and the jobs of its screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DmtYbJobTest {
    /**
     * The mobile number typed into the login dialog and the account typed into forms; tests that
     * seed the bank use the same values.
     */
    private static final String SENDER = "9833311122", ACCOUNT = "602301010050123";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        // One server per test, so bank state never crosses tests; its address is taken from url().
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = DmtYbRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        // Cleared so the property doesn't outlive this test in the JVM.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** Taps the DMT Yes Bank tile, enters the sender's mobile number and returns the screen the login opens. */
    private Activity tileLogin(Activity main) {
        // Taps the tile and waits until the eDMT chooser shows, then picks its first entry; that
        // pick opens the mobile-number dialog, hence the idle before looking it up.
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 0, 0);
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        // Callers check by type which screen this is.
        return DmtTestSteps.nextScreen();
    }

    @Test
    public void newSenderRegistersThenTheTileLogsInToTheDashboard() {
        Activity main = DmtTestSteps.login(server);
        // The sender is not in the bank, so the login opens registration.
        Activity registration = tileLogin(main);
        assertTrue(registration instanceof RegistrationDMTYBActivity);
        Screens.type(registration, R.id.tvInEditName, "Nisha Verma");
        Screens.type(registration, R.id.tvInEditAddress, "22 MG Road");
        Screens.type(registration, R.id.tvInEditPinCode, "560001");
        Screens.type(registration, R.id.tvInEditState, "Karnataka");
        Screens.type(registration, R.id.tvInEditCity, "Bengaluru");
        Screens.click(registration, R.id.btnProceed);
        DmtTestSteps.press(DmtTestSteps.dialogWith("Sender registered"), DialogInterface.BUTTON_POSITIVE);

        // The same main screen is reused for a second login, which now finds the sender and opens
        // the dashboard.
        Activity dashboard = tileLogin(main);
        assertTrue(dashboard instanceof DashboardDMTYBActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Nisha Verma"));
    }

    @Test
    public void beneficiaryIsAddedWithTheSendersOtp() {
        bank.addSender(SENDER, "Nisha Verma");
        Activity dashboard = tileLogin(DmtTestSteps.login(server));
        Screens.click(dashboard, R.id.fabAdd);
        Activity add = Screens.next(dashboard);
        assertTrue(add instanceof AddBeneDMTYBActivity);
        Screens.type(add, R.id.tvInEditBeneName, "Rohit Verma");
        Screens.type(add, R.id.tvInEditBeneMobileNo, "9844455566");
        Screens.type(add, R.id.tvInEditAccNo, ACCOUNT);
        Screens.type(add, R.id.tvInEditConfirmAccNo, ACCOUNT);
        Screens.type(add, R.id.tvInEditBankName, "Punjab National Bank");
        Screens.type(add, R.id.tvInEditIFSCCode, "PUNB0015200");
        // In this form the button with the id btnRecharge submits the beneficiary and opens the
        // OTP screen.
        Screens.click(add, R.id.btnRecharge);
        Activity otp = Screens.next(add);
        assertTrue(otp instanceof OTPVerifyDMTYBActivity);
        String sent = server.lastOtp("agent01");
        // A code that can't equal the one sent, 111111 when 000000 was sent; the Invalid OTP
        // dialog must be dismissed before the right code goes into the same screen.
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Invalid OTP"), DialogInterface.BUTTON_POSITIVE);
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("Beneficiary added");
        // An added beneficiary starts active and unverified.
        assertEquals("active unverified", bank.beneficiaryState(SENDER, ACCOUNT));
    }

    @Test
    public void turnedDashboardStillListsTheSendersBeneficiaries() {
        bank.addSender(SENDER, "Nisha Verma");
        bank.addBeneficiary(SENDER, "Rohit Verma", ACCOUNT, "PUNB0015200");
        // The dashboard is turned right after login, and its list must still fill with the seeded
        // beneficiary.
        Activity turned = DmtTestSteps.turn(tileLogin(DmtTestSteps.login(server)));
        Screens.waitFor(() -> Screens.text(turned).contains("Rohit Verma"));
    }

    @Test
    public void transferOverTheLimitIsRefusedAndAPaidOneDebitsTheAgent() {
        bank.addSender(SENDER, "Nisha Verma");
        bank.addBeneficiary(SENDER, "Rohit Verma", ACCOUNT, "PUNB0015200");
        Activity dashboard = tileLogin(DmtTestSteps.login(server));
        assertTrue(dashboard instanceof DashboardDMTYBActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Rohit Verma"));
        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        DmtTestSteps.click(DmtTestSteps.dialogWith("Send Money"), R.id.btnSendMoney);
        Dialog pay = DmtTestSteps.dialogWith("Pay Now");
        // Payment mode is typed as text into the pay dialog.
        DmtTestSteps.type(pay, R.id.tvInEditPaymentMode, "IMPS");
        // 26000 is over the limit, so the amount layout must report an error; the same dialog is
        // then retyped.
        DmtTestSteps.type(pay, R.id.tvInEditAmount, "26000");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "26000");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        assertNotEquals(null, ((TextInputLayout) pay.findViewById(R.id.tvInLayAmount)).getError());

        DmtTestSteps.type(pay, R.id.tvInEditAmount, "1200");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "1200");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        DmtTestSteps.dialogWith("Transaction successful");
        // 12500.00 − 1200 = 11300.00.
        assertEquals("11300.00", bank.agentBalance("agent01"));
    }

    @Test
    public void senderEkycByFingerprintSetsTheKycWithUidaisData() {
        CaptureApp.install();
        bank.addSender(SENDER, "Nisha Verma");
        // Seeds the resident record that the Aadhaar number typed below is looked up against.
        DmtYbRoutes.addResident(server, "345678901234", "Nisha Verma", "1990-04-12", "22", "MG Road", "Bengaluru", "Karnataka", "560001");
        Activity dashboard = tileLogin(DmtTestSteps.login(server));
        assertTrue(dashboard instanceof DashboardDMTYBActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Nisha Verma"));
        Screens.click(dashboard, R.id.llEKYCContainer);
        Activity ekyc = Screens.next(dashboard);
        assertTrue(ekyc instanceof DMTYBEKYCUpdateActivity);
        Screens.type(ekyc, R.id.tvInEditAadharCardNoDMTYB, "345678901234");
        Screens.click(ekyc, R.id.btnScanFinger);
        // Needs CaptureApp installed at the start of the test to come back RESULT_OK.
        assertEquals(Activity.RESULT_OK, Screens.answer(ekyc));
        // The screen must first show the street from the resident record, then report completion
        // in its own text rather than in a dialog.
        Screens.waitFor(() -> Screens.text(ekyc).contains("MG Road"));
        Screens.waitFor(() -> Screens.text(ekyc).contains("Sender eKYC completed"));
        assertTrue(bank.isKyc(SENDER));
    }
}
