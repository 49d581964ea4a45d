/*
 * An Android screen that searches a money-transfer transaction history by transaction ID, by
 * mobile number or by date range, and lists the results. onCreate binds the views, registers
 * onApiListener with APIManager and fills both date fields with today's date. The segmented radio
 * buttons choose which input container is visible and which branch OnClickSearch takes.
 * OnClickSearch validates the active input and calls getDMTYBSORTransHistory with mode "1", "2" or
 * "3"; the success callback routes by request ID to a handler that refills the adapter. Actions on
 * a row (refund through the OTP screen, or a status update) end by re-running the current search
 * through ivSearch.performClick().
 */
package com.obvoria.dmtsor;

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
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORTransHistoryInfo;
import com.obvoria.dmtsor.gson.resp.DMTYBSORTransHistoryResp;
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

public class TransHistoryDMTYBSORActivity extends BaseActivity {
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
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;

    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;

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
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;

    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;

    /**
     * Looked up as android.R.id.empty in initView; the ListView shows it whenever the adapter
     * holds no rows.
     */
    public TextView emptyView;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Created in onCreate with Locale.US, so the text does not follow the locale applied through
     * LocaleHelper. It formats dates for display, seeds the pickers and parses the fields during a
     * search.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Created in initView and cleared at the start of every history response.
     */
    public DMTYBSORTransHistoryAdapter transHistoryAdapter;

    /*******************************************************************************************************
     * ****************************************   RESPONSE CALLBACK
     *******************************************************************************************************/
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        // onApiFinish and onApiFailure are empty, so nothing in this activity reacts to a failed
        // request and the list keeps whatever it showed before.
        @Override
        public void onApiFinish(int requestId, int reqCode, String response) {
        }

