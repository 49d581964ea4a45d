/*
 * Collects a 12-digit aadharNumber, captures a fingerprint through an RD service app, and sends
 * the encoded capture with sender details for eKYC. onCreate reads the sender's mobile, KYC token,
 * wadh, name, DOB and PAN from the launching intent and connects APIManager to onApiListener.
 * OnClickScanFinger checks the number, builds PID options around wadh and launches the capture
 * intent. biometricLauncher parses the returned XML and, when its error code is 0, Base64-encodes
 * it and calls sendSenderKYCDataDMTYBSOR. The success callback hands the reply to
 * SendSenderEKYCDataResponseHandle, which shows the outcome and, on success, a dialog whose
 * positive button finishes with RESULT_OK.
 */
package com.obvoria.dmtsor;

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
import android.widget.TextView;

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
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.dmtyb.gson.resp.DMTYBGetWadhForEKYCResp;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import org.json.JSONObject;
import org.json.XML;

public class DMTYBSOREKYCUpdateActivity extends BaseActivity {
  public String senderMobileNumber;
  public String kycToken;
  /**
   * The empty default is replaced in onCreate by the WADHStr extra, which getStringExtra returns
   * as null when absent.
   */
  public String wadh = "";
  public String channelPartnerSessionId = "";
  public AlertMessages alertMessages;
  public APIManager apiManager;
  /**
   * Raw XML of the most recent capture, kept as returned before encoding.
   */
  public String pidData = "";
  /**
   * Refreshed from the trimmed input on each OnClickScanFinger; the text watcher reads this stored
   * value, not the live text.
   */
  public String aadharNumber = "";
  public String senderName;
  public String senderDob;
  public String senderPanCardNumber;
  @BindView(R.id.btnScanFinger) AppCompatButton btnScanFinger;
  @BindView(R.id.ivRespImg) AppCompatImageView ivRespImg;
  @BindView(R.id.ivUserPhoto) RoundedImageView ivUserPhoto;
  @BindView(R.id.llRespContainer) LinearLayout llRespContainer;
  @BindView(R.id.llUserInfoContainer) LinearLayout llUserInfoContainer;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.scrollView) ScrollView scrollView;
  @BindView(R.id.tvInEditAadharCardNoDMTYB) TextInputEditText tvInEditAadharCardNoDMTYB;
  @BindView(R.id.tvInLayAadharCardNoDMTYB) TextInputLayout tvInLayAadharCardNoDMTYB;
  @BindView(R.id.tvRespMsg) AppCompatTextView tvRespMsg;
  @BindView(R.id.tvUserAadharNo) AppCompatTextView tvUserAadharNo;
  @BindView(R.id.tvUserAddress) AppCompatTextView tvUserAddress;
  @BindView(R.id.tvUserCityStatePinCode) AppCompatTextView tvUserCityStatePinCode;
  @BindView(R.id.tvUserDOB) AppCompatTextView tvUserDOB;
  @BindView(R.id.tvUserName) AppCompatTextView tvUserName;

  /**
   * Only success replies for GET_DMT_YB_SOR_SENDER_KYC_DATA are acted on; other request codes and
   * the failure and finish callbacks are ignored.
   */
  public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
    @Override
    public void onApiFailure(int requestCode, int responseCode, String response) {
    }

    @Override
    public void onApiFinish(int requestCode, int responseCode, String response) {
    }

    @Override
    public void onApiSuccess(int requestCode, int responseCode, String response) {
      if (requestCode == Constant.GET_DMT_YB_SOR_SENDER_KYC_DATA) {
        SendSenderEKYCDataResponseHandle(response);
      }
    }
  };

  // Closes the screen with RESULT_OK once the success dialog is confirmed
  public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Only the positive button sets the result and closes the screen; other buttons do nothing
      // here.
      if (which == DialogInterface.BUTTON_POSITIVE) {
        setResult(RESULT_OK);
        finish();
      }
    }
  };

  // Receives the PID data captured by the RD service and sends it for eKYC
  public ActivityResultLauncher<Intent> biometricLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
          // One try covers a null result intent, the XML parse, the Gson mapping and the byte
          // conversion; any exception becomes an error dialog.
          try {
            // Any result other than RESULT_OK, such as a cancelled capture, returns without a
            // message.
            if (result.getResultCode() == RESULT_OK) {
              Debug.e("call", "CaptureBiometric:" + result.getData().getStringExtra("PID_DATA"));
              pidData = result.getData().getStringExtra("PID_DATA");
              // XML.toJSONObject turns the PID XML into JSON so Gson can map it onto the response
              // model; a missing nested object throws and is caught below.
              JSONObject object = XML.toJSONObject(pidData);
              MantraResp resp = new Gson().fromJson(object.toString(), MantraResp.class);
              if (resp != null) {
                int errCode = resp.pidDataInfo.respInfo.errCode;
                if (errCode == 0) {
                  // The whole original XML string is encoded, not the parsed object.
                  // Base64.DEFAULT wraps the output with line breaks.
                  String encodedPidData = Base64.encodeToString(pidData.getBytes("UTF-8"), Base64.DEFAULT);
                  apiManager.sendSenderKYCDataDMTYBSOR(Constant.GET_DMT_YB_SOR_SENDER_KYC_DATA, "mantra",
                      encodedPidData, aadharNumber, kycToken, wadh, senderMobileNumber, senderName, senderDob,
                      senderPanCardNumber);
                } else if (errCode == -1121) {
                  alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                } else {
                  alertMessages.showCustomMessage(errCode + ": " + resp.pidDataInfo.respInfo.errInfo);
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
   * Updates wadh and channelPartnerSessionId from a reply whose ResponseCode matches
   * Constant.RESPONSE_CODE; otherwise shows the code and message. The raw JSON is checked first,
   * then the Gson-mapped object is checked again with a null guard on its message.
   */
  private void GetWadhForEKYCResponseHandle(String s) {
    try {
      Debug.e("onSuccess Get WadhForEKYC resp:", "-" + s);
      JSONObject object = new JSONObject(s);
      // getString throws when the key is missing, and the catch below reports that as an error
      // dialog.
      String responseCode = object.getString("ResponseCode");
      if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
        DMTYBGetWadhForEKYCResp resp = new Gson().fromJson(s, DMTYBGetWadhForEKYCResp.class);
        if (resp != null && resp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)
            && resp.getResponseMessage() != null) {
          wadh = resp.getResponseMessage().getWadh();
          channelPartnerSessionId = resp.getResponseMessage().getChannelPartnerSessionID();
          Debug.e("call", "WADHStr:" + wadh);
          Debug.e("call", "channelPartnerSessionID:" + channelPartnerSessionId);
        }
      } else {
        String responseMessage = object.getString("ResponseMessage");
        alertMessages.showCustomMessage(responseCode + " " + responseMessage);
      }
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * Gson returns null for empty input, which skips every branch silently; a null ResponseCode
   * throws and is reported by the catch.
   */
  private void SendSenderEKYCDataResponseHandle(String s) {
    try {
      Debug.e("onSuccess DMT SOR send Sender EKYC resp:", "-" + s);
      DMTYBSORCommonResp resp = new Gson().fromJson(s, DMTYBSORCommonResp.class);
      if (resp != null) {
        if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
          // The result is set before the dialog so RESULT_OK holds even if the user leaves without
          // pressing its positive button.
          setResult(RESULT_OK);
          String message = resp.ResponseMessage;
          llRespContainer.setVisibility(View.VISIBLE);
          ivRespImg.setImageResource(R.drawable.ic_ekyc_success);
          tvRespMsg.setText(message);
          alertMessages.showCustomSuccessMessage(resp.ResponseMessage, successDialogListener);
        } else {
          String message = resp.ResponseMessage;
          llRespContainer.setVisibility(View.VISIBLE);
          ivRespImg.setImageResource(R.drawable.ic_ekyc_fail);
          // On failure the code is shown before the message, so code E1 with message M reads "E1 :
          // M", and no dialog opens.
          tvRespMsg.setText(resp.ResponseCode + " : " + message);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * The navigation arrow calls onBackPressed, so it behaves the same as the system back action.
   */
  private void initToolbar() {
    mToolbar.setTitle(getString(R.string.dmt_yb_tbar_verify_ekyc));
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  private void initView() {
    try {
      // The autofill framework exists only from API 26, so the call is skipped on older devices.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Utils.disableAutoFill(this);
      }
      TextView aadharCardNoView = this.tvInEditAadharCardNoDMTYB;
      aadharCardNoView.addTextChangedListener(new GenericTextWatcher(aadharCardNoView));
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * Runs on each tap of the scan button: it validates the number and then starts a fingerprint
   * capture.
   */
  @OnClick(2131296436)
  public void OnClickScanFinger() {
    try {
      aadharNumber = tvInEditAadharCardNoDMTYB.getText().toString().trim();
      // Only exactly 12 characters after trimming pass, so " 123456789012 " is accepted and
      // "12345" is not.
      if (!Utils.isEmpty(aadharNumber) && aadharNumber.length() == 12) {
        // The PID options are two string resources with wadh placed between them.
        String pidOption = getString(R.string.dmt_yb_pidoption_str1) + wadh + getString(R.string.dmt_yb_pidoption_str2);
        Debug.e("call", "pidOption:" + pidOption);
        Intent intent = new Intent();
        intent.setAction(getString(R.string.dmt_yb_intent_action));
        intent.putExtra("PID_OPTIONS", pidOption);
        try {
          // launch throws ActivityNotFoundException when no installed app handles the capture
          // action, which gets its own message.
          biometricLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
          alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
        } catch (Exception e) {
          e.printStackTrace();
          String message = e.getMessage();
          // An exception whose message mentions PidData.DeviceInfo is shown as a request to
          // reinstall the RD service; any other message is shown as is.
          if (Utils.isNotEmpty(message) && message.contains("PidData.DeviceInfo")) {
            alertMessages.showCustomErrorMessage(getString(R.string.error_reinstall_device_rd_service));
          } else {
            alertMessages.showCustomErrorMessage("" + e.getMessage());
          }
        }
      } else {
        // Typed but wrong-length input such as "1234" shows dmt_yb_enter_aadhar_number2; empty
        // input shows dmt_yb_enter_aadhar_number.
        Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB,
            Utils.isNotEmpty(aadharNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2)
                : getString(R.string.dmt_yb_enter_aadhar_number), true);
      }
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  @Override
  public void attachBaseContext(Context context) {
    // The context is wrapped by LocaleHelper before the base attaches, so resources resolve in the
    // language it applies.
    super.attachBaseContext(LocaleHelper.onAttach(context));
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Created before the try so the catch below can always show an error.
    alertMessages = new AlertMessages(this);
    try {
      setContentView(R.layout.activity_dmt_yb_sor_ekyc_update);
      // Binding must follow setContentView, because it fills the @BindView fields and connects the
      // @OnClick handler from that layout.
      ButterKnife.bind(this);
      senderMobileNumber = getIntent().getStringExtra("SenderMobileNumber");
      kycToken = getIntent().getStringExtra("KycToken");
      wadh = getIntent().getStringExtra("WADHStr");
      senderName = getIntent().getStringExtra("SenderName");
      senderDob = getIntent().getStringExtra("SenderDOB");
      senderPanCardNumber = getIntent().getStringExtra("SenderPancardNumber");
      apiManager = new APIManager(this);
      // The listener is set before any request can be made, so no success reply is missed.
      apiManager.setListner(onApiListener);
      initToolbar();
      initView();
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * Reacts by view id, so one class can watch several fields; only the Aadhaar field is handled.
   */
  public class GenericTextWatcher implements TextWatcher {
    private View view;

    private GenericTextWatcher(View view) {
      this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
      try {
        editable.toString();
        if (view.getId() == R.id.tvInEditAadharCardNoDMTYB) {
          // This is the three-argument form, without the true flag used in OnClickScanFinger, and
          // it runs after every edit. The message is chosen from aadharNumber as last stored, not
          // from the current text.
          Utils.setErrorVisibility(tvInLayAadharCardNoDMTYB, tvInEditAadharCardNoDMTYB,
              Utils.isNotEmpty(aadharNumber) ? getString(R.string.dmt_yb_enter_aadhar_number2)
                  : getString(R.string.dmt_yb_enter_aadhar_number));
        }
      } catch (Exception e) {
        e.printStackTrace();
        alertMessages.showCustomErrorMessage("" + e.getMessage());
      }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
  }
}
