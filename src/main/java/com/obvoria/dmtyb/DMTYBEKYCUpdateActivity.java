/*
 * Runs a three-step biometric eKYC check for a DMT YB sender. On creation it asks the server for a
 * wadh value and a channel partner session ID. A scan tap then checks a 12-digit Aadhaar number
 * and starts an external capture app, with PID options built around wadh. The returned PID_DATA is
 * checked for a zero error code and sent with the Aadhaar number, session ID and wadh to fetch the
 * sender's Aadhaar data. A successful fetch fills the user card and at once submits that data, and
 * the last reply sets the result and shows the outcome. All three replies arrive through one
 * listener keyed by API ID, and the string fields carry state between the steps.
 */
package com.obvoria.dmtyb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBGetSenderAadharResp;
import com.obvoria.dmtyb.gson.resp.DMTYBGetWadhForEKYCResp;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

/**
 * Each step catches its own exceptions and shows the message in an error alert, so a failure
 * leaves the screen open.
 */
public class DMTYBEKYCUpdateActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvInLayAadharCardNoDMTYB)
    TextInputLayout tvInLayAadharCardNoDMTYB;
    @BindView(R.id.tvInEditAadharCardNoDMTYB)
    TextInputEditText tvInEditAadharCardNoDMTYB;
    @BindView(R.id.btnScanFinger)
    AppCompatButton btnScanFinger;
    @BindView(R.id.llRespContainer)
    LinearLayout llRespContainer;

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

    @BindView(R.id.ivRespImg)
    AppCompatImageView ivRespImg;
    @BindView(R.id.tvRespMsg)
    AppCompatTextView tvRespMsg;


    /**
     * Created in onCreate after binding, with onApiListener set before the first request is made.
     */
    public APIManager apiManager;
    /**
     * Created first in onCreate, before the try block, so its catch can still show an alert if
     * inflation or binding fails.
     */
    public AlertMessages alertMessages;

    /**
     * State shared across the steps, each starting empty. wadh and channelPartnerSessionId are set
     * only by the first server reply, and aadharNumber by every scan tap. pidData is set by the
     * capture result. Later requests send whatever these hold when they are called.
     */
    public String wadh = "", channelPartnerSessionId = "", pidData = "", aadharNumber = "";

    /**
     * Routes each successful reply by the apiId given when the request was made; an ID matching
     * none of the three constants is ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int status, String strResp) {
            if (apiId == Constant.GET_DMT_YB_GET_WADH_FOR_EKYC) {
                GetWadhForEKYCResponseHandle(strResp);
            } else if (apiId == Constant.GET_DMT_YB_GET_SENDER_AADHAR_DATA) {
                GetSenderAadharDataResponseHandle(strResp);
            } else if (apiId == Constant.GET_DMT_YB_SEND_SENDER_EKYC) {
                SendSenderEKYCDataResponseHandle(strResp);
            }
        }

        // Failure and finish callbacks take no action here, so the screen changes only through
        // onApiSuccess.
        @Override
        public void onApiFailure(int apiId, int status, String strResp) {
        }

        @Override
        public void onApiFinish(int apiId, int status, String message) {
        }
    };

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK is handled; any other result code is
     * dropped without a message.
     */
    public ActivityResultLauncher<Intent> captureBiometricLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Debug.e("call", "CaptureBiometric:" + result.getData().getStringExtra("PID_DATA"));
                    // pidData keeps the raw XML string, and that string is what gets sent to the
                    // server. The JSON conversion below is used only to read the error code.
                    pidData = result.getData().getStringExtra("PID_DATA");

                    // XML.toJSONObject turns the XML elements and attributes into nested JSON so
                    // Gson can map them onto MantraResp. A missing node along pidDataInfo.respInfo
                    // throws NullPointerException, which the catch below shows as an error alert.
                    JSONObject objPidData = XML.toJSONObject(pidData);
                    Gson gson = new Gson();
                    MantraResp mantraResp = gson.fromJson(objPidData.toString(), MantraResp.class);
                    if (mantraResp != null) {
                        int errCode = mantraResp.pidDataInfo.respInfo.errCode;
                        // Only code 0 goes on to the Aadhaar data request. -1121 shows a fixed
                        // message from resources, and any other code is shown as "code: errInfo",
                        // e.g. code 5 with errInfo X shows "5: X".
                        if (errCode == 0) {
                            apiManager.GetSenderAadharDataDMTYB(Constant.GET_DMT_YB_GET_SENDER_AADHAR_DATA, pidData, aadharNumber, channelPartnerSessionId, wadh);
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
    });

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it, so getString
        // and resources follow the locale LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_dmt_yb_ekyc_update_v2);
            // Must follow setContentView, because binding looks up views in the inflated layout.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            // First step: one wadh request per creation. Its reply fills wadh and
            // channelPartnerSessionId, which the capture options and both later requests use.
            apiManager.GetWadhForSenderEkycDMTYB(Constant.GET_DMT_YB_GET_WADH_FOR_EKYC);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_yb_tbar_verify_ekyc));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so the screen closes with whatever
                // result was set before.
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API 26 (O) and above, where the autofill
            // framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvInEditAadharCardNoDMTYB.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNoDMTYB));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Second step. The trimmed field text is stored in aadharNumber before the check, so even a
     * rejected entry replaces the previous value.
     */
    @OnClick(R.id.btnScanFinger)
    public void OnClickScanFinger() {
        try {
            aadharNumber = tvInEditAadharCardNoDMTYB.getText().toString().trim();
            // Length is the only check: exactly 12 characters after trimming. Empty input gets
            // dmt_yb_enter_aadhar_number, and a non-empty wrong length such as 11 digits gets
            // dmt_yb_enter_aadhar_number2.
            if (Utils.isEmpty(aadharNumber) || aadharNumber.length() != 12) {
                Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB, Utils.isNotEmpty(aadharNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2) : getString(R.string.dmt_yb_enter_aadhar_number), true);
                return;
            }

            //--- finger capture
            String pidOption = getString(R.string.dmt_yb_pidoption_str1) + wadh + getString(R.string.dmt_yb_pidoption_str2);
            Debug.e("call", "pidOption:" + pidOption);
            // The intent is implicit, with no component set. The system picks the app that handles
            // the dmt_yb_intent_action action, and ActivityNotFoundException means no installed
            // app does.
            Intent intent = new Intent();
            intent.setAction(getString(R.string.dmt_yb_intent_action));
            intent.putExtra("PID_OPTIONS", pidOption);
            try {
                captureBiometricLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
            } catch (Exception e) {
                e.printStackTrace();
                String error = e.getMessage();
                // A launch failure whose message mentions PidData.DeviceInfo shows the reinstall
                // message; any other shows the raw exception message.
                if (Utils.isNotEmpty(error) && error.contains("PidData.DeviceInfo")) {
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
     * Handles the wadh reply. ResponseCode is read from the raw JSON first, so a failure reply can
     * be shown without mapping it to the response class. The code is compared to
     * Constant.RESPONSE_CODE ignoring case.
     */
    private void GetWadhForEKYCResponseHandle(String strResp) {
        try {
            Debug.e("onSuccess Get WadhForEKYC resp:", "-" + strResp);
            JSONObject respJsonObj = new JSONObject(strResp);
            String respCode = respJsonObj.getString("ResponseCode");

            if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Gson gson = new Gson();
                DMTYBGetWadhForEKYCResp getWadhForEKYCResp = gson.fromJson(strResp, DMTYBGetWadhForEKYCResp.class);
                // The mapped code is checked again, and the nested message must be non-null. If
                // either check fails, wadh and the session ID keep their previous values and no
                // alert is shown.
                if (getWadhForEKYCResp != null && getWadhForEKYCResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE) && getWadhForEKYCResp.getResponseMessage() != null) {
                    wadh = getWadhForEKYCResp.getResponseMessage().getWadh();
                    channelPartnerSessionId = getWadhForEKYCResp.getResponseMessage().getChannelPartnerSessionID();
                    Debug.e("call", "WADHStr:" + wadh);
                    Debug.e("call", "channelPartnerSessionID:" + channelPartnerSessionId);
                }
            } else {
                String message = respJsonObj.getString("ResponseMessage");
                alertMessages.showCustomMessage(respCode + " " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Third step. A successful reply shows the success icon and the user card, then sends the eKYC
     * submit request at once. The final outcome arrives in SendSenderEKYCDataResponseHandle.
     */
    private void GetSenderAadharDataResponseHandle(String strResp) {
        try {
            Debug.e("onSuccess Get Sender Aadhar Data resp:", "-" + strResp);
            JSONObject respJsonObj = new JSONObject(strResp);
            String respCode = respJsonObj.getString("ResponseCode");

            if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Gson gson = new Gson();
                DMTYBGetSenderAadharResp dmtybGetSenderAadharResp = gson.fromJson(strResp, DMTYBGetSenderAadharResp.class);
                if (dmtybGetSenderAadharResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    llRespContainer.setVisibility(View.VISIBLE);
                    ivRespImg.setImageResource(R.drawable.ic_ekyc_success);

                    //--- send sender ekyc data
                    llUserInfoContainer.setVisibility(View.VISIBLE);
                    // Login mobile and sender ID are read from static fields in Constant at this
                    // moment, not from the reply.
                    String loginMobile = Constant.DMT_YB_LOGIN_MOBILE_NO;
                    String senderId = Constant.DMT_YB_SENDER_ID;
                    // Each Aadhaar field falls back to an empty string when Utils.isNotEmpty
                    // rejects it, so neither the labels nor the submit request get null for these
                    // values.
                    String name = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getAadhaarName()) ? dmtybGetSenderAadharResp.getResponseMessage().getAadhaarName() : "";
                    String houseNo = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getHouseNo()) ? dmtybGetSenderAadharResp.getResponseMessage().getHouseNo() : "";
                    String street = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getStreet()) ? dmtybGetSenderAadharResp.getResponseMessage().getStreet() : "";
                    String cityName = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getCity()) ? dmtybGetSenderAadharResp.getResponseMessage().getCity() : "";
                    String state = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getState()) ? dmtybGetSenderAadharResp.getResponseMessage().getState() : "";
                    String pincode = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getPinCode()) ? dmtybGetSenderAadharResp.getResponseMessage().getPinCode() : "";
                    String uIDToken = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getUIDToken()) ? dmtybGetSenderAadharResp.getResponseMessage().getUIDToken() : "";
                    String dob = Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getDOB()) ? dmtybGetSenderAadharResp.getResponseMessage().getDOB() : "";
                    // The Aadhaar number is taken from aadharNumber, the value checked at the scan
                    // tap, so an edit made after the scan is not submitted.
                    String aadharNo = aadharNumber;

                    //--- set aadhar photo
                    if (Utils.isNotEmpty(dmtybGetSenderAadharResp.getResponseMessage().getAadhaarPhoto())) {
                        String imgStr = dmtybGetSenderAadharResp.getResponseMessage().getAadhaarPhoto();
                        // Both data URI prefixes are removed so Base64.decode gets only the
                        // payload; a string without a prefix passes through unchanged.
                        imgStr = imgStr.replace("data:image/png;base64,", "");
                        imgStr = imgStr.replace("data:image/jpeg;base64,", "");
                        byte[] decodedString = Base64.decode(imgStr, Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode,
                        // and setImageBitmap(null) leaves the photo view empty.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        ivUserPhoto.setImageBitmap(decodedByte);
                    }
                    tvUserName.setText(name);
                    // Separators appear even when a field is empty, e.g. an empty houseNo with
                    // street "Main Rd" shows ", Main Rd".
                    tvUserAddress.setText(houseNo + ", " + street);
                    tvUserDOB.setText("DOB - " + dob);
                    tvUserCityStatePinCode.setText(cityName + ", " + state + " - " + pincode);
                    StringBuilder aadhar = new StringBuilder(aadharNo);
                    // Inserts a space every four digits. The step is 5 because each insert
                    // lengthens the string by one. For "123456789012": insert at 4 gives "1234
                    // 56789012", insert at 9 gives "1234 5678 9012", then i=14 is not below length
                    // 14 and the loop stops.
                    for (int i = 4; i < aadhar.length(); i += 5) {
                        aadhar.insert(i, ' ');
                    }
                    tvUserAadharNo.setText(aadhar.toString());

                    //--- call api send sender ekyc
                    apiManager.SendSenderEkycDataDMTYB(Constant.GET_DMT_YB_SEND_SENDER_EKYC, loginMobile, senderId, name, houseNo, street, cityName, state, pincode, uIDToken, dob, aadharNo, channelPartnerSessionId, wadh);
                }
            } else {
                // On a failure code the user card is hidden and the fail icon shows "code :
                // message".
                llUserInfoContainer.setVisibility(View.GONE);
                String message = respJsonObj.getString("ResponseMessage");
                llRespContainer.setVisibility(View.VISIBLE);
                ivRespImg.setImageResource(R.drawable.ic_ekyc_fail);
                tvRespMsg.setText(respCode + " : " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Final step. RESULT_OK is set only when the server accepts the submitted eKYC; on a failure
     * code no result is set by this screen.
     */
    private void SendSenderEKYCDataResponseHandle(String strResp) {
        try {
            Debug.e("onSuccess send Sender EKYC resp:", "-" + strResp);
            JSONObject respJsonObj = new JSONObject(strResp);
            String respCode = respJsonObj.getString("ResponseCode");

            if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // setResult does not close the screen; the user stays on the message and leaves
                // through back navigation.
                setResult(RESULT_OK);
                String message = respJsonObj.getString("ResponseMessage");
                llRespContainer.setVisibility(View.VISIBLE);
                ivRespImg.setImageResource(R.drawable.ic_ekyc_success);
                tvRespMsg.setText(message);
            } else {
                String message = respJsonObj.getString("ResponseMessage");
                llRespContainer.setVisibility(View.VISIBLE);
                ivRespImg.setImageResource(R.drawable.ic_ekyc_fail);
                tvRespMsg.setText(respCode + " : " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Updates the error display on every edit of the field it watches. It is an inner class, so it
     * reads the activity's views and aadharNumber directly. The switch on view ID handles only the
     * Aadhaar field.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View v;

        private GenericTextWatcher(View v) {
            this.v = v;
        }

        public void afterTextChanged(Editable editable) {
            try {
                editable.toString();
                switch (v.getId()) {
                    case R.id.tvInEditAadharCardNoDMTYB:
                        // The message is chosen from aadharNumber, the value stored at the last
                        // scan tap, not from the text now being edited.
                        Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB, Utils.isNotEmpty(aadharNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2) : getString(R.string.dmt_yb_enter_aadhar_number));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
