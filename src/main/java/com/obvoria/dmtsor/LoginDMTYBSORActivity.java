/*
 * Lets the agent enter a sender's ten-digit mobile number, logs that sender into the
 * money-transfer service, and then routes by the server's reply. A login click checks the number,
 * keeps it in loginMobileNo and sends the request through APIManager. The listener receives the
 * reply and passes it to getDMTLoginResponseHandle, which parses it with Gson. On success the
 * handler copies the number into a static Constant field and opens the dashboard. Otherwise it
 * chooses by the reply message between registration, the eKYC screen and an alert. Typing a
 * full-length number presses the login button by itself.
 */
package com.obvoria.dmtsor;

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
import com.obvoria.activity.EKYCSORActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtsor.gson.resp.DMTYBSORLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * Views are filled by ButterKnife.bind in onCreate, so no field below may be read before that
 * call.
 */
public class LoginDMTYBSORActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.llNewUser)
    LinearLayout llNewUser;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.btnLogin)
    AppCompatButton btnLogin;

    //Objects
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Keeps the number sent in the last login request. It is copied to Constant only after a
     * successful reply, so editing the field while the request runs does not change what is
     * stored.
     */
    private String loginMobileNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure anywhere in setup is only printed. The screen stays open with whatever was
        // bound by then.
        try {
            setContentView(R.layout.activity_dmt_yb_sor_login);
            ButterKnife.bind(this);
            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            // Must be set before any request, because the login reply reaches this screen only
            // through this listener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only success callbacks that carry the login request code are handled. Finish and failure
     * callbacks do nothing, so a failed request leaves the screen unchanged and shows no message.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int requestCode, int status, String message) {

        }

        @Override
        public void onApiSuccess(int requestCode, int status, String message) {
            if (requestCode == Constant.GET_DMT_YB_SOR_LOGIN) {
                onLoginResponse(LoginDMTYBSORActivity.this, message);
            }

        }

        @Override
        public void onApiFailure(int requestCode, int status, String message) {

        }
    };

    /**
     * Static entry point that only hands the reply to the instance handler of the given activity.
     */
    public static void onLoginResponse(LoginDMTYBSORActivity activity, String response) {
        activity.getDMTLoginResponseHandle(response);

    }

    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR login resp:", "-" + response);
            DMTYBSORLoginResp dmtLoginResp = new Gson().fromJson(response, DMTYBSORLoginResp.class);
            // A null parse result skips all handling, so no screen and no message follow.
            if (dmtLoginResp != null) {
                // The code comparison ignores case. If the reply has no code, the resulting
                // exception is caught below and nothing is shown.
                if (dmtLoginResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // Stored before the dashboard starts, so screens opened from there can read
                    // the logged-in sender's number from the shared field.
                    Constant.DMT_YB_SOR_LOGIN_MOBILE_NO = loginMobileNo;
                    Intent intent1 = new Intent(this, DashboardDMTYBSORActivity.class);
                    // The whole parsed reply is passed as an extra, which putExtra accepts only
                    // because DMTYBSORLoginResp is Serializable or Parcelable.
                    intent1.putExtra("dmtYBSORLoginResp", dmtLoginResp);
                    startActivity(intent1);
                } else {
                    // The message text decides the branch, compared ignoring case. For an unknown
                    // sender the handler simulates a tap on the new-user row, which runs the
                    // ten-digit check again and opens registration with the typed number.
                    if (Utils.isNotEmpty(dmtLoginResp.getResponseMessage()) && dmtLoginResp.getResponseMessage().equalsIgnoreCase("Customer Does not exist.")) {
                        llNewUser.performClick();
                    } else if (Utils.isNotEmpty(dmtLoginResp.getResponseMessage()) && dmtLoginResp.getResponseMessage().equalsIgnoreCase("Agent eKYC is not done.")) {
                        // The SOR service serves senders only after the agent's own eKYC.
                        startActivity(new Intent(this, EKYCSORActivity.class));
                    } else {
                        // Every other message is shown as an alert. The "" prefix turns a null
                        // message into the text "null" instead of throwing.
                        alertMessages.showCustomMessage("" + dmtLoginResp.getResponseMessage());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dashboard_yb_sor_dmt));
        setSupportActionBar(mToolbar);
        // getSupportActionBar() is set here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow takes the same path as the system back key.
                onBackPressed();
            }
        });
    }

    private void initView() {

        try {
            // Autofill exists only from API 26, so older devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btnLogin})
    public void OnClickProceed() {
        try {
            // Only the length of the trimmed text is checked, not whether it is all digits. For
            // example, " 9876543210 " trims to 10 characters and is sent, while "987654321" is
            // refused.
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                loginMobileNo = mobileNo;
                apiManager.getDMTYBSORLogin(Constant.GET_DMT_YB_SOR_LOGIN, mobileNo);
            } else {
                // The error message is picked from the untrimmed text. A non-empty field,
                // including one of only spaces, gets yb_error_mobileno2; an empty field gets
                // yb_error_mobileno1.
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A text watcher for the mobile field that submits when the entry reaches full length and
     * updates the error state after each edit.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each change that leaves exactly ten characters after trimming triggers a login.
            // Typing or pasting the last digit therefore submits without a tap, and an edit that
            // keeps the length at ten submits again.
            if (Utils.isNotEmpty(charSequence.toString()) && charSequence.toString().trim().length() == 10) {
                // performClick goes through the bound click listener, so OnClickProceed runs its
                // own check and sends the request.
                btnLogin.performClick();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Only the mobile field is handled. On any other view, afterTextChanged does nothing.
            if (view.getId() == R.id.tvInEditMobileNo) {
                // Runs after every edit, using the three-argument overload. The message is chosen
                // the same way as on the login click.
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the history item is handled here. Every other item goes to the superclass.
        if (i == R.id.action_top_trans) {
            Intent transactionIntent = new Intent(LoginDMTYBSORActivity.this, TransHistoryDMTYBSORActivity.class);
            startActivity(transactionIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @OnClick({R.id.llNewUser})
    public void OnClickNewUserRegistrationPage() {
        try {
            String mobileno = tvInEditMobileNo.getText().toString().trim();
            // Applies the same trimmed ten-character rule as the login click, so a simulated tap
            // from the login handler passes when that login itself passed.
            if (!Utils.isEmpty(mobileno) && mobileno.length() == 10) {
                Intent intent = new Intent(this, RegistrationDMTYBSORActivity.class);
                // Registration receives the trimmed number under the key "mobileNo".
                intent.putExtra("mobileNo", mobileno);
                startActivity(intent);
            } else {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared token when this screen really closes, so later calls cannot reuse a
        // token from this login. A configuration change destroys it too, and the instance created
        // again still needs the token.
        if (isFinishing()) {
            Constant.DMT_YB_SOR_TOKEN = "";
        }
    }
}
