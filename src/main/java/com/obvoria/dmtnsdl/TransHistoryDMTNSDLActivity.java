/*
 * Lets the user look up money-transfer history by account number, by 10-digit mobile number or by
 * a date range, and shows the results in a list. The radio buttons only decide which input
 * container is visible. The search icon's click handler checks the active mode's input and calls
 * APIManager with mode code "1", "2" or "3". Replies come back through onApiListener, which passes
 * them by api id to handlers that refill the adapter or show a message. Picking a date, a keyboard
 * action, a successful status update and a successful return from the OTP screen all call
 * ivSearch.performClick(), so that handler is the one path that reloads the list.
 */
package com.obvoria.dmtnsdl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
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
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtnsdl.resp.DMTNSDLCommonResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryInfo;
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryResp;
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

public class TransHistoryDMTNSDLActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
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
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;

    /**
     * Looked up by android.R.id.empty in initView and set as the list's empty view, so it shows
     * whenever the adapter holds no rows.
     */
    public TextView emptyView;

    /**
     * Pattern "dd/MM/yyyy" with Locale.US, created in onCreate after initView; it formats picker
     * and default dates, parses the date fields for the search and seeds the pickers, so none of
     * those may run before onCreate sets it.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Cleared and refilled on every history reply; the list view reads its rows from here.
     */
    public com.obvoria.dmtnsdl.DMTNSDLTransHistoryAdapter transHistoryAdapter;

    // Global Class Object
    public AlertMessages alertMessages;
    /**
     * Created in onCreate with onApiListener attached, so every request made through it replies to
     * that listener with the apiId it was started with.
     */
    public APIManager apiManager;

    /**
     * Only onApiSuccess has code, so only a successful reply changes the screen; the failure and
     * finish callbacks do nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiSuccess(int apiId, int statusCode, String response) {
            // The apiId passed to each request picks the handler: history replies refill the list,
            // status-update replies show a message.
            if (apiId == Constant.GET_DMT_NSDL_TRANS_HISTORY) {
                TransHistoryDMTNSDLActivity.onTransHistoryResponse(TransHistoryDMTNSDLActivity.this, response);
            } else if (apiId == Constant.GET_DMT_NSDL_UPDATE_TRANS_STATUS) {
                TransHistoryDMTNSDLActivity.onUpdateTransStatusResponse(TransHistoryDMTNSDLActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int apiId, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int apiId, int statusCode, String response) {
        }
    };

    /**
     * Static entry points that forward to the private instance handlers of the given activity.
     */
    public static void onTransHistoryResponse(TransHistoryDMTNSDLActivity activity, String response) {
        activity.getTransHistoryResponseHandle(response);
    }

    public static void onUpdateTransStatusResponse(TransHistoryDMTNSDLActivity activity, String response) {
        activity.getUpdateTransStatusResponseHandle(response);
    }

    /**
     * Clears the adapter before parsing, so any reply, including one with a non-matching code or
     * no rows, empties the list and shows emptyView unless rows arrive. Parse errors are caught
     * and shown as an error message.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL HistoryTrans resp:", "-" + response.toString());
            transHistoryAdapter.clearAll();
            DMTNSDLTransHistoryResp resp = new Gson().fromJson(response, DMTNSDLTransHistoryResp.class);

            if (resp != null) {
                // Rows are added only when ResponseCode equals Constant.RESPONSE_CODE ignoring
                // case and the list has at least one entry.
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (resp.listDMTNSDLTransHistoryInfo != null && resp.listDMTNSDLTransHistoryInfo.size() > 0) {
                        // Gson builds List fields as ArrayList, so this cast holds for a parsed
                        // reply.
                        transHistoryAdapter.addAll((ArrayList<DMTNSDLTransHistoryInfo>) resp.listDMTNSDLTransHistoryInfo);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles the reply to a status update started from showUpdateStatusAlertDialog. On a matching
     * code it shows the message and repeats the search with the current inputs, so the changed
     * status appears in the list. Any other code only shows the message.
     */
    private void getUpdateTransStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL update Trans Status resp:", "-" + response.toString());
            DMTNSDLCommonResp resp = new Gson().fromJson(response, DMTNSDLCommonResp.class);

            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage(resp.ResponseMessage);
                    // Reloads the list through the search handler, so the active mode's checks run
                    // again.
                    ivSearch.performClick();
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
     * alertMessages is created before the try so its catch can report failures from inflating or
     * binding. The order matters: ButterKnife must bind before initToolbar and initView use the
     * bound views, and initView adds the text watchers before the dates below are written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(TransHistoryDMTNSDLActivity.this);
        try {
            // Set Content View
            setContentView(R.layout.activity_dmt_nsdl_trans_history);
            ButterKnife.bind(this);
            apiManager = new APIManager(TransHistoryDMTNSDLActivity.this);
            apiManager.setListner(onApiListener);
            // Initialize Toolbar
            initToolbar();
            // Initialize View and All Required Data
            initView();
            // default both dates to today
            Calendar c = Calendar.getInstance();
            // Both date fields start at today, so a date search can run at once. Setting the text
            // also fires each field's GenericTextWatcher, because the watchers were added in
            // initView.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            final Date date = new Date();
            String currentDate = dateFormat.format(date);
            tvInEditToDate.setText("" + currentDate);
            tvInEditFromDate.setText("" + currentDate);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Wraps the base context through LocaleHelper before the activity uses it, so string lookups
     * and layouts use the locale that helper gives.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Sets the title from a resource and turns on the up arrow; tapping the navigation icon
     * behaves like the back key.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_nsdl_trans_history));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Autofill is turned off only on API 26 (Build.VERSION_CODES.O) and above. The first radio
     * button and its input hint are relabelled for account number. The field and button names stay
     * the same, and that input is still sent as the first search argument with mode "1". Any
     * exception is caught and shown as a message.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(TransHistoryDMTNSDLActivity.this);
            }

            // DMT NSDL
            rbtnTransId.setText(getString(R.string.dmt_account_no));
            tvInLayTransID.setHint(getString(R.string.dmt_enter_account_no));

            // The empty view is found by the platform id, not bound by ButterKnife, and must exist
            // in the layout for setEmptyView to have something to show.
            emptyView = (TextView) findViewById(android.R.id.empty);
            transHistoryAdapter = new com.obvoria.dmtnsdl.DMTNSDLTransHistoryAdapter(TransHistoryDMTNSDLActivity.this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyView);

            // add TextWatcher on TransID Edittext
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            // add TextWatcher on MobileNo Edittext
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            // add TextWatcher on FromDate Edittext
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            // add TextWatcher on ToDate Edittext
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * ButterKnife calls this for both the button that becomes unchecked and the one that becomes
     * checked; only the checked one acts. Tapping Mobile, for example, first reports rbtnTransId
     * unchecked (ignored), then rbtnMobileNo checked, which leaves only llMobileNoContainer
     * visible.
     */
    @OnCheckedChanged({R.id.rbtnTransId, R.id.rbtnMobileNo, R.id.rbtnDate})
    public void OnCheckedChanged(RadioButton button) {
        try {
            boolean checked = button.isChecked();
            switch (button.getId()) {
                case R.id.rbtnTransId:
                    if (checked) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnMobileNo:
                    if (checked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.VISIBLE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnDate:
                    if (checked) {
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
     * Tapping the from-date field opens a picker instead of relying on typing.
     */
    @OnClick(R.id.tvInEditFromDate)
    public void OnClickFromDate() {
        showFromDatePickerDialog();
    }

    /**
     * Same as the from-date field, but writes the to-date field.
     */
    @OnClick(R.id.tvInEditToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    /**
     * Reads all four fields but sends a request for the checked mode only, filling the other
     * arguments with empty strings. A failed check marks the field's layout with an error and
     * sends nothing. Parse or other exceptions are caught and shown as a message.
     */
    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {
            String transId = "";
            String mobileNo = "";
            String fromDate = "";
            String toDate = "";

            // Gone Date Error Field
            tvErrDate.setVisibility(View.GONE);
            // Focus is cleared from every field before validating.
            tvInEditTransID.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();

            transId = tvInEditTransID.getText().toString().trim();
            mobileNo = tvInEditMobileNo.getText().toString().trim();
            fromDate = tvInEditFromDate.getText().toString().trim();
            toDate = tvInEditToDate.getText().toString().trim();

            if (rbtnTransId.isChecked()) {
                if (!Utils.isEmpty(transId)) {
                    // Mode "1" sends only the trimmed account number.
                    apiManager.getDMTNSDLTransHistory(Constant.GET_DMT_NSDL_TRANS_HISTORY, transId, "", "", "", "1");
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_account_no));
                }
            } else if (rbtnMobileNo.isChecked()) {
                // The trimmed number must be exactly 10 characters: nine digits fail, and "12345
                // 67890" with an inner space is 11 and fails. The error text depends on whether
                // the untrimmed field has any text, so empty and wrong-length input get different
                // messages.
                if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                    apiManager.getDMTNSDLTransHistory(Constant.GET_DMT_NSDL_TRANS_HISTORY, "", mobileNo, "", "", "2");
                } else {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ?
                            getString(R.string.yb_error_mobileno2) :
                            getString(R.string.yb_error_mobileno1), true);
                }
            } else if (rbtnDate.isChecked()) {
                // Each date is parsed only when its text is non-empty; text that does not fit
                // dateFormat throws, and the outer catch shows it.
                Date mFromDate = Utils.isNotEmpty(fromDate) ?
                        dateFormat.parse(tvInEditFromDate.getText().toString().trim()) : null;
                Date mToDate = Utils.isNotEmpty(toDate) ?
                        dateFormat.parse(tvInEditToDate.getText().toString().trim()) : null;

                // The from-date field is checked first, so when both are empty only the from-date
                // error appears.
                if (Utils.isEmpty(fromDate)) {
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                } else if (Utils.isEmpty(toDate)) {
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                } else {
                    // A to-date earlier than the from-date shows tvErrDate and sends nothing;
                    // equal dates pass, so a single-day search is allowed.
                    if (mToDate.getTime() < mFromDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.yb_error_greater_date));
                    } else {
                        // Both dates are passed through Utils.convertYYYYMMDDDateFormat before
                        // being sent with mode "3".
                        String from = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                        String to = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.getDMTNSDLTransHistory(Constant.GET_DMT_NSDL_TRANS_HISTORY, "", "", from, to, "3");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Bound to the two views listed by id in the annotation. A keyboard Done or Search action, or
     * an Enter key-down, runs the search and returns true to consume the event. Any other action,
     * or an exception, returns false so the platform handles the event.
     */
    @OnEditorAction({2131298092, 2131298052})
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        try {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ivSearch.performClick();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the picker at the date in the from-date field, or at today when the field is empty.
     * Parse errors in that text are caught and shown as a message.
     */
    private void showFromDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(TransHistoryDMTNSDLActivity.this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker gives a zero-based month, which is what Calendar.set expects, so
                    // the value passes through unchanged; the time of day stays at now, which the
                    // dd/MM/yyyy format drops.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String date = dateFormat.format(newDate.getTime());
                    tvInEditFromDate.setText("" + date);

                    // Searches as soon as both fields hold text, so picking a date reloads the
                    // list without pressing the search icon.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // The latest selectable day is today, so no future date can be picked.
            Calendar maxCalendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same steps as showFromDatePickerDialog, but it reads and writes the to-date field; picking a
     * date reloads the list once both fields hold text.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                calendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(TransHistoryDMTNSDLActivity.this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String date = dateFormat.format(newDate.getTime());
                    tvInEditToDate.setText("" + date);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            Calendar maxCalendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Request code 1 is the one used for the OTP screen in showUpdateStatusAlertDialog. Only
     * RESULT_OK from that screen reloads the list; cancelling leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // refresh after the refund OTP screen
            if (requestCode == 1) {
                ivSearch.performClick();
            }
        }
    }

    /**
     * Asks for confirmation, then acts on BankTransactionStatus, compared ignoring case. "Failed"
     * opens the OTP screen in refund mode with the transaction's ids and sender number, and the
     * list reloads in onActivityResult. "Pending" sends a status-update request handled by
     * getUpdateTransStatusResponseHandle. Any other status only closes the dialog.
     */
    public void showUpdateStatusAlertDialog(final DMTNSDLTransHistoryInfo dmtnsdlTransHistoryInfo) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            View alertView = getLayoutInflater().inflate(R.layout.view_alert_title_yes_no_dialog, null);
            alertDialog.setView(alertView);
            final AlertDialog alert = alertDialog.create();
            alert.show();

            AppCompatTextView tvTitle = alertView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.dmt_are_you_sure_you_want_perform_this_transaction));

            AppCompatButton btnYes = (AppCompatButton) alertView.findViewById(R.id.btnYes);
            AppCompatButton btnNo = (AppCompatButton) alertView.findViewById(R.id.btnNo);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dmtnsdlTransHistoryInfo.BankTransactionStatus.equalsIgnoreCase("Failed")) {
                        // Sets a shared static flag before the OTP screen starts, so that screen
                        // can read it when it opens.
                        Constant.DMT_OTP_SMALL_DOTS = true;
                        Intent intent = new Intent(TransHistoryDMTNSDLActivity.this, OTPVerifyDMTNSDLActivity.class);
                        intent.putExtra("isFromRefund", true);
                        intent.putExtra("clientTransId", dmtnsdlTransHistoryInfo.ClientTransactionID);
                        intent.putExtra("bankTransactionID", dmtnsdlTransHistoryInfo.ReceiptID);
                        intent.putExtra("senderMobileNumber", dmtnsdlTransHistoryInfo.SenderMobileNumber);
                        // Started for a result with code 1 so onActivityResult can tell this
                        // return apart and refresh.
                        startActivityForResult(intent, 1);

                    } else if (dmtnsdlTransHistoryInfo.BankTransactionStatus.equalsIgnoreCase("Pending")) {
                        apiManager.getDMTNSDLUpdateTransactionStatus(Constant.GET_DMT_NSDL_UPDATE_TRANS_STATUS, dmtnsdlTransHistoryInfo.SenderMobileNumber, dmtnsdlTransHistoryInfo.ClientTransactionID);
                    }
                    // The dialog closes after either branch, and also when the status matches
                    // neither.
                    alert.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Inner class so it can reach the activity's views and strings; one instance is attached to
     * each of the four fields in initView. After every edit it calls Utils.setErrorVisibility for
     * that field with the field's message. The switch on the watched view's id picks the message,
     * and other ids do nothing.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_account_no));
                    break;

                case R.id.tvInEditMobileNo:
                    // Chooses between the two mobile error messages by whether the field has any
                    // text, the same choice the search handler makes.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString())
                            ? getString(R.string.yb_error_mobileno2) :
                            getString(R.string.yb_error_mobileno1));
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

}
