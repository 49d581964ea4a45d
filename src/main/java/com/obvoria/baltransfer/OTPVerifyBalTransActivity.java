/*
 * Collects a six-digit OTP for a balance transfer and submits it with the transfer details passed
 * in by the launching intent. onCreate reads the intent extras and wires APIManager to
 * onApiListener. It then starts a 60-second countdown that keeps the resend link disabled. A
 * completed PIN goes from mPinLockListener to apiManager.otpWithBalTransfer, and results come back
 * through onApiListener, which routes them by apiType to the transfer or resend handler. lastPin
 * is shared by the PIN listener and the failure callback so that a repeated PIN is not submitted
 * twice. A successful transfer followed by the dialog's positive button finishes the activity with
 * RESULT_OK.
 */
package com.obvoria.baltransfer;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo;
import com.obvoria.baltransfer.gson.resp.BalTransferResp;
import com.obvoria.baltransfer.gson.resp.ResendOTPResp;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockListener;
import com.obvoria.passcodeview.PinLockView;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OTPVerifyBalTransActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.ivHeaderLogo)
    AppCompatImageView ivHeaderLogo;

    @BindView(R.id.tvHeaderAppName)
    AppCompatTextView tvHeaderAppName;

    @BindView(R.id.tvOTPTimerMsg)
    AppCompatTextView tvOTPTimerMsg;

    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;

    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;

    public AlertMessages alertMessages;

    public APIManager apiManager;

    /**
     * Read from the "listSelectTransDashData" extra and passed unchanged to the transfer request.
     */
    public ArrayList<BalTransDashboardTransHistoryInfo> selectedTransactions;

    /**
     * paymt mode, total Amount
     */
    public String paymentMode;
    /**
     * Replaced in onCreate by the intent extra and sent with both the transfer request and the
     * resend request.
     */
    public String otpTransactionId = "";
    public String totalAmount = "0";
    /**
     * Starts empty, so the first complete six-digit PIN can never match it and is always
     * submitted.
     */
    public String lastPin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bal_trans_verify_otp);

        alertMessages = new AlertMessages(this);

        // If binding or reading the extras throws, the remaining setup steps are skipped and only
        // an error message is shown.
        try {
            ButterKnife.bind(this);

            otpTransactionId = getIntent().getStringExtra("otpTransactionId");
            paymentMode = getIntent().getStringExtra("paymtMode");
            totalAmount = getIntent().getStringExtra("totAmount");
            selectedTransactions = (ArrayList<BalTransDashboardTransHistoryInfo>) getIntent().getSerializableExtra("listSelectTransDashData");

            Debug.e("call", "OTP Bal Trans Activity---Size:" + selectedTransactions.size());

            apiManager = new APIManager(this);
            // The listener is registered before any request is made, so every response from this
            // APIManager reaches onApiListener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Started on open, so the resend link stays disabled for the first 60 seconds.
            startResendOTPTimer();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bal_trans_verify_otp));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //back Button
                onBackPressed();
            }
        });
    }

    /**
     * init all views, set View Values
     */
    private void initView() {
        try {
            // The autofill framework exists only from Android O (API 26), so the call is limited
            // to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The entry view and its indicator dots are both set to six so they agree, and the
            // listener attached here receives the entered PIN through onComplete.
            mPinLockView.setPinLength(6);//PIN_LENGTH=6
            mIndicatorDots.setPinLength(6);
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);

            // The header shows the logo image and hides the app-name text.
            ivHeaderLogo.setImageResource(R.drawable.poojatravels);
            tvHeaderAppName.setText("");
            ivHeaderLogo.setVisibility(View.VISIBLE);
            tvHeaderAppName.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /*************************** All click methods with  "ButterKnife" Binding ***************************/

    @OnClick(R.id.tvResendOTP)
    public void OnClickResendOTP() {
        try {
            // The timer is restarted before the request is sent, so the link is disabled at once
            // and another resend is blocked for 60 seconds.
            startResendOTPTimer();
            APICallGenerateOTP();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // For Timer is running or finished
    private void startResendOTPTimer() {
        try {
            // The link is grey and disabled while counting down, and onFinish restores the accent
            // colour and enables it again.
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);
            new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows only the seconds part of the remaining time: total seconds minus whole
                    // minutes × 60. For example, 45,300 ms gives 45 − 0 = 45 and 59,990 ms gives
                    // 59 − 0 = 59.
                    tvOTPTimerMsg.setText(getString(R.string.bal_trans_otp_not_receive_msg1) + String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + getString(R.string.bal_trans_otp_not_receive_msg2));
                }

                public void onFinish() {
                    tvResendOTP.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvResendOTP.setEnabled(true);
                    tvOTPTimerMsg.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            try {
                // A PIN equal to the last one submitted is ignored. A failed transfer call clears
                // lastPin, so the same digits can be sent again.
                if (!lastPin.equalsIgnoreCase(pin)) {
                    lastPin = pin;

                    // Sends the amount, payment mode, OTP transaction id, selected transactions
                    // and PIN. The result returns through onApiListener tagged OTP_WITH_BAL_TRANS.
                    apiManager.otpWithBalTransfer(Constant.OTP_WITH_BAL_TRANS, totalAmount, paymentMode, otpTransactionId, selectedTransactions, pin);

                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        // No action is taken when the entry is cleared or while digits are being typed; only a
        // complete PIN triggers a request.
        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    /**
     * Call GenerateResendOTP api
     */
    private void APICallGenerateOTP() {
        try {
            // The response returns through onApiListener tagged RESEND_OTP_BAL_TRANS and is
            // handled by resendOTPResponseHandle.
            apiManager.resendOTPForBalTransfer(Constant.RESEND_OTP_BAL_TRANS, otpTransactionId);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Successful calls are routed by apiType. A failed transfer call clears the last PIN and the
     * PIN entry so the same code can be sent again. Finish callbacks do nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int apiType, int responseCode, String responseMessage) {
            // A failed resend request gets no handling here; only a failed transfer resets the PIN
            // state.
            if (apiType == Constant.OTP_WITH_BAL_TRANS) {
                lastPin = "";
                mPinLockView.resetPinLockView();
            }
        }

        @Override
        public void onApiSuccess(int apiType, int responseCode, String responseMessage) {
            if (apiType == Constant.OTP_WITH_BAL_TRANS) {
                forwardBalTransferResponse(OTPVerifyBalTransActivity.this, responseMessage);
            } else if (apiType == Constant.RESEND_OTP_BAL_TRANS) {
                forwardResendOtpResponse(OTPVerifyBalTransActivity.this, responseMessage);
            }
        }

        @Override
        public void onApiFinish(int apiType, int responseCode, String responseMessage) {

        }
    };

    // Passes the balance transfer response to its handler
    public static void forwardBalTransferResponse(OTPVerifyBalTransActivity activity, String resposne) {
        // Static forwarders let the anonymous listener reach the private handlers through an
        // explicit activity reference.
        activity.balTransferResponseHandle(resposne);
    }

    private void balTransferResponseHandle(String resposne) {
        try {
            Debug.e("onSuccess Bal Trans resp:", "-" + resposne.toString());

            // Gson maps the JSON onto BalTransferResp, and only the first element of Response is
            // examined.
            BalTransferResp transferResp = new Gson().fromJson(resposne, BalTransferResp.class);
            if (transferResp != null && transferResp.Response != null && transferResp.Response.size() > 0) {
                // A code equal to Constant.RESPONSE_CODE (compared ignoring case) counts as
                // success and opens the success dialog. Any other code shows the server message
                // and clears the entered digits.
                if (transferResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(transferResp.Response.get(0).ResponseMessage, successDialogListener);
                } else {
                    alertMessages.showCustomMessage("" + transferResp.Response.get(0).ResponseMessage);
                    mPinLockView.resetPinLockView();
                }
            }

            // The analytics event is recorded for success and failure alike, with payment mode,
            // amount and the server message.
            Utils.saveGoogleAnalyticsData(OTPVerifyBalTransActivity.this, "BalanceTransfer",
                    paymentMode, totalAmount, transferResp.Response.get(0).ResponseMessage);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button sets RESULT_OK and closes the screen, which lets the
            // launching activity know the transfer went through.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    // For Resend OTP response handling
    public static void forwardResendOtpResponse(OTPVerifyBalTransActivity activity, String response) {
        activity.resendOTPResponseHandle(response);
    }

    private void resendOTPResponseHandle(String responseMessage) {

        try {
            Debug.e("onSuccess Resend OTP resp:", "-" + responseMessage);
            ResendOTPResp resendOTPResp = new Gson().fromJson(responseMessage, ResendOTPResp.class);

            if (resendOTPResp != null && resendOTPResp.Response != null && resendOTPResp.Response.size() > 0) {
                // On success the server message is shown and the entered digits are cleared for
                // the new code. A non-success code shows nothing.
                if (resendOTPResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage(resendOTPResp.Response.get(0).ResponseMessage);
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static flag Constant.DMT_OTP_SMALL_DOTS to false whenever this screen is
        // destroyed.
        Constant.DMT_OTP_SMALL_DOTS = false;
    }
}
