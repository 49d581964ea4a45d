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
import com.obvoria.dmt.DashboardDMTActivity;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** eDMT: the sender login from the DMT Yes Bank tile's choice, and a transfer with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class DmtEdmtJobTest {
    private static final String SENDER = "9877766655", ACCOUNT = "3123456789012";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = DmtRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void senderLogsInFromTheTileAndATransferDebitsTheAgentWithAReceipt() {
        bank.addSender(SENDER, "Anil Gupta");
        bank.addBeneficiary(SENDER, "Sunil Gupta", ACCOUNT, "SBIN0000691");
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 1, 1);
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        Activity dashboard = DmtTestSteps.nextScreen();
        assertTrue(dashboard instanceof DashboardDMTActivity);
        Screens.waitFor(() -> Screens.text(dashboard).contains("Anil Gupta") && Screens.text(dashboard).contains("Sunil Gupta"));

        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        Dialog pay = DmtTestSteps.dialogWith("Pay Now");
        DmtTestSteps.type(pay, R.id.tvInEditPaymentMode, "IMPS");
        DmtTestSteps.type(pay, R.id.tvInEditAmount, "2000");
        DmtTestSteps.type(pay, R.id.tvInEditConfirmAmount, "2000");
        DmtTestSteps.click(pay, R.id.btnPayNow);
        DmtTestSteps.dialogWith("Transaction successful");
        assertEquals("10500.00", bank.agentBalance("agent01"));
    }
}
