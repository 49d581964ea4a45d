/*
 * Runs the OTP screen for a DMT customer flow in one of three modes taken from intent extras:
 * registration, login or refund. onCreate reads the extras, binds views, sizes the PIN pad for the
 * mode, asks the server to send an OTP and starts a 60-second lock on the resend link. When the
 * PIN pad reports a full PIN, the mode picks either a verify request or a refund request, sent
 * through APIManager. Responses come back through onApiListener and the static dispatch methods to
 * one handler per request. Each handler parses the JSON "Response" array and either shows a
 * message or opens a dialog that sets a result code and finishes. The mode flags and
 * lastEnteredPin are shared across these callbacks.
 */
package com.obvoria.dmt;

import android.app.AlertDialog;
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
import com.obvoria.dmt.gson.resp.DMTCommonResp;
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
 * The caller learns the outcome from the result code: RESULT_OK after a verified OTP or a
 * completed refund, and RESULT_FIRST_USER when sending the OTP returns a nonzero status or a
 * non-matching response code.
 */
public class OTPVerifyDMTActivity extends BaseActivity {



    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;

    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;

    @BindView(R.id.tvOTPTimerMsg)
    AppCompatTextView tvOTPTimerMsg;

    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;

    @BindView(R.id.ivHeaderLogo)
    AppCompatImageView ivHeaderLogo;
    @BindView(R.id.tvHeaderAppName)
    AppCompatTextView tvHeaderAppName;


    /**
     * Created in onCreate and given onApiListener before any request is sent, so every response
     * reaches the handlers below.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * In refund mode mobileNo is replaced by Constant.DMT_LOGIN_MOBILE_NO, and clientTransId and
     * recipientId are read from the intent. In the other modes those two keep their empty
     * defaults.
     */
    public String mobileNo="",clientTransId="",recipientId="";
    /**
     * If login or registration is set together with refund, the login/registration branch wins in
     * both APICallGenerateOTP and onComplete. If no flag is set, no request is ever sent.
     */
    public boolean isFromRegi,isFromLogin,isFromRefund;
    /**
     * Holds the PIN most recently sent to the server; it starts empty, so the first completed PIN
     * is always sent.
     */
    public String lastEnteredPin="";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(OTPVerifyDMTActivity.this);

