/*
 * Adapts AadharPayDashboardActivity to ICICI AEPS balance enquiry and withdrawal. It swaps the
 * layout and title, sends the bank list and transaction requests through the ELDEVEX APIManager
 * calls, and routes their replies to the handlers of the base class. The checked radio button
 * decides the transaction type. The options menu opens the screen given by getTransHistoryActivity
 * and, when hasMiniStatement allows, the mini statement with the loaded bank list.
 * AEPSDashboardActivity overrides these hooks to reuse the same flow for another host.
 */
package com.obvoria.aepsfingpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPayDashboardActivity;
import com.obvoria.utils.Constant;

/**
 * ICICI AEPS (Fingpay host): balance enquiry or cash withdrawal with the customer's fingerprint.
 * The form, the capture and the receipt are those of the Aadhaar Pay screen; this screen adds the
 * transaction type and links to the history and the mini statement.
 */
public class AEPSEldeVexDashboardActivity extends AadharPayDashboardActivity {

    public RadioButton rbtnBalEnquiry;
    public RadioButton rbtnWithdrawal;

    /**
     * Replies with any other request code are ignored.
     */
    @Override
    protected void onApiReply(int requestCode, String response) {
        if (requestCode == Constant.GET_AEPS_ELDEVEX_BANK_LIST) {
            bankListResponseHandle(response);
        } else if (requestCode == Constant.GET_AEPS_ELDEVEX_BAL_ENQUIRY || requestCode == Constant.GET_AEPS_ELDEVEX_WITHDRAWAL) {
            transactionResponseHandle(response);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aeps_eldevex_dashboard;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.aeps_tbar_aeps_eldevex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The radio buttons must be set during super.onCreate. Balance enquiry is the default
        // type, and setChecked fires no click listener, so OnClickRadioBtn is called directly to
        // set the amount field to match.
        super.onCreate(savedInstanceState);
        rbtnBalEnquiry.setChecked(true);
        OnClickRadioBtn(rbtnBalEnquiry);
    }

    @Override
    protected void requestBankList() {
        apiManager.getAEPSEldeVexBankList(Constant.GET_AEPS_ELDEVEX_BANK_LIST);
    }

    @Override
    protected void requestTransaction(double latitude, double longitude) {
        if (isWithdrawal()) {
            apiManager.getAEPSEldeVexWithdrawal(Constant.GET_AEPS_ELDEVEX_WITHDRAWAL, aadharNumber, mobileNumber, amount,
                    bankName, bankCode, pidData, latitude, longitude);
        } else {
            apiManager.getAEPSEldeVexBalanceEnquiry(Constant.GET_AEPS_ELDEVEX_BAL_ENQUIRY, aadharNumber, mobileNumber,
                    bankName, bankCode, pidData, latitude, longitude);
        }
    }

    @Override
    protected boolean isWithdrawal() {
        return rbtnWithdrawal.isChecked();
    }

    @Override
    protected void openTermsAndConditions() {
        startActivity(new Intent(this, AEPSEldeVexTermsConditionsActivity.class));
    }

    /**
     * AEPSDashboardActivity overrides this to open its own history screen.
     */
    protected Class<?> getTransHistoryActivity() {
        return AEPSEldeVexTransHistoryActivity.class;
    }

    protected boolean hasMiniStatement() {
        return true;
    }

    /**
     * Called by the radio clicks bound in the view binding and by onCreate. For balance enquiry
     * the amount is set to "0" and disabled; for withdrawal it is shown, cleared and enabled. The
     * balance result block is hidden in both cases.
     */
    public void OnClickRadioBtn(RadioButton radioButton) {
        boolean withdrawal = radioButton.getId() == R.id.rbtnWithdrawal;
        llAmountContainer.setVisibility(withdrawal ? View.VISIBLE : View.GONE);
        tvInEditAmount.setText(withdrawal ? "" : "0");
        tvInEditAmount.setEnabled(withdrawal);
        llBalEnquiryContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aeps_dashboard, menu);
        // hasMiniStatement decides whether the mini statement item is visible.
        menu.findItem(R.id.action_mini_statement).setVisible(hasMiniStatement());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, getTransHistoryActivity()));
            return true;
        } else if (item.getItemId() == R.id.action_mini_statement) {
            // Passes the bank list already loaded by the base class to the mini statement screen
            // as an extra.
            startActivity(new Intent(this, AEPSEldeVexMiniStatementActivity.class).putExtra("aepsBankListResp", bankListResp));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
