/*
 * Collects an aadhar number, a mobile number and a bank, captures a fingerprint through an
 * external capture app, and requests a mini statement for those values. onCreate binds the views,
 * reads the bank list from the launching intent, attaches the API listener and builds the adapters
 * and text watchers. OnClickScanFinger validates the inputs and launches the capture intent, and
 * the launcher callback parses the returned XML to set fingerprintCaptured. The submit button is
 * enabled only when the terms box is checked and a capture has succeeded. OnClickSubmit sends the
 * request with a location, and onApiSuccess routes the reply to getMiniStatementResponseHandle,
 * which fills the summary labels and the transaction list.
 */
package com.obvoria.aepsfingpay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.aepsfingpay.gson.resp.AEPSBankListResp;
import com.obvoria.aepsfingpay.gson.resp.AEPSMiniStatementResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.MantraResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.GPSTracker;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class AEPSEldeVexMiniStatementActivity extends BaseActivity {

  /**
   * Passed to apiManager in onCreate. Only a success callback carrying
   * GET_AEPS_ELDEVEX_MINI_STATEMENT reaches the screen; the failure and finish callbacks leave the
   * screen unchanged.
   */
  public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
    @Override
    public void onApiSuccess(int requestCode, int statusCode, String resp) {

      if (requestCode == Constant.GET_AEPS_ELDEVEX_MINI_STATEMENT) {
        getMiniStatementResponseHandle(resp);
      }
    }

    @Override
    public void onApiFailure(int requestCode, int statusCode, String resp) {
    }

    @Override
    public void onApiFinish(int requestCode, int statusCode, String resp) {
    }
  };
  @BindView(R.id.tvAadharNo) AppCompatTextView tvAadharNo;
  @BindView(R.id.tvClientTransID) AppCompatTextView tvClientTransID;
  @BindView(R.id.tvTransRefNo) AppCompatTextView tvTransRefNo;
  @BindView(R.id.tvBalAmount) AppCompatTextView tvBalAmount;
  @BindView(R.id.tvMobileNo) AppCompatTextView tvMobileNo;
  @BindView(R.id.tvTransDate) AppCompatTextView tvTransDate;
  @BindView(R.id.scrollView) ScrollView scrollView;
  /**
   * Shown when a reply carries the success code and hidden for any other code, so the summary
   * labels appear only after a successful request.
   */
  @BindView(R.id.llMiniStatementContainer) LinearLayout llMiniStatementContainer;
  @BindView(R.id.btnScanFinger) AppCompatButton btnScanFinger;
  @BindView(R.id.tvTermsAndConditions) AppCompatTextView tvTermsAndConditions;
  @BindView(R.id.cbIAgree) AppCompatCheckBox cbIAgree;
  @BindView(R.id.btnSubmit) AppCompatButton btnSubmit;
  @BindView(R.id.tvInLayMobileNo) TextInputLayout tvInLayMobileNo;
  @BindView(R.id.tvInEditMobileNo) TextInputEditText tvInEditMobileNo;
  @BindView(R.id.tvInLayBankName) TextInputLayout tvInLayBankName;
  @BindView(R.id.tvInEditBankName) TextInputEditText tvInEditBankName;

  @BindView(R.id.tvInLayAadharCardNoAEPS) TextInputLayout tvInLayAadharCardNoAEPS;
  @BindView(R.id.tvInEditAadharCardNoAEPS) TextInputEditText tvInEditAadharCardNoAEPS;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  /**
   * Shows rows from miniStatementAdapter; emptyText is set as its empty view in initView.
   */
  @BindView(R.id.lvTransHistory) NonScrollListView lvTransHistory;
  /**
   * The android.R.id.empty view; it shows the server's message when a request fails and no rows
   * are listed.
   */
  private TextView emptyText;
  public AEPSEldeVexBankListAdapter bankListAdapter;
  public AEPSEldeVexMiniStatementAdapter miniStatementAdapter;
  /**
   * Read from the launching intent's "aepsBankListResp" extra. When it is null, the bank picker
   * never opens.
   */
  public AEPSBankListResp bankListResp;
  public String pendingText = "";
  public GPSTracker gpsTracker;
  /**
   * Raw capture XML from the capture app. It is sent unchanged with the mini statement request.
   */
  public String pidData = "";
  /**
   * Set to true only after a capture whose errCode is 0. It is reset when the inputs change before
   * submit, and submit needs it together with cbIAgree.
   */
  public boolean fingerprintCaptured = false;
  /**
   * 0.0 means no fix yet. OnClickSubmit then falls back to the values stored in PreferenceManager.
   */
  public double latitude = 0.0;
  public double longitude = 0.0;
  /**
   * Makes the location settings screen open at most once per activity instance. Returning from
   * that screen calls onResume again, which would otherwise reopen it every time.
   */
  private boolean locationSettingsOpened = false;
  /**
   * Both the coarse and the fine location permission must be granted for this to return true.
   */
  private boolean checkPermissions() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The aadhar and mobile values as they were when the scan was started. OnClickSubmit compares
   * them with the current field text to tell whether the capture still matches.
   */
  public String aadharNumber = "";
  public String mobileNumber = "";
  public String bankName = "";
  public String bankCode = "";
  /**
   * Index inside the filtered adapter at the moment of the click, not inside the full bank list;
   * -1 until a bank is picked.
   */
  public int selectedBankPosition = -1;
  public AlertMessages alertMessages;
  public APIManager apiManager;

  /**
   * Called before reading the fields and after a reply arrives, so no input keeps the cursor or
   * keyboard.
   */
  private void clearAllFocus() {
    try {
      tvInEditAadharCardNoAEPS.clearFocus();
      tvInEditMobileNo.clearFocus();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Registered as a field initializer so the launcher exists before the activity starts, which
   * registerForActivityResult requires.
   */
  public ActivityResultLauncher<Intent> fingerScanLauncher =
      registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
          new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
              //Here, no request code
              try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                  Debug.e("call", "CaptureBiometric:" + result.getData().getStringExtra("PID_DATA"));
                  pidData = result.getData().getStringExtra("PID_DATA");

                  // check error code of mantra pid xml data it in pidDatainfo.respInfo key
                  JSONObject json = XML.toJSONObject(pidData);
                  Gson gson = new Gson();
                  MantraResp mantraResp = gson.fromJson(json.toString(), MantraResp.class);

                  if (mantraResp != null) {

                    // Success enables submit only if the terms box is already checked, the same
                    // rule OnClickIAgree applies.
                    if (mantraResp.pidDataInfo.respInfo.errCode == 0) {
                      fingerprintCaptured = true;
                      if (cbIAgree.isChecked()) {
                        btnSubmit.setEnabled(true);
                        btnSubmit.setAlpha(1.0f);
                      }
                    } else {
                      fingerprintCaptured = false;
                      // One code gets its own settings message. Any other code is shown as code
                      // and info, for example errCode 100 with errInfo "X" shows "100: X".
                      if (mantraResp.pidDataInfo.respInfo.errCode == -1121) {
                        alertMessages.showCustomMessage(
                            getString(R.string.error_1_goto_rdservice_settings));
                      } else {
                        alertMessages.showCustomMessage(
                            mantraResp.pidDataInfo.respInfo.errCode +
                                ": " + mantraResp.pidDataInfo.respInfo.errInfo);
                      }
                    }
                  }
                }
              } catch (Exception e) {
                // A parse or mapping failure shows the exception message and leaves
                // fingerprintCaptured unchanged.
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
              }
            }
          });

  /**
   * Builds a searchable list dialog. Only type 1, the bank list, is wired up, so any other type
   * shows an empty list. The dialog is shown before the adapter is set, and each keystroke
   * refilters against the full list from bankListResp.
   */
  private void
  showListViewDialog (
      String title,
      EditText editText,
      final int type) {
    try {

      View dialogView = getLayoutInflater ().inflate (R.layout.view_search_city_dialog, null);

      androidx.appcompat.app.AlertDialog.Builder builder =
          new androidx.appcompat.app.AlertDialog.Builder (this);
      builder.setView (dialogView);
      final androidx.appcompat.app.AlertDialog dialog = builder.show ();
      TextView tvTitle = (TextView) dialogView.findViewById (R.id.tvTitle);
      final EditText searchEdit = (EditText) dialogView.findViewById (R.id.etSearch);
      ListView lvData = (ListView) dialogView.findViewById (R.id.listView);
      tvTitle.setText (title);
      if (type == 1) {
        lvData.setAdapter (bankListAdapter);
      }

      searchEdit.addTextChangedListener (new TextWatcher () {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence str, int start, int lengthBefore, int lengthAfter) {

          // The full list is passed on every change so that deleting characters widens the results
          // again as well as narrowing them.
          if (type == 1) {
            bankListAdapter.filter(str.toString(), (ArrayList)
                bankListResp.Response.get(0).listBankInfo);
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      });

      lvData.setOnItemClickListener (new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          if (type == 1) {
            // The name and code are read from the filtered adapter, so a click after searching
            // picks the bank the user actually sees.
            selectedBankPosition = i;
            bankName = bankListAdapter.getItem (i).DataTextField;
            bankCode = bankListAdapter.getItem (i).DataValueField;
            Debug.e ("-", "BankName-" + bankName + " Pos- " + selectedBankPosition);

            setSelectedItem (editText, bankName);
          }

          dialog.dismiss ();
          // Clearing the search after dismissal runs onTextChanged with an empty query, so the
          // filter is reapplied before the next opening.
          searchEdit.setText ("");
        }
      });
    } catch (Exception e) {
      e.printStackTrace ();
      alertMessages.showCustomErrorMessage ("" + e.getMessage ());
    }
  }

  /**
   * Opens the bank picker only when a bank list was supplied and its first Response entry has at
   * least one bank; otherwise the tap does nothing.
   */
  @OnClick (R.id.tvInEditBankName)
  public void OnClickBankName () {
    try {

      if (bankListResp != null) {
        if (bankListResp.Response.get (0).listBankInfo.size () > 0) {
          showListViewDialog (
              getString (R.string.aeps_alert_bank), tvInEditBankName,
              1);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace ();
      alertMessages.showCustomErrorMessage ("" + ex.getMessage ());
    }
  }

  /**
   * Also called directly from OnClickSubmit to recompute the button state. The button is dimmed to
   * 0.5 alpha and disabled unless both conditions hold.
   */
  @OnCheckedChanged(R.id.cbIAgree)
  public void OnClickIAgree(CompoundButton view, boolean isChecked) {
    try {
      if (isChecked && fingerprintCaptured) {
        btnSubmit.setAlpha(1.0f);
        btnSubmit.setEnabled(true);
      }
      else {
        btnSubmit.setAlpha(0.5f);
        btnSubmit.setEnabled(false);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      alertMessages.showCustomErrorMessage("" + ex.getMessage());
    }
  }

  /**
   * Has three outcomes: reads a fix from GPSTracker, sends the user once to the location settings,
   * or requests the permissions.
   */
  @SuppressLint("MissingPermission")
  private void getLastLocation() {
    // check if permissions are given
    if (checkPermissions()) {

      // check if location is enabled
      if (isLocationEnabled()) {
        gpsTracker = new GPSTracker(this);
        // When GPSTracker cannot give a location, its own settings alert is shown and latitude and
        // longitude stay as they were.
        if (!gpsTracker.canGetLocation()) {
          gpsTracker.showSettingsAlert();
        }
        else {
          latitude = gpsTracker.getLatitude();
          longitude = gpsTracker.getLongitude();
          Debug.e("call", " lat:" + latitude + " Long:" + longitude);
        }
      }
      else {
        Toast.makeText(this, R.string.error_turn_on_location, Toast.LENGTH_LONG).show();
        if (!locationSettingsOpened) {
          locationSettingsOpened = true;
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivity(intent);
        }
      }
    }
    else {
      // if permissions aren't available, request for permissions
      requestPermissions();
    }
  }

  /**
   * Validates in order: aadhar, then mobile, then bank. Only the first failing field gets an
   * error. The trimmed values are saved before the capture app is launched so submit can detect
   * later edits.
   */
  @OnClick(R.id.btnScanFinger)
  public void OnClickScanFinger() {
    try {
      clearAllFocus();

      aadharNumber = tvInEditAadharCardNoAEPS.getText().toString().trim();
      mobileNumber = tvInEditMobileNo.getText().toString().trim();
      TextInputLayout til = null;
      TextInputEditText tie = null;
      String errorMsg = "";
      // Example: "12345" is non-empty but 5 characters long, so the aeps_enter_aadhar_number2
      // message is shown; an empty field gets aeps_enter_aadhar_number.
      if (Utils.isEmpty(aadharNumber) || aadharNumber.length() != 12) {
        til = tvInLayAadharCardNoAEPS;
        tie = tvInEditAadharCardNoAEPS;
        errorMsg = Utils.isNotEmpty(aadharNumber) ? getString(R.string.aeps_enter_aadhar_number2) :
            getString(R.string.aeps_enter_aadhar_number);
        Utils.setErrorVisibility(til, tie, errorMsg, true);
      }
      else if (Utils.isEmpty(mobileNumber) || mobileNumber.length() != 10) {
        til = tvInLayMobileNo;
        tie = tvInEditMobileNo;

        errorMsg = Utils.isNotEmpty(mobileNumber) ? getString(R.string.aeps_error_mobileno1) :
            getString(R.string.aeps_error_mobileno2);
        Utils.setErrorVisibility(til, tie, errorMsg, true);
      }
      else {
        // Checks the bankName field set by the picker dialog, not the text in the bank field.
        if (Utils.isEmpty(bankName)) {
          Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName,
              getString(R.string.aeps_select_bank));
          return;
        }
        // Both the capture options and the intent action come from string resources, so another
        // capture app needs only resource changes.
        String customPID = getString(R.string.aeps_eldevex_pidoption_str);
        Intent rdIntent = new Intent();
        rdIntent.setAction(getString(R.string.aeps_intent_action));
        rdIntent.putExtra("PID_OPTIONS", customPID);

        try {
          // use fingerScanLauncher Activity result launcher defined above.
          fingerScanLauncher.launch(rdIntent);
        } catch (ActivityNotFoundException ex) {
          // if device not install RD Service App
          alertMessages.showCustomErrorMessage(
              getString(R.string.error_not_found_finger_device));
        } catch (Exception ex) {
          ex.printStackTrace();
          String message = ex.getMessage();
          // A message mentioning "PidData.DeviceInfo" gets a reinstall hint; any other message is
          // shown as it is.
          if (Utils.isNotEmpty(message) && message.contains("PidData.DeviceInfo")) {
            alertMessages.showCustomErrorMessage(
                getString(R.string.error_reinstall_device_rd_service));
          }
          else {
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * Clears the old rows first so a failed reply never leaves a previous statement on screen. The
   * body is read with JSONObject to check each Response entry's ResponseCode. For a success entry
   * the whole body is mapped with Gson and element 0 is displayed.
   */
  private void getMiniStatementResponseHandle(String resp) {
    try {
      Debug.e("onSuccess Eldevex AEPS Mini Statement resp:", "-" + resp.toString());
      miniStatementAdapter.clearAll();
      JSONObject jsonObject = new JSONObject(resp);
      JSONArray responsearr = jsonObject.getJSONArray("Response");

      // A missing "Response" key makes getJSONArray throw, which the catch reports; an empty array
      // changes nothing but the cleared list.
      if (responsearr != null && responsearr.length() > 0) {
        for (int i = 0; i < responsearr.length(); i++) {
          JSONObject jobj = responsearr.getJSONObject(i);
          String responseCode = jobj.getString("ResponseCode");
          if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
            llMiniStatementContainer.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            AEPSMiniStatementResp data = gson.fromJson(resp, AEPSMiniStatementResp.class);
            // Labels and rows are filled only when element 0 has at least one statement row.
            // Otherwise the container is shown with its labels unchanged.
            if (data != null && data.getResponse().size() > 0 && data.getResponse().get(0)
                .getMiniStatement() != null && data.getResponse().get(0).getMiniStatement().size() >
                0) {

              // A blank value shows " - ". The balance gets the currency symbol from resources in
              // front, so "1500.00" becomes the symbol followed by "1500.00".
              tvBalAmount.setText(Utils.isNotEmpty(data.getResponse().get(0).getBalanceAmount()) ?
                  getString(R.string.Rs_Symbol) + data.getResponse().get(0).getBalanceAmount() :
                  " - ");
              tvMobileNo.setText(Utils.isNotEmpty(data.getResponse().get(0).getMobileNumber()) ?
                  data.getResponse().get(0).getMobileNumber() : " - ");
              tvAadharNo.setText(Utils.isNotEmpty(data.getResponse().get(0).getAadharnumber()) ?
                  data.getResponse().get(0).getAadharnumber() : " - ");
              tvClientTransID.setText(Utils.isNotEmpty(data.getResponse().get(0).getClientTransactionID()) ?
                  data.getResponse().get(0).getClientTransactionID() : " - ");
              tvTransRefNo.setText(Utils.isNotEmpty(data.getResponse().get(0).getTransactionrefrencenumber()) ?
                  data.getResponse().get(0).getTransactionrefrencenumber() : " - ");
              tvTransDate.setText(Utils.isNotEmpty(data.getResponse().get(0).getTransactionDate()) ?
                  data.getResponse().get(0).getTransactionDate() : " - ");
              miniStatementAdapter.addAll((ArrayList)
                  data.getResponse().get(0).getMiniStatement());
            }
          }
          else {
            // Any code other than RESPONSE_CODE hides the summary and shows the server's
            // ResponseMessage both in an alert and in the empty view.
            llMiniStatementContainer.setVisibility(View.GONE);
            String respMsg = jobj.getString("ResponseMessage");
            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
              alertMessages.showCustomMessage("" + respMsg);
              emptyText.setText("" + respMsg);
            }
            else {
              alertMessages.showCustomMessage("" + respMsg);
              emptyText.setText("" + respMsg);
            }
          }
        }
      }

      // Runs after every reply that parses, successful or not.
      clearAllFocus();
    } catch (Exception ex) {
      ex.printStackTrace();
      alertMessages.showCustomErrorMessage("" + ex.getMessage());
    }
  }
    /**
     * Opens the terms screen; accepting is recorded only by ticking cbIAgree here.
     */
    @OnClick(R.id.tvTermsAndConditions)
    public void OnClickTermsAndConditions() {
          try {
            Intent termsIntent = new Intent(this, AEPSEldeVexTermsConditionsActivity.class);
            startActivity(termsIntent);
          } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
          }
    }
  /**
   * Example: a scan was taken with mobile A and the field now reads B, so fingerprintCaptured is
   * reset, the button is disabled and the terms message is shown, which forces a new scan.
   */
  @OnClick(R.id.btnSubmit)
  public void OnClickSubmit() {
        try {
          clearAllFocus();
          if (!aadharNumber.equals(tvInEditAadharCardNoAEPS.getText().toString().trim())
              || !mobileNumber.equals(tvInEditMobileNo.getText().toString().trim())) {
            // The scan was taken for other values; a new scan is needed.
            fingerprintCaptured = false;
            OnClickIAgree(cbIAgree, cbIAgree.isChecked());
          }
          if (cbIAgree.isChecked() && fingerprintCaptured) {
            // If either coordinate is still 0.0, both are replaced from preferences. Text that is
            // not a number makes parseDouble throw, and the catch shows the message.
            if (latitude == 0.0 || longitude == 0.0) {
              latitude = Double.parseDouble(PreferenceManager.getCurLatitude());
              longitude = Double.parseDouble(PreferenceManager.getCurLongitude());
            }

            // The request is sent only when both coordinates are non-zero; otherwise the user is
            // asked to turn on location.
            if (latitude != 0.0 && longitude != 0.0) {
              apiManager.getAEPSEldeVexMiniStatement(
                  Constant.GET_AEPS_ELDEVEX_MINI_STATEMENT,
                  aadharNumber,
                  mobileNumber, bankName, bankCode, pidData, latitude, longitude);
            }
            else {

              Toast.makeText(this, getString(R.string.error_turn_on_location), Toast.LENGTH_LONG)
                  .show();
            }
          }
          else {
            alertMessages.showCustomMessage(
                getString(R.string.aeps_error_terms_conditions));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
  }
    /**
     * Either the GPS or the network provider is enough to count location as on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager =
            (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

  /**
   * Matched in onRequestPermissionsResult to recognise this screen's permission request.
   */
  public int locationRequestCode = 44;

  private void requestPermissions() {
        // request both location permissions
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION },
                locationRequestCode);
    }
  // Handling conditions for the permission request
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == locationRequestCode) {
      // Only the first result, the coarse permission in the order requested, is checked before
      // reading the location.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        getLastLocation();
      }
    }
  }

  /**
   * The "" + prefix turns a null into the text "null". Setting the text also fires the bank
   * field's GenericTextWatcher.
   */
  private void setSelectedItem(EditText editText, String selectedItem) {
    editText.setText("" + selectedItem);
  }

  /**
   * One instance is attached to each input field, and it picks the matching layout and message by
   * view id. The messages depend on aadharNumber and mobileNumber as saved at the last scan, not
   * on the text being typed. A switch on R.id values works only while those ids are compile-time
   * constants.
   */
  public class GenericTextWatcher implements TextWatcher {

    private View view;

    private GenericTextWatcher (View view) {
      this.view = view;
    }

    public void afterTextChanged (Editable editable) {
      try {
        editable.toString ();
        int id = view.getId ();

        TextInputLayout til = null;
        TextInputEditText tie = null;
        String errorMsg = "";
        switch (id) {

          case R.id.tvInEditAadharCardNoAEPS:
            til = tvInLayAadharCardNoAEPS;
            tie = tvInEditAadharCardNoAEPS;
            errorMsg = Utils.isNotEmpty(aadharNumber) ? getString(R.string.aeps_enter_aadhar_number2) :
                getString(R.string.aeps_enter_aadhar_number);
            break;

          case R.id.tvInEditMobileNo:
            til = tvInLayMobileNo;
            tie = tvInEditMobileNo;

            errorMsg = Utils.isNotEmpty(mobileNumber) ? getString(R.string.aeps_error_mobileno1) :
                getString(R.string.aeps_error_mobileno2);

            break;
          case R.id.tvInEditBankName:
            til = tvInLayBankName;
            tie = tvInEditBankName;
            errorMsg = getString(R.string.aeps_select_bank);
            break;
          // A view this watcher does not know about is ignored.
          default:
            return;
        }

        Utils.setErrorVisibility(til, tie, errorMsg);
      } catch (Exception e) {
        e.printStackTrace ();
        alertMessages.showCustomErrorMessage ("" + e.getMessage ());
      }
    }

    public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

    }

    public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {

    }
  }

  /**
   * Fills the bank adapter from the intent list and attaches the list adapter and its empty view.
   * It must run after ButterKnife.bind, because every bound field is used here.
   */
  private void initView() {
    try {

      // The autofill call runs only on API 26 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Utils.disableAutoFill(this);
      }

      emptyText = (TextView) findViewById(android.R.id.empty);
      bankListAdapter = new AEPSEldeVexBankListAdapter(this);
      if(bankListResp != null)
      {
        if(bankListResp.Response.get(0).listBankInfo != null && bankListResp.Response.get(
                0).listBankInfo.size() > 0) {
          bankListAdapter.addAll((ArrayList) bankListResp.Response.get(0).listBankInfo);
        }
      }
      miniStatementAdapter = new AEPSEldeVexMiniStatementAdapter(this);
      lvTransHistory.setAdapter(miniStatementAdapter);
      lvTransHistory.setEmptyView(emptyText);

      tvInEditAadharCardNoAEPS.addTextChangedListener(
          new GenericTextWatcher(tvInEditAadharCardNoAEPS));
      tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
      tvInEditBankName.addTextChangedListener(new GenericTextWatcher(tvInEditBankName));
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }
  /**
   * alertMessages is created before the try so the catch can use it. The API listener is attached
   * before any request can be made.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    alertMessages = new AlertMessages(this);
    try {
      setContentView(R.layout.activity_aeps_eldevex_mini_statement_v2);
      ButterKnife.bind(this);
      bankListResp = (AEPSBankListResp) getIntent().getSerializableExtra("aepsBankListResp");
      apiManager = new APIManager(this);
      apiManager.setListner(onApiListener);
      initToolbar();
      initView();
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage("" + e.getMessage());
    }
  }

  /**
   * Wraps the base context through LocaleHelper so the resources load in the chosen locale.
   */
  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  /**
   * The navigation arrow calls onBackPressed, so it behaves like the system back button.
   */
  private void initToolbar() {
    mToolbar.setTitle(getString(R.string.aeps_tbar_mini_statement));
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
  @Override
  public void onResume() {
    super.onResume();
    if (checkPermissions()) {
      getLastLocation();
    }
  }


}
