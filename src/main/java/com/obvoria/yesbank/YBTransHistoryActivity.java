/*
 * Searches a transaction history by one of three criteria (transaction ID, mobile number or a date
 * range), chosen with radio buttons, and shows the results in a ListView through
 * YBTransHistoryAdapter. onCreate binds the views, registers onApiListener with APIManager and
 * builds dateFormat. Replies come back through that one listener and are routed by request code to
 * either the history handler or the status handler. A search starts from the search icon, the
 * keyboard search action, or picking a date while both date fields are filled. It also re-runs
 * after a successful status check or after the OTP screen returns RESULT_OK for request code 1.
 * The status dialog either opens that OTP screen or sends a status request, depending on the row's
 * bank code.
 */
package com.obvoria.yesbank;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBTransHistoryInfo;
import com.obvoria.gson.resp.YBTransHistoryResp;
import com.obvoria.gson.resp.YBTransStatusResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class YBTransHistoryActivity extends BaseActivity {
    @BindView(R.id.etTransID)
    TextInputEditText etTransID;
    @BindView(R.id.etMobileNo)
    TextInputEditText etMobileNo;
    @BindView(R.id.etFromDate)
    TextInputEditText etFromDate;
    @BindView(R.id.etToDate)
    TextInputEditText etToDate;
    @BindView(R.id.llTransIdContainer)
    LinearLayout llTransIdContainer;
    @BindView(R.id.llMobileNoContainer)
    LinearLayout llMobileNoContainer;
    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;
    @BindView(R.id.tvErrTrandID)
    TextView tvErrTrandID;
    @BindView(R.id.tvErrMobileNo)
    TextView tvErrMobileNo;
    @BindView(R.id.tvErrDate)
    TextView tvErrDate;
    @BindView(R.id.rbtnTransId)
    RadioButton rbtnTransId;
    @BindView(R.id.rbtnMobileNo)
    RadioButton rbtnMobileNo;
    @BindView(R.id.rbtnDate)
    RadioButton rbtnDate;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    /**
     * Looked up from android.R.id.empty in initView and set as the list's empty view, so it shows
     * whenever the adapter holds no rows; the history handler writes server messages into it.
     */
    public TextView emptyView;
    public Toolbar toolbar;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Pattern "dd/MM/yyyy" in Locale.US, used both to write picked dates into the date fields and
     * to parse them back, so the date fields must hold text in exactly that form or parse throws.
     */
    public SimpleDateFormat dateFormat;
    public YBTransHistoryAdapter adapter;

    /**
     * Only success replies are acted on: the request code given to the APIManager call picks the
     * handler, so a new request type needs its own constant and branch here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String res) {
            if (requestCode == Constant.GET_YB_TRANS_HISTORY) {
                onTransHistoryResponse(YBTransHistoryActivity.this, res);
            } else if (requestCode == Constant.GET_YB_TRANS_STATUS) {
                onTransStatusResponse(YBTransHistoryActivity.this, res);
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
     * Static bridges from the anonymous listener to the private instance handlers of the given
     * activity.
     */
    public static void onTransHistoryResponse(YBTransHistoryActivity activity, String res) {
        activity.getTransHistoryResponseHandle(res);
    }

    public static void onTransStatusResponse(YBTransHistoryActivity activity, String res) {
        activity.getTransStatusResponseHandle(res);
    }


    /**
     * Clears the list, then walks the top-level "Response" array. An element with a nested
     * "Response" array has each inner entry's ResponseCode checked. On a match, the whole reply is
     * parsed with Gson and the first inner record list is added to the adapter; otherwise that
     * entry's message goes to the empty view. Any JSON or Gson error, or a missing key, ends in
     * the catch and is shown as an error alert.
     */
    private void getTransHistoryResponseHandle(String res) {
        try {
            Debug.e("onSuccess YB HistoryTrans resp:", "-" + res.toString());
            // Clearing first means a failed or empty reply leaves no stale rows, so the empty view
            // appears with whatever message is set below.
            adapter.clearAll();
            JSONArray jsonArray = new JSONObject(res).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("Response")) {
                        JSONArray innerArray = jsonObject.getJSONArray("Response");
                        for (int j = 0; j < innerArray.length(); j++) {
                            JSONObject innerObject = innerArray.getJSONObject(j);
                            String responseCode = innerObject.getString("ResponseCode");
                            if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                                // Gson reads the full reply string, not innerObject, so the typed
                                // model is built from the same document already walked with
                                // JSONObject.
                                YBTransHistoryResp transHistoryResp = new Gson().fromJson(res, YBTransHistoryResp.class);
                                // ResponseData.get(0) and Response.get(0) throw on an empty list,
                                // which lands in the catch and shows the exception text instead of
                                // an empty result.
                                if (transHistoryResp != null &&
                                        transHistoryResp.ResponseData.get(0).Response.size() > 0 &&
                                        transHistoryResp.ResponseData.get(0).Response.get(0).listYBTransHistoryInfo != null &&
                                        transHistoryResp.ResponseData.get(0).Response.get(0).listYBTransHistoryInfo.size() > 0) {
                                    adapter.addAll((ArrayList<YBTransHistoryInfo>)
                                            transHistoryResp.ResponseData.get(0).Response.get(0).listYBTransHistoryInfo);
                                }

                            } else {
                                String errMessage = innerObject.getString("ResponseMessage");
                                emptyView.setText("" + errMessage);
                            }
                        }
                    } else {
                        // Elements without a nested list carry only a code and message, and the
                        // message is shown in the empty view whichever code came back.
                        JSONObject responseObject = jsonArray.getJSONObject(i);
                        String responseCode = responseObject.getString("ResponseCode");
                        String errMessage = responseObject.getString("ResponseMessage");
                        if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                            emptyView.setText("" + errMessage);
                        } else {
                            emptyView.setText("" + errMessage);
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
     * For each element of the top-level "Response" array whose ResponseCode matches, the full
     * reply is parsed into YBTransStatusResp. If its inner RESP_CODE is "200", the first
     * TRANSACTION_STATUS is shown and the search is re-run so the list picks up the new status.
     * Any other RESP_CODE shows RESP_MSG, and a non-matching ResponseCode shows ResponseMessage.
     */
    private void getTransStatusResponseHandle(String res) {
        try {
            Debug.e("onSuccess YB Trans Status resp:", "-" + res.toString());
            JSONArray jsonArray = new JSONObject(res).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String responseCode = jsonObject.getString("ResponseCode");
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        YBTransStatusResp ybTransStatusResp =
                                new Gson().fromJson(res, YBTransStatusResp.class);
                        if (ybTransStatusResp != null && ybTransStatusResp.Response.get(0).ybTransStatusInfo != null) {
                            if (ybTransStatusResp.Response.get(0).ybTransStatusInfo.RESP_CODE.equalsIgnoreCase("200")) {
                                alertMessages.showCustomMessage("" +
                                        ybTransStatusResp.Response.get(0).ybTransStatusInfo.ybTransStatusData.get(0).TRANSACTION_STATUS);
                                // Re-runs whichever search mode is currently checked, using the
                                // field values still on screen.
                                ivSearch.performClick();
                            } else {
                                alertMessages.showCustomMessage("" + ybTransStatusResp.Response.get(0).ybTransStatusInfo.RESP_MSG);
                            }
                        }
                    } else {
                        String errMessage = jsonObject.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + errMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Called after ButterKnife.bind; the navigation icon behaves like the system back action.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_trans_history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Needs ButterKnife.bind to have run, since lvTransHistory and the edit texts are bound
     * fields. The adapter gets this activity as context, and each input gets its own watcher so it
     * can tell which error view to update.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(YBTransHistoryActivity.this);
            }
            emptyView = findViewById(android.R.id.empty);
            adapter = new YBTransHistoryAdapter(YBTransHistoryActivity.this);
            lvTransHistory.setAdapter(adapter);
            lvTransHistory.setEmptyView(emptyView);
            etTransID.addTextChangedListener(new GenericTextWatcher(etTransID));
            etMobileNo.addTextChangedListener(new GenericTextWatcher(etMobileNo));
            etFromDate.addTextChangedListener(new GenericTextWatcher(etFromDate));
            etToDate.addTextChangedListener(new GenericTextWatcher(etToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Implementing and Initiating the Radio button Group change Listener
     */
    @OnCheckedChanged({R.id.rbtnDate, R.id.rbtnMobileNo, R.id.rbtnTransId})
    public void OnCheckedChanged(RadioButton radioButton) {
        // ButterKnife calls this for the button being unchecked as well as the one being checked.
        // Only the checked button changes visibility, so after a switch exactly one of the three
        // input containers is visible.
        try {
            boolean isChecked = radioButton.isChecked();
            switch (radioButton.getId()) {
                case R.id.rbtnDate: {
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.VISIBLE);
                    }

                    break;
                }

                case R.id.rbtnMobileNo: {
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.VISIBLE);
                        llDateContainer.setVisibility(View.GONE);
                    }

                    break;
                }

                case R.id.rbtnTransId: {
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Bound to the transaction ID and mobile number fields only. The IME search action returns
     * true so the keyboard event is consumed. Any other action, or an exception from the click,
     * falls through to false, leaving default handling in place.
     */
    @OnEditorAction({R.id.etTransID, R.id.etMobileNo})
    public boolean OnEditorActionDone(int i) {
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                try {
                    ivSearch.performClick();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return false;
    }


    /**
     * From date Picker view onClick Handle
     */
    @OnClick(R.id.etFromDate)
    public void OnClickFromDate() {
        showFromDatePickerDialog();
    }

    /**
     * To date Picker view onClick Handle
     */
    @OnClick(R.id.etToDate)
    public void OnClickToDate() {
        showToDatePickerDialog();
    }

    /**
     * Search ImageView onClick Handle
     */
    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        // Reads and trims all four fields, then validates only those of the checked mode and
        // passes a mode string "1", "2" or "3" as the last argument of getYBTransHistory. Errors
        // are shown in the mode's error view instead of sending a request. A date that fails to
        // parse throws and is reported by the catch.
        try {
            String transId = etTransID.getText().toString().trim();
            String mobileNo = etMobileNo.getText().toString().trim();
            String fromDate = etFromDate.getText().toString().trim();
            String toDate = etToDate.getText().toString().trim();
            if (rbtnTransId.isChecked()) {
                // In ID mode both date arguments come from the yb_dummy_date string resource and
                // the mobile argument is empty.
                String strDummyFromDate = getString(R.string.yb_dummy_date);
                String strDummyToDate = getString(R.string.yb_dummy_date);
                if (Utils.isEmpty(transId)) {
                    tvErrTrandID.setVisibility(View.VISIBLE);
                } else {
                    apiManager.getYBTransHistory(Constant.GET_YB_TRANS_HISTORY, Constant.YB_TOKEN,
                            transId, "", strDummyFromDate, strDummyToDate, "1");
                }
            } else if (rbtnMobileNo.isChecked()) {

                String strDummyTransID = getString(R.string.yb_dummy_transid);
                String strDummyFromDate = getString(R.string.yb_dummy_date);
                String strDummyToDate = getString(R.string.yb_dummy_date);
                // Exactly 10 characters after trimming are required. The message choice checks the
                // untrimmed text, so a field of only spaces fails the trimmed test but shows
                // yb_error_mobileno2, and "98765" (5 characters) also shows yb_error_mobileno2.
                if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                    tvErrMobileNo.setVisibility(View.VISIBLE);
                    tvErrMobileNo.setText("" +
                            (Utils.isEmpty(etMobileNo.getText().toString())
                                    ? getString(R.string.yb_error_mobileno1)
                                    : getString(R.string.yb_error_mobileno2)));
                } else {
                    apiManager.getYBTransHistory(Constant.GET_YB_TRANS_HISTORY, Constant.YB_TOKEN,
                            strDummyTransID, mobileNo, strDummyFromDate, strDummyToDate, "2");
                }
            } else if (rbtnDate.isChecked()) {
                // Parsing runs before the emptiness checks below; those checks guarantee both
                // dates are non-null by the time they are compared.
                Date dateFrom = Utils.isNotEmpty(fromDate) ? dateFormat.parse(etFromDate.getText().toString().trim()) : null;
                Date dateTo = Utils.isNotEmpty(toDate) ? dateFormat.parse(etToDate.getText().toString().trim()) : null;
                if (Utils.isEmpty(fromDate)) {
                    tvErrDate.setVisibility(View.VISIBLE);
                    tvErrDate.setText("" + getString(R.string.yb_error_from_date));
                } else if (Utils.isEmpty(toDate)) {
                    tvErrDate.setVisibility(View.VISIBLE);
                    tvErrDate.setText("" + getString(R.string.yb_error_to_date));
                } else if (dateTo.getTime() < dateFrom.getTime()) {
                    tvErrDate.setVisibility(View.VISIBLE);
                    tvErrDate.setText("" + getString(R.string.yb_error_greater_date));
                } else {
                    // The dd/MM/yyyy text is converted by the Utils helper before sending. Unlike
                    // the other modes, transId and mobileNo are sent as typed, even if empty or
                    // left over from another mode.
                    String fromDateStr1 = Utils.convertMMDDYYYYDateFormat(etFromDate.getText().toString().trim());
                    String toDateStr1 = Utils.convertMMDDYYYYDateFormat(etToDate.getText().toString().trim());
                    apiManager.getYBTransHistory(Constant.GET_YB_TRANS_HISTORY, Constant.YB_TOKEN,
                            transId, mobileNo, fromDateStr1, toDateStr1, "3");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Opens at the date already in the From field, or today if it is empty. The picked date is
     * written back in dateFormat. Setting the text fires GenericTextWatcher before the automatic
     * search runs, and that search runs only when the To field is also filled.
     */
    private void showFromDatePickerDialog() {
        try {
            final Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(etFromDate.getText().toString()))
                c.setTime(dateFormat.parse(etFromDate.getText().toString()));
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, month, day);
                    String formattedDate = dateFormat.format(selected.getTime());
                    etFromDate.setText("" + formattedDate);

                    if (Utils.isNotEmpty(etFromDate.getText().toString()) &&
                            Utils.isNotEmpty(etToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            final Calendar cal = Calendar.getInstance();
            // The maximum is the current moment, so no future day can be picked; nothing here
            // limits From against To, since that rule is checked only in OnClickSearch.
            dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Mirror of showFromDatePickerDialog for the To field; it likewise auto-searches once both
     * date fields hold text.
     */
    private void showToDatePickerDialog() {
        try {
            final Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(etToDate.getText().toString()))
                c.setTime(dateFormat.parse(etToDate.getText().toString()));
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, month, day);
                    String formattedDate = dateFormat.format(selected.getTime());
                    etToDate.setText("" + formattedDate);

                    if (Utils.isNotEmpty(etFromDate.getText().toString()) &&
                            Utils.isNotEmpty(etToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            final Calendar cal = Calendar.getInstance();
            dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Wraps the base context through LocaleHelper before the activity loads resources, so strings
     * such as error messages and the toolbar title follow the locale that helper returns.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Request code 1 matches the OTP screen started from the status dialog; a RESULT_OK return
     * re-runs the current search to refresh the list.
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
     * alertMessages is built outside the try so the catch can use it. ButterKnife.bind must
     * precede initToolbar and initView, which use bound views. dateFormat is set last, but it is
     * read only on later user actions such as picking a date or searching.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_trans_history);
        alertMessages = new AlertMessages(YBTransHistoryActivity.this);
        try {
            ButterKnife.bind(this);
            apiManager = new APIManager(YBTransHistoryActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            Calendar.getInstance();
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a yes/no dialog for one history record. On yes, bank code "4" opens OTPVerifyActivity
     * for a refund, passing the client transaction ID and sender mobile number, with request code
     * 1 so onActivityResult can refresh. Any other code sends a status request whose reply reaches
     * getTransStatusResponseHandle. The dialog is dismissed after either choice.
     */
    public void showUpdateStatusAlertDialog(YBTransHistoryInfo transInfo) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(YBTransHistoryActivity.this);
            View view = getLayoutInflater().inflate(R.layout.view_yb_update_status_dialog, null);
            builder.setView(view);
            // The dialog is created and shown before the buttons are looked up; the views exist
            // because the inflated layout was already attached through setView.
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            TextView tvYes = view.findViewById(R.id.tvYes);
            TextView tvNo = view.findViewById(R.id.tvNo);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transInfo.BankCode.equalsIgnoreCase("4")) {
                        Intent intent = new Intent(YBTransHistoryActivity.this, OTPVerifyActivity.class);
                        intent.putExtra("clientTransactionID", transInfo.ClientTransactionID);
                        intent.putExtra("mobileNo", transInfo.SenderMobileNumber);
                        intent.putExtra("isForRefund", true);
                        startActivityForResult(intent, 1);
                    } else {
                        apiManager.getYBTransStatus(Constant.GET_YB_TRANS_STATUS,
                                Constant.YB_TOKEN, transInfo.SenderMobileNumber, transInfo.ClientTransactionID);
                    }
                    alertDialog.dismiss();
                }
            });

            tvNo.setOnClickListener(new View.OnClickListener() {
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
     * Text watcher that updates the error views of the search input fields
     */
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The input this watcher is attached to; its ID selects which error view afterTextChanged
         * updates.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every edit, including text set by the date pickers. For the mobile field the
         * error text is chosen from the new content before visibility is updated. Both date fields
         * share tvErrDate, so editing either one changes the same error view.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {
                case R.id.etTransID:
                    Utils.setErrorVisibility(etTransID, tvErrTrandID);
                    break;
                case R.id.etMobileNo:
                    tvErrMobileNo.setText(getString(Utils.isEmpty(text)
                            ? R.string.yb_error_mobileno1 : R.string.yb_error_mobileno2));
                    Utils.setErrorVisibility(etMobileNo, tvErrMobileNo);
                    break;
                case R.id.etFromDate:
                    Utils.setErrorVisibility(etFromDate, tvErrDate);
                    break;
                case R.id.etToDate:
                    Utils.setErrorVisibility(etToDate, tvErrDate);
                    break;
            }
        }
    }
}
