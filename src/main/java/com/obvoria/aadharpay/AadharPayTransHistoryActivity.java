/*
 * Shows an Aadhar Pay transaction history screen where the user searches by transaction ID, by
 * mobile number or by a date range, then lists the results. onCreate binds the views and wires the
 * API listener, then sets up the toolbar and the input listeners, and finally creates the
 * dd/MM/yyyy formatter and fills both date fields with today. The three search-mode radio buttons
 * choose which input container is visible. The search icon, keyboard submit and completed date
 * picks all run searchClickListener, which validates the active mode and calls APIManager with
 * mode code "1", "2" or "3". A success reply goes to getTransHistoryResponseHandle, which refills
 * the adapter or puts the server message on the empty view.
 */
package com.obvoria.aadharpay;

import android.app.DatePickerDialog;
import android.content.Context;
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
import com.obvoria.aadharpay.gson.resp.AadharPayTransHistoryResp;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener itself so the three search-mode radio buttons share one
 * callback that branches on the view id.
 */
public class AadharPayTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;

    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;

    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;

    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;

    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;

    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;

    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;

    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @BindView(R.id.segmentGroupFilter)
    SegmentedGroup segmentGroupFilter;

    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;

    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;

    @BindView(R.id.llMobileWebFilterContainer)
    LinearLayout llMobileWebFilterContainer;

    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;

    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;

    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;

    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;

    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;

    @BindView(R.id.rbtnMobile)
    RadioButton rbtnMobile;

    @BindView(R.id.rbtnWeb)
    RadioButton rbtnWeb;

    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;

    /**
     * Looked up by android.R.id.empty in initView and handed to the ListView as its empty view, so
     * it shows whenever the adapter holds no rows; getTransHistoryResponseHandle writes the
     * server's message into it.
     */
    private TextView emptyText;

    /**
     * Cleared at the start of every reply and then filled from the first ResponseData element, so
     * the list only ever shows the latest search.
     */
    public AadharPayTransHistoryAdapter transHistoryAdapter;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Parses and formats both date fields as dd/MM/yyyy in Locale.US. It is assigned in onCreate
     * after initView, so nothing set up in initView may read it during setup.
     */
    public SimpleDateFormat dateFormat;


    /**
     * Acts only when a button becomes checked. The unchecked callback from the previous button is
     * ignored, so each mode change sets all three container visibilities once and leaves exactly
     * one container visible. rbtnMobile and rbtnWeb are not registered here; they are only read at
     * search time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            switch (buttonView.getId()) {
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
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Keeps the field it watches so one class can serve all four inputs, picking the matching
     * layout and message by view id after each edit; the edited text itself is not used.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;
                case R.id.tvInEditMobileNo:
                    // The mobile message depends on content: a non-empty field gets
                    // yb_error_mobileno2, an empty one yb_error_mobileno1. The search path makes
                    // the same choice.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)));
                    break;
                case R.id.tvInEditFromDate:
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_enter_valid_date));
                    break;
                case R.id.tvInEditToDate:
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_enter_valid_date));
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to setListner.
     * Only success replies carrying the history request code are handled; the finish and failure
     * callbacks do nothing here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY) {
                getTransHistoryResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * Expects a JSON object with a "Response" array whose entries carry ResponseCode and, when not
     * successful, ResponseMessage. The adapter is cleared first, so any reply, even one that
     * throws, leaves no rows from an earlier search.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay HistoryTrans resp:", "-" + response.toString());
            transHistoryAdapter.clearAll();
            // getJSONArray throws when the key is missing or is not an array; that lands in the
            // catch, which shows the exception message.
            JSONArray response_array = new JSONObject(response).getJSONArray("Response");
            if (response_array != null && response_array.length() > 0) {
                for (int i = 0; i < response_array.length(); i++) {
                    String responseCode = response_array.getJSONObject(i).getString("ResponseCode");
                    // On a success code the whole reply, not just this entry, is mapped with Gson,
                    // and the rows come from the first ResponseData element; an empty ResponseData
                    // list throws into the catch.
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        //AEPS Data
                        AadharPayTransHistoryResp aepsTransHistoryResp = new Gson().fromJson(response, AadharPayTransHistoryResp.class);
                        if (aepsTransHistoryResp != null &&
                                aepsTransHistoryResp.ResponseData.get(0).listAEPSTransHistoryInfo != null &&
                                aepsTransHistoryResp.ResponseData.get(0).listAEPSTransHistoryInfo.size() > 0) {
                            transHistoryAdapter.addAll((ArrayList) aepsTransHistoryResp.ResponseData.get(0).listAEPSTransHistoryInfo);
                        }
                    } else {
                        // A non-success entry puts the server message on the empty view, which the
                        // ListView shows because the adapter was cleared.
                        String responseMsg = response_array.getJSONObject(i).getString("ResponseMessage");
                        if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyText.setText("" + responseMsg);
                        } else {
                            emptyText.setText("" + responseMsg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Must run after ButterKnife.bind so that mToolbar is set. The toolbar becomes the support
     * action bar before getSupportActionBar is used, and the up arrow is routed to onBackPressed.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.aadhar_pay_trans_history));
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
     * Runs inside onCreate before dateFormat is assigned, so it only attaches listeners; nothing
     * here reads the formatter.
     */
    private void initView() {
        try {
            // Autofill exists from API 26 (O), so the helper is only called there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            emptyText = findViewById(android.R.id.empty);
            // The mobile/web filter row is always shown. Its checked state is sent as the last
            // argument of every history request.
            llMobileWebFilterContainer.setVisibility(View.VISIBLE);

            transHistoryAdapter = new AadharPayTransHistoryAdapter(this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyText);

            // Each field gets its own watcher instance, because the watcher dispatches on the view
            // it was built with.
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

            tvInEditMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // && binds tighter than ||, so the key test is one alternative. When actionId
                    // matches neither, event is only read when present, since some editors pass a
                    // null event there.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ivSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // Same rule as the mobile field: Search, Done or an Enter key-down submits through the
            // search icon, so a keyboard submit goes through the same validation.
            tvInEditTransID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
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
     * Goes through the static openFromDatePicker. Exceptions here are only printed, while the
     * dialog method reports its own errors to the user.
     */
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                openFromDatePicker(AadharPayTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                openToDatePicker(AadharPayTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static entry points that take the activity instance explicitly and only forward to its
     * private dialog methods.
     */
    public static void openFromDatePicker(AadharPayTransHistoryActivity context) {
        context.showFromDatePickerDialog();
    }

    public static void openToDatePicker(AadharPayTransHistoryActivity context) {
        context.showToDatePickerDialog();
    }

    /**
     * Validates only the inputs of whichever mode radio is checked. It sends one history request
     * or shows a field error. Every request carries the same request code, so onApiListener routes
     * the reply to getTransHistoryResponseHandle.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Hides any earlier range error and drops focus from all inputs before validating.
                tvErrDate.setVisibility(View.GONE);
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();

                String transId = tvInEditTransID.getText().toString().trim();
                String mobileNo = tvInEditMobileNo.getText().toString().trim();
                String fromDate = tvInEditFromDate.getText().toString().trim();
                String toDate = tvInEditToDate.getText().toString().trim();

                // Transaction-ID mode sends the ID with an empty mobile number, both dates taken
                // from the aeps_dummy_date resource, and search type "1".
                if (rbtnTransId.isChecked()) {
                    String fromdate = getString(R.string.aeps_dummy_date);
                    String todate = getString(R.string.aeps_dummy_date);

                    if (!Utils.isEmpty(transId)) {
                        apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY, transId, "", fromdate, todate, "1", rbtnMobile.isChecked());

                    } else {
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    }
                } else if (rbtnMobileNo.isChecked()) {
                    String dummyTransId = getString(R.string.aeps_dummy_transid);
                    String fromdate = getString(R.string.aeps_dummy_date);
                    String todate = getString(R.string.aeps_dummy_date);

                    // Mobile mode accepts exactly 10 characters after trimming, so a 9-digit entry
                    // takes the error branch. The transaction ID sent is the aeps_dummy_transid
                    // resource and the type is "2".
                    if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                        apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY, dummyTransId, mobileNo, fromdate, todate, "2", rbtnMobile.isChecked());
                    } else {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)), true);
                    }
                } else if (rbtnDate.isChecked()) {
                    // Date mode parses each non-empty field with dateFormat. Text that does not
                    // match dd/MM/yyyy throws ParseException into the catch, which shows its
                    // message.
                    Date strFromDate = null;
                    Date strToDate = null;

                    if (Utils.isNotEmpty(fromDate))
                        strFromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());

                    if (Utils.isNotEmpty(toDate))
                        strToDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());

                    // Checks run in order: From empty, then To empty, then the range. By the time
                    // getTime is called, strFromDate and strToDate are both non-null. Equal dates
                    // pass because only a To strictly earlier than From is rejected, so From on
                    // day 10 with To on day 9 shows the range error.
                    if (Utils.isEmpty(fromDate)) {
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                    } else if (Utils.isEmpty(toDate)) {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    } else if (strToDate.getTime() < strFromDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.yb_error_greater_date));
                    } else {
                        // A valid range is reformatted by Utils.convertYYYYMMDDDateFormat and sent
                        // with an empty transaction ID and mobile number and search type "3".
                        fromDate = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                        toDate = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());

                        apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY, "", "", fromDate, toDate, "3", rbtnMobile.isChecked());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Wraps the incoming context with LocaleHelper.onAttach before the activity uses it, so
     * getString calls resolve through that wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    /**
     * Opens on the date already in the From field, or on today when the field is empty. An
     * unparseable field throws before the dialog is built, and the error is shown.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar cal = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                cal.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                    // getInstance keeps the current time of day while set replaces the year, month
                    // and day. The month arrives zero-based from the picker, which is what
                    // Calendar expects.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);

                    String selectedDate = dateFormat.format(calendar.getTime());
                    tvInEditFromDate.setText("" + selectedDate);

                    // Once both fields are filled, a pick starts a search at once;
                    // searchClickListener still follows whichever mode radio is checked.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }

                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            // The maximum is the current moment, so days after today cannot be picked.
            Calendar calender = Calendar.getInstance();
            long nextDay = calender.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(nextDay);

            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Works like showFromDatePickerDialog but for the To field; whether To is on or after From is
     * checked only at search time.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar cal = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                cal.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    String selectedDate = dateFormat.format(calendar.getTime());
                    tvInEditToDate.setText("" + selectedDate);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }

                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            );
            Calendar calender = Calendar.getInstance();
            long nextDay = calender.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(nextDay);

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * alertMessages is created outside the try so the catch can report failures from layout
     * inflation, binding or setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_aadharpay_trans_history);
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            // The formatter is created after initView. Setting both fields to today fires their
            // text watchers, and with both fields already filled, date mode can search without a
            // pick.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = new Date();
            String strDate = dateFormat.format(date);
            tvInEditToDate.setText("" + strDate);
            tvInEditFromDate.setText("" + strDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

}
