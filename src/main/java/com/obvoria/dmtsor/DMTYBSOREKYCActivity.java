/*
 * Collects a sender's title, name, PAN card number, mobile number, birth date, address and gender,
 * then runs a two-step OTP exchange through APIManager before handing off to
 * DMTYBSOREKYCUpdateActivity. Clicking send OTP validates the form and fires a request;
 * onApiListener routes each success by apiId to a response handler. The first handler stores
 * otpToken and reveals the OTP container. Submitting a six-digit OTP sends it with that token, and
 * a successful reply launches the update screen through kycResultLauncher. When that screen
 * returns RESULT_OK, this activity also finishes with RESULT_OK.
 */
package com.obvoria.dmtsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.OtpEditTextLen6;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*this class is used for sender KYC activity*/
public class DMTYBSOREKYCActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnSubmitOTP)
    AppCompatButton btnSubmitOTP;
    @BindView(R.id.etOTP)
    OtpEditTextLen6 etOTP;
    @BindView(R.id.btnSendOTP)
    AppCompatButton btnSendOTP;
    /*for sender kyc*/
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayName)
    TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayPanCardNo)
    TextInputLayout tvInLayPanCardNo;
    @BindView(R.id.tvInEditPanCardNo)
    TextInputEditText tvInEditPanCardNo;
    @BindView(R.id.tvInLayTitle)
    TextInputLayout tvInLayTitle;
    @BindView(R.id.tvInEditTitle)
    TextInputEditText tvInEditTitle;
    @BindView(R.id.tvInLayBirthDate)
    TextInputLayout tvInLayBirthDate;
    @BindView(R.id.tvInEditBirthDate)
    TextInputEditText tvInEditBirthDate;
    @BindView(R.id.llOTPContainer)
    LinearLayout llOTPContainer;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnMale)
    RadioButton rbtnMale;
    @BindView(R.id.rbtnFemale)
    RadioButton rbtnFemale;
    @BindView(R.id.tvErrOTP)
    AppCompatTextView tvErrOTP;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    public TitleDMTYBSORAdapter titleAdapter;
    /**
     * Default title, replaced when a row is picked in the title dialog; the send-OTP request reads
     * the title from tvInEditTitle's text, not from this field.
     */
    public String title = "Mr";
    /**
     * Position of the most recently picked row in the title list.
     */
    public int titleIndex = 0;
    /**
     * Null until the first successful send-OTP response; it is set in the same branch that makes
     * llOTPContainer visible, and is then sent back with the typed OTP.
     */
    public String otpToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so that the catch block can report layout, binding or setup
        // failures through it.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_kyc);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener must be attached before any request is made, or responses would not
            // reach the handlers in this activity.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }

    }

    @OnClick(R.id.btnSendOTP)
    public void OnClickSendOTP() {
        try {
            // This local shadows the title field and holds whatever the title box shows, which may
            // be empty if no title was picked.
            String title = tvInEditTitle.getText().toString().trim();
            String senderName = tvInEditName.getText().toString().trim();
            String panCardNo = tvInEditPanCardNo.getText().toString().trim();
            String senderMobileNumber = tvInEditMobileNo.getText().toString().trim();
            String senderBirthDate = tvInEditBirthDate.getText().toString().trim();
            String address = tvInEditAddress.getText().toString().trim();
            // Any state other than Male checked, including neither button checked, is sent as
            // "Female".
            String gender = rbtnMale.isChecked() ? "Male" : "Female";

            // Only the first failing field gets an error, checked in the order name, PAN, mobile,
            // birth date, address; the title is not validated. The request is sent only when every
            // check passes.
            if (Utils.isEmpty(senderName)) {
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
            } else if (Utils.isEmpty(panCardNo) || panCardNo.length() != 10) {
                // Length is counted after trimming: empty text shows the first PAN message, and
                // any other length, e.g. nine characters, shows the second.
                Utils.setErrorVisibility(tvInLayPanCardNo, tvInEditPanCardNo, (Utils.isEmpty(panCardNo) ? getString(R.string.ekyc_error_pancard1) : getString(R.string.ekyc_error_pancard2)), true);
            } else if (Utils.isEmpty(senderMobileNumber) || senderMobileNumber.length() != 10) {
                // The message choice looks at the untrimmed text, so "98765" gives the second
                // message, and so does "   ", which trims to empty but is not empty raw.
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)), true);
            } else if (Utils.isEmpty(senderBirthDate)) {
                Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date));
            } else if (Utils.isEmpty(address)) {
                Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address));
            } else {
                // The picker writes dd/MM/yyyy text; it is converted only for the request, while
                // senderBirthDate above serves just the emptiness check.
                String senderDob = Utils.convertYYYYMMDDDateFormat(tvInEditBirthDate.getText().toString().trim());

                // The reply arrives later through onApiListener, tagged with this same apiId.
                apiManager.getOTPForSenderKYCDMTYBSOR(Constant.GET_DMT_YB_SOR_KYC_SENDER_OTP, title, senderName, panCardNo, senderMobileNumber, senderDob, address, gender);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.btnSubmitOTP)
    public void OnClickSubmitOTP() {
        try {
            String senderMobileNumber = tvInEditMobileNo.getText().toString().trim();
            // Any earlier OTP error is hidden first, so it reappears only if this attempt also
            // fails.
            tvErrOTP.setVisibility(View.GONE);
            String otp = etOTP.getText().toString().trim();
            // Only exactly six characters after trimming are sent; e.g. "12345" shows tvErrOTP and
            // makes no request.
            if (otp.length() == 6) {
                apiManager.getSubmitOTPForSenderKYCDMTYBSOR(Constant.GET_DMT_YB_SOR_KYC_SENDER_SUBMIT_OTP, senderMobileNumber, otpToken, otp);
            } else {
                tvErrOTP.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    // API Response Handling Interface
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiSuccess(int apiId, int responseId, String message) {
            // Successes are routed by apiId; the failure and finish callbacks below are empty, so
            // nothing on this screen reacts to them.
            if (apiId == Constant.GET_DMT_YB_SOR_KYC_SENDER_OTP) {
                getOTPForSenderKYCResponseHandle(message);
            } else if (apiId == Constant.GET_DMT_YB_SOR_KYC_SENDER_SUBMIT_OTP) {
                submitOTPForSenderKYCResponseHandle(message);
            }
        }


        @Override
        public void onApiFailure(int apiId, int responseId, String message) {
        }


        @Override
        public void onApiFinish(int apiId, int responseId, String message) {
        }
    };


    /**
     * Parses the send-OTP reply; on the success code it keeps the token and swaps the send button
     * for the OTP entry area, and otherwise it shows the server's message.
     */
    private void getOTPForSenderKYCResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB SOR Get OTP for KYC resp:", "-" + message);
            DMTYBSORCommonResp commonResp;
            commonResp = new Gson().fromJson(message, DMTYBSORCommonResp.class);
            // A null parse result is ignored without any message to the user.
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Toast.makeText(this, "" + commonResp.ResponseMessage, Toast.LENGTH_SHORT).show();
                    otpToken = commonResp.OtpToken;
                    // Hiding the send button stops a second OTP request from this screen, and
                    // showing the container exposes the OTP entry.
                    btnSendOTP.setVisibility(View.GONE);
                    llOTPContainer.setVisibility(View.VISIBLE);
                } else {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Parses the submit-OTP reply; on the success code it forwards the form values plus the Wadh
     * and KycToken from the reply to the update screen.
     */
    private void submitOTPForSenderKYCResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB SOR Submit otp KYC resp:", "-" + message);
            DMTYBSORCommonResp commonResp;
            commonResp = new Gson().fromJson(message, DMTYBSORCommonResp.class);
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // Fields are read again now rather than taken from the send request, so edits
                    // made after sending the OTP are what get forwarded.
                    String senderName = tvInEditName.getText().toString().trim();
                    String panCardNo = tvInEditPanCardNo.getText().toString().trim();
                    String senderMobileNumber = tvInEditMobileNo.getText().toString().trim();
                    // Converted the same way as the date in the send-OTP request.
                    String senderBirthDate = Utils.convertYYYYMMDDDateFormat(tvInEditBirthDate.getText().toString().trim());
                    String WADHStr = commonResp.Wadh;
                    String KycToken = commonResp.KycToken;
                    // The extra keys are plain strings, and the receiving activity has to read
                    // these exact names.
                    Intent intent = new Intent(this, DMTYBSOREKYCUpdateActivity.class);
                    intent.putExtra("SenderMobileNumber", senderMobileNumber);
                    intent.putExtra("KycToken", KycToken);
                    intent.putExtra("WADHStr", WADHStr);
                    intent.putExtra("SenderName", senderName);
                    intent.putExtra("SenderDOB", senderBirthDate);
                    intent.putExtra("SenderPancardNumber", panCardNo);
                    // Launched through the registered launcher so that its result comes back to
                    // the callback at the bottom of this class.
                    kycResultLauncher.launch(intent);
                } else {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_yb_sor_sender_kyc));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow does the same as the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            /*gone otp container in KYC*/
            llOTPContainer.setVisibility(View.GONE);
            /*disable the autofill pop up when clicking in an edittext*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // Each watcher keeps its own view so it can tell which field changed; the title box
            // gets none because it is filled only from the dialog.
            tvInEditName.addTextChangedListener(new GenericTextWatcher(tvInEditName));
            tvInEditPanCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditPanCardNo));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditBirthDate.addTextChangedListener(new GenericTextWatcher(tvInEditBirthDate));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Re-runs the error display for one form field after each edit, picking the field and message
     * by the watched view's id.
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
            String content = editable.toString().trim();
            // The PAN case always passes the first PAN message, and the mobile case uses the
            // overload without the trailing true that the send-OTP check passes.
            switch (view.getId()) {

                /**forEditText_name */
                case R.id.tvInEditName:
                    Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
                    break;

                /** for PANCard validation*/
                case R.id.tvInEditPanCardNo:
                    Utils.setErrorVisibility(tvInLayPanCardNo, tvInEditPanCardNo, getString(R.string.ekyc_error_pancard1));
                    break;

                /** for Mobile Number validation*/
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)));
                    break;

                /** for Birth Date validation*/
                case R.id.tvInEditBirthDate:
                    Utils.setErrorVisibility(tvInLayBirthDate, tvInEditBirthDate, getString(R.string.dmt_enter_birth_date));
                    break;

                /** for Address validation*/
                case R.id.tvInEditAddress:
                    Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address));
                    break;
            }
        }
    }

    /**
     * Opens a date picker that starts at the date already in editText, or at today when the box is
     * empty, and writes the chosen date back as dd/MM/yyyy. Text that does not parse makes
     * sdfOut.parse throw, which the catch reports.
     */
    private void showDatePickerDialog(final EditText editText) {
        try {
            final Calendar currentDate = Calendar.getInstance();
            int mYear, mMonth, mDay;
            Calendar date = Calendar.getInstance();
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            if (Utils.isNotEmpty(editText.getText().toString().trim())) {
                Date d1 = sdfOut.parse(editText.getText().toString());
                date.setTime(d1);
            }

            mYear = date.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, matching what DatePickerDialog expects; e.g.
            // 15/08/1990 gives mMonth 7.
            mMonth = date.get(Calendar.MONTH);
            mDay = date.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar selectedDate = Calendar.getInstance();
                    // monthOfYear is already zero-based, so it goes straight into Calendar.set;
                    // the time of day is left at now, but only the date is formatted.
                    selectedDate.set(year, monthOfYear, dayOfMonth);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    String sDate = sdf.format(selectedDate.getTime());
                    setSelectedDate(sDate, editText);
                }
            }, mYear, mMonth, mDay);

            // The latest selectable date is the moment the dialog opens, so a future birth date
            // cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void setSelectedDate(String selectedDate, EditText edText) {
        edText.setText(selectedDate + "");
    }

    @OnClick(R.id.tvInEditBirthDate)
    public void OnClickBirthDate() {
        try {
            showDatePickerDialog(tvInEditBirthDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.tvInEditTitle)
    public void OnClickTitle() {
        try {
            showSelectionDialog(1, tvInEditTitle, getString(R.string.bus_alert_title));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Shows a list dialog whose content depends on which; only 1 fills it with titles, and a tap
     * on any row dismisses the dialog whatever which is.
     */
    private void showSelectionDialog(final int which, final EditText etText, String selTitle) {
        try {
            // Custom Alert Dialog
            LayoutInflater layoutInflaterAndroid = getLayoutInflater();
            @SuppressLint("InflateParams") final View dialogView = layoutInflaterAndroid.inflate(R.layout.view_search_city_dialog, null);
            final AlertDialog.Builder builderApp = new AlertDialog.Builder(this);
            builderApp.setView(dialogView);
            // show() both builds and displays the dialog; the returned instance is kept so the row
            // listener can dismiss it.
            final AlertDialog dialog = builderApp.show();

            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            EditText etSearch = (EditText) dialogView.findViewById(R.id.etSearch);
            ListView listView = (ListView) dialogView.findViewById(R.id.listView);
            View viewSep = dialogView.findViewById(R.id.viewSep);
            // The shared layout's search box and separator are hidden, so the list is shown
            // unfiltered.
            etSearch.setVisibility(View.GONE);
            viewSep.setVisibility(View.GONE);
            tvTitle.setText(selTitle);

            if (which == 1) {
                titleAdapter = new TitleDMTYBSORAdapter(this);
                // The resource array is copied into a new ArrayList before it is handed to the
                // adapter.
                List<String> productList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.DMTSORTitle)));
                titleAdapter.addAll(productList);
                listView.setAdapter(titleAdapter);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (which == 1) {
                        titleIndex = i;
                        // The title is taken from the adapter at the tapped position, and that
                        // position is kept in titleIndex.
                        title = titleAdapter.getItem(i);
                        Debug.e("-", "Title-" + title);
                        etText.setText(title);
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> kycResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK closes this screen and passes RESULT_OK on; any other result
                    // leaves this screen open as it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
}
