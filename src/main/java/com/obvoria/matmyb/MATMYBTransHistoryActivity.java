/*
 * A screen that looks up transaction history by one of three criteria: transaction ID, mobile
 * number or a from/to date range, picked with radio buttons in a segmented group. onCreate binds
 * the views, attaches an API listener and the input listeners, then fills both date fields with
 * today's date. Tapping the search icon, pressing search, done or Enter in a text field, or
 * picking a date while both date fields hold text all lead to searchClickListener. That listener
 * checks the input for the active criterion and calls apiManager.MATMYBTransHistory. The result
 * comes back through onApiListener to getTransHistoryResponseHandle, which refills the list
 * adapter or shows the server message in the empty view.
 */
package com.obvoria.matmyb;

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
import com.obvoria.matmyb.resp.MATMYBTransHistoryResp;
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
 * Implements OnCheckedChangeListener itself, so all three radio buttons share one callback,
 * onCheckedChanged, which swaps the visible input container.
 */
public class MATMYBTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Built in onCreate before the try block, so every catch in this class, including the one in
     * onCreate, can show the exception message through it.
     */
    public AlertMessages alertMessages;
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
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    /**
     * Created in onCreate with onApiListener attached. Each search passes
     * Constant.GET_MATM_YB_TRANS_HISTORY as the request code, and onApiSuccess checks that code
     * before handling the body.
     */
    public APIManager apiManager;
    /**
     * Created in initView. getTransHistoryResponseHandle clears it on every successful callback
     * and adds rows only when the response code matches.
     */
    public MATMYBTransHistoryAdapter adapter;
    /**
     * Day/month/year pattern with Locale.US, created in onCreate after initView. The date pickers
     * and the search check parse and format with it, and they only run on user input, after it
     * exists.
     */
    public SimpleDateFormat dateFormat;
    /**
     * The layout view with id android.R.id.empty, set as the list's empty view. The ListView shows
     * it while the adapter has no rows, and non-matching responses write the server message into
     * it.
     */
    private TextView emptyText;

    /**
     * Opens the from-date picker. Any exception is only printed here, while most other handlers in
     * this class also show an alert.
     */
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                openFromDatePicker(MATMYBTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static forwarder to the instance method; fromDateClickListener reaches the dialog through
     * it.
     */
    public static void openFromDatePicker(MATMYBTransHistoryActivity mainActivity) {
        mainActivity.showFromDatePickerDialog();
    }

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                openToDatePicker(MATMYBTransHistoryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static forwarder used by toDateClickListener to open the to-date dialog.
     */
    public static void openToDatePicker(MATMYBTransHistoryActivity mainActivity) {
        mainActivity.showToDatePickerDialog();
    }


    /**
     * Single entry point for every search: the icon, both keyboard listeners and both date pickers
     * reach it through ivSearch.performClick. It hides the date-order error, clears focus from all
     * four fields, then checks only the fields of the checked radio button. If none is checked,
     * nothing is sent.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                tvErrDate.setVisibility(View.GONE);
                tvInEditTransID.clearFocus();
                tvInEditMobileNo.clearFocus();
                tvInEditFromDate.clearFocus();
                tvInEditToDate.clearFocus();


                // All four values are read and trimmed up front, although only those for the
                // checked mode are used.
                String transID = tvInEditTransID.getText().toString().trim();
                String mobileNo = tvInEditMobileNo.getText().toString().trim();
                String fromDate = tvInEditFromDate.getText().toString().trim();
                String toDate = tvInEditToDate.getText().toString().trim();
                Date sFFromDate = null;
                Date sToFromDate = null;
                String message;
                // Mode one: any non-empty trimmed ID is sent. The other three criteria go as empty
                // strings, and the last argument is "1".
                if (rbtnTransId.isChecked()) {
                    if (!Utils.isEmpty(transID)) {
                        apiManager.MATMYBTransHistory(Constant.GET_MATM_YB_TRANS_HISTORY, transID, "", "", "", "1");
                    } else {
                        message = getString(R.string.dmt_enter_transaction_id);
                        Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, message);
                    }

                } else if (rbtnMobileNo.isChecked()) {
                    // Exactly ten characters after trimming are required. The content is not
                    // checked for digits here; for example "98765" fails because its length is 5.
                    if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                        apiManager.MATMYBTransHistory(Constant.GET_MATM_YB_TRANS_HISTORY, "", mobileNo, "", "", "2");
                    } else {
                        // The message depends on the untrimmed text. An empty field gets
                        // yb_error_mobileno1, while anything typed, even only spaces, gets
                        // yb_error_mobileno2. This call passes an extra true that the watcher's
                        // call does not.
                        message = getString(R.string.yb_error_mobileno1);
                        if (Utils.isNotEmpty(tvInEditMobileNo.getText().toString())) {
                            message = getString(R.string.yb_error_mobileno2);
                        }
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, message, true);
                    }
                } else if (rbtnDate.isChecked()) {

                    // Each date is parsed only when present. Unparsable text makes parse throw
                    // ParseException, which the outer catch shows as an alert.
                    if (Utils.isNotEmpty(fromDate)) {
                        sFFromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                    }

                    if (Utils.isNotEmpty(toDate)) {
                        sToFromDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                    }

                    // The empty checks come before the comparison, so by the comparison branch
                    // both Date values are parsed and non-null.
                    if (Utils.isEmpty(fromDate)) {
                        message = getString(R.string.yb_error_from_date);
                        Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, message);

                    } else if (Utils.isEmpty(toDate)) {
                        message = getString(R.string.yb_error_to_date);
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, message);
                    } else if (sToFromDate.getTime() < sFFromDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.aeps_error_greater_date));
                    } else {

                        // The displayed text is passed through Utils.convertMMDDYYYYDateFormat
                        // before sending instead of being sent as shown. The last argument is "3"
                        // for this mode.
                        fromDate = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                        toDate = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.MATMYBTransHistory(Constant.GET_MATM_YB_TRANS_HISTORY, "", "", fromDate, toDate, "3");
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
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_yb_matm_trans_history_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Both date fields start as today. initView has already attached the text watchers, so
            // these setText calls run afterTextChanged for the two date fields.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date calendar = new Date();
            String mydate = dateFormat.format(calendar);
            tvInEditToDate.setText("" + mydate);
            tvInEditFromDate.setText("" + mydate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only successful callbacks for the history request code are handled. The failure and finish
     * callbacks do nothing, so when a request fails the list keeps its earlier rows.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {

            if (requestCode == Constant.GET_MATM_YB_TRANS_HISTORY) {
                dispatchTransHistoryResponse(MATMYBTransHistoryActivity.this, response);
            }

        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String message) {

        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String message) {

        }
    };

    /**
     * Static forwarder from the API listener to the instance handler.
     */
    public static void dispatchTransHistoryResponse(MATMYBTransHistoryActivity mainActivity, String response) {
        mainActivity.getTransHistoryResponseHandle(response);
    }

    /**
     * Clears the adapter before parsing, so earlier rows never sit beside a new result, even when
     * that result is an error code. A ResponseCode equal to Constant.RESPONSE_CODE, ignoring case,
     * means success, and Gson maps the whole body. Any other code puts ResponseMessage into the
     * empty view. A missing key makes getString throw JSONException, which is caught and shown as
     * an alert.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM YB HistoryTrans resp:", "-" + response);
            adapter.clearAll();

            JSONObject responseData = new JSONObject(response);
            String responseCode = responseData.getString("ResponseCode");

            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                MATMYBTransHistoryResp transHistoryResp = new Gson().fromJson(response, MATMYBTransHistoryResp.class);

                // A success with an empty list adds nothing, so the empty view keeps whatever text
                // it already had.
                if (transHistoryResp != null && transHistoryResp.getResponseMessage().size() > 0) {
                    adapter.addAll((ArrayList) transHistoryResp.getResponseMessage());
                }
            } else {

                String responsemessage = responseData.getString("ResponseMessage");
                emptyText.setText("" + responsemessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Must run after ButterKnife.bind because it uses the bound mToolbar. The navigation icon acts
     * like the back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.matm_yb_trans_history));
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
     * Wires every input listener. It runs before dateFormat exists; the only listeners that fire
     * during setup are the text watchers, and they do not use it.
     */
    private void initView() {
        try {
            // Auto-fill is turned off only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            emptyText = findViewById(android.R.id.empty);
            adapter = new MATMYBTransHistoryAdapter(this);
            lvTransHistory.setAdapter(adapter);
            lvTransHistory.setEmptyView(emptyText);


            // One watcher per field, each remembering its own view so afterTextChanged can tell
            // which field changed.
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

            // A keyboard search or done action, or a hardware Enter key-down, acts like tapping
            // the search icon. For IME actions the event can be null, so it is checked before use.
            // Returning true consumes the action.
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

            // Same behaviour for the transaction ID field. The date fields open pickers on click
            // and have no editor action.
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
     * Opens a picker preset to the date in the from field, or to today when the field is empty.
     * Bad text makes parse throw, and the catch reports it.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker's month is zero-based like Calendar's, so it goes straight into
                    // set. The time of day stays at the current time, and the dd/MM/yyyy format
                    // drops it.
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(year, month, day);
                    String dateStr = dateFormat.format(calendar1.getTime());

                    tvInEditFromDate.setText("" + dateStr);

                    // Picking a date starts a search once both date fields hold text. Since both
                    // fields start as today, the first pick usually searches at once.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


            // calendar is reset to now, so the picker's maximum is today and future days cannot be
            // chosen, whatever date was parsed above.
            calendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Mirrors showFromDatePickerDialog for the to field. Its maximum is also today; the
     * from-not-after-to rule is only checked at search time.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(year, month, day);
                    String dateStr = dateFormat.format(calendar1.getTime());
                    tvInEditToDate.setText("" + dateStr);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            calendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A radio toggle can call this for both the button losing its check and the one gaining it.
     * Only the isChecked true call acts: it shows that mode's container and hides the other two.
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
     * Keyed by the watched view's id. On every change it passes the matching layout, field and
     * message to Utils.setErrorVisibility; both date fields use bbps_enter_valid_date.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        /**
         * Private, but the enclosing activity can still call it, as initView does.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            TextInputLayout textInputLayout;
            TextInputEditText textInputEditText;
            String message;
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    message = getString(R.string.dmt_enter_transaction_id);
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, message);
                    break;
                case R.id.tvInEditMobileNo:
                    textInputLayout = tvInLayMobileNo;
                    textInputEditText = tvInEditMobileNo;
                    // As in the search check, an empty mobile field gets yb_error_mobileno1 and
                    // any text gets yb_error_mobileno2.
                    message = Utils.isNotEmpty(tvInEditMobileNo.getText().toString())?getString(R.string.yb_error_mobileno2):getString(R.string.yb_error_mobileno1);
                    Utils.setErrorVisibility(textInputLayout, textInputEditText, message);
                    break;
                case R.id.tvInEditFromDate:
                    textInputLayout = tvInLayFromDate;
                    textInputEditText = tvInEditFromDate;
                    message = getString(R.string.bbps_enter_valid_date);
                    Utils.setErrorVisibility(textInputLayout, textInputEditText, message);
                    break;
                case R.id.tvInEditToDate:
                    textInputLayout = tvInLayToDate;
                    textInputEditText = tvInEditToDate;
                    message = getString(R.string.bbps_enter_valid_date);
                    Utils.setErrorVisibility(textInputLayout, textInputEditText, message);
                    break;
            }
        }

        /**
         * Required by TextWatcher; only afterTextChanged does work.
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }
}
