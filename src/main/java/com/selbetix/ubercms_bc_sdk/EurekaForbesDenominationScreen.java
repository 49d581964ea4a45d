/*
 * Runs a cash-count screen: the user types how many notes of each denomination they hold, and the
 * screen shows a subtotal per denomination and a grand total, which must equal the expected amount
 * passed in by the launching intent. On proceed it builds a payment-initiation request from the
 * counts, the intent extras and the stored login name, then posts it as JSON on a background
 * thread through the AsyncTask subclass. Results and errors pass back to the UI thread through
 * static fields in Globals rather than the task's return value. If the call succeeds with no error
 * message, the next screen starts and this one finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.annotation.SuppressLint;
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
import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesDemandReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.DenominationData;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GenericQrDenominations;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.data.TataCapitalAgentResponse;
import com.selbetix.ubercms_bc_sdk.data.TataInitiatePaymentRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EurekaForbesDenominationScreen extends Activity {

    /**
     * The per-denomination TextViews (tv1 to tv2000) hold each subtotal as a plain integer string,
     * or empty when the count is blank. totalCountTv holds the grand total from setTotal, and
     * total_amount_tv holds the expected amount from the intent.
     */
    private TextView totalAmtTv,screenTv,total_amount_tv,tv1,tv2,tv5,tv10,tv20,tv50,tv100,tv200,tv500,tv2000,totalCountTv,
            receiptsTv;
    public TextView versionTv;
    /**
     * Note-count inputs, one per denomination; their trimmed text is read with Integer.parseInt
     * both for the subtotals and for the request payload.
     */
    private EditText et2000,et500,et200,et100,et50,et20,et10,et5,et2,et1;
    /**
     * Filled from intent extras in onCreate and each may be null when the extra is absent;
     * superMerchId is later converted with Integer.parseInt when the request is built, so it must
     * hold digits by then.
     */
    private String employeeId,superMerchId,total_Amount,imei;
    /**
     * Set from the expected-amount view on each proceed click, then forwarded to the next screen
     * both as the drop amount and as the "TotalAmount" extra.
     */
    public double expectedAmount=0;
    public double totalAmount=0;
    public Button proceedButton;
    /**
     * Counted total parsed from totalCountTv on each proceed click and compared against
     * expectedAmount.
     */
    public double enteredTotal=0;
    private List<DenominationData> denominationList = new ArrayList<>();
    private Context context;
    private DataSource dataSource;
    /**
     * Serializes the request model to JSON in the background task.
     */
    private Gson gson = new Gson();
    /**
     * Selects which CustomDialog variant showErrorDialog builds, and is reset there so it affects
     * only one dialog.
     */
    private boolean isLogout = false;
    private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The latitude of the location derived
     */
    private Double latitude;

    /**
     * The longitude of the location derived
     */
    private Double longitude;

    /**
     * Read from the intent, placed in the request, and passed on to the next screen as both an
     * extra and a model field.
     */
    private String mobileNumber;

    private boolean checked = false;

    /**
     * Dialog showing the last error message
     */
    private CustomDialog errDlg;

    /**
     * Shows the last error message in a dialog box.
     * <p>
     * return true if there was no error
     */
    private boolean showErrorDialog() {
        // Treats a null or empty Globals.lastErrMsg as "no error" and returns true; otherwise it
        // shows the message in a non-cancelable dialog and returns false, so callers go on only
        // when this returns true.
        boolean isErrFree = true;
        if (Globals.lastErrMsg != null
                && Globals.lastErrMsg.length() > 0) {
            isErrFree = false;
            // The two variants differ only in the second constructor flag; isLogout is cleared
            // before building so a later error gets the ordinary dialog.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialog(this,
                        Globals.lastErrMsg, true, false, false,
                        true, false, true);
            } else {
                errDlg = new CustomDialog(
                        this,
                        Globals.lastErrMsg, false, false,
                        false, true, false, true);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared once it is placed in the dialog, so the next call does not
            // show the same error again.
            Globals.lastErrMsg = "";
            // Any running progress spinner is closed first so it does not stay over the alert.
            Utils.dismissProgressDialog();
            errDlg.show();
        }
        return isErrFree;
    }

    /**
     * Inflates the layout, binds every view, attaches one watcher per count field, and copies
     * intent extras into fields. The watchers write to the subtotal views, which are bound further
     * down; this works only because no count text changes until onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.eureka_forbes_denomination_screen);
        proceedButton = (Button) findViewById(R.id.btn_proceed_denomination);
        versionTv = (TextView) findViewById(R.id.tv_version);
        total_amount_tv = (TextView) findViewById(R.id.total_amount_tv);
        dataSource = new DataSource(context);
        String version = Utils.getVersion(context);
        // The version label keeps its layout text unless Utils reports a usable version string.
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(R.string.Eureka_Forbes);
        receiptsTv= (TextView) findViewById(R.id.tv_receipts);
        totalAmtTv= (TextView) findViewById(R.id.tv_total_amount);
        proceedButton = (Button) findViewById(R.id.btn_proceed_denomination);
        proceedButton.setOnClickListener(listener);

        et2000= (EditText) findViewById(R.id.et_twothousand);
        et2000.addTextChangedListener(Twothousandwatcher);
        et500= (EditText) findViewById(R.id.et_fivehundred);
        et500.addTextChangedListener(fivehundredWatcher);
        et200= (EditText) findViewById(R.id.et_twohundred);
        et200.addTextChangedListener(twohundredWatcher);
        et100= (EditText) findViewById(R.id.et_hundred);
        et100.addTextChangedListener(hundredWatcher);
        et50= (EditText) findViewById(R.id.et_fifty);
        et50.addTextChangedListener(fiftyWatcher);
        et20= (EditText) findViewById(R.id.et_twenty);
        et20.addTextChangedListener(twentyWatcher);
        et10= (EditText) findViewById(R.id.et_ten);
        et10.addTextChangedListener(tenWatcher);
        et5= (EditText) findViewById(R.id.et_five);
        et5.addTextChangedListener(fiveWatcher);
        et2= (EditText) findViewById(R.id.et_two);
        et2.addTextChangedListener(twoWatcher);
        et1= (EditText) findViewById(R.id.et_one);
        et1.addTextChangedListener(oneWatcher);

        tv2000= (TextView) findViewById(R.id.tv2000);
        tv500= (TextView) findViewById(R.id.tv_500);
        tv200= (TextView) findViewById(R.id.tv200);
        tv100= (TextView) findViewById(R.id.tv100);
        tv50= (TextView) findViewById(R.id.tv50);
        tv20= (TextView) findViewById(R.id.tv20);
        tv10= (TextView) findViewById(R.id.tv10);
        tv5= (TextView) findViewById(R.id.tv5);
        tv2= (TextView) findViewById(R.id.tv2);
        tv1= (TextView) findViewById(R.id.tv1);


        totalCountTv= (TextView) findViewById(R.id.tv_total_count);

        // Missing string extras come back as null, and missing coordinates default to 0.0, so the
        // request may carry 0.0 for both.
        Intent intent = getIntent();
        if (intent != null) {
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            Utils.logD("superMerchId id: in Eureka denomination " + superMerchId);
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
            employeeId = intent.getStringExtra("EMPLOYEED_ID");
            Utils.logD("employeeId in denominations screen " + employeeId);
            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            Utils.logD("Constants.MOBILE_NUMBER MOBILE_NUMBER");
            total_Amount = intent.getStringExtra("AMOUNT_FROM_MERCHANT_DETAILS_SCREEN");
        }
        // TextView shows a null value as empty text, and the proceed handler then reports that the
        // total amount is missing.
        total_amount_tv.setText(total_Amount);
    }


        /**
         * Each watcher reads its field again rather than the passed CharSequence, writes count
         * times face value into its subtotal view, and then calls setTotal. For example, typing
         * "3" here shows 6000; clearing the field blanks the subtotal, so setTotal leaves it out.
         */
        private TextWatcher Twothousandwatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount2000 = et2000.getText().toString().trim();
            if (Utils.isValidString(amount2000)) {
                int totalAmount2000 = Integer.parseInt(amount2000) * 2000;
                tv2000.setText(String.valueOf(totalAmount2000));
                // runningTotal only grows here and in the sibling watchers and is only logged; the
                // total on screen comes from setTotal.
                runningTotal += totalAmount2000;
                setTotal();

            } else {
                tv2000.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for 500 notes, so a count of "4" gives a subtotal of 2000.
     */
    private TextWatcher fivehundredWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount500 = et500.getText().toString().trim();
            if (Utils.isValidString(amount500)) {
                int totalAmount500 = Integer.parseInt(amount500) * 500;
                tv500.setText(String.valueOf(totalAmount500));
                runningTotal += totalAmount500;
                setTotal();

            } else {
                tv500.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for 200 notes, so a count of "7" gives a subtotal of 1400.
     */
    private TextWatcher twohundredWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount200 = et200.getText().toString().trim();
            if (Utils.isValidString(amount200)) {
                int totalAmount200 = Integer.parseInt(amount200) * 200;
                tv200.setText(String.valueOf(totalAmount200));
                runningTotal += totalAmount200;
                setTotal();
            } else {
                tv200.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for 100 notes, so a count of "12" gives a subtotal of 1200.
     */
    private TextWatcher hundredWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount100 = et100.getText().toString().trim();
            if (Utils.isValidString(amount100)) {
                int totalAmount100 = Integer.parseInt(amount100) * 100;
                tv100.setText(String.valueOf(totalAmount100));
                runningTotal += totalAmount100;
                setTotal();
            } else {
                tv100.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for 50 notes, so a count of "3" gives a subtotal of 150.
     */
    private TextWatcher fiftyWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount50 = et50.getText().toString().trim();
            if (Utils.isValidString(amount50)) {
                int totalAmount50 = Integer.parseInt(amount50) * 50;
                tv50.setText(String.valueOf(totalAmount50));
                runningTotal += totalAmount50;
                setTotal();
            } else {
                tv50.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for 20 notes, so a count of "5" gives a subtotal of 100.
     */
    private TextWatcher twentyWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount20 = et20.getText().toString().trim();
            if (Utils.isValidString(amount20)) {
                int totalAmount20 = Integer.parseInt(amount20) * 20;
                tv20.setText(String.valueOf(totalAmount20));
                runningTotal += totalAmount20;
                setTotal();
            } else {
                tv20.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Shared by all ten watchers, which add to it whenever a field holds text.
     */
    public int runningTotal=0;

    /**
     * Same pattern for 10 notes, so a count of "9" gives a subtotal of 90.
     */
    private TextWatcher tenWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount10 = et10.getText().toString().trim();
            if (Utils.isValidString(amount10)) {
                int totalAmount10 = Integer.parseInt(amount10) * 10;
                tv10.setText(String.valueOf(totalAmount10));
                runningTotal += totalAmount10;
                setTotal();
            } else {
                tv10.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern for 5 notes, so a count of "2" gives a subtotal of 10.
     */
    private TextWatcher fiveWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount5 = et5.getText().toString().trim();
            if (Utils.isValidString(amount5)) {
                int totalAmount5 = Integer.parseInt(amount5) * 5;
                tv5.setText(String.valueOf(totalAmount5));
                runningTotal+=totalAmount5;
                setTotal();
            } else {
                tv5.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for 2 notes, so a count of "6" gives a subtotal of 12.
     */
    private TextWatcher twoWatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount2 = et2.getText().toString().trim();
            if (Utils.isValidString(amount2)) {
                int totalAmount2 = Integer.parseInt(amount2) * 2;
                tv2.setText(String.valueOf(totalAmount2));
                runningTotal+=totalAmount2;
                setTotal();
            } else {
                tv2.setText("");
                setTotal();
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same pattern for the unit denomination, where the subtotal equals the count; unlike the
     * others it also logs runningTotal in both branches.
     */
    private TextWatcher oneWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount1 = et1.getText().toString().trim();
            if (Utils.isValidString(amount1)) {
                int totalAmount1 = Integer.parseInt(amount1) * 1;
                tv1.setText(String.valueOf(totalAmount1));
                runningTotal+=totalAmount1;
                Utils.logD("total :" + runningTotal);
                setTotal();
            } else {
                tv1.setText("");
                setTotal();
                runningTotal+=0;
                Utils.logD("total :" + runningTotal);
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Recomputes the grand total from scratch by summing the ten subtotal views rather than
     * adjusting a stored sum, so editing or clearing one field cannot count a value twice. For
     * example, subtotals "4000" and "1500" with the rest empty give 5500.
     */
    private void setTotal() {
        Utils.logD("set total");
        int total=0;
        String amount2000 = tv2000.getText().toString().trim();
        String amount500 = tv500.getText().toString().trim();
        String amount200 = tv200.getText().toString().trim();
        String amount100 = tv100.getText().toString().trim();
        String amount50 = tv50.getText().toString().trim();
        String amount20 = tv20.getText().toString().trim();
        String amount10 = tv10.getText().toString().trim();
        String amount5 = tv5.getText().toString().trim();
        String amount2 = tv2.getText().toString().trim();
        String amount1 = tv1.getText().toString().trim();


        // Empty subtotal views are skipped, so a cleared field adds nothing instead of failing to
        // parse.
        if (Utils.isValidString(amount2000)) {
            total += Integer.parseInt(amount2000);
        }
        if (Utils.isValidString(amount500)){
            total += Integer.parseInt(amount500);
        }
        if (Utils.isValidString(amount200)){
            total += Integer.parseInt(amount200);
        }
        if (Utils.isValidString(amount100)){
            total+= Integer.parseInt(amount100);
        }
        if (Utils.isValidString(amount50)){
            total+=Integer.parseInt(amount50);
        }
        if (Utils.isValidString(amount20)){
            total+=Integer.parseInt(amount20);
        }
        if (Utils.isValidString(amount10)){
            total+=Integer.parseInt(amount10);
        }
        if (Utils.isValidString(amount5)){
            total+=Integer.parseInt(amount5);
        }
        if (Utils.isValidString(amount2)){
            total+=Integer.parseInt(amount2);
        }
        if (Utils.isValidString(amount1)){
            total+=Integer.parseInt(amount1);
        }
        Utils.logD("total test :" + total);
        Utils.logD("total amount :"+ total);
        // A zero total is written as the literal "0" rather than sent through the formatter. The
        // proceed handler parses this text with Double.parseDouble, so whatever getFormattedPrice2
        // produces must stay parseable as a number.
        String totalAmount = total != 0 ? Utils.getFormattedPrice2(total) : "0";
        totalCountTv.setText(totalAmount);
    }

    /**
     * Handles the proceed button: it checks that both totals are present and equal, builds the
     * request from the counts and stored values, and starts the background task. Any failed check
     * shows an alert and sends nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @SuppressLint("SuspiciousIndentation")
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_proceed_denomination) {
                    // The expected amount must be present first. If it is missing, the user gets
                    // the "enter total amount" alert before any count is looked at.
                    if(Utils.isValidString(total_amount_tv.getText().toString().trim())) {
                        // setTotal always writes some text, "0" at least, so once any count has
                        // been edited this check passes.
                        if (Utils.isValidString(totalCountTv.getText().toString().trim())){
                            Utils.logD("btn listener called");
                            String amount2000 = tv2000.getText().toString().trim();
                            String amount500 = tv500.getText().toString().trim();
                            String amount200 = tv200.getText().toString().trim();
                            String amount100 = tv100.getText().toString().trim();
                            String amount50 = tv50.getText().toString().trim();
                            String amount20 = tv20.getText().toString().trim();
                            String amount10 = tv10.getText().toString().trim();
                            String amount5 = tv5.getText().toString().trim();
                            String amount2 = tv2.getText().toString().trim();
                            String amount1 = tv1.getText().toString().trim();


                            // These subtotals are added into the totalAmount field, which is only
                            // logged; the comparison below uses the parsed view texts instead.
                            if (Utils.isValidString(amount2000)) {
                                totalAmount += Integer.parseInt(amount2000);
                            }
                            if (Utils.isValidString(amount500)) {
                                totalAmount += Integer.parseInt(amount500);
                            }
                            if (Utils.isValidString(amount200)) {
                                totalAmount += Integer.parseInt(amount200);
                            }
                            if (Utils.isValidString(amount100)) {
                                totalAmount += Integer.parseInt(amount100);
                            }
                            if (Utils.isValidString(amount50)) {
                                totalAmount += Integer.parseInt(amount50);
                            }
                            if (Utils.isValidString(amount20)) {
                                totalAmount += Integer.parseInt(amount20);
                            }
                            if (Utils.isValidString(amount10)) {
                                totalAmount += Integer.parseInt(amount10);
                            }
                            if (Utils.isValidString(amount5)) {
                                totalAmount += Integer.parseInt(amount5);
                            }
                            if (Utils.isValidString(amount2)) {
                                totalAmount += Integer.parseInt(amount2);
                            }
                            if (Utils.isValidString(amount1)) {
                                totalAmount += Integer.parseInt(amount1);
                            }
                            Utils.logD("totalamount " + totalAmount);

                            // Both parses throw NumberFormatException on text that is not a
                            // number, such as a non-numeric expected amount from the intent.
                            enteredTotal = Double.parseDouble(totalCountTv.getText().toString().trim());
                            expectedAmount = Double.parseDouble(total_amount_tv.getText().toString().trim());
                            // The match check runs whenever the expected amount text is present,
                            // so both "50" and a single-digit value such as "5" are compared
                            // against the counted total. The comparison is exact double equality, so
                            // "500" and "500.0" match but "500.5" and "500" do not.
                            if (!total_amount_tv.getText().toString().trim().isEmpty()) {
                                // For example, an expected 5500 against a counted 5000 shows the
                                // mismatch alert and returns, so no request is sent and the task
                                // does not start.
                                if (enteredTotal != expectedAmount) {
                                    Utils.showSimpleAlert(EurekaForbesDenominationScreen.this, getString(R.string.amount_match), false, false, false, false, false);
                                    return;
                                }
                            }
                            Utils.logD("before requestModel ");
                            TataInitiatePaymentRequestModel requestModel = new TataInitiatePaymentRequestModel();
                            Utils.logD("after requestModel ");
                            // The request always goes out with the customer flag set to 0. The
                            // super-merchant id parse throws if the intent gave no numeric id.
                            requestModel.setIsCustomer(0);
                            requestModel.setMobileNumber(mobileNumber);
                            requestModel.setCorporateSuperMerchantId(Integer.parseInt(superMerchId));
                            requestModel.setBcLatitude(latitude);
                            requestModel.setBcLongitude(longitude);
                            // The login id comes from the stored username preference and is set
                            // only when that value is a usable string; otherwise the model keeps
                            // its default.
                            String username = dataSource.shardPreferences.getValue("USERNAME_PREF");
                            if (Utils.isValidString(username)) {
                                requestModel.setBcLoginId(username);
                            }
                            Utils.logD("setBcLoginId eureka's " + username);
                            requestModel.setCorporateIdentifier(employeeId);
                            // The payload carries raw note counts taken from the input fields, not
                            // the subtotals. Blank fields leave their count at the model default.
                            GenericQrDenominations denominations = new GenericQrDenominations();
                            Utils.logD("after genericQrDenominations ");
                            String denominations2000 = et2000.getText().toString().trim();
                            String denominations500 = et500.getText().toString().trim();
                            String denominations200 = et200.getText().toString().trim();
                            String denominations100 = et100.getText().toString().trim();
                            String denominations50 = et50.getText().toString().trim();
                            String denominations20 = et20.getText().toString().trim();
                            String denominations10 = et10.getText().toString().trim();
                            String denominations5 = et5.getText().toString().trim();
                            String denominations2 = et2.getText().toString().trim();
                            String denominations1 = et1.getText().toString().trim();
                            // Every non-empty count sets the notes type to 1, so the value is the
                            // same however many fields are filled. If all fields are blank the
                            // notes type keeps its default.
                            if (Utils.isValidString(denominations1)) {
                                denominations.setDenominations1(Integer.parseInt(denominations1));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations2)) {
                                denominations.setDenominations2(Integer.parseInt(denominations2));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations5)) {
                                denominations.setDenominations5(Integer.parseInt(denominations5));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations10)) {
                                denominations.setDenominations10(Integer.parseInt(denominations10));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations20)) {
                                denominations.setDenominations20(Integer.parseInt(denominations20));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations50)) {
                                denominations.setDenominations50(Integer.parseInt(denominations50));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations100)) {
                                denominations.setDenominations100(Integer.parseInt(denominations100));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations200)) {
                                denominations.setDenominations200(Integer.parseInt(denominations200));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations500)) {
                                denominations.setDenominations500(Integer.parseInt(denominations500));
                                denominations.setNotesType(1);
                            }
                            if (Utils.isValidString(denominations2000)) {
                                denominations.setDenominations2000(Integer.parseInt(denominations2000));
                                denominations.setNotesType(1);
                            }

                            // A demand list held in Globals by another screen is attached when
                            // present and left unset when null.
                            List<EurekaForbesDemandReqModel> eurekaForbesDemandReqModels = Globals.eurekaForbesDemandReqModelList;
                            if (eurekaForbesDemandReqModels != null) {
                                requestModel.setEurekaForbesDemandReqModel(eurekaForbesDemandReqModels);
                            }
                            // Both amounts come from the displayed grand total, the first parsed
                            // without trimming; the length guard around the drop amount is always
                            // true by now, since the same text was parsed earlier.
                            denominations.setTotalAmount(Double.parseDouble(totalCountTv.getText().toString()));
                            requestModel.setGenericQrDenominations(denominations);
                            Utils.logD("Before initiate task");
                            if (totalCountTv.getText().toString().trim().length() > 0) {
                                requestModel.setDropAmount(Double.parseDouble(totalCountTv.getText().toString().trim()));
                            }
                            // The request runs asynchronously; its outcome reaches onPostExecute
                            // only through Globals.requestModel and Globals.lastErrMsg.
                            new InitiateTask().execute(requestModel);
                        }
                        else{
                            Utils.showSimpleAlert(EurekaForbesDenominationScreen.this, "Please select denominations");
                        }
                    }
                    else{
                        Utils.showSimpleAlert(EurekaForbesDenominationScreen.this, "Please enter total amount");
                    }
            }
        }
    };

    /**
     * Posts the payment-initiation request off the UI thread and then, on the UI thread, either
     * shows the error or moves on to the next screen.
     */
    public class InitiateTask extends AsyncTask<TataInitiatePaymentRequestModel, Object, Object> {
        @Override
        public void onPreExecute() {
            // Clearing the shared error first stops a message left from an earlier action from
            // blocking this result.
            Globals.lastErrMsg = "";
            try {
                // Any open spinner is dismissed before a new one is created so they do not stack;
                // failures here are only logged and do not stop the request.
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }

        @Override
        public Object doInBackground(TataInitiatePaymentRequestModel... initiatePaymentRequestModel) {
            try {
                String initUrl = EldeVexUtils.getTataAgentInitPaymentUrl();
                TataInitiatePaymentRequestModel modelPost = initiatePaymentRequestModel[0];
                Utils.logD("model " + modelPost);
                if (Utils.isValidString(initUrl) && modelPost != null) {
                    String requestJson = gson.toJson(modelPost);
                    Utils.logD("json " + modelPost);
                    if (Utils.isValidString(requestJson)) {
                        InputStream responseStream = HttpRequest.postData(initUrl, requestJson, context);
                        if (responseStream != null) {
                            Utils.isGzipEnabled(context);
                            // The response body is parsed into the agent response type; a null
                            // result is reported as a null-response error message.
                            TataCapitalAgentResponse responseModel = (TataCapitalAgentResponse) Utils.parseResponse(responseStream, TataCapitalAgentResponse.class);

                            Utils.logD("response of init  " + responseModel);
                            if (responseModel != null) {
                                Utils.logD(responseModel.toString());

                                // On success the response data and its transaction id go into
                                // Globals for onPostExecute; on failure the server's message
                                // becomes the error that showErrorDialog will display.
                                if (responseModel.isStatus()) {
                                    Globals.requestModel = responseModel.getData();
                                    Globals.eldevexTransactionId = Globals.requestModel.getEldevexTxnId();
                                } else {
                                    String errorMessage = responseModel.getMessage();
                                    Globals.lastErrMsg = errorMessage;
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception sets its own text only when no message is stored yet, so a server
                // message set before the failure is kept.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            // The return value carries nothing; all results travel through Globals.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // showErrorDialog shows and clears any stored error and returns false in that case, so
            // navigation happens only when no error was recorded and response data is present in
            // Globals.
            if (showErrorDialog()) {
                if (Globals.requestModel != null) {
                    ScanQrInitiatePaymentModel gotoScan = new ScanQrInitiatePaymentModel();
                    gotoScan.setMobileNumber(mobileNumber);
                    gotoScan.setEldevexTxnId(Globals.eldevexTransactionId);
                    gotoScan.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                    gotoScan.setCorporateSuperMerchantId(Globals.selectedCorporate);
                    // expectedAmount is sent as the drop amount; the earlier equality check means
                    // it equals the counted total.
                    gotoScan.setDropAmount(expectedAmount);
                    Intent intent = new Intent(context, EurekaForbesOTPScreen.class);
                    // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the next
                    // activity, so a result set there goes back to whoever started this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("IMEI", imei);
                    intent.putExtra("IS_AGENT_FLAG_SATYA", true);
                    intent.putExtra("MOBILE", mobileNumber);
                    intent.putExtra("postmodel", gotoScan);
                    // Appending "" turns a null id into the text "null" rather than a null extra.
                    intent.putExtra("SUPER_MERCHANTID", superMerchId + "");
                    intent.putExtra("EMPLOYEED_ID", employeeId);
                    Utils.logD("employee id in denomination screen  passing to other intent " + employeeId);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("TotalAmount", expectedAmount);
                    intent.putExtras(bundle);
                    EurekaForbesDenominationScreen.this.startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return to the count entry.
                    EurekaForbesDenominationScreen.this.finish();
                }
            }
            // The spinner is dismissed on every path, including after an error dialog or a
            // navigation.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }
}
