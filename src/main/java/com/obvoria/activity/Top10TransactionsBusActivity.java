/*
 * Shows a list of bus transactions fetched through APIManager, filtered either by a date range or
 * by a PNR number. onCreate binds the views and registers onApiListener. It then fills both date
 * fields with the last seven days and sends the first request. Later requests come from
 * searchClickListener, which the PNR keyboard action and both date pickers trigger through
 * ivSearch.performClick(). A successful response reaches onApiListener and is parsed with Gson in
 * getTop10TransactionResponseHandle, and its rows replace the adapter's contents. Tapping a booked
 * row opens BusCancellationDetailActivity, and a RESULT_OK return repeats the request with the
 * current field text.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.Top10TransactionsBusAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransBusResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Top10TransactionsBusActivity extends BaseActivity {
    /*Global Declaration */
    public AlertMessages alertMessages;
    public APIManager apiManager;

    public Top10TransactionsBusAdapter top10TransactionsAdapter;
    /**
     * Holds the most recently parsed response; it is overwritten on every successful callback.
     */
    public Top10TransBusResp response;
    public TextView emptyView;
    /**
     * Created in onCreate with the pattern dd/MM/yyyy and Locale.US, so the text is the same
     * whatever the device locale. The pickers, the search check and the initial range all format
     * and parse with this one instance, so the field text must keep this pattern.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Parameters of the latest request. An empty string marks a filter as unused, and pnrNo stays
     * empty for the first load.
     */
    public String fromDate = "", toDate = "", pnrNo = "";

    /*Activity interface initialize*/
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tvInLayPNRNo) TextInputLayout tvInLayPNRNo;
    @BindView(R.id.tvInEditPNRNo) TextInputEditText tvInEditPNRNo;
    @BindView(R.id.tvInLayFromDate) TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInEditFromDate) TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInLayToDate) TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInEditToDate) TextInputEditText tvInEditToDate;
    @BindView(R.id.ivSearch) AppCompatImageView ivSearch;
    @BindView(R.id.lvTop10Trans) ListView lvTop10Trans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that the catch can still report a failure in
        // setContentView or in binding.
        alertMessages = new AlertMessages(this);
        try{
            setContentView(R.layout.activity_top_10_transactions_bus_v2);
            // Must run after setContentView, because it looks the views up in the inflated layout;
            // initToolbar and initView use those fields at once.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is registered before any request is sent, so the first response is not
            // lost.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Default range is today back to seven days earlier. For example, if today is day 15
            // of a month, fromDate is day 8 of that month. Subtracting from DAY_OF_YEAR also rolls
            // back across month and year boundaries.
            Calendar cal = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            toDate = dateFormat.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -7);
            fromDate = dateFormat.format(cal.getTime());

            tvInEditFromDate.setText("" + fromDate);
            tvInEditToDate.setText("" + toDate);

            // The first load sends the default range with an empty pnrNo.
            apiManager.getTop10TransactionsBus(Constant.GET_TOP_10_TRANSACTIONS_BUS, fromDate, toDate, pnrNo);
        } catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.top10_tbar_trans_bus));
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try{
            // The autofill framework exists only from API 26, so the helper is called only on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            emptyView = findViewById(android.R.id.empty);
            top10TransactionsAdapter = new Top10TransactionsBusAdapter(this);
            lvTop10Trans.setAdapter(top10TransactionsAdapter);
            // The ListView shows emptyView whenever the adapter has no rows. On a failed status,
            // getTop10TransactionResponseHandle writes the server's message into it.
            lvTop10Trans.setEmptyView(emptyView);

            lvTop10Trans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    try{
                        // Only rows whose status equals Constant.BOOKED, ignoring case, respond to
                        // a tap. A failure here, such as a null status, is caught and only logged,
                        // with no message to the user.
                        if (top10TransactionsAdapter.getItem(position).getStatus().equalsIgnoreCase(Constant.BOOKED)) {
                            Intent intentBusCancel = new Intent(Top10TransactionsBusActivity.this, BusCancellationDetailActivity.class);
                            intentBusCancel.putExtra("top10TransBusInfo", top10TransactionsAdapter.getItem(position));
                            // Request code 1 is the value onActivityResult checks before it
                            // reloads the list.
                            startActivityForResult(intentBusCancel, 1);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            tvInEditPNRNo.setOnEditorActionListener((v, actionId, event) -> {
                // Treats the Search or Done keyboard action, or an Enter key-down, as a search.
                // event is null for keyboard actions, hence the null check before it is read.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ivSearch.performClick();
                    return true;
                }
                return false;
            });

            tvInEditFromDate.setOnClickListener(fromDateClickListener);
            tvInEditToDate.setOnClickListener(toDateClickListener);
            ivSearch.setOnClickListener(searchClickListener);
        } catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showFromDatePickerDialog();
        }
    };

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showToDatePickerDialog();
        }
    };

    /**
     * Opens the picker at the date already in the from field, or at today if the field is empty.
     * Text that dateFormat cannot parse throws; the dialog is then not shown and the error message
     * appears instead.
     */
    private void showFromDatePickerDialog() {
        try{
            Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                c.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            int yearCal = c.get(Calendar.YEAR);
            int monthCal = c.get(Calendar.MONTH);
            int dayCal = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener oDateCheckListener = new DatePickerDialog.OnDateSetListener() {
                          @Override
                          public void onDateSet(DatePicker view, int year, int month, int day) {
                              Calendar calSet = Calendar.getInstance();
                              // Only the date parts are replaced, so calSet keeps the current time
                              // of day; the format prints no time, so that has no effect.
                              calSet.set(year, month, day);

                              String strTime = dateFormat.format(calSet.getTime());
                              tvInEditFromDate.setText("" + strTime);

                              // The field was just filled, so in practice this starts a search
                              // only when the to field also has text.
                              if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())
                                      && Utils.isNotEmpty(tvInEditToDate.getText().toString())){
                                  ivSearch.performClick();
                              }
                          }
                      };

            DatePickerDialog oDatePickerDialog = new DatePickerDialog(this,
                    R.style.DatePickerTheme, oDateCheckListener, yearCal, monthCal, dayCal);

            Calendar calCur = Calendar.getInstance();
            // No future date can be picked. No minimum date is set, so from can still be later
            // than to; searchClickListener checks that order.
            oDatePickerDialog.getDatePicker().setMaxDate(calCur.getTimeInMillis());

            oDatePickerDialog.show();
        } catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Works like showFromDatePickerDialog, but reads and writes the to field; the two methods
     * share no code.
     */
    private void showToDatePickerDialog() {
        try{
            Calendar c = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                c.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            int yearCal = c.get(Calendar.YEAR);
            int monthCal = c.get(Calendar.MONTH);
            int dayCal = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener oDateCheckListener = new DatePickerDialog.OnDateSetListener() {
                          @Override
                          public void onDateSet(DatePicker view, int year, int month, int day) {
                              Calendar calSet = Calendar.getInstance();
                              calSet.set(year, month, day);

                              String strTime = dateFormat.format(calSet.getTime());
                              tvInEditToDate.setText("" + strTime);

                              if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())
                                      && Utils.isNotEmpty(tvInEditToDate.getText().toString())){
                                  ivSearch.performClick();
                              }
                          }
                      };

            DatePickerDialog oDatePickerDialog = new DatePickerDialog(this,
                    R.style.DatePickerTheme, oDateCheckListener, yearCal, monthCal, dayCal);

            Calendar calCur = Calendar.getInstance();
            oDatePickerDialog.getDatePicker().setMaxDate(calCur.getTimeInMillis());

            oDatePickerDialog.show();
        } catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads the three fields and applies the rules below before sending. With no PNR and a from
     * date of 10/03/2024 after a to date of 05/03/2024, a message is shown and no request is sent.
     * If a PNR such as AB12 is given, the dates are blanked and the request filters by PNR only.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                tvInLayPNRNo.clearFocus();
                fromDate = tvInEditFromDate.getText().toString().trim();
                toDate = tvInEditToDate.getText().toString().trim();
                pnrNo = tvInEditPNRNo.getText().toString().trim();

                // Each date is parsed only when its field has text, so both stay null when the
                // fields are empty.
                Date resultFromDate = null, resultToDate = null;
                if (Utils.isNotEmpty(fromDate)) {
                    resultFromDate = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }
                if (Utils.isNotEmpty(toDate)) {
                    resultToDate = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }

                // Both strings are non-empty here, so both dates were parsed and are not null. The
                // order is not checked when a PNR is given, because the dates are dropped in that
                // case.
                if (Utils.isEmpty(pnrNo)
                        && Utils.isNotEmpty(fromDate)
                        && Utils.isNotEmpty(toDate)
                        && resultToDate.getTime() < resultFromDate.getTime()) {
                    alertMessages.showCustomMessage(getString(R.string.bus_top_10_trans_to_date_must_be_greater));
                } else {
                    // A range with only one end filled is sent as no range at all.
                    if (Utils.isEmpty(fromDate) || Utils.isEmpty(toDate)) {
                        fromDate = "";
                        toDate = "";
                    }

                    // A PNR takes priority over the dates.
                    if (Utils.isNotEmpty(pnrNo)) {
                        fromDate = "";
                        toDate = "";
                    }

                    //API CALL
                    apiManager.getTop10TransactionsBus(Constant.GET_TOP_10_TRANSACTIONS_BUS, fromDate, toDate, pnrNo);
                }
            } catch (Exception e){
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Only a success for GET_TOP_10_TRANSACTIONS_BUS is handled. Failure and finish do nothing, so
     * the list keeps its earlier rows and the user sees no message.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int code, int responseCode, String result) {
            if (code == Constant.GET_TOP_10_TRANSACTIONS_BUS) {
                getTop10TransactionResponseHandle(result);
            }
        }

        @Override
        public void onApiFailure(int code, int responseCode, String result) {

        }

        @Override
        public void onApiFinish(int code, int responseCode, String result) {
        }
    };

    //Top 10 Transaction bus Response
    private void getTop10TransactionResponseHandle(String result) {
        try{
            // The list is cleared first, so old rows disappear even if parsing fails or the server
            // reports a failure.
            top10TransactionsAdapter.clearAll();

            Debug.e("onSuccess top10trans resp:", "-" + result.toString());
            response = new Gson().fromJson(result, Top10TransBusResp.class);

            // If the status matches but data is empty, the list stays empty and emptyView keeps
            // its current text. If Gson returns null, the else branch throws on
            // response.getMessage(), and the catch shows that error.
            if (response != null && response.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                if (response.getData().size() > 0) {
                    top10TransactionsAdapter.addAll((ArrayList) response.getData());
                }
            } else {
                emptyView.setText("" + response.getMessage());
            }
        } catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * After the cancellation screen returns RESULT_OK for request code 1, the list is reloaded
     * with the fields as they stand. Unlike searchClickListener, this skips the date-order check
     * and does not blank the dates when a PNR is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try{
                    fromDate = tvInEditFromDate.getText().toString().trim();
                    toDate = tvInEditToDate.getText().toString().trim();
                    pnrNo = tvInEditPNRNo.getText().toString().trim();

                    //API CALL
                    apiManager.getTop10TransactionsBus(Constant.GET_TOP_10_TRANSACTIONS_BUS, fromDate, toDate, pnrNo);
                } catch (Exception e){
                    e.printStackTrace();
                    alertMessages.showCustomErrorMessage("" + e.getMessage());
                }
            }
        }
    }
}
