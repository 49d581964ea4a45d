/*
 * Runs an agent registration form: on creation it asks for the agent's stored details and
 * pre-fills the personal fields, then lets the user edit a home and a shop address, pick a date of
 * birth and submit. Once either pin code field holds 3 or more characters, it asks APIManager for
 * matching pin codes, and the replies fill one adapter that both suggestion lists share. Tapping a
 * suggestion fills that address's pin code, city and state. Every server reply arrives through
 * onApiListener, which routes it by request type to one of three handlers, while the
 * skipPinCodeLookup flag is shared between the code that writes pin codes and the two pin
 * watchers.
 */
package com.obvoria.dmtnsdl;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtnsdl.resp.DMTNSDLAgentDetailResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLPinCodeListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class AgentRegistrationDMTNSDLActivity extends BaseActivity {

    /**
     * Form values as trimmed strings; the agent detail reply fills the personal ones, and
     * OnClickSubmit reloads every one of them from its view before validating.
     */
    public String middleName = "", lastName = "", firstName = "";
    public String address = "", city = "", district = "", subDistrict = "";
    public String state = "", pinCode = "";
    public String dateOfBirth = "", companyName = "", mobileNumber = "", alternateMobileNumber = "", emailId = "";
    /**
     * Shop address values, read only at submit time; the agent detail reply never fills them.
     */
    public String addressShop = "", subDistrictShop = "", cityShop = "", districtShop = "", stateShop = "", pinCodeShop = "";
    public String panCardNumber = "";
    /**
     * Set by a tap on a suggestion and read only inside that same click handler, to copy pin code,
     * city and state into the fields.
     */
    public DMTNSDLPinCodeListResp.PinCodeInfo selectedPinCode, selectedPinCodeShop;
    /**
     * Holds the last parsed pin code reply, whichever of the two pin fields asked for it.
     */
    public DMTNSDLPinCodeListResp pinCodeListResp;
    /**
     * One adapter backs both lvPinCode and lvPinCodeShop, so a lookup from either field changes
     * the rows in both lists; the watchers keep only one list visible at a time.
     */
    public PinCodeListDMTNSDLAdapter pinCodeAdapter;
    /**
     * Created in onCreate before any request; the pin watchers and the submit handler all send
     * their calls through it.
     */
    public APIManager apiManager;
    /**
     * Set just before the code writes a pin code into a field, so that field's watcher shows the
     * list but does not start a lookup. Either pin watcher clears it once it sees a text exactly 6
     * characters long, and the code that wrote the pin code clears it right after the write.
     */
    public boolean skipPinCodeLookup = false;
    /**
     * Routes each successful reply by the request type it was sent with; replies of any other type
     * are ignored, and failure and finish callbacks do nothing on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int type, int statusCode, String message) {
            if (type == Constant.GET_DMT_NSDL_AGENT_DETAIL) {
                getDMTYBAgentDetailResponseHandle(message);
            } else if (type == Constant.GET_DMT_NSDL_PINCODE_LIST) {
                getDMTPinCodeListResponseHandle(message);
            }  else if (type == Constant.GET_DMT_NSDL_AGENT_REGISTRATION_DATA) {
                saveAgentRegistrationDataResponseHandle(message);
            }
        }

        @Override
        public void onApiFailure(int type, int statusCode, String message) {

        }

        @Override
        public void onApiFinish(int type, int statusCode, String message) {

        }
    };
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayAadharFirstName)
    TextInputLayout tvInLayAadharFirstName;
    @BindView(R.id.tvInEditAadharFirstName)
    TextInputEditText tvInEditAadharFirstName;
    @BindView(R.id.tvInLayAadharMiddleName)
    TextInputLayout tvInLayAadharMiddleName;
    @BindView(R.id.tvInEditAadharMiddleName)
    TextInputEditText tvInEditAadharMiddleName;
    @BindView(R.id.tvInLayAadharLastName)
    TextInputLayout tvInLayAadharLastName;
    @BindView(R.id.tvInEditAadharLastName)
    TextInputEditText tvInEditAadharLastName;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    @BindView(R.id.tvInLayCityName)
    TextInputLayout tvInLayCityName;
    @BindView(R.id.tvInEditCityName)
    TextInputEditText tvInEditCityName;
    @BindView(R.id.tvInLayDistrictName)
    TextInputLayout tvInLayDistrictName;
    @BindView(R.id.tvInEditDistrictName)
    TextInputEditText tvInEditDistrictName;
    @BindView(R.id.tvInLaySubDistrictName)
    TextInputLayout tvInLaySubDistrictName;
    @BindView(R.id.tvInEditSubDistrictName)
    TextInputEditText tvInEditSubDistrictName;
    @BindView(R.id.tvInLayStateName)
    TextInputLayout tvInLayStateName;
    @BindView(R.id.tvInEditStateName)
    TextInputEditText tvInEditStateName;
    @BindView(R.id.tvInLayPinCode)
    TextInputLayout tvInLayPinCode;
    @BindView(R.id.tvInEditPinCode)
    TextInputEditText tvInEditPinCode;
    @BindView(R.id.tvInLayDOB)
    TextInputLayout tvInLayDOB;
    @BindView(R.id.tvInEditDOB)
    TextInputEditText tvInEditDOB;
    @BindView(R.id.tvInLayCompanyName)
    TextInputLayout tvInLayCompanyName;
    @BindView(R.id.tvInEditCompanyName)
    TextInputEditText tvInEditCompanyName;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayAlternateMobileNo)
    TextInputLayout tvInLayAlternateMobileNo;
    @BindView(R.id.tvInEditAlternateMobileNo)
    TextInputEditText tvInEditAlternateMobileNo;
    @BindView(R.id.tvInLayEmailID)
    TextInputLayout tvInLayEmailID;
    @BindView(R.id.tvInEditEmailID)
    TextInputEditText tvInEditEmailID;
    @BindView(R.id.tvInLayAddressShop)
    TextInputLayout tvInLayAddressShop;
    @BindView(R.id.tvInEditAddressShop)
    TextInputEditText tvInEditAddressShop;
    @BindView(R.id.tvInLayCityNameShop)
    TextInputLayout tvInLayCityNameShop;
    @BindView(R.id.tvInEditCityNameShop)
    TextInputEditText tvInEditCityNameShop;
    @BindView(R.id.tvInLayDistrictNameShop)
    TextInputLayout tvInLayDistrictNameShop;
    @BindView(R.id.tvInEditDistrictNameShop)
    TextInputEditText tvInEditDistrictNameShop;
    @BindView(R.id.tvInLaySubDistrictNameShop)
    TextInputLayout tvInLaySubDistrictNameShop;
    @BindView(R.id.tvInEditSubDistrictNameShop)
    TextInputEditText tvInEditSubDistrictNameShop;
    @BindView(R.id.tvInLayStateNameShop)
    TextInputLayout tvInLayStateNameShop;
    @BindView(R.id.tvInEditStateNameShop)
    TextInputEditText tvInEditStateNameShop;
    @BindView(R.id.tvInLayPinCodeShop)
    TextInputLayout tvInLayPinCodeShop;
    @BindView(R.id.tvInEditPinCodeShop)
    TextInputEditText tvInEditPinCodeShop;
    @BindView(R.id.tvInLayPanCardNo)
    TextInputLayout tvInLayPanCardNo;
    @BindView(R.id.tvInEditPanCardNo)
    TextInputEditText tvInEditPanCardNo;
    @BindView(R.id.cbSameShopAddress)
    AppCompatCheckBox cbSameShopAddress;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.lvPinCode)
    NonScrollListView lvPinCode;
    @BindView(R.id.lvPinCodeShop)
    NonScrollListView lvPinCodeShop;
    public AlertMessages alertMessages;
    /**
     * Passed with the save success message; only the positive button opens the login screen and
     * finishes this one, so back does not return to the submitted form.
     */
    public DialogInterface.OnClickListener loginRedirectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    Intent intent = new Intent(AgentRegistrationDMTNSDLActivity.this, LoginDMTNSDLActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Parses the pin code reply with Gson; a reply whose ResponseCode does not match
     * Constant.RESPONSE_CODE leaves the adapter and lists untouched. Any exception from parsing or
     * reading the reply goes to the catch and is shown as an error message.
     */
    private void getDMTPinCodeListResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT NSDL PinCode List resp:", "-" + message);
            Gson gson = new Gson();
            pinCodeListResp = gson.fromJson(message, DMTNSDLPinCodeListResp.class);
            if (pinCodeListResp != null && pinCodeListResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // An empty match list clears the shared adapter and hides both suggestion lists,
                // so no stale rows remain from an earlier lookup.
                if (pinCodeListResp.listPinCodeInfo.size() > 0) {
                    pinCodeAdapter.addAll((ArrayList) pinCodeListResp.listPinCodeInfo);
                } else {
                    pinCodeAdapter.clearAll();
                    lvPinCode.setVisibility(View.GONE);
                    lvPinCodeShop.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Pre-fills the form from the agent's stored details; each value falls back to "" when
     * Utils.isNotEmpty rejects it, so setText never receives the raw missing value. Date of birth
     * and the shop fields are not filled here.
     */
    private void getDMTYBAgentDetailResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT NSDL agent detail resp:", "-" + message);
            Gson gson = new Gson();
            DMTNSDLAgentDetailResp dmtnsdlAgentDetailResp = null;
            dmtnsdlAgentDetailResp = gson.fromJson(message, DMTNSDLAgentDetailResp.class);
            // Only a reply whose ResponseCode matches Constant.RESPONSE_CODE fills anything; any
            // other reply leaves the form as it is.
            if (dmtnsdlAgentDetailResp != null && dmtnsdlAgentDetailResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // filling values
                firstName = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getFirstName())) ? dmtnsdlAgentDetailResp.getFirstName() : "";

                middleName = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getMiddleName())) ? dmtnsdlAgentDetailResp.getMiddleName() : "";

                lastName = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getLastName())) ? dmtnsdlAgentDetailResp.getLastName() : "";

                companyName = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getCompanyName())) ? dmtnsdlAgentDetailResp.getCompanyName() : "";

                address = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getAddress())) ? dmtnsdlAgentDetailResp.getAddress() : "";

                pinCode = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getPincode())) ? dmtnsdlAgentDetailResp.getPincode() : "";

                state = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getState())) ? dmtnsdlAgentDetailResp.getState() : "";

                city = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getCity())) ? dmtnsdlAgentDetailResp.getCity() : "";

                district = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getDistrict())) ? dmtnsdlAgentDetailResp.getDistrict() : "";

                subDistrict = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getSubDistrict())) ? dmtnsdlAgentDetailResp.getSubDistrict() : "";

                mobileNumber = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getMobileNumber())) ? dmtnsdlAgentDetailResp.getMobileNumber() : "";

                alternateMobileNumber = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getAlternateMobileNumber())) ? dmtnsdlAgentDetailResp.getAlternateMobileNumber() : "";

                emailId = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getEmailID())) ? dmtnsdlAgentDetailResp.getEmailID() : "";

                panCardNumber = (Utils.isNotEmpty(dmtnsdlAgentDetailResp.getPancard())) ? dmtnsdlAgentDetailResp.getPancard() : "";

                tvInEditAadharFirstName.setText(firstName);
                tvInEditAadharMiddleName.setText(middleName);
                tvInEditAadharLastName.setText(lastName);
                tvInEditCompanyName.setText(companyName);
                tvInEditAddress.setText(address);
                // setText runs the pin watcher synchronously, so the flag is true while it runs: a
                // stored pin such as "110001" shows the suggestion list but sends no lookup.
                // Resetting it right after covers values of any other length, which the watcher
                // does not reset.
                skipPinCodeLookup = true;
                tvInEditPinCode.setText(pinCode);
                skipPinCodeLookup = false;
                tvInEditStateName.setText(state);
                tvInEditCityName.setText(city);
                tvInEditDistrictName.setText(district);
                tvInEditSubDistrictName.setText(subDistrict);
                tvInEditMobileNo.setText(mobileNumber);
                tvInEditAlternateMobileNo.setText(alternateMobileNumber);
                tvInEditEmailID.setText(emailId);
                tvInEditPanCardNo.setText(panCardNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads the save reply as raw JSON; getString throws when "ResponseCode" or "ResponseMessage"
     * is absent, and the catch shows that exception's message instead.
     */
    private void saveAgentRegistrationDataResponseHandle(String message) {
        try {
            Debug.e("onSuccess save agent Data resp:", "-" + message);
            JSONObject jsonObject = new JSONObject(message);
            String responseCode = jsonObject.getString("ResponseCode");
            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                String responseMessage = jsonObject.getString("ResponseMessage");
                // On success the message dialog carries loginRedirectListener, so accepting it
                // moves on to login.
                alertMessages.showCustomSuccessMessage(responseMessage, loginRedirectListener);
            } else {
                String responseMessage = jsonObject.getString("ResponseMessage");
                // A failed save shows the code and message joined by a space; the user stays on
                // the form to correct it.
                alertMessages.showCustomMessage(responseCode + " " + responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sets the title and enables the up arrow, whose tap runs onBackPressed, so it behaves like
     * the system back key.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_agent_bc_registration_form));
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

    /**
     * Must run after ButterKnife.bind and after apiManager exists, because the watchers it
     * installs call into both as soon as any field text changes, including the pre-fill writes.
     */
    private void initView() {
        pinCodeAdapter = new PinCodeListDMTNSDLAdapter(this);
        lvPinCode.setAdapter(pinCodeAdapter);
        lvPinCodeShop.setAdapter(pinCodeAdapter);

        // Add Listeners
        tvInEditAadharFirstName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharFirstName));
        // Each field gets its own GenericTextWatcher, which picks the error text by the field's
        // id. The home pin code field also gets one, but the switch has no case for its id, so its
        // error handling lives in the dedicated watcher below.
        tvInEditAadharLastName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharLastName));
        tvInEditCompanyName.addTextChangedListener(new GenericTextWatcher(tvInEditCompanyName));
        tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
        tvInEditCityName.addTextChangedListener(new GenericTextWatcher(tvInEditCityName));
        tvInEditDistrictName.addTextChangedListener(new GenericTextWatcher(tvInEditDistrictName));
        tvInEditSubDistrictName.addTextChangedListener(new GenericTextWatcher(tvInEditSubDistrictName));
        tvInEditStateName.addTextChangedListener(new GenericTextWatcher(tvInEditStateName));
        tvInEditPinCode.addTextChangedListener(new GenericTextWatcher(tvInEditPinCode));
        tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
        tvInEditAlternateMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditAlternateMobileNo));
        tvInEditEmailID.addTextChangedListener(new GenericTextWatcher(tvInEditEmailID));
        tvInEditDOB.addTextChangedListener(new GenericTextWatcher(tvInEditDOB));
        tvInEditAddressShop.addTextChangedListener(new GenericTextWatcher(tvInEditAddressShop));
        tvInEditCityNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditCityNameShop));
        tvInEditDistrictNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditDistrictNameShop));
        tvInEditSubDistrictNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditSubDistrictNameShop));
        tvInEditStateNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditStateNameShop));
        tvInEditPanCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditPanCardNo));

        // Runs on every change to the home pin code, whether typed or written by code. It hides
        // the shop list first because both lists show the same adapter.
        tvInEditPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.dmt_enter_pin_code));
                lvPinCodeShop.setVisibility(View.GONE);
                // Length is measured on the trimmed text: "11" hides the list and clears the
                // adapter, while "110" shows the list and requests matches for the untrimmed text
                // as typed.
                if (s.toString().trim().length() >= 3) {
                    lvPinCode.setVisibility(View.VISIBLE);
                    if (!skipPinCodeLookup) {
                        apiManager.getDMTNSDLPinCodeList(Constant.GET_DMT_NSDL_PINCODE_LIST, s.toString());
                    }
                } else {
                    lvPinCode.setVisibility(View.GONE);
                    pinCodeAdapter.clearAll();
                }
                // Reset on the untrimmed length. For example, a programmatic write of "110001"
                // clears the flag here; any other value is cleared by the code that wrote it.
                if (skipPinCodeLookup && s.toString().length() == 6) {
                    skipPinCodeLookup = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the home pin watcher for the shop pin code: it hides the home list, looks up
        // from 3 trimmed characters, and clears the adapter below that.
        tvInEditPinCodeShop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.setErrorVisibility(tvInLayPinCodeShop, tvInEditPinCodeShop, getString(R.string.dmt_enter_pin_code));
                lvPinCode.setVisibility(View.GONE);
                if (s.toString().trim().length() >= 3) {
                    lvPinCodeShop.setVisibility(View.VISIBLE);
                    if (!skipPinCodeLookup) {
                        apiManager.getDMTNSDLPinCodeList(Constant.GET_DMT_NSDL_PINCODE_LIST, s.toString());
                    }
                } else {
                    lvPinCodeShop.setVisibility(View.GONE);
                    pinCodeAdapter.clearAll();
                }
                // Same reset as in the home watcher: a 6-character write clears the flag as soon
                // as this watcher sees it.
                if (skipPinCodeLookup && s.toString().length() == 6) {
                    skipPinCodeLookup = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fills the home address from the tapped row. Writing the pin code runs the home pin
        // watcher, which shows the list again and, with the flag unset, sends a new lookup; hiding
        // the list must therefore come after the writes.
        lvPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPinCode = pinCodeAdapter.getItem(i);
                // filling selected pin code
                tvInEditPinCode.setText("" + selectedPinCode.Pincode);
                tvInEditCityName.setText("" + selectedPinCode.City);
                tvInEditStateName.setText("" + selectedPinCode.State);
                // hide the suggestion list
                lvPinCode.setVisibility(View.GONE);
            }
        });

        // Same as the home list, for the shop fields; the setVisibility call after the writes
        // hides the list that the shop pin watcher has just reopened.
        lvPinCodeShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPinCodeShop = pinCodeAdapter.getItem(i);
                // filling selected pin code
                tvInEditPinCodeShop.setText("" + selectedPinCodeShop.Pincode);
                tvInEditCityNameShop.setText("" + selectedPinCodeShop.City);
                tvInEditStateNameShop.setText("" + selectedPinCodeShop.State);
                // hide the suggestion list
                lvPinCodeShop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The write runs the date field's GenericTextWatcher, so its error state is refreshed as if
     * the user had typed the date.
     */
    private void setSelectedDate(String SelectedDate, EditText editText) {
        editText.setText("" + SelectedDate);
    }

    /**
     * Opens a date picker that starts on the date already in the field, parsed as dd/MM/yyyy, or
     * on today when the field is empty. Text that does not parse throws, so the catch shows the
     * error and no dialog opens.
     */
    private void showDatePickerDialog(final EditText editText) {
        try {
            Calendar newCalendar = Calendar.getInstance();
            Calendar getCalender = Calendar.getInstance();

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            if (Utils.isNotEmpty(editText.getText().toString().trim())) {
                getCalender.setTime(dateFormatter.parse(editText.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        // The month from the picker is zero-based like Calendar's, so it passes
                        // straight through: picking 5 March 1990 gives year 1990, month 2, day 5
                        // and writes "05/03/1990".
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            String dateString = formatter.format(newDate.getTime());
                            setSelectedDate(dateString, editText);
                        }
                    }, getCalender.get(Calendar.YEAR),
                    getCalender.get(Calendar.MONTH),
                    getCalender.get(Calendar.DAY_OF_MONTH));
            // Caps the picker at the current moment, so no date after today can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Tapping the date field opens the picker instead of relying on typed input, which keeps the
     * text in the dd/MM/yyyy form that the picker and the submit handler both use.
     */
    @OnClick({R.id.tvInEditDOB})
    public void OnClickBirthDate() {
        try {
            showDatePickerDialog(tvInEditDOB);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reloads all fields, then checks them in a fixed order and reports only the first failure.
     * Simple missing-value checks fall through to the shared error call at the end, while pin
     * code, mobile, email and PAN checks report through the four-argument setErrorVisibility and
     * return at once. Only when every check passes is the data sent.
     */
    @OnClick({R.id.btnSubmit})
    public void OnClickSubmit() {
        try {
            firstName = tvInEditAadharFirstName.getText().toString().trim();
            middleName = tvInEditAadharMiddleName.getText().toString().trim();
            lastName = tvInEditAadharLastName.getText().toString().trim();
            companyName = tvInEditCompanyName.getText().toString().trim();
            address = tvInEditAddress.getText().toString().trim();
            city = tvInEditCityName.getText().toString().trim();
            district = tvInEditDistrictName.getText().toString().trim();
            subDistrict = tvInEditSubDistrictName.getText().toString().trim();
            state = tvInEditStateName.getText().toString().trim();
            pinCode = tvInEditPinCode.getText().toString().trim();
            mobileNumber = tvInEditMobileNo.getText().toString().trim();
            alternateMobileNumber = tvInEditAlternateMobileNo.getText().toString().trim();
            emailId = tvInEditEmailID.getText().toString().trim();
            dateOfBirth = tvInEditDOB.getText().toString().trim();
            addressShop = tvInEditAddressShop.getText().toString().trim();
            cityShop = tvInEditCityNameShop.getText().toString().trim();
            districtShop = tvInEditDistrictNameShop.getText().toString().trim();
            subDistrictShop = tvInEditSubDistrictNameShop.getText().toString().trim();
            stateShop = tvInEditStateNameShop.getText().toString().trim();
            pinCodeShop = tvInEditPinCodeShop.getText().toString().trim();
            panCardNumber = tvInEditPanCardNo.getText().toString().trim();

            // Filled by whichever simple check fails first; if none fails, the submit branch
            // returns before they are used.
            TextInputLayout textInputLayout = null;
            TextInputEditText editText = null;
            String errorStr = null;

            if (Utils.isEmpty(firstName)) {
                textInputLayout = tvInLayAadharFirstName;
                editText = tvInEditAadharFirstName;
                errorStr = getString(R.string.ekyc_error_firstname);
            } else if (Utils.isEmpty(lastName)) {
                textInputLayout = tvInLayAadharLastName;
                editText = tvInEditAadharLastName;
                errorStr = getString(R.string.ekyc_error_lastname);
            } else if (Utils.isEmpty(companyName)) {
                textInputLayout = tvInLayCompanyName;
                editText = tvInEditCompanyName;
                errorStr = getString(R.string.ekyc_error_companyname);
            } else if (Utils.isEmpty(address)) {
                textInputLayout = tvInLayAddress;
                editText = tvInEditAddress;
                errorStr = getString(R.string.ekyc_error_address);
            } else if (Utils.isEmpty(pinCode) || pinCode.length() != 6) {
                if (Utils.isEmpty(pinCode)) {
                    errorStr = getString(R.string.ekyc_error_pincode1);
                } else {
                    errorStr = getString(R.string.ekyc_error_pincode2);
                }
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, errorStr, true);
                return;
            } else if (Utils.isEmpty(state)) {
                textInputLayout = tvInLayStateName;
                editText = tvInEditStateName;
                errorStr = getString(R.string.ekyc_error_state);
            } else if (Utils.isEmpty(city)) {
                textInputLayout = tvInLayCityName;
                editText = tvInEditCityName;
                errorStr = getString(R.string.ekyc_error_city);
            } else if (Utils.isEmpty(district)) {
                textInputLayout = tvInLayDistrictName;
                editText = tvInEditDistrictName;
                errorStr = getString(R.string.ekyc_error_district);
            } else if (Utils.isEmpty(subDistrict)) {
                textInputLayout = tvInLaySubDistrictName;
                editText = tvInEditSubDistrictName;
                errorStr = getString(R.string.ekyc_error_sub_district);
            } else if (Utils.isEmpty(mobileNumber) || mobileNumber.length() != 10) {
                if (Utils.isEmpty(mobileNumber)) {
                    errorStr = getString(R.string.ekyc_error_mobile1);
                } else {
                    errorStr = getString(R.string.ekyc_error_mobile2);
                }
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, errorStr, true);
                return;
            } else if (Utils.isEmpty(alternateMobileNumber)) {
                textInputLayout = tvInLayAlternateMobileNo;
                editText = tvInEditAlternateMobileNo;
                errorStr = getString(R.string.ekyc_error_alternate_mobile);
            } else if (Utils.isEmpty(emailId) || !Utils.isValidEmailAddress(emailId)) {
                if (Utils.isEmpty(emailId)) {
                    errorStr = getString(R.string.ekyc_error_emailid);
                } else {
                    errorStr = getString(R.string.ekyc_error_emaild2);
                }
                Utils.setErrorVisibility(tvInLayEmailID, tvInEditEmailID, errorStr, true);
                return;
            } else if (Utils.isEmpty(dateOfBirth)) {
                textInputLayout = tvInLayDOB;
                editText = tvInEditDOB;
                errorStr = getString(R.string.ekyc_error_dob);
            } else if (Utils.isEmpty(addressShop)) {
                textInputLayout = tvInLayAddressShop;
                editText = tvInEditAddressShop;
                errorStr = getString(R.string.ekyc_error_address_shop);
            } else if (Utils.isEmpty(pinCodeShop) || pinCodeShop.length() != 6) {
                if (Utils.isEmpty(pinCodeShop)) {
                    errorStr = getString(R.string.ekyc_error_pincode1_shop);
                } else {
                    errorStr = getString(R.string.ekyc_error_pincode2_shop);
                }
                Utils.setErrorVisibility(tvInLayPinCodeShop, tvInEditPinCodeShop, errorStr, true);
                return;
            } else if (Utils.isEmpty(stateShop)) {
                textInputLayout = tvInLayStateNameShop;
                editText = tvInEditStateNameShop;
                errorStr = getString(R.string.ekyc_error_state_shop);
            } else if (Utils.isEmpty(cityShop)) {
                textInputLayout = tvInLayCityNameShop;
                editText = tvInEditCityNameShop;
                errorStr = getString(R.string.ekyc_error_city_shop);
            } else if (Utils.isEmpty(districtShop)) {
                textInputLayout = tvInLayDistrictNameShop;
                editText = tvInEditDistrictNameShop;
                errorStr = getString(R.string.ekyc_error_district_shop);
            } else if (Utils.isEmpty(subDistrictShop)) {
                textInputLayout = tvInLaySubDistrictNameShop;
                editText = tvInEditSubDistrictNameShop;
                errorStr = getString(R.string.ekyc_error_sub_district_shop);
            } else if (Utils.isEmpty(panCardNumber) || panCardNumber.length() != 10) {
                if (Utils.isEmpty(panCardNumber)) {
                    errorStr = getString(R.string.ekyc_error_pancard1);
                } else {
                    errorStr = getString(R.string.ekyc_error_pancard2);
                }
                Utils.setErrorVisibility(tvInLayPanCardNo, tvInEditPanCardNo, errorStr, true);
                return;
            } else {
                // The date is read again from the field and passed through
                // Utils.convertYYYYMMDDDateFormat before sending, while every other value goes out
                // as the trimmed string loaded above.
                String userDOB = Utils.convertYYYYMMDDDateFormat(tvInEditDOB.getText().toString().trim());
                apiManager.saveAgentRegistrationData(Constant.GET_DMT_NSDL_AGENT_REGISTRATION_DATA, firstName, middleName,
                        lastName, companyName, address, pinCode, state, city, district,
                        subDistrict, mobileNumber, alternateMobileNumber, emailId, userDOB,
                        addressShop, pinCodeShop, stateShop, cityShop, districtShop,
                        subDistrictShop, panCardNumber);
                // Returns so that the shared error call below runs only for a failed simple check.
                return;
            }
            // Shows the error chosen by the first failing simple check; the pin code, mobile,
            // email and PAN branches never reach this line.
            Utils.setErrorVisibility(textInputLayout, editText, errorStr);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Order matters here: alertMessages is created before the try so every catch on this screen
     * can use it, the listener is set before any request so replies get routed, and initView runs
     * before the agent detail request because its reply writes into the fields and the pin watcher
     * needs the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_nsdl_agent_registration);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // init ToolBar
            initToolbar();

            // init View
            initView();

            // call for agent detail
            apiManager.getDMTNSDLAgentDetailForAutoFill(Constant.GET_DMT_NSDL_AGENT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking the box copies the current home values into the shop fields once; later edits to
     * the home address are not mirrored. Unchecking clears all six shop fields, and clearing the
     * shop pin runs its watcher, which hides the shop list and empties the shared adapter.
     */
    @OnCheckedChanged(R.id.cbSameShopAddress)
    public void onGenderSelected(CompoundButton compoundButton, boolean checked) {
        try {
            if (checked) {
                tvInEditAddressShop.setText(tvInEditAddress.getText().toString().trim());
                tvInEditCityNameShop.setText(tvInEditCityName.getText().toString().trim());
                tvInEditDistrictNameShop.setText(tvInEditDistrictName.getText().toString().trim());
                tvInEditSubDistrictNameShop.setText(tvInEditSubDistrictName.getText().toString().trim());
                tvInEditStateNameShop.setText(tvInEditStateName.getText().toString().trim());
                // The flag keeps the copied pin code from sending a lookup, and resetting it
                // afterwards covers values that are not 6 characters long, which the shop watcher
                // does not reset.
                skipPinCodeLookup = true;
                tvInEditPinCodeShop.setText(tvInEditPinCode.getText().toString().trim());
                skipPinCodeLookup = false;
            } else {
                tvInEditAddressShop.setText("");
                tvInEditCityNameShop.setText("");
                tvInEditDistrictNameShop.setText("");
                tvInEditSubDistrictNameShop.setText("");
                tvInEditStateNameShop.setText("");
                tvInEditPinCodeShop.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Updates the error state of the watched field as its text changes
    public class GenericTextWatcher implements TextWatcher {

        /**
         * The field whose id selects the error text; passing the same view as both source and key
         * keeps one watcher class usable for many fields.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only afterTextChanged does work, so the error state is updated once the edit is final.
         */
        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString();
                TextInputLayout textInputLayout = null;
                TextInputEditText editText = null;
                String errorStr = null;

                // Maps the field's id to its layout, edit view and error string; the error text
                // used is the same one the submit checks give for an empty value.
                switch (view.getId()) {

                    case R.id.tvInEditAadharFirstName:
                        textInputLayout = tvInLayAadharFirstName;
                        editText = tvInEditAadharFirstName;
                        errorStr = getString(R.string.ekyc_error_firstname);
                        break;
                    case R.id.tvInEditAadharMiddleName:
                        textInputLayout = tvInLayAadharMiddleName;
                        editText = tvInEditAadharMiddleName;
                        errorStr = getString(R.string.ekyc_error_middlename);
                        break;
                    case R.id.tvInEditAadharLastName:
                        textInputLayout = tvInLayAadharLastName;
                        editText = tvInEditAadharLastName;
                        errorStr = getString(R.string.ekyc_error_lastname);
                        break;
                    case R.id.tvInEditCompanyName:
                        textInputLayout = tvInLayCompanyName;
                        editText = tvInEditCompanyName;
                        errorStr = getString(R.string.ekyc_error_companyname);
                        break;
                    case R.id.tvInEditAddress:
                        textInputLayout = tvInLayAddress;
                        editText = tvInEditAddress;
                        errorStr = getString(R.string.ekyc_error_address);
                        break;
                    case R.id.tvInEditStateName:
                        textInputLayout = tvInLayStateName;
                        editText = tvInEditStateName;
                        errorStr = getString(R.string.ekyc_error_state);
                        break;
                    case R.id.tvInEditCityName:
                        textInputLayout = tvInLayCityName;
                        editText = tvInEditCityName;
                        errorStr = getString(R.string.ekyc_error_city);
                        break;
                    case R.id.tvInEditDistrictName:
                        textInputLayout = tvInLayDistrictName;
                        editText = tvInEditDistrictName;
                        errorStr = getString(R.string.ekyc_error_district);
                        break;
                    case R.id.tvInEditSubDistrictName:
                        textInputLayout = tvInLaySubDistrictName;
                        editText = tvInEditSubDistrictName;
                        errorStr = getString(R.string.ekyc_error_sub_district);
                        break;

                    case R.id.tvInEditDOB:
                        textInputLayout = tvInLayDOB;
                        editText = tvInEditDOB;
                        errorStr = getString(R.string.ekyc_error_dob);
                        break;
                    case R.id.tvInEditMobileNo:
                        textInputLayout = tvInLayMobileNo;
                        editText = tvInEditMobileNo;
                        errorStr = getString(R.string.ekyc_error_mobile1);
                        break;
                    case R.id.tvInEditAlternateMobileNo:
                        textInputLayout = tvInLayAlternateMobileNo;
                        editText = tvInEditAlternateMobileNo;
                        errorStr = getString(R.string.ekyc_error_alternate_mobile);
                        break;
                    case R.id.tvInEditEmailID:
                        textInputLayout = tvInLayEmailID;
                        editText = tvInEditEmailID;
                        errorStr = getString(R.string.ekyc_error_emailid);
                        break;
                    case R.id.tvInEditAddressShop:
                        textInputLayout = tvInLayAddressShop;
                        editText = tvInEditAddressShop;
                        errorStr = getString(R.string.ekyc_error_address_shop);
                        break;
                    case R.id.tvInEditCityNameShop:
                        textInputLayout = tvInLayCityNameShop;
                        editText = tvInEditCityNameShop;
                        errorStr = getString(R.string.ekyc_error_city_shop);
                        break;
                    case R.id.tvInEditDistrictNameShop:
                        textInputLayout = tvInLayDistrictNameShop;
                        editText = tvInEditDistrictNameShop;
                        errorStr = getString(R.string.ekyc_error_district_shop);
                        break;
                    case R.id.tvInEditSubDistrictNameShop:
                        textInputLayout = tvInLaySubDistrictNameShop;
                        editText = tvInEditSubDistrictNameShop;
                        errorStr = getString(R.string.ekyc_error_sub_district_shop);
                        break;
                    case R.id.tvInEditStateNameShop:
                        textInputLayout = tvInLayStateNameShop;
                        editText = tvInEditStateNameShop;
                        errorStr = getString(R.string.ekyc_error_state_shop);
                        break;
                    case R.id.tvInEditPanCardNo:
                        textInputLayout = tvInLayPanCardNo;
                        editText = tvInEditPanCardNo;
                        errorStr = getString(R.string.ekyc_error_pancard1);
                        break;
                    // Ids without a case, such as the home pin code, leave here without touching
                    // any error state.
                    default:
                        return;
                }
                // Shared with OnClickSubmit's fall-through path, so typing and submitting report
                // errors the same way.
                Utils.setErrorVisibility(textInputLayout, editText, errorStr);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

}
