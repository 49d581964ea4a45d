/*
 * Runs the Yes Bank DMT path from the same tile's choice, using the list item at position 2 with a
 * YbRoutes backend. tileLogin enters the sender's mobile number and returns whichever screen opens
 * next. The first test expects registration for an unknown sender. The second seeds the sender and
 * a beneficiary through DmtBank, expects the dashboard, and pays the beneficiary.
 */
package com.obvoria.dmt.yesbank;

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
import com.obvoria.backend.YbRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.start.Screens;
import com.obvoria.yesbank.YBDashboardActivity;
import com.obvoria.yesbank.YBRegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Yes Bank DMT: the token and sender login from the DMT Yes Bank tile's choice, and a transfer. */
@RunWith(RobolectricTestRunner.class)
public class YesBankJobTest {
    /**
     * SENDER is seeded only in the transfer test, so it is unknown in the registration test.
     */
    private static final String SENDER = "9855544433", ACCOUNT = "918020012345678";
    private BackendServer server;
    private DmtBank bank;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = YbRoutes.bank(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /**
     * The screen returned depends on whether the backend knows SENDER, and each test asserts which
     * one it expects.
     */
    private Activity tileLogin() {
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 2, 2);
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        return DmtTestSteps.nextScreen();
    }

    @Test
    public void unregisteredSenderIsSentToTheRegistration() {
        assertTrue(tileLogin() instanceof YBRegistrationActivity);
    }

    @Test
    public void senderLogsInWithTheModuleTokenAndATransferDebitsTheAgent() {
        bank.addSender(SENDER, "Kiran Rao");
        // The IFSC passed is "UTIB0000001", made by the replace.
        bank.addBeneficiary(SENDER, "Vijay Rao", ACCOUNT, "AXIS0000001".replace("AXIS", "UTIB"));
        Activity dashboard = tileLogin();
        assertTrue(dashboard instanceof YBDashboardActivity);
        // The dashboard is ready once it shows both the sender's and the beneficiary's names.
        Screens.waitFor(() -> Screens.text(dashboard).contains("Kiran") && Screens.text(dashboard).contains("Vijay Rao"));

        ((ListView) dashboard.findViewById(R.id.lvBeneficiary)).performItemClick(null, 0, 0);
        // Tapping the beneficiary opens a dialog whose Send Money option leads to the pay dialog.
        DmtTestSteps.click(DmtTestSteps.dialogWithView(R.id.tvSendMoney), R.id.tvSendMoney);
        Dialog pay = DmtTestSteps.dialogWithView(R.id.tvPayNow);
        DmtTestSteps.type(pay, R.id.etPaymentMode, "IMPS");
        DmtTestSteps.type(pay, R.id.etAmount, "1000");
        DmtTestSteps.click(pay, R.id.tvPayNow);
        DmtTestSteps.dialogWith("Transaction successful");
        // The 1000 IMPS transfer is checked through agent01's balance, which must read 11500.00.
        assertEquals("11500.00", bank.agentBalance("agent01"));
    }
}
