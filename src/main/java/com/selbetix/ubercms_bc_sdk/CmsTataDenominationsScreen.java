/*
 * Collects per-note counts for a cash drop in ten face values, shows each subtotal and their sum
 * as the user types, and checks that sum against the demand total in Globals.tataAgentResponse
 * before starting a payment. One TextWatcher per count field writes count times face value into
 * its paired view and calls setTotal, which adds the ten subtotal views. The send button
 * recomputes the sum, validates it, builds a TataInitiatePaymentRequestModel and runs
 * InitiateTask, which posts it as JSON and reports through Globals. On success the OTP screen
 * opens and this one finishes; otherwise any stored message is shown by showErrorDialog.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.DenominationData;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GenericQrDenominations;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.data.TataCapDemandResponse;
import com.selbetix.ubercms_bc_sdk.data.TataCapitalAgentResponse;
import com.selbetix.ubercms_bc_sdk.data.TataInitiatePaymentRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CmsTataDenominationsScreen extends Activity {

    /**
     * Count inputs for the face values 2000, 500, 200, 100, 50, 20, 10, 5, 2 and 1, in that order;
     * each is paired by position with a subtotal view on the next line and has its own watcher.
     */
    private EditText et2000, et500, et200, et100, et50,et20,et10,et5,et2,et1;
    /**
     * Subtotal views written only by the watchers; setTotal and the click handler read their text
     * back with Integer.parseInt, so each holds either an empty string or a plain integer.
     */
    private TextView tv2000, tv500, tv200, tv100, tv50,tv20,tv10,tv5,tv2,tv1;
    private Button sendOtpBtn;
    private TextView screenTv;
    /**
     * Read from the launching Intent's extras in onCreate and null when an extra is absent;
     * superMerchId goes through Integer.parseInt before sending, and bathcId is sent as the
     * corporate identifier.
     */
    private String imei,superMerchId,mobileNumber,email,bathcId;
    /**
     * LATITUDE and LONGITUDE extras, which default to 0.0 when missing; they stay null only if
     * getIntent returns null.
     */
    private Double latitude,longitude;
    /**
     * Static reference set to the current instance in onCreate and handed out by getAppContext,
     * which the background task uses for progress dialogs, the HTTP call and the next Intent.
     */
    private static Context context;
    private boolean checked=false;
    /**
     * Holds the dialog built by showErrorDialog.
     */
    private CustomDialog errDlg;
    /**
     * Source of the shared preference USERNAME_PREF, read as the login id for both request models.
     */
    private DataSource dataSource;

    private EditText denomination1Et;
    private EditText countdenominations1Et;
    private EditText denomination2Et;
    private EditText countdenominations2Et;
    private EditText denomination3Et;
    private EditText countdenominations3Et;
    private TextView totalAmtTv;
    private TextView totalCountTv;
    private TextView receiptsTv;
    private TextView versionTv;
    private List<DenominationData> denominationList = new ArrayList<DenominationData>();
    private Gson gson = new Gson();
    /**
     * Chooses the second constructor argument of the error dialog in showErrorDialog, and is
     * cleared there after one use.
     */
    private boolean isLogout = false;
    private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Each watcher adds its current product here on every text change and the one-unit watcher
     * logs it; setTotal and the click handler compute their sums from the subtotal views, not from
     * this field.
     */
    public int runningTotal = 0;
    public int pendingCount = 0;
    /**
     * Read once, when the activity object is constructed and before onCreate runs.
     * If Globals.tataAgentResponse is not set when this screen is launched, this value is null,
     * and later changes to it do not update this value.
     */
    public Double expectedTotal = Globals.tataAgentResponse == null ? null : Globals.tataAgentResponse.getTotalAmount();

    /**
     * Views are bound before setData writes the receipt count and demand amount into them, and
     * each watcher is attached right after its field is found, so every edit is seen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_tata_denominations_screen);
        // Stored statically so the AsyncTask's getAppContext calls reach this activity.
        context = CmsTataDenominationsScreen.this;
        dataSource = new DataSource(this);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText("Tata Capital");
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        // When Utils returns no usable version string, the version view keeps its layout text.
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : "+version);
        }
        receiptsTv = (TextView) findViewById(R.id.tv_receipts);
        totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
        sendOtpBtn = (Button)findViewById(R.id.btn_send_otp);
        // The listener compares the view id, so only this button reaches the payment logic.
        sendOtpBtn.setOnClickListener(listener);
        et2000 = (EditText)findViewById(R.id.et_twothousand);
        et2000.addTextChangedListener(Twothousandwatcher);
        et500 = (EditText)findViewById(R.id.et_fivehundred);
        et500.addTextChangedListener(fivehundredWatcher);
        et200 = (EditText)findViewById(R.id.et_twohundred);
        et200.addTextChangedListener(twohundredWatcher);
        et100 = (EditText)findViewById(R.id.et_hundred);
        et100.addTextChangedListener(hundredWatcher);
        et50 = (EditText)findViewById(R.id.et_fifty);
        et50.addTextChangedListener(fiftyWatcher);
        et20 = (EditText)findViewById(R.id.et_twenty);
        et20.addTextChangedListener(twentyWatcher);
        et10 = (EditText)findViewById(R.id.et_ten);
        et10.addTextChangedListener(tenWatcher);
        et5 = (EditText)findViewById(R.id.et_five);
        et5.addTextChangedListener(fiveWatcher);
        et2 = (EditText)findViewById(R.id.et_two);
        et2.addTextChangedListener(twoWatcher);
        et1 = (EditText)findViewById(R.id.et_one);
        et1.addTextChangedListener(oneWatcher);

        tv2000 = (TextView)findViewById(R.id.tv2000);
        tv500 = (TextView)findViewById(R.id.tv_500);
        tv200 = (TextView)findViewById(R.id.tv200);
        tv100 = (TextView)findViewById(R.id.tv100);
        tv50 = (TextView)findViewById(R.id.tv50);
        tv20 = (TextView)findViewById(R.id.tv20);
        tv10 = (TextView)findViewById(R.id.tv10);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv1 = (TextView)findViewById(R.id.tv1);
        totalCountTv = (TextView)findViewById(R.id.tv_total_count);
        // Extras are read only when getIntent is non-null; otherwise every session field stays
        // null.
        Intent i = getIntent();
        if (i != null) {
            imei = i.getStringExtra("IMEI");
            superMerchId = i.getStringExtra("SUPER_MERCHANTID");
            mobileNumber = i.getStringExtra("MOBILE_NUMBER");
            email = i.getStringExtra("EMAIL_ID");
            bathcId = i.getStringExtra("BATCH_ID");
            Utils.logD("superMerchId id: in tata denomination "+superMerchId);
            latitude = i.getDoubleExtra("LATITUDE", 0.0);
            longitude = i.getDoubleExtra("LONGITUDE", 0.0);
        }
        // Fills the header from the demand response held in Globals.
        setData();
    }



    /**
     * Re-parses the whole field on each edit, so the subtotal reflects the current count, not the
     * keystroke: a count of 3 shows 6000, and an emptied field clears the subtotal so setTotal
     * skips it.
     */
    private TextWatcher Twothousandwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot = et2000.getText().toString().trim();
            // Utils.isValidString gates the parse; Integer.parseInt accepts only an optional sign
            // and decimal digits, so the field's text must be numeric.
            if (Utils.isValidString(tot)){
                int twothousand = Integer.parseInt(tot);
                // The product is an int, so it stays exact only while count times 2000 fits, that
                // is for counts up to 1,073,741.
                int txt = twothousand * 2000;
                tv2000.setText(String.valueOf(txt));
                // The shown sum is recomputed by setTotal from the subtotal views right after
                // this.
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv2000.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 500 note: a count of 4 gives a subtotal of 2000.
     */
    private TextWatcher fivehundredWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot1 = et500.getText().toString().trim();
            if (Utils.isValidString(tot1)){
                int twothousand = Integer.parseInt(tot1);
                int txt = twothousand * 500;
                tv500.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv500.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 200 note: a count of 5 gives 1000.
     */
    private TextWatcher twohundredWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot2 = et200.getText().toString().trim();
            if (Utils.isValidString(tot2)){
                int twothousand = Integer.parseInt(tot2);
                int txt = twothousand * 200;
                tv200.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv200.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 100 note: a count of 7 gives 700.
     */
    private TextWatcher hundredWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot3 = et100.getText().toString().trim();
            if (Utils.isValidString(tot3)){
                int twothousand = Integer.parseInt(tot3);
                int txt = twothousand * 100;
                tv100.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv100.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 50 note: a count of 3 gives 150.
     */
    private TextWatcher fiftyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot4 = et50.getText().toString().trim();
            if (Utils.isValidString(tot4)){
                int twothousand = Integer.parseInt(tot4);
                int txt = twothousand * 50;
                tv50.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv50.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 20 note: a count of 6 gives 120.
     */
    private TextWatcher twentyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot5 = et20.getText().toString().trim();
            if (Utils.isValidString(tot5)){
                int twothousand = Integer.parseInt(tot5);
                int txt = twothousand * 20;
                tv20.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv20.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 10 note: a count of 9 gives 90.
     */
    private TextWatcher tenWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot6 = et10.getText().toString().trim();
            if (Utils.isValidString(tot6)){
                int twothousand = Integer.parseInt(tot6);
                int txt = twothousand * 10;
                tv10.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv10.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 5 note: a count of 2 gives 10.
     */
    private TextWatcher fiveWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot7 = et5.getText().toString().trim();
            if (Utils.isValidString(tot7)){
                int twothousand = Integer.parseInt(tot7);
                int txt = twothousand * 5;
                tv5.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv5.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 2 note: a count of 8 gives 16.
     */
    private TextWatcher twoWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot8 = et2.getText().toString().trim();
            if (Utils.isValidString(tot8)){
                int twothousand = Integer.parseInt(tot8);
                int txt = twothousand * 2;
                tv2.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                setTotal();
            }else {
                tv2.setText("");
                setTotal();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for the 1 note, where the subtotal equals the count, so 12 gives 12; this
     * watcher also logs runningTotal.
     */
    private TextWatcher oneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tot9 = et1.getText().toString().trim();
            if (Utils.isValidString(tot9)){
                int twothousand = Integer.parseInt(tot9);
                int txt = twothousand * 1;
                tv1.setText(String.valueOf(txt));
                runningTotal = runningTotal+txt;
                Utils.logD("total :" + runningTotal);
                setTotal();
            }else {
                tv1.setText("");
                setTotal();
                // Adding zero leaves runningTotal unchanged; only the log follows.
                runningTotal = runningTotal+0;
                Utils.logD("total :" + runningTotal);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Does nothing when Globals.tataAgentResponse is null, leaving the layout text in place; the
     * text length of totalAmtTv set here later decides whether the click handler runs its
     * exact-match check.
     */
    private void setData() {
        TataCapDemandResponse tataCapDemandResponse = Globals.tataAgentResponse;
        if (tataCapDemandResponse != null) {
            // Set receipts
            Integer receipts = tataCapDemandResponse.getNumberOfReceipts();
            if (receipts != null) {
                receiptsTv.setText(String.valueOf(receipts));
            }
            // Set total amount
            Double totalAmount = Globals.tataAgentResponse.getTotalAmount();
            if (totalAmount != null) {
                String total = Utils.getFormattedPrice(totalAmount);
                if (Utils.isValidString(total)) {
                    totalAmtTv.setText(total);
                }
            }
        }
    }

    /**
     * Sums the ten subtotal views rather than the inputs, treating an empty view as zero:
     * subtotals 2000, 1000 and 3 give 3003, which is shown through getFormattedPrice2; the click
     * handler parses this view's text with Double.parseDouble for its match check and for the
     * amounts it sends.
     */
    private void setTotal(){
        Utils.logD("set total");
        String total2000 = tv2000.getText().toString().trim();
        String total500 = tv500.getText().toString().trim();
        String total200 = tv200.getText().toString().trim();
        String total100 = tv100.getText().toString().trim();
        String total50 = tv50.getText().toString().trim();
        String total20 = tv20.getText().toString().trim();
        String total10 = tv10.getText().toString().trim();
        String total5 = tv5.getText().toString().trim();
        String total2 = tv2.getText().toString().trim();
        String total1 = tv1.getText().toString().trim();
        int total=0;
        if (Utils.isValidString(total2000)) {
            total =total + Integer.parseInt(total2000);
        }
        if (Utils.isValidString(total500)){
            total =total + Integer.parseInt(total500);
        }
        if (Utils.isValidString(total200)){
            total =total + Integer.parseInt(total200);
        }
        if (Utils.isValidString(total100)){
            total =total + Integer.parseInt(total100);
        }
        if (Utils.isValidString(total50)){
            total =total + Integer.parseInt(total50);
        }
        if (Utils.isValidString(total20)){
            total =total + Integer.parseInt(total20);
        }
        if (Utils.isValidString(total10)){
            total =total + Integer.parseInt(total10);
        }
        if (Utils.isValidString(total5)){
            total =total + Integer.parseInt(total5);
        }
        if (Utils.isValidString(total2)){
            Utils.logD(" td2--------------"+total2);
            total =total + Integer.parseInt(total2);
        }
        if (Utils.isValidString(total1)){
            total =total + Integer.parseInt(total1);
        }

        Utils.logD(" td2--------------"+total2);

        Utils.logD("total test :" + total);

        Utils.logD("total amount :" + total);

        // A zero sum skips formatting and shows the literal "0".
        if (total != 0) {
            String txt = Utils.getFormattedPrice2(total);
            totalCountTv.setText(txt);

        } else {
            totalCountTv.setText("0");
        }
    }

    /**
     * Returns true when no message is pending, meaning the caller may go on; otherwise shows a
     * non-cancelable dialog with Globals.lastErrMsg, dismisses the progress dialog and returns
     * false.
     */
    private boolean showErrorDialog() {
        boolean showAlert = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, false, true, false, true);
            } else {
                errDlg = new CustomDialog(this, Globals.lastErrMsg, false, false, false, true, false, true);
            }
            errDlg.setTitle(this.getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Cleared before the dialog appears so the same message is not shown by a later call.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            showAlert = false;
        }
        return showAlert;
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_send_otp) {
                String total2000 = tv2000.getText().toString().trim();
                String total500 = tv500.getText().toString().trim();
                String total200 = tv200.getText().toString().trim();
                String total100 = tv100.getText().toString().trim();
                String total50 = tv50.getText().toString().trim();
                String total20 = tv20.getText().toString().trim();
                String total10 = tv10.getText().toString().trim();
                String total5 = tv5.getText().toString().trim();
                String total2 = tv2.getText().toString().trim();
                String total1 = tv1.getText().toString().trim();
                // Recomputes the same sum as setTotal, as a double taken straight from the
                // subtotal views, independent of how totalCountTv is formatted.
                double totalamount = 0.0;
                if (Utils.isValidString(total2000)) {
                    totalamount =totalamount + Integer.parseInt(total2000);
                }
                if (Utils.isValidString(total500)){
                    totalamount =totalamount + Integer.parseInt(total500);
                }
                if (Utils.isValidString(total200)){
                    totalamount =totalamount + Integer.parseInt(total200);
                }
                if (Utils.isValidString(total100)){
                    totalamount =totalamount + Integer.parseInt(total100);
                }
                if (Utils.isValidString(total50)){
                    totalamount =totalamount + Integer.parseInt(total50);
                }
                if (Utils.isValidString(total20)){
                    totalamount =totalamount + Integer.parseInt(total20);
                }
                if (Utils.isValidString(total10)){
                    totalamount =totalamount + Integer.parseInt(total10);
                }
                if (Utils.isValidString(total5)){
                    totalamount =totalamount + Integer.parseInt(total5);
                }
                if (Utils.isValidString(total2)){
                    totalamount =totalamount + Integer.parseInt(total2);
                }
                if (Utils.isValidString(total1)){
                    totalamount =totalamount + Integer.parseInt(total1);
                }
                Utils.logD("totalamount "+totalamount);

                // Without a demand response the tap does nothing: no alert and no request.
                if (Globals.tataAgentResponse != null) {
                    // The String round trip gives back totalamount itself; a zero sum means no
                    // counts were entered, which is rejected.
                    if (Double.parseDouble(String.valueOf(totalamount)) == 0.0) {
                        Utils.showSimpleAlert(CmsTataDenominationsScreen.this, getString(R.string.amount_match), false, false, false, false, false);
                        return;
                    }
                    // Rejects a missing expected total or an entered sum above it.
                    if (expectedTotal == null || Double.parseDouble(String.valueOf(totalamount))>expectedTotal){
                        Utils.showSimpleAlert(CmsTataDenominationsScreen.this, getString(R.string.amount_match), false, false, false, false, false);
                        return;
                    }

                    // expectedTotal is unboxed for the comparison. Example: expected 3500.0 and
                    // counts summing to 3003 pass the check above but fail here, so when
                    // totalAmtTv shows more than one character the sum must equal the expected
                    // total; with one character or none, any sum above zero up to the expected
                    // total is accepted.
                    if (totalAmtTv.getText().toString().trim().length() > 1 && expectedTotal != Double.parseDouble(String.valueOf(totalCountTv.getText().toString().trim()))) {
                       Utils.showSimpleAlert(CmsTataDenominationsScreen.this, getString(R.string.amount_match), false, false, false, false, false);
                    } else {
                        // isCustomer is sent as 0 and the email only when it is usable.
                        TataInitiatePaymentRequestModel postingModel = new TataInitiatePaymentRequestModel();
                        postingModel.setIsCustomer(0);
                        postingModel.setMobileNumber(mobileNumber);
                        if (Utils.isValidString(email)) {
                            postingModel.setEmialId(email);
                        }
                        postingModel.setCorporateIdentifier(bathcId);
                        System.out.println(superMerchId+"checkinggggggggg8");
                        // superMerchId must hold a decimal integer here; Integer.parseInt throws
                        // NumberFormatException when it is null or not numeric, and no request is
                        // built.
                        postingModel.setCorporateSuperMerchantId(Integer.parseInt(superMerchId));
                        postingModel.setBcLatitude(latitude);
                        postingModel.setBcLongitude(longitude);
                        // The login id comes from shared preferences, not from the Intent.
                        postingModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                        GenericQrDenominations genericQrDenominations = new GenericQrDenominations();
                        String dem2000 = et2000.getText().toString().trim();
                        String dem500 = et500.getText().toString().trim();
                        String dem200 = et200.getText().toString().trim();
                        String dem100 = et100.getText().toString().trim();
                        String dem50 = et50.getText().toString().trim();
                        String dem20 = et20.getText().toString().trim();
                        String dem10 = et10.getText().toString().trim();
                        String dem5 = et5.getText().toString().trim();
                        String dem2 = et2.getText().toString().trim();
                        String dem1 = et1.getText().toString().trim();
                        // Only filled fields are set, so unused face values keep the model's
                        // defaults; notesType becomes 1 as soon as any field holds a count, and
                        // the order of these blocks does not change the result since each sets its
                        // own field.
                        if (Utils.isValidString(dem1)) {
                            genericQrDenominations.setDenominations1(Integer.parseInt(dem1));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem2)) {
                            genericQrDenominations.setDenominations2(Integer.parseInt(dem2));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem5)) {
                        genericQrDenominations.setDenominations5(Integer.parseInt(dem5));
                        genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem10)) {
                            genericQrDenominations.setDenominations10(Integer.parseInt(dem10));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem20)) {
                            genericQrDenominations.setDenominations20(Integer.parseInt(dem20));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem50)) {
                            genericQrDenominations.setDenominations50(Integer.parseInt(dem50));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem100)) {
                            genericQrDenominations.setDenominations100(Integer.parseInt(dem100));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem200)) {
                            genericQrDenominations.setDenominations200(Integer.parseInt(dem200));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem500)) {
                            genericQrDenominations.setDenominations500(Integer.parseInt(dem500));
                            genericQrDenominations.setNotesType(1);
                        }
                        if (Utils.isValidString(dem2000)) {
                            genericQrDenominations.setDenominations2000(Integer.parseInt(dem2000));
                            genericQrDenominations.setNotesType(1);
                        }
                        // The sent total comes from the displayed total text, not from
                        // totalamount.
                        genericQrDenominations.setTotalAmount(Double.parseDouble(totalCountTv.getText().toString()));
                        postingModel.setGenericQrDenominations(genericQrDenominations);
                        if (totalCountTv.getText().toString().trim().length() > 0) {
                            // The drop amount is the same parsed total text, so it matches the
                            // value set in GenericQrDenominations.
                            double totalCount = Double.parseDouble(totalCountTv.getText().toString().trim());
                            postingModel.setDropAmount(totalCount);
                        }
                        // The demand response travels inside the request so the server receives it
                        // with the counts.
                        postingModel.setTataCapDemandResponse(Globals.tataAgentResponse);
                        // A new task each tap, since an AsyncTask instance can be executed only
                        // once.
                        new InitiateTask().execute(postingModel);
                    }
                }

            }
        }
    };


    /**
     * Always reports TRANS_STATUS false; a usable message gives RESULT_OK and otherwise
     * RESULT_CANCELED, so the result code tells whether a message came back, not whether the
     * transaction succeeded.
     */
    public void closeError(String message) {
        Utils.logD("closeError");
        Intent i = new Intent();
        i.putExtra("TRANS_STATUS", false);
        Utils.logD("TRANS_STATUS : false");
        i.putExtra("MESSAGE", message);
        Utils.logD("MESSAGE : " + message);
        if(Utils.isValidString(message))
        {
            setResult(RESULT_OK,i);
        }else {
            setResult(RESULT_CANCELED,i);
        }
        finish();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; results
     * pass through Globals because doInBackground returns null.
     */
    public class InitiateTask extends AsyncTask<TataInitiatePaymentRequestModel, Object, Object> {

        @Override
        public void onPreExecute() {
            // Cleared so a message left from an earlier run is not reported after this one.
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                // Any open progress dialog is dismissed first so only one is up while the request
                // runs.
                Utils.getProgressDialog(getAppContext());

            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }

        /**
         * Always returns null. The outcome is carried in Globals: requestModel and
         * eldevexTransactionId on success, lastErrMsg on failure. A null stream or an empty URL or
         * body leaves lastErrMsg empty.
         */
        @Override
        public Object doInBackground(TataInitiatePaymentRequestModel... params) {
            try {
                String url = EldeVexUtils.getTataAgentInitPaymentUrl();
                TataInitiatePaymentRequestModel requestModel = params[0];
                // An empty URL or a null model skips the request and leaves lastErrMsg empty.
                if (Utils.isValidString(url) && requestModel != null) {
                    String data = gson.toJson(requestModel);
                    if (Utils.isValidString(data)) {
                        InputStream inputStream = HttpRequest.postData(url, data, getAppContext());

                        if (inputStream != null) {
                            Utils.isGzipEnabled(getAppContext());
                            TataCapitalAgentResponse tataCapitalAgentResponse = (TataCapitalAgentResponse) Utils.parseResponse(inputStream, TataCapitalAgentResponse.class);
                            String message = "";
                            if (tataCapitalAgentResponse != null) {
                                Utils.logD(tataCapitalAgentResponse.toString());
                                boolean isSuccess = tataCapitalAgentResponse.isStatus();
                                if (isSuccess) {
                                    Globals.requestModel = tataCapitalAgentResponse.getData();
                                    // getEldevexTxnId needs getData to be non-null; a null there
                                    // throws NullPointerException, which the catch below turns
                                    // into lastErrMsg.
                                    Globals.eldevexTransactionId = Globals.requestModel.getEldevexTxnId();
                                    return null;
                                } else {
                                    // The server's own message becomes the error text shown by
                                    // showErrorDialog.
                                    message = tataCapitalAgentResponse.getMessage();
                                }
                            } else {
                                message = getString(R.string.response_null);
                            }
                            Globals.lastErrMsg = message;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A message set before the exception is kept instead of the exception text.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // True only when lastErrMsg is empty; false after an error dialog has been shown.
            boolean isShowAlert = showErrorDialog();
            // Navigation also needs Globals.requestModel to be non-null; this task sets it on
            // success, and onPreExecute resets only lastErrMsg.
            if (isShowAlert && Globals.requestModel != null) {
                ScanQrInitiatePaymentModel postingModel = new ScanQrInitiatePaymentModel();
                postingModel.setMobileNumber(mobileNumber);
                postingModel.setEldevexTxnId(Globals.eldevexTransactionId);
                postingModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                postingModel.setCorporateSuperMerchantId(Globals.selectedCorporate);
                // The OTP model's drop amount is the demand total from Globals, not the entered
                // sum; the exact-match check makes them equal whenever that check ran.
                Double totalAmount = Globals.tataAgentResponse.getTotalAmount();
                if (totalAmount != null) {
                    postingModel.setDropAmount(totalAmount);
                }
                postingModel.setTxnRefNum(Globals.tataAgentResponse.getTxnRefNum());

                Intent otpScreen = new Intent(getAppContext(), CmsTataOtpScreen.class);
                // This activity finishes right after, so with FLAG_ACTIVITY_FORWARD_RESULT the OTP
                // screen's result goes to whichever activity started this one for a result.
                otpScreen.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                otpScreen.putExtra("IMEI", imei);
                // Session values are passed on so the OTP screen gets the same device, mobile,
                // merchant and batch data this screen received.
                otpScreen.putExtra("IS_AGENT_FLAG_SATYA", true);
                otpScreen.putExtra("MOBILE", mobileNumber);
                otpScreen.putExtra("postmodel",postingModel);
                otpScreen.putExtra("SUPER_MERCHANTID", ""+superMerchId);
                otpScreen.putExtra("BATCH_ID", bathcId);
                startActivity(otpScreen);
                finish();
            }
            // Runs on every path; showErrorDialog also dismisses it when an error is shown.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Returns the most recently created instance of this activity, not the application context, or
     * null before any onCreate.
     */
    public static Context getAppContext() {
        return context;
    }
}
