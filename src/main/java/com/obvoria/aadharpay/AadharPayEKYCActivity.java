/*
 * Runs an eKYC screen in three stages: the user's Aadhar, mobile and PAN numbers are validated and
 * sent for an OTP, the OTP is verified, and then a fingerprint is captured by an external app and
 * submitted. Each server reply arrives through onApiListener, which routes it by request code to
 * one handler per call. Those handlers advance the stages by toggling the visibility of the
 * send-OTP, OTP and scan-finger containers. The first OTP reply is kept in getOtpResponse, and its
 * primary key id and encoded FP transaction id are reused by resend, verify and final submit. The
 * submit button is enabled only when fingerCaptured is true and the terms checkbox is checked.
 */
package com.obvoria.aadharpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.aadharpay.gson.resp.AadharPayEKYCDataResp;
import com.obvoria.aadharpay.gson.resp.AadharPayGetOTPResp;
import com.obvoria.aadharpay.gson.resp.AadharPayVerifyOTPResp;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.OtpEditTextLen6;

import org.json.JSONObject;
import org.json.XML;

// AadharPay eKYC
public class AadharPayEKYCActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvInLayAadharCardNoAEPS)
    TextInputLayout tvInLayAadharCardNoAEPS;

    @BindView(R.id.tvInEditAadharCardNoAEPS)
    TextInputEditText tvInEditAadharCardNoAEPS;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;

    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayPanCardNo)
    TextInputLayout tvInLayPanCardNo;

    @BindView(R.id.tvInEditPanCardNo)
    TextInputEditText tvInEditPanCardNo;

    @BindView(R.id.cbIAgree)
    AppCompatCheckBox cbIAgree;

    @BindView(R.id.tvTermsAndConditions)
    AppCompatTextView tvTermsAndConditions;

    /**
     * Holds the OTP entry, its error text and the resend link. It is shown only after a successful
     * get-OTP reply and hidden again once the OTP is verified.
     */
    @BindView(R.id.llOTPContainer)
    LinearLayout llOTPContainer;

    @BindView(R.id.tvResendOTP)
    AppCompatTextView tvResendOTP;

    /**
     * Holds the three identity inputs and the send button. It stays visible after the OTP is sent
     * and is hidden only after OTP verification succeeds.
     */
    @BindView(R.id.llSendOTPContainer)
    LinearLayout llSendOTPContainer;

    /**
     * Holds the scan and submit controls. It is hidden until OTP verification succeeds.
     */
    @BindView(R.id.llScanFingerContainer)
    LinearLayout llScanFingerContainer;

    @BindView(R.id.btnSendOTP)
    AppCompatButton btnSendOTP;

    @BindView(R.id.etOTP)
    OtpEditTextLen6 etOTP;

    @BindView(R.id.tvErrOTP)
    AppCompatTextView tvErrOTP;

    @BindView(R.id.btnSubmitOTP)
    AppCompatButton btnSubmitOTP;

    @BindView(R.id.btnScanFinger)
    AppCompatButton btnScanFinger;

    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    /**
     * Set only by the fingerprint result callback: true when the capture reports error code 0,
     * false for any other code. It is read by the checkbox handler and by OnClickSubmit to gate
     * submission.
     */
    public boolean fingerCaptured = false;

    /**
     * Raw PID_DATA XML returned by the capture app. It is parsed only to read the error code and
     * is then sent unchanged by OnClickSubmit.
     */
    public String pidData = "";

    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Assigned on every get-OTP reply, including failures, so resend, verify and submit each check
     * the response code again before using the ids in entry 0.
     */
    public AadharPayGetOTPResp getOtpResponse;

    /**
     * Filled from the inputs on send-OTP taps and, for Aadhar and mobile, again on scan taps. The
     * text watcher reads these stored values, not the live text, to pick its error message.
     */
    public String aadharNumber = "";
    public String mobileNumber = "";
    public String panNumber = "";

    /**
     * Called before fields are read or actions run. Any exception is only printed, so a failure
     * here never blocks the calling handler.
     */
    private void clearAllFocus() {
        try {
            tvInEditAadharCardNoAEPS.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditPanCardNo.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only success callbacks are dispatched, and a request code matching none of the four
     * constants is ignored. The failure and finish callbacks are empty, so nothing in this
     * activity reacts to a failed call.
     */
    public APIManager.onApiListener onApiListener =
            new APIManager.onApiListener() {
                @Override
                public void onApiSuccess(int request_code, int status_code, String message) {
                    if (request_code == Constant.GET_AEPS_ELDEVEX_OTP_FOR_EKYC) {
                        getOTPForEKYCResponseHandle(message);
                    } else if (request_code == Constant.GET_AEPS_ELDEVEX_RESEND_OTP) {
                        getReSendOTPResponseHandle(message);
                    } else if (request_code == Constant.GET_AEPS_ELDEVEX_VERIFY_OTP) {
                        getVerifyOTPResponseHandle(message);
                    } else if (request_code == Constant.SEND_AEPS_ELDEVEX_EKYC_DATA) {
                        sendEKYCDataResponseHandle(message);
                    }
                }

                @Override
                public void onApiFailure(int request_code, int status_code, String message) {

                }

                @Override
                public void onApiFinish(int request_code, int status_code, String message) {

                }
            };

    /**
     * An empty or null response list leaves the screen unchanged. A parse error or missing field
     * lands in the catch and shows the exception message.
     */
    private void getOTPForEKYCResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay OTP For EKYC resp:", "-" + response);
            getOtpResponse = new Gson().fromJson(response, AadharPayGetOTPResp.class);

            if (getOtpResponse.getResponse() != null && getOtpResponse.getResponse().size() > 0) {
                if (getOtpResponse.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    // The send container stays visible so the entered numbers remain on screen
                    // next to the OTP entry.
                    llSendOTPContainer.setVisibility(View.VISIBLE);
                    llOTPContainer.setVisibility(View.VISIBLE);

                    // btnSendOTP is only made visible again in onCreate, so after a successful
                    // reply further OTPs come through tvResendOTP, which reuses the stored ids.
                    btnSendOTP.setVisibility(View.GONE);
                    llScanFingerContainer.setVisibility(View.GONE);
                } else {
                    alertMessages.showCustomMessage(getOtpResponse.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Shows the server message whatever the response code. The local getOtpResponse shadows the
     * field, so a resend reply never replaces the ids kept from the first OTP reply.
     */
    private void getReSendOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay OTP For EKYC resp:", "-" + response);
            AadharPayGetOTPResp getOtpResponse = new Gson().fromJson(response, AadharPayGetOTPResp.class);

            if (getOtpResponse.getResponse() != null && getOtpResponse.getResponse().size() > 0) {
                alertMessages.showCustomMessage(getOtpResponse.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * On the success code this moves the screen to the fingerprint stage by hiding both
     * OTP-related containers and showing the scan section. Otherwise the server message is shown
     * and the user stays on the OTP entry.
     */
    private void getVerifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay Verify OTP resp:", "-" + response);
            AadharPayVerifyOTPResp verifyOTPResponse = new Gson().fromJson(response, AadharPayVerifyOTPResp.class);

            if (verifyOTPResponse.getResponse() != null && verifyOTPResponse.getResponse().size() > 0) {
                if (verifyOTPResponse.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    llSendOTPContainer.setVisibility(View.GONE);
                    llOTPContainer.setVisibility(View.GONE);
                    llScanFingerContainer.setVisibility(View.VISIBLE);

                } else {
                    alertMessages.showCustomMessage(verifyOTPResponse.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * A success reply shows a dialog whose positive button runs dashboardRedirectListener. Any
     * other code only shows the server message, leaving the screen in place for another scan or
     * submit.
     */
    private void sendEKYCDataResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay Send EKYC Data resp:", "-" + response);
            AadharPayEKYCDataResp objectResp = new Gson().fromJson(response, AadharPayEKYCDataResp.class);

            if (objectResp.getResponse() != null && objectResp.getResponse().size() > 0) {
                if (objectResp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage("" +
                            objectResp.getResponse().get(0).getResponseMessage(), dashboardRedirectListener);
                } else {
                    alertMessages.showCustomMessage(objectResp.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Only the positive button navigates. finish() removes this screen so Back from the dashboard
     * does not return to a completed eKYC form.
     */
    public DialogInterface.OnClickListener dashboardRedirectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent aeps_dashboard = new Intent(AadharPayEKYCActivity.this, AadharPayDashboardActivity.class);
                startActivity(aeps_dashboard);
                finish();
            }
        }
    };

    /**
     * Registered in a field initializer, which runs during construction. The Activity Result API
     * requires registration before the activity reaches STARTED. Results other than RESULT_OK are
     * ignored and leave fingerCaptured as it was.
     */
    public ActivityResultLauncher<Intent> fingerScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Debug.e("call", "CaptureBiometric:" + result.getData().getStringExtra("PID_DATA"));
                            pidData = result.getData().getStringExtra("PID_DATA");
                            // The PID XML is converted to JSON so Gson can map it onto MantraResp.
                            // Nested XML elements become nested objects reached through
                            // pidDataInfo.respInfo.
                            JSONObject jsonObject = XML.toJSONObject(pidData);
                            MantraResp objReponse = (new Gson()).fromJson(jsonObject.toString(), MantraResp.class);
                            if (objReponse != null) {
                                // If the XML lacks these elements the chained access throws, and
                                // the catch below reports the exception message.
                                int errCode = objReponse.pidDataInfo.respInfo.errCode;

                                if (errCode == 0) {
                                    fingerCaptured = true;

                                    // This mirrors OnClickIAgree, so submit becomes enabled
                                    // whichever of checking the box and scanning happens last.
                                    if (cbIAgree.isChecked()) {
                                        btnSubmit.setEnabled(true);
                                        btnSubmit.setAlpha(1.0f);
                                    }
                                } else {
                                    fingerCaptured = false;
                                    // Code -1121 gets its own resource message. Any other non-zero
                                    // code is shown as the code followed by errInfo; for example,
                                    // code 5 with info "X" shows "5: X".
                                    if (errCode == -1121) {
                                        alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                                    } else {
                                        alertMessages.showCustomMessage(errCode + ": " + objReponse.pidDataInfo.respInfo.errInfo);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }

                }
            });

    /**
     * One watcher class serves all three inputs. The view it was created with decides, by id,
     * which layout and message are used.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        /**
         * Selects the layout, edit text and message for the watched field.
         * Utils.setErrorVisibility is then left to decide how the message applies to the current
         * text.
         */
        public void afterTextChanged(Editable editable) {

            try {
                String text = editable.toString();

                TextInputLayout textInputLayout = null;
                TextInputEditText editText = null;
                String errMessage = "";

                switch (view.getId()) {
                    case R.id.tvInEditAadharCardNoAEPS:
                        textInputLayout = tvInLayAadharCardNoAEPS;
                        editText = tvInEditAadharCardNoAEPS;

                        errMessage = getString(R.string.aeps_enter_aadhar_number);
                        // The message switches to the second resource once a send-OTP or scan tap
                        // has stored a non-empty Aadhar number.
                        if (Utils.isNotEmpty(aadharNumber)) {
                            errMessage = getString(R.string.aeps_enter_aadhar_number2);
                        }

                        break;


                    case R.id.tvInEditMobileNo:
                        textInputLayout = tvInLayMobileNo;
                        editText = tvInEditMobileNo;

                        errMessage = getString(R.string.aeps_error_mobileno2);
                        // For mobile the resource order is reversed: mobileno2 is used before a
                        // number is stored and mobileno1 after.
                        if (Utils.isNotEmpty(mobileNumber)) {
                            errMessage = getString(R.string.aeps_error_mobileno1);
                        }

                        break;


                    case R.id.tvInEditPanCardNo:
                        textInputLayout = tvInLayPanCardNo;
                        editText = tvInEditPanCardNo;

                        errMessage = getString(R.string.ekyc_error_pancard1);

                        break;

                    // A watcher attached to any other view returns without touching an error.
                    default:
                        return;
                }

                Utils.setErrorVisibility(textInputLayout, editText, errMessage);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    private void initToolbar() {
        try {
            mToolbar.setTitle(getString(R.string.ekyc_aadhar_pay));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The toolbar's up arrow takes the same path as the system Back button.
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

    /**
     * Autofill is turned off only on API 26 (Android O) and above, where the autofill framework
     * exists. Then one watcher is attached per input.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvInEditAadharCardNoAEPS.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNoAEPS));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditPanCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditPanCardNo));


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The terms screen is started without finishing this one, so the entered data and stage
     * survive the user's return.
     */
    @OnClick(R.id.tvTermsAndConditions)
    public void OnClickTermsAndConditions() {
        try {
            Intent aeps_terms_conditions = new Intent(AadharPayEKYCActivity.this, AadharPayTermsConditionsActivity.class);
            startActivity(aeps_terms_conditions);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Example: checking the box before a successful scan leaves submit at alpha 0.5 and disabled.
     * The scan callback later enables it. Unchecking always disables it again.
     */
    @OnCheckedChanged(R.id.cbIAgree)
    public void OnClickIAgree(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked && fingerCaptured) {
                btnSubmit.setAlpha(1.0f);
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setAlpha(0.5f);
                btnSubmit.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Validates the fields in order: Aadhar, then mobile, then PAN. The first failing field
     * receives the error, and only an all-valid form triggers the API call.
     */
    @OnClick(R.id.btnSendOTP)
    public void OnClickSendOTP() {
        try {
            clearAllFocus();

            // The trimmed values are stored in the fields so later steps and the text watcher see
            // what was submitted.
            aadharNumber = tvInEditAadharCardNoAEPS.getText().toString().trim();
            mobileNumber = tvInEditMobileNo.getText().toString().trim();
            panNumber = tvInEditPanCardNo.getText().toString().trim();

            TextInputLayout textInputLayout = tvInLayAadharCardNoAEPS;
            TextInputEditText editText = tvInEditAadharCardNoAEPS;
            String errMessage = getString(R.string.aeps_enter_aadhar_number);

            // Only the length is checked, not the characters. Example: a 12-character Aadhar and a
            // 9-character mobile number skip this branch and fail at the mobile check with
            // mobileno1, because the mobile field is not empty.
            if (Utils.isEmpty(aadharNumber) || aadharNumber.length() != 12) {
                if (Utils.isNotEmpty(aadharNumber)) {
                    errMessage = getString(R.string.aeps_enter_aadhar_number2);
                }
            } else {
                errMessage = getString(R.string.aeps_error_mobileno2);
                textInputLayout = tvInLayMobileNo;
                editText = tvInEditMobileNo;

                if (Utils.isEmpty(mobileNumber) || mobileNumber.length() != 10) {

                    if (Utils.isNotEmpty(mobileNumber)) {
                        errMessage = getString(R.string.aeps_error_mobileno1);
                    }
                } else {
                    errMessage = getString(R.string.ekyc_error_pancard1);
                    textInputLayout = tvInLayPanCardNo;
                    editText = tvInEditPanCardNo;

                    // PAN must be exactly 10 characters. An empty PAN keeps pancard1, while a
                    // non-empty wrong-length PAN gets pancard2.
                    if (Utils.isEmpty(panNumber) || panNumber.length() != 10) {

                        errMessage = getString(R.string.ekyc_error_pancard1);
                        if (Utils.isNotEmpty(panNumber)) {
                            errMessage = getString(R.string.ekyc_error_pancard2);
                        }
                    } else {
                        //Now Hit API For Get OTP
                        double lat = 0.0;
                        // Latitude and longitude are passed to the OTP request as 0.0.
                        double lng = 0.0;
                        apiManager.getAEPSEldeVexOTPForEKYC(Constant.GET_AEPS_ELDEVEX_OTP_FOR_EKYC,
                                aadharNumber, mobileNumber, panNumber, lat, lng);
                        // Returning here skips the error display below, which is reached only when
                        // one of the checks failed.
                        return;
                    }
                }
            }

            // The four-argument form is used for explicit button validation, unlike the
            // three-argument form called from the watcher.
            Utils.setErrorVisibility(textInputLayout, editText, errMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Clears any typed OTP and its error before requesting a new code. A resend is issued only
     * when the stored OTP reply has the success code and both ids are non-empty. With a failure
     * code stored, nothing happens.
     */
    @OnClick(R.id.tvResendOTP)
    public void OnClickReSendOTP() {
        try {
            etOTP.setText("");
            tvErrOTP.setVisibility(View.GONE);

            if (getOtpResponse.getResponse() != null && getOtpResponse.getResponse().size() > 0) {
                if (getOtpResponse.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    String primaryKeyId = "";
                    if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getPrimaryKeyId())) {
                        primaryKeyId = getOtpResponse.getResponse().get(0).getPrimaryKeyId();
                    }

                    String encodeFPTxnId = "";
                    if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getEncodeFPTxnId())) {
                        encodeFPTxnId = getOtpResponse.getResponse().get(0).getEncodeFPTxnId();
                    }

                    if (Utils.isNotEmpty(primaryKeyId) && Utils.isNotEmpty(encodeFPTxnId)) {
                        //Now Hit API For ReSend OTP
                        apiManager.getAEPSEldeVexReSendOTP(Constant.GET_AEPS_ELDEVEX_RESEND_OTP,
                                primaryKeyId, encodeFPTxnId);
                    } else {
                        alertMessages.showCustomErrorMessage(getString(R.string.aeps_error_primary_key_id_encode_fp_txn_id));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The OTP must be exactly 6 characters after trimming; anything else shows tvErrOTP and sends
     * nothing. Verification reuses the ids from the first OTP reply together with the typed code.
     */
    @OnClick(R.id.btnSubmitOTP)
    public void OnClickSubmitOTP() {
        try {
            tvErrOTP.setVisibility(View.GONE);

            String otp = etOTP.getText().toString().trim();

            if (otp.length() == 6) {
                if (getOtpResponse.getResponse() != null && getOtpResponse.getResponse().size() > 0) {
                    if (getOtpResponse.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        String primaryKeyId = "";
                        if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getPrimaryKeyId())) {
                            primaryKeyId = getOtpResponse.getResponse().get(0).getPrimaryKeyId();
                        }

                        String encodeFPTxnId = "";
                        if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getEncodeFPTxnId())) {
                            encodeFPTxnId = getOtpResponse.getResponse().get(0).getEncodeFPTxnId();
                        }

                        if (Utils.isNotEmpty(primaryKeyId) && Utils.isNotEmpty(encodeFPTxnId)) {
                            //Now Hit API For Verify OTP
                            apiManager.getAEPSEldeVexVerifyOTP(Constant.GET_AEPS_ELDEVEX_VERIFY_OTP,
                                    primaryKeyId, encodeFPTxnId, otp);
                        } else {
                            alertMessages.showCustomErrorMessage(getString(R.string.aeps_error_primary_key_id_encode_fp_txn_id));
                        }
                    }
                }
            } else {
                tvErrOTP.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Re-reads Aadhar and mobile, but not PAN, before scanning. The capture request is an implicit
     * intent built from the resource action string, with PID_OPTIONS taken from resources.
     */
    @OnClick(R.id.btnScanFinger)
    public void OnClickScanFinger() {
        try {
            clearAllFocus();

            aadharNumber = tvInEditAadharCardNoAEPS.getText().toString().trim();
            mobileNumber = tvInEditMobileNo.getText().toString().trim();

            String pidOptions = getString(R.string.aeps_eldevex_ekyc_pidoption_str);

            Intent intent = new Intent();
            intent.setAction(getString(R.string.aeps_intent_action));
            intent.putExtra("PID_OPTIONS", pidOptions);

            try {
                // ActivityNotFoundException is raised when no installed app handles the action,
                // and it gets the device-not-found message. Any other failure whose message
                // mentions PidData.DeviceInfo gets the reinstall message.
                fingerScanLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
            } catch (Exception e) {
                e.printStackTrace();

                String message = e.getMessage();

                if (Utils.isNotEmpty(message) && message.contains("PidData.DeviceInfo")) {
                    alertMessages.showCustomErrorMessage(getString(R.string.error_reinstall_device_rd_service));
                } else {
                    alertMessages.showCustomErrorMessage("" + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Needs both the checkbox and a successful capture. If either is missing, the terms message is
     * shown even when only the fingerprint is absent.
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            clearAllFocus();

            if (cbIAgree.isChecked() && fingerCaptured) {
                if (getOtpResponse.getResponse() != null && getOtpResponse.getResponse().size() > 0) {
                    if (getOtpResponse.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        String primaryKeyId = "";
                        if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getPrimaryKeyId())) {
                            primaryKeyId = getOtpResponse.getResponse().get(0).getPrimaryKeyId();
                        }

                        String encodeFPTxnId = "";
                        if (Utils.isNotEmpty(getOtpResponse.getResponse().get(0).getEncodeFPTxnId())) {
                            encodeFPTxnId = getOtpResponse.getResponse().get(0).getEncodeFPTxnId();
                        }

                        if (Utils.isNotEmpty(primaryKeyId) && Utils.isNotEmpty(encodeFPTxnId)) {
                            // Sends the Aadhar number stored at the last send-OTP or scan tap, not
                            // the current field text, along with the ids from the first OTP reply
                            // and the raw PID XML.
                            apiManager.sendAEPSEldeVexEKYCData(Constant.SEND_AEPS_ELDEVEX_EKYC_DATA,
                                    aadharNumber, primaryKeyId, encodeFPTxnId, pidData);
                        } else {
                            alertMessages.showCustomErrorMessage(getString(R.string.aeps_error_primary_key_id_encode_fp_txn_id));
                        }
                    }
                }
            } else {
                alertMessages.showCustomMessage(getString(R.string.aeps_error_terms_conditions));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can report errors even if layout inflation or
        // binding fails.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_aadharpay_ekyc);
            // Binding must run after setContentView and before any view field is used by
            // initToolbar, initView or the visibility setup.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is attached before any request can be made, so every reply reaches the
            // dispatcher above.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Sets the starting stage: the identity inputs and send button are visible, while the
            // OTP and scan sections stay hidden until the corresponding replies arrive.
            llSendOTPContainer.setVisibility(View.VISIBLE);
            btnSendOTP.setVisibility(View.VISIBLE);

            llOTPContainer.setVisibility(View.GONE);
            llScanFingerContainer.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

}