        try {
            setContentView(R.layout.activity_dmt_verify_otp_v2);
            ButterKnife.bind(this);

            // getStringExtra returns null when the extra is absent, so mobileNo can be null in
            // login or registration mode.
            mobileNo = getIntent().getStringExtra("mobileNo");
            isFromRegi = getIntent().getBooleanExtra("isFromRegi",false);
            isFromLogin = getIntent().getBooleanExtra("isFromLogin",false);
            isFromRefund = getIntent().getBooleanExtra("isFromRefund",false);
            if(isFromRefund){
                mobileNo = Constant.DMT_LOGIN_MOBILE_NO;
                clientTransId = getIntent().getStringExtra("clientTransId");
                recipientId = getIntent().getStringExtra("recipientId");
            }
            Debug.e("call","OTP Activity--------------------");
            Debug.e("call","mobileNo:"+ mobileNo);
            Debug.e("call","isFromRegi:"+ isFromRegi);
            Debug.e("call","isFromLogin:"+ isFromLogin);
            Debug.e("call","isFromRefund:"+ isFromRefund);

            // The listener must be registered before APICallGenerateOTP runs, or the generate
            // response would not be routed.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            // initView runs after the flags are read, because the PIN length it sets depends on
            // isFromRefund.
            initView();

            // The OTP is requested right away, and the resend link stays disabled until the
            // 60-second countdown ends.
            APICallGenerateOTP();
            startResendOTPTimer();
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Sends one of two requests depending on the mode. Login and registration send a generate
     * request with the mobile number; refund sends the refund OTP request with the transaction id
     * and recipient id. Resend goes through this same method.
     */
    private void APICallGenerateOTP() {
        try {
            if(isFromLogin || isFromRegi) {
                apiManager.getDMTGenerateOTP(Constant.GET_DMT_GENERATE_OTP,
                        "CUSTVERIFICATION",mobileNo);
            }
            else if(isFromRefund) {
                apiManager.getDMTSendOTPForRefund(Constant.GET_DMT_SEND_OTP_REFUND,
                        clientTransId, recipientId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Greys out and disables the resend link, shows the countdown text, then updates it once a
     * second for 60 seconds. When the countdown ends, onFinish re-enables the link.
     */
    private void startResendOTPTimer() {
        try {
            tvResendOTP.setTextColor(getResources().getColor(R.color.txt_gray3));
            tvResendOTP.setEnabled(false);
            tvOTPTimerMsg.setVisibility(View.VISIBLE);

            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows only the seconds part of the remaining time. Example: 45,300 ms gives
                    // 45 seconds minus 0 whole minutes, so " 45 " is placed between the two
                    // message strings.
                    tvOTPTimerMsg.setText(getString(R.string.yb_otp_not_receive_msg1)+
                            String.format(" %d ",
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                            )+
                            getString(R.string.yb_otp_not_receive_msg2));
                }
                // Gives the link its accent color back and hides the countdown text, so the user
                // can ask for a new OTP.
                public void onFinish() {
                    tvResendOTP.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvResendOTP.setEnabled(true);
                    tvOTPTimerMsg.setVisibility(View.GONE);
                }
            }.start();

        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * The PIN length is set in initView: 10 digits in refund mode, 3 otherwise.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            try {
                // Ignores a completion that repeats the previously sent PIN. A failed request
                // clears it, so the same PIN can then be sent again.
                if(lastEnteredPin.equalsIgnoreCase(pin))
                    return;
                lastEnteredPin = pin;

                // In login and registration the PIN is checked as the customer OTP. In refund mode
                // it is sent as the OTP of the refund request, together with the refund mobile
                // number and transaction id.
                if(isFromLogin || isFromRegi) {
                    apiManager.getDMTVerifyOTP(Constant.GET_DMT_VERIFY_OTP
                            ,"CUSTVERIFICATION",mobileNo,pin);
                }
                else if(isFromRefund) {
                    apiManager.getDMTRefund(Constant.GET_DMT_REFUND,
                            mobileNo, clientTransId, pin);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(""+e.getMessage());
            }
        }

        // Partial input and clearing are not acted on; only a completed PIN triggers a request.
        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };


    /**
     * Routes responses by request code to the handler for that request. Finish callbacks do
     * nothing here; a failed verify or refund only clears lastEnteredPin.
     */
    public APIManager.onApiListener onApiListener=new APIManager.onApiListener(){

        @Override
        public void onApiSuccess(int apiReqCode, int statuscode, String response) {
            if(apiReqCode== Constant.GET_DMT_VERIFY_OTP){
                dispatchVerifyOTPResponse(OTPVerifyDMTActivity.this,response);
            }else if(apiReqCode== Constant.GET_DMT_GENERATE_OTP){
                dispatchGenerateOTPResponse(OTPVerifyDMTActivity.this,response);
            }
            else if(apiReqCode== Constant.GET_DMT_SEND_OTP_REFUND){
                dispatchSendOTPRefundResponse(OTPVerifyDMTActivity.this,response);
            }
            else if(apiReqCode== Constant.GET_DMT_REFUND){
                dispatchRefundResponse(OTPVerifyDMTActivity.this,response);
            }
        }

        @Override
        public void onApiFailure(int apiReqCode, int statuscode, String response) {
            if (apiReqCode == Constant.GET_DMT_VERIFY_OTP || apiReqCode == Constant.GET_DMT_REFUND) {
                lastEnteredPin = "";
            }
        }

        @Override
        public void onApiFinish(int apiReqCode, int statuscode, String response) {

        }
    };
    /**
     * The four static dispatchers only forward the response string to the matching private handler
     * of the activity passed in; onApiListener always passes this activity.
     */
    public static void dispatchVerifyOTPResponse(OTPVerifyDMTActivity DMTVerifyOTPActivity, String response) {
        DMTVerifyOTPActivity.getDMTVerifyOTPResponseHandle(response);
    }

    public static void dispatchGenerateOTPResponse(OTPVerifyDMTActivity DMTVerifyOTPActivity, String response) {
        DMTVerifyOTPActivity.getDMTGenerateOTPResponseHandle(response);
    }

    public static void dispatchSendOTPRefundResponse(OTPVerifyDMTActivity DMTVerifyOTPActivity, String response) {
        DMTVerifyOTPActivity.getDMTSendOTPRefundResponseHandle(response);
    }

    public static void dispatchRefundResponse(OTPVerifyDMTActivity DMTVerifyOTPActivity, String response) {
        DMTVerifyOTPActivity.getDMTRefundResponseHandle(response);
    }

    /**
     * Parses the top-level "Response" array and compares each entry's ResponseCode with
     * Constant.RESPONSE_CODE. On a match, the whole response is read again with Gson and only the
     * first entry's dmtResponseMsg decides the outcome. On no match, the entry's ResponseMessage
     * is shown and the PIN pad is left as it is.
     */
    private void getDMTVerifyOTPResponseHandle(String response){
        try{
            Debug.e("onSuccess DMT VerifyOTP resp:","-"+response.toString());
            JSONObject jObject=new JSONObject(response);
            // getJSONArray throws a JSONException when "Response" is missing or is not an array;
            // the catch block then shows that exception's message.
            JSONArray mJsonArray1=jObject.getJSONArray("Response");

            if (mJsonArray1!=null && mJsonArray1.length()>0){
                for (int i=0;i<mJsonArray1.length();i++){
                    JSONObject object=mJsonArray1.getJSONObject(i);
                    String ResponseCode=object.getString("ResponseCode");

                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)){
                        DMTCommonResp cusIdResp = new Gson().fromJson(response, DMTCommonResp.class);

                        if(cusIdResp != null && cusIdResp.Response.get(0).dmtResponseMsg != null) {
                            // Status 0 opens the dialog that can close the screen; any other
                            // status keeps the screen open for another try.
                            if(cusIdResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                                String message = cusIdResp.Response.get(0).dmtResponseMsg.message;
                                showCustomMessageForVerifyOTP("" + message);
                            }
                            else {
                                // In registration mode RESULT_OK is set without finishing, so
                                // leaving the screen later still reports RESULT_OK unless a later
                                // call changes it.
                                if(isFromRegi)
                                    setResult(RESULT_OK);
                                String message = cusIdResp.Response.get(0).dmtResponseMsg.message;
                                alertMessages.showCustomMessage(""+message);
                                // Clears the entered digits. lastEnteredPin is not cleared here,
                                // so entering the same digits again is ignored by onComplete.
                                mPinLockView.resetPinLockView();
                            }
                        }
                    }
                    else{
                        String message=object.getString("ResponseMessage");
                        alertMessages.showCustomMessage(""+message);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * When the response code matches and the status is 0, nothing is shown and the screen waits
     * for the PIN. A nonzero status or a non-matching code opens the dialog that finishes with
     * RESULT_FIRST_USER.
     */
    private void getDMTGenerateOTPResponseHandle(String response){
        try{
            Debug.e("onSuccess DMT Generate OTP resp:","-"+response.toString());

            JSONObject jObject=new JSONObject(response);
            JSONArray mJsonArray1=jObject.getJSONArray("Response");

            if (mJsonArray1!=null && mJsonArray1.length()>0){
                for (int i=0;i<mJsonArray1.length();i++){
                    JSONObject object=mJsonArray1.getJSONObject(i);
                    String ResponseCode=object.getString("ResponseCode");

                    String message = "";
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)){
                        DMTCommonResp cusIdResp = new Gson().fromJson(response, DMTCommonResp.class);
                        if(cusIdResp != null && cusIdResp.Response.get(0).dmtResponseMsg != null) {
                            if(cusIdResp.Response.get(0).dmtResponseMsg.response_status_id != 0) {
                                message = ""+cusIdResp.Response.get(0).dmtResponseMsg.message;
                                showCustomMessage_SetRESULTFIRSTUSER(message);
                            }
                        }
                    }
                    else{
                        message=object.getString("ResponseMessage");
                        showCustomMessage_SetRESULTFIRSTUSER(message);
                    }


                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Same as the generate handler when the code matches. A non-matching code only shows a plain
     * message and keeps the screen open.
     */
    private void getDMTSendOTPRefundResponseHandle(String response){
        try{
            Debug.e("onSuccess DMT send OTP Refund resp:","-"+response.toString());

            JSONObject jObject=new JSONObject(response);
            JSONArray mJsonArray1=jObject.getJSONArray("Response");

            if (mJsonArray1!=null && mJsonArray1.length()>0){
                for (int i=0;i<mJsonArray1.length();i++){
                    JSONObject object=mJsonArray1.getJSONObject(i);
                    String ResponseCode=object.getString("ResponseCode");

                    String message = "";
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)){
                        DMTCommonResp cusIdResp = new Gson().fromJson(response, DMTCommonResp.class);
                        if(cusIdResp != null && cusIdResp.Response.get(0).dmtResponseMsg != null) {
                            if(cusIdResp.Response.get(0).dmtResponseMsg.response_status_id != 0) {
                                message = ""+cusIdResp.Response.get(0).dmtResponseMsg.message;
                                showCustomMessage_SetRESULTFIRSTUSER(message);
                            }
                        }
                    }
                    else{
                        message=object.getString("ResponseMessage");
                        alertMessages.showCustomMessage(""+message);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Status 0 opens the dialog that finishes with RESULT_OK. Any other status, or a non-matching
     * response code, shows the message and clears the PIN pad for another try.
     */
    private void getDMTRefundResponseHandle(String response){
        try{
            Debug.e("onSuccess DMT Refund resp:","-"+response.toString());

            JSONObject jObject=new JSONObject(response);
            JSONArray mJsonArray1=jObject.getJSONArray("Response");

            if (mJsonArray1!=null && mJsonArray1.length()>0){
                for (int i=0;i<mJsonArray1.length();i++){
                    JSONObject object=mJsonArray1.getJSONObject(i);
                    String ResponseCode=object.getString("ResponseCode");

                    String message = "";
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)){
                        DMTCommonResp cusIdResp = new Gson().fromJson(response, DMTCommonResp.class);
                        if(cusIdResp != null && cusIdResp.Response.get(0).dmtResponseMsg != null) {
                            if(cusIdResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                                message = cusIdResp.Response.get(0).dmtResponseMsg.message;
                                showCustomMessage_SetRESULTOK(message);
                            } else {
                                message = ""+cusIdResp.Response.get(0).dmtResponseMsg.message;
                                alertMessages.showCustomMessage(""+message);
                                mPinLockView.resetPinLockView();
                            }
                        }
                    }
                    else{
                        message=object.getString("ResponseMessage");
                        alertMessages.showCustomMessage(""+message);
                        mPinLockView.resetPinLockView();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }



    /**
     * The up arrow calls onBackPressed, so the screen closes with whatever result was last set. If
     * none was set, that is RESULT_CANCELED.
     */
    private void initToolbar() {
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
            // The autofill framework exists only from API 26 (Android O), so the call is skipped
            // on older devices.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(OTPVerifyDMTActivity.this);
            }

            if(isFromRefund) {
                // The indicator dots get the same length as the PIN pad, so there is one dot per
                // expected digit.
                mPinLockView.setPinLength(10);
                mIndicatorDots.setPinLength(10);
            }
            else {
                mPinLockView.setPinLength(3);
                mIndicatorDots.setPinLength(3);
            }

            // The dots and the listener are attached after the lengths are set.
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);

            // The header shows the logo image and hides the app name text.
            ivHeaderLogo.setImageResource(R.drawable.poojatravels);

            tvHeaderAppName.setText("");
            ivHeaderLogo.setVisibility(View.VISIBLE);
            tvHeaderAppName.setVisibility(View.GONE);

        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Restarts the countdown first, so the link is disabled again before the new OTP request goes
     * out. The link can only be clicked once a previous countdown has finished.
     */
    @OnClick(R.id.tvResendOTP)
    public void OnClickResendOTP() {
        try {
            startResendOTPTimer();
            APICallGenerateOTP();
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. In login or registration mode OK
     * sets RESULT_OK and finishes; in refund mode it only closes the dialog.
     */
    private void showCustomMessageForVerifyOTP(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        if(isFromRegi || isFromLogin) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        dialog.cancel();
                    }
                });

        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Pressing OK always sets RESULT_OK and finishes the screen.
     */
    private void showCustomMessage_SetRESULTOK(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        setResult(RESULT_OK);
                        finish();
                        dialog.cancel();
                    }
                });

        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Pressing OK always sets RESULT_FIRST_USER and finishes. The generate and refund-OTP handlers
     * use this to leave the screen when the OTP could not be sent.
     */
    private void showCustomMessage_SetRESULTFIRSTUSER(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        setResult(RESULT_FIRST_USER);
                        finish();
                        dialog.cancel();
                    }
                });

        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Constant.DMT_OTP_SMALL_DOTS is a shared static, so after this screen is destroyed every
     * other reader sees false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Constant.DMT_OTP_SMALL_DOTS = false ;
    }
}
