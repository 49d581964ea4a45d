/*
 * Screen for searching money-transfer history by transaction ID, by mobile number or by a date
 * range, showing the rows in a list, and for starting a status check or an OTP-backed refund on a
 * chosen row. onCreate binds the views, wires an APIManager to onApiListener and fills both date
 * fields with today. OnClickSearch checks the chosen filter and sends the history request. The
 * reply comes back through onApiListener, which hands it to a handler by request code. Most other
 * paths (keyboard action, date pickers, dialog OK, returning from OTP) rerun the search by calling
 * ivSearch.performClick().
 */
package com.obvoria.dmt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.obvoria.dmt.gson.resp.DMTBTransStatusResp;
import com.obvoria.dmt.gson.resp.DMTTransHistoryInfo;
import com.obvoria.dmt.gson.resp.DMTTransHistoryResp;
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
 * State is shared through the bound views and the fields below, so the checked radio buttons and
 * the text of the four inputs fully decide what the next search sends.
 */
public class TransHistoryDMTActivity extends BaseActivity {
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
    @BindView(R.id.rbtnWeb)
    RadioButton rbtnWeb;
    @BindView(R.id.rbtnMobile)
    RadioButton rbtnMobile;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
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
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.tvErrDate)
    AppCompatTextView tvErrDate;
    @BindView(R.id.segmentGroupFilter)
    SegmentedGroup segmentGroupFilter;
    @BindView(R.id.llMobileWebFilterContainer)
    LinearLayout llMobileWebFilterContainer;
    /**
     * Created before the try in onCreate so every catch block, including the one in onCreate, can
     * show an error.
     */
    public AlertMessages alertMessages;
    /**
     * dd/MM/yyyy in Locale.US, set in onCreate; the same instance formats picker results and
     * parses the date fields, so both must keep that pattern.
     */
    public SimpleDateFormat dateFormat;
    public DMTTransHistoryAdapter transHistoryAdapter;
    public APIManager apiManager;
    /**
     * Passed to the status result dialogs; pressing the positive button reruns the current search
     * so the list shows the updated state.
     */
    public DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        ivSearch.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public TextView emptyView;
    /**
     * Dispatches by request code to one of two handlers; failure and finish do nothing, so on a
     * failed call the list and empty text stay as they were.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int Statuscode, String response) {
            if (requestCode == Constant.GET_DMT_TRANS_HISTORY) {
                getTransHistoryResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_TRANS_STATUS) {
                getTransStatusResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int errorCode, String message) {

        }

        @Override
        public void onApiFinish(int requestCode, int errorCode, String message) {

        }
    };

    /**
     * Clears the adapter first so rows from an earlier search never stay under a new result or
     * message. The top-level "Response" array holds either objects with a nested "Response" array
     * of code/message entries, or plain code/message objects.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT HistoryTrans resp:", "-" + response.toString());
            transHistoryAdapter.clearAll();

            JSONArray jsonArr = new JSONObject(response).getJSONArray("Response");
            if (jsonArr != null && jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobj1 = jsonArr.getJSONObject(i);
                    if (jobj1.has("Response")) {
                        JSONArray respArr = jobj1.getJSONArray("Response");
                        for (int ri = 0; ri < respArr.length(); ri++) {
                            JSONObject jobj11 = respArr.getJSONObject(ri);
                            // Compared ignoring case against Constant.RESPONSE_CODE; any other
                            // code counts as failure and its message is shown.
                            String ResponseCode = jobj11.getString("ResponseCode");
                            if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                                // On success the whole response string is parsed again with Gson,
                                // and only the first ResponseData entry's first Response list is
                                // added to the adapter.
                                DMTTransHistoryResp dmtTransHistoryResp = new Gson().fromJson(response, DMTTransHistoryResp.class);
                                if (dmtTransHistoryResp != null) {
                                    if (dmtTransHistoryResp.ResponseData.get(0).Response.size() > 0) {
                                        if (dmtTransHistoryResp.ResponseData.get(0).Response.get(0).listDMTTransHistoryInfo != null && dmtTransHistoryResp.ResponseData.get(0).Response.get(0).listDMTTransHistoryInfo.size() > 0) {
                                            transHistoryAdapter.addAll((ArrayList) dmtTransHistoryResp.ResponseData.get(0).Response.get(0).listDMTTransHistoryInfo);
                                        }

                                    }
                                }
                            } else {
                                // The empty view is only visible while the adapter has no rows, so
                                // this message shows when nothing was added.
                                String message = jobj11.getString("ResponseMessage");
                                emptyView.setText("" + message);
                            }
                        }
                    } else {
                        // Objects without a nested array carry only a code and message; the
                        // message goes to the empty view whatever the code is.
                        JSONObject jsonObject = jsonArr.getJSONObject(i);
                        String ResponseCode = jsonObject.getString("ResponseCode");
                        String message = jsonObject.getString("ResponseMessage");
                        if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyView.setText("" + message);
                        } else {
                            emptyView.setText("" + message);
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
     * Parses the status reply; for each entry with the success code it reads the whole response
     * into DMTBTransStatusResp and shows ResponseMsgForAgent.
     */
    private void getTransStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT Trans Status resp:", "-" + response.toString());
            JSONArray jsonArr = new JSONObject(response).getJSONArray("Response");
            if (jsonArr != null && jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    String ResponseCode = jsonObject.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTBTransStatusResp dmtbTransStatusResp = new Gson().fromJson(response, DMTBTransStatusResp.class);
                        if (dmtbTransStatusResp != null && dmtbTransStatusResp.Response.get(0).dmtResponseMsg != null) {
                            // Whether response_status_id is 0 or not, the same success dialog with
                            // okClickListener is shown, so OK always reruns the search.
                            if (dmtbTransStatusResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                                alertMessages.showCustomSuccessMessage("" + dmtbTransStatusResp.Response.get(0).ResponseMsgForAgent, okClickListener);
                            } else {
                                alertMessages.showCustomSuccessMessage("" + dmtbTransStatusResp.Response.get(0).ResponseMsgForAgent, okClickListener);
                            }
                        }
                    } else {
                        // Non-success messages use a dialog without okClickListener, so the search
                        // is not rerun.
                        String message = jsonObject.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Uses the toolbar as the action bar; the up arrow calls onBackPressed.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_trans_history));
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
     * Must run after ButterKnife.bind, since it uses bound fields.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Autofill exists only from Android 8.0 (API 26), hence the version check.
                Utils.disableAutoFill(TransHistoryDMTActivity.this);
            }
            // android.R.id.empty from the activity layout becomes the list's empty view, so text
            // written to it by the response handlers shows while no rows exist.
            emptyView = (TextView) findViewById(android.R.id.empty);
            llMobileWebFilterContainer.setVisibility(View.VISIBLE);
            transHistoryAdapter = new DMTTransHistoryAdapter(TransHistoryDMTActivity.this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyView);
            // One watcher per input; each knows its own view and picks its error message by that
            // view's id.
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
     * Keeps exactly one search container visible. A check change fires for both the newly checked
     * and the newly unchecked button; only the checked one acts, so the new selection decides.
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
     * Taps on the date fields open pickers instead of typing.
     */
    @OnClick(R.id.tvInEditFromDate)
    public void OnClickFromDate() {
        showFromDatePickerDialog();
    }

    @OnClick(R.id.tvInEditToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    /**
     * Search, Done, or an Enter key-down in the ID or mobile field runs the search and returns
     * true to consume the event. The key event is only read when actionId matches neither action;
     * a null event then throws, is caught, and false is returned.
     */
    @OnEditorAction({R.id.tvInEditTransID, R.id.tvInEditMobileNo})
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        try {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ivSearch.performClick();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Central search entry point. It hides the date error and clears focus first, then reads all
     * four fields. ioRecipientID is true when the Mobile segment is checked and goes with every
     * request.
     */
    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {

            tvErrDate.setVisibility(View.GONE);
            tvInEditTransID.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();

            String sStrTransID = tvInEditTransID.getText().toString().trim();
            String sStrMobileNo = tvInEditMobileNo.getText().toString().trim();
            String sStrFromDate = tvInEditFromDate.getText().toString().trim();
            String sStrToDate = tvInEditToDate.getText().toString().trim();
            boolean ioRecipientID = rbtnMobile.isChecked();
            if (rbtnTransId.isChecked()) {
                // Transaction ID mode sends mode "1" with the ID, an empty mobile number and date
                // arguments taken from string resources rather than the date fields.
                String sFromDate = getString(R.string.yb_dummy_date);
                String sToDate = getString(R.string.yb_dummy_date);
                if (!Utils.isEmpty(sStrTransID)) {
                    apiManager.getDMTTransHistory(Constant.GET_DMT_TRANS_HISTORY, sStrTransID, "", sFromDate, sToDate, "1", ioRecipientID);
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                }
            } else if (rbtnMobileNo.isChecked()) {
                // Mobile mode sends mode "2"; the transaction ID and date arguments come from
                // string resources, and the typed number goes second.
                String sFromDate = getString(R.string.yb_dummy_transid);
                String sToDate = getString(R.string.yb_dummy_date);
                String sMonth = getString(R.string.yb_dummy_date);

                // The number must be exactly 10 characters after trimming; e.g. "98765" (5 chars)
                // fails. The error text depends on whether the field is empty.
                if (!Utils.isEmpty(sStrMobileNo) && sStrMobileNo.length() == 10) {
                    apiManager.getDMTTransHistory(Constant.GET_DMT_TRANS_HISTORY, sFromDate, sStrMobileNo, sToDate, sMonth, "2", ioRecipientID);
                } else {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                }

            } else if (rbtnDate.isChecked()) {
                // Both dates are parsed up front, but the emptiness checks below decide first, so
                // a parsed null is never compared.
                Date sFromDate = null;
                Date sToDate = null;
                if (Utils.isNotEmpty(sStrFromDate)) {
                    sFromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }
                if (Utils.isNotEmpty(sStrToDate)) {
                    sToDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }
                // The From error takes priority; the To error shows only once From is filled.
                if (Utils.isEmpty(sStrFromDate)) {
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                } else if (Utils.isEmpty(sStrToDate)) {
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                } else {
                    // Compares milliseconds; a To date one day before From gives a smaller value
                    // and shows the order error without sending.
                    if (sToDate.getTime() < sFromDate.getTime()) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText("" + getString(R.string.yb_error_greater_date));
                    } else {
                        // Dates are converted with Utils.convertMMDDYYYYDateFormat before sending
                        // mode "3"; the ID and mobile fields go as typed, possibly empty.
                        sStrFromDate = Utils.convertMMDDYYYYDateFormat(tvInEditFromDate.getText().toString().trim());
                        sStrToDate = Utils.convertMMDDYYYYDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.getDMTTransHistory(Constant.GET_DMT_TRANS_HISTORY, sStrTransID, sStrMobileNo, sStrFromDate, sStrToDate, "3", ioRecipientID);
                    }
                }
            }
        } catch (Exception e) {
            // A date field whose text doesn't match dd/MM/yyyy throws a ParseException that ends
            // up here.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * From Date
     */
    private void showFromDatePickerDialog() {
        // Opens at the date already in the field, or today if it is empty. The chosen date is
        // written back in dateFormat, and the search runs at once when both date fields are
        // filled.
        try {
            Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                c.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                    Calendar calendar = Calendar.getInstance();
                    // DatePicker months are zero-based like Calendar, so they pass straight
                    // through; the time of day stays at now but the format drops it.
                    calendar.set(selYear, selMonth, selDay);
                    String sStartDate = dateFormat.format(calendar.getTime());
                    tvInEditFromDate.setText("" + sStartDate);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            // The latest selectable day is today, so future dates can't be picked.
            Calendar maxCalendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * To Date
     */
    private void showToDatePickerDialog() {
        // Same flow as the From picker but for the To field; the To date is not limited by the
        // From date here, so order is only checked in OnClickSearch.
        try {
            Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                c.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(selYear, selMonth, selDay);
                    String sEndDate = dateFormat.format(calendar.getTime());
                    tvInEditToDate.setText("" + sEndDate);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            Calendar maxCalendar = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Resources for this screen resolve through the context that LocaleHelper.onAttach returns.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Request code 1 matches the OTP screen started from showUpdateStatusAlertDialog; a RESULT_OK
     * return reruns the search to refresh the rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                ivSearch.performClick();
            }
        }
    }

    /**
     * Order matters: setContentView before bind, bind before initToolbar and initView, and
     * dateFormat before the date fields are filled. Both dates default to today, so a date search
     * works without using the pickers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(TransHistoryDMTActivity.this);
        try {
            setContentView(R.layout.activity_dmt_trans_history_v2);
            ButterKnife.bind(TransHistoryDMTActivity.this);
            apiManager = new APIManager(TransHistoryDMTActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            Calendar calendar = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date todate = new Date();
            String sToDate = dateFormat.format(todate);
            // setText fires the GenericTextWatcher on each date field.
            tvInEditToDate.setText("" + sToDate);

            Date fromDate = new Date();
            String sFromDate = dateFormat.format(fromDate);
            tvInEditFromDate.setText("" + sFromDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Asks for confirmation before acting on one history row. On Yes, BankCode "4"
     * (case-insensitive) sets Constant.DMT_OTP_SMALL_DOTS and opens OTPVerifyDMTActivity for
     * result with request code 1, passing the refund flag, client transaction ID and recipient ID.
     * Any other code sends a status request with the sender mobile and client transaction ID. The
     * dialog closes either way.
     */
    public void showUpdateStatusAlertDialog(final DMTTransHistoryInfo transHistoryInfo) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(TransHistoryDMTActivity.this);
            LayoutInflater inflater1 = getLayoutInflater();
            final View alertLayout = inflater1.inflate(R.layout.view_alert_title_yes_no_dialog, null);
            builder.setView(alertLayout);
            final AlertDialog alertDialog = builder.create();
            // The dialog is shown before its buttons are looked up; the views already exist in the
            // inflated layout, so the lookup works either way.
            alertDialog.show();

            AppCompatTextView tvTitle = (AppCompatTextView) alertLayout.findViewById(R.id.tvTitle);
            tvTitle.setText("" + getString(R.string.dmt_are_you_sure_you_want_perform_this_transaction));
            AppCompatButton btnYes = (AppCompatButton) alertLayout.findViewById(R.id.btnYes);
            AppCompatButton btnNo = (AppCompatButton) alertLayout.findViewById(R.id.btnNo);


            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transHistoryInfo.BankCode.equalsIgnoreCase("4")) {
                        Constant.DMT_OTP_SMALL_DOTS = true;
                        Intent intent = new Intent(TransHistoryDMTActivity.this, OTPVerifyDMTActivity.class);
                        intent.putExtra("isFromRefund", true);
                        intent.putExtra("clientTransId", transHistoryInfo.ClientTransactionID);
                        intent.putExtra("recipientId", transHistoryInfo.ReceiptID);
                        // Request code 1 is what onActivityResult checks to rerun the search.
                        startActivityForResult(intent, 1);
                    } else {
                        apiManager.getDMTTransStatus(Constant.GET_DMT_TRANS_STATUS, transHistoryInfo.SenderMobileNumber, transHistoryInfo.ClientTransactionID);
                    }

                    alertDialog.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Runs Utils.setErrorVisibility for its own field after every edit. That includes programmatic
     * setText calls such as the defaults in onCreate and the picker results.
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
                    // Uses the yb_error_mobileno2 text when the field has content and
                    // yb_error_mobileno1 when it is empty, matching the choice in OnClickSearch.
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

        /**
         * Not needed; only afterTextChanged acts.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
