/*
 * Verifies a six-digit OTP for one of several beneficiary or refund flows, chosen by boolean
 * intent extras. onCreate reads the flags and ids, wires the APIManager listener and the pin view,
 * and for some flows requests an OTP and starts a 60-second resend countdown. When six digits are
 * entered, mPinLockListener sends a verify request whose endpoint code depends on the first
 * matching flag, and onApiListener routes the reply by that code to a handler that parses it with
 * Gson. A successful verify shows a dialog whose OK press returns RESULT_OK and finishes the
 * screen. A rejected one shows the message and clears the pin for another try.
 */
package com.obvoria.dmtyb;

import android.app.Activity;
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
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockListener;
import com.obvoria.passcodeview.PinLockView;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * The flow flags and ids are set in onCreate and then only read, so every request and handler
 * works against the same flow for the life of the screen.
 */
public class OTPVerifyDMTYBActivity extends BaseActivity {

    public AlertMessages alertMessages;

    /**
     * Filled by ButterKnife.bind in onCreate. These are null before that call and again after the
     * binding's unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;

    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;

    @BindView(R.id.llResendContainer)
    LinearLayout llResendContainer;

    @BindView(R.id.tvOTPTimerMsg)
    AppCompatTextView tvOTPTimerMsg;

    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;

    /**
     * Each flag defaults to false when its extra is absent. The verify dispatch checks them in the
     * order add (either kind), delete, active, refund, so when several are true the earliest one
     * wins. With none set, a completed pin sends nothing.
     */
    public boolean isDeleteBeneOtp, isActiveBeneOtp, isAddBeneOtp, isFromDbAddBene, isFromRefund;

    /**
     * These start empty, but getStringExtra yields null for a missing key, so a missing id reaches
     * the API call as null. enteredOtp holds the last pin sent and is shared by both listeners.
     */
    public String clientTransId = "", receiptId = "", receiverId = "", enteredOtp = "";
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(OTPVerifyDMTYBActivity.this);
        try {
            setContentView(R.layout.activity_dmt_yb_verify_otp_v2);
            ButterKnife.bind(OTPVerifyDMTYBActivity.this);

            isFromRefund = getIntent().getBooleanExtra("isFromRefund", false);
            isDeleteBeneOtp = getIntent().getBooleanExtra("isDeleteBeneOTP", false);
            isAddBeneOtp = getIntent().getBooleanExtra("isAddBeneOTP", false);
            isFromDbAddBene = getIntent().getBooleanExtra("isFromDBAddBene", false);
            isActiveBeneOtp = getIntent().getBooleanExtra("isActiveBeneOTP", false);

            // Refund flows carry a transaction id and a receipt id and leave receiverId empty.
            // Every other flow carries only receiverId.
            if (isFromRefund) {
                clientTransId = getIntent().getStringExtra("clientTransId");
                receiptId = getIntent().getStringExtra("receiptId");
            } else {
                receiverId = getIntent().getStringExtra("receiverId");
            }

            Debug.e("call", "OTP DMT YB Activity--------------------");
            Debug.e("call", "receiverId:" + receiverId);
            Debug.e("call", "isDeleteBeneOTP:" + isDeleteBeneOtp);
            Debug.e("call", "isAddBeneOTP:" + isAddBeneOtp);
            Debug.e("call", "isFromDBAddBene:" + isFromDbAddBene);
            Debug.e("call", "isActiveBeneOTP:" + isActiveBeneOtp);

            // The listener is attached before any request, so the reply to the OTP request at
            // APICallGenerateOTP below reaches onApiListener.
            apiManager = new APIManager(OTPVerifyDMTYBActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // The plain add flow only starts the countdown and sends no request on open. The
            // DB-add and refund flows also request an OTP right away.
            if (isAddBeneOtp || isFromDbAddBene || isFromRefund) {
                if (isFromDbAddBene || isFromRefund) {
                    APICallGenerateOTP();
                }
                startResendOTPTimer();
            }
            // Delete and active flows get no resend row. Every other flow shows it.
            llResendContainer.setVisibility(isDeleteBeneOtp || isActiveBeneOtp ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets a static flag that lives in Constant, so the next screen does not inherit it.
        Constant.DMT_OTP_SMALL_DOTS = false;
    }

    @Override
    public void onBackPressed() {
        // 1 equals Activity.RESULT_FIRST_USER, so the caller can tell a back exit apart from
        // RESULT_OK (verified) and RESULT_CANCELED.
        setResult(1);
        super.onBackPressed();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.dmt_verify_otp));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow goes through onBackPressed, so it also returns result 1.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // For Disable AutoFill option in pin lock View
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(OTPVerifyDMTYBActivity.this);
            }

