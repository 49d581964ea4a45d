/*
 * Tests the recharge screens against a backend: mobile, DTH, data-card and special recharges, plan
 * picking from the plan browser, the top-10 list and raising a complaint on a listed transaction.
 * Each test starts its own BackendServer and logs the seeded agent in through AgentApp, so each
 * one begins on the dashboard with a balance of 12500.00. Success is judged by the text the
 * screen's TextToSpeech last spoke and by the balance the dashboard shows after
 * llRefreshLimitContainer is clicked. Results of screens started for a result are handed back with
 * AgentApp.returnResult.
 */
package com.obvoria.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.RaiseTicketActivity;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.activity.RechargeBrowsePlansActivity;
import com.obvoria.activity.Top10TransactionsActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.fragment.DTHRechargeFragment;
import com.obvoria.fragment.DataCardRechargeFragment;
import com.obvoria.fragment.MobileRechargeFragment;
import com.obvoria.fragment.SpecialRechargeFragment;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Recharge, browse plans, the top-10 list and a complaint on a transaction, from the dashboard tiles against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
    private BackendServer server;
    /**
     * The dashboard reached after login; its balance text is read after each refresh.
     */
    private Activity main;

    @Before
    public void startBackendAndLogIn() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        main = AgentApp.dashboard(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /**
     * Returns the first fragment of the given type among those the activity's support fragment
     * manager holds, or fails naming the type.
     */
    private static <T extends Fragment> T tab(Activity recharge, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) recharge).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static TextView field(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * String.valueOf turns a null last text into "null", so the contains checks fail instead of
     * throwing when nothing was spoken.
     */
    private static String spoken(Activity recharge) {
        TextToSpeech textToSpeech = ((RechargeActivity) recharge).textToSpeech;
        return String.valueOf(Shadows.shadowOf(textToSpeech).getLastSpokenText());
    }

    /**
     * Fills the mobile form without submitting it; an empty number or amount is passed straight
     * through, which the validation and plan tests rely on.
     */
    private MobileRechargeFragment mobileFormFilled(Activity recharge, String number, String amount) {
        MobileRechargeFragment mobile = tab(recharge, MobileRechargeFragment.class);
        // Operators and circles load asynchronously; until both lists are non-null, "Airtel" and
        // the circle dialog are not there to click.
        Screens.waitFor(() -> mobile.operatorResponses != null && mobile.circleResponses != null);
        AgentApp.clickText(mobile.rootView, "Airtel");
        field(mobile.rootView, R.id.tvInEditMobileNo).setText(number);
        field(mobile.rootView, R.id.tvInEditCircle).performClick();
        Dialog circles = AgentApp.dialogShowing("Delhi NCR");
        AgentApp.clickText(circles.getWindow().getDecorView(), "Delhi NCR");
        // The chosen circle only applies once the dialog's OK is clicked.
        circles.findViewById(R.id.tvOK).performClick();
        field(mobile.rootView, R.id.tvInEditAmount).setText(amount);
        return mobile;
    }

    /** Recharges Rs 187 to 9412345678 on BSNL's special tariff and waits until it is spoken as successful. */
    private SpecialRechargeFragment specialRechargePaid(Activity specialScreen) {
        SpecialRechargeFragment special = tab(specialScreen, SpecialRechargeFragment.class);
        Screens.waitFor(() -> special.operatorResponses != null);
        AgentApp.clickText(special.rootView, "BSNL Special Tariff");
        field(special.rootView, R.id.tvInEditMobileNo).setText("9412345678");
        field(special.rootView, R.id.tvInEditAmount).setText("187");
        special.rootView.findViewById(R.id.btnRecharge).performClick();
        Screens.waitFor(() -> spoken(specialScreen).contains("Recharge of Rs 187 to 9412345678 is successful"));
        return special;
    }

    @Test
    public void mobileRechargeLowersTheBalanceAndShowsInTheTop10List() {
        Activity recharge = Screens.openTile(main, R.id.llDashRecharge);
        MobileRechargeFragment mobile = mobileFormFilled(recharge, "9812345678", "199");
        mobile.rootView.findViewById(R.id.btnRecharge).performClick();
        Screens.waitFor(() -> spoken(recharge).contains("Recharge of Rs 199 to 9812345678 is successful"));
        // After success the number field is cleared.
        assertEquals("", field(mobile.rootView, R.id.tvInEditMobileNo).getText().toString());

        Screens.click(main, R.id.llRefreshLimitContainer);
        // 12500.00 − 199 = 12301.00; the balance is re-read only because the refresh container was
        // clicked.
        Screens.waitFor(() -> Screens.text(main).contains("12301.00"));

        Shadows.shadowOf(recharge).clickMenuItem(R.id.action_top_trans);
        Activity top10 = Screens.next(recharge);
        assertTrue(top10 instanceof Top10TransactionsActivity);
        Screens.waitFor(() -> Screens.text(top10).contains("Number: 9812345678 (Airtel, Delhi NCR)"));
        assertTrue(Screens.text(top10).contains("199"));
    }

    @Test
    public void dthRechargeWithAPlanPickedFromTheBrowser() {
        Activity recharge = Screens.openTile(main, R.id.llDashDTH);
        DTHRechargeFragment dth = tab(recharge, DTHRechargeFragment.class);
        Screens.waitFor(() -> dth.operatorResponses != null);
        AgentApp.clickText(dth.rootView, "Dish TV (11 Digit ID)");
        field(dth.rootView, R.id.tvInEditDTHNo).setText("01234567890");
        // Clicking the end icon of the amount layout opens the plan browser.
        dth.rootView.findViewById(R.id.tvInLayAmount).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();

        Activity plans = Screens.next(recharge);
        assertTrue(plans instanceof RechargeBrowsePlansActivity);
        Screens.waitFor(() -> Screens.text(plans).contains("Dish Family HD"));
        AgentApp.clickText(plans.getWindow().getDecorView(), "3 Months Rs 1047");
        // Picking a plan finishes the browser, and its result is then passed back to the recharge
        // screen.
        assertTrue(plans.isFinishing());
        AgentApp.returnResult(plans, recharge);
        assertEquals("1047", field(dth.rootView, R.id.tvInEditAmount).getText().toString());

        dth.rootView.findViewById(R.id.btnRecharge).performClick();
        Screens.waitFor(() -> spoken(recharge).contains("Recharge of Rs 1047 to 01234567890 is successful"));
        Screens.click(main, R.id.llRefreshLimitContainer);
        // 12500.00 − 1047 = 11453.00.
        Screens.waitFor(() -> Screens.text(main).contains("11453.00"));
    }

    @Test
    public void mobilePlanPickedFromItsCategoryTabFillsTheAmount() {
        Activity recharge = Screens.openTile(main, R.id.llDashRecharge);
        // The amount is left empty, so the value checked at the end can only come from the chosen
        // plan.
        MobileRechargeFragment mobile = mobileFormFilled(recharge, "9812345678", "");
        mobile.rootView.findViewById(R.id.tvInLayAmount).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();

        Activity plans = Screens.next(recharge);
        Screens.waitFor(() -> Screens.text(plans).contains("Combo"));
        TabLayout tabs = plans.findViewById(R.id.tabs);
        // Selects the tab whose text is "Combo"; the plan text is then waited for, because the
        // tab's list fills after selection.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Combo".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        Screens.waitFor(() -> Screens.text(plans).contains("2 GB/day data, unlimited calls, 100 SMS/day, OTT pack"));
        AgentApp.clickText(plans.getWindow().getDecorView(), "2 GB/day data, unlimited calls, 100 SMS/day, OTT pack");
        AgentApp.returnResult(plans, recharge);
        assertEquals("309", field(mobile.rootView, R.id.tvInEditAmount).getText().toString());
    }

    @Test
    public void dataCardAndSpecialRecharges() {
        Activity dataCardScreen = Screens.openTile(main, R.id.llDashDataCard);
        DataCardRechargeFragment dataCard = tab(dataCardScreen, DataCardRechargeFragment.class);
        Screens.waitFor(() -> dataCard.operatorResponses != null);
        AgentApp.clickText(dataCard.rootView, "JioFi");
        field(dataCard.rootView, R.id.tvInEditDataCardNo).setText("7012345678");
        field(dataCard.rootView, R.id.tvInEditAmount).setText("249");
        dataCard.rootView.findViewById(R.id.btnRecharge).performClick();
        Screens.waitFor(() -> spoken(dataCardScreen).contains("Recharge of Rs 249 to 7012345678 is successful"));

        Activity specialScreen = Screens.openTile(main, R.id.llDashSpecialRecharge);
        specialRechargePaid(specialScreen);

        Screens.click(main, R.id.llRefreshLimitContainer);
        // 12500.00 − 249 − 187 = 12064.00 after both recharges.
        Screens.waitFor(() -> Screens.text(main).contains("12064.00"));
    }

    @Test
    public void specialRechargeAfterTheFormIsClearedAsksForTheOperatorAgain() {
        Activity specialScreen = Screens.openTile(main, R.id.llDashSpecialRecharge);
        SpecialRechargeFragment special = specialRechargePaid(specialScreen);

        // The operator is not picked again, so the recharge is refused with the select-operator
        // error on the operator layout.
        field(special.rootView, R.id.tvInEditMobileNo).setText("9412345679");
        field(special.rootView, R.id.tvInEditAmount).setText("99");
        special.rootView.findViewById(R.id.btnRecharge).performClick();
        assertEquals(specialScreen.getString(R.string.recharge_select_operator), String.valueOf(((TextInputLayout) special.rootView.findViewById(R.id.tvInLayOperator)).getError()));
    }

    @Test
    public void complaintRaisedOnATransactionShowsWithIt() {
        Activity recharge = Screens.openTile(main, R.id.llDashRecharge);
        MobileRechargeFragment mobile = mobileFormFilled(recharge, "9812345678", "99");
        mobile.rootView.findViewById(R.id.btnRecharge).performClick();
        Screens.waitFor(() -> spoken(recharge).contains("successful"));

        Shadows.shadowOf(recharge).clickMenuItem(R.id.action_top_trans);
        Activity top10 = Screens.next(recharge);
        Screens.waitFor(() -> Screens.text(top10).contains("9812345678"));
        AgentApp.clickText(top10.getWindow().getDecorView(), "Raise Complain");

        Activity ticket = Screens.next(top10);
        assertTrue(ticket instanceof RaiseTicketActivity);
        TextView department = ticket.findViewById(R.id.tvInEditDepartment);
        // The department is filled in asynchronously, so the test waits for "Recharge" before
        // choosing a problem.
        Screens.waitFor(() -> "Recharge".equals(department.getText().toString()));
        ticket.findViewById(R.id.tvInEditProblem).performClick();
        Dialog problems = AgentApp.dialogShowing("Recharge successful but not received");
        AgentApp.clickText(problems.getWindow().getDecorView(), "Recharge successful but not received");
        problems.findViewById(R.id.tvOK).performClick();
        Screens.click(ticket, R.id.btnSubmit);
        Dialog registered = AgentApp.dialogShowing("Complaint registered");
        // button1 is the dialog's positive button; clicking it finishes the ticket screen.
        registered.findViewById(android.R.id.button1).performClick();
        Screens.idle();
        assertTrue(ticket.isFinishing());

        AgentApp.returnResult(ticket, top10);
        // Once the result is returned, the top-10 list shows the complaint as Open with its text,
        // and the "Raise Complain" link is gone.
        Screens.waitFor(() -> Screens.text(top10).contains("Open"));
        assertTrue(Screens.text(top10).contains("Recharge successful but not received: Comment for Order ID : "));
        assertTrue(!Screens.text(top10).contains("Raise Complain"));
    }

    @Test
    public void emptyNumberIsRefusedOnTheScreen() {
        Activity recharge = Screens.openTile(main, R.id.llDashRecharge);
        MobileRechargeFragment mobile = mobileFormFilled(recharge, "", "199");
        // Clears the dialogs opened while filling the form, such as the circle list, so the null
        // check below sees only dialogs shown after the click.
        ShadowDialog.reset();
        mobile.rootView.findViewById(R.id.btnRecharge).performClick();
        assertEquals(recharge.getString(R.string.frgmt_error_mobileno2), String.valueOf(((TextInputLayout) mobile.rootView.findViewById(R.id.tvInLayMobileNo)).getError()));
        Screens.idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Checked directly, not through spoken, since spoken would turn null into the string
        // "null".
        assertNull(Shadows.shadowOf(((RechargeActivity) recharge).textToSpeech).getLastSpokenText());
    }

    @Test
    public void amountOverTheBalanceIsRefusedAndNothingIsDebited() {
        Activity recharge = Screens.openTile(main, R.id.llDashRecharge);
        // 12500.01 is one paisa over the 12500.00 balance.
        MobileRechargeFragment mobile = mobileFormFilled(recharge, "9812345678", "12500.01");
        mobile.rootView.findViewById(R.id.btnRecharge).performClick();
        AgentApp.dialogShowing("insufficient balance");
        assertTrue(spoken(recharge).contains("insufficient balance"));

        Screens.click(main, R.id.llRefreshLimitContainer);
        // The balance is unchanged and the top-10 list stays empty, so the refused recharge
        // debited and recorded nothing.
        Screens.waitFor(() -> Screens.text(main).contains("12500.00"));
        Shadows.shadowOf(recharge).clickMenuItem(R.id.action_top_trans);
        Activity top10 = Screens.next(recharge);
        Screens.waitFor(() -> Screens.text(top10).contains("No transactions found."));
    }
}
