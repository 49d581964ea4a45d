/*
 * Shows a filterable list of hotel transactions. On start it requests the list with no date range.
 * The search icon, the keyboard search or enter key, and picking a date once both dates are set
 * all lead into searchClickListener, which checks the filter and calls APIManager with
 * Constant.GET_TOP_10_TRANSACTIONS_HOTEL. The reply comes back through onApiListener into
 * getTop10TransactionResponseHandle, which refills top10Adapter. Tapping a row opens
 * HotelCancellationDetailActivity with request code 1, and an OK result from it reruns the request
 * with whatever the text fields now hold.
 */
package com.obvoria.activity;

import android.app.DatePickerDialog;
import android.content.Context;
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
import com.obvoria.adapter.Top10TransactionsHotelAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransHotelResp;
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

public class Top10TransactionsHotelActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayConfirmationNo)
    TextInputLayout tvInLayConfirmationNo;
    @BindView(R.id.tvInEditConfirmationNo)
    TextInputEditText tvInEditConfirmationNo;
    @BindView(R.id.tvInLayFromDate)
    TextInputLayout tvInLayFromDate;
    @BindView(R.id.tvInEditFromDate)
    TextInputEditText tvInEditFromDate;
    @BindView(R.id.tvInLayToDate)
    TextInputLayout tvInLayToDate;
    @BindView(R.id.tvInEditToDate)
    TextInputEditText tvInEditToDate;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.lvTop10Trans)
    ListView lvTop10Trans;

    /**
     * Created in onCreate before its try block, so the catch blocks in this class can report
     * errors through it.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;

    public TextView emptyView;
    public Top10TransactionsHotelAdapter top10Adapter;
    public Top10TransHotelResp top10Response;
    /**
     * Filter values copied from the text fields at each request. They start empty, and the first
     * load in onCreate sends the two dates empty.
     */
    public String fromDate = "", toDate = "", confirmationNo = "";
    /**
     * Uses the fixed pattern dd/MM/yyyy in Locale.US both to write picked dates into the fields
     * and to parse them back, so both sides must keep the same pattern. It is assigned in onCreate
     * after initView, but it is only read when a listener fires.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public void attachBaseContext(Context base) {
        // Passes the base context through LocaleHelper.onAttach before the superclass stores it,
        // so this screen's resources resolve through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a row opens HotelCancellationDetailActivity, and
        // only an OK result reloads the list. Unlike searchClickListener, this path skips the
        // date-order check and does not blank a half-filled range.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    fromDate = tvInEditFromDate.getText().toString().trim();
                    toDate = tvInEditToDate.getText().toString().trim();
                    confirmationNo = tvInEditConfirmationNo.getText().toString().trim();
                    apiManager.getTop10TransactionsHotel(Constant.GET_TOP_10_TRANSACTIONS_HOTEL, fromDate, toDate, confirmationNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertMessages.showCustomErrorMessage(e.getMessage() + "");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_top_10_transactions_hotel_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            Calendar cal = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // For the first load the dates are still the empty initial values, and only the
            // confirmation number is read from its field.
            confirmationNo = tvInEditConfirmationNo.getText().toString().trim();
            apiManager.getTop10TransactionsHotel(Constant.GET_TOP_10_TRANSACTIONS_HOTEL, fromDate, toDate, confirmationNo);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.top10_tbar_trans_hotel));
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

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // The list shows emptyView whenever the adapter has no rows.
            // getTop10TransactionResponseHandle may set its text to the server's status message.
            emptyView = (TextView) findViewById(android.R.id.empty);
            lvTop10Trans = (ListView) findViewById(R.id.lvTop10Trans);
            top10Adapter = new Top10TransactionsHotelAdapter(this);
            lvTop10Trans.setAdapter(top10Adapter);
            lvTop10Trans.setEmptyView(emptyView);
            lvTop10Trans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        Intent intent = new Intent(Top10TransactionsHotelActivity.this, HotelCancellationDetailActivity.class);
                        // The clicked row's adapter item is passed as the extra
                        // top10TransHotelInfo, and request code 1 routes the result back to
                        // onActivityResult.
                        intent.putExtra("top10TransHotelInfo", top10Adapter.getItem(position));
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvInEditConfirmationNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Search, Done, or an Enter key-down all trigger the search icon's click, so a
                    // keyboard submit goes through the same checks in searchClickListener. The
                    // event argument is null for IME actions, hence the null check. Returning true
                    // consumes the action.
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
            tvInEditFromDate.setOnClickListener(fromDateClickListener);
            tvInEditToDate.setOnClickListener(toDateClickListener);
            ivSearch.setOnClickListener(searchClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showFromDatePickerDialog();
        }
    };

    private void showFromDatePickerDialog() {
        try {
            // Opens the picker at the date already in the field, or at today when the field is
            // empty. Text that does not match dd/MM/yyyy throws ParseException and ends in the
            // catch.
            Calendar cal = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                cal.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            // DatePicker months are zero-based like Calendar's, so month passes
                            // through unchanged. The formatter pads day and month to two digits,
                            // so day 5 with month index 2 gives 05/03/ followed by the year.
                            cal.set(year, month, dayOfMonth);
                            String date = dateFormat.format(cal.getTime());
                            tvInEditFromDate.setText(date + "");
                            // Searches automatically only once both ends of the range are filled,
                            // so picking a single date leaves the list as it is.
                            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())
                                    && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                                ivSearch.performClick();
                            }
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            Calendar now = Calendar.getInstance();
            // Caps the picker at the current moment so no future day can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showToDatePickerDialog();
        }
    };

    /**
     * Works like showFromDatePickerDialog but for the To field, and the same both-filled rule
     * triggers the search.
     */
    private void showToDatePickerDialog() {
        try {
            Calendar cal = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                cal.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(year, month, dayOfMonth);
                            String date = dateFormat.format(cal.getTime());
                            tvInEditToDate.setText(date + "");
                            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())
                                    && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                                ivSearch.performClick();
                            }
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

            Calendar now = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                tvInLayConfirmationNo.clearFocus();
                fromDate = tvInEditFromDate.getText().toString().trim();
                toDate = tvInEditToDate.getText().toString().trim();
                confirmationNo = tvInEditConfirmationNo.getText().toString().trim();

                // Parses each date only when its field is filled, so fd or td stays null for an
                // empty field. The comparison below is guarded by the same emptiness checks, so it
                // never reads a null.
                Date fd = null, td = null;
                if (Utils.isNotEmpty(fromDate)) {
                    fd = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }
                if (Utils.isNotEmpty(toDate)) {
                    td = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }

                // The comparison is strictly less-than, so equal From and To days pass as a
                // one-day range. A To day earlier than From shows a message and sends no request.
                if (Utils.isNotEmpty(fromDate) && Utils.isNotEmpty(toDate) && td.getTime() < fd.getTime()) {
                    alertMessages.showCustomMessage(getString(R.string.hotel_top_10_trans_to_date_must_be_greater));
                } else {
                    // A half-filled range is dropped entirely: with From set and To empty, both
                    // dates go out empty along with the confirmation number. So every request
                    // carries either a full range or none.
                    if (Utils.isEmpty(fromDate) || Utils.isEmpty(toDate)) {
                        fromDate = "";
                        toDate = "";
                    }
                    apiManager.getTop10TransactionsHotel(Constant.GET_TOP_10_TRANSACTIONS_HOTEL, fromDate, toDate, confirmationNo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    };

    /**
     * Handles only successful replies for GET_TOP_10_TRANSACTIONS_HOTEL. The failure and finish
     * callbacks do nothing, so a failed call leaves the list as it was.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apicalltype, int resultcode, String response) {
            if (apicalltype == Constant.GET_TOP_10_TRANSACTIONS_HOTEL) {
                getTop10TransactionResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int apicalltype, int responseCode, final String response) {
        }

        @Override
        public void onApiFinish(int apicalltype, int responseCode, String response) {

        }
    };

    /**
     * Clears the adapter first, so an error or non-success status leaves an empty list rather than
     * stale rows. The value under TOP_10_Transaction_ReportResult is itself a JSON string holding
     * an array, and only element 0 is turned into Top10TransHotelResp by Gson. An empty array
     * makes get(0) throw, which ends in the error message.
     */
    private void getTop10TransactionResponseHandle(String response) {
        try {
            top10Adapter.clearAll();
            JSONObject json = new JSONObject(response.toString());
            String strJson = json.getString("TOP_10_Transaction_ReportResult");
            Debug.e("onSuccess top10trans resp:", "-" + strJson.toString());
            JSONArray jsonArray = new JSONArray(strJson);
            top10Response = new Gson().fromJson(jsonArray.get(0).toString(), Top10TransHotelResp.class);

            // Status is compared case-insensitively with Constant.SUCCESS. On success with an
            // empty list, emptyView keeps its current text, while any other status puts StatusMsg
            // into emptyView.
            if (top10Response != null && top10Response.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (top10Response.listTop10TransHotelInfo.size() > 0) {
                    top10Adapter.addAll((ArrayList) top10Response.listTop10TransHotelInfo);
                }
            } else {
                emptyView.setText(top10Response.StatusMsg + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
