/*
 * Runs an eKYC screen. On creation it asks the server for a wadh value and a session id, and a
 * successful reply enables the scan button. Tapping the button checks the 12-character Aadhaar
 * number and the agent id, then starts an external capture app with PID options built around wadh.
 * The returned PID XML is converted to JSON and its error code is checked; on success the PID data
 * is posted together with the stored Aadhaar number, session id, wadh and agent id. A successful
 * reply opens EKYCDetailActivity, and an OK result from it finishes this screen. Fields carry
 * values between these asynchronous steps.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBGetSenderAadharResp;
import com.obvoria.dmtyb.gson.resp.DMTYBGetWadhForEKYCResp;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

public class EKYCActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvInLayAadharCardNo)
    TextInputLayout tvInLayAadharCardNo;
    @BindView(R.id.tvInEditAadharCardNo)
    TextInputEditText tvInEditAadharCardNo;

    @BindView(R.id.tvInLayAgentID)
    TextInputLayout tvInLayAgentID;
    @BindView(R.id.tvInEditAgentID)
    TextInputEditText tvInEditAgentID;

    @BindView(R.id.btnScanFinger)
    AppCompatButton btnScanFinger;

    @BindView(R.id.llUserInfoContainer)
    LinearLayout llUserInfoContainer;

    @BindView(R.id.ivUserPhoto)
    RoundedImageView ivUserPhoto;

    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;

    @BindView(R.id.tvUserAddress)
    AppCompatTextView tvUserAddress;

    @BindView(R.id.tvUserDOB)
    AppCompatTextView tvUserDOB;

    @BindView(R.id.tvUserCityStatePinCode)
    AppCompatTextView tvUserCityStatePinCode;

    @BindView(R.id.tvUserAadharNo)
    AppCompatTextView tvUserAadharNo;

    @BindView(R.id.llRespContainer)
    LinearLayout llRespContainer;

    @BindView(R.id.ivRespImg)
    AppCompatImageView ivRespImg;

    @BindView(R.id.tvRespMsg)
    AppCompatTextView tvRespMsg;

    /**
     * Created in onCreate; every handler below uses both helpers to show errors and send requests.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * wadh and channelPartnerSessionId are filled from the first server reply and reused both in
     * the capture intent and in the Aadhaar data request. pidData holds the last capture result.
     * All three stay empty until their step succeeds.
     */
    public String wadh = "", channelPartnerSessionId = "", pidData = "";
    /**
     * Trimmed copies of the two inputs, taken when scan is tapped. The capture result callback
     * sends these copies, so edits made after tapping are not used.
     */
    public String aadharCardNumber = "", agentId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that it exists even if inflation, binding or the first
        // request throws.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_ekyc);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener is set before the wadh request below so that its reply is routed to
            // onApiSuccess.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Starts the first asynchronous step. Its reply arrives tagged with this API id and
            // goes to getEKYCWadhForAgentResponseHandle.
            apiManager.getEKYCWadhForAgent(Constant.GET_EKYC_WADH_FOR_AGENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.sidemenu_e_kyc));
        // setSupportActionBar must run before getSupportActionBar, or the next two calls would
        // find no action bar to configure.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initView() {
        // When Constant.AGENT equals "Distributor" (ignoring case), the agent id is prefilled from
        // PreferenceManager and locked: the field is disabled, its end icon is removed and its
        // background is greyed.
        if ("Distributor".equalsIgnoreCase(Constant.AGENT)) {
            tvInEditAgentID.setText(PreferenceManager.getKCode());
            tvInEditAgentID.setEnabled(false);
            tvInLayAgentID.setEndIconMode(TextInputLayout.END_ICON_NONE);
            tvInEditAgentID.setBackgroundColor(ContextCompat.getColor(this, R.color.separator_light_gray_v2));
        }
        // A single watcher class serves both fields and tells them apart by view id.
        tvInEditAadharCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNo));
        tvInEditAgentID.addTextChangedListener(new GenericTextWatcher(tvInEditAgentID));
    }

    /**
     * Routes success replies by API id to one of two handlers. Any other id is ignored, and the
     * failure and finish callbacks take no action.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiID, int responseCode, String response) {
            if (apiID == Constant.GET_EKYC_WADH_FOR_AGENT) {
                getEKYCWadhForAgentResponseHandle(response);
            } else if (apiID == Constant.GET_EKYC_GET_AADHAR_DATA) {
                GetEKYCAadharDataResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int apiID, int responseCode, String message) {

        }

        @Override
        public void onApiFinish(int apiID, int responseCode, String response) {

        }
    };

    private void getEKYCWadhForAgentResponseHandle(String response) {
        try {
            Debug.e("onSuccess EKYC Wadh For Agent resp:", "-" + response);
            // ResponseCode is read from the raw JSON first. On failure, ResponseMessage can then
            // be shown as plain text; only a successful reply is mapped with Gson.
            JSONObject mJsonObjectResp = new JSONObject(response);
            String responseCode = mJsonObjectResp.getString("ResponseCode");
            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Gson gson = new Gson();
                DMTYBGetWadhForEKYCResp resp = gson.fromJson(response, DMTYBGetWadhForEKYCResp.class);
                // If the typed response is null or has no ResponseMessage, wadh and the session id
                // keep their earlier values and the button is not touched.
                if (resp != null && resp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)
                        && resp.getResponseMessage() != null) {
                    wadh = resp.getResponseMessage().getWadh();
                    channelPartnerSessionId = resp.getResponseMessage().getChannelPartnerSessionID();
                    // Enabling the button at full opacity shows that wadh and the session id are
                    // now available for a scan.
                    btnScanFinger.setEnabled(true);
                    btnScanFinger.setAlpha(1f);
                    Debug.e("call", "WADHStr:" + wadh);
                    Debug.e("call", "channelPartnerSessionID:" + channelPartnerSessionId);
                }
            } else {
                String responseMessage = mJsonObjectResp.getString("ResponseMessage");
                // Shows the code and message joined by a single space.
                alertMessages.showCustomMessage(responseCode + " " + responseMessage);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed body, or a missing ResponseCode or ResponseMessage key (getString
            // throws), ends here, and the exception text is shown.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick({R.id.btnScanFinger})
    public void OnClickScanFinger() {
        try {
            tvInEditAadharCardNo.clearFocus();
            tvInEditAgentID.clearFocus();

            aadharCardNumber = tvInEditAadharCardNo.getText().toString().trim();
            agentId = tvInEditAgentID.getText().toString().trim();

            // The Aadhaar value must be exactly 12 characters after trimming; only the length is
            // tested here. An empty field gets the "enter number" message, and any other length,
            // such as 11, gets the second message.
            if (Utils.isEmpty(aadharCardNumber) || aadharCardNumber.length() != 12) {
                Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo,
                        Utils.isNotEmpty(aadharCardNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2) :
                                getString(R.string.dmt_yb_enter_aadhar_number),
                        true);
            } else if ("Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR) && Utils.isEmpty(agentId)) {
                Utils.setErrorVisibility(tvInLayAgentID, tvInEditAgentID, getString(R.string.enter_agent_id));
            } else {

                String pidOptionStr1 = getString(R.string.ekyc_pidoption_str1);
                String pidOptionStr2 = getString(R.string.ekyc_pidoption_str2);
                // The PID options are the two resource strings with wadh placed between them, so
                // the value from the first reply must already be set.
                String pidOptions = pidOptionStr1 + wadh + pidOptionStr2;

                // The intent has no explicit target. The action string picks whichever installed
                // app handles it, and its answer comes back through captureBiometricLauncher.
                Intent iCap = new Intent();
                iCap.setAction(getString(R.string.aeps_intent_action));
                iCap.putExtra("PID_OPTIONS", pidOptions);
                try {
                    captureBiometricLauncher.launch(iCap);
                } catch (ActivityNotFoundException eNotFound) {
                    alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
                } catch (Exception e) {
                    e.printStackTrace();
                    String exSTRVal = e.getMessage();
                    // An exception whose message mentions PidData.DeviceInfo gets the "reinstall
                    // the service" message instead of the raw text.
                    if (Utils.isNotEmpty(exSTRVal) && exSTRVal.contains("PidData.DeviceInfo")) {
                        alertMessages.showCustomErrorMessage(getString(R.string.error_reinstall_device_rd_service));
                    } else {
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed. The Activity Result API requires this before the activity starts.
     */
    public ActivityResultLauncher<Intent> captureBiometricLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    try {
                        // Any result other than RESULT_OK, such as a cancelled capture, is ignored
                        // without a message.
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            Debug.e("call", "CaptureBiometric:" + activityResult.getData().getStringExtra("PID_DATA"));
                            pidData = activityResult.getData().getStringExtra("PID_DATA");

                            // PID_DATA is XML. org.json turns it into JSON so that Gson can map it
                            // onto MantraResp, whose nested pidDataInfo.respInfo holds errCode and
                            // errInfo. A missing nested object throws and is reported by the catch
                            // below.
                            JSONObject xmlJSONObj = XML.toJSONObject(pidData);
                            Gson gson = new Gson();
                            final MantraResp mantraResp = gson.fromJson(xmlJSONObj.toString(), MantraResp.class);
                            if (mantraResp != null) {
                                // errCode 0 sends the request and -1121 gets its own settings
                                // message. Any other code N with info text T is shown as "N: T".
                                int errCode = mantraResp.pidDataInfo.respInfo.errCode;
                                if (errCode == 0) {
                                    // Sends the Aadhaar number and agent id captured at tap time
                                    // along with the stored session id and wadh. The reply is
                                    // routed to GetEKYCAadharDataResponseHandle.
                                    apiManager.getEKYCAgentAadharData(Constant.GET_EKYC_GET_AADHAR_DATA, pidData,
                                            aadharCardNumber, channelPartnerSessionId, wadh, agentId);
                                } else if (errCode == -1121) {
                                    alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                                } else {
                                    alertMessages.showCustomMessage(errCode + ": " + mantraResp.pidDataInfo.respInfo.errInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            }
    );

    /**
     * On success, hands the session id, agent id, Aadhaar number and parsed response to
     * EKYCDetailActivity. The response object travels as an intent extra, so its class must be
     * Serializable or Parcelable. On failure, the result is shown inline on this screen.
     */
    private void GetEKYCAadharDataResponseHandle(String response) {
        try {
            Debug.e("onSuccess Get EKYC Aadhar Data resp:", "-" + response);
            JSONObject mJsonObjectResp = new JSONObject(response);
            String responseCode = mJsonObjectResp.getString("ResponseCode");
            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Gson gson = new Gson();
                DMTYBGetSenderAadharResp dmtybGetSenderAadharResp = gson.fromJson(response, DMTYBGetSenderAadharResp.class);
                if (dmtybGetSenderAadharResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    Intent intent = new Intent(this, EKYCDetailActivity.class);
                    intent.putExtra("channelPartnerSessionID", channelPartnerSessionId);
                    intent.putExtra("agentID", agentId);
                    intent.putExtra("aadharCardNumber", aadharCardNumber);
                    intent.putExtra("dmtybGetSenderAadharResp", dmtybGetSenderAadharResp);
                    detailLauncher.launch(intent);
                }
            } else {
                // Replaces the user info panel with the response panel, using the fail image and
                // text in the form "code : message".
                this.llUserInfoContainer.setVisibility(View.GONE);
                String responseMessage = mJsonObjectResp.getString("ResponseMessage");
                this.llRespContainer.setVisibility(View.VISIBLE);
                this.ivRespImg.setImageResource(R.drawable.ic_ekyc_fail);
                this.tvRespMsg.setText(responseCode + " : " + responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * An OK result from the detail screen also finishes this one. Any other result leaves this
     * screen open for another attempt.
     */
    public ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    try {
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            }
    );

    /**
     * Inner, non-static class, so it can reach the activity's layouts and strings. Only
     * afterTextChanged does any work: it reapplies the field's error state on every edit.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                String str = editable.toString();

                switch (view.getId()) {
                    case R.id.tvInEditAadharCardNo:
                        // Picks the message the same way as the scan check: empty text gets the
                        // "enter number" message, and any other text gets the second message.
                        Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo,
                                Utils.isNotEmpty(str) ? getString(R.string.dmt_yb_enter_aadhar_number2) :
                                        getString(R.string.dmt_yb_enter_aadhar_number));
                        break;
                    case R.id.tvInEditAgentID:
                        Utils.setErrorVisibility(tvInLayAgentID, tvInEditAgentID, getString(R.string.enter_agent_id));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }
}
