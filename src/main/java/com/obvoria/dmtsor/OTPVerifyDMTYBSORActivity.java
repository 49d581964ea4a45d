/*
 * Collects a six-digit OTP on a PIN pad and submits it for one of two purposes set by intent
 * flags: confirming a new beneficiary or confirming a refund. On the refund path the screen
 * requests the OTP itself when it opens and shows a resend link with a 60-second countdown.
 * Finishing the PIN submits it through APIManager. The listener routes replies by request code to
 * handlers that parse them with Gson. A successful verification shows a dialog whose positive
 * button returns RESULT_OK; leaving with back returns RESULT_FIRST_USER.
 */
package com.obvoria.dmtsor;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockListener;
import com.obvoria.passcodeview.PinLockView;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.concurrent.TimeUnit;

public class OTPVerifyDMTYBSORActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;
    @BindView(R.id.tvOTPTimerMsg)
    AppCompatTextView tvOTPTimerMsg;
    @BindView(R.id.llResendContainer)
    LinearLayout llResendContainer;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Both flags are read once in onCreate from "isFromRefund" and "isAddBeneOTP", and default to
     * false.
     */
    public boolean isFromRefund, isAddBeneficiaryOtp;
    /**
     * Filled only on the refund path. getStringExtra yields null for a missing key, which replaces
     * the "" default.
     */
    public String clientTransId = "", receiptId = "", senderMobileNumber = "";
    public String beneTitle = "", beneName = "", accountNumber = "", ifscCode = "";
    public String savedOtp = "";
    // Last PIN submitted, to avoid sending the same OTP twice
    public String lastPin = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that the catch can report errors raised anywhere in
        // setup.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_verify_otp);
            ButterKnife.bind(this);
            isFromRefund = getIntent().getBooleanExtra("isFromRefund", false);
            isAddBeneficiaryOtp = getIntent().getBooleanExtra("isAddBeneOTP", false);
            // The beneficiary details are read only when that flag is set. Otherwise they stay "",
            // and only the beneficiary submit would use them.
            if (isAddBeneficiaryOtp) {
                beneTitle = getIntent().getStringExtra("beneTitle");
                beneName = getIntent().getStringExtra("beneName");
                accountNumber = getIntent().getStringExtra("accNo");
                ifscCode = getIntent().getStringExtra("IFSCCode");
            }
            if (isFromRefund) {
                clientTransId = getIntent().getStringExtra("clientTransId");
                receiptId = getIntent().getStringExtra("receiptId");
                senderMobileNumber = getIntent().getStringExtra("senderMobileNumber");
            }
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            // The OTP request is sent after the listener is set, so its reply reaches
            // getDMTSendOTPRefundResponseHandle. The countdown starts at the same time, which
            // keeps resend disabled for 60 seconds.
            if (isFromRefund) {
                APICallGenerateOTP();
                startResendOTPTimer();
            }
            // The resend row appears only on the refund path, because generating the OTP is
            // guarded by isFromRefund.
            llResendContainer.setVisibility(isFromRefund ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int requestCode, int status, String message) {

        }

        // Routes by request code. A code not listed here, including an unknown one, is ignored.
        @Override
        public void onApiSuccess(int requestCode, int status, String message) {
            if (requestCode == Constant.GET_DMT_YB_SOR_ADD_BENE_VERIFY_OTP) {
                onAddBeneVerifyOtpResponse(OTPVerifyDMTYBSORActivity.this, message);
            } else if (requestCode == Constant.GET_DMT_YB_SOR_SEND_OTP_REFUND) {
                onSendRefundOtpResponse(OTPVerifyDMTYBSORActivity.this, message);
            } else if (requestCode == Constant.GET_DMT_YB_SOR_VERIFY_OTP_REFUND) {
                onRefundVerifyOtpResponse(OTPVerifyDMTYBSORActivity.this, message);

            }

        }

        @Override
        public void onApiFailure(int requestCode, int status, String message) {
            // After a failed verify request lastPin is cleared, so entering the same six digits
            // again submits again. A failed send-OTP request leaves lastPin unchanged.
            if (requestCode == Constant.GET_DMT_YB_SOR_ADD_BENE_VERIFY_OTP || requestCode == Constant.GET_DMT_YB_SOR_VERIFY_OTP_REFUND) {
                lastPin = "";
            }
        }
    };

    /**
     * Guarded by isFromRefund, so on the beneficiary path neither onCreate nor the resend click
     * sends a request.
     */
    private void APICallGenerateOTP() {
        try {
            if (isFromRefund) {
                apiManager.getDMTYBSORGenerateRefundOTP(Constant.GET_DMT_YB_SOR_SEND_OTP_REFUND, senderMobileNumber, clientTransId, receiptId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The three static methods only pass the reply to the matching instance handler of the given
     * activity.
     */
    public static void onAddBeneVerifyOtpResponse(OTPVerifyDMTYBSORActivity activity, String response) {
        activity.getDMTAddBeneVerifyOTPResponseHandle(response);
    }

    public static void onSendRefundOtpResponse(OTPVerifyDMTYBSORActivity activity, String response) {
        activity.getDMTSendOTPRefundResponseHandle(response);
    }

    public static void onRefundVerifyOtpResponse(OTPVerifyDMTYBSORActivity activity, String response) {
        activity.getDMTRefundOTPVerifyResponseHandle(response);
    }

    private void getDMTAddBeneVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR Add Bene VerifyOTP resp:", "-" + response.toString());
            DMTYBSORCommonResp dmtBeneOtpVerifyResp = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (dmtBeneOtpVerifyResp != null) {
                // On success, a dialog is shown whose positive button closes the screen with
                // RESULT_OK. On failure, the message is shown and the PIN pad is reset for a new
                // entry.
                if (dmtBeneOtpVerifyResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(dmtBeneOtpVerifyResp.ResponseMessage, successDialogListener);
                } else {
                    alertMessages.showCustomMessage("" + dmtBeneOtpVerifyResp.ResponseMessage);
                    // Clearing the PIN also resets lastPin, so the same OTP can be sent again.
                    lastPin = "";
                    mPinLockView.resetPinLockView();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getDMTRefundOTPVerifyResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR Refund verify otp resp:", "-" + response.toString());
            DMTYBSORCommonResp dmtBeneOtpVerifyResp = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (dmtBeneOtpVerifyResp != null) {
                // Handled the same way as the beneficiary reply. Success finishes through the same
                // dialog listener, and failure clears lastPin and the PIN pad.
                if (dmtBeneOtpVerifyResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(dmtBeneOtpVerifyResp.ResponseMessage, successDialogListener);
                } else {
                    alertMessages.showCustomMessage("" + dmtBeneOtpVerifyResp.ResponseMessage);
                    lastPin = "";
                    mPinLockView.resetPinLockView();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button sets a result and finishes. Any other button does nothing
            // here, so the screen stays open.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    private void getDMTSendOTPRefundResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR send OTP Refund resp:", "-" + response);

            DMTYBSORCommonResp dmtYBSORCommonResp = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (dmtYBSORCommonResp != null) {
                // Only a failure is shown, with its message trimmed. A successful send is silent
                // because the countdown is already running.
                if (!dmtYBSORCommonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + dmtYBSORCommonResp.ResponseMessage.trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.dmt_verify_otp));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // The pad and the dots must use the same length. onComplete fires once the sixth digit
            // is entered, and attaching the dots lets the pad fill them.
            mPinLockView.setPinLength(6);
            mIndicatorDots.setPinLength(6);
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            try {
                // Skips submission when the PIN equals lastPin, so completing 123456 twice without
                // a reset sends it once. lastPin is updated before the call, so a repeated
                // onComplete while a request is running is also blocked.
                if (!lastPin.equalsIgnoreCase(pin)) {
                    lastPin = pin;
                    // The beneficiary flag is checked first, so if both flags are set the
                    // beneficiary submit is used. If neither is set, nothing is sent, although
                    // lastPin is still recorded.
                    if (isAddBeneficiaryOtp) {
                        // The sender's number comes from the shared field set by the login screen,
                        // not from an extra.
                        apiManager.getDMTYBSORAddBeneficiarySubmitOTP(Constant.GET_DMT_YB_SOR_ADD_BENE_VERIFY_OTP, beneTitle, beneName, Constant.DMT_YB_SOR_LOGIN_MOBILE_NO, accountNumber, ifscCode, pin);

                    } else if (isFromRefund) {
                        apiManager.getDMTYBSORRefundVerifyOTP(Constant.GET_DMT_YB_SOR_VERIFY_OTP_REFUND, senderMobileNumber, clientTransId, receiptId, pin);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }

        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    private void startResendOTPTimer() {
        try {
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);
            // Counts 60000 ms in steps of 1000 ms, and calls onFinish when the time runs out.
            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows the seconds within the current minute: the total seconds minus the
                    // whole minutes converted to seconds. For example, 45000 ms gives 45 − 0 = 45,
                    // and 5400 ms gives 5.
                    tvOTPTimerMsg.setText(getString(R.string.yb_otp_not_receive_msg1) + String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + getString(R.string.yb_otp_not_receive_msg2));
                }

                public void onFinish() {
                    // At zero the link switches to the accent color and is enabled again, and the
                    // countdown text is hidden.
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

    @Override
    public void onBackPressed() {
        // The result is set before super so that the caller sees RESULT_FIRST_USER for a back
        // exit, which is distinct from RESULT_OK after success.
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @OnClick({R.id.tvResendOTP})
    public void OnClickResendOTP() {
        try {
            // Restarts the countdown, which disables the link again for 60 seconds, and then
            // requests a new OTP.
            startResendOTPTimer();
            APICallGenerateOTP();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag on every destroy, including one caused by a configuration
        // change.
        Constant.DMT_OTP_SMALL_DOTS = false;
    }
}
