/*
 * Collects a one-time password on a PIN pad and sends it to the bank API for one of five flows,
 * chosen by boolean intent extras: registration, login, dashboard beneficiary verification,
 * beneficiary deletion or refund. onCreate reads the flags, binds the views, asks for an OTP and
 * starts a 60-second resend lock. When a PIN is completed, the PIN listener sends the matching
 * verify, delete or refund request. Successful API replies come back through onApiListener, which
 * routes them by request tag to one handler per call. The handlers parse the JSON and either show
 * a message or show a dialog that sets an activity result and finishes. Every flow except
 * registration reads the stored generate-OTP reply when a PIN is completed, so that reply has to
 * arrive first.
 */
package com.obvoria.yesbank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBBeneficiaryData;
import com.obvoria.gson.resp.YBGenerateOTPResp;
import com.obvoria.gson.resp.YBRegisterCustInfo;
import com.obvoria.gson.resp.YBVerifyOTPResp;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockListener;
import com.obvoria.passcodeview.PinLockView;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that runs the OTP step shared by the bank flows; the caller learns the outcome through
 * the activity result.
 */
public class OTPVerifyActivity extends BaseActivity {

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;

    /**
     * Flow selectors read from the intent. The if/else chains test them in a fixed order, so when
     * several are true the first branch that matches wins.
     */
    public boolean isFromRegistration, isFromLogin, isFromDashboard, isForRefund, isForDeleteBene;
    public String mobileNo = "";
    public AlertMessages alertMessages;
    public APIManager apiManager;
    public final int okResponseCode = 200, serverErrorCode = 500, timeoutCode = 700;
    public Toolbar toolbar;
    /**
     * Read from the intent only in the registration flow; it supplies the BENE_ID and
     * RESPONSE_CODE sent with the registration verify request.
     */
    public YBRegisterCustInfo registerCustInfo;
    /**
     * Read from the intent in onCreate for the dashboard flow and in APICallGenerateOTP for the
     * delete flow; its BENE_ID goes into the verify or delete request.
     */
    public YBBeneficiaryData beneficiaryData;
    /**
     * Filled by getYBGenerateOTPResponseHandle when the reply envelope matches
     * Constant.RESPONSE_CODE; the login, dashboard, delete and refund requests take RESPONSE_CODE
     * from its first Response element.
     */
    public YBGenerateOTPResp generateOtpResp;

