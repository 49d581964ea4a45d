/*
 * Exercises BBPS bill payment from the dashboard tile against a new BackendServer for each test.
 * biller goes through the tile, then the category and biller lists, to the biller's detail screen.
 * fillPayer fills the first customer parameter and the payer's details, and history reopens the
 * tile and searches the transaction history by payer mobile. The tests cover a fetched bill paid
 * on the fetch screen, an adhoc biller paid from the detail screen, and a missing customer number.
 * They also cover a payment above the agent's balance and the category list surviving a stop and
 * restart. Balances are read by tapping the refresh on the dashboard after a payment.
 */
package com.obvoria.bbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.BBPSBillerListActivity;
import com.obvoria.activity.BaseActivity;
import com.obvoria.activity.BBPSCategoryListActivity;
import com.obvoria.activity.BBPSFetchBillActivity;
import com.obvoria.activity.BBPSTransHistoryActivity;
import com.obvoria.activity.BBPSTransactionDetailActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.recharge.AgentApp;
import com.obvoria.start.Screens;
import com.obvoria.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** BBPS bill payment from the dashboard tile against the backend stand-in: fetch and pay, adhoc pay, history. */
@RunWith(RobolectricTestRunner.class)
public class BbpsJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** From the BBPS tile to the biller's screen. */
    private static Activity biller(Activity main, String category, String billerName) {
        Activity categories = Screens.openTile(main, R.id.llDashBBPS);
        assertTrue(categories instanceof BBPSCategoryListActivity);
        // Waits until the category name shows, because the list fills only after the screen opens.
        Screens.waitFor(() -> Screens.text(categories).contains(category));
        AgentApp.clickText(categories.getWindow().getDecorView(), category);
        Activity billers = Screens.next(categories);
        assertTrue(billers instanceof BBPSBillerListActivity);
        AgentApp.clickText(billers.getWindow().getDecorView(), billerName);
        Activity biller = Screens.next(billers);
        assertTrue(biller instanceof BBPSTransactionDetailActivity);
        return biller;
    }

    private static void fillPayer(Activity biller, String customerNumber, String payerMobile) {
        ViewGroup params = biller.findViewById(R.id.llBillerCustomerParamsContainer);
        ((TextView) params.getChildAt(0).findViewById(R.id.tvInEditParamValue)).setText(customerNumber);
        Screens.type(biller, R.id.tvInEditPName, "Anil Sharma");
        Screens.type(biller, R.id.tvInEditPMobileNo, payerMobile);
        Screens.type(biller, R.id.tvInEditPEmail, "anil@example.com");
    }

    private static Activity history(Activity main, String payerMobile) {
        Activity categories = Screens.openTile(main, R.id.llDashBBPS);
        // History is reached from the category screen's menu, not from a tile of its own.
        Shadows.shadowOf(categories).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(categories);
        assertTrue(history instanceof BBPSTransHistoryActivity);
        history.findViewById(R.id.rbtnMobileNo).performClick();
        Screens.type(history, R.id.tvInEditMobileNo, payerMobile);
        Screens.click(history, R.id.ivSearch);
        return history;
    }

    @Test
    public void billFetchedAndPaidShowsInTheHistoryAndLowersTheBalance() {
        Activity main = AgentApp.dashboard(server);
        Activity biller = biller(main, "Electricity", "BSES Rajdhani Power Ltd");
        fillPayer(biller, "100200300", "9811122233");
        Screens.click(biller, R.id.btnPayNow);

        // This biller fetches: the fetch screen opens with the bill amount and biller id filled in
        // from the server's reply.
        Activity bill = AgentApp.next(biller);
        assertTrue(bill instanceof BBPSFetchBillActivity);
        assertEquals("1250.5", ((TextView) bill.findViewById(R.id.tvInEditBillAmount)).getText().toString());
        assertEquals("BSES00000DEL01", ((TextView) bill.findViewById(R.id.tvInEditBillerID)).getText().toString());
        Screens.click(bill, R.id.btnPayNow);
        Dialog paid = AgentApp.dialogShowing("Payment of Rs 1250.5 to BSES Rajdhani Power Ltd for CA Number 100200300 is successful.");
        // button1 is the dialog's positive button; pressing it closes the fetch screen as well.
        paid.findViewById(android.R.id.button1).performClick();
        Screens.idle();
        assertTrue(bill.isFinishing());

        Screens.click(main, R.id.llRefreshLimitContainer);
        // 12500.00 − 1250.50 = 11249.50. The dashboard figure changes only after the refresh tap.
        Screens.waitFor(() -> Screens.text(main).contains("11249.50"));
        Activity history = history(main, "9811122233");
        Screens.waitFor(() -> Screens.text(history).contains("BSES Rajdhani Power Ltd"));
        assertTrue(Screens.text(history).contains("1250.5"));
        assertTrue(Screens.text(history).contains("Success"));
    }

    @Test
    public void adhocBillerIsPaidFromItsOwnScreen() {
        Activity main = AgentApp.dashboard(server);
        Activity biller = biller(main, "Fastag", "ICICI Bank Fastag");
        fillPayer(biller, "DL01AB1234", "9811122244");
        // The adhoc biller takes the amount and remarks on the detail screen and pays straight
        // away, with no fetch screen.
        Screens.type(biller, R.id.tvInEditBillAmount, "500");
        Screens.type(biller, R.id.tvInEditRemarks, "Toll wallet");
        Screens.click(biller, R.id.btnPayNow);
        AgentApp.dialogShowing("Payment of Rs 500 to ICICI Bank Fastag for Vehicle Number DL01AB1234 is successful.");

        Screens.click(main, R.id.llRefreshLimitContainer);
        // 12500.00 − 500 = 12000.00.
        Screens.waitFor(() -> Screens.text(main).contains("12000.00"));
        Activity history = history(main, "9811122244");
        Screens.waitFor(() -> Screens.text(history).contains("ICICI Bank Fastag"));
    }

    @Test
    public void fetchWithoutTheCustomerNumberIsRefusedOnTheScreen() {
        Activity main = AgentApp.dashboard(server);
        Activity biller = biller(main, "Water", "Delhi Jal Board");
        fillPayer(biller, "", "9811122233");
        Screens.click(biller, R.id.btnPayNow);
        ViewGroup params = biller.findViewById(R.id.llBillerCustomerParamsContainer);
        TextInputLayout kNo = params.getChildAt(0).findViewById(R.id.tvInLayParamName);
        // The error sits on the first parameter row's layout, the one left empty.
        assertEquals(biller.getString(R.string.bbps_a_value_is_required), String.valueOf(kNo.getError()));
        Screens.idle();
        Intent started;
        // Drains every started intent; none may target the fetch screen, so no fetch was started
        // with the empty number.
        while ((started = Shadows.shadowOf(biller).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(BBPSFetchBillActivity.class.getName()));
        }
    }

    @Test
    public void paymentOverTheBalanceIsRefusedAndNothingIsDebited() {
        // A second agent holds only 1000.00 with the BBPS merchant id constant, so the 1250.5 bill
        // is above its balance.
        server.addAgent("agent02", "Pass@456", "Sita Devi", "9123456780", "sita@example.com", "1000.00", Constant.BBPS_MID);
        Activity main = AgentApp.dashboard(server, "agent02", "Pass@456");
        Activity biller = biller(main, "Electricity", "BSES Rajdhani Power Ltd");
        fillPayer(biller, "100200300", "9811122233");
        Screens.click(biller, R.id.btnPayNow);
        Activity bill = AgentApp.next(biller);
        Screens.click(bill, R.id.btnPayNow);
        AgentApp.dialogShowing("Payment failed: insufficient balance. Available balance is Rs 1000.00.");

        Screens.click(main, R.id.llRefreshLimitContainer);
        // The balance stays at 1000.00, and the history search finds no row for the payer.
        Screens.waitFor(() -> Screens.text(main).contains("1000.00"));
        Activity history = history(main, "9811122233");
        Screens.waitFor(() -> Screens.text(history).contains("No transactions found."));
    }

    @Test
    public void categoryListStillGetsItsRepliesAfterTheAppReturnsToTheForeground() {
        Activity main = AgentApp.dashboard(server);
        Screens.tapTile(main, R.id.llDashBBPS);
        Screens.waitFor(() -> Screens.hasNext(main));
        // Builds the category screen by hand from the intent the tap produced, so the test drives
        // its lifecycle through the controller.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<BBPSCategoryListActivity> controller = Robolectric.buildActivity(BBPSCategoryListActivity.class, started).setup();
        BBPSCategoryListActivity categories = controller.get();
        Screens.waitFor(() -> Screens.text(categories).contains("Electricity"));

        BaseActivity.isScrInFg = false;   // the dashboard's onStop after the switch to this screen
        // Sends the screen to the background and brings it back, as leaving and reopening the app
        // would.
        controller.pause().stop();
        controller.restart().start().resume();
        Screens.idle();
        // The click still opens the biller list, so the screen handles its replies after the
        // resume.
        AgentApp.clickText(categories.getWindow().getDecorView(), "Electricity");
        assertTrue(Screens.next(categories) instanceof BBPSBillerListActivity);
    }
}