            // Both lengths must match. onComplete fires after the sixth digit, and the dots show
            // six slots.
            mPinLockView.setPinLength(6);
            mIndicatorDots.setPinLength(6);
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.tvResendOTP)
    public void OnClickResendOTP() {
        try {
            startResendOTPTimer();
            APICallGenerateOTP();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void startResendOTPTimer() {
        try {
            // The resend button is grey and disabled while the countdown runs. onFinish restores
            // the accent color and enables it.
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);
            // Runs for 60 000 ms with a tick every 1 000 ms.
            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The shown number is the seconds within the current minute. For example, at
                    // 45 500 ms, toSeconds gives 45 and toMinutes gives 0, so 45 − 0 = 45 and the
                    // text reads " 45 ".
                    tvOTPTimerMsg.setText(getString(R.string.yb_otp_not_receive_msg1) + String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + getString(R.string.yb_otp_not_receive_msg2));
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


    /**
     * Only the add flows and the refund flow have a send/resend request. For the other flows
     * this method does nothing.
     */
    private void APICallGenerateOTP() {
        try {
            // Both add flows use the same resend endpoint and identify the beneficiary by
            // receiverId.
            if (isAddBeneOtp || isFromDbAddBene) {
                apiManager.ResendOTPAddBeneDMTYB(Constant.GET_DMT_YB_ADD_BENE_RESEND_OTP,
                        Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, receiverId);
            } else if (isFromRefund) {
                apiManager.getDMTYBSendOTPForRefund(Constant.GET_DMT_YB_SEND_OTP_REFUND, clientTransId, receiptId, Constant.DMT_YB_LOGIN_MOBILE_NO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    //Pin LockView Listener
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            try {
                // Skips a resubmit of the same 6 digits, so a repeated completion of an identical
                // pin sends no duplicate verify request. enteredOtp is cleared once a response or
                // failure arrives, so the same OTP can be sent again after that.
                if (!enteredOtp.equalsIgnoreCase(pin)) {
                    enteredOtp = pin;
                    // Both add flows share one endpoint. Delete and active each have their own
                    // endpoint and pass the numbers 2 and 3 where add passes 1.
                    if (isAddBeneOtp || isFromDbAddBene) {
                        apiManager.getDMTYBVerifyOTP(Constant.GET_DMT_YB_ADD_BENE_VERIFY_OTP, 1,
                                receiverId, Constant.DMT_YB_LOGIN_MOBILE_NO, pin);
                    } else if (isDeleteBeneOtp) {
                        apiManager.getDMTYBVerifyOTP(Constant.GET_DMT_YB_DELETE_BENE_VERIFY_OTP, 2,
                                receiverId, Constant.DMT_YB_LOGIN_MOBILE_NO, pin);
                    } else if (isActiveBeneOtp) {
                        apiManager.getDMTYBVerifyOTP(Constant.GET_DMT_YB_ACTIVE_BENE_VERIFY_OTP, 3,
                                receiverId, Constant.DMT_YB_LOGIN_MOBILE_NO, pin);
                    } else if (isFromRefund) {
                        apiManager.getDMTYBVerifyOTPRefund(Constant.GET_DMT_YB_VERIFY_OTP_REFUND,
                                Constant.DMT_YB_LOGIN_MOBILE_NO, receiptId, clientTransId, pin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        // Partial entry is ignored. Only a full six-digit pin triggers a request.
        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    //APIManager listener
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int apiInitIdentifier, String response) {
            // Routes the response by the endpoint code passed when the call was made. Failures
            // only clear enteredOtp; APIManager itself shows their message.
            enteredOtp = "";
            if (apiCode == Constant.GET_DMT_YB_ADD_BENE_VERIFY_OTP) {
                getDMTAddBeneVerifyOTPResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_YB_DELETE_BENE_VERIFY_OTP) {
                getDMTDeleteBeneVerifyOTPResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_YB_ACTIVE_BENE_VERIFY_OTP) {
                getDMTActiveBeneVerifyOTPResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_YB_ADD_BENE_RESEND_OTP) {
                getDMTAddBeneResendOTPResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_YB_SEND_OTP_REFUND) {
                getDMTSendOTPRefundResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_YB_VERIFY_OTP_REFUND) {
                getDMTRefundResponseHandle(response);
            }
        }

        // Nothing happens on finish. All handling is in onApiSuccess and onApiFailure.
        @Override
        public void onApiFinish(int apiCode, int apiInitIdentifier, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int apiInitIdentifier, String response) {
            enteredOtp = "";
        }
    };

    /**
     * Both branches show the server message the same way, and the pin is not reset because nothing
     * was verified.
     */
    private void getDMTAddBeneResendOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB resend Add Bene OTP resp:", "-" + response);
            // A null result from Gson skips all UI. A null ResponseCode throws at the comparison,
            // and the catch shows it as an error.
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A success shows a dialog tied to finishOnOkListener, so the screen closes only after the
     * user confirms.
     */
    private void getDMTAddBeneVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB Add Bene VerifyOTP resp:", "-" + response.toString());
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, finishOnOkListener);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                    // This clears the digits so the user can enter the OTP again. Since enteredOtp
                    // was already cleared, re-entering the same digits is sent again.
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same handling as the add verify reply, for the delete endpoint.
     */
    private void getDMTDeleteBeneVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB Delete Bene VerifyOTP resp:", "-" + response.toString());
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, finishOnOkListener);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same handling as the add verify reply, for the active endpoint.
     */
    private void getDMTActiveBeneVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB  Active Bene VerifyOTP resp:", "-" + response.toString());
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, finishOnOkListener);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same handling as the add verify reply, for the refund verify endpoint.
     */
    private void getDMTRefundResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB Refund resp:", "-" + response.toString());
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, finishOnOkListener);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                    mPinLockView.resetPinLockView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Unlike the resend handler, this one trims the message. A null ResponseMessage therefore
     * throws and is shown through the catch instead of as the text "null".
     */
    private void getDMTSendOTPRefundResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB send OTP Refund resp:", "-" + response);
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage.trim());
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Only the positive button returns RESULT_OK and finishes. Any other button just leaves the
     * screen open.
     */
    public DialogInterface.OnClickListener finishOnOkListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    OTPVerifyDMTYBActivity.this.setResult(Activity.RESULT_OK);
                    OTPVerifyDMTYBActivity.this.finish();
                    break;
            }
        }
    };

}
