/*
 * Sender eKYC screen. onCreate reads the WADH and mobile number extras and wires the buttons. The
 * scan button checks that a 12-character Aadhaar number was entered and launches the fingerprint
 * capture app. If the returned PID_DATA XML reports no error, it is sent Base64-encoded to
 * getYBAadharData. A successful reply stores ReqRefNum and shows the name, birth date and address.
 * The submit button then sends getYBConfirmEKYC with that number, and a successful confirmation
 * ends the activity through successDialogListener. Both replies arrive through onApiListener and
 * are routed by request code.
 */
package com.obvoria.yesbank;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.gson.resp.YBAadharDataInfo;
import com.obvoria.gson.resp.YBAadharDataResp;
import com.obvoria.gson.resp.YBConfirmEKYCResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

/**
 * Yes Bank sender eKYC: the sender's Aadhaar number and fingerprint (the RD service app, with the
 * WADH the dashboard fetched) bring the Aadhaar data; the agent checks it and confirms the eKYC.
 * Extras: "WADHStr", "mobileNo". RESULT_OK once the eKYC is confirmed.
 */
public class YBeKYCActivity extends BaseActivity {
    public Toolbar mToolbar;
    public TextInputLayout tvInLayAadharCardNo;
    public TextInputEditText tvInEditAadharCardNo;
    public AppCompatButton btnScanFinger, btnSubmit;
    public LinearLayout llUserInfoContainer;
    public AppCompatTextView tvUserName, tvUserDOB, tvUserAddress;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * reqRefNum stays null until a successful Aadhaar-data reply sets it, and the confirm request
     * sends whatever value it holds.
     */
    public String wadh, mobileNo, reqRefNum;

    /**
     * Runs when the confirmation success dialog is acknowledged; this is the only path that
     * returns RESULT_OK to the caller.
     */
    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Registered in a field initializer so that it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> biometricLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        try {
            // A cancelled capture sends nothing; the sender can scan again.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                String pidData = result.getData().getStringExtra("PID_DATA");
                // org.json turns the PID XML, attributes included, into JSON that Gson maps onto
                // MantraResp. A missing element makes the field access below throw, and the catch
                // then shows the exception message.
                MantraResp resp = new Gson().fromJson(XML.toJSONObject(pidData).toString(), MantraResp.class);
                int errCode = resp.pidDataInfo.respInfo.errCode;
                if (errCode == 0) {
                    // The Aadhaar number is read again from the field at this point. The raw PID
                    // XML is sent Base64-encoded from UTF-8 bytes using DEFAULT flags, which
                    // insert line breaks.
                    apiManager.getYBAadharData(Constant.GET_YB_AADHAR_DATA, Constant.YB_TOKEN, mobileNo, tvInEditAadharCardNo.getText().toString().trim(),
                            Base64.encodeToString(pidData.getBytes("UTF-8"), Base64.DEFAULT), wadh);
                } else if (errCode == -1121) {
                    // This code gets its own message from a string resource; every other non-zero
                    // code shows the device's errInfo next to the code.
                    alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                } else {
                    alertMessages.showCustomMessage(errCode + ": " + resp.pidDataInfo.respInfo.errInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so that the catch can report failures from layout inflation or
        // view lookup.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_yb_ekyc);
            mToolbar = findViewById(R.id.toolbar);
            tvInLayAadharCardNo = findViewById(R.id.tvInLayAadharCardNo);
            tvInEditAadharCardNo = findViewById(R.id.tvInEditAadharCardNo);
            btnScanFinger = findViewById(R.id.btnScanFinger);
            btnSubmit = findViewById(R.id.btnSubmit);
            llUserInfoContainer = findViewById(R.id.llUserInfoContainer);
            tvUserName = findViewById(R.id.tvUserName);
            tvUserDOB = findViewById(R.id.tvUserDOB);
            tvUserAddress = findViewById(R.id.tvUserAddress);
            wadh = getIntent().getStringExtra("WADHStr");
            mobileNo = getIntent().getStringExtra("mobileNo");
            apiManager = new APIManager(this);
            // The API manager's replies come back through onApiListener, which dispatches them by
            // request code.
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.dmt_yb_tbar_verify_ekyc));
            setSupportActionBar(mToolbar);
            // Stays hidden until an Aadhaar-data reply fills it.
            llUserInfoContainer.setVisibility(View.GONE);
            btnScanFinger.setOnClickListener(v -> OnClickScanFinger());
            btnSubmit.setOnClickListener(v -> apiManager.getYBConfirmEKYC(Constant.GET_YB_CONFIRM_EKYC, Constant.YB_TOKEN, mobileNo, reqRefNum));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void OnClickScanFinger() {
        String aadharNumber = tvInEditAadharCardNo.getText().toString().trim();
        // Length is the only check made here. For example, "12345" shows
        // dmt_yb_enter_aadhar_number2, while an empty field shows dmt_yb_enter_aadhar_number.
        if (Utils.isEmpty(aadharNumber) || aadharNumber.length() != 12) {
            Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, Utils.isNotEmpty(aadharNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2)
                    : getString(R.string.dmt_yb_enter_aadhar_number), true);
            return;
        }
        // The intent action and both halves of PID_OPTIONS come from string resources, with the
        // WADH placed between the halves.
        Intent intent = new Intent(getString(R.string.dmt_yb_intent_action));
        intent.putExtra("PID_OPTIONS", getString(R.string.dmt_yb_pidoption_str1) + wadh + getString(R.string.dmt_yb_pidoption_str2));
        try {
            biometricLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String response) {
            if (requestCode == Constant.GET_YB_AADHAR_DATA) {
                getAadharDataResponseHandle(response);
            } else if (requestCode == Constant.GET_YB_CONFIRM_EKYC) {
                getConfirmEKYCResponseHandle(response);
            }
        }

        // The failure and finish callbacks are empty, so this screen adds nothing of its own when
        // a request fails.
        @Override
        public void onApiFailure(int requestCode, int status, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int status, String response) {
        }
    };

