/*
 * Lets a user enter a six-digit one-time code to verify a device login and sends it with a SHA-512
 * checksum. On success it wipes saved preferences and restarts at the login screen. onCreate reads
 * the message, login code and OTP type from the launching intent, binds the views, and registers
 * onApiListener with a new APIManager before any request can be sent. A verify click builds the
 * request string and calls OTPVerifyForDeviceNew. The reply returns through onApiSuccess, which
 * forwards only the OTP_VERIFY_FOR_DEVICE tag to the response handler, and exceptions in each step
 * are caught and shown through alertMessages.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.obvoria.view.OtpEditTextLen6;

public class EmailMobileVerificationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btnVerify)
    AppCompatButton btnVerify;
    @BindView(R.id.etOTP)
    OtpEditTextLen6 etOTP;
    @BindView(R.id.tvErrOTP)
    AppCompatTextView tvErrOTP;
    @BindView(R.id.tvErrorMessage)
    AppCompatTextView tvErrorMessage;

    /**
     * Filled from intent extras in onCreate, and each is null if the launcher omits that extra.
     * loginKCode and otpType go directly into the request string.
     */
    public String errorMessage,loginKCode,otpType;

    public APIManager apiManager;

    public AlertMessages alertMessages;

    /**
     * Only successful replies are acted on here. The failure and finish callbacks have empty
     * bodies, and tags other than OTP_VERIFY_FOR_DEVICE are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int tag, int httpStatus, String error) {

        }

        @Override
        public void onApiSuccess(int tag, int httpStatus, String response) {
            if(tag==Constant.OTP_VERIFY_FOR_DEVICE){
                onOtpVerifyResponse(EmailMobileVerificationActivity.this,response);
            }
        }

        @Override
        public void onApiFinish(int tag, int httpStatus, String response) {

        }
    };

    private void OTPVerifyForDeviceNewResponseHandle(String response) {
        try {
            Debug.e("onSuccess OTPVerifyForDevice resp:", "-" + response);
            LoginInfo resObj = null;
            resObj = new Gson().fromJson(response, LoginInfo.class);
            // Success needs StatusCode to match Constant.STATUS_CODE, ignoring case. Any other
            // code shows the server's StatusMessage instead.
            if (resObj != null && resObj.StatusCode.equalsIgnoreCase(Constant.STATUS_CODE)) {
                //Clear All Preference Data
                PreferenceManager.clearAll();
                // NEW_TASK together with CLEAR_TASK empties the current task before LoginActivity
                // starts, so back navigation cannot return to this screen or to earlier ones.
                // finish ends this instance as well.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                alertMessages.showCustomMessage(resObj.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Static entry point that the listener uses to reach the private handler on the given activity
     * instance.
     */
    public static void onOtpVerifyResponse(EmailMobileVerificationActivity emailMobileVerificationActivity, String resp) {
        emailMobileVerificationActivity.OTPVerifyForDeviceNewResponseHandle(resp);

    }

    private void initToolbar() {
        try {
            mToolbar.setTitle(R.string.mobile_email_verification);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API 26 (Android 8.0) and later, the first
            // level with the autofill framework.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvErrorMessage.setText(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.btnVerify)
    public void OnClickVerify() {
        try {
            // The error label is hidden on every attempt and shown again only when the trimmed
            // code is not exactly six characters long.
            tvErrOTP.setVisibility(View.GONE);
            String OTP = etOTP.getText().toString().trim();
            if (OTP.length() == 6) {
                String loginId = loginKCode;
                String checkPassSalt = getString(R.string.login_checksum_saltkey);
                // Example: otpType "E", OTP "123456" and loginId "L9" give the hash input
                // "E|123456|L9|" followed by the decrypted salt. The posted string keeps the first
                // three fields and puts the SHA-512 of that input in place of the salt, so the
                // salt itself is not in postData.
                String originalStr = otpType + "|" + OTP + "|" + loginId + "|" + Utils.GetDecryptStr(checkPassSalt);
                // The checksum source holds the OTP and the salt, so only the request type and login id are logged
                Debug.e("call EmailPhone VerifyOTP", "original Str:" + otpType + "|" + loginId);
                String checkSum = Utils.getSHA512(originalStr);
                Debug.e("call SHA512", "EmailPhone OTP Checksum:" + checkSum);
                String postData = otpType + "|" + OTP + "|" + loginId + "|" + Utils.getSHA512(originalStr);
                apiManager.OTPVerifyForDeviceNew(Constant.OTP_VERIFY_FOR_DEVICE, postData);
            } else {
                tvErrOTP.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch below can still report a failure from
        // setContentView or from binding.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_email_mobile_verification);
            // This must follow setContentView, because binding looks up the views in the window's
            // decor view.
            ButterKnife.bind(this);
            errorMessage = getIntent().getStringExtra("errorMessage");
            loginKCode = getIntent().getStringExtra("loginKCode");
            otpType = getIntent().getStringExtra("OTPType");
            apiManager = new APIManager(this);
            // The listener is set before initView and before any click can happen, so the verify
            // reply has a handler when it arrives.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
