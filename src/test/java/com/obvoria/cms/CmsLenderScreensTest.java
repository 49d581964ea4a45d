/*
 * Exercises the lender collection flows of the CMS SDK under Robolectric against a BackendServer
 * on a free port. Each flow is opened by lender name from the CMS select screen. A test fills the
 * lender's lookup and amount fields and types the one-time password the server last issued for
 * agent01. It then collects and checks that the success screen ends with RESULT_OK and a
 * TRANS_STATUS of true. Several tests reopen the same lender afterwards to see the server refuse a
 * repeat of a slip, code or batch already used. The select field keeps the select screen across
 * calls within one test, and the scan helpers feed QR codes in as the scanner's activity result.
 */
package com.obvoria.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;
import com.selbetix.ubercms_bc_sdk.AdaniCustomerIdScreen;
import com.selbetix.ubercms_bc_sdk.AdaniDetailsScreen;
import com.selbetix.ubercms_bc_sdk.AdaniOtpScreen;
import com.selbetix.ubercms_bc_sdk.CMSTataCapitalSelectionScreen;
import com.selbetix.ubercms_bc_sdk.CmsBajajAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsEurekaForbesAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciPostScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciScanScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciTestScreen;
import com.selbetix.ubercms_bc_sdk.CmsMidlandScreen;
import com.selbetix.ubercms_bc_sdk.CmsOtpScreen;
import com.selbetix.ubercms_bc_sdk.CmsSamastaBranchScreen;
import com.selbetix.ubercms_bc_sdk.CmsSamastaCenterScreen;
import com.selbetix.ubercms_bc_sdk.CmsSatyaScreen;
import com.selbetix.ubercms_bc_sdk.CmsScanQrScreen;
import com.selbetix.ubercms_bc_sdk.CmsScreen;
import com.selbetix.ubercms_bc_sdk.CmsSuccessScreen;
import com.selbetix.ubercms_bc_sdk.CmsSvatantraCustNewScreen;
import com.selbetix.ubercms_bc_sdk.CmsSvatantraNewScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalScanScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataDenominationsScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataOtpScreen;
import com.selbetix.ubercms_bc_sdk.EurekaForbesDenominationScreen;
import com.selbetix.ubercms_bc_sdk.EurekaForbesMerchantDetailsScreen;
import com.selbetix.ubercms_bc_sdk.EurekaForbesOTPScreen;
import com.selbetix.ubercms_bc_sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** One collection per kind of lender screen, each from the CMS tile, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CmsLenderScreensTest {
    /**
     * Set up fresh for every test, so codes and slips used by one test are unused in the next.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the system choose a free port; the real URL is then read back from the
        // server.
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        // The device is prepared only after the property points at this server, which keeps this
        // order of steps.
        CmsScreens.prepareDevice();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /**
     * JUnit creates a new test instance for each test method, so this starts as null in every test
     * and the first lenders() call goes through the tile.
     */
    private com.obvoria.cmsuber.CMSUberSelectActivity select;

    /** The lender list, through the CMS tile the first time and then again from the same select screen. */
    private CmsScreen lenders() {
        // Only the first call logs in and opens the select screen; later calls in the same test
        // reuse it, so a second lender visit does not log in again.
        if (select == null) {
            select = CmsScreens.selectScreen(server);
        }
        return CmsScreens.lenderList(select);
    }

    /** Hands the success screen's result on; returns it. */
    private static Intent finish(Activity success, int okButton) {
        // Pressing the given button must finish the screen with RESULT_OK; the intent it set is
        // returned so the caller can check TRANS_STATUS, MESSAGE or TXN_ID.
        Screens.click(success, okButton);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(success).getResultCode());
        return Shadows.shadowOf(success).getResultIntent();
    }

    @Test
    public void adaniBillIsFetchedByCustomerIdAndPaidWithTheDepositorsOtp() {
        // The lender's first screen asks for a customer ID.
        AdaniCustomerIdScreen customerId = (AdaniCustomerIdScreen) CmsScreens.openLender(lenders(), "Adani Gas");
        CmsScreens.type(customerId, R.id.et_customer_id, "AG0000000");
        Screens.click(customerId, R.id.btn_next);
        // An unknown ID brings up an error dialog that repeats the ID typed.
        assertTrue(CmsScreens.dialogWith("Invalid customer ID").contains("AG0000000"));
        // After the refusal no next screen was started, so the same screen is reused for the valid
        // ID.
        assertFalse(Screens.hasNext(customerId));

        CmsScreens.type(customerId, R.id.et_customer_id, "AG1000234");
        Screens.click(customerId, R.id.btn_next);
        AdaniDetailsScreen details = (AdaniDetailsScreen) Screens.next(customerId);
        assertTrue(Screens.text(details).contains("Meena Shah"));
        // The bill amount is filled in from the server's reply to the lookup.
        assertEquals("742.50", ((android.widget.TextView) details.findViewById(R.id.et_amount)).getText().toString());
        CmsScreens.type(details, R.id.et_name, "Meena Shah");
        CmsScreens.type(details, R.id.et_num, "9833300001");
        Screens.click(details, R.id.btn_pay);
        // The payment is confirmed in the dialog before the OTP screen opens.
        CmsScreens.clickInDialog(R.id.btn_yes);

        AdaniOtpScreen otp = (AdaniOtpScreen) Screens.next(details);
        // The OTP screen shows the depositor's mobile typed on the details screen.
        assertTrue(Screens.text(otp).contains("9833300001"));
        // lastOtp returns the most recent OTP the server issued for agent01, so it must be read
        // after the step that sent it.
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        Intent result = finish(success, R.id.btn_print_receipt);
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        // The MESSAGE text is also the failure message, so a failed check shows what the screen
        // reported.
        assertTrue(result.getStringExtra("MESSAGE"), result.getStringExtra("MESSAGE").contains("742.50"));
    }

    @Test
    public void midlandCustomerPaysUpToTheDemandAfterConfirmingOnTheOtpScreen() {
        CmsMidlandScreen midland = (CmsMidlandScreen) CmsScreens.openLender(lenders(), "Midland Microfin");
        ((RadioButton) midland.findViewById(R.id.rb_customer)).setChecked(true);
        CmsScreens.type(midland, R.id.et_member_id, "LN771001");
        Screens.click(midland, R.id.iv_go);
        View customer = midland.findViewById(R.id.layout_customer_ml);
        // The customer block becomes visible only after the lookup reply arrives.
        Screens.waitFor(() -> customer.getVisibility() == View.VISIBLE);
        assertTrue(Screens.text(customer).contains("Harjit Kaur"));
        CmsScreens.type(midland, R.id.et_mobile, "9822211111");
        CmsScreens.type(midland, R.id.et_amount, "2000");
        Screens.click(midland, R.id.btn_next);
        // 2000 is more than the demand, so a dialog refuses it and shows the demand of 1850.00.
        assertTrue(CmsScreens.dialogWith("more than the demand").contains("1850.00"));

        // 1000 is within the demand and is accepted.
        CmsScreens.type(midland, R.id.et_amount, "1000");
        Screens.click(midland, R.id.btn_next);
        CmsOtpScreen otp = (CmsOtpScreen) Screens.next(midland);
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        // The collection is confirmed in a dialog after the OTP is entered.
        CmsScreens.clickInDialog(R.id.btn_yes);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));

        // Reopening the lender for the same member shows the demand left: 1850.00 minus the 1000
        // paid is 850.00.
        CmsMidlandScreen again = (CmsMidlandScreen) CmsScreens.openLender(lenders(), "Midland Microfin");
        ((RadioButton) again.findViewById(R.id.rb_customer)).setChecked(true);
        CmsScreens.type(again, R.id.et_member_id, "LN771001");
        Screens.click(again, R.id.iv_go);
        Screens.waitFor(() -> again.findViewById(R.id.layout_customer_ml).getVisibility() == View.VISIBLE);
        assertTrue(Screens.text(again).contains("850.00"));
    }

    @Test
    public void agentFlagLenderCollectsFromItsConfirmedEmployee() {
        CmsSatyaScreen satya = (CmsSatyaScreen) CmsScreens.openLender(lenders(), "Satya MicroCapital");
        CmsScreens.type(satya, R.id.et_employee_id, "SM3001");
        Screens.click(satya, R.id.iv_go);
        // The employee block appears only after the lookup, and it shows the name the server
        // returned.
        Screens.waitFor(() -> satya.findViewById(R.id.layout_employee).getVisibility() == View.VISIBLE);
        assertEquals("Ramesh Yadav", ((android.widget.TextView) satya.findViewById(R.id.tv_employee_name)).getText().toString());
        ((RadioButton) satya.findViewById(R.id.rb_yes)).setChecked(true);
        CmsScreens.type(satya, R.id.et_amount, "4200");
        Screens.click(satya, R.id.btn_next);

        CmsOtpScreen otp = (CmsOtpScreen) Screens.next(satya);
        // The mobile shown on the OTP screen was never typed by the test, so it comes from the
        // server's record for the employee.
        assertTrue(Screens.text(otp).contains("9844400001"));
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));
    }

    @Test
    public void iciciDepositionFromTheScannedSlipIsConfirmedOnce() {
        // The slip is JSON whose notes add up to its total: 5×500 plus 2×100 is 2700.
        String slip = "{\"DepositSlipNumber\":\"DS-5521\",\"CustCode\":\"RTL-88\",\"StopID\":\"ST1\",\"HierarchyCode\":\"H1\","
                + "\"TotalAmount\":2700,\"Denominations_500\":5,\"Denominations_100\":2}";
        CmsIciciPostScreen post = (CmsIciciPostScreen) CmsScreens.openLender(lenders(), "ICICI BC Cash Deposition");
        scan(post, slip);
        CmsIciciTestScreen result = (CmsIciciTestScreen) Screens.next(post);
        assertTrue(Screens.text(result).contains("2700"));
        // The result screen itself carries the collection result and is finished with btn_ok.
        Intent done = finish(result, R.id.btn_ok);
        assertTrue(done.getBooleanExtra("TRANS_STATUS", false));
        // The transaction ID must start with the EVX prefix.
        assertTrue(done.getStringExtra("TXN_ID").startsWith("EVX"));

        // Scanning the same slip again is refused, and the dialog names the slip number.
        CmsIciciPostScreen again = (CmsIciciPostScreen) CmsScreens.openLender(lenders(), "ICICI BC Cash Deposition");
        scan(again, slip);
        assertTrue(CmsScreens.dialogWith("already deposited").contains("DS-5521"));
    }

    @Test
    public void scannedSlipIsCollectedOnceTheAgentHasCountedTheNotes() {
        // The notes add up to the total: 2×500 plus 2×200 plus 1×50 is 1450.
        String slip = "{\"Bank\":\"ICICI\",\"DepositSlipNumber\":\"PS-3301\",\"CustCode\":\"CUST-41\",\"StopID\":\"ST9\","
                + "\"TotalAmount\":1450,\"Denominations_500\":2,\"Denominations_200\":2,\"Denominations_50\":1}";
        CmsIciciScanScreen scanScreen = (CmsIciciScanScreen) CmsScreens.openLender(lenders(), "ICICI Bank QR Collection");
        scan(scanScreen, slip);
        CmsIciciAgentScreen agent = (CmsIciciAgentScreen) Screens.next(scanScreen);
        CmsScreens.type(agent, R.id.et_mobile, "9811122233");
        ((android.widget.CheckBox) agent.findViewById(R.id.cb_total)).setChecked(true);
        Screens.click(agent, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(agent);
        // The success screen shows the slip total with two decimals.
        assertTrue(Screens.text(success).contains("1450.00"));
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));

        // The same slip scanned again is refused as already scanned.
        CmsIciciScanScreen again = (CmsIciciScanScreen) CmsScreens.openLender(lenders(), "ICICI Bank QR Collection");
        scan(again, slip);
        assertTrue(CmsScreens.dialogWith("already scanned").contains("PS-3301"));
    }

    @Test
    public void tataPickUpCodeIsCollectedWithTheCustomersOtp() {
        CmsTataCapitalScanScreen scanScreen = (CmsTataCapitalScanScreen) CmsScreens.openLender(lenders(), "Tata Capital");
        // The pick-up code is scanned with the default scan button.
        scan(scanScreen, "TC1108-0001");
        CmsTataCapitalScreen notes = (CmsTataCapitalScreen) Screens.next(scanScreen);
        // The screen that follows the scan shows the customer for that code.
        assertTrue(Screens.text(notes).contains("Rohan Mehta"));
        CmsScreens.type(notes, R.id.et_mobile, "9812345678");
        ((android.widget.CheckBox) notes.findViewById(R.id.cb_total)).setChecked(true);
        Screens.click(notes, R.id.btn_collect);
        CmsTataOtpScreen otp = (CmsTataOtpScreen) Screens.next(notes);
        assertTrue(Screens.text(otp).contains("9812345678"));
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(Screens.text(success).contains("successful"));
        Intent result = finish(success, R.id.btn_print_receipt);
        // String.valueOf turns a missing TXN_ID into "null", so the check fails instead of
        // throwing.
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false) && String.valueOf(result.getStringExtra("TXN_ID")).startsWith("EVX"));
    }

    @Test
    public void tataAgentBatchIsCollectedByItsCountedNotesOnce() {
        CMSTataCapitalSelectionScreen selection = (CMSTataCapitalSelectionScreen) CmsScreens.openLender(lenders(), "Tata Capital Agent Collection");
        // The batch ID is typed rather than scanned.
        CmsScreens.type(selection, R.id.et_batch_id, "TCB2001");
        Screens.click(selection, R.id.btn_next_agent);
        CmsTataDenominationsScreen notes = (CmsTataDenominationsScreen) Screens.next(selection);
        // The amount due is shown with a thousands separator; the notes typed next, 3×500 plus
        // 3×100, make the same 1800.
        assertTrue(Screens.text(notes).contains("1,800.00"));
        CmsScreens.type(notes, R.id.et_fivehundred, "3");
        CmsScreens.type(notes, R.id.et_hundred, "3");
        // Sending the OTP from the notes screen leads to the OTP screen, which shows a mobile the
        // test never typed.
        Screens.click(notes, R.id.btn_send_otp);
        CmsTataOtpScreen otp = (CmsTataOtpScreen) Screens.next(notes);
        assertTrue(Screens.text(otp).contains("9855500011"));
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));

        CMSTataCapitalSelectionScreen again = (CMSTataCapitalSelectionScreen) CmsScreens.openLender(lenders(), "Tata Capital Agent Collection");
        CmsScreens.type(again, R.id.et_batch_id, "TCB2001");
        Screens.click(again, R.id.btn_next_agent);
        // After the batch is collected it has nothing due, and the dialog names the batch.
        assertTrue(CmsScreens.dialogWith("Nothing is due").contains("TCB2001"));
    }

    @Test
    public void eurekaForbesSheetsArePaidWithTheAgentsCountedNotes() {
        CmsEurekaForbesAgentScreen agent = (CmsEurekaForbesAgentScreen) CmsScreens.openLender(lenders(), "Eureka Forbes");
        CmsScreens.type(agent, R.id.et_employee_id, "EF4001");
        Screens.click(agent, R.id.iv_go);
        android.widget.TextView name = agent.findViewById(R.id.tv_employee_name);
        // The name is filled in only after the lookup reply arrives, so the test waits for the
        // text itself.
        Screens.waitFor(() -> "Sunil Pillai".contentEquals(name.getText()));
        Screens.click(agent, R.id.btn_next);
        EurekaForbesMerchantDetailsScreen sheets = (EurekaForbesMerchantDetailsScreen) Screens.next(agent);
        // Two sheets are entered, each with its own sheet number, amount, code and customer code.
        CmsScreens.type(sheets, R.id.jos_no_et, "S100201");
        CmsScreens.type(sheets, R.id.amount_et, "1200");
        CmsScreens.type(sheets, R.id.BA_Code_et, "BA01");
        CmsScreens.type(sheets, R.id.Customer_Code, "EFC0000101");
        CmsScreens.type(sheets, R.id.jos_no_et2, "S100202");
        CmsScreens.type(sheets, R.id.amount_et2, "500");
        CmsScreens.type(sheets, R.id.BA_Code_et2, "BA01");
        CmsScreens.type(sheets, R.id.Customer_Code2, "EFC0000102");
        Screens.click(sheets, R.id.btn_next);
        EurekaForbesDenominationScreen notes = (EurekaForbesDenominationScreen) Screens.next(sheets);
        // The total is the sum of the two sheet amounts, 1200 plus 500 is 1700, with no decimals.
        assertEquals("1700", ((android.widget.TextView) notes.findViewById(R.id.total_amount_tv)).getText().toString());
        // 3×500 plus 2×100 is 1700, so the counted notes match the total.
        CmsScreens.type(notes, R.id.et_fivehundred, "3");
        CmsScreens.type(notes, R.id.et_hundred, "2");
        Screens.click(notes, R.id.btn_proceed_denomination);
        EurekaForbesOTPScreen otp = (EurekaForbesOTPScreen) Screens.next(notes);
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_proceed);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));
    }

    @Test
    public void svatantraGroupsCustomersAndAnAgentsTokenArePaidWithTheirOtps() {
        CmsSvatantraNewScreen group = (CmsSvatantraNewScreen) CmsScreens.openLender(lenders(), "Svatantra Microfin");
        ((RadioButton) group.findViewById(R.id.rb_customer)).setChecked(true);
        CmsScreens.type(group, R.id.et_grp_id, "GRP410A");
        CmsScreens.type(group, R.id.et_sfo, "SFO77");
        Screens.click(group, R.id.btn_go);
        android.widget.TextView groupName = group.findViewById(R.id.tv_grp_name);
        // The group name appears only after the lookup reply arrives.
        Screens.waitFor(() -> "Indore branch".contentEquals(groupName.getText()));
        ((RadioButton) group.findViewById(R.id.rb_grp_yes)).setChecked(true);
        Screens.click(group, R.id.btn_next);
        CmsSvatantraCustNewScreen customers = (CmsSvatantraCustNewScreen) Screens.next(group);
        // The group's customers are listed on the next screen.
        assertTrue(CmsScreens.rows(customers.findViewById(R.id.lv_customers)).contains("Rekha Bai"));
        // The amount is filled in from the group's dues.
        assertEquals("1450.00", ((android.widget.TextView) customers.findViewById(R.id.et_amount)).getText().toString());
        CmsScreens.type(customers, R.id.et_mobile, "9870000101");
        Screens.click(customers, R.id.btn_collect);
        collectWithOtp((CmsOtpScreen) Screens.next(customers));

        CmsSvatantraNewScreen token = (CmsSvatantraNewScreen) CmsScreens.openLender(lenders(), "Svatantra Microfin");
        ((RadioButton) token.findViewById(R.id.rb_agent)).setChecked(true);
        CmsScreens.type(token, R.id.et_token_id, "TKN410-0001");
        Screens.click(token, R.id.iv_go_agent);
        android.widget.TextView tokenAmount = token.findViewById(R.id.tv_amt_agent);
        // The token amount is shown with a thousands separator and is waited for as exact text.
        Screens.waitFor(() -> "2,600".contentEquals(tokenAmount.getText()));
        ((RadioButton) token.findViewById(R.id.rb_amt_yes)).setChecked(true);
        CmsScreens.type(token, R.id.et_mobile, "9870000201");
        Screens.click(token, R.id.btn_next_agent);
        collectWithOtp((CmsOtpScreen) Screens.next(token));
    }

    @Test
    public void samastaCentresClientsAndACustomersTokenArePaidWithTheirOtps() {
        CmsSamastaBranchScreen branch = (CmsSamastaBranchScreen) CmsScreens.openLender(lenders(), "Samasta Microfinance");
        ((RadioButton) branch.findViewById(R.id.rb_customer)).setChecked(true);
        ((RadioButton) branch.findViewById(R.id.rb_center)).setChecked(true);
        CmsScreens.type(branch, R.id.et_branch_id, "BR12");
        CmsScreens.type(branch, R.id.et_center_number, "CT305");
        Screens.click(branch, R.id.btn_next);
        CmsSamastaCenterScreen centre = (CmsSamastaCenterScreen) Screens.next(branch);
        // The centre screen lists the centre's clients.
        android.widget.ListView clients = centre.findViewById(R.id.lv_centers);
        assertTrue(CmsScreens.rows(clients).contains("Shobha Naik"));
        // Each getView call with a null convertView builds a fresh row, and its checkbox is ticked
        // on that row.
        for (int i = 0; i < clients.getAdapter().getCount(); i++) {
            ((android.widget.CheckBox) clients.getAdapter().getView(i, null, clients).findViewById(R.id.cb_center)).setChecked(true);
        }
        // The save button is hidden until the amount editor is opened.
        assertFalse(centre.findViewById(R.id.btn_save).isShown());
        // Editing the second client opens a popup that shows that client's ID, loan label and
        // amount due.
        clients.getAdapter().getView(1, null, clients).findViewById(R.id.iv_edit).performClick();
        assertTrue(Screens.text(centre.findViewById(R.id.layout_amount_popup_samasta_center)).contains("SC326002\nLS-A1\n700\n"));
        // 500 is typed as the amount paid, less than the 700 shown in the popup.
        CmsScreens.type(centre, R.id.et_paid_amount, "500");
        Screens.click(centre, R.id.btn_save);
        // Saving closes the popup, which hides the save button again.
        assertFalse(centre.findViewById(R.id.btn_save).isShown());
        // The total to collect is recomputed as 1400.00 after the edit.
        assertEquals("1400.00", ((android.widget.TextView) centre.findViewById(R.id.et_amt)).getText().toString());
        CmsScreens.type(centre, R.id.et_mobile, "9812300101");
        Screens.click(centre, R.id.btn_collect);
        collectWithOtp((CmsOtpScreen) Screens.next(centre));

        CmsSamastaBranchScreen token = (CmsSamastaBranchScreen) CmsScreens.openLender(lenders(), "Samasta Microfinance");
        ((RadioButton) token.findViewById(R.id.rb_customer)).setChecked(true);
        ((RadioButton) token.findViewById(R.id.rb_token)).setChecked(true);
        CmsScreens.type(token, R.id.et_token_id, "TK326-0001");
        Screens.click(token, R.id.iv_go_token);
        // The token's amount is waited for anywhere in the screen's text.
        Screens.waitFor(() -> Screens.text(token).contains("1500"));
        CmsScreens.type(token, R.id.et_mobile_customer, "9812300103");
        Screens.click(token, R.id.btn_next);
        collectWithOtp((CmsOtpScreen) Screens.next(token));
    }

    @Test
    public void bajajAgencysCashAndACustomersOverdueArePaidWithTheirOtps() {
        // The agency lookup is shared with the decimal-point test.
        CmsBajajAgentScreen agency = bajajAgencyShown();
        assertTrue(Screens.text(agency).contains("Sai Collections"));
        ((RadioButton) agency.findViewById(R.id.rb_yes)).setChecked(true);
        CmsScreens.type(agency, R.id.et_amount, "5200");
        CmsScreens.type(agency, R.id.et_mobile, "9833344001");
        Screens.click(agency, R.id.btn_next);
        collectWithOtp((CmsOtpScreen) Screens.next(agency));

        CmsBajajAgentScreen loan = (CmsBajajAgentScreen) CmsScreens.openLender(lenders(), "Bajaj Finance");
        // The customer choice is visible on the reopened screen.
        assertTrue(loan.findViewById(R.id.rb_customer).isShown());
        Screens.click(loan, R.id.rb_customer);
        // In customer mode the agency ID field takes the loan number.
        CmsScreens.type(loan, R.id.et_agency_id, "BJL4420001");
        Screens.click(loan, R.id.proceed);
        // The customer name is filled in only after the lookup reply arrives.
        Screens.waitFor(() -> "Anil Sharma".contentEquals(((android.widget.TextView) loan.findViewById(R.id.tv_cust_name)).getText()));
        ((RadioButton) loan.findViewById(R.id.rb_cust_yes)).setChecked(true);
        // The total overdue is filled in from the lookup.
        assertEquals("2150.00", ((android.widget.TextView) loan.findViewById(R.id.tv_total_overdue)).getText().toString());
        CmsScreens.type(loan, R.id.et_mobile, "9833344101");
        Screens.click(loan, R.id.btn_next);
        collectWithOtp((CmsOtpScreen) Screens.next(loan));

        // The same loan looked up again has nothing overdue, after the collection above.
        CmsBajajAgentScreen again = (CmsBajajAgentScreen) CmsScreens.openLender(lenders(), "Bajaj Finance");
        Screens.click(again, R.id.rb_customer);
        CmsScreens.type(again, R.id.et_agency_id, "BJL4420001");
        Screens.click(again, R.id.proceed);
        CmsScreens.dialogWith("Nothing is overdue");
    }

    @Test
    public void bajajAmountOfALoneDecimalPointIsRefusedOnTheScreen() {
        CmsBajajAgentScreen agency = bajajAgencyShown();
        ((RadioButton) agency.findViewById(R.id.rb_yes)).setChecked(true);
        // A lone decimal point is typed as the amount.
        CmsScreens.type(agency, R.id.et_amount, ".");
        CmsScreens.type(agency, R.id.et_mobile, "9833344001");
        Screens.click(agency, R.id.btn_next);
        // The screen refuses the amount in a dialog.
        CmsScreens.dialogWith("Please enter a valid amount");
        // No next screen was started, so the refusal happened on the screen before any OTP step.
        assertFalse(Screens.hasNext(agency));
    }

    /** Types the OTP that went out last and collects; the success screen reports the collection done. */
    /** Opens Bajaj Finance as the agent and waits until agency BJA1001 is shown. */
    private CmsBajajAgentScreen bajajAgencyShown() {
        // Agent mode is chosen before the agency ID is typed, and the helper returns only once the
        // agency block is visible.
        CmsBajajAgentScreen agency = (CmsBajajAgentScreen) CmsScreens.openLender(lenders(), "Bajaj Finance");
        Screens.click(agency, R.id.rb_agent);
        CmsScreens.type(agency, R.id.et_agency_id, "BJA1001");
        Screens.click(agency, R.id.iv_go);
        Screens.waitFor(() -> agency.findViewById(R.id.layout_agent).getVisibility() == View.VISIBLE);
        return agency;
    }

    /**
     * Each OTP flow in this class ends this way: the success screen must follow the OTP screen and
     * finish with TRANS_STATUS true.
     */
    private void collectWithOtp(CmsOtpScreen otp) {
        CmsScreens.type(otp, R.id.et_otp, server.lastOtp("agent01"));
        Screens.click(otp, R.id.btn_collect);
        CmsSuccessScreen success = (CmsSuccessScreen) Screens.next(otp);
        assertTrue(finish(success, R.id.btn_print_receipt).getBooleanExtra("TRANS_STATUS", false));
    }

    @Test
    public void cashDropIsTakenByItsQrCodeOnce() {
        // This lender opens a QR screen that uses btn_scan, not the default scan button.
        CmsScanQrScreen drop = (CmsScanQrScreen) CmsScreens.openLender(lenders(), "Sample Housing Finance");
        scan(drop, R.id.btn_scan, "DRP1400-0001");
        // A confirm dialog shows the drop's amount with a thousands separator before anything is
        // collected.
        assertTrue(CmsScreens.dialogWith("2,200").length() > 0);
        CmsScreens.clickInDialog(R.id.btn_yes);
        // The details block appears on the same screen after the confirmation.
        Screens.waitFor(() -> drop.findViewById(R.id.layout_details).getVisibility() == View.VISIBLE);
        assertTrue(Screens.text(drop).contains("SUCCESS"));
        // The QR screen itself is finished with btn_ok; there is no separate success screen.
        Intent done = finish(drop, R.id.btn_ok);
        assertTrue(done.getBooleanExtra("TRANS_STATUS", false));
        assertTrue(done.getStringExtra("TXN_ID").startsWith("EVX"));

        CmsScanQrScreen again = (CmsScanQrScreen) CmsScreens.openLender(lenders(), "Sample Housing Finance");
        scan(again, R.id.btn_scan, "DRP1400-0001");
        CmsScreens.clickInDialog(R.id.btn_yes);
        Screens.waitFor(() -> again.findViewById(R.id.layout_details).getVisibility() == View.VISIBLE);
        // A second scan of the same code reaches the details block again, but reports the drop as
        // already collected.
        assertTrue(Screens.text(again).contains("already collected"));
    }

    /**
     * Uses btn_scan_qr, the scan button of every screen here except the cash-drop screen.
     */
    private static void scan(Activity screen, String code) {
        scan(screen, R.id.btn_scan_qr, code);
    }

    /** Runs the QR scanner that the screen opens and hands it the code. */
    private static void scan(Activity screen, int scanButton, String code) {
        Screens.click(screen, scanButton);
        // The scanner launch is taken from the list of activities started for a result.
        ShadowActivity.IntentForResult scanner = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The same launch is also removed from the started-activities queue, so the next started
        // activity read afterwards is the screen that follows the scan, not the scanner.
        Shadows.shadowOf(screen).getNextStartedActivity();
        // The code is returned in the SCAN_RESULT extra with RESULT_OK, as a scanner would return
        // it.
        Shadows.shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        // Idling lets the screen handle the scan result and start whatever follows.
        Screens.idle();
    }
}
