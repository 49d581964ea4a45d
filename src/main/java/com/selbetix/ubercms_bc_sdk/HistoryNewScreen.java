/*
 * Shows a filtered, sortable transaction history inside an Android screen. onCreate reads the
 * merchant identifiers from the launching Intent and starts LoginTask. When login succeeds, it
 * calls getMicroAtmHistory, which builds a date-range request and runs HistoryTask. Both tasks
 * pass errors only through Globals.lastErrMsg, and showErrorDialog reads and clears it before any
 * data is used. Fetched rows move from Globals.microAtmHistory into microAtmList, which MyAdapter
 * displays, and tapping a row fills and opens the details popup.
 */
package com.selbetix.ubercms_bc_sdk;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.HistoryReqModel;
import com.selbetix.ubercms_bc_sdk.data.HistoryResponseNew;
import com.selbetix.ubercms_bc_sdk.data.LoginRequestData;
import com.selbetix.ubercms_bc_sdk.data.LoginResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Activity that must be launched with the SUPER_MERCHANTID, MERCHANT_ID and SECRET KEY extras,
 * because login and every history request are built from them.
 */
public class HistoryNewScreen extends Activity {

    /**
     * List adapter that draws one history row per UberCmsBcHistoryResponseModel and reads directly
     * from the list it was built with.
     */
    public class MyAdapter extends ArrayAdapter<UberCmsBcHistoryResponseModel> {

        private LayoutInflater inflater;
        private int layoutId;