    @BindView(R.id.tvOTPTimerMsg)
    TextView tvOTPTimerMsg;
    @BindView(R.id.tvResendOTP)
    TextView tvResendOTP;
    @BindView(R.id.ivHeaderLogo)
    ImageView ivHeaderLogo;
    @BindView(R.id.tvHeaderAppName)
    TextView tvHeaderAppName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_verify_otp);
        alertMessages = new AlertMessages(this);
        try {
            ButterKnife.bind(this);
            // getStringExtra returns null when the extra is absent, so the empty default is
            // replaced in every case.
            mobileNo = getIntent().getStringExtra("mobileNo");
            isFromRegistration = getIntent().getBooleanExtra("isFromRegi", false);
            isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
            isForDeleteBene = getIntent().getBooleanExtra("isForDeleteBene", false);
            isFromDashboard = getIntent().getBooleanExtra("isFromDashboard", false);
            isForRefund = getIntent().getBooleanExtra("isForRefund", false);

            Debug.e("call", "OTP Activity--------------------");
            Debug.e("call", "mobileNo:" + mobileNo);
            Debug.e("call", "isFromRegi:" + isFromRegistration);
            Debug.e("call", "isFromLogin:" + isFromLogin);
            Debug.e("call", "isForDeleteBene:" + isForDeleteBene);
            Debug.e("call", "isFromDashboard:" + isFromDashboard);
            Debug.e("call", "isForRefund:" + isForRefund);
            Debug.e("call", "OTP Activity--------------------");

            // The registration flow sets RESULT_OK at once, so the caller receives RESULT_OK even
            // if the user backs out without verifying.
            if (isFromRegistration) {
                registerCustInfo = (YBRegisterCustInfo) getIntent().getSerializableExtra("ybRegisterCustInfo");
                setResult(RESULT_OK);
            } else if (isFromDashboard) {
                beneficiaryData = (YBBeneficiaryData) getIntent().getSerializableExtra("ybBeneficiaryData");
            }

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // The request is sent before the timer starts. For registration, APICallGenerateOTP
            // has no branch, so no OTP is requested here.
            APICallGenerateOTP();
            startResendOTPTimer();


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Chooses the OTP purpose sent with the request from the flags: login and dashboard send
     * BENVERIFICATION, deletion sends BENDELETE and refund sends CUSTREFUND. Registration matches
     * no branch and sends nothing.
     */
    private void APICallGenerateOTP() {
        try {
            if (isFromLogin || isFromDashboard) {
                apiManager.getYBGenerateOTP(Constant.GET_YB_GENERATE_OTP, Constant.YB_TOKEN, "BENVERIFICATION", mobileNo);
            } else if (isForDeleteBene) {
                // The beneficiary is loaded here for deletion, because onCreate loads it only for
                // the dashboard flow, and the delete request in onComplete needs its BENE_ID.
                beneficiaryData = (YBBeneficiaryData) getIntent().getSerializableExtra("ybBeneficiaryData");
                apiManager.getYBGenerateOTP(Constant.GET_YB_GENERATE_OTP, Constant.YB_TOKEN, "BENDELETE", mobileNo);
            } else if (isForRefund) {
                apiManager.getYBGenerateOTP(Constant.GET_YB_GENERATE_OTP, Constant.YB_TOKEN, "CUSTREFUND", mobileNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sets up the toolbar title and the up arrow.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.dmt_verify_otp));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow calls onBackPressed, so leaving through the toolbar keeps whatever result
        // has already been set, as the system back button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        try {
            // The autofill framework exists only from API 26 (Android O), so the call is limited
            // to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The indicator dots follow the PIN length, and mPinLockListener receives the finished
            // PIN that starts each request.
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);

            ivHeaderLogo.setImageResource(R.drawable.poojatravels);
            tvHeaderAppName.setText("");

            ivHeaderLogo.setVisibility(View.VISIBLE);
            tvHeaderAppName.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Dialog shown after a verify reply with RESP_CODE 200. It cannot be dismissed without
     * pressing Ok. In the registration, login and dashboard flows, Ok finishes with RESULT_OK; in
     * any other flow the dialog only closes and the screen stays open.
     */
    private void showCustomMessageForVerifyOTP(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (isFromRegistration || isFromLogin || isFromDashboard) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Used when OTP generation fails. Ok finishes with RESULT_FIRST_USER, so the caller can tell
     * this case apart from RESULT_OK and from a cancel.
     */
    private void showCustomMessage_SetRESULTFIRSTUSER(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                setResult(RESULT_FIRST_USER);
                                finish();
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Used after a successful delete or refund. Ok always finishes with RESULT_OK.
     */
    private void showCustomMessage_SetRESULTOK(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                setResult(RESULT_OK);
                                finish();
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Greys out and disables the resend link for 60 seconds, updating the countdown text once a
     * second, then turns the link back to the accent colour and enables it again.
     */
    private void startResendOTPTimer() {

        try {
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);
            // The value is in milliseconds despite its name: 60000 ms gives a 60-second lock with
            // 1000 ms ticks.
            long timerSec = 60000;
            CountDownTimer countDownTimer = new CountDownTimer(timerSec, 1000) {
                @Override
                public void onTick(long l) {
                    // Shows only the seconds within the current minute: total seconds minus whole
                    // minutes times 60. For example, l = 45300 gives 45 − 0 = 45, and l = 75000
                    // would give 75 − 60 = 15.
                    tvOTPTimerMsg.setText(getString(R.string.yb_otp_not_receive_msg1) + String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))) + getString(R.string.yb_otp_not_receive_msg2));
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
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Restarts the lock first and then asks for a new OTP. Because APICallGenerateOTP skips
     * registration, the registration flow sends its own request with purpose BENVERIFICATION.
     */
    @OnClick(R.id.tvResendOTP)
    public void OnClickResendOTP() {
        try {
            startResendOTPTimer();
            APICallGenerateOTP();

            if (isFromRegistration) {
                apiManager.getYBGenerateOTP(Constant.GET_YB_GENERATE_OTP, Constant.YB_TOKEN, "BENVERIFICATION", mobileNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Holds the last PIN submitted, so completing the same PIN again (ignoring case) sends
     * nothing. It is cleared whenever the entry changes, so the same PIN can be re-entered.
     */
    private String lastEnteredPin = "";
    /**
     * Turns a completed PIN into exactly one request for the current flow. lastEnteredPin is set
     * before the request is built, so if building fails the same PIN is not sent again until the
     * entry changes.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(final String pin) {
            try {
                if (!lastEnteredPin.equalsIgnoreCase(pin)) {
                    lastEnteredPin = pin;

                    // Registration sends a request only when the customer info and a non-empty
                    // mobile number are present; otherwise the PIN is ignored. Its BENE_ID and
                    // RESPONSE_CODE come from the intent, not from a generate reply.
                    if (isFromRegistration && registerCustInfo != null && mobileNo.length() > 0) {
                        Debug.e("call", "isFromRegi");
                        apiManager.getYBVerifyOTP(Constant.GET_YB_VERIFY_OTP, Constant.YB_TOKEN, "CUSTVERIFICATION", mobileNo, registerCustInfo.BENE_ID, registerCustInfo.RESPONSE_CODE, pin);
                    } else if (isFromLogin) {
                        Debug.e("call", "isFromLogin");
                        // BENE_ID from the generate reply is used only when Utils.isNotEmpty
                        // accepts it; otherwise an empty string is sent.
                        final String beneId = Utils.isNotEmpty(generateOtpResp.Response.get(0).ybGenerateOTPInfo.BENE_ID) ? generateOtpResp.Response.get(0).ybGenerateOTPInfo.BENE_ID : "";
                        final String responseCode = generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESPONSE_CODE;
                        apiManager.getYBVerifyOTP(Constant.GET_YB_VERIFY_OTP, Constant.YB_TOKEN, "CUSTVERIFICATION", mobileNo, beneId, responseCode, pin);

                    } else if (isFromDashboard) {
                        // The dashboard flow takes the beneficiary from the intent, the response
                        // code from the generate reply, and the purpose BENVERIFICATION.
                        final String beneId = beneficiaryData.BENE_ID;
                        final String responseCode = generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESPONSE_CODE;
                        apiManager.getYBVerifyOTP(Constant.GET_YB_VERIFY_OTP, Constant.YB_TOKEN, "BENVERIFICATION", mobileNo, beneId, responseCode, pin);

                    } else if (isForDeleteBene) {
                        final String beneId = beneficiaryData.BENE_ID;
                        final String responseCode = generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESPONSE_CODE;
                        // Deletion sends the OTP with the delete request itself;
                        // getYBDeleteBeneDetailsResponseHandle handles the reply.
                        apiManager.getYBDeleteBeneficiaryDetails(Constant.GET_YB_DELETE_BENE_DETAILS, Constant.YB_TOKEN, mobileNo, beneId, responseCode, pin);
                    } else if (isForRefund) {
                        // The refund transaction id is read from the intent each time a PIN is
                        // completed.
                        final String clientTransactionID = getIntent().getStringExtra("clientTransactionID");
                        final String responseCode = generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESPONSE_CODE;
                        apiManager.getYBRefund(Constant.GET_YB_REFUND, Constant.YB_TOKEN, mobileNo, clientTransactionID, responseCode, pin);
                    }
                }


            } catch (Exception e) {
                // Any failure while building the request, such as a generate reply that has not
                // arrived yet, is shown as an error message.
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        @Override
        public void onEmpty() {
            // Clearing the stored PIN lets the same PIN be sent again after the pad has been
            // emptied.
            lastEnteredPin = "";
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // Any edit also clears it, so a retyped PIN counts as a new submission.
            lastEnteredPin = "";
        }
    };

    /**
     * Only successful calls are handled. onApiFinish and onApiFailure do nothing, so a failed call
     * leaves the screen as it is.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int tag, int response_code, String response) {

        }

        @Override
        public void onApiSuccess(int tag, int response_code, String response) {

            // Each tag is the constant passed as the first argument of the matching APIManager
            // call, which pairs each reply with its handler.
            if (tag == Constant.GET_YB_VERIFY_OTP) {
                getYBVerifyOTPResponseHandle(response);
            } else if (tag == Constant.GET_YB_GENERATE_OTP) {
                getYBGenerateOTPResponseHandle(response);
            } else if (tag == Constant.GET_YB_DELETE_BENE_DETAILS) {
                getYBDeleteBeneDetailsResponseHandle(response);
            } else if (tag == Constant.GET_YB_REFUND) {
                getYBRefundResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int tag, int response_code, String response) {


        }
    };

    /**
     * Reads the envelope's Response array. For each element whose ResponseCode matches
     * Constant.RESPONSE_CODE, it parses the whole reply with Gson and checks ybVerifyOTPInfo from
     * element 0. RESP_CODE 200 finishes with RESULT_OK; any other code shows RESP_MSG and resets
     * the PIN pad so a new OTP can be typed. An element whose code does not match shows its
     * ResponseMessage.
     */
    private void getYBDeleteBeneDetailsResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB DeleteBene resp:", "-" + response.toString());

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        YBVerifyOTPResp resp = new Gson().fromJson(response, YBVerifyOTPResp.class);
                        if (resp != null && resp.Response.get(0).ybVerifyOTPInfo != null) {
                            if (resp.Response.get(0).ybVerifyOTPInfo.RESP_CODE == 200) {
                                showCustomMessage_SetRESULTOK("" + resp.Response.get(0).ybVerifyOTPInfo.RESP_MSG);

                            } else {
                                alertMessages.showCustomMessage("" + resp.Response.get(0).ybVerifyOTPInfo.RESP_MSG);
                                mPinLockView.resetPinLockView();
                            }
                        }
                    } else {
                        String responseMessage = jsonObject.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Stores the parsed reply in generateOtpResp whenever the envelope code matches, before
     * RESP_CODE is checked. RESP_CODE 200 shows a message and leaves the screen open for PIN
     * entry. Any other RESP_CODE, or a non-matching envelope code, shows the dialog that finishes
     * with RESULT_FIRST_USER.
     */
    private void getYBGenerateOTPResponseHandle(String response) {

        try {
            Debug.e("onSuccess YB Generate OTP resp:", "-" + response.toString());
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String responseMessage = "";
                    if (jsonObject.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        generateOtpResp = new Gson().fromJson(response, YBGenerateOTPResp.class);
                        if (generateOtpResp != null && generateOtpResp.Response.get(0).ybGenerateOTPInfo != null) {
                            if (generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESP_CODE == 200) {
                                alertMessages.showCustomMessage("" + generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESP_MSG);

                            } else {
                                responseMessage = "" + generateOtpResp.Response.get(0).ybGenerateOTPInfo.RESP_MSG;
                                showCustomMessage_SetRESULTFIRSTUSER(responseMessage);
                            }
                        }
                    } else {
                        responseMessage = "" + jsonObject.getString("ResponseMessage");
                        showCustomMessage_SetRESULTFIRSTUSER(responseMessage);

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Uses only the envelope fields. A matching ResponseCode shows "code: message" and finishes
     * with RESULT_OK. Any other code shows the message and resets the PIN pad for another try.
     */
    private void getYBRefundResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB Refund resp:", "-" + response.toString());

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String responseCode = jsonObject.getString("ResponseCode");
                    String responseMessage = jsonObject.getString("ResponseMessage");

                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        showCustomMessage_SetRESULTOK(responseCode + ": " + responseMessage);
                    } else {
                        alertMessages.showCustomMessage("" + responseMessage);
                        mPinLockView.resetPinLockView();
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A matching envelope with RESP_CODE 200 opens the dialog whose Ok finishes the registration,
     * login and dashboard flows. Any other RESP_CODE shows RESP_MSG and resets the pad. A
     * non-matching envelope shows its ResponseMessage and leaves the entered PIN in place.
     */
    private void getYBVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB VerifyOTP resp:", "-" + response.toString());

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        YBVerifyOTPResp resp = new Gson().fromJson(response, YBVerifyOTPResp.class);
                        if (resp != null && resp.Response.get(0).ybVerifyOTPInfo != null) {
                            if (resp.Response.get(0).ybVerifyOTPInfo.RESP_CODE == 200) {
                                showCustomMessageForVerifyOTP("" + resp.Response.get(0).ybVerifyOTPInfo.RESP_MSG);

                            } else {
                                // The registration result is set to RESULT_OK again here, so a
                                // caller still receives RESULT_OK after a failed verification.
                                if (isFromRegistration) {
                                    setResult(RESULT_OK);
                                }
                                alertMessages.showCustomMessage("" + resp.Response.get(0).ybVerifyOTPInfo.RESP_MSG);
                                mPinLockView.resetPinLockView();
                            }
                        }
                    } else {
                        String responseMessage = jsonObject.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
