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
import com.obvoria.utils.Utils;
import com.obvoria.view.OtpEditTextLen6;

/**
 * Finishes a login from a device that is not registered yet: the login call sent an OTP, and the
 * verified OTP registers the device and brings the session. Resend goes back to the login screen,
 * which logs in again, because the login call is what sends the OTP.
 */
public class LoginVerifyOTPActivity extends BaseActivity {
    /**
     * Result for LoginActivity: log in again so that a new OTP is sent.
     */
    public static final int RESULT_RESEND_OTP = 2;

    /**
     * Request type of the device OTP in the OTPData string "type|OTP|KCode|checksum".
     */
    private static final String OTP_TYPE_DEVICE = "Device";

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
    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;

    /**
     * KCode from the login reply, sent as the login id of the OTP request.
     */
    public String loginKCode;

    public APIManager apiManager;

    public AlertMessages alertMessages;

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int tag, int httpStatus, String error) {

        }

        @Override
        public void onApiSuccess(int tag, int httpStatus, String response) {
            // Only the device OTP reply is handled; other tags are ignored.
            if (tag == Constant.OTP_VERIFY_FOR_DEVICE) {
                OTPVerifyForDeviceNewResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int tag, int httpStatus, String response) {

        }
    };

    /**
     * A verified OTP stores the session of the reply and opens the main screen on a fresh task.
     */
    private void OTPVerifyForDeviceNewResponseHandle(String response) {
        try {
            Debug.e("onSuccess OTPVerifyForDevice resp:", "-" + response);
            LoginInfo resObj = new Gson().fromJson(response, LoginInfo.class);
            // The status is matched case-insensitively. Any other status shows the server's
            // message and keeps this screen open, so the user can try again.
            if (resObj != null && Constant.STATUS_CODE.equalsIgnoreCase(resObj.StatusCode)) {
                LoginActivity.saveLoginInfo(resObj);
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops the login screens from the back stack, so Back
                // from the main screen cannot return here.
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

    private void initToolbar() {
        try {
            mToolbar.setTitle(R.string.login_verify_otp);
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
            // The autofill framework exists only from API 26, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LoginActivity reads this result and logs in again, and that login sends a
                    // new OTP.
                    setResult(RESULT_RESEND_OTP);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.btnVerify)
    public void OnClickVerify() {
        try {
            // The error is hidden first, so a retry with a valid OTP clears the message from an
            // earlier short entry.
            tvErrOTP.setVisibility(View.GONE);
            String OTP = etOTP.getText().toString().trim();
            // The OTP must be exactly 6 characters after trimming. Any other length, empty
            // included, only shows the error and sends no request.
            if (OTP.length() == 6) {
                // The checksum covers type|OTP|KCode|salt; the request carries its hash instead of
                // the salt.
                String orgStr = OTP_TYPE_DEVICE + "|" + OTP + "|" + loginKCode + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
                Debug.e("call Device VerifyOTP", "original Str:" + OTP_TYPE_DEVICE + "|" + loginKCode);
                // Keep the first three fields in the same order as in orgStr; only the fourth
                // differs. For OTP 123456 and KCode K1 this posts "Device|123456|K1|" followed by
                // the SHA-512 of "Device|123456|K1|" plus the salt.
                String postData = OTP_TYPE_DEVICE + "|" + OTP + "|" + loginKCode + "|" + Utils.getSHA512(orgStr);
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
        // This is created before the try, so the catch can report a failure in setContentView or
        // bind.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_login_verify_otp);
            ButterKnife.bind(this);
            // If the extra is absent, loginKCode is null and Java string concatenation puts the
            // text "null" into both strings above.
            loginKCode = getIntent().getStringExtra("loginKCode");
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