    private void getAadharDataResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB Aadhar data resp:", "-" + response);
            YBAadharDataResp resp = new Gson().fromJson(response, YBAadharDataResp.class);
            YBAadharDataInfo info = resp.Response.get(0).ybResponseMsg;
            // Success requires the outer ResponseCode to equal Constant.RESPONSE_CODE and the
            // inner RESP_CODE to be 200; otherwise the inner RESP_MSG is shown. An empty Response
            // list throws and reaches the catch.
            if (resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE) && info.RESP_CODE == 200) {
                YBAadharDataInfo.YBAadharValue data = info.ybAadharData;
                reqRefNum = data.ReqRefNum;
                tvUserName.setText(data.AadhaarName);
                tvUserDOB.setText(data.DOB);
                // The address is joined as "HouseNo, Street, City, State - PinCode", and any null
                // part prints as "null".
                tvUserAddress.setText(data.HouseNo + ", " + data.Street + ", " + data.City + ", " + data.State + " - " + data.PinCode);
                llUserInfoContainer.setVisibility(View.VISIBLE);
            } else {
                alertMessages.showCustomMessage("" + info.RESP_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getConfirmEKYCResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB confirm eKYC resp:", "-" + response);
            YBConfirmEKYCResp resp = new Gson().fromJson(response, YBConfirmEKYCResp.class);
            // Uses the same two-level check as the Aadhaar reply; only this success path leads to
            // successDialogListener and RESULT_OK.
            if (resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE) && resp.Response.get(0).ybResponseMsg.RESP_CODE == 200) {
                alertMessages.showCustomSuccessMessage(resp.Response.get(0).ybResponseMsg.RESP_MSG, successDialogListener);
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ybResponseMsg.RESP_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // Resources are read through the context returned by LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiManager.onDestroy();
    }
}
