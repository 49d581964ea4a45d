package com.obvoria.dmt.baltransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtYbRoutes;
import com.obvoria.baltransfer.BalTransferDashboardActivity;
import com.obvoria.baltransfer.OTPVerifyBalTransActivity;
import com.obvoria.baltransfer.TransHistoryBalTransActivity;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Balance transfer to another agent from the dashboard tile, with the OTP, and its history. */
@RunWith(RobolectricTestRunner.class)
public class BalTransferJobTest {
    private BackendServer server;
    /** Any bank of the stand-in reads the agents' balances. */
    private DmtBank wallets;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // The property must be set before login so that the app's requests reach this server;
        // stopBackend clears it so a later test never sees a stopped server's URL.
        System.setProperty("obvoria.backend", server.url());
        wallets = DmtYbRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void balanceMovesToAnotherAgentOnlyWithTheOtpAndShowsInTheHistory() {
        server.addAgent("agent02", "Pass@456", "Sita Devi", "9123456780", "sita@example.com", "800.00", "1");
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashBalTransfer, () -> DmtTestSteps.isShowing("another agent"));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the choice dialog opens BalTransferDashboardActivity, which the assertion below
        // checks.
        choice.getListView().performItemClick(null, 0, 0);
        Activity transfer = DmtTestSteps.nextScreen();
        assertTrue(transfer instanceof BalTransferDashboardActivity);

        Screens.type(transfer, R.id.tvInEditAgentID, "agent02");
        Screens.type(transfer, R.id.tvInEditAmount, "500");
        Screens.click(transfer, R.id.btnSendOTP);
        Activity otp = Screens.next(transfer);
        assertTrue(otp instanceof OTPVerifyBalTransActivity);
        String sent = server.lastOtp("agent01");
        // Picks a PIN that is sure to differ from the one sent: if the sent OTP is 000000 the test
        // types 111111, otherwise 000000.
        DmtTestSteps.enterPin(otp, sent.equals("000000") ? "111111" : "000000");
        DmtTestSteps.press(DmtTestSteps.dialogWith("Invalid OTP"), DialogInterface.BUTTON_POSITIVE);
        // The rejected OTP must leave agent01's balance at 12500.00, the same figure the transfer
        // is taken from below.
        assertEquals("12500.00", wallets.agentBalance("agent01"));

        // The same OTP screen stays open after the error dialog is dismissed, so the right PIN is
        // typed on it.
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("transferred to Sita Devi");
        assertEquals("12000.00", wallets.agentBalance("agent01"));
        // The payer has 12500.00 − 500 = 12000.00 and agent02 has 800.00 + 500 = 1300.00.
        assertEquals("1300.00", wallets.agentBalance("agent02"));

        Shadows.shadowOf(transfer).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(transfer);
        assertTrue(history instanceof TransHistoryBalTransActivity);
        Screens.type(history, R.id.tvInEditTransID, "BT100001");
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        // The search by transaction ID must narrow the history to exactly one row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void loneDecimalPointAsAmountIsRefusedOnTheScreen() {
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashBalTransfer, () -> DmtTestSteps.isShowing("another agent"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Activity transfer = DmtTestSteps.nextScreen();
        Screens.type(transfer, R.id.tvInEditAgentID, "agent02");
        Screens.type(transfer, R.id.tvInEditAmount, ".");
        Screens.click(transfer, R.id.btnSendOTP);
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // message instead of throwing a NullPointerException.
        assertEquals(transfer.getString(R.string.yb_error_amount1), String.valueOf(((TextInputLayout) transfer.findViewById(R.id.tvInLayAmount)).getError()));
    }
}
