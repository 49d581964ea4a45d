/*
 * Shows the demand rows of one customer group taken from Globals.fetchList, lets the operator tick
 * customers and edit each row's collected amount, and then sends a payment-initiate request before
 * opening the OTP screen. onCreate copies each demand amount into its collected amount, ticks
 * every row and builds the adapter through reloadData. After that, every checkbox, save or
 * select-all action calls refresh, which redraws the list and writes the total of the ticked rows'
 * collected amounts into the amount field. Row positions in checkedPositions are shared by the
 * adapter, setTotal and the collect handler, and the static count bounds the loops over them. On
 * collect, a PaymentInitiateTask posts the request as JSON and leaves any error text in
 * Globals.lastErrMsg; onPostExecute then either shows that error or opens CmsOtpScreen and
 * finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResnewModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CmsSvatantraCustNewScreen extends Activity {

    private Context context;
    private TextView screenTv, versionTv, grpNameTv, actualTv, errorTv;
    private ListView customersLv;
    private Button collectBtn, saveBtn, cancelBtn;
    private EditText amountEt, mobileEt, depAmtEt;
    private DataSource dataSource;
    private RelativeLayout amountLayout;
    private View blurView;

    /**
     * Backing data of the adapter, rebuilt by reloadData. It holds the same objects as
     * Globals.fetchList, so a collectedAmount edited through a row is also seen by setTotal, which
     * reads Globals.fetchList.
     */
    private List<SvatantraDemandFetchResponseModel> list = new ArrayList<>();
    private ArrayList<SvatantraDemandFetchResponseModel> selectedList = new ArrayList<>();
    /**
     * Row whose amount was tapped last. showAmountPopup and the save branch both read it, so save
     * only works after a tap has set it.
     */
    public SvatantraDemandFetchResponseModel currentDemand;
    /**
     * Built by the collect handler and replaced by the server's data in the task. goNext
     * serializes it into the OTP intent.
     */
    public SvatantraPaymentRequestFromDeviceDataModel paymentRequest;
    private MyAdapter adapter;
    /**
     * Maps row position to ticked state. Unticking a row deletes its key, but select-all stores
     * explicit false values, so readers use get(i), which returns false for a missing key.
     */
    public SparseBooleanArray checkedPositions = new SparseBooleanArray();

    /**
     * Sum of the demand amounts of the non-null rows added by the last reloadData.
     */
    private double totalListAmount = 0;

    private String name,secretkey,superMerchId,imei,amount;
    private Double latitude,longitude;

    private Gson gson = new Gson();
    private boolean isCustomer = false;
    private String merchantid, mobileNumber, uniqueid, txnId;
    private Boolean isAllChecked;

    private CheckBox allCb;
    /**
     * Row count, set in onCreate from Globals.fetchList and again on each getCount call. Being
     * static, it is shared by every instance of this screen. Select-all, allItemsChecked and
     * setTotal loop over positions 0 to count-1.
     */
    private static int count;
    /**
     * Inflates a fresh row view on each getView call without reusing convertView, then wires
     * row-level listeners that find their item through a position tag.
     */
    public class MyAdapter extends ArrayAdapter<SvatantraDemandFetchResponseModel> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int resource,
                         List<SvatantraDemandFetchResponseModel> data) {
            // Passes 0 as the resource because getView inflates layoutId itself.
            super(context, 0, data);
            layoutId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Side effect: keeps the static count equal to the list size, so the position loops
            // elsewhere cover every row.
            count = list.size();
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            View v = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.tv_customer_name_child);
            holder.amount = (TextView) v.findViewById(R.id.tv_amount_child);
            holder.cb = (CheckBox) v.findViewById(R.id.cb_customer);
            // The listeners are shared per view instance and read the tag back, so each one acts
            // on the row it was drawn for.
            holder.cb.setTag(Integer.valueOf(position));
            holder.amount.setTag(Integer.valueOf(position));
            v.setTag(holder);
            SvatantraDemandFetchResponseModel data = getItem(position);
            String name = data.getCustName();
            if (Utils.isValidString(name))
                holder.name.setText(name);
            else
                holder.name.setText("");
            holder.amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the amount makes this row the current demand and opens the edit
                    // popup for it.
                    int pos = (Integer) view.getTag();
                    SvatantraDemandFetchResponseModel data = getItem(pos);
                    currentDemand = data;
                    showAmountPopup();
                }
            });
            Double actualDemand = data.getDemandAmount();
            Double paidAmount = data.getCollectedAmount();
            Utils.logD("paid amount holder:" + paidAmount);
            // The collected amount takes priority, then the demand amount, then the literal "
            // 0.00". Example: demand 500 and collected 300 shows 300; demand 500 and collected
            // null shows 500.
            if (paidAmount != null) {
                holder.amount.setText(Utils.getFormattedPrice2(paidAmount));
            } else {
                if (actualDemand != null)
                    holder.amount.setText(Utils.getFormattedPrice2(actualDemand));
                else
                    holder.amount.setText(" 0.00");
            }
            boolean isCheckBoxChecked = checkedPositions.get(position);
            isCheckBoxChecked = isCheckBoxChecked ? true : false;
            // The state is set before the listener is attached, so restoring it does not trigger
            // the listener's refresh and another redraw.
            holder.cb.setChecked(isCheckBoxChecked);
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    // Ticking stores true and ticks select-all only when every position 0 to
                    // count-1 is ticked. Unticking removes the key and always clears select-all.
                    if (isChecked) {
                        checkedPositions.put(getPosition, isChecked);
                        if (allItemsChecked()) {
                            allCb.setChecked(isChecked);
                        }

                    } else {
                        checkedPositions.delete(getPosition);
                        allCb.setChecked(isChecked);
                    }


                    // Recomputes the total shown in the amount field.
                    refresh();
                }
            });
            return v;
        }

    }

    public class ViewHolder {
        public TextView amount;
        public TextView name;

        public CheckBox cb;

    }

    /**
     * One click handler for select-all, collect, save and cancel, chosen by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cb_all) {
                // Copies select-all's new state to every position 0 to count-1. When the box is
                // unticked this stores false entries rather than deleting keys.
                int count = CmsSvatantraCustNewScreen.count;
                for (int i = 0; i < count; i++) {
                    checkedPositions.put(i, allCb.isChecked());
                }
                refresh();

            } else if (id == R.id.btn_collect) {
                ArrayList<SvatantraDemandFetchResponseModel> requestedCustomersData = new ArrayList<>();
                double total = 0.0;
                // Only entries whose value is true count. keyAt gives the row position, and the
                // item is read back through the ListView from the adapter's list.
                if (checkedPositions != null && checkedPositions.size() > 0) {
                    int count = checkedPositions.size();
                    for (int i = 0; i < count; i++) {
                        if (checkedPositions.valueAt(i)) {
                            int pos = checkedPositions.keyAt(i);
                            SvatantraDemandFetchResponseModel model = (SvatantraDemandFetchResponseModel) customersLv.getItemAtPosition(pos);
                            if (model != null) {
                                // This total sums demand amounts and is used only to reject a
                                // selection whose total is zero or less. The amount actually sent
                                // is dropAmount, below.
                                total += model.getDemandAmount();
                                Utils.logD("request"+model.toString());
                                requestedCustomersData.add(model);

                            }
                        }
                    }
                }

                String mobile = mobileEt.getText().toString().trim();
                String amountstring = amountEt.getText().toString().trim();
                // Checks run in this order: the amount field must be non-empty and not "0"
                // (otherwise the sel_one alert), then at least one ticked row with a positive
                // demand total, then a 10-digit mobile number. Example: with rows ticked but
                // amountEt reading "0", the sel_one alert appears.
                if (Utils.isValidString(amountstring) && !amountstring.equalsIgnoreCase("0")) {
                    if (!Utils.isValidArrayList(requestedCustomersData) || total <= 0.0) {
                        Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.amt_invalid));
                    } else {
                        if (!Utils.isValidString(mobile) || mobile.length() != 10) {
                            Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.valid_mobile));
                        } else {
                            double dropAmount = 0.0;
                            try {
                                Utils.dismissKeyboard(mobileEt);
                                paymentRequest = new SvatantraPaymentRequestFromDeviceDataModel();
                                // Group code and group name come from the first fetched row,
                                // whichever rows are ticked.
                                SvatantraDemandFetchResponseModel cust = Globals.fetchList.get(0);
                                if (cust != null) {
                                    int groupcode = cust.getGroupCode();
                                    String groupcodestring = String.valueOf(groupcode);
                                    if (Utils.isValidString(groupcodestring)) {
                                        paymentRequest.setGroupCode(groupcodestring);
                                    }

                                    String groupname = cust.getGroupName();
                                    if (Utils.isValidString(groupname)) {
                                        paymentRequest.setGroupName(groupname);
                                    }
                                }

                                paymentRequest.setMobileNumber(mobile);
                                paymentRequest.setCorporateSuperMerchantId(Globals.selectedCorporate);
                                paymentRequest.setTargetUserType("G");
                                // The timestamp is set here and set again in goNext just before
                                // the OTP screen opens.
                                String pattern = "dd-MM-yyyy HH:mm:ss";
                                String dateStr = Utils.getDate(new Date(), pattern);
                                paymentRequest.setDate(dateStr);

                                Utils.logD("date : " + dateStr);
                                paymentRequest.setBcLatitude(latitude);
                                paymentRequest.setBcLongitude(longitude);
                                paymentRequest.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                                // Sums the collected amounts of the selected rows and skips nulls.
                                // Example: collected 200.0 and 150.5 give a drop amount of 350.5.
                                for (SvatantraDemandFetchResponseModel demand : requestedCustomersData) {
                                    Double amt = demand.getCollectedAmount();
                                    if (amt != null)
                                        dropAmount += amt;
                                }
                                paymentRequest.setDropAmount(dropAmount);
                                paymentRequest.setRequestedCustomersData(requestedCustomersData);
                                // Stored globally before the task runs; the task may replace the
                                // global with the server's data.
                                Globals.svatantraPaymentRequestFromDeviceDataModel=paymentRequest;
                                Utils.logD("model :" + paymentRequest);

                                PaymentInitiateTask task = new PaymentInitiateTask();
                                task.execute(Globals.svatantraPaymentRequestFromDeviceDataModel);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.sel_one));
                }
            } else if (id == R.id.btn_save) {

                // Valid text becomes the current row's collected amount and hides the popup, and
                // refresh then updates the total. Empty or "0" shows the error and keeps the popup
                // open. If the row's demand amount is null, the method returns with the popup
                // still showing.
                String amount = depAmtEt.getText().toString().trim();
                if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                    Double prevDemand = currentDemand.getDemandAmount();
                    if (prevDemand == null)
                        return;

                    double paidAmount = Double.valueOf(amount);
                    errorTv.setVisibility(View.INVISIBLE);
                    Utils.dismissKeyboard(depAmtEt);
                    currentDemand.setCollectedAmount(paidAmount);
                    amountLayout.setVisibility(View.GONE);
                } else {
                    errorTv.setText(getString(R.string.valid_amount));
                    errorTv.setVisibility(View.VISIBLE);
                    return;
                }
                refresh();
            } else if (id == R.id.btn_cancel) {
                amountLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * True only when every position 0 to count-1 maps to true. With count 0 the loop does not run
     * and the method returns true.
     */
    public boolean allItemsChecked() {

        for (int i = 0; i < count; i++) {
            if (!checkedPositions.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs once per collect. onPreExecute shows progress and clears the error text, doInBackground
     * posts and parses the request, and onPostExecute decides the next step. Results pass through
     * Globals and isLogout; doInBackground always returns null.
     */
    public class PaymentInitiateTask extends AsyncTask<SvatantraPaymentRequestFromDeviceDataModel, Object, String> {

        @Override
        public String doInBackground(SvatantraPaymentRequestFromDeviceDataModel... params) {
            try {
                SvatantraPaymentRequestFromDeviceDataModel model = params[0];
                String data = gson.toJson(model);

                String url = EldeVexUtils.getSvatantraPaymentNewUrl();

                // A missing URL or empty JSON body is reported with the response_null message, and
                // no request is sent.
                if (Utils.isValidString(url) && Utils.isValidString(data)) {
                    Utils.logD(data);


                    InputStream is = HttpRequest.postData(url, data, context);
                    if (is != null) {
                        // The parsed body is stored globally only when it carries data. When data
                        // is missing, the server's message becomes the error.
                        SvatantraInitiateResnewModel  response = (SvatantraInitiateResnewModel) Utils.parseResponse(is, SvatantraInitiateResnewModel.class);

                        if (response == null) {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        } else {
                            Utils.logD("response :"+response.toString());
                            if (response.getData() != null) {

                                Globals.svatantraInitiateResnewModel = response;
                                Utils.logD("Initiate"+response.toString());
                                Utils.logD("torture :"+ Globals.svatantraInitiateResnewModel);

                                // 10006: session exists elsewhere, force logout
                                if (response.getStatusCode() == 10006L) {
                                    // isLogout makes showErrorDialog build the dialog in its
                                    // logout mode. The error text set next ensures that dialog
                                    // appears.
                                    isLogout = true;
                                    Globals.lastErrMsg = response.getMessage();
                                } else {
                                    Utils.logD("assigngin to payment response");
                                    SvatantraPaymentRequestFromDeviceDataModel temp = response.getData();
                                    // The server-returned request replaces the local one, so the
                                    // OTP screen receives the eldevex transaction id from the
                                    // response.
                                    Globals.svatantraPaymentRequestFromDeviceDataModel = response.getData();
                                    Globals.eldevexTransactionId=Globals.svatantraPaymentRequestFromDeviceDataModel.getEldevexTransactionId();
                                    if (temp != null)
                                        paymentRequest = temp;
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        }
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                } else {
                    Globals.lastErrMsg = getString(R.string.response_null);
                }
            } catch (Exception ex) {
                // An exception only sets the message if none was recorded earlier in this run, so
                // an earlier, more specific message is kept.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {

            // showErrorDialog returns true only when there is no error text, so only then does the
            // flow go on to the OTP screen. The error path dismisses the progress dialog itself.
            if (showErrorDialog()) {
                Utils.logD("post execute");
                Utils.dismissProgressDialog();
                trResponse = Globals.svatantraInitiateResponseModel;
                goNext();
            }
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            // Closes any earlier progress dialog before a new one is created. lastErrMsg is
            // cleared so text left by an earlier call is not taken as this run's failure.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }
    }

    /**
     * Set by the task on status 10006; showErrorDialog reads it and resets it.
     */
    private boolean isLogout = false;

    private CustomDialogRnfi errDlg;

    /**
     * Returns true when lastErrMsg is null or empty. Otherwise it shows a non-cancelable dialog
     * whose fourth argument follows isLogout, clears the message and the flag, and returns false.
     */
    private boolean showErrorDialog(){
        boolean ret = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if(isLogout){
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            }
            else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            ret = false;
        }
        return ret;
    }
    private SvatantraInitiateResponseModel trResponse;
    /**
     * Stamps the current time again, passes the request as JSON in the "request" extra, and adds
     * FORWARD_RESULT so any result from the OTP screen goes to this screen's caller. finish keeps
     * Back from returning here.
     */
    private void goNext() {
        String pattern = "dd-MM-yyyy HH:mm:ss";
        String dateStr = Utils.getDate(new Date(), pattern);
        paymentRequest.setDate(dateStr);
        Utils.logD("Go to otp"+paymentRequest.toString());
        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.putExtra("request", gson.toJson(paymentRequest));
        intent.putExtra("IS_CUSTOMER", isCustomer);
        intent.putExtra("resendotpcms", Globals.reSendOtpModel);

        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.logD("abc");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_svatantra_customer_new_screen);

        context = CmsSvatantraCustNewScreen.this;
        dataSource = new DataSource(this);

        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            amount = intent.getStringExtra("AMOUNT");
            // Latitude and longitude default to 0.0 when the extras are absent, and are copied
            // into the request on collect.
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        CorporateMasterModel model = Globals.selectedCorporateModel;
        if (model != null) {
            String name = model.getSuperMerchantName();
            if (Utils.isValidString(name)) {
                screenTv.setText(name);
            }
        }

        versionTv = (TextView) findViewById(R.id.tv_version);
        String ver = Utils.getVersion(context);
        if (Utils.isValidString(ver)) {
            versionTv.setText("Version : " + ver);
        }

        grpNameTv = (TextView) findViewById(R.id.tv_grp_name);
        allCb = (CheckBox) findViewById(R.id.cb_all);
        allCb.setOnClickListener(listener);
        // amountEt and customersLv must be bound before reloadData below, because it sets the
        // adapter on the list and setTotal writes to amountEt.
        customersLv = (ListView) findViewById(R.id.lv_customers);


        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);

        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);


        ArrayList<SvatantraDemandFetchResponseModel> models = Globals.fetchList;

        if(models != null){
            if(Utils.isValidArrayList(models)){
                for(SvatantraDemandFetchResponseModel model1 : Globals.fetchList){
                    String groupNamestring = model1.getGroupName();
                    if(Utils.isValidString(groupNamestring))
                        grpNameTv.setText(groupNamestring);
                    else
                        grpNameTv.setText("");

                    // Each collected amount starts equal to the demand amount, so the default
                    // total is the full demand. Example: rows with demands 500 and 250 give a
                    // total of 750 once all rows are ticked.
                    model1.setCollectedAmount(model1.getDemandAmount());
                    Utils.logD("pd "+model1.getCollectedAmount());
                }
                // count is set before the ticking loop so every row starts ticked and select-all
                // matches.
                count = Globals.fetchList.size();
                Utils.logD("count"+count);
                for (int i = 0; i < count; i++) {
                    checkedPositions.put(i, true);
                }
                allCb.setChecked(true);
                Utils.logD(checkedPositions.toString());
                reloadData(Globals.fetchList);
            }else{
                // An empty fetched list shows a toast and closes the screen. A null list skips
                // both branches and leaves the screen without an adapter.
                Utils.showToast(context,getString(R.string.no_data));
                finish();
            }
        }


        actualTv = (TextView) findViewById(R.id.tv_actual_amt_details);
        errorTv = (TextView) findViewById(R.id.tv_error);
        depAmtEt = (EditText) findViewById(R.id.et_deposit_amount);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(listener);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(listener);
        amountLayout = (RelativeLayout) findViewById(R.id.layout_amount_svat_popup);


        blurView = findViewById(R.id.view_blur_amount);
        // Returning true consumes every touch on the overlay, so rows behind the amount popup
        // cannot be tapped while it is visible.
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // A preset AMOUNT extra locks the field (disabled, half alpha). refresh below still writes
        // the computed total into it.
        if(Utils.isValidString(amount)){
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        }else{
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0f);
        }
        refresh();

    }

    /**
     * Gives list a fresh ArrayList before the next adapter is built over it, then refreshes.
     */
    private void clearList() {
        if (list != null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        refresh();
    }

    /**
     * Works before any adapter exists, in which case it only recomputes the total.
     */
    private void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        setTotal();
    }

    /**
     * Rebuilds list from slist, skips null rows and sums non-null demand amounts, then attaches a
     * new adapter and refreshes.
     */
    private void reloadData(List<SvatantraDemandFetchResponseModel> slist) {
        clearList();
        totalListAmount = 0.0;
        if (Utils.isValidArrayList((ArrayList<?>) slist)) {
            for (SvatantraDemandFetchResponseModel data : slist) {
                if (data != null) {
                    if (data.getDemandAmount() != null)
                        totalListAmount += data.getDemandAmount();
                    list.add(data);
                }
            }
        }
        Utils.logD("reload data: "+slist.size());
        adapter = new MyAdapter(context, R.layout.customer_child, list);
        customersLv.setAdapter(adapter);
        refresh();
    }
    /**
     * Reads rows from Globals.fetchList by position 0 to count-1, not from list, and sums the
     * collected amounts of the ticked rows. A non-zero total is formatted with "#####.00"; zero
     * gives "0", which makes the collect handler show the sel_one alert. Example: ticked rows with
     * 100 and 49.5 give a total of 149.5.
     */
    private void setTotal() {
        ArrayList<SvatantraDemandFetchResponseModel> list2 = new ArrayList<SvatantraDemandFetchResponseModel>();
        double total = 0.0;
        if (checkedPositions != null && checkedPositions.size() > 0) {
            for (int i = 0; i < count; i++) {
                if (checkedPositions.get(i)) {
                    list2.add(Globals.fetchList.get(i));
                }
            }
            if (Utils.isValidArrayList(list2)) {
                Utils.logD(list2.toString());
                for (SvatantraDemandFetchResponseModel real : list2) {
                    Utils.logD("pd " + real.getCollectedAmount());
                    Double amt = real.getCollectedAmount();
                    if (amt != null)
                        total += amt;
                }
            }
        }
        if (total != 0.0) {
            amountEt.setText(Utils.getFormattedPrice(total, "#####.00"));
        } else {
            amountEt.setText("0");
        }

    }

    /**
     * Pre-fills both fields with the formatted demand amount, not the collected one, and puts the
     * cursor at the end. If the demand amount is null the fields keep their earlier text; if the
     * formatted string is empty they show " 0.00".
     */
    private void showAmountPopup() {
        Double eligibleAmount = currentDemand.getDemandAmount();
        if (eligibleAmount != null) {
            String disp = Utils.getFormattedPrice2(eligibleAmount);
            if (Utils.isValidString(disp)) {
                actualTv.setText(disp);
                depAmtEt.setText(disp);
                depAmtEt.setSelection(disp.length());
            } else {
                actualTv.setText(" 0.00");
                depAmtEt.setText(" 0.00");
            }
        }
        // Focus has to be on depAmtEt before showSoftInput, or the keyboard request has no target.
        depAmtEt.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(depAmtEt, InputMethodManager.SHOW_IMPLICIT);
        amountLayout.setVisibility(View.VISIBLE);
    }

}
