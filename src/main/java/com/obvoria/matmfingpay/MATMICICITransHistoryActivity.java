/*
 * Runs a screen that searches transaction history in one of three modes: by transaction id, by a
 * 10-digit mobile number, or by a from/to date range. A radio button selects the mode, and
 * onCheckedChanged shows only the matching input container. The search listener validates the
 * inputs for that mode and calls APIManager.MATMICICITransHistory with a mode code of "1", "2" or
 * "3". Replies return through onApiListener, which routes them by api code to handlers that fill
 * the list adapter or show a status message. A status request from updateTransStatus that succeeds
 * re-runs the current search, so the list refreshes.
 */
package com.obvoria.matmfingpay;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.matmfingpay.resp.MATMICICITransHistoryResp;
import com.obvoria.matmfingpay.resp.MATMICICITransStatusResp;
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

import org.json.JSONObject;

public class MATMICICITransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Built in onCreate with onApiListener attached, so every request made here reports back to
     * the same listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    private TextView emptyText;
    /**
     * Shared dd/MM/yyyy formatter used to show, parse and re-format both date fields. It is
     * created in onCreate after initView, and every listener that parses with it fires only after
     * onCreate has set it.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Holds the rows shown in lvTransHistory. It is cleared at the start of each history reply, so
     * rows from an earlier search never remain.
     */
    public MATMICICITransHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        // Any failure during layout inflation, binding or setup is shown to the user as a custom
        // error instead of ending the activity.
        try {
            setContentView(R.layout.activity_icici_matm_trans_history_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Locale.US keeps the digits and separators fixed whatever the device locale is, so
            // text written here parses back with the same pattern.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date today = new Date();
            // Despite its name, the variable holds today's date. Both date fields start on today,
            // so a date search with no picker use covers a single day.
            String tomorrow = dateFormat.format(today);
            // Setting the text fires the GenericTextWatcher attached in initView, because initView
            // runs before these lines.
            tvInEditToDate.setText("" + tomorrow);
            tvInEditFromDate.setText("" + tomorrow);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.matm_eldevex_trans_history));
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
            // Autofill exists only from API 26, so the Utils call is limited to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // The layout's android.R.id.empty view is shown by the ListView when the adapter has
            // no rows. getTransHistoryResponseHandle later puts the server's failure message into
            // it.
            emptyText = (TextView) findViewById(android.R.id.empty);

            adapter = new MATMICICITransHistoryAdapter(this);
            lvTransHistory.setAdapter(adapter);
            lvTransHistory.setEmptyView(emptyText);
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));

            tvInEditFromDate.setOnClickListener(fromDateClickListener);
            tvInEditToDate.setOnClickListener(toDateClickListener);
            ivSearch.setOnClickListener(searchClickListener);

            rbtnTransId.setOnCheckedChangeListener(this);
            rbtnMobileNo.setOnCheckedChangeListener(this);
            rbtnDate.setOnCheckedChangeListener(this);

            // Pressing search, done or Enter on the keyboard goes through ivSearch.performClick,
            // so the keyboard path and the icon tap use the same validation. event is null-checked
            // because IME actions can arrive without a KeyEvent.
            tvInEditMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ivSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });
            tvInEditTransID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ivSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads all four inputs but acts only on the checked mode. Each mode sends one filled value
     * with the other slots as empty strings, plus its code: "1" for transaction id, "2" for mobile
     * number, "3" for dates. Invalid input shows an error on the matching field and sends no
     * request.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Hides any earlier date-range error so it does not linger after the inputs are
                // corrected.
                tvErrDate.setVisibility(View.GONE);
                // Focus is cleared from every input before the values are read.
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();
                String transId = tvInEditTransID.getText().toString().trim();
                String mobileNo = tvInEditMobileNo.getText().toString().trim();
                String fromDate = tvInEditFromDate.getText().toString().trim();
                String toDate = tvInEditToDate.getText().toString().trim();
                if (rbtnTransId.isChecked()) {
                    if (!Utils.isEmpty(transId)) {
                        apiManager.MATMICICITransHistory(Constant.GET_MATM_ICICI_TRANS_HISTORY, transId, "", "", "", "1");
                    } else {
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    }
                } else if (rbtnMobileNo.isChecked()) {
                    // The number must be exactly 10 characters. Empty input gets the
                    // yb_error_mobileno1 message, and any other wrong length, such as 9 digits,
                    // gets yb_error_mobileno2.
                    if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                    } else {
                        apiManager.MATMICICITransHistory(Constant.GET_MATM_ICICI_TRANS_HISTORY, "", mobileNo, "", "", "2");
                    }
                } else if (rbtnDate.isChecked()) {
                    // Each date is parsed only when its text is non-empty. Text that does not
                    // match dd/MM/yyyy throws a ParseException, which the outer catch shows as an
                    // alert.
                    Date dateFrom = null;
                    Date dateTo = null;
                    if (Utils.isNotEmpty(fromDate)) {
                        dateFrom = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                    }
                    if (Utils.isNotEmpty(toDate)) {
                        dateTo = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                    }
                    // The branches run in order, so the comparison branch is reached only after
                    // both strings are non-empty, and dateFrom and dateTo are both parsed by then.
                    if (Utils.isEmpty(fromDate)) {
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                    } else if (Utils.isEmpty(toDate)) {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    } else if (dateTo.getTime() >= dateFrom.getTime()) {
                        // The dd/MM/yyyy field text is passed through
                        // Utils.convertMMDDYYYYDateFormat before being sent, so the request
                        // carries that helper's output, not the displayed text.
                        String dateFrom1 = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                        String dateTo1 = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.MATMICICITransHistory(Constant.GET_MATM_ICICI_TRANS_HISTORY, "", "", dateFrom1, dateTo1, "3");

                    } else {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.aeps_error_greater_date));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                openFromDatePicker(MATMICICITransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                openToDatePicker(MATMICICITransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * These static helpers only forward to the activity's private dialog methods, which the
     * listener fields use to open the pickers.
     */
    public static void openFromDatePicker(MATMICICITransHistoryActivity activity)
    {
        activity.showFromDatePickerDialog();
    }
    public static void openToDatePicker(MATMICICITransHistoryActivity activity)
    {
        activity.showToDatePickerDialog();
    }

    /**
     * Opens the picker on the date already in the From field, or on today if the field is empty.
     * An unparseable value throws before the dialog is shown, and the error is reported as an
     * alert.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    // DatePicker months are zero-based, as Calendar's are, so month index 2 with
                    // day 5 formats as "05/03/…". The time-of-day Calendar keeps from now is
                    // dropped by the date-only pattern.
                    calendar.set(year, month, day );
                    String tomorrow = dateFormat.format(calendar.getTime());
                    tvInEditFromDate.setText("" + tomorrow);

                    // Once both dates hold text, choosing a date starts a search at once.
                    // performClick runs the search listener, which acts on whichever mode radio is
                    // checked.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, year, month, day);

            Calendar calendar1 = Calendar.getInstance();
            // The current time becomes the latest selectable date, so no future day can be picked.
            long oldTime = calendar1.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(oldTime);

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Same flow as the From picker, but it reads and writes the To field. The auto-search
     * condition also needs both fields to be non-empty.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, day);
                    String tomorrow = dateFormat.format(calendar.getTime());
                    tvInEditToDate.setText("" + tomorrow);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, year, month, day);

            Calendar calendar1 = Calendar.getInstance();
            long oldTime = calendar1.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(oldTime);

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Each radio button reports changes both when it is checked and when it is unchecked. Only the
     * call with checkedID true changes the layout, showing that mode's container and hiding the
     * other two, so the hide/show is not done twice.
     */
    @Override
    public void onCheckedChanged(CompoundButton group, boolean checkedID) {
        try {
            switch (group.getId()) {
                case R.id.rbtnTransId:
                    if (checkedID) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnMobileNo:
                    if (checkedID) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.VISIBLE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnDate:
                    if (checkedID) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Asks APIManager for a status check on one transaction. The reply arrives later through
     * onApiListener with GET_MATM_ICICI_TRANS_STATUS and is handled by
     * getTransStatusResponseHandle.
     */
    public void updateTransStatus(String txnId) {
        try {
            apiManager.getStatusFromBankMATMICICI(Constant.GET_MATM_ICICI_TRANS_STATUS, txnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static wrappers let the anonymous listener pass a reply to the private handlers with
     * the outer activity instance.
     */
    public static void onTransHistoryResponse(MATMICICITransHistoryActivity activity, String response) {
        activity.getTransHistoryResponseHandle(response);
    }

    public static void onTransStatusResponse(MATMICICITransHistoryActivity activity, String response) {
        activity.getTransStatusResponseHandle(response);
    }

    /**
     * Routes each successful reply by the api code it was requested with. Codes other than the
     * history and status constants are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apicode, int status, String response) {
            if (apicode == Constant.GET_MATM_ICICI_TRANS_HISTORY) {
                onTransHistoryResponse(MATMICICITransHistoryActivity.this, response);
            } else if (apicode == Constant.GET_MATM_ICICI_TRANS_STATUS) {
                onTransStatusResponse(MATMICICITransHistoryActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int apicode, int status, String response) {

        }

        @Override
        public void onApiFinish(int apicode, int status, String response) {

        }
    };

    /**
     * Clears the adapter before reading the reply, so a failed or unparseable reply leaves an
     * empty list and not stale rows. ResponseCode is read with JSONObject first, and the full Gson
     * mapping is done only on success.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM ICICI HistoryTrans resp:", "-" + response);
            adapter.clearAll();
            JSONObject jsonObject = new JSONObject(response);
            String ResponseCode = jsonObject.getString("ResponseCode");
            // If the code matches Constant.RESPONSE_CODE but the list is empty, nothing is added.
            // The empty view then keeps whatever text it had before.
            if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                MATMICICITransHistoryResp resp = new Gson().fromJson(response, MATMICICITransHistoryResp.class);
                if (resp != null) {
                    if (resp.getResponseMessage().size() > 0) {
                        // The response list is passed to addAll through a raw ArrayList cast.
                        adapter.addAll((ArrayList) resp.getResponseMessage());
                    }
                }
            } else {
                // On a non-success code, the server's ResponseMessage becomes the empty-view text,
                // which shows because the adapter was just cleared.
                String ResponseMessage = jsonObject.getString("ResponseMessage");
                emptyText.setText("" + ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getTransStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM ICICI Update Status resp:", "-" + response);
            MATMICICITransStatusResp resp = new Gson().fromJson(response, MATMICICITransStatusResp.class);
            if (resp != null) {
                // Only the first element of the response list is consulted. An empty list produces
                // no message at all.
                if (resp.getResponse().size() > 0) {
                    String ResponseCode = resp.getResponse().get(0).getResponseCode();
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        // The server message is shown through the same dialog used for errors,
                        // even on success. The search then repeats with the current inputs, so the
                        // list shows the updated status.
                        alertMessages.showCustomErrorMessage(resp.getResponse().get(0).getResponseMessage());
                        ivSearch.performClick();
                    } else {
                        alertMessages.showCustomErrorMessage(resp.getResponse().get(0).getResponseMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * One watcher class serves all four inputs. The view given at construction picks, by id, which
     * layout and error message afterTextChanged passes to Utils.setErrorVisibility on every edit.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;

                case R.id.tvInEditMobileNo:
                    // The message is chosen the same way as in the search listener:
                    // yb_error_mobileno2 while the field has text, and yb_error_mobileno1 once it
                    // is empty.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
                case R.id.tvInEditFromDate:
                    // Both date fields use bbps_enter_valid_date here, not the separate from/to
                    // messages the search listener uses for empty fields.
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_enter_valid_date));
                    break;
                case R.id.tvInEditToDate:
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_enter_valid_date));
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
