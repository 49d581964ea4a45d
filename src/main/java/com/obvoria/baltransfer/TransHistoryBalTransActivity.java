/*
 * Lets the user look up balance-transfer history either by transaction ID or by a from/to date
 * range, lists the results, and can ask the server to re-check one transaction's status. onCreate
 * binds the views, registers onApiListener with APIManager, sets up the toolbar and list, then
 * fills both date fields with today's date. Every search goes through OnClickSearch, which
 * validates the chosen mode before calling getBalTransHistory. The shared listener routes each
 * successful reply by request type to a parser that refills the adapter or shows the server's
 * message. A successful status update, or picking a date while both date fields are filled,
 * triggers the search button again so the list reloads.
 */
package com.obvoria.baltransfer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obvoria.baltransfer.gson.resp.BalTransHistoryResp;
import com.obvoria.baltransfer.gson.resp.BalTransferResp;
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

public class TransHistoryBalTransActivity extends BaseActivity {

    /**
     * Created in onCreate with onApiListener as its listener, so every reply comes back through
     * the requestType checks below.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Pattern dd/MM/yyyy with Locale.US, assigned in onCreate; the date pickers and the date-range
     * search both format and parse field text with it.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Backs lvTransHistory; each history reply clears it before any rows are added.
     */
    public BalTransHistoryAdapter transHistoryAdapter;
    /**
     * The android.R.id.empty view; the ListView shows it while the adapter has no rows, and it
     * receives the server message on a failed lookup.
     */
    public TextView emptyView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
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
    @BindView(R.id.tvInLayTransID)
    TextInputLayout tvInLayTransID;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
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

    /**
     * Only success replies are acted on; the failure and finish callbacks do nothing, so after a
     * failed call the list keeps its current rows.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestType, int responseCode, String response) {
            // requestType is the constant passed when the call was made, which is how this one
            // listener tells history replies from status replies.
            if (requestType == Constant.GET_BAL_TRANS_HISTORY) {
                dispatchTransHistoryResponse(TransHistoryBalTransActivity.this, response);
            } else if (requestType == Constant.GET_BAL_TRANS_STATUS) {
                dispatchUpdateTransStatusResponse(TransHistoryBalTransActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestType, int responseCode, String response) {

        }

        @Override
        public void onApiFinish(int requestType, int responseCode, String response) {

        }
    };

    /**
     * Static entry points that forward to the private handlers of the given activity instance.
     */
    public static void dispatchTransHistoryResponse(TransHistoryBalTransActivity context, String response) {
        context.getTransHistoryResponseHandle(response);
    }

    public static void dispatchUpdateTransStatusResponse(TransHistoryBalTransActivity context, String response) {
        context.getUpdateTransStatusResponseHandle(response);
    }

    /**
     * Clears the adapter before parsing, so a reply that fails or carries an error code leaves no
     * rows from an earlier search. Only the first ResponseData entry is read. On a matching
     * response code its rows are added; otherwise its message is written into the empty view. Any
     * exception while parsing or reading the reply is shown through showCustomErrorMessage.
     */
    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess HistoryTrans resp:", "-" + response);
            transHistoryAdapter.clearAll();
            BalTransHistoryResp historyResp = new Gson().fromJson(response, BalTransHistoryResp.class);

