/*
 * Fills the sender form, shows pin code suggestions as the pin code is typed, checks the fields in
 * order and sends the registration through APIManager. Replies are routed by request code: a pin
 * code reply fills or empties the suggestion list, and a registration reply shows its message. The
 * screen closes only when the success dialog's positive button is pressed. The pinCodeSelected
 * flag, shared by the suggestion click and the pin code watcher, keeps a picked suggestion from
 * starting a new search.
 */
package com.obvoria.dmtnsdl;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtnsdl.resp.DMTNSDLCommonResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLPinCodeListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sender registration for NSDL money transfer, opened from the login screen with the typed mobile
 * number (extra "mobileNo"). It uses the sender registration form of the SOR module without its
 * title field. On success the screen closes, and the sender logs in again.
 */
public class RegistrationDMTNSDLActivity extends BaseActivity {

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public PinCodeListDMTNSDLAdapter pinCodeAdapter;
    /**
     * Set by a suggestion click just before that click writes the pin code field, and cleared by
     * the watcher on that one change.
     */
    public boolean pinCodeSelected = false;

    private TextInputLayout tvInLayName, tvInLayMobileNo, tvInLayAddress, tvInLayPinCode, tvInLayState, tvInLayCity,
            tvInLayDistrict, tvInLayBirthDate;
    private TextInputEditText tvInEditName, tvInEditMobileNo, tvInEditAddress, tvInEditPinCode, tvInEditState,
            tvInEditCity, tvInEditDistrict, tvInEditBirthDate;
    private ListView lvPinCode;
    /**
     * Only the male button is read: gender is sent as Female whenever it is unchecked.
     */
    private RadioButton rbtnMale;

