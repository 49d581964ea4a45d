/*
 * Collects the agent's details, asks the server for an OTP and, once the OTP is verified, opens
 * EKYCSORDetailActivity with the token and agent data it needs. The steps run in order.
 * OnClickSendOTP validates the form and calls APIManager, and onApiListener routes the reply by
 * api id to getOTPForAgentKYCResponseHandle, which stores otpToken and reveals the OTP box.
 * OnClickSubmitOTP sends the OTP with that token, and submitOTPForAgentKYCResponseHandle launches
 * the detail screen through kycResultLauncher. A RESULT_OK from that screen is passed up and this
 * one closes.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.OtpEditTextLen6;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The agent's eKYC of the DMT YB SOR module, first step: the agent's details and an OTP to the agent's
 * mobile; the verified OTP gives the WADH and KYC token that EKYCSORDetailActivity sends with the
 * fingerprint. Closes with RESULT_OK when that screen does.
 */
public class EKYCSORActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayAgentID)
    TextInputLayout tvInLayAgentID;
    @BindView(R.id.tvInEditAgentID)
    TextInputEditText tvInEditAgentID;
    @BindView(R.id.tvInLayName)
    TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayPanCardNo)
    TextInputLayout tvInLayPanCardNo;
    @BindView(R.id.tvInEditPanCardNo)
    TextInputEditText tvInEditPanCardNo;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayEmailID)
    TextInputLayout tvInLayEmailID;
    @BindView(R.id.tvInEditEmailID)
    TextInputEditText tvInEditEmailID;
    @BindView(R.id.tvInLayBirthDate)
    TextInputLayout tvInLayBirthDate;
    @BindView(R.id.tvInEditBirthDate)
    TextInputEditText tvInEditBirthDate;
    @BindView(R.id.tvInLayShopName)
    TextInputLayout tvInLayShopName;
    @BindView(R.id.tvInEditShopName)
    TextInputEditText tvInEditShopName;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnMale)
    RadioButton rbtnMale;
    @BindView(R.id.rbtnFemale)
    RadioButton rbtnFemale;
    @BindView(R.id.btnSendOTP)
    AppCompatButton btnSendOTP;
    @BindView(R.id.llOTPContainer)
    LinearLayout llOTPContainer;
    @BindView(R.id.etOTP)
    OtpEditTextLen6 etOTP;
    @BindView(R.id.tvErrOTP)
    AppCompatTextView tvErrOTP;
    @BindView(R.id.btnSubmitOTP)
    AppCompatButton btnSubmitOTP;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Set only by a successful send-OTP reply and read by OnClickSubmitOTP. The submit button sits
     * in llOTPContainer, which stays hidden until that reply, so the token is in place before any
     * submit.
     */
    public String otpToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_ekyc_sor);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener field is already built here, since field initializers run before
            // onCreate.
            apiManager.setListner(onApiListener);
            initToolbar();
            // The OTP step stays hidden until the server accepts the details and returns a token.
            llOTPContainer.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.sidemenu_e_kyc));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick(R.id.btnSendOTP)
    public void OnClickSendOTP() {
        try {
            String agentId = tvInEditAgentID.getText().toString().trim();
            String name = tvInEditName.getText().toString().trim();
            String panCardNo = tvInEditPanCardNo.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String emailId = tvInEditEmailID.getText().toString().trim();
            String birthDate = tvInEditBirthDate.getText().toString().trim();
            String shopName = tvInEditShopName.getText().toString().trim();
            // Any state other than Male checked, including no choice at all, sends Female.
            String gender = rbtnMale.isChecked() ? "Male" : "Female";

            // Checks run top to bottom and stop at the first failure, so only one field shows an
            // error per tap.
            if (Utils.isEmpty(agentId)) {
                Utils.setErrorVisibility(tvInLayAgentID, tvInEditAgentID, getString(R.string.enter_agent_id));
            } else if (Utils.isEmpty(name)) {
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
            } else if (Utils.isEmpty(panCardNo) || panCardNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayPanCardNo, tvInEditPanCardNo, Utils.isEmpty(panCardNo) ? getString(R.string.ekyc_error_pancard1) : getString(R.string.ekyc_error_pancard2), true);
            } else if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isEmpty(mobileNo) ? getString(R.string.yb_error_mobileno1) : getString(R.string.yb_error_mobileno2), true);
            } else if (Utils.isEmpty(emailId) || !Utils.isValidEmailAddress(emailId)) {
                Utils.setErrorVisibility(tvInLayEmailID, tvInEditEmailID, Utils.isEmpty(emailId) ? getString(R.string.ekyc_error_emailid) : getString(R.string.ekyc_error_emaild2), true);
            } else if (Utils.isEmpty(birthDate)) {
                Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date));
            } else if (Utils.isEmpty(shopName)) {
                Utils.setErrorVisibility(tvInLayShopName, tvInEditShopName, getString(R.string.ekyc_sor_enter_shop_name));
            } else {
                // The birth date is dd/MM/yyyy text from the picker and goes through
                // Utils.convertYYYYMMDDDateFormat before sending.
                apiManager.getOTPForAgentKYCDMTYBSOR(Constant.GET_DMT_YB_SOR_OTP_FOR_AGENT_KYC, agentId, name, panCardNo, mobileNo, emailId,
                        Utils.convertYYYYMMDDDateFormat(birthDate), shopName, gender);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.btnSubmitOTP)
    public void OnClickSubmitOTP() {
        try {
            // The error line is reset on each tap, so it only reflects the current attempt.
            tvErrOTP.setVisibility(View.GONE);
            String otp = etOTP.getText().toString().trim();
            // Exactly six characters are required; 5 or 7 show tvErrOTP and send nothing.
            if (otp.length() == 6) {
                // Agent id and mobile are read again from the fields at this moment, so any edit
                // made after the OTP was sent goes with the submit.
                apiManager.getSubmitOTPForAgentKYCDMTYBSOR(Constant.GET_DMT_YB_SOR_SUBMIT_OTP_FOR_AGENT, tvInEditAgentID.getText().toString().trim(),
                        tvInEditMobileNo.getText().toString().trim(), otpToken, otp);
            } else {
                tvErrOTP.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.tvInEditBirthDate)
    public void OnClickBirthDate() {
        try {
            // Text in the field that does not parse as dd/MM/yyyy throws from the picker set-up
            // and is shown by this catch.
            showDatePickerDialog(tvInEditBirthDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int responseId, String message) {
            // Replies are routed by the api id given when the call was made. The screen takes no
            // action on failure or finish callbacks.
            if (apiId == Constant.GET_DMT_YB_SOR_OTP_FOR_AGENT_KYC) {
                getOTPForAgentKYCResponseHandle(message);
            } else if (apiId == Constant.GET_DMT_YB_SOR_SUBMIT_OTP_FOR_AGENT) {
                submitOTPForAgentKYCResponseHandle(message);
            }
        }

        @Override
        public void onApiFailure(int apiId, int responseId, String message) {
        }

        @Override
        public void onApiFinish(int apiId, int responseId, String message) {
        }
    };

    private void getOTPForAgentKYCResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB SOR Get OTP for agent KYC resp:", "-" + message);
            // Gson returns null for an empty reply, which skips both branches silently. A reply
            // without ResponseCode throws a NullPointerException that the catch shows.
            DMTYBSORCommonResp commonResp = new Gson().fromJson(message, DMTYBSORCommonResp.class);
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Toast.makeText(this, "" + commonResp.ResponseMessage, Toast.LENGTH_SHORT).show();
                    // Kept for OnClickSubmitOTP, which sends it with the OTP.
                    otpToken = commonResp.OtpToken;
                    // Hiding the send button means the details cannot be sent again from this
                    // screen; the OTP box takes its place.
                    btnSendOTP.setVisibility(View.GONE);
                    llOTPContainer.setVisibility(View.VISIBLE);
                } else {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void submitOTPForAgentKYCResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB SOR Submit OTP agent KYC resp:", "-" + message);
            DMTYBSORCommonResp commonResp = new Gson().fromJson(message, DMTYBSORCommonResp.class);
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // The detail screen gets the KYC token and Wadh from this reply, plus the
                    // agent's fields read from the form now. The birth date is converted the same
                    // way as in the send step.
                    Intent intent = new Intent(this, EKYCSORDetailActivity.class);
                    intent.putExtra("agentID", tvInEditAgentID.getText().toString().trim());
                    intent.putExtra("AgentMobileNumber", tvInEditMobileNo.getText().toString().trim());
                    intent.putExtra("KycToken", commonResp.KycToken);
                    intent.putExtra("WADHStr", commonResp.Wadh);
                    intent.putExtra("AgentName", tvInEditName.getText().toString().trim());
                    intent.putExtra("AgentDOB", Utils.convertYYYYMMDDDateFormat(tvInEditBirthDate.getText().toString().trim()));
                    intent.putExtra("AgentPancardNumber", tvInEditPanCardNo.getText().toString().trim());
                    // Launched for a result so that its RESULT_OK can close this screen too.
                    kycResultLauncher.launch(intent);
                } else {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void showDatePickerDialog(final EditText editText) throws Exception {
        final Calendar currentDate = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // An empty field opens the picker on today; otherwise it opens on the date already
        // entered.
        if (Utils.isNotEmpty(editText.getText().toString().trim())) {
            Date d1 = sdfOut.parse(editText.getText().toString());
            date.setTime(d1);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it is set as given: month 0
                // with day 7 formats as 07/01 followed by the year.
                selectedDate.set(year, monthOfYear, dayOfMonth);
                editText.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(selectedDate.getTime()));
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Today is the latest selectable date, so no future birth date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Registered as a field so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> kycResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any other result, such as a cancel, leaves this screen open with the form as
                    // it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
}
