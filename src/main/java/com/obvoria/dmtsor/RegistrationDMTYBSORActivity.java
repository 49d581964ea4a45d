/*
 * Collects a customer's registration details (title, name, mobile number, address, pin code, city,
 * state, district, birth date and gender) and sends them to the server through APIManager. On
 * creation it fills the mobile number from the launching intent and asks for agent details so pin
 * code, state and city can be prefilled. Typing three or more pin code characters requests
 * matching pin codes. These appear in an inline list, and picking one fills city, state and
 * district. Every server reply arrives through one listener and is routed by request code. Proceed
 * checks fields in a fixed order, and a successful registration shows a dialog that closes the
 * screen.
 */
package com.obvoria.dmtsor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtsor.gson.resp.DMTYBSORAgentDetailResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORPinCodeListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen state is shared between the API callbacks and the view listeners: the pin code adapter,
 * the selected entries and the pinCodeAutoFilled flag are read and written from both sides.
 */
public class RegistrationDMTYBSORActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInEditTitle)
    TextInputEditText tvInEditTitle;
    @BindView(R.id.tvInEditName)
    TextInputEditText tvInEditName;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    @BindView(R.id.tvInEditPinCode)
    TextInputEditText tvInEditPinCode;
    @BindView(R.id.tvInEditCity)
    TextInputEditText tvInEditCity;
    @BindView(R.id.tvInEditState)
    TextInputEditText tvInEditState;
    @BindView(R.id.tvInEditDistrict)
    TextInputEditText tvInEditDistrict;
    @BindView(R.id.tvInEditBirthDate)
    TextInputEditText tvInEditBirthDate;

    @BindView(R.id.tvInLayTitle)
    TextInputLayout tvInLayTitle;
    @BindView(R.id.tvInLayName)
    TextInputLayout tvInLayName;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInLayPinCode)
    TextInputLayout tvInLayPinCode;
    @BindView(R.id.tvInLayCity)
    TextInputLayout tvInLayCity;
    @BindView(R.id.tvInLayState)
    TextInputLayout tvInLayState;
    @BindView(R.id.tvInLayDistrict)
    TextInputLayout tvInLayDistrict;
    @BindView(R.id.tvInLayBirthDate)
    TextInputLayout tvInLayBirthDate;

    @BindView(R.id.btnProceed)
    AppCompatButton btnProceed;
    @BindView(R.id.lvPinCode)
    NonScrollListView lvPinCode;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnMale)
    RadioButton rbtnMale;
    @BindView(R.id.rbtnFemale)
    RadioButton rbtnFemale;

    /**
     * Holds the "mobileNo" intent extra. When it is absent or empty, the mobile field is left
     * blank for the user.
     */
    public String mobileNoExtra;
    public APIManager apiManager;
    /**
     * Updated by the title dialog. The register request reads the title field's text, not these
     * fields.
     */
    public String selectedTitle = "Mr";
    public int selectedTitleIndex = 0;
    public TitleDMTYBSORAdapter titleListAdapter;
    /**
     * Keeps the most recently parsed pin code list reply. It is replaced on each reply.
     */
    public DMTYBSORPinCodeListResp pinCodeListResp;
    public PinCodeListDMTYBSORAdapter pinCodeListAdapter;
    /**
     * Set only when the user taps an entry in the inline pin code list.
     */
    public DMTYBSORPinCodeListResp.PinCodeInfo selectedPinCodeInfo;

    /**
     * One listener serves all three requests made here, so each reply is dispatched on the request
     * code it was sent with. The finish and failure callbacks take no action on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, final String response) {
            if (requestCode == Constant.GET_DMT_YB_SOR_AGENT_DETAIL) {
                getDMTYBAgentDetailResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_SOR_PINCODE_LIST) {
                getDMTYBPinCodeListResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_SOR_REGISTER) {
                dmtRegisterCustomerResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String error) {

        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String error) {

        }
    };

    /**
     * Parses the agent detail reply. On a matching response code, it copies each non-empty value
     * (pin code, state, city) into its field and leaves empty ones untouched.
     */
    private void getDMTYBAgentDetailResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR agent detail resp:", "-" + response);
            DMTYBSORAgentDetailResp agentDetailResp = new Gson().fromJson(response, DMTYBSORAgentDetailResp.class);
            if (agentDetailResp != null) {
                if (agentDetailResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (Utils.isNotEmpty(agentDetailResp.getPincode())) {
                        // The flag must be raised before setText, because setText runs the pin
                        // code watcher straight away, and that watcher would otherwise send a pin
                        // code list request for the prefilled value.
                        pinCodeAutoFilled = true;
                        tvInEditPinCode.setText("" + agentDetailResp.getPincode());
                    }
                    if (Utils.isNotEmpty(agentDetailResp.getState())) {
                        tvInEditState.setText("" + agentDetailResp.getState());
                    }
                    if (Utils.isNotEmpty(agentDetailResp.getCity())) {
                        tvInEditCity.setText("" + agentDetailResp.getCity());
                        // The district field has no value of its own in this reply, so it takes
                        // the city.
                        tvInEditDistrict.setText("" + agentDetailResp.getCity());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Parses the pin code list reply. A non-empty list is handed to the adapter. An empty list
     * clears the adapter and hides the list view. A reply whose response code does not match
     * leaves the list as it was.
     */
    private void getDMTYBPinCodeListResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR PinCode List resp:", "-" + response);
            pinCodeListResp = new Gson().fromJson(response, DMTYBSORPinCodeListResp.class);
            if (pinCodeListResp != null) {
                if (pinCodeListResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (pinCodeListResp.listPinCodeInfo.size() > 0) {
                        // The list is passed through a raw ArrayList cast to match the adapter's
                        // addAll parameter.
                        pinCodeListAdapter.addAll((ArrayList) pinCodeListResp.listPinCodeInfo);
                    } else {
                        pinCodeListAdapter.clearAll();
                        lvPinCode.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Parses the register reply. A matching response code shows a success dialog wired to close
     * the screen. Any other code shows the server's message as a plain alert.
     */
    private void dmtRegisterCustomerResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR Register resp:", "-" + response);
            DMTYBSORCommonResp resp = new Gson().fromJson(response, DMTYBSORCommonResp.class);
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
     * Created first in onCreate, before anything that might throw, because every catch block in
     * this class reports through it.
     */
    public AlertMessages alertMessages;

    /**
     * Closes the activity only when the positive button is pressed. Other buttons just dismiss the
     * dialog.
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
     * True while the pin code field holds text written from the agent detail reply. In that state
     * the pin code watcher skips list requests. The watcher clears the flag once the field's text
     * is exactly six characters long.
     */
    public boolean pinCodeAutoFilled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built outside the try block so the catch below can still report errors raised by
        // setContentView or bind.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_registration);
            ButterKnife.bind(this);
            // The extra may be null. initView tests it with Utils.isNotEmpty before using it.
            mobileNoExtra = getIntent().getStringExtra("mobileNo");

            apiManager = new APIManager(this);
            // The listener is attached before any request is made, so no reply is dispatched
            // without a handler.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
            // initView has already created the pin code adapter and watcher that the agent detail
            // handler relies on.
            apiManager.getDMTYBSORAgentDetailForAutoFill(Constant.GET_DMT_YB_SOR_AGENT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle("" + getString(R.string.yb_tbar_registration_form));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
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
     * Wires the pin code list and the per-field watchers. Errors are caught and shown rather than
     * allowed to crash onCreate.
     */
    private void initView() {
        try {
            // The autofill framework exists only from Android 8.0 (API 26), so the call is limited
            // to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            if (Utils.isNotEmpty(mobileNoExtra)) {
                tvInEditMobileNo.setText("" + mobileNoExtra);
            }

            pinCodeListAdapter = new PinCodeListDMTYBSORAdapter(this);
            lvPinCode.setAdapter(pinCodeListAdapter);
            lvPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row's entry fills pin code, city and state, and its city is
                    // reused as the district.
                    selectedPinCodeInfo = pinCodeListAdapter.getItem(i);
                    tvInEditPinCode.setText("" + selectedPinCodeInfo.Pincode);
                    tvInEditCity.setText("" + selectedPinCodeInfo.City);
                    tvInEditState.setText("" + selectedPinCodeInfo.State);
                    tvInEditDistrict.setText("" + selectedPinCodeInfo.City);
                    // This must come after the setText on the pin code. That setText runs the
                    // watcher, which makes the list visible and, with pinCodeAutoFilled false,
                    // requests the list again. Hiding it here leaves the list closed after a pick.
                    lvPinCode.setVisibility(View.GONE);
                }
            });
            // Each GenericTextWatcher refreshes the error state of one field as the user types.
            // The pin code gets its own watcher below because it also drives the list.
            tvInEditName.addTextChangedListener(new GenericTextWatcher(tvInEditName));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
            tvInEditState.addTextChangedListener(new GenericTextWatcher(tvInEditState));
            tvInEditCity.addTextChangedListener(new GenericTextWatcher(tvInEditCity));
            tvInEditDistrict.addTextChangedListener(new GenericTextWatcher(tvInEditDistrict));
            tvInEditBirthDate.addTextChangedListener(new GenericTextWatcher(tvInEditBirthDate));
            // Runs on every pin code edit, whether typed or set from code. It refreshes the error,
            // then shows or hides the suggestion list.
            tvInEditPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.dmt_enter_pin_code));
                    // The length is tested after trimming. For example, "56" hides and clears the
                    // list, while "560" shows it and, unless the text was autofilled, requests
                    // pins matching "560". The request uses the untrimmed text.
                    if (charSequence.toString().trim().length() >= 3) {
                        lvPinCode.setVisibility(View.VISIBLE);
                        if (!pinCodeAutoFilled)
                            apiManager.getDMTYBSORPinCodeList(Constant.GET_DMT_YB_SOR_PINCODE_LIST, "" + charSequence.toString());
                    } else {
                        lvPinCode.setVisibility(View.GONE);
                        pinCodeListAdapter.clearAll();
                    }
                    // The length is tested without trimming. An autofilled "560001" (six
                    // characters) clears the flag in the same call that skipped the request, so
                    // the user's next edit queries again. An autofilled value of another length
                    // keeps requests off until the text reaches six characters.
                    if (pinCodeAutoFilled && charSequence.toString().length() == 6)
                        pinCodeAutoFilled = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Bound to the birth date field, so tapping it opens the date picker seeded from the field's
     * current text.
     */
    @OnClick(R.id.tvInEditBirthDate)
    public void OnClickBirthDate() {
        try {
            showDatePickerDialog(tvInEditBirthDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads every field trimmed and checks them in a fixed order. Only the first failing field
     * gets an error, and the request is sent only when all checks pass.
     */
    @OnClick(R.id.btnProceed)
    public void OnClickProceed() {
        try {
            String title = tvInEditTitle.getText().toString().trim();
            String name = tvInEditName.getText().toString().trim();
            String mobileno = tvInEditMobileNo.getText().toString().trim();
            String addressLine = tvInEditAddress.getText().toString().trim();
            String pincode = tvInEditPinCode.getText().toString().trim();
            String city = tvInEditCity.getText().toString().trim();
            String state = tvInEditState.getText().toString().trim();
            String district = tvInEditDistrict.getText().toString().trim();
            String birthDate = tvInEditBirthDate.getText().toString().trim();
            String gender = "Male";
            // Any state other than Male checked, including neither button checked, sends "Female".
            if (!rbtnMale.isChecked()) {
                gender = "Female";
            }

            // The title is not checked here, and the pin code is checked only for being non-empty,
            // not for its length.
            if (Utils.isEmpty(name)) {
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
            } else if (Utils.isEmpty(mobileno) || mobileno.length() != 10) {
                // The trimmed number must be exactly 10 characters long. The message depends on
                // the raw text: blank text gets the first message, while text that is present but
                // the wrong length (for example nine digits) gets the second.
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
            } else if (Utils.isEmpty(addressLine)) {
                Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address));
            } else if (Utils.isEmpty(pincode)) {
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.dmt_enter_pin_code));
            } else if (Utils.isEmpty(state)) {
                Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.dmt_select_state));
            } else if (Utils.isEmpty(city)) {
                Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.dmt_select_city));
            } else if (Utils.isEmpty(district)) {
                Utils.setErrorVisibility(tvInLayDistrict, tvInEditDistrict, getString(R.string.dmt_select_district));
            } else if (Utils.isEmpty(birthDate)) {
                Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date));
            } else {
                // Each value is prefixed with "" so the string sent is never null. The last
                // argument is the fixed value "notverified".
                apiManager.getDMTYBSORRegister(Constant.GET_DMT_YB_SOR_REGISTER, "" + title, "" + name, "" + mobileno, "" + addressLine, "" + pincode, "" + city, "" + state, "" + district, "" + birthDate, "" + gender, "notverified");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.tvInEditTitle)
    public void OnClickTitle() {
        try {
            // type 1: title selection
            showSelectionDialog(1, tvInEditTitle, getString(R.string.bus_alert_title));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Writes the formatted date. The field's watcher then refreshes its error state.
     */
    private void setSelectedDate(String date, EditText editText) {
        editText.setText("" + date);
    }

    /**
     * Opens a date picker starting at the date already in the field, or at today when the field is
     * blank. Dates after the present moment cannot be picked.
     */
    private void showDatePickerDialog(final EditText editText) {
        try {
            final Calendar c = Calendar.getInstance();
            final Calendar date = Calendar.getInstance();
            final DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            if (Utils.isNotEmpty(editText.getText().toString().trim())) {
                // Text that does not match dd/MM/yyyy throws a ParseException here. The catch
                // below shows the message and the picker is not opened.
                date.setTime(simpleDateFormat.parse(editText.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    Calendar selected = Calendar.getInstance();
                    // DatePicker months are zero-based, the same as Calendar. For example, 5 March
                    // 1990 arrives as (1990, 2, 5) and formats as "05/03/1990".
                    selected.set(i, i1, i2);
                    // This formatter uses Locale.ENGLISH, the same as parsing, so the text written
                    // here always parses on the next open.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    String selectedDate = simpleDateFormat.format(selected.getTime());
                    setSelectedDate(selectedDate, editText);
                }
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));

            // The max date is taken from the time of the dialog's construction.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reuses a list dialog layout for picking from a fixed set. Only type 1 (titles) fills the
     * list. Any other type shows an empty list whose taps just dismiss the dialog.
     */
    private void showSelectionDialog(final int type, final EditText editText, final String title) {
        try {
            View dialogView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);

            // show() both builds and displays the dialog. The inflated view is the one inside it,
            // so filling its widgets afterwards still updates the visible dialog.
            final AlertDialog dialog = dialogBuilder.show();

            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            EditText etSearch = (EditText) dialogView.findViewById(R.id.etSearch);
            ListView listViewCity = (ListView) dialogView.findViewById(R.id.listView);
            View viewSep = dialogView.findViewById(R.id.viewSep);

            // There are no search box or separator, since the title set is short and fixed.
            etSearch.setVisibility(View.GONE);
            viewSep.setVisibility(View.GONE);
            tvTitle.setText("" + title);

            // The adapter is rebuilt from the string array each time the dialog opens, so its item
            // positions match that array.
            switch (type) {
                case 1:
                    titleListAdapter = new TitleDMTYBSORAdapter(RegistrationDMTYBSORActivity.this);
                    ArrayList<String> tlistArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.DMTSORTitle)));
                    titleListAdapter.addAll(tlistArray);
                    listViewCity.setAdapter(titleListAdapter);
                    break;
            }

            listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (type) {
                        case 1:
                            // Stores the picked position and text, writes the text into the field,
                            // and then the dialog is dismissed whatever the type.
                            selectedTitleIndex = i;
                            selectedTitle = titleListAdapter.getItem(i);
                            Debug.e("-", "Title-" + selectedTitle);
                            editText.setText(selectedTitle);
                            break;
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * One watcher class serves several fields. The constructor keeps the field it was attached to,
     * and afterTextChanged picks that field's error message by view id.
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
         * Runs after each edit and re-applies the error check for the bound field. Ids without a
         * case, such as the pin code field, do nothing.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString().trim();
            switch (view.getId()) {
                case R.id.tvInEditName:
                    Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
                    break;
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
                case R.id.tvInEditAddress:
                    Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address));
                    break;
                case R.id.tvInEditState:
                    Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.dmt_select_state));
                    break;
                case R.id.tvInEditCity:
                    Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.dmt_select_city));
                    break;
                case R.id.tvInEditDistrict:
                    Utils.setErrorVisibility(tvInLayDistrict, tvInEditDistrict, getString(R.string.dmt_select_district));
                    break;
                case R.id.tvInEditBirthDate:
                    Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date));
                    break;
            }
        }
    }
}
