/*
 * Entry screen for the agent's login. onCreate goes straight to MainActivity when a KCode and a
 * SessionId are both stored; otherwise it creates a device identifier once and shows the form.
 * Login sends the credentials with a SHA-512 checksum. A successful reply stores the password and
 * asks for the mobile/e-mail verification status, and that reply picks the next screen:
 * verification, the device OTP (started for a result), or storing the session and opening
 * MainActivity. A resend result from the OTP screen repeats the login call, and loginInfo carries
 * the login reply between the two API steps.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.EMVerificationResp;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.util.UUID;

/**
 * Launcher. A stored session (KCode and SessionId) goes straight to the main screen; otherwise the
 * agent logs in with user id and password. A device the server does not know yet gets an OTP, which
 * LoginVerifyOTPActivity checks before the session is stored.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Matched in onActivityResult, where only RESULT_RESEND_OTP is acted on.
     */
    private static final int REQUEST_VERIFY_OTP = 1;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    private TextInputLayout tilUserId, tilPassword;
    private TextInputEditText etUserId, etPassword;

    /**
     * password is kept from the last tap, so loginResponseHandle stores the value that was
     * actually sent.
     */
    private String userId, password;
    /**
     * Holds the last login reply; verificationStatusResponseHandle reads IsOTPRequired and KCode
     * from it, so it is set before the status request goes out.
     */
    private LoginInfo loginInfo;

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int tag, int httpStatus, String response) {
            if (tag == Constant.LOGIN_NEW) {
                loginResponseHandle(response);
            } else if (tag == Constant.CHECK_EMAIL_MOBILE_VERIFICATION_STATUS) {
                verificationStatusResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int tag, int httpStatus, String response) {
        }

        @Override
        public void onApiFinish(int tag, int httpStatus, String response) {
        }
    };

    /**
     * Stores the session of a login or device-OTP reply; PreferenceManager encrypts these values.
     */
    static void saveLoginInfo(LoginInfo loginInfo) {
        // Static and package-visible, so other screens in this package can store a session from
        // their own reply.
        PreferenceManager.putKCode(loginInfo.KCode);
        PreferenceManager.putSessionId(loginInfo.SessionId);
        PreferenceManager.putEmail(loginInfo.Email);
    }

    /**
     * A successful login first asks whether the agent's mobile and e-mail are verified.
     */
    private void loginResponseHandle(String response) {
        try {
            Debug.e("onSuccess login resp:", "-" + response);
            loginInfo = new Gson().fromJson(response, LoginInfo.class);
            // The password is stored as soon as the login succeeds, before the verification check
            // and before any OTP.
            if (loginInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(loginInfo.StatusCode)) {
                PreferenceManager.putPassword(password);
                apiManager.checkEmailMobileVerificationStatus(Constant.CHECK_EMAIL_MOBILE_VERIFICATION_STATUS, loginInfo.KCode);
            } else {
                alertMessages.showCustomErrorMessage(loginInfo.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * An unverified mobile or e-mail is verified with its OTP first (that screen returns to the
     * login); otherwise a new device goes through the device OTP, a known one to the dashboard.
     */
    private void verificationStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess verification status resp:", "-" + response);
            EMVerificationResp verification = new Gson().fromJson(response, EMVerificationResp.class);
            // Any status other than the success code opens the verification screen; it is started
            // without a result, so this screen stays underneath.
            if (verification != null && !Constant.STATUS_CODE.equalsIgnoreCase(verification.Status)) {
                Intent intent = new Intent(this, EmailMobileVerificationActivity.class);
                intent.putExtra("errorMessage", verification.Message);
                intent.putExtra("loginKCode", verification.AgentKcode);
                intent.putExtra("OTPType", verification.OTPType);
                startActivity(intent);
            } else if ("1".equals(loginInfo.IsOTPRequired)) {
                Intent intent = new Intent(this, LoginVerifyOTPActivity.class);
                intent.putExtra("loginKCode", loginInfo.KCode);
                // The session is not stored here; that waits for the OTP to be checked.
                startActivityForResult(intent, REQUEST_VERIFY_OTP);
            } else {
                saveLoginInfo(loginInfo);
                startMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }

    /**
     * The checksum is SHA-512 of LoginId|Password|DeviceId|salt; the salt itself is never sent.
     */
    private void onClickLogin() {
        try {
            userId = etUserId.getText().toString().trim();
            // Trimmed values go both into the checksum and into the call, so the two stay in step.
            password = etPassword.getText().toString().trim();
            Utils.setErrorVisibility(tilPassword, etPassword, getString(R.string.err_password));
            Utils.setErrorVisibility(tilUserId, etUserId, getString(R.string.err_user_id));
            if (Utils.isNotEmpty(userId) && Utils.isNotEmpty(password)) {
                String deviceId = PreferenceManager.getDeviceIdentifier();
                // The parts are joined with "|": user "a", password "b" and device "d" give
                // "a|b|d|" followed by the decrypted resource string, and that whole text is
                // hashed.
                String orgStr = userId + "|" + password + "|" + deviceId + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
                apiManager.loginNew(Constant.LOGIN_NEW, userId, password, deviceId, PreferenceManager.getDeviceToken(), Utils.getSHA512(orgStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initView() {
        // Autofill exists from Android O (API 26), so it is turned off only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.disableAutoFill(this);
        }
        tilUserId = findViewById(R.id.tilUserId);
        tilPassword = findViewById(R.id.tilPassword);
        etUserId = findViewById(R.id.etUserId);
        etPassword = findViewById(R.id.etPassword);
        AppCompatButton btnLogin = findViewById(R.id.btnLogin);
        AppCompatTextView tvRegister = findViewById(R.id.tvRegister);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLogin();
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login call is what sends the device OTP, so a resend is a new login.
        if (requestCode == REQUEST_VERIFY_OTP && resultCode == LoginVerifyOTPActivity.RESULT_RESEND_OTP) {
            onClickLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            // Both values must be stored; if only one of them is, the login form is shown.
            if (Utils.isNotEmpty(PreferenceManager.getKCode()) && Utils.isNotEmpty(PreferenceManager.getSessionId())) {
                startMainActivity();
                return;
            }
            // One identifier per installation; the server registers it with the device OTP.
            if (Utils.isEmpty(PreferenceManager.getDeviceIdentifier())) {
                // A random UUID is stored once and reused on every later launch and login.
                PreferenceManager.putDeviceIdentifier(UUID.randomUUID().toString());
            }
            setContentView(R.layout.activity_login);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
