/*
 * Runs Yes Bank AEPS balance enquiry and two-factor cash withdrawal. It overrides the request
 * hooks of AEPSEldeVexDashboardActivity and passes Constant.AEPS_TOKEN with each call. onApiReply
 * adds a GET_AEPS_2FA_STATUS branch to the reply routing, and twoFAScreen marks the 2FA screen as
 * Yes Bank. The history menu opens AEPSTransHistoryActivity, and the mini statement item is
 * hidden.
 */
package com.obvoria.aeps;

import android.content.Intent;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPay2FAActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexDashboardActivity;
import com.obvoria.utils.Constant;

/**
 * Yes Bank AEPS: the same balance enquiry / cash withdrawal screen as the ICICI one, sent to the
 * Yes Bank AEPS host with the token in Constant.AEPS_TOKEN, after the agent's check of the day on
 * that host. It has no mini statement.
 */
public class AEPSDashboardActivity extends AEPSEldeVexDashboardActivity {

    @Override
    protected void onApiReply(int requestCode, String response) {
        // Replies with any request code not listed here are ignored.
        if (requestCode == Constant.GET_AEPS_BANK_LIST) {
            bankListResponseHandle(response);
        } else if (requestCode == Constant.GET_AEPS_BAL_ENQUIRY || requestCode == Constant.GET_AEPS_TWO_FA_WITHDRAWAL) {
            transactionResponseHandle(response);
        } else if (requestCode == Constant.GET_AEPS_2FA_STATUS) {
            twoFAStatusResponseHandle(response);
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.aeps_tbar_aeps);
    }

    @Override
    protected void requestBankList() {
        apiManager.getAEPSBankList(Constant.GET_AEPS_BANK_LIST, Constant.AEPS_TOKEN);
    }

    @Override
    protected void requestTransaction(double latitude, double longitude) {
        // isWithdrawal, inherited from the parent screen, reads the withdrawal radio button.
        if (isWithdrawal()) {
            apiManager.getAEPSTwoFAWithdrawal(Constant.GET_AEPS_TWO_FA_WITHDRAWAL, Constant.AEPS_TOKEN, aadharNumber,
                    mobileNumber, amount, bankName, bankCode, pidData, latitude, longitude);
        } else {
            apiManager.getAEPSBalanceEnquiry(Constant.GET_AEPS_BAL_ENQUIRY, Constant.AEPS_TOKEN, aadharNumber,
                    mobileNumber, bankName, bankCode, pidData, latitude, longitude);
        }
    }

    @Override
    protected void requestTwoFAStatus() {
        apiManager.getAEPS2FAStatus(Constant.GET_AEPS_2FA_STATUS, Constant.AEPS_TOKEN);
    }

    @Override
    protected Intent twoFAScreen() {
        // Adds the YES_BANK_AEPS flag to the intent built by the base class; putExtra returns that
        // same intent.
        return super.twoFAScreen().putExtra(AadharPay2FAActivity.YES_BANK_AEPS, true);
    }

    @Override
    protected Class<?> getTransHistoryActivity() {
        return AEPSTransHistoryActivity.class;
    }

    @Override
    protected boolean hasMiniStatement() {
        // Makes the inherited onCreateOptionsMenu hide the mini statement item.
        return false;
    }
}
