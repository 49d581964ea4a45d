/*
 * Exercises cash collection that starts at the app's CMS selection screen and runs through an
 * SDK's screens, against a local backend that also answers the SDK's requests. The main path goes
 * from the lender list through employee lookup, amount, receipt and OTP to a result screen. The
 * transaction is then looked up both in the SDK's history and in the app's own history screen.
 * Other tests cover an empty amount, a wrong OTP, BC login for history, pick-up requests pushed to
 * the device and the map screen's returned place. SDK screens are mostly built straight from
 * intents that carry merchant id, super merchant id, secret key and IMEI extras.
 */
package com.obvoria.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.cmsuber.CMSUberSelectActivity;
import com.obvoria.cmsuber.CMSUberTransHistoryActivity;
import com.obvoria.start.Screens;
import com.selbetix.ubercms_bc_sdk.CmsMuthootScreen;
import com.selbetix.ubercms_bc_sdk.CmsOtpScreen;
import com.selbetix.ubercms_bc_sdk.CmsScreen;
import com.selbetix.ubercms_bc_sdk.CmsSuccessScreen;
import com.selbetix.ubercms_bc_sdk.ConfirmationScreen;
import com.selbetix.ubercms_bc_sdk.HistoryNewScreen;
import com.selbetix.ubercms_bc_sdk.HistoryScreen;
import com.selbetix.ubercms_bc_sdk.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** Cash collection from the CMS tile against the backend stand-in and its SDK server. */
@RunWith(RobolectricTestRunner.class)
public class CmsJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        // Runs after the backend property is set, so it already sees this test's server address.
        CmsScreens.prepareDevice();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void muthootCollectionFromTheStartShowsInBothHistories() {
        // The select screen is kept because the app-side history is opened from it at the end of
        // the test.
        CMSUberSelectActivity select = CmsScreens.selectScreen(server);
        CmsScreen lenders = CmsScreens.lenderList(select);
        // The cast fails the test if the lender entry opens a screen of another type.
        CmsMuthootScreen muthoot = (CmsMuthootScreen) CmsScreens.openLender(lenders, "Muthoot Finance");

        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_employee_id, "MF1001");
        // The go button starts the employee lookup, whose result fills the employee section later.
        Screens.click(muthoot, com.selbetix.ubercms_bc_sdk.R.id.iv_go);
        View employee = muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.layout_employee);
        android.widget.TextView employeeName = muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.tv_employee_name);
        // Both conditions are required so the name assertion never reads a visible but still empty
        // field.
        Screens.waitFor(() -> employee.getVisibility() == View.VISIBLE && employeeName.length() > 0);
        assertEquals("Suresh Nair", employeeName.getText().toString());
        ((RadioButton) muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.rb_yes)).setChecked(true);
        // Typed as 2500, the amount later shows as 2,500 in the SDK history and as 2500.00 in the
        // app history.
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_amount, "2500");
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_receipt, "RCPT-77");
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_receipt_date, "13-12-2026");
        Screens.click(muthoot, com.selbetix.ubercms_bc_sdk.R.id.btn_next);

        CmsOtpScreen otp = (CmsOtpScreen) Screens.next(muthoot);
        // lastOtp returns the code the server issued to agent01 when Next was pressed, so the
        // correct code is typed.
        CmsScreens.type(otp, com.selbetix.ubercms_bc_sdk.R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, com.selbetix.ubercms_bc_sdk.R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        String shown = Screens.text(success);
        assertTrue(shown, shown.contains("successful"));
        // Print receipt ends the result screen with RESULT_OK and a result intent holding
        // TRANS_STATUS and TXN_ID.
        Screens.click(success, com.selbetix.ubercms_bc_sdk.R.id.btn_print_receipt);
        Intent result = Shadows.shadowOf(success).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(success).getResultCode());
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        // This id ties together the SDK history detail and the app history search below.
        String txnId = result.getStringExtra("TXN_ID");

        // MERCHANT_ID is the agent's kCode as stored in preferences; the other extras are what the
        // SDK history screen is given in every test here.
        Intent history = new Intent().putExtra("MERCHANT_ID", com.obvoria.utils.PreferenceManager.getKCode()).putExtra("SUPER_MERCHANTID", "243")
                .putExtra("SECRET KEY", "YOUR_SECRET_KEY").putExtra("IMEI", "1234");
        // setClass sets the component on the same intent so Robolectric can build the activity
        // from it.
        HistoryNewScreen sdkHistory = Robolectric.buildActivity(HistoryNewScreen.class, history.setClass(muthoot, HistoryNewScreen.class)).setup().get();
        ListView rows = sdkHistory.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_history);
        // Rows load asynchronously, and the SDK shows the amount with a thousands separator.
        Screens.waitFor(() -> CmsScreens.rows(rows).contains("2,500"));
        // Clicking the first row shows its detail, which must carry the transaction id and
        // SUCCESS.
        Shadows.shadowOf(rows).performItemClick(0);
        String detail = Screens.text(sdkHistory);
        assertTrue(detail, detail.contains(txnId) && detail.contains("SUCCESS"));

        Screens.click(select, R.id.btnTransHistory);
        CMSUberTransHistoryActivity appHistory = (CMSUberTransHistoryActivity) Screens.next(select);
        // The search is by transaction id rather than by date, so exactly one row is expected.
        Screens.click(appHistory, R.id.rbtnTransId);
        Screens.type(appHistory, R.id.tvInEditTransID, txnId);
        Screens.click(appHistory, R.id.ivSearch);
        Screens.waitFor(() -> appHistory.adapter.getCount() == 1);
        assertEquals("Muthoot Finance", appHistory.adapter.getItem(0).getBillerName());
        // The app history shows amounts with two decimals.
        assertEquals("2500.00", appHistory.adapter.getItem(0).getAmount());
    }

    @Test
    public void sdkHistoryOfABcUserLogsInAsBc() {
        CMSUberSelectActivity select = CmsScreens.selectScreen(server);
        // Same extras as the history check above, plus TYPE 3 for a BC user.
        Intent history = new Intent(select, HistoryNewScreen.class).putExtra("MERCHANT_ID", com.obvoria.utils.PreferenceManager.getKCode())
                .putExtra("SUPER_MERCHANTID", "243").putExtra("SECRET KEY", "YOUR_SECRET_KEY").putExtra("IMEI", "1234").putExtra("TYPE", 3);
        Robolectric.buildActivity(HistoryNewScreen.class, history).setup();
        // The test waits until the history request is logged, then requires that a login request
        // with loginType 1 was logged as well.
        Screens.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("/history {")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("/login {\"loginType\":1,")));
    }

    @Test
    public void emptyAmountIsRefusedOnTheScreenAndAWrongOtpCollectsNothing() {
        CMSUberSelectActivity select = CmsScreens.selectScreen(server);
        CmsMuthootScreen muthoot = (CmsMuthootScreen) CmsScreens.openLender(CmsScreens.lenderList(select), "Muthoot Finance");
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_employee_id, "MF1002");
        Screens.click(muthoot, com.selbetix.ubercms_bc_sdk.R.id.iv_go);
        View employee = muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.layout_employee);
        android.widget.TextView employeeName = muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.tv_employee_name);
        Screens.waitFor(() -> employee.getVisibility() == View.VISIBLE && employeeName.length() > 0);
        ((RadioButton) muthoot.findViewById(com.selbetix.ubercms_bc_sdk.R.id.rb_yes)).setChecked(true);
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_receipt, "RCPT-78");
        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_receipt_date, "13-12-2026");
        // The OTP held before Next is compared after the refused Next, to show that no new OTP was
        // requested.
        String deviceOtp = server.lastOtp("agent01");
        Screens.click(muthoot, com.selbetix.ubercms_bc_sdk.R.id.btn_next);
        // With the amount left empty, the screen shows this dialog instead of moving on.
        CmsScreens.dialogWith("Please enter a valid amount");
        assertFalse(Screens.hasNext(muthoot));
        assertEquals(deviceOtp, server.lastOtp("agent01"));

        CmsScreens.type(muthoot, com.selbetix.ubercms_bc_sdk.R.id.et_amount, "1500");
        Screens.click(muthoot, com.selbetix.ubercms_bc_sdk.R.id.btn_next);
        CmsOtpScreen otp = (CmsOtpScreen) Screens.next(muthoot);
        String sent = server.lastOtp("agent01");
        // Types whichever of two fixed codes differs from the one sent, so it is always wrong: if
        // the server sent 111111, 222222 is typed, otherwise 111111.
        CmsScreens.type(otp, com.selbetix.ubercms_bc_sdk.R.id.et_otp, sent.equals("111111") ? "222222" : "111111");
        Screens.click(otp, com.selbetix.ubercms_bc_sdk.R.id.btn_collect);
        CmsSuccessScreen result = (CmsSuccessScreen) Screens.next(otp);
        // The same result screen class reports the failure text.
        assertTrue(Screens.text(result).contains("Invalid OTP"));
        Screens.click(result, com.selbetix.ubercms_bc_sdk.R.id.btn_print_receipt);
        // The default of true means this passes only when TRANS_STATUS is present and false.
        assertFalse(Shadows.shadowOf(result).getResultIntent().getBooleanExtra("TRANS_STATUS", true));

        Screens.click(select, R.id.btnTransHistory);
        CMSUberTransHistoryActivity appHistory = (CMSUberTransHistoryActivity) Screens.next(select);
        Screens.click(appHistory, R.id.rbtnDate);
        // The app history takes dd/MM/yyyy dates, and a range of today alone covers this run's
        // attempt.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(new java.util.Date());
        Screens.type(appHistory, R.id.tvInEditFromDate, today);
        Screens.type(appHistory, R.id.tvInEditToDate, today);
        Screens.click(appHistory, R.id.ivSearch);
        // The failed collection left no record, so the range comes back empty.
        Screens.waitFor(() -> Screens.text(appHistory).contains("No transactions found"));
        assertEquals(0, appHistory.adapter.getCount());
    }

    /** Posts a pick-up request for the agent kCode to the SDK's server and returns its reference id. */
    private String pickUpRequest(String kCode, String name, String mobile, String amount, String time) throws java.io.IOException {
        // The JSON body is built by string concatenation, so the values passed here must contain
        // no quotes. The method returns data.referenceId from the reply.
        return CmsScreens.post(server, "pickUpRequest", "{\"bcLoginId\":\"" + kCode + "\",\"name\":\"" + name + "\","
                + "\"mobileNumber\":\"" + mobile + "\",\"amount\":\"" + amount + "\",\"appointmentTime\":\"" + time + "\"}")
                .getAsJsonObject("data").get("referenceId").getAsString();
    }

    /** Opens the SDK's list of the agent's pending pick-up requests. */
    private static HistoryScreen pendingRequests(String kCode) {
        // Built from the application context, since no app screen is needed to start the SDK list.
        Intent pending = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HistoryScreen.class)
                .putExtra("MERCHANT_ID", kCode).putExtra("SUPER_MERCHANTID", "243")
                .putExtra("SECRET KEY", "YOUR_SECRET_KEY").putExtra("IMEI", "1234");
        return Robolectric.buildActivity(HistoryScreen.class, pending).setup().get();
    }

    @Test
    public void pickUpRequestPushedToTheDeviceIsConfirmedAndLeavesThePendingList() throws Exception {
        // Called only to log in and store the kCode read on the next line.
        CmsScreens.lenderList(CmsScreens.selectScreen(server));
        String kCode = com.obvoria.utils.PreferenceManager.getKCode();
        String referenceId = pickUpRequest(kCode, "Kavita Rao", "9855500001", "3200", "14-12-2026 11:00");

        HistoryScreen requests = pendingRequests(kCode);
        ListView rows = requests.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_history);
        // The request is listed as pending before any push is delivered.
        Screens.waitFor(() -> CmsScreens.rows(rows).contains("Kavita Rao"));

        // deliverPushes hands the server's queued pushes to the device and returns the intent the
        // resulting notification would open.
        Intent opened = CmsScreens.deliverPushes(server);
        assertEquals(ConfirmationScreen.class.getName(), opened.getComponent().getClassName());
        ConfirmationScreen confirmation = Robolectric.buildActivity(ConfirmationScreen.class, opened).setup().get();
        // The confirmation screen shows the reference id returned when the request was posted.
        assertEquals(referenceId, ((android.widget.TextView) confirmation.findViewById(com.selbetix.ubercms_bc_sdk.R.id.tv_ref)).getText().toString());
        assertTrue(Screens.text(confirmation).contains("Kavita Rao"));
        Screens.click(confirmation, com.selbetix.ubercms_bc_sdk.R.id.btn_accept);
        // Accept finishes the screen once the server answers, so the test waits for finishing
        // before reading the result.
        Screens.waitFor(confirmation::isFinishing);
        assertTrue(Shadows.shadowOf(confirmation).getResultIntent().getBooleanExtra("TRANS_STATUS", false));
        assertTrue(Shadows.shadowOf(confirmation).getResultIntent().getStringExtra("MESSAGE").contains("accepted"));

        HistoryScreen after = pendingRequests(kCode);
        // With its only request accepted, the list is empty and the SDK shows its no-history
        // message in a dialog.
        CmsScreens.dialogWith(after.getString(com.selbetix.ubercms_bc_sdk.R.string.no_history));
        assertFalse(CmsScreens.rows(after.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_history)).contains("Kavita Rao"));
    }

    @Test
    public void ofTwoPickUpRequestsTheOpenedOneIsAcceptedAndTheLatestPushOpensItsOwn() throws Exception {
        CmsScreens.lenderList(CmsScreens.selectScreen(server));
        String kCode = com.obvoria.utils.PreferenceManager.getKCode();
        String first = pickUpRequest(kCode, "Kavita Rao", "9855500001", "3200", "14-12-2026 11:00");
        String second = pickUpRequest(kCode, "Mohan Das", "9855500002", "1500", "14-12-2026 12:00");

        Intent opened = CmsScreens.deliverPushes(server);
        // With two requests posted, the opened intent's ref is the second one, so the latest push
        // decides which request opens.
        assertEquals(second, opened.getStringExtra("ref"));

        HistoryScreen requests = pendingRequests(kCode);
        ListView rows = requests.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_history);
        Screens.waitFor(() -> CmsScreens.rows(rows).contains("Mohan Das"));
        // Rows are matched by their text because the test does not assume the order of the two
        // requests in the list.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (Screens.text(rows.getAdapter().getView(i, null, rows)).contains("Kavita Rao")) {
                Shadows.shadowOf(rows).performItemClick(i);
            }
        }
        // Accept on the list screen acts on the row clicked above, so the message names the first
        // request.
        Screens.click(requests, com.selbetix.ubercms_bc_sdk.R.id.btn_accept);
        Screens.waitFor(requests::isFinishing);
        assertTrue(Shadows.shadowOf(requests).getResultIntent().getStringExtra("MESSAGE").contains(first + " accepted"));

        HistoryScreen after = pendingRequests(kCode);
        ListView left = after.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_history);
        // Only the accepted request leaves the list; the other one stays pending.
        Screens.waitFor(() -> CmsScreens.rows(left).contains("Mohan Das"));
        assertFalse(CmsScreens.rows(left).contains("Kavita Rao"));
    }

    @Test
    public void mapOpensAtTheGivenPlaceAndHandsItBack() {
        Intent place = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("latitude", 28.6139).putExtra("longitude", 77.2090);
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, place).setup().get();
        // Proceed returns the place the map opened at, with RESULT_OK and the longitude unchanged
        // to within 1e-9.
        Screens.click(map, com.selbetix.ubercms_bc_sdk.R.id.proceed);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(map).getResultCode());
        assertEquals(77.2090, Shadows.shadowOf(map).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
    }
}
