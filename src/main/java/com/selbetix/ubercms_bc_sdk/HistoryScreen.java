/*
 * Shows a merchant's pending customer requests and lets the user accept one, reject it with
 * remarks, or phone the customer. onCreate reads credentials from the launching intent and starts
 * LoginTask; a login with no error message starts PendingTask through getPending, and reloadData
 * copies that task's shared Globals.historyResponse list into the adapter's list. Tapping a row
 * fills the details popup and stores its reference id in Globals.refid, which next sends through
 * confirmationTask; a confirmation with no error message sets a result intent and finishes the
 * activity. All three tasks share Globals.lastErrMsg, which each onPreExecute clears and
 * showErrorDialog reports and clears.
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
import android.widget.EditText;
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
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.HistoryResponse;
import com.selbetix.ubercms_bc_sdk.data.LoginRequestData;
import com.selbetix.ubercms_bc_sdk.data.LoginResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcConfirmationRequestModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcPedingReqResponseModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcPendingRequestsModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistoryScreen extends Activity {

    /**
     * Set to 0 by the accept button and to 1 by the reject and submit buttons, and passed to next
     * as the confirmation flag sent to the server.
     */
    public int confirmationFlag;
    private DataSource dataSource;
    private TextView versionTv;
    private Context context;

    private String superMerchId;
    private String imei;
    private String merchantid;
    private String secretkey;
    private String uniqueid;
    private String name;
    private String mobileNumber;
    private String amount;
    public Map<String, String> additionalParams;

    private View blurView;
    private CustomDialog errDlg;
    /**
     * Read by getMicroAtmHistory and reset to false at the end of every PendingTask.
     */
    private boolean inProgress = false;
    /**
     * The same list object is handed to MyAdapter, so clearList empties the rows shown by the
     * current adapter in place instead of swapping lists.
     */
    private List<UberCmsBcPedingReqResponseModel> microAtmList = new ArrayList<>();
    private MyAdapter adapter;

    private NonScrollableListView listView;
    private TextView screenTv;
    private String merchId;
    /**
     * Mobile number of the most recently opened request, dialed by the call button; it stays null
     * until a row has been opened.
     */
    private String number;
    private LinearLayout historyLayout;
    private RelativeLayout historyDetailsLayout;
    private RadioGroup dateRg;
    private EditText remarksEt;
    private TextView remarksTv;
    private TextView nameTv;
    private TextView amountTv;
    private TextView bankRrnTv;
    private TextView dateTimeTv;
    private TextView statusTv;
    private TextView totalTv;
    private TextView fromTv;
    private TextView toTv;
    private TextView transdIdTv;
    private TextView appointmentTv;
    private TextView messageTv;
    private TextView mobileTv;
    private TextView reqTimeTv;
    private LinearLayout remarksly;
    private LinearLayout buttonsLy;
    private Button okBtn;
    private Button acceptBtn;
    private Button rejectBtn;
    private Button submitBtn;
    private Button callBtn;
    private ImageView goIv;
    private LinearLayout selectDateLayout;
    private TextView transTypeTv;
    private LinearLayout transTypeLayout;
    private Gson gson = new Gson();
    private String txnId;
    /**
     * Filled by the date picker in unpadded day-month-year form; both dates stay empty until a
     * date is picked.
     */
    private String fromDate = "";
    private String toDate = "";

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE to have been granted already; without it only
     * a toast is shown and no permission is requested here.
     */
    private void call(String number) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } else {
            Utils.showToast(context, "You don't assign permission.");
        }
    }

    /**
     * If the list is null a new one is made, otherwise it is emptied in place; in both cases the
     * current adapter is then notified.
     */
    private void clearList() {
        if (microAtmList != null) {
            microAtmList.clear();
        } else {
            microAtmList = new ArrayList<>();
        }
        refresh();
    }

    /**
     * Empties the shared global list and notifies the adapter; the history layout is hidden only
     * when no pending load is running.
     */
    private void getMicroAtmHistory() {
        if (Utils.isValidArrayList(Globals.historyResponse)) {
            Globals.historyResponse.clear();
        }
        refresh();
        if (!inProgress) {
            historyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Called after a login with no error message and by the go icon; it needs the credentials read
     * in onCreate.
     */
    private void getPending()
    {
        UberCmsBcPendingRequestsModel requestModel = new UberCmsBcPendingRequestsModel();
        // Integer.valueOf throws NumberFormatException when superMerchId is not a decimal integer,
        // and nothing here catches it; onCreate only checks that the string is valid.
        Integer intVal = Integer.valueOf(superMerchId);
        requestModel.setBcLoginId(merchantid);
        requestModel.setBcSuperMerchantId(intVal);



        new PendingTask().execute(requestModel);


    }

    /**
     * Fills the details popup from the tapped row and makes its reference id the one that next
     * will confirm.
     */
    private void itemClickListener(UberCmsBcPedingReqResponseModel listData) {
        if (listData != null) {
            String name = listData.getName();
            String refId = listData.getReferenceId();
            String appointment = listData.getAppointmentTime();
            String message = listData.getMessage();
            String mobileNo = listData.getMobileNumber();
            String reqTime = listData.getRequestedTimestamp();
            Double amountcustomer = listData.getAmount();
            // A request with a null amount throws NullPointerException here at the unboxing call.
            String amount = String.valueOf(amountcustomer.doubleValue());
            number = listData.getMobileNumber();
            int activeFlag = listData.getActiveFlag();
            Globals.refid = refId;



            // Name, appointment, message and requested time are only written when valid, so an
            // empty value leaves the text from the previously opened request in place.
            if (Utils.isValidString(name)) {
                nameTv.setText(name);
            }

            if (Utils.isValidString(amount)) {
                amountTv.setText(amount);
            } else {
                amountTv.setText("");
            }

            if (Utils.isValidString(appointment)) {
                appointmentTv.setText(appointment);
            }

            if (Utils.isValidString(message)) {
                messageTv.setText(message);
            }

            if (Utils.isValidString(mobileNo)) {
                mobileTv.setText(mobileNo);
            } else {
                mobileTv.setText("");
            }

            if (Utils.isValidString(reqTime)) {
                reqTimeTv.setText(reqTime);
            }

            // Flag 3 hides the accept and reject buttons and shows the call button; flag 2 hides
            // both; any other value shows accept and reject and hides call. MyAdapter picks row
            // icons from the same three cases.
            if (activeFlag == 3) {
                buttonsLy.setVisibility(View.GONE);
                callBtn.setVisibility(View.VISIBLE);
            } else {
                if (activeFlag == 2) {
                    buttonsLy.setVisibility(View.GONE);
                } else {
                    buttonsLy.setVisibility(View.VISIBLE);
                }
                callBtn.setVisibility(View.GONE);
            }

            // The popup is shown after all fields are set; the back key hides it again.
            historyDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the confirmation body from the flag, the text typed in remarksEt and Globals.refid,
     * then posts it in the background.
     */
    private void next(int flag)
    {

        String remarks = remarksEt.getText().toString();
        // Globals.refid comes from the last row opened, or from PendingTask when no row has been
        // opened since the last load.
        String refid = Globals.refid;
        Utils.logD("ref id :"+refid);
        UberCmsBcConfirmationRequestModel confirmationRequestModel = new UberCmsBcConfirmationRequestModel();
        confirmationRequestModel.setConfirmationFlag(flag);
        confirmationRequestModel.setReferenceId(refid);
        confirmationRequestModel.setConfirmationRemarks(remarks);


    // Remarks are sent with an accept too, holding whatever is in the edit field at that moment.
    new confirmationTask().execute(confirmationRequestModel);
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders requests newest first by their requested timestamp in the day-month-year
     * hour:minute:second pattern.
     */
    public static final Comparator<UberCmsBcPedingReqResponseModel> requestTimeComparator = new Comparator<UberCmsBcPedingReqResponseModel>() {
        public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        @Override
        public int compare(UberCmsBcPedingReqResponseModel one, UberCmsBcPedingReqResponseModel two) {
            Date o1Date = null;
            Date o2Date = null;
            try {
                o1Date = dateFormat.parse(one.getRequestedTimestamp());
                o2Date = dateFormat.parse(two.getRequestedTimestamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A later first item returns -1 so it sorts ahead; equal times return 1, so this never
            // returns 0.
            return o1Date.getTime() > o2Date.getTime() ? -1 : 1;
        }
    };

    /**
     * Copies the non-null items into microAtmList and only builds and attaches a new adapter when
     * at least one item was copied.
     */
    private void reloadData(List<UberCmsBcPedingReqResponseModel> list) {
        clearList();
        // A null or empty list leaves microAtmList empty after clearList, so the list view shows
        // no rows.
        if (Utils.isValidArrayList((ArrayList<?>) list)) {
            for (UberCmsBcPedingReqResponseModel microAtm : list) {
                if (microAtm != null) {
                    double amount = microAtm.getAmount();
                    microAtmList.add(microAtm);
                }
            }
        }

        if (Utils.isValidArrayList((ArrayList<?>) microAtmList)) {
            adapter = new MyAdapter(context, R.layout.history_child_new, microAtmList);
            listView.setAdapter(adapter);
            refresh();
        }
        // The history layout is shown whether or not any rows were added.
        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds views, wires buttons, reads the launch extras and starts the login, which in turn
     * loads the pending list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen);
        context = this;
        dataSource = new DataSource(this);

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText("Pending Requests");
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version" + " : " + version);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read under these exact keys, including the spaced secret key name; a
            // missing extra gives null, which the checks below reject for the credentials and
            // IMEI.
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:"+merchantid);
            secretkey = intent.getStringExtra("SECRET KEY");
            uniqueid = intent.getStringExtra("UNIQUE_ID");
            name = intent.getStringExtra("NAME");
            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            name = intent.getStringExtra("NAME");
            // An absent extra gives null here, so the login request is then sent without
            // additional params; an extra that is not a Map throws ClassCastException.
            additionalParams = (Map<String, String>) intent.getSerializableExtra("ADDITIONAL_PARAMS");

            // Mobile number and amount are turned into empty strings when missing, so they are
            // never null afterwards.
            if (!Utils.isValidString(mobileNumber)) {
                mobileNumber = "";
            }

            amount = intent.getStringExtra("AMOUNT");
            if (!Utils.isValidString(amount)) {
                amount = "";
            }
            imei = intent.getStringExtra("IMEI");
        }

        totalTv = (TextView) findViewById(R.id.tv_total);
        remarksEt = (EditText) findViewById(R.id.et_remarks);
        remarksly = (LinearLayout) findViewById(R.id.layout_remarks);
        buttonsLy = (LinearLayout) findViewById(R.id.layout_buttons);

        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPending();
            }
        });

        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        listView = (NonScrollableListView) findViewById(R.id.lv_history);
        // The tapped item comes from the adapter the list view currently holds, which reloadData
        // sets.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UberCmsBcPedingReqResponseModel listData = (UberCmsBcPedingReqResponseModel) parent.getAdapter().getItem(position);
                if (listData != null) {
                    itemClickListener(listData);
                }
            }
        });

        historyDetailsLayout = (RelativeLayout) findViewById(R.id.layout_history_popup);
        nameTv = (TextView) findViewById(R.id.tv_name_details);
        appointmentTv = (TextView) findViewById(R.id.tv_trans_time_details);
        transdIdTv = (TextView) findViewById(R.id.tv_tr_id_details);
        messageTv = (TextView) findViewById(R.id.tv_message_details);
        mobileTv = (TextView) findViewById(R.id.tv_mobile_num_details);
        reqTimeTv = (TextView) findViewById(R.id.tv_requested_time_details);
        amountTv = (TextView) findViewById(R.id.tv_amount_details);
        transTypeLayout = (LinearLayout) findViewById(R.id.layout_trans_type);
        blurView = (View) findViewById(R.id.view_blur);

        // Swallow touches on the overlay behind the details popup
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Accept sends flag 0 straight away with no remarks step.
        acceptBtn = (Button) findViewById(R.id.btn_accept);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationFlag = 0;
                next(confirmationFlag);
            }
        });
        // Reject only shows the remarks field and hides the buttons; the request is sent when
        // submit is pressed.
        rejectBtn = (Button) findViewById(R.id.btn_reject);
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationFlag = 1;
                remarksly.setVisibility(View.VISIBLE);
                buttonsLy.setVisibility(View.GONE);
            }
        });

        // Submit always sends flag 1, so it completes a reject with the typed remarks.
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationFlag = 1;
                next(confirmationFlag);
            }
        });

        callBtn = (Button) findViewById(R.id.btn_call);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(number);
            }
        });


        // Globals.historyResponse is static and can still hold rows from an earlier screen, so it
        // is emptied before anything is loaded.
        if (Utils.isValidArrayList(Globals.historyResponse)) {
            Globals.historyResponse.clear();
        }

        // finish() does not return from onCreate, so onCreate returns here itself. With an
        // invalid IMEI, the login task is not started.
        if (!Utils.isValidString(imei)) {
            Utils.showToast(context, "Invalid IMEI");
            finish();
            return;
        }

        // finish() sits in the if branch and the login is in the else, so missing credentials
        // never start LoginTask.
        if (!Utils.isValidString(superMerchId) || !Utils.isValidString(merchantid) || !Utils.isValidString(secretkey)) {
            Utils.showToast(context, "Invalid credentials");
            finish();
        }else {

            LoginRequestData requestData = new LoginRequestData();
            requestData.setLoginType(2);
            requestData.setSuperMerchantId(superMerchId);
            requestData.setMerchantId(merchantid);
            requestData.setSuperMerchantSkey(secretkey);
            // Additional params are attached only when the launching intent supplied them.
            if (additionalParams != null) {
                requestData.setAdditionalParams(additionalParams);
            }
            new LoginTask().execute(requestData);
        }
    }

    /**
     * Consuming the back key on the way down leaves the decision to onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press closes an open details popup; back with no popup finishes the activity.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyDetailsLayout.getVisibility() == View.VISIBLE) {
                historyDetailsLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        // Returns true for every key, so no key-up event reaches the default Activity handling.
        return true;
    }

    /**
     * Posts the login body, stores the parsed merchant data in Globals on success and records any
     * failure in Globals.lastErrMsg for onPostExecute.
     */
    public class LoginTask extends AsyncTask<LoginRequestData, Object, Object> {

        @Override
        public Object doInBackground(LoginRequestData... params) {
            InputStream response = null;
            try {

                String url = EldeVexUtils.getLoginUrl();
                LoginRequestData data = params[0];
                if (Utils.isValidString(url) && data != null) {
                    String json = gson.toJson(data);
                    if (Utils.isValidString(json)) {
                        // All three tasks post through HttpRequest.postDataLogin with the IMEI and
                        // super merchant id; a null stream sets no message here, so onPostExecute
                        // goes on to getPending.
                        response = HttpRequest.postDataLogin(url, json,context,imei,superMerchId);
                        if (response != null) {

                            // The gzip flag from Utils tells the login parser whether the body
                            // must be decompressed.
                            boolean isGzip = Utils.isGzipEnabled(context);
                            LoginResponse loginRes = (LoginResponse) Utils.parseResponseLogin(response, LoginResponse.class, isGzip, context);
                            if (loginRes != null) {
                                Utils.logD(loginRes.toString());
                                if (loginRes.isStatus() && loginRes.getData() != null) {
                                    MerchantLoginData loginData = loginRes.getData();
                                    if (loginData != null) {
                                        Globals.merchantLoginData = loginData;
                                    }
                                } else {
                                    // A false status or missing data keeps the server's message as
                                    // the error shown after the task.
                                    Globals.lastErrMsg = loginRes.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A message set earlier in the try block is kept; only when none exists does the
                // exception text become the error.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            // The second check runs only when showErrorDialog found no message, and with nothing
            // changed between the two it also returns true, so getPending starts only after a
            // login with no error message; otherwise showErrorDialog shows and clears the error.
            if (showErrorDialog()&&showErrorDialogLogin()) {
                getPending();

            }
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            // Clearing the shared message first means the check in onPostExecute sees only this
            // task's error; dismissing before opening keeps a single progress dialog, and failures
            // there are only logged so the task still runs.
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
     * Posts the accept or reject decision for Globals.refid and stores the parsed reply in
     * Globals.confirmresponse for close.
     */
    public class confirmationTask extends AsyncTask<UberCmsBcConfirmationRequestModel, Object, Object> {

        @Override
        public Object doInBackground(UberCmsBcConfirmationRequestModel... params) {
            InputStream response = null;
            try {

                String url = EldeVexUtils.getConfirmUrl();
                UberCmsBcConfirmationRequestModel data = params[0];
                if (Utils.isValidString(url) && data != null) {
                    String json = gson.toJson(data);
                    if (Utils.isValidString(json)) {
                        response = HttpRequest.postDataLogin(url, json,context,imei,superMerchId);
                        if (response != null) {

                            // This reply is parsed without a gzip flag; an exception here,
                            // including one from a null reply, falls into the catch below and
                            // becomes the error message.
                            GeneralResponse confirmationRes = (GeneralResponse) Utils.parseResponse(response, GeneralResponse.class, getApplicationContext());
                            Utils.logD(confirmationRes.toString());
                            if(confirmationRes.isStatus())
                            {

                                Utils.logD(confirmationRes.toString());
                                // Globals.confirmresponse is stored on both success and failure.
                                Globals.confirmresponse = confirmationRes;

                            }else
                            {
                                Globals.lastErrMsg = confirmationRes.getMessage();
                                Globals.confirmresponse = confirmationRes;
                                Utils.logD(Globals.lastErrMsg);
                            }

                        } else {
                            // A null stream reports the no-history string as the error.
                            Globals.lastErrMsg = getString(R.string.no_history);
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

        @Override
        public void onPostExecute(Object result) {

            // With no error message the popup is hidden and the activity finishes with a result
            // through close or closeError; with an error the alert is shown and this method leaves
            // the popup and activity as they are.
            if (showErrorDialog()) {
                historyDetailsLayout.setVisibility(View.GONE);
                if (Utils.isValidString(Globals.lastErrMsg))
                    closeError(Globals.pendingResponse.getMessage());
                else close();
            }
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }

        @Override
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
     * Fetches the pending requests for the merchant and rebuilds Globals.historyResponse,
     * Globals.pendingResponse and Globals.refid from the reply.
     */
    public class PendingTask extends AsyncTask<UberCmsBcPendingRequestsModel, Object, Object> {

        @Override
        public Object doInBackground(UberCmsBcPendingRequestsModel... params) {
            InputStream response = null;
            try {

                // The old global list is emptied before being replaced, so any other holder of
                // that list also sees it cleared, and a failed fetch leaves an empty new list.
                if (Utils.isValidArrayList(Globals.historyResponse)) {
                    Globals.historyResponse.clear();
                }
                Globals.historyResponse = new ArrayList<>();
                String url = EldeVexUtils.getPendingUrl();
                UberCmsBcPendingRequestsModel data = params[0];
                if (Utils.isValidString(url) && data != null) {
                    String json = gson.toJson(data);
                    if (Utils.isValidString(json)) {
                        response = HttpRequest.postDataLogin(url, json,context,imei,superMerchId);
                        if (response != null) {
                            boolean isGzip = Utils.isGzipEnabled(context);
                            // Parsed without the gzip flag; a null result is reported as the
                            // response-null string.
                            HistoryResponse pendingRes = (HistoryResponse) Utils.parseResponse(response, HistoryResponse.class, context);

                            if (pendingRes != null) {
                                if (pendingRes.isStatus()) {

                                    Utils.logD(pendingRes.toString());
                                    Globals.pendingResponse = pendingRes;
                                    List<UberCmsBcPedingReqResponseModel> list = pendingRes.getData();
                                    Utils.logD("1");
                                    // A successful reply with an empty or missing data list is
                                    // still reported as an error using the no-history string, so
                                    // reloadData is not called for it.
                                    if (Utils.isValidArrayList((ArrayList<?>) list)) {
                                        Utils.logD("2");
                                        for (UberCmsBcPedingReqResponseModel response1 : list) {
                                            Utils.logD("h"+response1.toString());
                                            Globals.historyResponse.add(response1);
                                            // After the loop, Globals.refid holds the reference id
                                            // of the last item in the response until the user
                                            // opens a request, which sets it to that request's
                                            // id; next() sends this value with the confirmation.
                                            Globals.refid = response1.getReferenceId();
                                            Utils.logD("res :"+Globals.historyResponse.toString());
                                        }
                                    } else {
                                        Globals.lastErrMsg = getString(R.string.no_history);
                                    }

                                } else {
                                    Globals.lastErrMsg = pendingRes.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }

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

        @Override
        public void onPostExecute(Object result) {

            // Rows are reloaded only when no error message was set; otherwise the error dialog is
            // shown and the list keeps its previous rows.
            if (showErrorDialog()) {
                reloadData(Globals.historyResponse);
            }
            inProgress = false;
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }

        @Override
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
     * Opens a date picker set to today and writes the picked date to the from or to field and its
     * string, depending on isFrom.
     */
    private void showDatePickerDialog(final boolean isFrom) {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1; day 5 of month 0 gives "5-1-"
                // followed by the year, with no zero padding.
                String date = dayOfMonth + "-" + (month + 1) + "-" + year;
                if (isFrom) {
                    fromTv.setText(date);
                    fromDate = date;
                } else {
                    toTv.setText(date);
                    toDate = date;
                }
            }
        }, year, month, day);
        // The maximum is the current moment, so a future day cannot be picked.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.getDatePicker().setCalendarViewShown(false);

        dialog.show();
    }

    /**
     * Returns true when Globals.lastErrMsg is null or empty; otherwise it shows the message in a
     * non-cancelable alert, clears it so the next check sees none, and returns false.
     */
    private boolean showErrorDialog() {
        boolean responseStatus = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, false, false, true, false, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            responseStatus = false;
        }
        return responseStatus;
    }

    /**
     * Works like showErrorDialog, but passes true instead of false as the first flag to
     * CustomDialog.
     */
    private boolean showErrorDialogLogin() {
        boolean responseStatus = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, true, false, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            responseStatus = false;
        }
        return responseStatus;
    }

    /**
     * Holds the views of one list row; the date field shows the customer name.
     */
    public class ViewHolder {
        public TextView date;
        public ImageView statusIv;
        public TextView amount;
        public ImageView typeIv;
    }

    /**
     * Draws each pending request as a row with the customer name, formatted amount and a status
     * icon chosen from its active flag.
     */
    public class MyAdapter extends ArrayAdapter<UberCmsBcPedingReqResponseModel> {

        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(final Context context, final int textViewResourceId,
                         final List<UberCmsBcPedingReqResponseModel> entries) {
            // The resource passed to super is 0 because getView inflates layoutId itself.
            super(context, 0, entries);
            layoutId = textViewResourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and builds a new holder, so the recycled convertView
            // passed in is replaced rather than reused.
            convertView = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.statusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_am);
            holder.typeIv = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
            UberCmsBcPedingReqResponseModel pendingReqResponseModel = getItem(position);
            String customername = pendingReqResponseModel.getName();
            if (Utils.isValidString(customername)) {
                holder.date.setText(customername);
            }

            // The amount is unboxed here, so an item with a null amount throws
            // NullPointerException.
            double amount = pendingReqResponseModel.getAmount();
            holder.amount.setText(Utils.getFormattedPrice(amount));
            // Flag 3 gives the cancel icon, 2 the success icon and any other value the pending
            // icon, matching the button cases in itemClickListener.
            if (pendingReqResponseModel.getActiveFlag() == 3) {
                holder.statusIv.setImageResource(R.drawable.cancle_icon);
            } else {
                if (pendingReqResponseModel.getActiveFlag() == 2) {
                    holder.statusIv.setImageResource(R.drawable.upi_success);
                } else {
                    holder.statusIv.setImageResource(R.drawable.pending);
                }
            }

            return convertView;
        }
    }
    /**
     * Returns to the caller after a confirmation with TRANS_STATUS true and the server's message.
     */
    public void close() {

        Utils.logD("close");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", true);
        Utils.logD("TRANS_STATUS : true");
        intent.putExtra("MESSAGE", Globals.confirmresponse.getMessage());
        Utils.logD("MESSAGE : "+Globals.confirmresponse.getMessage());
        // Globals.confirmresponse is set by every parsed confirmation response, so this uses the
        // latest one.
        setResult(Utils.isValidString(Globals.confirmresponse.getMessage()) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Returns with TRANS_STATUS false and the given message; a valid message gives RESULT_OK and
     * an empty or null one RESULT_CANCELED, and the activity finishes in both cases.
     */
    public void closeError(String status){
        Utils.logD("closeError");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);
        Utils.logD("TRANS_STATUS : false");
        intent.putExtra("MESSAGE", status);
        Utils.logD("MESSAGE : "+status);
        if(Utils.isValidString(status)) {
            setResult(Activity.RESULT_OK, intent);
        }else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }


}
