/*
 * Shows a user's money-transfer history in a list, searched by one of three modes: transaction ID,
 * mobile number, or a from/to date range. The radio buttons pick the mode and show only that
 * mode's input container. Every search, typed or triggered, goes through the search icon's click
 * handler, which checks the active input and calls APIManager with a mode tag. Results come back
 * through onApiListener, are parsed with Gson and fill the adapter. showUpdateStatusAlertDialog
 * starts a refund or status update, and each of its paths ends by re-running the current search so
 * the list shows the new state.
 */
package com.obvoria.dmtyb;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.dmtyb.gson.resp.DMTYBTransHistoryInfo;
import com.obvoria.dmtyb.gson.resp.DMTYBTransHistoryResp;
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
import java.util.List;
import java.util.Locale;

public class TransHistoryDMTYBActivity extends BaseActivity {

    /**
     * Created first in onCreate, before the try block, so every catch handler in this activity can
     * use it to show the exception message.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Cleared and then refilled on each history response, so the list only ever holds rows from
     * the latest search.
     */
    public DMTYBTransHistoryAdapter adapter;
    /**
     * Found by the framework id android.R.id.empty in the layout; the ListView shows it whenever
     * the adapter has no rows.
     */
    public TextView emptyView;
    /**
     * Uses the pattern "dd/MM/yyyy" with Locale.US. It formats and parses both date fields, so
     * their text must match this pattern; a parse failure throws and is reported by the caller's
     * catch block.
     */
    public SimpleDateFormat dateFormat;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;

    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;

    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;

    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;

    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;

    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;

    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;

    /**
     * Holds the from/to order error, which concerns both dates at once. It is hidden at the start
     * of every search and shown only when the to date is earlier than the from date.
     */
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;

    @BindView(R.id.tvInEditTransID)
    TextInputEditText tvInEditTransID;

    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;

    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;

    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;

    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;

    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;

    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;

