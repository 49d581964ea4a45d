/*
 * Drives the eDMT flow end to end under Robolectric against a local BackendServer: login, the Yes
 * Bank tile's choice, a new sender's OTP registration, a recipient that must pass the bank's
 * account check, then an IMPS payment. Robolectric does not pass results between screens by
 * itself. So whenever the OTP or add-recipient screen closes, the test hands its result code to
 * the screen that started it before going on.
 */
package com.obvoria.dmt.edmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtRoutes;
import com.obvoria.dmt.AddBeneDMTActivity;
import com.obvoria.dmt.DashboardDMTActivity;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmt.OTPVerifyDMTActivity;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** eDMT: a new sender registered by the OTP from the DMT Yes Bank tile's choice, a recipient added with the bank check, and a transfer. */
@RunWith(RobolectricTestRunner.class)
public class DmtEdmtJobTest {
    /**
     * SENDER is not seeded in the bank, so the app takes it down the registration path. ACCOUNT is
     * the number the bank check accepts after the first attempt fails.
     */
    private static final String SENDER = "9877766655", ACCOUNT = "50100123456789";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // The backend address is a process-wide system property, so stopBackend clears it to keep
        // it from outliving this server.
        System.setProperty("obvoria.backend", server.url());
        bank = DmtRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void newSenderRegistersWithTheOtpAddsARecipientWithTheBankCheckAndPaysIt() {
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 1, 1);
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        Activity otp = DmtTestSteps.nextScreen();
        assertTrue(otp instanceof OTPVerifyDMTActivity);
        // The server has issued the sender's OTP once agent01's last OTP is three characters long.
        Screens.waitFor(() -> server.lastOtp("agent01").length() == 3);
        String sent = server.lastOtp("agent01");
        // The code entered is sure to differ from the one sent: "111" when the server sent "000",
        // otherwise "000". That makes the Invalid OTP dialog certain before the right code is
        // tried.
        DmtTestSteps.enterPin(otp, sent.equals("000") ? "111" : "000");
        DmtTestSteps.dialogWith("Invalid OTP");
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.press(DmtTestSteps.dialogWith("The sender is registered"), DialogInterface.BUTTON_POSITIVE);
        // Feeds the OTP screen's result code to main as the answer to the activity main started
        // for a result. The DMT dashboard is expected to open next.
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent, Shadows.shadowOf(otp).getResultCode(), null);
        Activity dashboard = DmtTestSteps.nextScreen();
        assertTrue(dashboard instanceof DashboardDMTActivity);
        // A sender who has just registered is listed as Non-KYC.
        Screens.waitFor(() -> Screens.text(dashboard).contains(SENDER) && Screens.text(dashboard).contains("Non-KYC"));

        Screens.click(dashboard, R.id.fabAdd);
        AddBeneDMTActivity add = (AddBeneDMTActivity) Screens.next(dashboard);
        // Waits until the add screen holds its bank list before the test opens the bank picker.
        Screens.waitFor(() -> add.bankListResp != null);
        Screens.type(add, R.id.tvInEditBeneName, "Ravi");
        Screens.click(add, R.id.tvInEditBankName);
        ((ListView) DmtTestSteps.dialogWithView(R.id.listView).findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Screens.click(add, R.id.rbtnWithoutIFSC);
        Screens.type(add, R.id.tvInEditAccNo, "50100123456780");
        Screens.click(add, R.id.btnRegister);
        DmtTestSteps.press(DmtTestSteps.dialogWith("verified with the bank"), DialogInterface.BUTTON_POSITIVE);
        // The bank check reports no such account for the number ending 780, and the form stays
        // open. The account number can then be corrected and checked again.
        DmtTestSteps.dialogWith("HDFC Bank has no account 50100123456780");
        Screens.type(add, R.id.tvInEditAccNo, ACCOUNT);
        Screens.click(add, R.id.btnRegister);
        DmtTestSteps.press(DmtTestSteps.dialogWith("verified with the bank"), DialogInterface.BUTTON_POSITIVE);
        DmtTestSteps.press(DmtTestSteps.dialogWith("Beneficiary added"), DialogInterface.BUTTON_POSITIVE);
        Shadows.shadowOf(dashboard).receiveResult(Shadows.shadowOf(dashboard).getNextStartedActivityForResult().intent, Shadows.shadowOf(add).getResultCode(), null);
        // Only "Ravi" was typed, so finding "Ravi Kumar" shows the list holds the name the backend
        // returned for the account.
        Screens.waitFor(() -> Screens.text(dashboard).contains("Ravi Kumar"));

        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        Dialog pay = DmtTestSteps.dialogWith("Pay Now");
        DmtTestSteps.type(pay, R.id.tvInEditPaymentMode, "IMPS");
        DmtTestSteps.type(pay, R.id.tvInEditAmount, "2000");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "2000");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        DmtTestSteps.dialogWith("Transaction successful");
        // After the 2000 IMPS transfer, agent01's balance is expected to read 10500.00.
        assertEquals("10500.00", bank.agentBalance("agent01"));
    }
}