        /**
         * The resource id passed to super is 0 because getView inflates layoutId itself and never
         * uses the default ArrayAdapter text view.
         */
        public MyAdapter(Context context, int LayoutId, List<UberCmsBcHistoryResponseModel> items) {
            super(context, 0, items);
            layoutId = LayoutId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so views are never recycled.
         * The holder is attached as the tag but is not read back here.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(layoutId, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.statusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_am);
            viewHolder.typeIv = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(viewHolder);
            UberCmsBcHistoryResponseModel item = getItem(position);
            // The date is set only when the timestamp is a valid string, so the layout's default
            // text remains otherwise.
            String date1 = item.getTranscationTimestamp();
            if (Utils.isValidString(date1)) {
                viewHolder.date.setText(date1);
            }

            double amount1 = item.getTxnAmount();
            viewHolder.amount.setText(Utils.getFormattedPrice(amount1));

            // A true status shows the success icon and anything else shows the failure icon,
            // matching how reloadData counts only true-status rows in the total.
            if (item.isStatus()) {
                viewHolder.statusIv.setImageResource(R.drawable.right_icon);
            } else {
                viewHolder.statusIv.setImageResource(R.drawable.failure_icon);
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views, which MyAdapter looks up and then stores as the row's tag.
     */
    public class ViewHolder {
        public TextView date, amount;
        public ImageView statusIv, typeIv;
    }

    private CustomDialog errDlg;
    private Context context;
    /**
     * Sorts newest first by parsing each row's transaction timestamp with the pattern below, so
     * the timestamp text must match it exactly to sort by date.
     */
    public static final Comparator<UberCmsBcHistoryResponseModel> timestampComparator = new Comparator<UberCmsBcHistoryResponseModel>() {

        public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // The argument order is reversed to get a descending sort: for o1 at 10:00:00 and o2 at
        // 09:00:00 on the same day, date2.compareTo(date1) is negative, so o1 comes first.
        @Override
        public int compare(UberCmsBcHistoryResponseModel o1, UberCmsBcHistoryResponseModel o2) {
            // A date stays null when its timestamp is missing or cannot be parsed; such rows sort
            // last.
            Date date1 = parseTimestamp(o1.getTranscationTimestamp());
            Date date2 = parseTimestamp(o2.getTranscationTimestamp());
            if (date1 == null || date2 == null) {
                // Worked case: if o1 has no date and o2 has one, this returns 1 and o1 moves after
                // o2. If both are missing, it returns 0 and their relative order is kept.
                return date1 == null ? (date2 == null ? 0 : 1) : -1;
            }
            // Equal timestamps compare as 0.
            return date2.compareTo(date1);
        }

        // Returns null for a null timestamp or one that SimpleDateFormat cannot parse, and compare
        // turns that null into a last position.
        private Date parseTimestamp(String timestamp) {
            if (timestamp == null) {
                return null;
            }
            try {
                return dateFormat.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    private Gson gson;
    private NonScrollableListView listView;
    private TextView totalTv, dateTimeTv, remarksTv, transdIdTv, amountTv, statusTv, transTypeTv;
    private TextView fosLoginTv, bcLoginTv, refidTv, fromTv, toTv, merchantTxnTv, bankRrnTv, responsecodeTv, terrminalIdTv, cardNumTv, screenTv;
    private LinearLayout historyLayout, selectDateLayout, transTypeLayout;
    private RelativeLayout historyDetailsLayout;
    private ImageView goIv;
    private View blurView;
    private Button okBtn, callBtn;
    private List<UberCmsBcHistoryResponseModel> microAtmList;
    private MyAdapter adapter;
    /**
     * Set while HistoryTask runs so getMicroAtmHistory does not start a second request. It is
     * cleared in HistoryTask.onPostExecute.
     */
    private boolean inProgress = false;
    private DataSource dataSource;
    private RadioGroup dateRg;

    private TextView versionTv;

    /**
     * fromDate and toDate hold picker text in day-month-year order, start empty, and are checked
     * by getMicroAtmHistory only when the select-date option is chosen.
     */
    private String fromDate, toDate, uniqueid, name, amount, mobileNumber, remarks;
    private double longitude, latitude;
    private String merchId, txnId, number;
    private boolean amountEditable = false;
    private int device, cashtype;
    private String superMerchId, merchantid, secretkey, password, imei;
    private int type;
    //bc type==3 else fos 0
    private Map<String, String> additionalParams;

    /**
     * Sets up the list, the Gson instance and empty date strings before onCreate runs, so
     * reloadData and the date checks never see null here.
     */
    public HistoryNewScreen() {
        microAtmList = new ArrayList<UberCmsBcHistoryResponseModel>();
        gson = new Gson();
        fromDate = "";
        toDate = "";
    }

    /**
     * Tells the adapter, if one exists yet, that microAtmList changed. Before the first successful
     * load there is no adapter and nothing happens.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads Globals.lastErrMsg and returns true when it is empty. Otherwise it shows a
     * non-cancelable dialog, clears the message so it is not shown twice, closes the progress
     * dialog and returns false, so callers skip their next step.
     */
    private boolean showErrorDialog() {
        boolean isOk = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, false, false, false, false, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            isOk = false;
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Empties microAtmList in place rather than replacing it, so an adapter already built on that
     * same list sees the change when refresh notifies it.
     */
    private void clearList() {
        if (microAtmList != null)
            microAtmList.clear();
        else {
            microAtmList = new ArrayList<UberCmsBcHistoryResponseModel>();
        }
        refresh();
    }

    /**
     * Copies every non-null row into microAtmList, sums only successful rows, sorts and rebuilds
     * the adapter, and then always reveals the history layout, even when it is empty.
     */
    private void reloadData(List<UberCmsBcHistoryResponseModel> history) {
        clearList();
        double total = 0;
        // The cast requires history to be an ArrayList or null. HistoryTask creates
        // Globals.microAtmHistory as an ArrayList before filling it.
        if (Utils.isValidArrayList((ArrayList<?>) history)) {
            for (UberCmsBcHistoryResponseModel info : history) {

                if (info != null) {
                    double amount = info.getTxnAmount();
                    // Failed rows are still listed but are left out of the total. For example, a
                    // successful 100.00 and a failed 50.00 give a total of 100.00.
                    if (info.isStatus()) {
                        total += amount;
                    }
                    microAtmList.add(info);
                }
            }
        }
        if (Utils.isValidArrayList((ArrayList<?>) microAtmList)) {
            // The sort happens before the adapter is made, so rows appear newest first with
            // unparseable timestamps at the end.
            Collections.sort(microAtmList, timestampComparator);
            adapter = new MyAdapter(context, R.layout.history_child_new_new, microAtmList);
            listView.setAdapter(adapter);
            totalTv.setText(getString(R.string.total) + " " + Utils.getFormattedPrice(total));
            refresh();
        } else {
            // With no rows, no adapter is set, so a list shown earlier keeps whatever its old
            // adapter holds, and only the total changes.
            totalTv.setText(getString(R.string.total) + " 0.00");
        }
        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Works out the date range from the checked radio button, sends the request through
     * HistoryTask and hides the history list until the result arrives.
     */
    private void getMicroAtmHistory() {
        boolean isValid = true;
        int id = dateRg.getCheckedRadioButtonId();
        // Only a manual range is checked. It needs both dates and must pass
        // Utils.isBefore(fromDate, toDate), and each failure shows its own alert and stops the
        // request.
        if (id == R.id.rb_select_date) {
            if (Utils.isValidString(fromDate)) {
                if (Utils.isValidString(toDate)) {
                    isValid = Utils.isBefore(fromDate, toDate);
                    if (!isValid) {
                        Utils.showSimpleAlert(this, getString(R.string.from_to), false, false, false, false, false);

                    }
                } else {
                    isValid = false;
                    Utils.showSimpleAlert(this, getString(R.string.valid_to), false, false, false, false, false);
                }
            } else {
                isValid = false;
                Utils.showSimpleAlert(this, getString(R.string.valid_from), false, false, false, false, false);
            }
        }
        if (isValid) {
            // Clears the shared history before the new request so leftover rows from a previous
            // query are not shown.
            if (Utils.isValidArrayList(Globals.microAtmHistory)) {
                Globals.microAtmHistory.clear();
            }
            refresh();
            String date1 = "";
            String date2 = "";
            // Today and yesterday send a one-day range by using the same dd-MM-yyyy string for
            // both ends. Yesterday is found by subtracting one day from the current calendar date.
            if (id == R.id.rb_today) {
                Date date = new Date();
                date1 = Utils.getDate(date, "dd-MM-yyyy");
                date2 = date1;
            } else if (id == R.id.rb_yesterday) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                Date date = cal.getTime();
                date1 = Utils.getDate(date, "dd-MM-yyyy");
                date2 = date1;
            } else {
                date1 = fromDate;
                date2 = toDate;
            }
            HistoryReqModel info = new HistoryReqModel();
            info.setFromDate(date1);
            info.setToDate(date2);
            // Integer.valueOf needs superMerchId to be numeric text. A null or non-numeric extra
            // throws NumberFormatException here, on the UI thread.
            info.setBcCorporateId(Integer.valueOf(superMerchId));
            info.setBcLoginId(merchantid);
            // While a request is running, the new request is dropped rather than queued, but the
            // history layout below is still hidden.
            if (!inProgress) {
                new HistoryTask().execute(info);
            }
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date picker that starts on today and writes the picked date into the from or to
     * field, chosen by isFrom.
     */
    private void showDatePickerDialog(boolean isFrom) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months are zero-based, hence the +1. Values are not zero-padded, so
                // day 5 with month index 2 gives text beginning "5-3-".
                String date = selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear;
                if (isFrom) {
                    fromTv.setText(date);
                    fromDate = date;
                } else {
                    toTv.setText(date);
                    toDate = date;
                }
            }
        }, yy, mm, dd);
        // Caps the picker at the current moment so a future date cannot be chosen.
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePicker.getDatePicker().setCalendarViewShown(false);
        datePicker.show();
    }

    /**
     * Binds the views, wires the listeners, reads the launch extras and then starts the login that
     * leads to the first history fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen_new);
        context = this;
        dataSource = new DataSource(this);

        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        totalTv = (TextView) findViewById(R.id.tv_total);
        dateRg = (RadioGroup) findViewById(R.id.rg_date_options);
        // Today and yesterday fetch right away. Select-date only shows the date fields and waits
        // for the go button. The listener runs only after onCreate, when selectDateLayout and
        // historyLayout are already assigned.
        dateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_today || checkedId == R.id.rb_yesterday) {
                    selectDateLayout.setVisibility(View.GONE);
                    getMicroAtmHistory();
                } else if (checkedId == R.id.rb_select_date) {
                    selectDateLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });

        selectDateLayout = (LinearLayout) findViewById(R.id.layout_select_date);
        fromTv = (TextView) findViewById(R.id.tv_from);
        fromTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDatePickerDialog(true);
            }
        });
        toTv = (TextView) findViewById(R.id.tv_to);
        toTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDatePickerDialog(false);
            }
        });
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getMicroAtmHistory();
            }
        });

        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        listView = (NonScrollableListView) findViewById(R.id.lv_history);
        // The clicked row is read back from the adapter, so it is the sorted microAtmList entry at
        // that position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                UberCmsBcHistoryResponseModel info = (UberCmsBcHistoryResponseModel) arg0.getAdapter().getItem(arg2);
                if (info != null) {
                    itemClickListener(info);
                }
            }
        });
        historyDetailsLayout = (RelativeLayout) findViewById(R.id.layout_history_popup);
        amountTv = (TextView) findViewById(R.id.tv_amount_details);
        transdIdTv = (TextView) findViewById(R.id.tv_tr_id_details);
        statusTv = (TextView) findViewById(R.id.tv_status_details);
        dateTimeTv = (TextView) findViewById(R.id.tv_trans_time_details);
        remarksTv = (TextView) findViewById(R.id.tv_remarks_details);
        transTypeTv = (TextView) findViewById(R.id.tv_trans_type);
        fosLoginTv = (TextView) findViewById(R.id.tv_fos_login_details);
        bcLoginTv = (TextView) findViewById(R.id.tv_bc_login_details);
        refidTv = (TextView) findViewById(R.id.tv_reference_id_details);
        transTypeLayout = (LinearLayout) findViewById(R.id.layout_trans_type);
        blurView = (View) findViewById(R.id.view_blur);
        // consume touches so the views behind the details popup stay inactive
        blurView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        okBtn = (Button) findViewById(R.id.btn_ok_details);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                historyDetailsLayout.setVisibility(View.GONE);
            }
        });
        // Clears history left over from an earlier visit to this screen, because
        // Globals.microAtmHistory outlives the activity.
        if (Utils.isValidArrayList(Globals.microAtmHistory)) {
            Globals.microAtmHistory.clear();
        }
        // NAME is read twice into the same field. Missing MOBILE_NUMBER and AMOUNT become empty
        // strings, while the other string extras stay null when absent.
        Intent i = getIntent();
        if (i != null) {
            superMerchId = i.getStringExtra("SUPER_MERCHANTID");
            merchantid = i.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            secretkey = i.getStringExtra("SECRET KEY");
            uniqueid = i.getStringExtra("UNIQUE_ID");
            name = i.getStringExtra("NAME");
            mobileNumber = i.getStringExtra("MOBILE_NUMBER");
            name = i.getStringExtra("NAME");
            if (i.hasExtra("ADDITIONAL_PARAMS")) {
                additionalParams = (Map<String, String>) i.getSerializableExtra("ADDITIONAL_PARAMS");
            }

            if (!Utils.isValidString(mobileNumber)) {
                mobileNumber = "";
            }
            amount = i.getStringExtra("AMOUNT");
            if (!Utils.isValidString(amount)) {
                amount = "";
            }
            imei = i.getStringExtra("IMEI");
            // A missing TYPE defaults to 3, so without the extra the login is sent as BC, login
            // type 1.
            type = i.getIntExtra("TYPE", 3);

        }

        LoginRequestData loginRequestData = new LoginRequestData();
        Utils.logD("type :" + type);
        // The login type sent to the server is 1 for the BC type value 3 and 0 for every other
        // value.
        if (type == 3) {//BC
            loginRequestData.setLoginType(1);
        } else {//fos
            loginRequestData.setLoginType(0);
        }
        loginRequestData.setSuperMerchantId(superMerchId);
        loginRequestData.setMerchantId(merchantid);
        loginRequestData.setSuperMerchantSkey(secretkey);
        if (additionalParams != null) {
            loginRequestData.setAdditionalParams(additionalParams);
        }

        // The history fetch is started only from LoginTask.onPostExecute, after the login returns
        // without an error message.
        new LoginTask().execute(loginRequestData);
    }

    /**
     * Fills the details popup from one history row and shows it. The popup is closed by the ok
     * button or the back key.
     */
    private void itemClickListener(UberCmsBcHistoryResponseModel info) {
        if (info != null) {

            String txnId = info.getFpTxnId();
            double amount = info.getTxnAmount();
            String status = info.getTxnStatus();
            String date = info.getTranscationTimestamp();
            String remarks = info.getRemarks();
            String fosLogin = info.getAgentLoginId();
            String bcLogin = info.getBcLoginId();
            String refid = info.getReferenceId();

            number = info.getBcMobileNumber();

            // Transaction id, status, date and login fields are set only when the row has a value,
            // so an empty value leaves the previous row's text in place.
            if (Utils.isValidString(txnId)) {
                transdIdTv.setText(txnId);
            }

            amountTv.setText(Utils.getFormattedPrice(amount));

            if (Utils.isValidString(status)) {
                statusTv.setText(status);
            }

            if (Utils.isValidString(date)) {
                dateTimeTv.setText(date);
            }

            // Remarks and reference id are reset to empty when missing, so they never carry over
            // from a previously opened row.
            if (Utils.isValidString(remarks)) {
                remarksTv.setText(remarks);
            } else {
                remarksTv.setText("");
            }
            if (Utils.isValidString(fosLogin)) {
                fosLoginTv.setText(fosLogin);
            }

            if (Utils.isValidString(refid)) {
                refidTv.setText(refid);
            } else {
                refidTv.setText("");
            }
            if (Utils.isValidString(bcLogin)) {
                bcLoginTv.setText(bcLogin);
            }

            // Uses the activity field txnId, not the local from the row. That field is never
            // assigned in the code shown, so this branch does not run there.
            if (Utils.isValidString(this.txnId)) {
                merchantTxnTv.setText(this.txnId);
            }
            // Row type 0 shows a billers label and type 2 a reference id label. Any other type
            // hides the type row entirely.
            int type = info.getType();
            if (type == 0) {
                Utils.logD("type : 0");
                transTypeTv.setText("Billers Type");
                transTypeLayout.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                Utils.logD("type 1");
                transTypeTv.setText("Reference ID type");
                transTypeLayout.setVisibility(View.VISIBLE);
            } else {
                transTypeLayout.setVisibility(View.GONE);
            }
            historyDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Consumes back on key down so the default back handling never runs, and onKeyUp handles it
     * instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first closes an open details popup and finishes the activity only when no popup is
     * showing. Every key-up is reported as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (historyDetailsLayout.getVisibility() == View.VISIBLE) {
                historyDetailsLayout.setVisibility(View.GONE);
            } else {
                finish();
            }

        }
        return true;
    }

    /**
     * Starts a phone call to the given number only if CALL_PHONE is already granted, and otherwise
     * only shows a toast without asking for the permission.
     */
    private void call(String number) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } else {
            Utils.showToast(context, "You don't assign permission.");
        }
    }

    /**
     * Sends the login request in the background. On success, it stores the merchant data in
     * Globals, and its result decides whether the history fetch starts.
     */
    public class LoginTask extends AsyncTask<LoginRequestData, Object, Object> {

        /**
         * Any failure ends in Globals.lastErrMsg. A null stream from the HTTP call sets no
         * message, so onPostExecute then goes on to fetch history.
         */
        public Object doInBackground(LoginRequestData... params) {
            try {
                String url = EldeVexUtils.getLoginUrl();
                LoginRequestData loginInfo = params[0];
                if (Utils.isValidString(url) && loginInfo != null) {
                    InputStream is1;
                    String jsonString = gson.toJson(loginInfo);
                    if (Utils.isValidString(jsonString)) {
                        // The JSON body is the Gson form of LoginRequestData, posted together with
                        // the IMEI and super merchant id.
                        is1 = HttpRequest.postDataLogin(url, jsonString, context, imei, superMerchId);
                        if (is1 != null) {
                            LoginResponse response = (LoginResponse) Utils.parseResponseLogin(is1, LoginResponse.class, Utils.isGzipEnabled(context), context);
                            if (response != null) {
                                Utils.logD(response.toString());
                                // A true status with null data and a false status both record the
                                // server's message, so either one stops the history fetch.
                                if (response.isStatus()) {
                                    if (response.getData() != null) {
                                        MerchantLoginData loginData = response.getData();
                                        if (loginData != null) {
                                            Globals.merchantLoginData = loginData;
                                        }
                                    } else {
                                        Globals.lastErrMsg = response.getMessage();
                                    }
                                } else {
                                    Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception overwrites the message only if none was set yet, so an earlier
                // server message is kept.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        /**
         * When showErrorDialog returns true, the history fetch starts. The progress dialog is
         * closed in both cases.
         */
        public void onPostExecute(Object arg0) {
            boolean isOk = showErrorDialog();
            if (isOk) {
                getMicroAtmHistory();
            }
            Utils.dismissProgressDialog();
            super.onPostExecute(arg0);
        }

        /**
         * Clears the shared error first so a message left from an earlier task does not block this
         * login's result.
         */
        public void onPreExecute() {
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }
    }

    /**
     * Fetches history for one HistoryReqModel into Globals.microAtmHistory and then either shows
     * an error or loads the rows into the list.
     */
    public class HistoryTask extends AsyncTask<HistoryReqModel, Object, Object> {

        /**
         * Every outcome is reported through Globals.lastErrMsg. Rows are copied into the shared
         * list only on a true status with non-empty data.
         */
        public Object doInBackground(HistoryReqModel... params) {
            try {
                HistoryReqModel info = params[0];
                if (Utils.isValidArrayList(Globals.microAtmHistory)) {
                    Globals.microAtmHistory.clear();
                }
                // A new list replaces the shared one on every run, so an earlier result is never
                // mixed into this one.
                Globals.microAtmHistory = new ArrayList<>();
                String url = EldeVexUtils.getHistoryUrl();
                if (Utils.isValidString(url) && info != null) {
                    InputStream is1;
                    String jsonString = gson.toJson(info);
                    if (Utils.isValidString(jsonString)) {
                        is1 = HttpRequest.postDataLogin(url, jsonString, context, imei, superMerchId);
                        if (is1 != null) {
                            HistoryResponseNew response = (HistoryResponseNew) Utils.parseResponseLogin(is1, HistoryResponseNew.class, Utils.isGzipEnabled(context), context);
                            // The parsed response is used without a null check. If it is null, the
                            // exception falls into the catch below, which records its text as the
                            // error.
                            if (response.isStatus()) {
                                Utils.logD(response.toString());
                                List<UberCmsBcHistoryResponseModel> history = response.getData();
                                // An empty or missing data list is treated as an error (the
                                // no_history message), so reloadData is not called and the old
                                // list stays on screen.
                                if (Utils.isValidArrayList((ArrayList<?>) history)) {
                                    for (UberCmsBcHistoryResponseModel item : history) {
                                        Globals.microAtmHistory.add(item);
                                    }
                                } else {
                                    Globals.lastErrMsg = getString(R.string.no_history);
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        /**
         * When showErrorDialog returns true, the fetched rows are reloaded. inProgress is reset in
         * every case, so a later request can run even after a failure.
         */
        public void onPostExecute(Object arg0) {
            boolean isOk = showErrorDialog();
            if (isOk) {
                reloadData(Globals.microAtmHistory);
            }
            inProgress = false;
            Utils.dismissProgressDialog();
            super.onPostExecute(arg0);
        }

        /**
         * Sets inProgress before the background work starts so getMicroAtmHistory cannot start a
         * second request while this one runs.
         */
        public void onPreExecute() {
            inProgress = true;
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }
    }
}
