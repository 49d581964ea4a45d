/*
 * Collects a ten-digit mobile number and sends it as an NSDL money-transfer login request through
 * APIManager. On the success code it stores the number in a shared static field and opens the
 * dashboard. On code "1" it goes to registration, and on any other code it shows the server's
 * message. onCreate must bind the views and register onApiListener before any click, because both
 * the button and the auto-submitting text watcher go through OnClickProceed. The shared token is
 * cleared only when the activity finishes.
 */
package com.obvoria.dmtnsdl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtnsdl.resp.DMTNSDLLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

public class LoginDMTNSDLActivity extends BaseActivity {
    /**
     * Both are created in onCreate, so they are null until then.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Holds the number from the last valid submit and stays empty until one happens.
     */
    private String loginMobileNo = "";
    @BindView(R.id.btnLogin)
    AppCompatButton btnLogin;
    @BindView(R.id.llNewUser)
    LinearLayout llNewUser;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    /**
     * Only success is handled. Failure and finish callbacks do nothing, so an error shows no
     * message.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int requestId, int responseCode, String errormsg) {
        }

        @Override
        public void onApiFinish(int requestId, int statusCode, String response) {
        }

        @Override
        public void onApiSuccess(int requestId, int statusCode, String response) {
            if (requestId == Constant.GET_DMT_NSDL_LOGIN) {
                getDMTLoginResponseHandle(response);
            }
        }
    };

    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL login resp:", "-" + response);
            // Gson returns null for an empty body, and that case is skipped silently. A parse
            // error or a missing response code ends up in the catch and is only printed.
            DMTNSDLLoginResp dmtnsdlLoginResp = new Gson().fromJson(response, DMTNSDLLoginResp.class);
            if (dmtnsdlLoginResp != null) {
                // The number stored is the one that was sent, even if the user edited the field
                // while the request was pending.
                if (dmtnsdlLoginResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.DMT_NSDL_LOGIN_MOBILE_NO = loginMobileNo;
                    Intent intentDMTDashobard = new Intent(LoginDMTNSDLActivity.this, DashboardDMTNSDLActivity.class);
                    // The whole response goes to the dashboard as an extra, so DMTNSDLLoginResp
                    // has to be storable in an Intent.
                    intentDMTDashobard.putExtra("dmtNSDLLoginResp", dmtnsdlLoginResp);
                    startActivity(intentDMTDashobard);
                } else if (dmtnsdlLoginResp.getResponseCode().equalsIgnoreCase("1")) {
                    // Reuses the registration click path, which checks the field again and passes
                    // its current text to registration.
                    llNewUser.performClick();
                } else {
                    alertMessages.showCustomMessage("" + dmtnsdlLoginResp.getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dash_nsdl_kiosk_banking));
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present for
        // these calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initView() {
        try {
            // The autofill framework exists only from API 26, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(LoginDMTNSDLActivity.this);
            }

            this.tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llNewUser)
    public void OnClickNewUserRegistrationPage() {
        try {
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            // Only the trimmed length is checked. For example, " 9876543210 " passes, and "98765"
            // fails with the error shown in place of navigating.
            if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(this.tvInEditMobileNo.getText().toString()) ?
                        this.getString(R.string.yb_error_mobileno2) : this.getString(R.string.yb_error_mobileno1), true);
            } else {
                Intent intentNewUserReg = new Intent(LoginDMTNSDLActivity.this, RegistrationDMTNSDLActivity.class);
                intentNewUserReg.putExtra("mobileNo", mobileNo);
                startActivity(intentNewUserReg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnLogin)
    public void OnClickProceed() {
        try {
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(this.tvInEditMobileNo.getText().toString()) ?
                        this.getString(R.string.yb_error_mobileno2) : this.getString(R.string.yb_error_mobileno1), true);
                return;
            }
            // Saved before the request so the response handler records the number actually sent.
            loginMobileNo = mobileNo;
            // The result comes back through onApiListener under this same request id.
            apiManager.getDMTNSDLLogin(Constant.GET_DMT_NSDL_LOGIN, mobileNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_dmt_nsdl_login);
            ButterKnife.bind(this);

            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared token is cleared when this activity really closes, even if the dashboard
        // started from here is still open. A configuration change destroys it too, and the
        // instance created again still needs the token.
        if (isFinishing()) {
            Constant.DMT_NSDL_TOKEN = "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu action opens transaction history without needing a login.
        if (id == R.id.action_top_trans) {
            Intent intentTransHistory = new Intent(LoginDMTNSDLActivity.this, TransHistoryDMTNSDLActivity.class);
            startActivity(intentTransHistory);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Dispatches on the id of the view it was built for, so one class could serve several fields.
     * Here only the mobile field is handled.
     */
    public class GenericTextWatcher
            implements
            TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {

                case R.id.tvInEditMobileNo:
                    // The field's error state is refreshed after every edit. The message depends
                    // on whether the field is empty.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ?
                            getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A trimmed length of ten fires the login button, which runs OnClickProceed. Any later
            // edit that keeps the length at ten, such as replacing one digit, sends another
            // request.
            if (Utils.isNotEmpty(s.toString()) && s.toString().trim().length() == 10) {
                btnLogin.performClick();
            }
        }

    }
}