    /**
     * Search icon. Its click handler is the single search routine: the editor action, both date
     * pickers, the OTP result and the status update all call performClick on it to run the checks
     * and the request again.
     */
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes the activity's base context, so
        // resources resolved later come from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; that is the OTP screen started from the
        // confirmation dialog for bank code 1. Re-running the search with the inputs still on
        // screen refreshes the list, and any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    ivSearch.performClick();
                    break;

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_trans_history);
            // Binding must follow setContentView and come before initToolbar and initView, because
            // both of them use the bound views.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener is registered before any request can be sent, so every response reaches
            // onApiListener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd/MM/yyyy";
            dateFormat = new SimpleDateFormat(myFormat, Locale.US);

            Date date = new Date();
            // Both date fields start as today's date, so a date search works without opening a
            // picker. Setting this text also fires the watchers added in initView.
            String dateStr = dateFormat.format(date);
            tvInEditToDate.setText("" + dateStr);
            tvInEditFromDate.setText("" + dateStr);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.yb_tbar_trans_history));
        setSupportActionBar(mToolbar);
        // Shows the up arrow; the navigation click below maps it to onBackPressed so it behaves
        // like the back button.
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
            // Utils.disableAutoFill is called only on API 26 and above, where the platform
            // autofill framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(TransHistoryDMTYBActivity.this);
            }

            emptyView = (TextView) findViewById(android.R.id.empty);
            adapter = new DMTYBTransHistoryAdapter(TransHistoryDMTYBActivity.this);
            lvTransHistory.setAdapter(adapter);
            // The list falls back to emptyView whenever the adapter is empty, including after a
            // failed or empty response.
            lvTransHistory.setEmptyView(emptyView);

            // Each watcher keeps its own field and picks the error message by that field's id.
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Bound to all three radio buttons. A switch fires this for the button being unchecked and for
     * the one being checked; the checked guard ignores the first, so exactly one container stays
     * visible. For example, going from transaction ID to date hides nothing on the uncheck and
     * then shows only the date container.
     */
    @OnCheckedChanged({R.id.rbtnTransId, R.id.rbtnMobileNo, R.id.rbtnDate})
    public void OnCheckedChanged(RadioButton radioButton) {
        try {
            boolean checked = radioButton.isChecked();
            // Check which radio button was clicked
            switch (radioButton.getId()) {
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

    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {
            // Clears the previous order error before this search's checks, which may show it
            // again.
            tvErrDate.setVisibility(View.GONE);
            tvInEditTransID.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();
            // All four fields are read, but only the checked mode's value is checked and sent. The
            // other criteria go as "" or null, and the last argument "1", "2" or "3" tags the
            // mode.
            String transId = tvInEditTransID.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String fromDate = tvInEditFromDate.getText().toString().trim();
            String toDate = tvInEditToDate.getText().toString().trim();
            if (rbtnTransId.isChecked()) {
                if (!Utils.isEmpty(transId)) {
                    apiManager.getDMTYBTransHistory(Constant.GET_DMT_YB_TRANS_HISTORY, transId, "", null, null, "1");
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                }
            } else if (rbtnMobileNo.isChecked()) {
                // After trimming, the number must be exactly 10 characters; for example "98765"
                // fails. The message is chosen on the untrimmed text: a non-empty field gets
                // yb_error_mobileno2, an empty one gets yb_error_mobileno1.
                if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                    apiManager.getDMTYBTransHistory(Constant.GET_DMT_YB_TRANS_HISTORY, "", mobileNo, null, null, "2");
                } else {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)), true);
                }
            } else if (rbtnDate.isChecked()) {
                // Dates are parsed only when their text is non-empty, so either may stay null. The
                // nested checks below make sure both exist before getTime is called.
                Date dateFrom = null, dateTo = null;
                if (Utils.isNotEmpty(fromDate)) {
                    dateFrom = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }
                if (Utils.isNotEmpty(toDate)) {
                    dateTo = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }
                if (!Utils.isEmpty(fromDate)) {
                    if (!Utils.isEmpty(toDate)) {
                        // Equal dates pass, so picking the same day for both searches that single
                        // day.
                        if (dateTo.getTime() >= dateFrom.getTime()) {
                            // The request uses Utils.convertYYYYMMDDDateFormat output, not the
                            // dd/MM/yyyy text shown on screen.
                            String startDate = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                            String endDate = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                            apiManager.getDMTYBTransHistory(Constant.GET_DMT_YB_TRANS_HISTORY, "", "", startDate, endDate, "3");
                        } else {
                            tvErrDate.setVisibility(View.VISIBLE);
                            tvErrDate.setText(getString(R.string.yb_error_greater_date));
                        }
                    } else {
                        Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                    }
                } else {
                    // The from date is checked first, so when both fields are empty only the
                    // from-date error is set.
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                }
            }
        } catch (Exception e) {
            // Text that does not match the date pattern makes parse throw; the exception lands
            // here and its message is shown.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Bound only to the ID and mobile fields; the date fields take input through pickers.
     */
    @OnEditorAction({R.id.tvInEditTransID, R.id.tvInEditMobileNo})
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        try {
            boolean handled = false;
            // 3 and 6 are the EditorInfo search and done actions, and a hardware Enter key-down
            // also counts. Returning true consumes the event, while any other action returns false
            // so default handling goes on.
            if ((actionId == 3) ||
                    actionId == 6 ||
                    ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                ivSearch.performClick();
                handled = true;
                return handled;
            }

        } catch (Exception e) {
            // Exceptions here are only logged, not shown, and the action then counts as unhandled.
            e.printStackTrace();

        }
        return false;
    }


    /**
     * Clicking a date field opens a picker instead of a keyboard.
     */
    @OnClick(R.id.tvInEditFromDate)
    public void OnClickFromDate() {
        showFromDatePickerDialog();
    }

    @OnClick(R.id.tvInEditToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    private void showFromDatePickerDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the field's current date, or on today when the field is empty.
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                Date date = dateFormat.parse(tvInEditFromDate.getText().toString());
                calendar.setTime(date);
            }
            DatePickerDialog dialog = new DatePickerDialog(
                    this,
                    R.style.DatePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            // getInstance keeps the current time of day, but only year, month and
                            // day matter because the format drops the time.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tvInEditFromDate.setText("" + dateFormat.format(newDate.getTime()));

                            // Once both dates are filled, choosing a date runs the search at once.
                            // It runs in whichever mode is checked, and the date fields are
                            // visible only in date mode.
                            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                                ivSearch.performClick();
                            }

                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            Calendar toCal = Calendar.getInstance();
            // Today is the latest date the picker allows. No minimum is set, so a from date later
            // than the to date can still be chosen, and the search then shows tvErrDate.
            dialog.getDatePicker().setMaxDate(toCal.getTimeInMillis());

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Same as the from-date picker but for the to field, with the same today limit and the same
     * auto-search once both dates are set.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar calendar1 = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                Date date1 = dateFormat.parse(tvInEditToDate.getText().toString());
                calendar1.setTime(date1);
            }
            DatePickerDialog dialog = new DatePickerDialog(
                    this,
                    R.style.DatePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate1 = Calendar.getInstance();
                            newDate1.set(year, monthOfYear, dayOfMonth);
                            tvInEditToDate.setText("" + dateFormat.format(newDate1.getTime()));


                            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                                ivSearch.performClick();
                            }

                        }
                    },
                    calendar1.get(Calendar.YEAR),
                    calendar1.get(Calendar.MONTH),
                    calendar1.get(Calendar.DAY_OF_MONTH));

            Calendar toCal = Calendar.getInstance();
            dialog.getDatePicker().setMaxDate(toCal.getTimeInMillis());

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the success callback does anything; it routes the body by the request code passed to
     * APIManager. The finish and failure callbacks are empty.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiFinish(int requestCode, int httpResponseCode, String bodyString) {

        }

        @Override
        public void onApiSuccess(int requestCode, int httpResponseCode, String bodyString) {

            if (requestCode == Constant.GET_DMT_YB_TRANS_HISTORY) {
                getTransHistoryResponseHandle(bodyString);
            } else if (requestCode == Constant.GET_DMT_YB_UPDATE_TRANS_STATUS) {
                getUpdateTransStatusResponseHandle(bodyString);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int httpResponseCode, String bodyString) {

        }
    };

    private void getTransHistoryResponseHandle(String responseData) {
        try {
            Debug.e("onSuccess DMT YB HistoryTrans resp:", "-" + responseData.toString());
            // Clearing first means a non-success code, an empty list or a parse error all leave
            // the list empty, so emptyView shows.
            adapter.clearAll();
            Gson gson = new Gson();
            DMTYBTransHistoryResp resp = gson.fromJson(responseData, DMTYBTransHistoryResp.class);
            // Success means ResponseCode equals Constant.RESPONSE_CODE, compared without regard to
            // case.
            if (resp != null && resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                List<DMTYBTransHistoryInfo> listDMTYBTransHistoryInfo = resp.listDMTYBTransHistoryInfo;
                if (listDMTYBTransHistoryInfo != null && listDMTYBTransHistoryInfo.size() > 0) {
                    // The cast relies on Gson filling a List field with an ArrayList by default.
                    adapter.addAll((ArrayList<DMTYBTransHistoryInfo>) resp.listDMTYBTransHistoryInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    private void getUpdateTransStatusResponseHandle(String responseData) {
        try {
            Debug.e("onSuccess DMT YB update Trans Status resp:", "-" + responseData.toString());
            Gson gson = new Gson();
            DMTYBCommonResp resp = gson.fromJson(responseData, DMTYBCommonResp.class);
            // On success the message is shown and the search runs again; any other code only shows
            // the server message.
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    alertMessages.showCustomMessage(resp.ResponseMessage);
                    ivSearch.performClick();//It will reflect updated/refund transaction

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
     * Asks for confirmation before acting on one history row. The dialog is shown first, and its
     * title and buttons are then looked up in the inflated custom view.
     */
    public void showUpdateStatusAlertDialog(DMTYBTransHistoryInfo transHistoryInfo) {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(TransHistoryDMTYBActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_alert_title_yes_no_dialog, null);
            alert.setView(dialogView);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();

            AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.dmt_are_you_sure_you_want_perform_this_transaction));

            Button btnYes = (AppCompatButton) dialogView.findViewById(R.id.btnYes);
            Button btnNo = (AppCompatButton) dialogView.findViewById(R.id.btnNo);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's BankCode selects the path. Any code other than "1" or "2" only
                    // closes the dialog.
                    if (transHistoryInfo.BankCode.equalsIgnoreCase("1")) {
                        // Bank code 1 verifies the refund by OTP
                        Constant.DMT_OTP_SMALL_DOTS = true;
                        // Request code 1 matches onActivityResult, so a RESULT_OK from the OTP
                        // screen re-runs the search. The extras pass the row's client transaction
                        // ID and receipt ID.
                        Intent i = new Intent(TransHistoryDMTYBActivity.this, OTPVerifyDMTYBActivity.class);
                        i.putExtra("isFromRefund", true);
                        i.putExtra("clientTransId", transHistoryInfo.ClientTransactionID);
                        i.putExtra("receiptId", transHistoryInfo.ReceiptID);
                        startActivityForResult(i, 1);
                    } else if (transHistoryInfo.BankCode.equalsIgnoreCase("2")) {
                        // Bank code 2 calls the transaction status update API
                        apiManager.getDMTYBUpdateTransStatus(Constant.GET_DMT_YB_UPDATE_TRANS_STATUS, Constant.DMT_YB_LOGIN_MOBILE_NO, transHistoryInfo.ClientTransactionID);
                    }

                    // Runs after either branch, so the dialog closes whether an activity or a
                    // request was started.
                    alertDialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Switches on the stored view's id, so one class serves all four fields.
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
            String retStr = editable.toString();
            TextInputLayout textInputLayout = null;
            TextInputEditText textInputEditText = null;
            // On every edit, Utils.setErrorVisibility is called with that field's error message.
            // For the mobile field the message is chosen by the same empty/non-empty rule the
            // search uses.
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1)));
                    break;

                case R.id.tvInEditFromDate:
                    textInputLayout = tvInLayFromDate;
                    textInputEditText = tvInEditFromDate;
                    Utils.setErrorVisibility(textInputLayout, textInputEditText, getString(R.string.bbps_enter_valid_date));
                    break;
                case R.id.tvInEditToDate:
                    textInputLayout = tvInLayToDate;
                    textInputEditText = tvInEditToDate;
                    Utils.setErrorVisibility(textInputLayout, textInputEditText, getString(R.string.bbps_enter_valid_date));
                    break;

            }
        }
    }
}
