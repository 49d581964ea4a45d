/*
 * Runs the agent's daily two-factor check. The agent enters an Aadhaar number, a mobile number and
 * a bank, captures a fingerprint through an RD service app, and submits to the host chosen by the
 * YES_BANK_AEPS extra and Constant.isAEPSICICIEldeVexModule. onCreate loads that host's bank list,
 * and OnClickScanFinger validates the fields and launches the capture. fingerScanLauncher stores
 * the returned PID block in pidData and sets fingerCaptured, then OnClickSubmit sends it. Replies
 * arrive through onApiListener; a successful send shows a dialog whose positive button opens the
 * matching dashboard and closes this screen. fingerCaptured and the check box together gate
 * btnSubmit. Any send, and any edit made after a scan, clears fingerCaptured, so a fresh scan is
 * needed.
 */
package com.obvoria.aadharpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obvoria.aadharpay.gson.resp.AadharPaySend2FADataResp;
import com.obvoria.activity.BaseActivity;
import com.obvoria.aeps.AEPSDashboardActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexBankListAdapter;
import com.obvoria.aepsfingpay.AEPSEldeVexDashboardActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexTermsConditionsActivity;
import com.obvoria.aepsfingpay.gson.resp.AEPSBankListResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

import java.util.ArrayList;

/**
 * The agent's daily two-factor check of Aadhaar Pay and ICICI AEPS (Constant.isAEPSICICIEldeVexModule
 * picks the host) or, with the extra YES_BANK_AEPS, of Yes Bank AEPS: the agent's own Aadhaar number
 * and fingerprint. On success it opens the module's dashboard, which sends the agent here while the
 * check of the day is not done.
 */