            if (historyResp != null && historyResp.ResponseData.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // A success whose info list is null or empty adds nothing, so the list stays empty
                // and the empty view shows. The list is passed to addAll through a raw ArrayList
                // cast.
                if (historyResp.ResponseData.get(0).balTransHistoryInfo != null && historyResp.ResponseData.get(0).balTransHistoryInfo.size() > 0)
                    transHistoryAdapter.addAll((ArrayList) historyResp.ResponseData.get(0).balTransHistoryInfo);
            } else {
                emptyView.setText("" + historyResp.ResponseData.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads only the first Response entry and does nothing when Response is null or empty. On a
     * success code it shows the message and re-runs the current search so the list reflects the
     * new status. On any other code it only shows the message.
     */
    private void getUpdateTransStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess update Trans Status resp:", "-" + response.toString());
            BalTransferResp updateResp = new Gson().fromJson(response, BalTransferResp.class);
            if (updateResp != null && updateResp.Response != null && updateResp.Response.size() > 0) {
                if (updateResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage(updateResp.Response.get(0).ResponseMessage);
                    // performClick runs OnClickSearch with whatever mode and field values are set
                    // at this moment.
                    ivSearch.performClick();
                } else {
                    alertMessages.showCustomMessage("" + updateResp.Response.get(0).ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Puts the history title on the toolbar and makes its navigation icon behave like the back
     * button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bal_trans_tbar_trans_history));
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
     * Attaches the adapter and empty view to the list, hides the mobile-number option, and adds
     * error-clearing watchers to the three input fields. Autofill is disabled only on API 26 and
     * above.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            emptyView = (TextView) findViewById(android.R.id.empty);
            transHistoryAdapter = new BalTransHistoryAdapter(this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyView);

            // Also hidden again in onCreate, so only the transaction-ID and date modes can be
            // chosen.
            rbtnMobileNo.setVisibility(View.GONE);

            // Each watcher is told its field so afterTextChanged can pick the matching layout and
            // message; the mobile-number field gets no watcher.
            tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
            tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens on the date already in the from field, or on today when the field is empty. Text that
     * dateFormat cannot parse throws, and the exception is shown as an error instead of opening
     * the picker.
     */
    private void showFromDatePickerDialog() {
        try {
            final Calendar myCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                myCalendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker reports months zero-based, the same as Calendar.set, so they pass
                    // straight through: a March pick arrives as monthOfYear 2 and dd/MM/yyyy
                    // renders it as 03.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String formatedDate = dateFormat.format(newDate.getTime());
                    tvInEditFromDate.setText("" + formatedDate);

                    // Searches automatically once both fields hold text. onCreate fills both
                    // fields with today, so a pick normally starts a search straight away.
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // Set Max date
            Calendar c = Calendar.getInstance();
            // Caps the picker at the current moment so no future day can be chosen. No minimum is
            // set, so a to date earlier than the from date is caught only in OnClickSearch.
            datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Mirrors showFromDatePickerDialog but reads and writes the to field; it shares the same
     * auto-search check and future-date cap.
     */
    private void showToDatePickerDialog() {
        try {
            final Calendar myCalendar = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                myCalendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }

            DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String formatedDate = dateFormat.format(newDate.getTime());
                    tvInEditToDate.setText("" + formatedDate);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // Set Max date
            Calendar c = Calendar.getInstance();
            datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fires for both the newly checked and the unchecked button. Only the checked one acts,
     * showing its own container and hiding the other two; the mobile-number container is hidden in
     * both cases.
     */
    @OnCheckedChanged({R.id.rbtnTransId, R.id.rbtnDate})
    public void OnCheckedChanged(RadioButton rb) {
        try {
            boolean isChecked = rb.isChecked();
            switch (rb.getId()) {
                case R.id.rbtnTransId:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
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
     * The date fields open pickers on click rather than taking typed input.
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
     * Hides the date-range error, clears focus from the inputs and reads their trimmed text. In ID
     * mode it sends a non-empty ID with null dates and mode "1". In date mode it checks the from
     * date, then the to date, then the range. When neither radio button is checked it does
     * nothing.
     */
    @OnClick(R.id.ivSearch)
    public void OnClickSearch() {
        try {
            tvErrDate.setVisibility(View.GONE);
            tvInEditTransID.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();
            String transId = tvInEditTransID.getText().toString().trim();
            String startdate = tvInEditFromDate.getText().toString().trim();
            String enddate = tvInEditToDate.getText().toString().trim();
            if (rbtnTransId.isChecked()) {
                if (!Utils.isEmpty(transId)) {
                    apiManager.getBalTransHistory(Constant.GET_BAL_TRANS_HISTORY, transId, null, null, "1");
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                }
            } else if (rbtnDate.isChecked()) {
                // Both dates are parsed before the emptiness checks, but each ternary yields null
                // for an empty field, so parse never sees empty text. A null date is never used,
                // because the checks below stop first.
                Date fdate = Utils.isNotEmpty(startdate) ? dateFormat.parse(tvInEditFromDate.getText().toString().trim()) : null;
                Date tdate = Utils.isNotEmpty(enddate) ? dateFormat.parse(tvInEditToDate.getText().toString().trim()) : null;
                if (Utils.isEmpty(startdate)) {
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));
                } else if (Utils.isEmpty(enddate)) {
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));
                } else {
                    // Equal dates pass, so a single-day search has the same day in both fields. A
                    // to date before the from date shows tvErrDate instead of calling the server.
                    if (tdate.getTime() >= fdate.getTime()) {
                        // The dd/MM/yyyy field text is converted with
                        // Utils.convertYYYYMMDDDateFormat before sending, and the request uses an
                        // empty ID and mode "3".
                        String fromDate = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                        String toDate = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                        apiManager.getBalTransHistory(Constant.GET_BAL_TRANS_HISTORY, "", fromDate, toDate, "3");
                    } else {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.aeps_error_greater_date));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles the keyboard's search or done action, or an Enter key-down, on the ID field by
     * running the search. Because && binds tighter than ||, the two key checks form one group.
     * Since || short-circuits, event is examined only when actionId is neither search nor done.
     * Returning true consumes the action.
     */
    @OnEditorAction(R.id.tvInEditTransID)
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        boolean handled = false;
        try {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                ivSearch.performClick();
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    /**
     * LocaleHelper wraps the base context before the activity uses it, so strings resolve in the
     * app's chosen language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch below can report failures from any later step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bal_trans_history);
            // Must run before anything touches the @BindView fields, including initToolbar and
            // initView, which dereference them.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            rbtnMobileNo.setVisibility(View.GONE);
            initToolbar();
            initView();

            // dateFormat is assigned after initView, but it is read only by pickers and searches,
            // which the user starts later. Setting today's text here fires the watchers added in
            // initView.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = new Date();
            String todayDate = dateFormat.format(date);
            tvInEditToDate.setText("" + todayDate);
            tvInEditFromDate.setText("" + todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a yes/no confirmation built from an inflated layout. The buttons are looked up in that
     * layout after the dialog is shown. Yes sends a status check for transId and dismisses the
     * dialog; the reply is handled by getUpdateTransStatusResponseHandle. No only dismisses.
     */
    public void showUpdateStatusAlertDialog(final String transId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(TransHistoryBalTransActivity.this);
            View view = getLayoutInflater().inflate(R.layout.view_alert_title_yes_no_dialog, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();

            AppCompatTextView tvTitle = (AppCompatTextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.bal_trans_are_you_sure_you_want_perform_this_transaction));

            AppCompatButton btnYes = (AppCompatButton) view.findViewById(R.id.btnYes);
            AppCompatButton btnNo = (AppCompatButton) view.findViewById(R.id.btnNo);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apiManager.checkBalTransferStatus(Constant.GET_BAL_TRANS_STATUS, transId);
                    dialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Acts only on the positive button, re-running the current search; the other buttons fall
     * through the switch and do nothing.
     */
    public DialogInterface.OnClickListener searchDialogClickListener = new DialogInterface.OnClickListener() {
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

    /**
     * A single watcher type serves all three inputs, branching on the id of the view it was built
     * with.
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

        /**
         * Runs after every change, including the setText calls from onCreate and the pickers. It
         * passes the field's layout, the field and its message to Utils.setErrorVisibility; the
         * text itself is read but not used.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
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
