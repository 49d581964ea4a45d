/*
 * Looks up MATM transaction history by one of three criteria, chosen with radio buttons: a
 * transaction ID, a 10-digit mobile number, or a from/to date range. onCreate binds the views,
 * registers the API listener, builds the list adapter and fills both date fields with today's date
 * in dd/MM/yyyy. The search listener checks the active criterion and sends a FINO_TRANS_HISTORY
 * request. Unused request arguments get placeholder strings from resources, and a mode flag of
 * "1", "2" or "3" marks the criterion. The success callback clears the list, then fills it from
 * the Gson-parsed response or shows the server's message in the list's empty view.
 */
package com.obvoria.matm;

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
import com.obvoria.matm.gson.resp.MATMTransHistoryResp;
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

/**
 * Implements OnCheckedChangeListener so this one instance handles all three criterion radio
 * buttons through onCheckedChanged.
 */
public class MATMTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    /**
     * The layout's android.R.id.empty view, set as the list's empty view in initView; a failed
     * lookup writes the server's message into it.
     */
    private TextView emptyText;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Created in initView and cleared at the start of every response, so a list never mixes
     * results from two searches.
     */
    public MATMTransHistoryAdapter adapter;
    /**
     * Shared dd/MM/yyyy format with a fixed US locale. It formats picked dates, parses field text
     * back to seed the pickers and compare the range, and is assigned in onCreate before any user
     * action can reach it.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Exceptions from opening the picker are only logged here, so a failure leaves the screen
     * unchanged.
     */
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                onFromDateClicked();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                onToDateClicked();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the date picker on the date already in the from-field, or on today if the field is
     * empty. Dates after today cannot be picked.
     */
    private void showFromDatePickerDialog() {
        try {
            final Calendar calendar = Calendar.getInstance();
            // Text that does not parse as dd/MM/yyyy throws. The catch then shows the message, and
            // no dialog opens.
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }

            DatePickerDialog mdiDialog = new DatePickerDialog(this,
                    R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {// On Done Date
                    // The new Calendar keeps the current time of day, but only the day is
                    // formatted, so the time never reaches the field.
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, monthOfYear, dayOfMonth);
                    Date date = selected.getTime();
                    // DatePicker months are zero-based, while Calendar.set and the MM pattern
                    // account for that: a picked monthOfYear of 0 is written as 01.
                    String currentDate = dateFormat.format(date);
                    tvInEditFromDate.setText("" + currentDate);
                    // Starts a search only once both range ends are filled. performClick runs
                    // searchClickListener for whichever criterion is checked, not only the date
                    // range.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            Calendar calMax = Calendar.getInstance();
            // A max date of the current moment keeps future days out of the range.
            mdiDialog.getDatePicker().setMaxDate(calMax.getTimeInMillis());
            mdiDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Does the same as showFromDatePickerDialog, but reads and writes the to-date field.
     */
    private void showToDatePickerDialog() {
        try {
            final Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog mdiDialog = new DatePickerDialog(this,
                    R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {// On Done Date
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, monthOfYear, dayOfMonth);
                    Date date = selected.getTime();
                    String currentDate = dateFormat.format(date);
                    tvInEditToDate.setText("" + currentDate);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            Calendar calMax = Calendar.getInstance();
            mdiDialog.getDatePicker().setMaxDate(calMax.getTimeInMillis());
            mdiDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void onFromDateClicked() {
        showFromDatePickerDialog();
    }

    private void onToDateClicked() {
        showToDatePickerDialog();
    }

    /**
     * Called for both the button being checked and the one being unchecked. Only the checked call
     * does anything, so each switch of criterion changes visibility once.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            switch (compoundButton.getId()) {
                case R.id.rbtnTransId:
                    if (isChecked) {
                        // Exactly one container is visible per branch, which keeps only the chosen
                        // criterion's inputs on screen.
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
     * Checks the input for the checked criterion and either sends the history request or marks the
     * field in error. If no radio button is checked, nothing is sent.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Hides a range error left from an earlier search before checking again.
                tvErrDate.setVisibility(View.GONE);
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();

                String transID = tvInEditTransID.getText().toString().trim();
                String mobileNo = tvInEditMobileNo.getText().toString().trim();
                String fromDate = tvInEditFromDate.getText().toString().trim();
                String toDate = tvInEditToDate.getText().toString().trim();
                Date sDate = null;
                Date eDate = null;
                // The criteria are tried in a fixed order. The first checked radio decides the
                // request, so a value typed under a hidden criterion is ignored.
                if (rbtnTransId.isChecked()) {

                    // A lookup by ID still needs date arguments, so one placeholder date from
                    // resources fills both.
                    String dummyDate = getString(R.string.aeps_dummy_date);
                    if (!Utils.isEmpty(transID)) {
                        // The arguments run request id, transaction id, mobile number, from date,
                        // to date, mode flag. Mode "1" sends only the ID, with an empty mobile
                        // number.
                        apiManager.MATMTransHistory(Constant.FINO_TRANS_HISTORY, transID, "",dummyDate, dummyDate, "1");
                    } else {
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    }
                } else if (rbtnMobileNo.isChecked()) {
                    String dummyDate = getString(R.string.aeps_dummy_date);
                    String dummyTransID = getString(R.string.aeps_dummy_transid);
                    // The trimmed number must be exactly 10 characters. With 9 digits the field is
                    // not empty, so the yb_error_mobileno2 message is shown; with an empty field,
                    // yb_error_mobileno1 is shown instead.
                    if (!Utils.isEmpty(mobileNo) && mobileNo.length()==10) {
                        apiManager.MATMTransHistory(Constant.FINO_TRANS_HISTORY, dummyTransID,mobileNo, dummyDate, dummyDate, "2");
                    } else {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                    }
                } else if (rbtnDate.isChecked()) {

                    // A range end is parsed only when it has text, so sDate or eDate can stay
                    // null. The branch that compares them runs only when both are non-empty, so
                    // both are parsed by then.
                    if (Utils.isNotEmpty(fromDate)) {
                        sDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                    }
                    if (Utils.isNotEmpty(toDate)) {
                        eDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                    }

                    if (Utils.isEmpty(fromDate)) {
                        // The from-date is checked first, so with both fields empty only the
                        // from-field shows an error.
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                    } else if (Utils.isEmpty(toDate)) {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    } else {
                        // Equal dates pass. With day 10 as the start and day 9 of the same month
                        // as the end, eDate is earlier, so the range error shows and no request is
                        // sent.
                        if (eDate.getTime() < sDate.getTime()) {
                            tvErrDate.setVisibility(View.VISIBLE);
                            tvErrDate.setText(getString(R.string.aeps_error_greater_date));
                            return;
                        }
                        // Both ends are converted with Utils.convertMMDDYYYYDateFormat before
                        // sending. The ID and mobile arguments are left empty for mode "3".
                        String fD = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                        String tD = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.MATMTransHistory(Constant.FINO_TRANS_HISTORY, "", "",fD, tD, "3");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can always report through it, even if layout
        // inflation fails.
        alertMessages = new AlertMessages(this);
        try {
            // The order matters here. The layout must exist before ButterKnife binds, the listener
            // must be set before any request, and initView creates the adapter that the response
            // handler clears.
            setContentView(R.layout.activity_matm_trans_history);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Assigned after initView. The listeners that use it read it only on later user
            // actions, so it is ready by then.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = new Date();
            String currentDate = dateFormat.format(date);

            // These setText calls also run the GenericTextWatcher attached to each date field in
            // initView. Both ends start at today, so a first date search covers the current day.
            tvInEditToDate.setText("" + currentDate);
            tvInEditFromDate.setText("" + currentDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only a successful FINO_TRANS_HISTORY reply is handled. Finish and failure callbacks are
     * ignored, so the list keeps its previous state on a failed call.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int iRespCode, String response) {
            switch (requestId) {
                case Constant.FINO_TRANS_HISTORY:
                    getTransHistoryResponseHandle(response);
                    break;
            }
        }

        @Override
        public void onApiFinish(int requestId, int iRespCode, String response) {

        }

        @Override
        public void onApiFailure(int requestId, int iRespCode, String response) {

        }
    };

    /**
     * Parses the reply twice: first as a JSONObject to read ResponseCode and ResponseMessage, then
     * with Gson into MATMTransHistoryResp for the rows.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM HistoryTrans resp:", "-" + response);
            // The list is cleared before parsing, so old rows vanish even when the reply is an
            // error or fails to parse.
            adapter.clearAll();
            JSONObject jsonObject = new JSONObject(response);
            // A reply without ResponseCode throws a JSONException, which the catch shows as an
            // error message.
            String StatusCode = jsonObject.getString("ResponseCode");
            // The code is compared case-insensitively with Constant.RESPONSE_CODE; any other value
            // counts as a failed lookup.
            if (StatusCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                MATMTransHistoryResp obj = new Gson().fromJson(response, MATMTransHistoryResp.class);
                if (obj != null) {
                    // A success with zero rows leaves the adapter empty, so the empty view keeps
                    // whatever text it last had.
                    if (obj.listMATMTransHistoryInfo.size() > 0) {
                        // The cast drops the element type so the list can be handed to the
                        // adapter's addAll.
                        adapter.addAll((ArrayList) obj.listMATMTransHistoryInfo);
                    }
                }
            } else {
                String ResponseMessage = jsonObject.getString("ResponseMessage");
                // The adapter was just cleared, so the empty view is visible and shows this server
                // message.
                emptyText.setText("" + ResponseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sets the title and makes the toolbar's up arrow act like the back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.matm_trans_history));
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
     * Wires up the list, the text watchers, the date-field clicks, the radio listeners and the
     * keyboard search action.
     */
    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(MATMTransHistoryActivity.this);
            }
            emptyText = (TextView) findViewById(android.R.id.empty);
            adapter = new MATMTransHistoryAdapter(this);
            lvTransHistory.setAdapter(adapter);
            // The empty view shows whenever the adapter has no rows, which is how error messages
            // become visible.
            lvTransHistory.setEmptyView(emptyText);

            // Each watcher keeps its own field, so one class can choose the matching layout and
            // message by view id.
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));
            // The date fields open pickers on click rather than taking typed input.
            tvInEditFromDate.setOnClickListener(fromDateClickListener);
            tvInEditToDate.setOnClickListener(toDateClickListener);

            ivSearch.setOnClickListener(searchClickListener);
            rbtnTransId.setOnCheckedChangeListener(this);
            rbtnMobileNo.setOnCheckedChangeListener(this);
            rbtnDate.setOnCheckedChangeListener(this);

            tvInEditMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME actions arrive with a null event, so the null check guards the hardware
                    // Enter test. Search, Done or Enter-down all trigger the same search as
                    // tapping the icon.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            ||
                            event != null
                                    && event.getAction() == KeyEvent.ACTION_DOWN
                                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ivSearch.performClick();

                        return true; // consume.
                    }
                    return false; // pass on to other listeners.
                }
            });
            // The transaction ID field gets the same keyboard handling as the mobile field. The
            // date fields have none, since they are filled by the pickers.
            tvInEditTransID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            ||
                            event != null
                                    && event.getAction() == KeyEvent.ACTION_DOWN
                                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ivSearch.performClick();

                        return true; // consume.
                    }
                    return false; // pass on to other listeners.
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Only afterTextChanged does any work. On every edit, it passes the changed field's layout and
     * a message to Utils.setErrorVisibility, chosen by the field's id.
     */
    public class GenericTextWatcher implements TextWatcher
    {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch(view.getId())
            {
                case R.id.tvInEditFromDate:
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_enter_valid_date));
                    break;

                case R.id.tvInEditToDate:
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_enter_valid_date));
                    break;
                case R.id.tvInEditMobileNo:
                    // The message depends on whether the field has text, matching the choice made
                    // at search time.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
