/*
 * Runs a biometric capture step for an agent. It reads agent details from the launching intent and
 * takes a 12-character card number from one input. It then starts an external capture app by
 * intent action and forwards the returned PID_DATA to the server. Control passes from
 * OnClickScanFinger to captureLauncher, whose callback parses the XML reply and, when the error
 * code is 0, calls apiManager.sendAgentKYCDataDMTYBSOR; the server reply comes back through
 * onApiListener and is shown by SendAgentEKYCDataResponseHandle. The callback reads the fields
 * filled in onCreate and aadharCardNo set on the scan click, so those must be in place before a
 * capture returns.
 */
package com.obvoria.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

public class EKYCSORDetailActivity extends BaseActivity {
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Filled from intent extras in onCreate, except aadharCardNo (set on each scan click) and
     * pidData (set by the capture callback); an absent extra comes back null and replaces the
     * empty-string default.
     */
    public String wadhStr = "", agentId, extraText = "", pidData = "",
            agentMobileNumber, kycToken, agentName, agentDob, agentPanCardNumber,
            aadharCardNo = "";
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * androidx result API requires; it is launched only from OnClickScanFinger.
     */
    public ActivityResultLauncher<Intent> captureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        // Any other result code, such as the user backing out of the capture app,
                        // is ignored without a message.
                        if (result.getResultCode() == RESULT_OK) {
                            Debug.e("call", "CaptureBiometric:" + result.getData().getStringExtra("PID_DATA"));
                            pidData = result.getData().getStringExtra("PID_DATA");

                            // The capture app returns XML, which is converted to JSON so Gson can
                            // map it onto MantraResp; a missing nested pidDataInfo or respInfo
                            // throws into the catch below.
                            JSONObject xmlJSONObj = XML.toJSONObject(pidData);
                            Gson gson = new Gson();
                            MantraResp mantraRespon = gson.fromJson(xmlJSONObj.toString(), MantraResp.class);
                            if (mantraRespon != null) {
                                int errorCode = mantraRespon.pidDataInfo.respInfo.errCode;
                                if (errorCode == 0) {
                                    // Only errCode 0 sends data: the raw XML is Base64-encoded
                                    // with flag 0 (Base64.DEFAULT, which inserts line breaks) and
                                    // sent with the agent fields and wadhStr.
                                    String pidDataB64_SOR = Base64.encodeToString(pidData.getBytes("UTF-8"), 0);
                                    apiManager.sendAgentKYCDataDMTYBSOR(Constant.GET_DMT_YB_SOR_AGENT_KYC_DATA, agentId, "mantra",
                                            pidDataB64_SOR, aadharCardNo, kycToken, wadhStr,
                                            agentMobileNumber, agentName, agentDob, agentPanCardNumber);
                                } else if (errorCode == -1121) {
                                    alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                                } else {
                                    // Other codes show the code and errInfo, e.g. code 5 with
                                    // errInfo "abc" shows "5: abc".
                                    alertMessages.showCustomMessage(errorCode + ": " + mantraRespon.pidDataInfo.respInfo.errInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures such as a null result intent or malformed XML end here; the +
                        // "" turns a null exception message into the text "null" instead of
                        // throwing.
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage(e.getMessage() + "");
                    }
                }
            });

    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button closes the screen, returning RESULT_OK to the caller.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String responseMsg) {
            // Only the KYC-data call is handled; the failure and finish callbacks are empty, so an
            // API error produces no feedback from this class.
            if (apiCode == Constant.GET_DMT_YB_SOR_AGENT_KYC_DATA)
                SendAgentEKYCDataResponseHandle(responseMsg);
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String responseMsg) {

        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String responseMsg) {

        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so its catch can report inflation or binding failures.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_sor_ekyc_detail);
            // Binding must follow setContentView because the @BindView fields are looked up in
            // that layout.
            ButterKnife.bind(this);

            agentId = getIntent().getStringExtra("agentID");
            agentMobileNumber = getIntent().getStringExtra("AgentMobileNumber");
            kycToken = getIntent().getStringExtra("KycToken");
            wadhStr = getIntent().getStringExtra("WADHStr");
            agentName = getIntent().getStringExtra("AgentName");
            agentDob = getIntent().getStringExtra("AgentDOB");
            agentPanCardNumber = getIntent().getStringExtra("AgentPancardNumber");
            apiManager = new APIManager(this);
            // Set before any request so the KYC response reaches SendAgentEKYCDataResponseHandle.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_yb_tbar_verify_ekyc));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the previous
        // line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @BindView(R.id.llUserInfoContainer)
    LinearLayout llUserInfoContainer;
    @BindView(R.id.ivUserPhoto)
    RoundedImageView ivUserPhoto;
    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;
    @BindView(R.id.tvUserDOB)
    AppCompatTextView tvUserDOB;
    @BindView(R.id.tvUserAadharNo)
    AppCompatTextView tvUserAadharNo;
    @BindView(R.id.tvUserAddress)
    AppCompatTextView tvUserAddress;
    @BindView(R.id.tvUserCityStatePinCode)
    AppCompatTextView tvUserCityStatePinCode;
    @BindView(R.id.tvInLayAadharCardNoDMTYB)
    TextInputLayout tvInLayAadharCardNoDMTYB;
    @BindView(R.id.tvInEditAadharCardNoDMTYB)
    TextInputEditText tvInEditAadharCardNoDMTYB;
    @BindView(R.id.btnScanFinger)
    AppCompatButton btnScanFinger;
    @BindView(R.id.llRespContainer)
    LinearLayout llRespContainer;
    @BindView(R.id.ivRespImg)
    AppCompatImageView ivRespImg;
    @BindView(R.id.tvRespMsg)
    AppCompatTextView tvRespMsg;

    private void initView() {
        try {
            // The autofill framework exists from API 26, so the call is limited to O and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Utils.disableAutoFill(this);
            // The watcher receives the same view it is attached to so afterTextChanged can switch
            // on its id.
            tvInEditAadharCardNoDMTYB.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNoDMTYB));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    @OnClick({R.id.btnScanFinger})
    public void OnClickScanFinger() {
        try {
            // Kept in the field because the capture callback later reads aadharCardNo when
            // building the request.
            aadharCardNo = tvInEditAadharCardNoDMTYB.getText().toString().trim();
            // Input that is empty or not exactly 12 characters is rejected before any capture
            // starts; "12345" is non-empty, so the number2 message is shown, while an empty field
            // gets the plain enter-number message.
            if (Utils.isEmpty(aadharCardNo) || aadharCardNo.length() != 12) {
                Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB,
                        Utils.isNotEmpty(aadharCardNo) ?
                                getString(R.string.dmt_yb_enter_aadhar_number2) :
                                getString(R.string.dmt_yb_enter_aadhar_number), true);
                return;
            }
            // The PID options string is wadhStr placed between two fixed string resources.
            String pOPTS = getString(R.string.dmt_yb_pidoption_str1) + wadhStr + getString(R.string.dmt_yb_pidoption_str2);
            Debug.e("call", "pidOption:" + pOPTS);
            Intent mantraSigmaIntent = new Intent();
            // An implicit intent by action; if no installed app handles it, launch throws
            // ActivityNotFoundException, which gets the device-not-found message below.
            mantraSigmaIntent.setAction(getString(R.string.dmt_yb_intent_action));
            mantraSigmaIntent.putExtra("PID_OPTIONS", pOPTS);
            try {
                captureLauncher.launch(mantraSigmaIntent);
            } catch (ActivityNotFoundException e) {
                alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
                // Messages mentioning PidData.DeviceInfo get the reinstall-service text instead of
                // the raw message.
                if (Utils.isNotEmpty(msg) && msg.contains("PidData.DeviceInfo"))
                    alertMessages.showCustomErrorMessage(getString(R.string.error_reinstall_device_rd_service));
                else
                    alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void SendAgentEKYCDataResponseHandle(String responseMsg) {
        try {
            Debug.e("onSuccess DMT SOR send Agent EKYC resp:", "-" + responseMsg);
            // Gson returns null for a null or empty body, so nothing is shown in that case.
            DMTYBSORCommonResp resp = new Gson().fromJson(responseMsg, DMTYBSORCommonResp.class);
            if (resp != null) {
                // Compared case-insensitively; a null ResponseCode throws into the catch.
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // RESULT_OK is set before the dialog, so the caller sees success even if the
                    // screen is left without pressing the dialog's positive button.
                    setResult(RESULT_OK);
                    responseMsg = resp.ResponseMessage;
                    llRespContainer.setVisibility(View.VISIBLE);
                    ivRespImg.setImageResource(R.drawable.ic_ekyc_success);
                    tvRespMsg.setText(responseMsg);
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, successDialogListener);
                } else {
                    responseMsg = resp.ResponseMessage;
                    llRespContainer.setVisibility(View.VISIBLE);
                    ivRespImg.setImageResource(R.drawable.ic_ekyc_fail);
                    // On failure the panel shows code and message, e.g. "E1" with "Invalid" reads
                    // "E1 : Invalid", and the screen stays open for another scan.
                    tvRespMsg.setText(resp.ResponseCode + " : " + responseMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Reacts only to edits of the card-number field; the other two TextWatcher callbacks do
     * nothing.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            try {
                editable.toString();
                switch (view.getId()) {
                    case R.id.tvInEditAadharCardNoDMTYB:
                        // The message choice reads the aadharCardNo field, which changes only on
                        // scan clicks rather than as the text is edited, and this overload omits
                        // the boolean passed in OnClickScanFinger.
                        Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB,
                                Utils.isNotEmpty(aadharCardNo) ?
                                        getString(R.string.dmt_yb_enter_aadhar_number2) :
                                        getString(R.string.dmt_yb_enter_aadhar_number));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