public class AadharPay2FAActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate with getBooleanExtra. When the extra is missing the result
     * is false, which leaves the host choice to Constant.isAEPSICICIEldeVexModule.
     */
    public static final String YES_BANK_AEPS = "yesBankAeps";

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
    @BindView(R.id.tvInLayAmount)
    TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    TextInputEditText tvInEditAmount;
    @BindView(R.id.tvInLayBankName)
    TextInputLayout tvInLayBankName;
    @BindView(R.id.tvInEditBankName)
    TextInputEditText tvInEditBankName;
    @BindView(R.id.llAmountContainer)
    LinearLayout llAmountContainer;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnMantraDevice)
    RadioButton rbtnMantraDevice;
    @BindView(R.id.rbtnBluePrintDevice)
    RadioButton rbtnBluePrintDevice;
    @BindView(R.id.btnScanFinger)
    AppCompatButton btnScanFinger;
    @BindView(R.id.cbIAgree)
    AppCompatCheckBox cbIAgree;
    @BindView(R.id.tvTermsAndConditions)
    AppCompatTextView tvTermsAndConditions;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public AEPSEldeVexBankListAdapter bankListAdapter;
    public AEPSBankListResp bankListResp;

    /**
     * These values are captured by OnClickScanFinger at scan time. OnClickSubmit compares
     * aadharNumber and mobileNumber with the current field text, so an edit after a scan forces a
     * new one. bankName and bankCode are assigned only in the bank dialog's item click, not by
     * typing in the bank field.
     */
    public String aadharNumber = "", mobileNumber = "", bankName = "", bankCode = "", pidData = "";
    /**
     * True only after a capture whose errCode was 0. It is cleared after each send and whenever
     * the entered values no longer match the scan.
     */
    public boolean fingerCaptured = false;
    public String rdServicePackage = "";
    /**
     * Set once in onCreate from the YES_BANK_AEPS extra. It picks the bank-list call, the send
     * call, the terms screen and the dashboard to return to.
     */
    public boolean yesBankAeps;

    /**
     * Routes replies by request code. Any of the three bank-list codes goes to one parser, which
     * reads all of them as AEPSBankListResp, and either send code goes to the 2FA reply parser.
     * Failure and finish events do nothing here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_AEPS_ELDEVEX_BANK_LIST || requestCode == Constant.GET_AADHARPAY_BANK_LIST
                    || requestCode == Constant.GET_AEPS_BANK_LIST) {
                bankListResponseHandle(response);
            } else if (requestCode == Constant.SEND_AEPS_ELDEVEX_2FA_DATA || requestCode == Constant.SEND_AEPS_2FA_DATA) {
                send2FADataResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * Fills bankListAdapter only when the first Response entry carries Constant.RESPONSE_CODE and
     * a non-null bank list; any other reply adds nothing. A parse error, or a null met inside the
     * checks, ends in the catch, which shows the exception message.
     */
    private void bankListResponseHandle(String response) {
        try {
            Debug.e("onSuccess 2FA Bank List resp:", "-" + response);
            bankListResp = new Gson().fromJson(response, AEPSBankListResp.class);
            if (bankListResp != null && bankListResp.Response != null && bankListResp.Response.size() > 0
                    && bankListResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)
                    && bankListResp.Response.get(0).listBankInfo != null) {
                bankListAdapter.addAll((ArrayList) bankListResp.Response.get(0).listBankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the first Response entry is read. A matching Constant.RESPONSE_CODE shows a success
     * dialog wired to dashboardRedirectListener. Any other code shows the host's ResponseMessage
     * and keeps the agent here, where a new scan is needed because OnClickSubmit has already
     * cleared fingerCaptured.
     */
    private void send2FADataResponseHandle(String response) {
        try {
            Debug.e("onSuccess Send 2FA Data resp:", "-" + response);
            AadharPaySend2FADataResp resp = new Gson().fromJson(response, AadharPaySend2FADataResp.class);
            if (resp != null && resp.Response != null && resp.Response.size() > 0) {
                if (resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.Response.get(0).ResponseMessage, dashboardRedirectListener);
                } else {
                    alertMessages.showCustomMessage(resp.Response.get(0).ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the positive button navigates. The target is chosen in the same order as onCreate's
     * bank-list call: yesBankAeps first, then the module flag, otherwise the Aadhaar Pay
     * dashboard. finish() removes this screen, so Back from the dashboard does not return to a
     * check that is already done.
     */
    public DialogInterface.OnClickListener dashboardRedirectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startActivity(new Intent(AadharPay2FAActivity.this, yesBankAeps ? AEPSDashboardActivity.class
                        : Constant.isAEPSICICIEldeVexModule ? AEPSEldeVexDashboardActivity.class : AadharPayDashboardActivity.class));
                finish();
            }
        }
    };

    /**
     * Registered in a field initialiser because the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK is handled; a cancelled capture keeps the
     * previous pidData and fingerCaptured.
     */
    public ActivityResultLauncher<Intent> fingerScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            pidData = result.getData().getStringExtra("PID_DATA");
                            // The RD service returns PID_DATA as XML. org.json turns it into JSON
                            // so Gson can map it onto MantraResp, and the code treats a
                            // respInfo.errCode of 0 as a good capture.
                            JSONObject jsonObject = XML.toJSONObject(pidData);
                            MantraResp objReponse = new Gson().fromJson(jsonObject.toString(), MantraResp.class);
                            if (objReponse != null) {
                                int errCode = objReponse.pidDataInfo.respInfo.errCode;
                                fingerCaptured = errCode == 0;
                                if (fingerCaptured) {
                                    // Re-evaluates btnSubmit against the current check box, so a
                                    // box ticked before the scan enables submit at once.
                                    OnClickIAgree(cbIAgree, cbIAgree.isChecked());
                                } else if (errCode == -1121) {
                                    alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                                } else {
                                    alertMessages.showCustomMessage(errCode + ": " + objReponse.pidDataInfo.respInfo.errInfo);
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
     * Returns silently until the bank list has loaded with at least one bank. The dialog reuses
     * view_search_city_dialog with its search box hidden, so the whole list is shown without
     * filtering.
     */
    @OnClick(R.id.tvInEditBankName)
    public void OnClickBankName() {
        try {
            if (bankListResp == null || bankListResp.Response.get(0).listBankInfo.size() == 0) {
                return;
            }
            View dialogView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(dialogView).show();
            ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(getString(R.string.aeps_alert_bank));
            dialogView.findViewById(R.id.etSearch).setVisibility(View.GONE);
            ListView lvData = dialogView.findViewById(R.id.listView);
            lvData.setAdapter(bankListAdapter);
            // bankName and bankCode are set together from the same row. OnClickScanFinger checks
            // only bankName, and that check is enough to ensure a code has been chosen too.
            lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bankName = bankListAdapter.getItem(position).DataTextField;
                    bankCode = bankListAdapter.getItem(position).DataValueField;
                    tvInEditBankName.setText(bankName);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The rbtnMantraDevice button pins the capture intent to the package in
     * R.string.aeps_rd_package_mantra. The other button clears rdServicePackage, so the system
     * resolves the action to whichever installed app handles it.
     */
    @OnClick({R.id.rbtnMantraDevice, R.id.rbtnBluePrintDevice})
    public void OnClickDeviceRadioBtn(RadioButton radioButton) {
        rdServicePackage = radioButton.getId() == R.id.rbtnMantraDevice ? getString(R.string.aeps_rd_package_mantra) : "";
    }

    /**
     * Validates Aadhaar, then mobile, then bank, and flags only the first failure. Only lengths
     * are checked: "1234" gets aeps_enter_aadhar_number2, and an empty field gets
     * aeps_enter_aadhar_number.
     */
    @OnClick(R.id.btnScanFinger)
    public void OnClickScanFinger() {
        try {
            aadharNumber = tvInEditAadharCardNoAEPS.getText().toString().trim();
            mobileNumber = tvInEditMobileNo.getText().toString().trim();
            if (aadharNumber.length() != 12) {
                Utils.setErrorVisibility(tvInLayAadharCardNoAEPS, tvInEditAadharCardNoAEPS, Utils.isNotEmpty(aadharNumber) ?
                        getString(R.string.aeps_enter_aadhar_number2) : getString(R.string.aeps_enter_aadhar_number), true);
            } else if (mobileNumber.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobileNumber) ?
                        getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2), true);
            } else if (Utils.isEmpty(bankName)) {
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.aeps_select_bank), true);
            } else {
                // The action and the PID_OPTIONS value both come from string resources. If no
                // installed app answers the action, launch throws ActivityNotFoundException, which
                // is caught just below to show the device-not-found message.
                Intent intent = new Intent(getString(R.string.aeps_intent_action));
                intent.putExtra("PID_OPTIONS", getString(R.string.aeps_eldevex_pidoption_str));
                if (Utils.isNotEmpty(rdServicePackage)) {
                    intent.setPackage(rdServicePackage);
                }
                try {
                    fingerScanLauncher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Every update of btnSubmit's state in this class goes through here. The button is enabled and
     * fully opaque only when the box is ticked and a capture is held; otherwise it is disabled at
     * half alpha.
     */
    @OnCheckedChanged(R.id.cbIAgree)
    public void OnClickIAgree(CompoundButton buttonView, boolean isChecked) {
        boolean enabled = isChecked && fingerCaptured;
        btnSubmit.setEnabled(enabled);
        btnSubmit.setAlpha(enabled ? 1.0f : 0.5f);
    }

    @OnClick(R.id.tvTermsAndConditions)
    public void OnClickTermsAndConditions() {
        // Both AEPS variants share one terms screen; only the plain Aadhaar Pay module opens its
        // own.
        startActivity(new Intent(this, yesBankAeps || Constant.isAEPSICICIEldeVexModule ? AEPSEldeVexTermsConditionsActivity.class
                : AadharPayTermsConditionsActivity.class));
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            // Only Aadhaar and mobile are compared, since this screen takes no amount. Example:
            // scan with mobile 9876543210, then edit it to 9876543211. fingerCaptured drops to
            // false, and the else branch below shows the terms message.
            if (!aadharNumber.equals(tvInEditAadharCardNoAEPS.getText().toString().trim())
                    || !mobileNumber.equals(tvInEditMobileNo.getText().toString().trim())) {
                // The scan was taken for other values; a new scan is needed.
                fingerCaptured = false;
                OnClickIAgree(cbIAgree, cbIAgree.isChecked());
            }
            if (cbIAgree.isChecked() && fingerCaptured) {
                // The coordinates come from stored preference strings, and a value
                // Double.parseDouble cannot read throws into the catch. A 0.0 in either one is
                // treated as no location: nothing is sent and the agent is asked to turn location
                // on.
                double latitude = Double.parseDouble(PreferenceManager.getCurLatitude());
                double longitude = Double.parseDouble(PreferenceManager.getCurLongitude());
                if (latitude != 0.0 && longitude != 0.0) {
                    // The yesBankAeps path sends with Constant.AEPS_TOKEN and its own request
                    // code. Both the module-flag host and plain Aadhaar Pay go through
                    // sendAEPSEldeVex2FAData.
                    if (yesBankAeps) {
                        apiManager.sendAEPS2FAData(Constant.SEND_AEPS_2FA_DATA, Constant.AEPS_TOKEN, aadharNumber, mobileNumber, bankName,
                                bankCode, pidData, latitude, longitude);
                    } else {
                        apiManager.sendAEPSEldeVex2FAData(Constant.SEND_AEPS_ELDEVEX_2FA_DATA, aadharNumber, mobileNumber, bankName, bankCode,
                                pidData, latitude, longitude);
                    }
                    // A PID block authorises one request only.
                    fingerCaptured = false;
                    OnClickIAgree(cbIAgree, cbIAgree.isChecked());
                } else {
                    Toast.makeText(this, getString(R.string.error_turn_on_location), Toast.LENGTH_LONG).show();
                }
            } else {
                // Shown both when the box is unticked and when no valid capture is held, including
                // a capture just cleared above.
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
        // Created before the try block so the catch can report a failure from any later step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_aadharpay_2fa);
            // Binding must follow setContentView, because ButterKnife looks the views up in the
            // inflated layout.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener is set before any request goes out, so the bank-list reply sent below
            // has somewhere to arrive.
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.aeps_tbar_2fa));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // The amount field is hidden because this check takes no amount.
            llAmountContainer.setVisibility(View.GONE);
            bankListAdapter = new AEPSEldeVexBankListAdapter(this);
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5f);
            // setChecked does not fire the click handler, so rdServicePackage is set by hand to
            // match the default device.
            rbtnMantraDevice.setChecked(true);
            rdServicePackage = getString(R.string.aeps_rd_package_mantra);
            yesBankAeps = getIntent().getBooleanExtra(YES_BANK_AEPS, false);
            if (yesBankAeps) {
                // Each branch sends a different request code, and onApiListener maps all three
                // back to bankListResponseHandle.
                apiManager.getAEPSBankList(Constant.GET_AEPS_BANK_LIST, Constant.AEPS_TOKEN);
            } else if (Constant.isAEPSICICIEldeVexModule) {
                apiManager.getAEPSEldeVexBankList(Constant.GET_AEPS_ELDEVEX_BANK_LIST);
            } else {
                apiManager.getAadharPayBankList(Constant.GET_AADHARPAY_BANK_LIST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
