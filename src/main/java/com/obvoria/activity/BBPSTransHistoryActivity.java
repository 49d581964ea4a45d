/*
 * Shows a screen for looking up transaction history by one of three criteria, picked with a
 * segmented radio group: receipt ID, mobile number or a from/to date range. The checked radio
 * button decides which input container is visible. A click on the search icon validates only the
 * active input and calls APIManager.getBBPSTransHistory with mode "1", "2" or "3". That click is
 * also fired by the keyboard search action and once both dates hold values. The reply comes back
 * through onApiListener to getTransHistoryResponseHandle, which clears the list and either fills
 * it with rows or writes the server message into the list's empty view.
 */
package com.obvoria.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.BBPSTransHistoryAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BBPSTransHistoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBPSTransHistoryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;

    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;

    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;

    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;

    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;

    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;

    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;

    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;

    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;

    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;

    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;

    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;

    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;

    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;

    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;

    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Looked up from android.R.id.empty in the layout; the response handler writes server messages
     * here, and the ListView shows it whenever the adapter holds no rows.
     */
    public TextView emptyMessageView;

    public BBPSTransHistoryAdapter transHistoryAdapter;
    /**
     * Shared dd/MM/yyyy formatter, used both to parse field text and to format picked dates; it is
     * only touched from UI callbacks.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that the catch can still report failures from inflating
        // the layout or binding views.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bbps_trans_history_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener is registered before any search can be started, so every reply for
            // GET_BBPS_TRANS_HISTORY reaches getTransHistoryResponseHandle.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Set after initView, which is enough because the formatter is first read only from
            // user actions; Locale.US keeps the digits and separators the same whatever the device
            // locale.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bbps_transactions_history));
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // needed before the home-as-up calls.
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
            // The guard limits the autofill call to API 26 (Android O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            emptyMessageView = findViewById(android.R.id.empty);

            transHistoryAdapter = new BBPSTransHistoryAdapter(this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            // With an empty view set, the ListView hides itself and shows emptyMessageView
            // whenever the adapter count is zero, so clearing the adapter is enough to bring the
            // message back.
            lvTransHistory.setEmptyView(emptyMessageView);

            // Each watcher keeps its own field so that afterTextChanged can switch on that field's
            // id and refresh the matching error.
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Opens the picker at the date already in the field, or at today when the field is empty; text
     * the formatter can't parse throws a ParseException, which the catch turns into an error
     * dialog.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar newCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                newCalendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // Only year, month and day are set; the current time of day stays, but the
                    // dd/MM/yyyy format drops it. monthOfYear is zero-based as Calendar expects,
                    // so month 0 formats as 01.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    String date = dateFormat.format(newDate.getTime());
                    tvInEditFromDate.setText(date + "");

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        // Once both dates are filled, the search runs through the same click
                        // handler, so the range check in OnClickSearch still applies.
                        ivSearch.performClick();
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar cal = Calendar.getInstance();
            // Capping the picker at the current moment keeps future days from being chosen.
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Mirrors showFromDatePickerDialog for the end date: it seeds from the field or today, caps at
     * now, and starts the search once both fields hold text.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar newCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                newCalendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String date = dateFormat.format(newDate.getTime());
                    tvInEditToDate.setText(date + "");

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar cal = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    //#region USER INTERACTION METHODS...

    @OnCheckedChanged({R.id.rbtnTransId, R.id.rbtnMobileNo, R.id.rbtnDate})
    public void OnCheckedChanged(RadioButton radioButton) {
        try {
            boolean isChecked = radioButton.isChecked();
            switch (radioButton.getId()) {
                case R.id.rbtnTransId:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnMobileNo:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.VISIBLE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnDate:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnEditorAction({R.id.tvInEditTransID, R.id.tvInEditMobileNo})
    public boolean OnEditorActionDone(int actionId) {
        try {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ivSearch.performClick();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
        return false;
    }

    @OnClick(R.id.tvInEditFromDate)
    public void OnClickFromDate() {
        showFromDatePickerDialog();
    }

    @OnClick(R.id.tvInEditToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {
            tvErrDate.setVisibility(View.GONE);
            String receiptID = tvInEditTransID.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String fromDate = tvInEditFromDate.getText().toString().trim();
            String toDate = tvInEditToDate.getText().toString().trim();

            if (rbtnTransId.isChecked()) {
                // In receipt mode the request gets an empty mobile number and the bbps_dummy_date
                // resource in both date slots.
                String dummyDateFrom = getString(R.string.bbps_dummy_date);
                String dummyDateTo = getString(R.string.bbps_dummy_date);

                if (!Utils.isEmpty(receiptID)) {
                    apiManager.getBBPSTransHistory(Constant.GET_BBPS_TRANS_HISTORY, receiptID, "", dummyDateFrom, dummyDateTo, "1");
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.bbps_enter_receipt_id));
                }
            } else if (rbtnMobileNo.isChecked()) {
                String dummyReceiptID = getString(R.string.bbps_dummy_transid);
                String dummyDateFrom = getString(R.string.bbps_dummy_date);
                String dummyDateTo = getString(R.string.bbps_dummy_date);
                // The trimmed number must be exactly 10 characters; for example "98765" (5
                // characters) fails. The error text is mobileno2 when the field has text and
                // mobileno1 when it is empty.
                if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                    apiManager.getBBPSTransHistory(Constant.GET_BBPS_TRANS_HISTORY, dummyReceiptID, mobileNo, dummyDateFrom, dummyDateTo, "2");
                } else {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.bbps_error_mobileno2) : getString(R.string.bbps_error_mobileno1), true);
                }
            } else if (rbtnDate.isChecked()) {
                // Dates are parsed before the emptiness checks; a reference stays null only when
                // its field is empty, and those cases are caught below before either date is
                // compared.
                Date startDate = null, endDate = null;
                if (Utils.isNotEmpty(fromDate)) {
                    startDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }

                if (Utils.isNotEmpty(toDate)) {
                    endDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }

                if (Utils.isEmpty(fromDate)) {
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_error_from_date));
                } else if (Utils.isEmpty(toDate)) {
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_error_to_date));
                } else {
                    // The comparison is strict, so equal from and to dates pass and a single-day
                    // range is searched.
                    if (endDate.getTime() < startDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.bbps_error_todate_greater_fromdate));
                    } else {
                        // Both dates are converted by Utils.convertMMDDYYYYDateFormat before they
                        // are sent, so the request uses that converted form and not the dd/MM/yyyy
                        // shown in the fields.
                        String formattedStartDate = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                        String formattedEndDate = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.getBBPSTransHistory(Constant.GET_BBPS_TRANS_HISTORY, "", "", formattedStartDate, formattedEndDate, "3");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    //#endregion

    private void getTransHistoryResponseHandle(String response) {
        // The adapter is cleared first, so an error reply or an empty result leaves no rows from
        // an earlier search on screen.
        try {
            Debug.e("onSuccess BBPS HistoryTrans resp:", "-" + response.toString());
            transHistoryAdapter.clearAll();
            JSONObject jsonobject = new JSONObject(response);
            // A missing top-level "Response" array makes getJSONArray throw, and the catch below
            // shows the exception message.
            JSONArray jsonarray = jsonobject.getJSONArray("Response");
            if (jsonarray != null && jsonarray.length() > 0) {
                for (int r = 0; r < jsonarray.length(); r++) {
                    JSONObject object = jsonarray.getJSONObject(r);
                    // Each entry either wraps a nested "Response" array of coded items or carries
                    // ResponseCode and ResponseMessage itself; the else branch handles the second
                    // form.
                    if (object.has("Response")) {
                        JSONArray array = object.getJSONArray("Response");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            if (o.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                                // On a matching code the whole reply string is parsed again with
                                // Gson, and the rows come from the first ResponseData entry's
                                // first Response element, not from the JSONObject checked just
                                // above.
                                BBPSTransHistoryResp resp = new Gson().fromJson(response, BBPSTransHistoryResp.class);
                                if (resp != null && resp.ResponseData.get(0).Response.size() > 0) {
                                    if (resp.ResponseData.get(0).Response.get(0).listBBPSTransHistoryInfo != null
                                            && resp.ResponseData.get(0).Response.get(0).listBBPSTransHistoryInfo.size() > 0) {
                                        // Rows are added only when the list exists and is
                                        // non-empty; otherwise the adapter stays empty and the
                                        // empty view remains.
                                        transHistoryAdapter.addAll((ArrayList) resp.ResponseData.get(0).Response.get(0).listBBPSTransHistoryInfo);
                                    }
                                }
                            } else {
                                // A non-matching code puts the server's message into the empty
                                // view, which shows because the adapter was cleared.
                                String msg = o.getString("ResponseMessage");
                                emptyMessageView.setText("" + msg);
                            }
                        }
                    } else {
                        JSONObject errorObject = jsonarray.getJSONObject(r);
                        String responseCode = errorObject.getString("ResponseCode");
                        String responseMessage = errorObject.getString("ResponseMessage");
                        if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyMessageView.setText("" + responseMessage);
                        } else {
                            emptyMessageView.setText("" + responseMessage);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Call API Response is Here...
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        // Only replies for GET_BBPS_TRANS_HISTORY are handled; other request codes are ignored
        // here.
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {
            if (requestCode == Constant.GET_BBPS_TRANS_HISTORY) {
                getTransHistoryResponseHandle(response);
            }
        }

        // Failure and finish callbacks leave the screen as it is, so the list keeps the state it
        // had after the last clear.
        @Override
        public void onApiFailure(int requestCode, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String response) {
        }
    };

    /**
     * One watcher instance per field. After every edit it passes that field's layout, input and
     * message to Utils.setErrorVisibility, so the error state is refreshed as the user types.
     */
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; its id selects the branch in afterTextChanged.
         */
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
                String text = editable.toString();

                switch (view.getId()) {
                    case R.id.tvInEditTransID:
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.bbps_enter_receipt_id));
                        break;
                    case R.id.tvInEditFromDate:
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_enter_valid_date));
                        break;
                    case R.id.tvInEditToDate:
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_enter_valid_date));
                        break;
                    case R.id.tvInEditMobileNo:
                        // Same message choice as the search path: mobileno2 while the field has
                        // text and mobileno1 once it is empty.
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.bbps_error_mobileno2) : getString(R.string.bbps_error_mobileno1));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    }
}
