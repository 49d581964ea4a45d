/*
 * Lets the user search AEPS transaction history by one of three criteria: transaction id, a
 * 10-digit mobile number, or a from/to date range. Radio buttons pick the criterion and show only
 * its input container. A search starts from the search icon, an IME action, or picking a date. The
 * search validates only the checked criterion and calls apiManager.getAEPSTransHistory. Results
 * come back through onApiListener, which routes them by request code to a parser. The parser
 * clears the adapter, walks nested "Response" arrays, then fills the list or writes the server
 * message into the empty view.
 */
package com.obvoria.aeps;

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
import com.obvoria.aeps.gson.resp.AEPSTransHistoryResp;
import com.obvoria.apicall.APIManager;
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

/**
 * Implements OnCheckedChangeListener so that the three criterion radio buttons share the single
 * onCheckedChanged handler.
 */
public class AEPSTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Created in onCreate with onApiListener attached. Every search request goes through it, and
     * its results arrive only through that listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * The list's empty view, looked up in initView. Both response parsers write the server's
     * ResponseMessage into it, so that text shows whenever the list has no rows.
     */
    private TextView emptyText;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    /**
     * Cleared at the start of each response parse and then refilled, so it only ever holds the
     * latest search's rows.
     */
    public AEPSTransHistoryAdapter adapter;
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    @BindView(R.id.rbtnWeb)
    RadioButton rbtnWeb;
    @BindView(R.id.rbtnMobile)
    RadioButton rbtnMobile;
    @BindView(R.id.segmentGroupFilter)
    SegmentedGroup segmentGroupFilter;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.llMobileWebFilterContainer)
    LinearLayout llMobileWebFilterContainer;

    /**
     * Uses the "dd/MM/yyyy" pattern with Locale.US, so digits stay ASCII whatever the device
     * locale. It formats picked dates, parses field text for the range check, and seeds both
     * pickers. It is assigned at the end of onCreate's try block; the listeners that read it only
     * run on user action afterwards.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Uses the toolbar as the action bar with an up arrow. A tap on the navigation icon is handled
     * the same as the back key.
     */
    private void initToolbar() {

        mToolbar.setTitle(getString(R.string.aeps_yb_trans_history));
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these two
        // calls must stay below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch can still show an error if inflating or
        // binding the layout fails.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_aeps_trans_history_v2);
            // Must follow setContentView. Until bind runs, every @BindView field is null and the
            // calls below would throw.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is attached before initView wires the search triggers, so no response
            // can arrive with nobody listening.
            apiManager.setListner(onApiListener);


            initToolbar();
            initView();

            // Both date fields start at today's date. Setting their text also fires their
            // GenericTextWatcher, which runs the error-visibility update once for each field.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date c = new Date();
            String formattedDate = dateFormat.format(c);
            tvInEditToDate.setText("" + formattedDate);
            tvInEditFromDate.setText("" + formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initView() {
        try {
            // The autofill framework only exists from API 26, so the helper is skipped on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // Looked up by the framework id android.R.id.empty. ListView.setEmptyView below then
            // shows it instead of the list while the adapter is empty.
            emptyText = (TextView) findViewById(android.R.id.empty);

            llMobileWebFilterContainer.setVisibility(View.VISIBLE);
            adapter = new AEPSTransHistoryAdapter(this);
            lvTransHistory.setAdapter(adapter);
            lvTransHistory.setEmptyView(emptyText);

            // Each watcher keeps its own field and switches on that field's id in
            // afterTextChanged. One class therefore serves all four inputs.
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));

            // Tapping a date field opens a date picker for that field. The search icon runs the
            // shared validation and request logic.
            tvInEditFromDate.setOnClickListener(fromDateClickListener);
            tvInEditToDate.setOnClickListener(toDateClickListener);
            ivSearch.setOnClickListener(searchClickListener);

            // Only these three buttons report to onCheckedChanged. The mobile/web pair is never
            // listened to; its state is only read when a request is sent.
            rbtnTransId.setOnCheckedChangeListener(this);
            rbtnMobileNo.setOnCheckedChangeListener(this);
            rbtnDate.setOnCheckedChangeListener(this);

            tvInEditMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v,
                                              int actionId, KeyEvent event) {
                    // && binds tighter than ||, so the Enter-key test applies only when event is
                    // non-null. IME actions usually arrive with a null event. Returning true
                    // consumes the action after triggering the same path as tapping the search
                    // icon.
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

            tvInEditTransID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v,
                                              int actionId, KeyEvent event) {
                    // Same handling as the mobile-number field: search, done, or a hardware Enter
                    // key-down starts a search by clicking ivSearch.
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
     * Any exception escaping the picker is only printed here. The picker method already reports
     * its own errors to the user.
     */
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                showFromDatePickerDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                showToDatePickerDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Validates and searches by whichever criterion radio button is checked. If none of the three
     * is checked, no request is made and no error is shown.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Date fromDate = null, toDate = null;
            try {
                // Hides the date-range error left over from an earlier search before validating
                // again.
                tvErrDate.setVisibility(View.GONE);
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();

                String transId = tvInEditTransID.getText().toString().trim();
                String mobileNo = tvInEditMobileNo.getText().toString().trim();
                String strFromDate = tvInEditFromDate.getText().toString().trim();
                String strToDate = tvInEditToDate.getText().toString().trim();

                if (rbtnTransId.isChecked()) {
                    // In transaction-id mode only the id is real. Both dates are filled with a
                    // placeholder string resource, the mobile number is empty, and the mode
                    // argument is "1".
                    String dummyFromDate = getString(R.string.aeps_dummy_date);
                    String dummyToDate = getString(R.string.aeps_dummy_date);

                    // An empty id (after trim) marks the field's layout with an error and sends
                    // nothing.
                    if (!Utils.isEmpty(transId)) {
                        apiManager.getAEPSTransHistory(Constant.GET_AEPS_TRANS_HISTORY, Constant.AEPS_TOKEN, transId, "",
                                dummyFromDate, dummyToDate, "1", rbtnMobile.isChecked());

                    } else {
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    }
                } else if (rbtnMobileNo.isChecked()) {
                    // In mobile mode the transaction id and both dates are placeholder resources,
                    // and the mode argument is "2".
                    String dummyTransId = getString(R.string.aeps_dummy_transid);
                    String dummyFromDate = getString(R.string.aeps_dummy_date);
                    String dummyToDate = getString(R.string.aeps_dummy_date);

                    // The trimmed number must be exactly 10 characters; for example, "12345" has
                    // length 5 and fails. The message choice tests the untrimmed text. Input of
                    // only spaces is empty after trim but non-empty untrimmed, so it gets
                    // yb_error_mobileno2 rather than yb_error_mobileno1.
                    if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                        apiManager.getAEPSTransHistory(Constant.GET_AEPS_TRANS_HISTORY, Constant.AEPS_TOKEN, dummyTransId, mobileNo,
                                dummyFromDate, dummyToDate, "2", rbtnMobile.isChecked());

                    } else {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                    }
                } else if (rbtnDate.isChecked()) {
                    // SimpleDateFormat.parse throws ParseException on text it cannot read. The
                    // outer catch turns that into an error dialog showing the exception message.
                    if (Utils.isNotEmpty(strFromDate))
                        fromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                    if (Utils.isNotEmpty(strToDate))
                        toDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());

                    // The emptiness checks come after parsing. When the else branch is reached,
                    // both strings are non-empty, so both fromDate and toDate were parsed and are
                    // non-null.
                    if (Utils.isEmpty(strFromDate)) {
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                    } else if (Utils.isEmpty(strToDate)) {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    } else {
                        // Both parsed values fall at midnight of their day, so equal dates pass
                        // and a same-day search is allowed. A to-date one day before the from-date
                        // gives a negative gap and shows tvErrDate instead of sending a request.
                        if (toDate.getTime() < fromDate.getTime()) {
                            tvErrDate.setVisibility(View.VISIBLE);
                            tvErrDate.setText(getString(R.string.aeps_error_greater_date));
                        } else {
                            // The field text is reformatted by Utils.convertMMDDYYYYDateFormat
                            // before sending. Transaction id and mobile number go out empty, and
                            // the mode argument is "3".
                            String fromDt = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                            String toDt = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());

                            apiManager.getAEPSTransHistory(Constant.GET_AEPS_TRANS_HISTORY, Constant.AEPS_TOKEN, "", "",
                                    fromDt, toDt, "3", rbtnMobile.isChecked());
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Opens the picker on the date already in the from field, or on today if the field is empty.
     * After a pick, the new date is written back. If both date fields then hold text, a search
     * runs at once through the search icon, and that search applies the full range check.
     */
    private void showFromDatePickerDialog() {
        try {
            final Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()))
                c.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            DatePickerDialog dp = new DatePickerDialog(this,
                    R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Calendar c = Calendar.getInstance();
                    // monthOfYear is zero-based, matching Calendar.MONTH, so it passes straight
                    // through. The time-of-day fields keep the current time, but only the date
                    // part is formatted.
                    c.set(year, monthOfYear, dayOfMonth);

                    String formattedDate = dateFormat.format(c.getTime());
                    tvInEditFromDate.setText("" + formattedDate);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString()))
                        ivSearch.performClick();

                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));

            // no date after today can be picked
            final Calendar cMax = Calendar.getInstance();
            // The picker's upper bound is the current moment, so no date after today can be
            // chosen.
            dp.getDatePicker().setMaxDate(cMax.getTimeInMillis());

            dp.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same logic as the from-date picker, but it reads and writes the to-date field. It still
     * searches only when both fields are filled.
     */
    private void showToDatePickerDialog() {
        try {
            final Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString()))
                c.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));

            DatePickerDialog dp = new DatePickerDialog(this,
                    R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Month is zero-based here too; only the date part of c reaches the formatted
                    // text.
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);

                    String formattedDate = dateFormat.format(c.getTime());
                    tvInEditToDate.setText("" + formattedDate);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString()))
                        ivSearch.performClick();

                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));

            // no date after today can be picked
            final Calendar cMax = Calendar.getInstance();
            dp.getDatePicker().setMaxDate(cMax.getTimeInMillis());

            dp.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the button that becomes checked acts. It sets all three containers itself, so the
     * unchecked event from the button losing its check can be ignored.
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
     * Runs Utils.setErrorVisibility for its field after every text change. That includes changes
     * made by setText in onCreate and in the date pickers, not just typing.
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
                    // The message is chosen as in the search handler: yb_error_mobileno2 when
                    // there is text and yb_error_mobileno1 when empty. This call uses the
                    // three-argument form, without the trailing true flag.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));

                    break;
                case R.id.tvInEditFromDate:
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

    /**
     * Only onApiSuccess does anything, routing the body by request code. On failure the adapter is
     * not cleared, so rows from the previous successful search stay on screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int requestCode, int statusCode, String message) {

        }

        @Override
        public void onApiSuccess(int requestCode, int statusCode, String message) {
            if (requestCode == Constant.GET_AEPS_TRANS_HISTORY) {
                getTransHistoryResponseHandle(message);
            } else if (requestCode == Constant.FINO_TRANS_HISTORY) {
                finoTransHistoryResponseHandle(message);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String message) {

        }

    };

    /**
     * Expects a top-level "Response" array. An element that has its own "Response" array is walked
     * entry by entry: an entry whose ResponseCode matches Constant.RESPONSE_CODE (ignoring case)
     * causes the whole message to be decoded with Gson and rows added; any other entry puts its
     * ResponseMessage into the empty view. An element without the inner array just has its
     * ResponseMessage shown.
     */
    private void finoTransHistoryResponseHandle(String message) {
        try {
            Debug.e("onSuccess FINO AEPS HistoryTrans resp:", "-" + message.toString());
            // Clearing first means a response with no rows, or one that fails to parse, leaves an
            // empty list rather than stale results.
            adapter.clearAll();

            JSONObject mainObj = new JSONObject(message);
            JSONArray responseArray = null;
            // org.json's getJSONArray throws if the key is missing or not an array. That case ends
            // in the catch below and an error dialog.
            responseArray = mainObj.getJSONArray("Response");
            if (responseArray != null && responseArray.length() > 0) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject responseItem = responseArray.getJSONObject(i);
                    if (responseItem.has("Response")) {
                        JSONArray innerResponseArray = responseItem.getJSONArray("Response");

                        if (innerResponseArray != null && innerResponseArray.length() > 0) {
                            for (int j = 0; j < innerResponseArray.length(); j++) {
                                JSONObject innerItem = innerResponseArray.getJSONObject(j);

                                String status = innerItem.getString("ResponseCode");
                                // On success the rows are not read from innerItem. They come from
                                // the Gson model's ResponseData.get(0).Response.get(0) list.
                                if (status.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                                    Gson gson = new Gson();

                                    AEPSTransHistoryResp aepsTransHistoryResp = gson.fromJson(message, AEPSTransHistoryResp.class);

                                    if (aepsTransHistoryResp != null) {
                                        // An empty or missing ResponseData list makes get(0)
                                        // throw. The catch below reports that as an error dialog.
                                        if (aepsTransHistoryResp.ResponseData.get(0).Response.size() > 0) {
                                            if (aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo != null &&
                                                    aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo.size() > 0) {

                                                // Gson fills a List field with an ArrayList by
                                                // default, which is what lets this raw cast succeed.
                                                ArrayList listTransHistInfo = (ArrayList)
                                                        aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo;
                                                adapter.addAll(listTransHistInfo);
                                            }
                                        }
                                    }
                                } else {
                                    String responseMessage = innerItem.getString("ResponseMessage");
                                    emptyText.setText("" + responseMessage);
                                }
                            }
                        }

                    } else {
                        // Whatever ResponseCode says, the item's ResponseMessage becomes the
                        // empty-view text, so a success reply without rows still shows the
                        // server's text.
                        responseItem = responseArray.getJSONObject(i);
                        String status = responseItem.getString("ResponseCode");
                        String responseMessage = responseItem.getString("ResponseMessage");
                        if (status.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyText.setText("" + responseMessage);
                        } else {
                            emptyText.setText("" + responseMessage);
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
     * Parses replies to GET_AEPS_TRANS_HISTORY, the request every search on this screen sends. It
     * follows the same steps as the other parser and differs only in its log tag.
     */
    private void getTransHistoryResponseHandle(String message) {
        try {
            Debug.e("onSuccess AEPS HistoryTrans resp:", "-" + message.toString());
            adapter.clearAll();

            JSONObject mainObj = new JSONObject(message);
            JSONArray responseArray = null;
            responseArray = mainObj.getJSONArray("Response");
            if (responseArray != null && responseArray.length() > 0) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject responseItem = responseArray.getJSONObject(i);
                    if (responseItem.has("Response")) {
                        JSONArray innerResponseArray = responseItem.getJSONArray("Response");

                        if (innerResponseArray != null && innerResponseArray.length() > 0) {
                            for (int j = 0; j < innerResponseArray.length(); j++) {
                                JSONObject innerItem = innerResponseArray.getJSONObject(j);

                                String status = innerItem.getString("ResponseCode");
                                // A matching ResponseCode leads to a Gson decode of the whole
                                // message. Rows are taken from the first ResponseData entry's
                                // first Response entry.
                                if (status.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                                    Gson gson = new Gson();
                                    AEPSTransHistoryResp aepsTransHistoryResp = gson.fromJson(message, AEPSTransHistoryResp.class);

                                    if (aepsTransHistoryResp != null) {
                                        if (aepsTransHistoryResp.ResponseData.get(0).Response.size() > 0) {
                                            if (aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo != null &&
                                                    aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo.size() > 0) {

                                                ArrayList listTransHistInfo = (ArrayList)
                                                        aepsTransHistoryResp.ResponseData.get(0).Response.get(0).listAEPSTransHistoryInfo;
                                                adapter.addAll(listTransHistInfo);
                                            }
                                        }
                                    }
                                } else {
                                    String responseMessage = innerItem.getString("ResponseMessage");
                                    emptyText.setText("" + responseMessage);
                                }
                            }
                        }

                    } else {
                        // The server message is written into the empty view in both branches of
                        // the code check, so it is visible whenever no rows were added.
                        responseItem = responseArray.getJSONObject(i);
                        String status = responseItem.getString("ResponseCode");
                        String responseMessage = responseItem.getString("ResponseMessage");
                        if (status.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyText.setText("" + responseMessage);
                        } else {
                            emptyText.setText("" + responseMessage);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any JSON, Gson, index or cast failure during parsing lands here. The adapter has
            // already been cleared, so the list stays empty behind the error dialog.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