        @Override
        public void onApiSuccess(int requestId, int reqCode, String response) {
            // requestId is the constant passed as the first argument to the APIManager call, which
            // is how the two request types are told apart; any other ID is ignored.
            if (requestId == Constant.GET_DMT_YB_SOR_TRANS_HISTORY) {
                deliverTransHistoryResponse(TransHistoryDMTYBSORActivity.this, response);
            } else if (requestId == Constant.GET_DMT_YB_SOR_UPDATE_TRANS_STATUS) {
                deliverUpdateTransStatusResponse(TransHistoryDMTYBSORActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int reqCode, String response) {
        }
    };

    /**
     * A static bridge that forwards to the private instance handler; the listener passes the
     * enclosing activity explicitly.
     */
    public static void deliverTransHistoryResponse(TransHistoryDMTYBSORActivity mainObject, String response) {
        mainObject.getTransHistoryResponseHandle(response);
    }

    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR HistoryTrans resp:", "-" + response.toString());
            // Clearing first means a non-success response, or one with no rows, leaves the list
            // empty and shows emptyView instead of stale results.
            transHistoryAdapter.clearAll();
            DMTYBSORTransHistoryResp transHistoryResp = new Gson().fromJson(response, DMTYBSORTransHistoryResp.class);
            // Rows are added only when ResponseCode matches Constant.RESPONSE_CODE, compared
            // without regard to case. A null response string or ResponseCode throws, and the catch
            // below turns that into an error message.
            if (transHistoryResp != null && transHistoryResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                List<DMTYBSORTransHistoryInfo> listDMTYBTransHistoryInfo = transHistoryResp.listDMTYBTransHistoryInfo;
                if (listDMTYBTransHistoryInfo != null && listDMTYBTransHistoryInfo.size() > 0) {
                    // The raw ArrayList cast matches the type the adapter's addAll accepts.
                    transHistoryAdapter.addAll((ArrayList) transHistoryResp.listDMTYBTransHistoryInfo);
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure from Gson, is printed and its message
            // shown through alertMessages.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public static void deliverUpdateTransStatusResponse(TransHistoryDMTYBSORActivity mainObject, String response) {
        mainObject.getUpdateTransStatusResponseHandle(response);
    }

    /**
     * On success the server message is shown and the search re-runs, so the row's new status
     * appears. On any other code only the message is shown and the list is left unchanged.
     */
    private void getUpdateTransStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR update Trans Status resp:", "-" + response.toString());
            DMTYBSORCommonResp commonResp = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage(commonResp.ResponseMessage);
                    // performClick goes through the @OnClick binding, so it re-validates and
                    // re-sends whichever search mode is currently selected.
                    ivSearch.performClick();
                } else {
                    alertMessages.showCustomMessage("" + commonResp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /*******************************************************************************************************
     * ****************************************   INIT
     *******************************************************************************************************/
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language chosen through LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the refund OTP screen is started. A RESULT_OK from
        // that screen refreshes the list by repeating the search.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                ivSearch.performClick();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that the catch below can use it to report setup
        // failures.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_trans_history);
            // Must run before initToolbar and initView, which use the bound views. It also
            // attaches the @OnClick, @OnEditorAction and @OnCheckedChanged handlers.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is registered before any request can be sent, so no callback arrives
            // without a handler.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            Calendar cal = Calendar.getInstance();
            // dateFormat is assigned only after initView. The text watchers are already attached,
            // so the setText calls below fire afterTextChanged.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            //Default both dates to today
            Date date = new Date();
            String currentDateTime = dateFormat.format(date);
            // Both fields default to today, so a date search works at once without opening either
            // picker.
            tvInEditToDate.setText("" + currentDateTime);
            tvInEditFromDate.setText("" + currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_yb_sor_tbar_trans_history));
        setSupportActionBar(mToolbar);

        // getSupportActionBar returns the toolbar set on the line above, which is why it can be
        // used without a null check here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The autofill framework exists only from API 26 (O), so the call is skipped on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            //**Empty Views
            emptyView = (TextView) findViewById(android.R.id.empty);

            //**Trans History ListView
            transHistoryAdapter = new DMTYBSORTransHistoryAdapter(TransHistoryDMTYBSORActivity.this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            // The empty view is shown whenever the adapter is empty, including right after
            // clearAll on a failed response.
            lvTransHistory.setEmptyView(emptyView);

            //**Add Error Listeners
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /*******************************************************************************************************
     * ****************************************   ON CLICK
     *******************************************************************************************************/

    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            // Each edit re-evaluates that field's error through Utils.setErrorVisibility, passing
            // the field's layout, the field and the message to use.
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;
                case R.id.tvInEditMobileNo:
                    // The message depends on whether the field has text: non-empty gives
                    // yb_error_mobileno2, empty gives yb_error_mobileno1. OnClickSearch makes the
                    // same choice.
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

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int before) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {
            boolean isAvailable = true;
            String message = "";
            // Clears any earlier date-order error before the inputs are checked again.
            tvErrDate.setVisibility(View.GONE);

            //clearFocus from edittexts
            tvInEditTransID.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();

            String strTransID = tvInEditTransID.getText().toString().trim();
            String strMobileNo = tvInEditMobileNo.getText().toString().trim();
            String strFromDate = tvInEditFromDate.getText().toString().trim();
            String strToDate = tvInEditToDate.getText().toString().trim();
            Date fromDate = null, toDate = null;

            // Only the branch for the checked radio button runs. If none is checked, the method
            // does nothing.
            if (rbtnTransId.isChecked()) {
                //Validation for Transaction ID
                if (Utils.isEmpty(strTransID)) {
                    isAvailable = false;
                    message = getString(R.string.dmt_enter_transaction_id);
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, message);
                    // The early return ends the search, so isAvailable is always true by the time
                    // the check below runs.
                    return;
                }

                if (isAvailable) {
                    //calling getDMTYBSORTransHistory
                    apiManager.getDMTYBSORTransHistory(Constant.GET_DMT_YB_SOR_TRANS_HISTORY, strTransID, "", null, null, "1");
                }
            } else if (rbtnMobileNo.isChecked()) {
                //Validation for Mobile Number
                if (Utils.isEmpty(strMobileNo) || strMobileNo.length() != 10) {
                    isAvailable = false;
                    message = Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1);
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, message, true);
                    return;
                }

                if (isAvailable) {
                    //calling getDMTYBSORTransHistory
                    apiManager.getDMTYBSORTransHistory(Constant.GET_DMT_YB_SOR_TRANS_HISTORY, "", strMobileNo, null, null, "2");
                }
            } else if (rbtnDate.isChecked()) {
                //Parse from Date
                if (Utils.isNotEmpty(strFromDate)) {
                    fromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }

                //Parse to Date
                if (Utils.isNotEmpty(strToDate)) {
                    toDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }

                // The From field is checked first, so if both dates are empty only the From error
                // is shown.
                if (Utils.isEmpty(strFromDate)) {
                    isAvailable = false;
                    message = getString(R.string.yb_error_from_date);
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, message);
                    return;
                } else if (Utils.isEmpty(strToDate)) {
                    isAvailable = false;
                    message = getString(R.string.yb_error_to_date);
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, message);
                    return;
                } else {
                    // Both dates are non-null here because both strings were non-empty and parsed
                    // above. Equal dates pass, but a To day earlier than the From day shows
                    // tvErrDate and stops.
                    if (toDate.getTime() < fromDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.yb_error_greater_date));
                        return;
                    }

                    if (isAvailable) {
                        // The fields keep the dd/MM/yyyy text; only the values sent are
                        // re-formatted through Utils.convertYYYYMMDDDateFormat.
                        strFromDate = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                        strToDate = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                        //calling getDMTYBSORTransHistory
                        apiManager.getDMTYBSORTransHistory(Constant.GET_DMT_YB_SOR_TRANS_HISTORY, "", "", strFromDate, strToDate, "3");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnEditorAction({R.id.tvInEditTransID, R.id.tvInEditMobileNo})
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        try {
            // Bound only to the ID and mobile fields. Because of short-circuiting, event is read
            // only when the action is neither search nor done; an exception there is caught and
            // the method returns false, leaving the key to default handling.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ivSearch.performClick();
                // Returning true consumes the action, so the keyboard does not also run its
                // default handling.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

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


    @OnClick(R.id.tvInEditFromDate)
    public void OnClickFromDate() {
        // Tapping a date field opens a picker instead of relying on typing.
        showFromDatePickerDialog();
    }

    @OnClick(R.id.tvInEditToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    private void showFromDatePickerDialog() {
        try {
            // The picker opens on the date already in the field, or on today if the field is
            // empty. Calendar.MONTH is zero-based, which is the same convention DatePickerDialog
            // uses, so it is passed through unchanged.
            Calendar mcurrentDate = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                mcurrentDate.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    Calendar myCalendar = Calendar.getInstance();
                    // Only the year, month and day are set; the time of day stays at now, which
                    // does not matter because only the formatted date is kept.
                    myCalendar.set(selectedyear, selectedmonth, selectedday);
                    String currentDateTime = dateFormat.format(myCalendar.getTime());
                    tvInEditFromDate.setText("" + currentDateTime);

                    // Once both fields have text, choosing a date starts the search at once, and
                    // the search checks the order of the two dates.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, mYear, mMonth, mDay);

            /* To restrict future date in datepicker */
            Calendar cal = Calendar.getInstance();
            // The maximum date is now, so future days cannot be picked. Neither picker limits
            // itself to the other field, so date order is enforced only in OnClickSearch.
            mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
            mDatePicker.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void showToDatePickerDialog() {
        try {
            Calendar mcurrentDate = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                // This picker mirrors the From picker but reads and writes the To field.
                mcurrentDate.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(selectedyear, selectedmonth, selectedday);
                    String currentDateTime = dateFormat.format(myCalendar.getTime());
                    tvInEditToDate.setText("" + currentDateTime);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        // Choosing a To date also starts the search at once when both fields are
                        // filled.
                        ivSearch.performClick();
                    }
                }
            }, mYear, mMonth, mDay);

            /* To restrict future date in datepicker */
            Calendar cal = Calendar.getInstance();
            // The same no-future-days limit as the From picker.
            mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
            mDatePicker.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Public so that a caller holding the activity can ask for confirmation on one history row.
     * The custom layout is inflated with a null root and passed to the builder as its view.
     */
    public void showUpdateStatusAlertDialog(DMTYBSORTransHistoryInfo tempDMTYBTransHistoryInfo) {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View mView = getLayoutInflater().inflate(R.layout.view_alert_title_yes_no_dialog, null);
            mBuilder.setView(mView);
            AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();

            // The buttons and title are found in mView after show(); mView is the inflated layout,
            // so these lookups do not depend on the dialog window.
            AppCompatTextView tvTitle = (AppCompatTextView) mView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.dmt_are_you_sure_you_want_perform_this_transaction));

            AppCompatButton btnYes = (AppCompatButton) mView.findViewById(R.id.btnYes);
            AppCompatButton btnNo = (AppCompatButton) mView.findViewById(R.id.btnNo);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BankTransactionStatus is compared without regard to case. "Failed" leads to
                    // a refund through the OTP screen and "Pending" to a status-update request;
                    // any other status just closes the dialog.
                    if (tempDMTYBTransHistoryInfo.BankTransactionStatus.equalsIgnoreCase("Failed")) {
                        //Refund
                        Constant.DMT_OTP_SMALL_DOTS = true;
                        Intent intent = new Intent(TransHistoryDMTYBSORActivity.this, OTPVerifyDMTYBSORActivity.class);
                        intent.putExtra("isFromRefund", true);
                        intent.putExtra("clientTransId", tempDMTYBTransHistoryInfo.ClientTransactionID);
                        intent.putExtra("receiptId", tempDMTYBTransHistoryInfo.ReceiptID);
                        intent.putExtra("senderMobileNumber", tempDMTYBTransHistoryInfo.SenderMobileNumber);
                        // Request code 1 is the one onActivityResult checks before refreshing the
                        // list.
                        startActivityForResult(intent, 1);
                    } else if (tempDMTYBTransHistoryInfo.BankTransactionStatus.equalsIgnoreCase("Pending")) {
                        //Update Status
                        apiManager.getDMTYBSORUpdateTransactionStatus(Constant.GET_DMT_YB_SOR_UPDATE_TRANS_STATUS, tempDMTYBTransHistoryInfo.SenderMobileNumber, tempDMTYBTransHistoryInfo.ClientTransactionID);
                    }
                    // The dialog closes on every Yes path, including statuses that trigger no
                    // action.
                    alertDialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No just closes the dialog and changes nothing.
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
