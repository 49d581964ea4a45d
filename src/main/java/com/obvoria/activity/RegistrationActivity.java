/*
 * Collects a new agent's name, mobile number, e-mail and password, checks them on the client, and
 * sends an agent-registration request through APIManager. The listener passes responses tagged
 * AGENT_REGISTRATION to the handler, which parses them with Gson into LoginInfo. The handler then
 * shows either a success dialog that finishes the screen or an error message. ButterKnife binds
 * tvLogin in onCreate; initView, which styles tvLogin and finds the remaining views, must run
 * after that bind.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * Registration screen: a new agent gives name, mobile number, e-mail and password; after the
 * server's confirmation the screen returns to the login, where the mobile number is the user ID.
 * The styled login link returns to the previous screen.
 */
public class RegistrationActivity extends BaseActivity {

    public AlertMessages alertMessages;
    private ProgressDialog pd;
    public APIManager apiManager;
    @BindView(R.id.tvLogin)
    AppCompatTextView tvLogin;

    private TextInputLayout tilName, tilMobileNo, tilEmail, tilRegPassword;
    private TextInputEditText etName, etMobileNo, etEmail, etRegPassword;

    /**
     * Only successes tagged with the registration flag are handled; failure and finish callbacks
     * do nothing, so a failed request gives no feedback here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {
            if (requestCode == Constant.AGENT_REGISTRATION) {
                registrationResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String response) {
        }
    };

    private void registrationResponseHandle(String response) {
        try {
            Debug.e("onSuccess registration resp:", "-" + response);
            LoginInfo registrationInfo = new Gson().fromJson(response, LoginInfo.class);
            // Success means StatusCode equals Constant.STATUS_CODE ignoring case. The success
            // dialog's positive button then finishes the activity through finishDialogListener.
            if (registrationInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(registrationInfo.StatusCode)) {
                alertMessages.showCustomSuccessMessage(registrationInfo.StatusMessage, finishDialogListener);
            } else {
                alertMessages.showCustomErrorMessage(registrationInfo.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Every field shows its own error; the request goes out only when all of them are valid.
     */
    private void onClickRegister() {
        String name = etName.getText().toString().trim();
        String mobileNo = etMobileNo.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etRegPassword.getText().toString().trim();
        Utils.setErrorVisibility(tilRegPassword, etRegPassword, getString(R.string.reg_err_password));
        Utils.setErrorVisibility(tilEmail, etEmail, getString(R.string.reg_err_email), !Utils.isValidEmailAddress(email));
        // The mobile number must be exactly 10 characters after trimming; for example, "98765
        // 43210" keeps its inner space, is 11 characters long, and fails.
        Utils.setErrorVisibility(tilMobileNo, etMobileNo, getString(R.string.reg_err_mobile), mobileNo.length() != 10);
        Utils.setErrorVisibility(tilName, etName, getString(R.string.reg_err_name));
        // The request is sent only when all four checks pass. For example, with a valid name,
        // e-mail and password but a 9-digit number, nothing is sent.
        if (Utils.isNotEmpty(name) && mobileNo.length() == 10 && Utils.isValidEmailAddress(email) && Utils.isNotEmpty(password)) {
            apiManager.agentRegistration(Constant.AGENT_REGISTRATION, name, mobileNo, email, password);
        }
    }

    public DialogInterface.OnClickListener finishDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int btnId) {
            if (btnId == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            SpannableString spannableString = new SpannableString("Have an account? Login");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(RegistrationActivity.this, R.color.colorAccent));
            // Characters 17 to 22 of "Have an account? Login" are exactly "Login"; the prefix
            // "Have an account? " is 17 characters long, so only the link word takes the accent
            // colour.
            spannableString.setSpan(foregroundColorSpan, 17, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);
            tilName = findViewById(R.id.tilName);
            tilMobileNo = findViewById(R.id.tilMobileNo);
            tilEmail = findViewById(R.id.tilEmail);
            tilRegPassword = findViewById(R.id.tilRegPassword);
            etName = findViewById(R.id.etName);
            etMobileNo = findViewById(R.id.etMobileNo);
            etEmail = findViewById(R.id.etEmail);
            etRegPassword = findViewById(R.id.etRegPassword);
            AppCompatButton btnRegister = findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRegister();
                }
            });
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Returns to the previous screen instead of opening a new login screen.
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch handler can always show its error.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_registration);
            // Must run after setContentView so the views exist, and before initView, which uses
            // tvLogin.
            ButterKnife.bind(RegistrationActivity.this);
            apiManager = new APIManager(RegistrationActivity.this);
            apiManager.setListner(onApiListener);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

}
