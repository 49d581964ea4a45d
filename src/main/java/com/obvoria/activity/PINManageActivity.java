/*
 * Lets the user set a new four-digit PIN. onCreate binds the two PinView fields and the submit
 * button, registers onApiListener with an APIManager, and wires up the toolbar and the click
 * handler. On submit, the input is checked locally and managePin is called only if it passes. The
 * MANAGE_PIN success callback parses the reply as a LoginInfo, then either clears both fields with
 * a success message or shows the server's StatusMessage as an error. The failure and finish
 * callbacks do nothing.
 */
package com.obvoria.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.custpinview.PinView;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

/**
 * PIN entry screen with a PIN field, a confirmation field and a submit button; submit sets the
 * agent's new PIN once both fields hold the same 4 digits.
 */
public class PINManageActivity extends BaseActivity {

    @BindView(R.id.pinView)
    PinView pinView;

    @BindView(R.id.pinViewConfirm)
    PinView pinViewConfirm;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    public Toolbar toolbar;
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Only MANAGE_PIN successes are handled; a failed call produces no message on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int requestCode, int statusCode, String data) {

        }

        @Override
        public void onApiSuccess(int requestCode, int statusCode, String data) {
            if (requestCode == Constant.MANAGE_PIN) {
                managePinResponseHandle(data);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String data) {

        }
    };

    private void managePinResponseHandle(String response) {
        try {
            Debug.e("onSuccess manage pin resp:", "-" + response);
            LoginInfo pinInfo = new Gson().fromJson(response, LoginInfo.class);
            // Success means StatusCode equals Constant.STATUS_CODE, ignoring case; any other code
            // falls to the error branch with the server's message.
            if (pinInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(pinInfo.StatusCode)) {
                // Both fields are emptied only on success; after an error the entered digits stay
                // in place.
                pinView.setText("");
                pinViewConfirm.setText("");
                alertMessages.showCustomSuccessMessage(pinInfo.StatusMessage, null);
            } else {
                alertMessages.showCustomErrorMessage(pinInfo.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void onClickSubmit() {
        // Values are trimmed, so surrounding spaces do not count toward the four-character length.
        String pin = pinView.getText().toString().trim();
        String confirmPin = pinViewConfirm.getText().toString().trim();
        // Earlier errors are cleared first so that only the current failure is shown.
        pinView.setError(null);
        pinViewConfirm.setError(null);
        // Only the first failing check is reported: with pin "12" and confirm "99", the length
        // error appears and the mismatch is never checked.
        if (pin.length() != 4) {
            pinView.setError(getString(R.string.pin_err_length));
            pinView.requestFocus();
        } else if (!pin.equals(confirmPin)) {
            pinViewConfirm.setError(getString(R.string.pin_err_mismatch));
            pinViewConfirm.requestFocus();
        } else {
            // Only the first field's value is sent; reaching this line means it already equals the
            // confirmation.
            apiManager.managePin(Constant.MANAGE_PIN, pin);
        }
    }

    private void initToolbar() {
        // Unlike the PIN views, the toolbar is found by hand rather than through ButterKnife.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pin_manage));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubmit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated outside the try, so only the binding and setup steps below are
        // covered by its error alert.
        setContentView(R.layout.activity_pin_manage);
        alertMessages = new AlertMessages(PINManageActivity.this);
        try {
            ButterKnife.bind(this);
            apiManager = new APIManager(PINManageActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
