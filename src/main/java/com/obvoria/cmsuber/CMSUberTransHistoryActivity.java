/*
 * Shows a searchable transaction history list, queried either by transaction id or by a date
 * range, with a mobile/web filter that is always visible. onCreate inflates and binds the views,
 * wires APIManager to onApiListener, then builds the toolbar and view listeners and fills both
 * date fields with today. The search icon, the keyboard actions and a completed date pick all end
 * in searchClickListener. It validates the active mode and calls getCMSUberTransHistory, whose
 * success reply comes back through onApiListener and dispatchTransHistoryResponse. The reply is
 * parsed with Gson into the adapter. dateFormat is shared by the pickers and the search, so it
 * must be set before either runs.
 */
package com.obvoria.cmsuber;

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
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.cmsuber.resp.CMSUberTransHistoryResp;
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

/**
 * Implements OnCheckedChangeListener so that checking a mode radio button swaps which input
 * container is visible.
 */
public class CMSUberTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.segmentGroupFilter)
    SegmentedGroup segmentGroupFilter;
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
    /**
     * Shared dd/MM/yyyy formatter for the pre-filled dates, the pickers and the search comparison;
     * it stays null if onCreate throws before assigning it.
     */
    public SimpleDateFormat dateFormat;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.llMobileWebFilterContainer)
    LinearLayout llMobileWebFilterContainer;

    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    /**
     * The list's empty view (android.R.id.empty); it also shows the server's message when the
     * response code does not match.
     */
    private TextView emptyText;
    /**
     * Backs lvTransHistory; getTransHistoryResponseHandle clears it and refills it on each
     * successful reply.
     */
    public CMSUberTransHistoryAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    public APIManager apiManager;

    /**
     * Shown only when the end date is before the start date; every search hides it again first.
     */
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    public AlertMessages alertMessages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created outside the try so the catch block below can always report errors through it.
        alertMessages = new AlertMessages(CMSUberTransHistoryActivity.this);
        try {
            setContentView(R.layout.activity_cms_uber_trans_history);
            // Must follow setContentView and come before any use of the @BindView fields, which
            // are null until bound.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is attached before initView, so no search can fire before replies have
            // a handler.
            apiManager.setListner(onApiListener);

            initToolbar();
            // initView registers text watchers on the date fields, so setting their text below
            // already runs GenericTextWatcher for both.
            initView();

            // Both date fields start with today's date
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = new Date();
            String todayDate = dateFormat.format(date);
            tvInEditToDate.setText("" + todayDate);
            tvInEditFromDate.setText("" + todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Resources for this activity, and so every getString call here, resolve against the
        // context returned by LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    //Toolbar setup
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.cms_uber_trans_history));

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for oreo and newer versions
                Utils.disableAutoFill(this);
            }

            emptyText = (TextView) findViewById(android.R.id.empty);

            // The mobile/web filter is always shown; with rbtnMobileNo hidden, only the
            // transaction id and date modes can be picked, and onCheckedChanged never shows
            // llMobileNoContainer.
            llMobileWebFilterContainer.setVisibility(View.VISIBLE);

            rbtnMobileNo.setVisibility(View.GONE);

            adapter = new CMSUberTransHistoryAdapter(this);
            lvTransHistory.setAdapter(adapter);
            // While the adapter has no rows, the ListView shows emptyText instead.
            lvTransHistory.setEmptyView(emptyText);

            // One watcher instance per field; each keeps its own view so afterTextChanged knows
            // which layout's error to update.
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
                    // Because && binds tighter than ||, the Enter key counts only on ACTION_DOWN,
                    // which avoids a second search on key-up; event may be null for plain IME
                    // actions, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Routing through performClick makes the keyboard path use the same
                        // validation and request code as the search icon; returning true consumes
                        // the action.
                        ivSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // Same keyboard-to-search behaviour as the mobile number field, applied to the
            // transaction id input.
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
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }

    /**
     * Opens the picker at the date currently in the from field, or at today when it is empty; text
     * that dateFormat cannot parse throws into the catch and is shown as an error.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar myCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                myCalendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar myCalendar1 = Calendar.getInstance();
                    // month is zero-based as DatePicker delivers it, matching Calendar; for
                    // example month index 2 formats as 03. The time of day left from getInstance
                    // does not appear in the formatted text.
                    myCalendar1.set(year, month, day);
                    String myFormat = dateFormat.format(myCalendar1.getTime());
                    tvInEditFromDate.setText("" + myFormat);
                    // The from field was just filled, so in practice this depends on the to field;
                    // the search then runs in whichever mode radio button is checked.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar minCalendar = Calendar.getInstance();
            // Despite its name, minCalendar caps the picker at the current moment, so no future
            // date can be chosen.
            datePicker.getDatePicker().setMaxDate(minCalendar.getTimeInMillis());
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }

    /**
     * Mirrors showFromDatePickerDialog for the to field, including the automatic search once both
     * fields hold text.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar myCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                myCalendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar myCalendar1 = Calendar.getInstance();
                    myCalendar1.set(year, month, day);
                    String myFormat = dateFormat.format(myCalendar1.getTime());
                    tvInEditToDate.setText("" + myFormat);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar minCalendar = Calendar.getInstance();
            datePicker.getDatePicker().setMaxDate(minCalendar.getTimeInMillis());
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }

    //Click, Listener etc.
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                openFromDatePicker(CMSUberTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                openToDatePicker(CMSUberTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static bridges that let listener objects and the API callback reach the activity's private
     * methods.
     */
    public static void openFromDatePicker(CMSUberTransHistoryActivity activity) {
        activity.showFromDatePickerDialog();
    }

    public static void openToDatePicker(CMSUberTransHistoryActivity activity) {
        activity.showToDatePickerDialog();
    }

    /**
     * Validates the selected mode and issues one history request; if neither mode button is
     * checked, nothing is sent.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Clears any earlier date-range error so that only the outcome of this attempt is
                // shown.
                tvErrDate.setVisibility(View.GONE);
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();

                String transId = tvInEditTransID.getText().toString().trim();
                String fromDateStr = tvInEditFromDate.getText().toString().trim();
                String toDateStr = tvInEditToDate.getText().toString().trim();

                if (rbtnTransId.isChecked()) {
                    // Transaction id mode sends the resource placeholder date for both start and
                    // end, with type "1".
                    String startDate = getString(R.string.aeps_dummy_date);
                    String endDate = getString(R.string.aeps_dummy_date);
                    // An empty id shows a field error and sends no request.
                    if (!Utils.isEmpty(transId)) {
                        apiManager.getCMSUberTransHistory(Constant.GET_CMS_UBER_TRANS_HISTORY, transId, startDate, endDate, "1", rbtnMobile.isChecked());
                    } else {
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    }
                } else if (rbtnDate.isChecked()) {
                    // Only non-empty strings are parsed; a ParseException goes to the catch and
                    // shows its message.
                    Date startDate = null, endDate = null;

                    if (Utils.isNotEmpty(fromDateStr))
                        startDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                    if (Utils.isNotEmpty(toDateStr))
                        endDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());

                    // The emptiness checks come first, which guarantees both dates are non-null by
                    // the time they are compared below.
                    if (Utils.isEmpty(fromDateStr)) {
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                    } else if (Utils.isEmpty(toDateStr)) {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    } else if (endDate.getTime() < startDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.yb_error_greater_date));
                    } else {
                        // The API receives both dates converted by
                        // Utils.convertYYYYMMDDDateFormat, an empty transaction id, type "2" and
                        // the checked state of rbtnMobile.
                        String startDate1 = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                        String endDate1 = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.getCMSUberTransHistory(Constant.GET_CMS_UBER_TRANS_HISTORY, "", startDate1, endDate1, "2", rbtnMobile.isChecked());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(
                        "" + e.getMessage());
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
        try {
            switch (buttonView.getId()) {
                case R.id.rbtnTransId:
                    if (arg1) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnDate:
                    if (arg1) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }

    /**
     * A single TextWatcher class for all four inputs; on each edit it refreshes the error on that
     * field's TextInputLayout through Utils.setErrorVisibility.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;
                case R.id.tvInEditMobileNo:
                    // The message depends on whether the field has text: non-empty text gets
                    // yb_error_mobileno2 and empty text gets yb_error_mobileno1.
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
     * Only a success for GET_CMS_UBER_TRANS_HISTORY is acted on; failure and finish callbacks do
     * nothing in this activity.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiSuccess(int apiCode, int responseStatusCode, String response) {
            if (apiCode == Constant.GET_CMS_UBER_TRANS_HISTORY) {
                dispatchTransHistoryResponse(CMSUberTransHistoryActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int apiCode, int responseStatusCode, String errorResp) {
        }

        @Override
        public void onApiFinish(int apiCode, int responseStatusCode, String response) {
        }
    };

    public static void dispatchTransHistoryResponse(CMSUberTransHistoryActivity activity, String response) {
        activity.getTransHistoryResponseHandle(response);
    }

    /**
     * Clears the adapter before parsing, so old rows disappear even when parsing fails or the
     * reply has no data. A matching code with an empty or null list leaves the list empty and
     * emptyText unchanged. A non-matching code puts the server's message into emptyText.
     */
    private void getTransHistoryResponseHandle(String response){
        try {
            // A null response throws here on toString and is reported through the catch; so does a
            // null response code at the comparison below.
            Debug.e("onSuccess CMS Uber HistoryTrans resp:", "-" + response.toString());
            adapter.clearAll();
            CMSUberTransHistoryResp popupResp = new Gson().fromJson(response, CMSUberTransHistoryResp.class);
            if (popupResp != null) {
                if (popupResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (popupResp.getData() != null && popupResp.getData().size() > 0) {
                        // Unchecked cast of the parsed list to a raw ArrayList so it can be handed
                        // to the adapter.
                        adapter.addAll((ArrayList) popupResp.getData());
                    }
                } else {
                    emptyText.setText("" + popupResp.getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(
                    "" + e.getMessage());
        }
    }
}
