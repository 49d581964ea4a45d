/*
 * Runs a six-digit OTP entry screen for a refund. In onCreate, when the intent's isFromRefund
 * extra is true, it reads the transaction ids and sender mobile from the extras, asks APIManager
 * to send an OTP, and starts a 60-second resend countdown. A completed PIN on the pad is sent for
 * verification. APIManager replies through onApiListener, which routes each reply by request code
 * to a handler that parses the JSON into DMTNSDLCommonResp. A verified OTP finishes with RESULT_OK
 * once the success dialog is confirmed, while backing out returns RESULT_FIRST_USER.
 */
package com.obvoria.dmtnsdl;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.obvoria.dmtnsdl.resp.DMTNSDLCommonResp;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockListener;
import com.obvoria.passcodeview.PinLockView;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.concurrent.TimeUnit;

public class OTPVerifyDMTNSDLActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;

    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;
    @BindView(R.id.tvOTPTimerMsg)
    AppCompatTextView tvOTPTimerMsg;
    @BindView(R.id.llResendContainer)
    LinearLayout llResendContainer;
    /**
     * Set from intent extras in onCreate only when isFromRefund is true; getStringExtra gives null
     * for an absent extra, so they may then be null rather than empty.
     */
    public String clientTransId = "", bankTransactionId = "", senderMobileNumber = "", pendingRef = "";
    /**
     * Holds the last PIN submitted, shared between the pad listener and onApiFailure, which clears
     * it.
     */
    public String currentPin = "";
    public boolean isFromRefund;
    public APIManager apiManager;
    public AlertMessages alertMessages;

    public OTPVerifyDMTNSDLActivity() {

    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }

        @Override
        public void onComplete(String pin) {
            try {
                // Ignore a repeated submission of the same PIN
                if (!currentPin.equalsIgnoreCase(pin)) {
                    currentPin = pin;

                    // On a non-refund screen a completed PIN is recorded in currentPin but no
                    // request is sent.
                    if (isFromRefund) {

                        // Sent with GET_DMT_NSDL_VERIFY_OTP_REFUND, the code onApiSuccess routes
                        // to the verify handler.
                        apiManager.getDMTNSDLRefundVerifyOTP(Constant.GET_DMT_NSDL_VERIFY_OTP_REFUND,
                                senderMobileNumber, clientTransId, bankTransactionId, pin);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

    };
    /**
     * Sends nothing unless isFromRefund is true; the reply comes back through onApiSuccess under
     * GET_DMT_NSDL_SEND_OTP_REFUND.
     */
    private void APICallGenerateOTP() {
        try {
            if (isFromRefund) {
                apiManager.getDMTNSDLGenerateRefundOTP(Constant.GET_DMT_NSDL_SEND_OTP_REFUND, senderMobileNumber,
                        clientTransId, bankTransactionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
    private void getDMTSendOTPRefundResponseHandle(String resp){
        try {
            Debug.e("onSuccess DMT NSDL send OTP Refund resp:", "-" + resp);
            DMTNSDLCommonResp commonResp = new Gson().fromJson(resp, DMTNSDLCommonResp.class);
            if (commonResp != null) {
                // Only a non-matching code produces a message; a matching one is silent. A null
                // ResponseCode or ResponseMessage throws NullPointerException, which the catch
                // reports as an error.
                if (!commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage.trim() + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Finish callbacks are ignored; a failed verify clears the pad for a retry. APIManager itself
     * shows the message of a failed send or verify.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int requestCode, int status_code, String response) {
        }

        @Override
        public void onApiSuccess(int requestCode, int status_code, String response) {
            // Dispatches on the request code passed when the call was made; any other code is
            // ignored.
            if(requestCode == Constant.GET_DMT_NSDL_SEND_OTP_REFUND){
                getDMTSendOTPRefundResponseHandle(response);
            }else if(requestCode == Constant.GET_DMT_NSDL_VERIFY_OTP_REFUND){
                getDMTRefundOTPVerifyResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int status_code, String response) {
            if (requestCode == Constant.GET_DMT_NSDL_VERIFY_OTP_REFUND) {
                // Clearing currentPin lets the user submit the same digits again after a failed
                // request.
                currentPin = "";
                mPinLockView.resetPinLockView();
            }
        }
    };

    private void getDMTRefundOTPVerifyResponseHandle(String resp){
        try {
            Debug.e("onSuccess DMT NSDL Refund verify otp resp:", "-" + resp.toString());
            DMTNSDLCommonResp nsdlCommonResp = new Gson().fromJson(resp, DMTNSDLCommonResp.class);
            if (nsdlCommonResp != null) {
                // On a match, the success dialog's OK button ends the screen through
                // finishOnOkListener. Any other code shows the message and empties the pad for a
                // new entry.
                if (nsdlCommonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(nsdlCommonResp.ResponseMessage, finishOnOkListener);
                } else {
                    alertMessages.showCustomMessage(nsdlCommonResp.ResponseMessage + "");
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public DialogInterface.OnClickListener finishOnOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the OK button ends the screen; other buttons leave it open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can still report a failure during setup.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_nsdl_verify_otp);
            // Binding has to follow setContentView so the ids resolve to the inflated views.
            ButterKnife.bind(this);

            Intent intent = getIntent();
            isFromRefund = intent.getBooleanExtra("isFromRefund", false);

            if (isFromRefund) {
                clientTransId = getIntent().getStringExtra("clientTransId");
                bankTransactionId = getIntent().getStringExtra("bankTransactionID");
                senderMobileNumber = getIntent().getStringExtra("senderMobileNumber");
            }
            apiManager = new APIManager(this);
            // The listener is attached before APICallGenerateOTP so the send-OTP reply reaches
            // onApiListener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            if (isFromRefund) {
                APICallGenerateOTP();
                startResendOTPTimer();
            }

            // The resend row is shown only for a refund, the only case that requests an OTP.
            llResendContainer.setVisibility(isFromRefund ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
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

            // The pad and the indicator dots are given the same length of six.
            mPinLockView.setPinLength(6);
            mIndicatorDots.setPinLength(6);
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Greys out and disables the resend link, then ticks once a second for 60 seconds; onFinish
     * restores the accent colour and re-enables the link. Each call starts a new timer.
     */
    private void startResendOTPTimer() {
        try {
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);

            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows only the seconds within the current minute. For example, 45000 ms
                    // gives 45 − 0 = 45, while exactly 60000 ms would give 60 − 60 = 0.
                    tvOTPTimerMsg.setText(getString(R.string.yb_otp_not_receive_msg1) +
                            String.format(" %d ",
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                            ) + getString(R.string.yb_otp_not_receive_msg2));
                }

                @Override
                public void onFinish() {
                    tvResendOTP.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvResendOTP.setEnabled(true);
                    tvOTPTimerMsg.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.tvResendOTP)
    public void OnClickResendOTP() {
        try {
            // The countdown restarts before the new request, so the link is disabled at once and a
            // second tap is blocked.
            startResendOTPTimer();
            APICallGenerateOTP();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen, so a back-out,
        // including the toolbar's up arrow, is told apart from the RESULT_OK of a verified OTP.
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets a static flag in Constant, which outlives this activity, once the screen is
        // destroyed.
        Constant.DMT_OTP_SMALL_DOTS = false;
    }
}