    /**
     * Only the pin code list and registration request codes are handled; the failure and finish
     * callbacks take no action here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_DMT_NSDL_PINCODE_LIST) {
                getPinCodeListResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_NSDL_REGISTER) {
                getRegisterResponseHandle(response);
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
     * Passed as the success dialog's button listener; only the positive button closes the screen,
     * and any other button leaves the form open.
     */
    public DialogInterface.OnClickListener finishOnDialogClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    /**
     * A reply with the success code and at least one entry adds the entries to the adapter. Any
     * other reply, including a null parse, empties the adapter and hides the list. A null
     * ResponseCode or a null list throws inside the condition and lands in the catch.
     */
    private void getPinCodeListResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL PinCode List resp:", "-" + response);
            DMTNSDLPinCodeListResp pinCodeListResp = new Gson().fromJson(response, DMTNSDLPinCodeListResp.class);
            if (pinCodeListResp != null && pinCodeListResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)
                    && pinCodeListResp.listPinCodeInfo.size() > 0) {
                pinCodeAdapter.addAll((ArrayList) pinCodeListResp.listPinCodeInfo);
            } else {
                pinCodeAdapter.clearAll();
                lvPinCode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A null parse shows nothing. A success code shows the message with finishOnDialogClick
     * attached, and any other code shows the message alone and keeps the form for correction.
     */
    private void getRegisterResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL Register resp:", "-" + response);
            DMTNSDLCommonResp resp = new Gson().fromJson(response, DMTNSDLCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(resp.ResponseMessage, finishOnDialogClick);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Layout, API manager and views are set up inside one try, so a failure at any step shows its
     * message and skips the later steps. The listener is attached before initView wires the
     * watcher that sends requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_registration);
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
     * The toolbar's up arrow calls onBackPressed, so it leaves the screen the same way as the
     * system back button.
     */
    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.yb_tbar_registration_form));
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
        // The title field is only hidden, and its value is never read here.
        findViewById(R.id.tvInLayTitle).setVisibility(View.GONE);
        tvInLayName = findViewById(R.id.tvInLayName);
        tvInLayMobileNo = findViewById(R.id.tvInLayMobileNo);
        tvInLayAddress = findViewById(R.id.tvInLayAddress);
        tvInLayPinCode = findViewById(R.id.tvInLayPinCode);
        tvInLayState = findViewById(R.id.tvInLayState);
        tvInLayCity = findViewById(R.id.tvInLayCity);
        tvInLayDistrict = findViewById(R.id.tvInLayDistrict);
        tvInLayBirthDate = findViewById(R.id.tvInLayBirthDate);
        tvInEditName = findViewById(R.id.tvInEditName);
        tvInEditMobileNo = findViewById(R.id.tvInEditMobileNo);
        tvInEditAddress = findViewById(R.id.tvInEditAddress);
        tvInEditPinCode = findViewById(R.id.tvInEditPinCode);
        tvInEditState = findViewById(R.id.tvInEditState);
        tvInEditCity = findViewById(R.id.tvInEditCity);
        tvInEditDistrict = findViewById(R.id.tvInEditDistrict);
        tvInEditBirthDate = findViewById(R.id.tvInEditBirthDate);
        lvPinCode = findViewById(R.id.lvPinCode);
        rbtnMale = findViewById(R.id.rbtnMale);

        // When Utils.isNotEmpty rejects the extra, an empty string is set instead.
        tvInEditMobileNo.setText(Utils.isNotEmpty(getIntent().getStringExtra("mobileNo")) ? getIntent().getStringExtra("mobileNo") : "");
        pinCodeAdapter = new PinCodeListDMTNSDLAdapter(this);
        lvPinCode.setAdapter(pinCodeAdapter);
        // The suggestion list starts hidden and is shown only once three or more characters are
        // typed.
        lvPinCode.setVisibility(View.GONE);
        lvPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion fills the pin code, state and city, and also copies the
                // city into the district field. The flag is raised before setText so the watcher
                // skips the search that this change would otherwise start.
                DMTNSDLPinCodeListResp.PinCodeInfo info = pinCodeAdapter.getItem(i);
                pinCodeSelected = true;
                tvInEditPinCode.setText(info.Pincode);
                tvInEditState.setText(info.State);
                tvInEditCity.setText(info.City);
                tvInEditDistrict.setText(info.City);
                lvPinCode.setVisibility(View.GONE);
            }
        });
        tvInEditPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A pin code picked from the list sets the text too; that change sends no search.
                if (pinCodeSelected) {
                    pinCodeSelected = false;
                } else if (s.toString().trim().length() >= 3) {
                    lvPinCode.setVisibility(View.VISIBLE);
                    apiManager.getDMTNSDLPinCodeList(Constant.GET_DMT_NSDL_PINCODE_LIST, s.toString());
                } else {
                    lvPinCode.setVisibility(View.GONE);
                    pinCodeAdapter.clearAll();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvInEditBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickProceed();
            }
        });
    }

    /**
     * The picker opens on today and cannot go past it, so no future birth date can be chosen. The
     * month arrives zero-based, as Calendar.set expects, so March comes in as 2 and is written as
     * 03 in dd/MM/yyyy with English formatting.
     */
    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                tvInEditBirthDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(selected.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Checks the fields top to bottom and marks only the first one that fails. The mobile number
     * must be exactly 10 characters: an empty one gets one message and any other length, such as 9
     * digits, gets another. Pin code, state, city, district and birth date need only be non-empty,
     * and city is passed to the request before state.
     */
    public void OnClickProceed() {
        try {
            String name = tvInEditName.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String address = tvInEditAddress.getText().toString().trim();
            String pinCode = tvInEditPinCode.getText().toString().trim();
            String state = tvInEditState.getText().toString().trim();
            String city = tvInEditCity.getText().toString().trim();
            String district = tvInEditDistrict.getText().toString().trim();
            String birthDate = tvInEditBirthDate.getText().toString().trim();

            if (Utils.isEmpty(name)) {
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name), true);
            } else if (mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobileNo) ?
                        getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
            } else if (Utils.isEmpty(address)) {
                Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address), true);
            } else if (Utils.isEmpty(pinCode)) {
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.dmt_enter_pin_code), true);
            } else if (Utils.isEmpty(state)) {
                Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.dmt_select_state), true);
            } else if (Utils.isEmpty(city)) {
                Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.dmt_select_city), true);
            } else if (Utils.isEmpty(district)) {
                Utils.setErrorVisibility(tvInLayDistrict, tvInEditDistrict, getString(R.string.dmt_select_district), true);
            } else if (Utils.isEmpty(birthDate)) {
                Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date), true);
            } else {
                // The birth date is sent converted, as in the agent registration.
                apiManager.getDMTNSDLRegister(Constant.GET_DMT_NSDL_REGISTER, name, mobileNo, address, pinCode, city, state,
                        district, Utils.convertYYYYMMDDDateFormat(birthDate), rbtnMale.isChecked() ? "Male" : "Female");
            }
        } catch (Exception e) {
            // Any exception from reading the fields, converting the date or sending the request
            // shows its message instead of ending the click handler abruptly.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
