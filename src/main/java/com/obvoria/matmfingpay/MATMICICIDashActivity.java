/*
 * Runs a card-reader cash withdrawal or balance enquiry from one screen. OnClickSubmit checks the
 * form and asks the server for a reference number through APIManager, and the reply handler
 * launches the SDK's MicroAtmLoginScreen with that number. The SDK result returns in
 * onActivityResult, which passes it to setBalEnquiryInfo; that method fills the result panel,
 * builds the receipt strings, reports the outcome to the server and speaks the status. The receipt
 * fields receiptTitle, receiptText and printText are shared state: each submit empties them, only
 * a result fills them, and the PDF and Bluetooth print actions read whatever they hold at that
 * moment. Location is read from GPSTracker on resume, and stored coordinates are used as a
 * fallback at submit time.
 */
package com.obvoria.matmfingpay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.eldevex.microatmsdk.MicroAtmLoginScreen;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.matmfingpay.resp.MATMICICIGetRefNoResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.GPSTracker;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Locale;

/**
 * Dashboard for card-reader transactions (balance enquiry or cash withdrawal). It fetches a
 * reference number from the server and hands it to the EldeVex SDK screen. It then shows the SDK
 * result and builds a receipt that can be saved as a PDF or printed on a Bluetooth ESC/POS
 * printer.
 */
public class MATMICICIDashActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * ButterKnife.bind in onCreate injects the views below, so they stay null until setContentView
     * and bind have both run.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.rbtnBalEnquiry)
    RadioButton rbtnBalEnquiry;
    @BindView(R.id.rbtnWithdrawal)
    RadioButton rbtnWithdrawal;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.llAmountContainer)
    LinearLayout llAmountContainer;
    @BindView(R.id.tvInLayAmount)
    TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    TextInputEditText tvInEditAmount;

    @BindView(R.id.tvInLayRemarks)
    TextInputLayout tvInLayRemarks;
    @BindView(R.id.tvInEditRemarks)
    TextInputEditText tvInEditRemarks;

    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    /**
     * The result panel is hidden on each submit and whenever the transaction type changes, and
     * only setBalEnquiryInfo shows it again.
     */
    @BindView(R.id.llBalEnquiryContainer)
    LinearLayout llBalEnquiryContainer;
    @BindView(R.id.tvRespTitle)
    AppCompatTextView tvRespTitle;
    @BindView(R.id.tvTransStatus)
    AppCompatTextView tvTransStatus;

    @BindView(R.id.tvFailReason)
    AppCompatTextView tvFailReason;
    @BindView(R.id.llWithdrawalAmtContainer)
    LinearLayout llWithdrawalAmtContainer;
    @BindView(R.id.tvWithdrawalAmount)
    AppCompatTextView tvWithdrawalAmount;
    @BindView(R.id.tvCurrentAmount)
    AppCompatTextView tvCurrentAmount;
    @BindView(R.id.tvBankName)
    AppCompatTextView tvBankName;
    @BindView(R.id.tvCardNumber)
    AppCompatTextView tvCardNumber;
    @BindView(R.id.tvCardType)
    AppCompatTextView tvCardType;
    @BindView(R.id.tvClientTransID)
    AppCompatTextView tvClientTransID;
    @BindView(R.id.tvRRN)
    AppCompatTextView tvRRN;
    @BindView(R.id.tvTerminalId)
    AppCompatTextView tvTerminalId;

    /**
     * Both receipt actions can be tapped at any time and act on the receipt strings as they stand,
     * which are empty until a result arrives for the current submit.
     */
    @BindView(R.id.llTransReceiptPrint)
    LinearLayout llTransReceiptPrint;
    @BindView(R.id.llTransReceiptDownload)
    LinearLayout llTransReceiptDownload;

    /**
     * Zero means no fix yet; OnClickSubmit treats a zero in either coordinate as missing and loads
     * the stored values instead.
     */
    public double latitude = 0, longitude = 0;
    public GPSTracker mGps;
    /**
     * Makes the location-settings screen open at most once per activity instance; without it,
     * onResume would reopen settings every time the user returned with location still off.
     */
    private boolean locationSettingsOpened = false;
    /**
     * receiptTitle and receiptText feed the PDF and printText feeds the thermal printer;
     * OnClickSubmit resets all three and setBalEnquiryInfo rebuilds them.
     */
    public String receiptTitle = "";
    public String receiptText = "";
    public String printText = "";
    /**
     * Holds the reference number from the last successful lookup, which is passed to the SDK as
     * TXN_ID.
     */
    public String transactionId = "";
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * onRequestPermissionsResult compares against this code to tell location results apart from
     * the Bluetooth results it forwards to RuntimePermissionHandler.
     */
    public int locationRequestCode = 44;
    /**
     * Created in onCreate with this activity as its init listener; speakNow does nothing while it
     * is null.
     */
    public TextToSpeech textToSpeech = null;

    /**
     * Holds the printer chosen in the selection dialog; it persists across prints in this
     * activity, and printBluetooth sends to whatever it holds.
     */
    private BluetoothConnection selectedDevice;

    /**
     * printReceiptTask and every branch of mPermissionListener share this request code, and those
     * branches ignore any other code.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    private static final String[] PERMISSIONS_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };
    /**
     * Used from Android 12 (Build.VERSION_CODES.S) upward, where connecting and scanning need
     * their own runtime grants on top of the older pair.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    };

    /**
     * Routes successful API replies by request code. The failure and finish callbacks are empty,
     * so this listener adds no message when a lookup fails.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int reqCode, int respCode, String response) {
            if (reqCode == Constant.GET_MATM_ICICI_GET_REF_NO)
                GetReferenceNumberResponseHandle(response);

            if (reqCode == Constant.UPDATE_MATM_ICICI_TRANSACTION_DATA)
                UpdateMATMICICITransactionResponseHandle(response);
        }

        @Override
        public void onApiFailure(int reqCode, int respCode, String response) {
        }

        @Override
        public void onApiFinish(int reqCode, int respCode, String response) {
        }
    };

    /**
     * Only the first element of the response list is used. A matching response code with a
     * non-empty transaction ID launches the SDK, a matching code with an empty ID shows a
     * not-found message, and any other code shows the server's own message. An empty list does
     * nothing, while a parse error lands in the catch block and shows the exception text.
     */
    private void GetReferenceNumberResponseHandle(String response) {
        try {
            Debug.e("onSuccess Get Ref No resp:", "-" + response);
            Gson gson = new Gson();
            MATMICICIGetRefNoResp resp = gson.fromJson(response, MATMICICIGetRefNoResp.class);
            // If the response list is null, size() throws here, and the catch block reports it
            // instead of skipping it.
            if (resp != null && resp.getResponse().size() > 0) {
                if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (Utils.isNotEmpty(resp.getResponse().get(0).getTransactionID())) {
                        transactionId = resp.getResponse().get(0).getTransactionID();
                        // The ID is stored before launch. The SDK later returns its own TXN_ID,
                        // and that returned value is what the result panel and the update call
                        // use.
                        startICICIEldeVexSDKActivity(transactionId);
                    } else {
                        alertMessages.showCustomMessage(getString(R.string.reference_number_not_found));
                    }
                } else {
                    alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The update reply is only logged. The result panel was filled before the update request was
     * sent, so the user sees the outcome whatever the server answers.
     */
    private void UpdateMATMICICITransactionResponseHandle(String response) {
        try {
            Debug.e("onSuccess update Trans Data resp:", "-" + response);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch can use it even when inflation or binding
        // fails.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_matmfingpay_dashboard);
            // Binding must come after setContentView because ButterKnife looks the views up in the
            // inflated layout.
            ButterKnife.bind(MATMICICIDashActivity.this);

            apiManager = new APIManager(MATMICICIDashActivity.this);
            // The listener is attached here, before the submit button can trigger any request.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
            // Passing this activity as the listener makes onInit run once the engine is ready.
            textToSpeech = new TextToSpeech(MATMICICIDashActivity.this, this);
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void initToolbar() {
        try {
            mToolbar.setTitle(getString(R.string.dash_matm_eldevex));
            setSupportActionBar(mToolbar);
            // getSupportActionBar returns the toolbar set on the previous line; any exception here
            // is only printed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow behaves like the back action.
            mToolbar.setNavigationOnClickListener(view -> onBackPressed()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        try {
            // The autofill helper is called only on API 26 (O) and above, where the autofill
            // framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Utils.disableAutoFill(MATMICICIDashActivity.this);

            // Each field gets its own watcher instance so that afterTextChanged can switch on the
            // ID of the view it was built with.
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));
            tvInEditRemarks.addTextChangedListener(new GenericTextWatcher(tvInEditRemarks));
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @OnClick({R.id.rbtnBalEnquiry, R.id.rbtnWithdrawal})
    public void OnClickRadioBtn(RadioButton rbtnChecked) {
        // Acts only when the clicked button ends up checked. Either choice hides the previous
        // result panel, so an old result never shows under a new transaction type.
        try {
            boolean isChecked = rbtnChecked.isChecked();
            switch (rbtnChecked.getId()) {
                case R.id.rbtnBalEnquiry:
                    if (isChecked) {
                        // A balance enquiry needs no amount, so the field is hidden, set to "0"
                        // and disabled; OnClickSubmit then sends "0" and passes its empty-amount
                        // check.
                        llAmountContainer.setVisibility(View.GONE);
                        // This setText also runs the amount watcher, which parses 0, finds it
                        // below 100 and raises its under-100 message on the now-hidden layout.
                        tvInEditAmount.setText("0");
                        tvInEditAmount.setEnabled(false);
                        llBalEnquiryContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtnWithdrawal:
                    if (isChecked) {
                        llAmountContainer.setVisibility(View.VISIBLE);
                        // Clearing the text runs the watcher with an empty value; the
                        // setError(null) two lines later removes the error that left on the
                        // layout, so the field starts clean.
                        tvInEditAmount.setText("");
                        tvInEditAmount.setEnabled(true);
                        tvInLayAmount.setError(null);
                        llBalEnquiryContainer.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @OnClick({R.id.btnSubmit})
    public void OnClickSubmit() {
        // Checks run in order and stop at the first failure; the reference request is sent only
        // when all pass and a token is stored. A withdrawal amount must parse as an integer from
        // 100 to 10000: "50" and "15000" are rejected, while "150" goes on to the multiple-of-10
        // utility check. A non-numeric amount throws in parseInt and the catch block shows the
        // error.
        try {
            // The receipt strings are cleared before validation, so even a rejected submit leaves
            // the print and PDF actions with nothing from the previous transaction.
            receiptTitle = "";
            receiptText = "";
            printText = "";
            llBalEnquiryContainer.setVisibility(View.GONE);
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String amount = tvInEditAmount.getText().toString().trim();

            // Fall back to the stored location when none was fetched yet
            if (latitude == 0 || longitude == 0) {
                // parseDouble throws on an empty or non-numeric stored value, and that ends the
                // submit in the catch block.
                latitude = Double.parseDouble(PreferenceManager.getCurLatitude());
                longitude = Double.parseDouble(PreferenceManager.getCurLongitude());
            }
            // After trimming, the mobile number must be exactly 10 characters; the message chosen
            // depends on whether anything was typed.
            if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobileNo) ? getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2), true);
            } else if ((!rbtnWithdrawal.isChecked() && Utils.isEmpty(amount))) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount));
            } else if ((rbtnWithdrawal.isChecked() && Utils.isEmpty(amount))) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
            } else if (rbtnWithdrawal.isChecked() && (Integer.parseInt(amount) < 100)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
            } else if (rbtnWithdrawal.isChecked() && (Integer.parseInt(amount) > 10000)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
            } else if (rbtnWithdrawal.isChecked() && Utils.checkAmountAllowOnlyMultipleOf10(Integer.parseInt(amount))) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.enter_amounts_multiples_10_only), true);
            } else if (latitude == 0 || longitude == 0) {
                Toast.makeText(MATMICICIDashActivity.this, getString(R.string.error_turn_on_location), Toast.LENGTH_LONG).show();
            } else if (Utils.isNotEmpty(PreferenceManager.getMATM_ICICI_TOKEN())) {
                apiManager.getMATMICICIReferenceNumber(Constant.GET_MATM_ICICI_GET_REF_NO, rbtnWithdrawal.isChecked(), amount, mobileNo);
            } else {
                startActivity(new Intent(MATMICICIDashActivity.this, MainActivity.class));
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @OnClick(R.id.llTransReceiptDownload)
    public void OnClickTransReceiptDownload() {
        try {
            // The PDF title is built from the toolbar title; receiptTitle and receiptText are
            // passed as they stand, which is empty before a result arrives.
            Utils.createPdfForReceipt(MATMICICIDashActivity.this, "Transaction Receipt - " + mToolbar.getTitle(), receiptTitle, receiptText);
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @OnClick(R.id.llTransReceiptPrint)
    public void OnClickTransReceiptPrint() {
        try {
            // Printing first goes through the Bluetooth permission request; the printer dialog
            // opens only from the permission listener's onAllowed.
            printReceiptTask();
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void setBalEnquiryInfo(boolean isStatus, String message, String transAmount, String balAmount, String bankRRN, String cardNum, String cardType, String bankName, String terminalId, String transId, String customerMobileNo) {
        // Called only from onActivityResult with values from the SDK result. It shows the panel,
        // builds receiptText for the PDF and printText for the printer, sends the data to the
        // server, speaks the status, logs analytics and scrolls to the panel. Receipt values are
        // read back from the TextViews just set, so the amounts passed to convert2DecimalPoint
        // still carry the currency symbol prefix.
        try {
            llBalEnquiryContainer.setVisibility(View.VISIBLE);
            // The title follows whichever radio button is checked when the result arrives.
            tvRespTitle.setText((rbtnWithdrawal.isChecked() ? "WITHDRAWAL" : "BALANCE ENQUIRY"));
            tvTransStatus.setText((isStatus) ? "Success" : "Fail");
            // The failure reason is shown only on failure, but the message is set in both cases.
            tvFailReason.setVisibility((isStatus) ? View.GONE : View.VISIBLE);
            tvFailReason.setText(message);
            llWithdrawalAmtContainer.setVisibility((rbtnWithdrawal.isChecked()) ? View.VISIBLE : View.GONE);
            // Amounts arrive as strings made from doubles, so a withdrawal of 500 shows as the
            // currency symbol followed by "500.0".
            tvWithdrawalAmount.setText(getString(R.string.Rs_Symbol) + transAmount);
            tvCurrentAmount.setText(getString(R.string.Rs_Symbol) + balAmount);
            tvCurrentAmount.setTypeface(null, isStatus ? Typeface.BOLD : Typeface.NORMAL);
            tvBankName.setText(bankName);
            tvCardNumber.setText(cardNum);
            tvCardType.setText(cardType);
            tvClientTransID.setText(transId);
            tvRRN.setText(bankRRN);
            tvTerminalId.setText(terminalId);

            receiptTitle = "\n\n" + tvRespTitle.getText().toString();
            // Withdrawal receipts add the transaction amount line and print the title in bold;
            // balance enquiry receipts leave out the amount and print the title plain.
            if (rbtnWithdrawal.isChecked()) {
                // The date comes from the clock at build time, not from the SDK result, and it is
                // fetched again for the print text and for the update call. The STAN line shows
                // the terminal ID value.
                receiptText = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                        "\nTransaction Date: " + Utils.getCurrentDateForMATMICICIEldeVex() +
                        "\nBank Name: " + tvBankName.getText().toString() +
                        "\nRRN: " + tvRRN.getText().toString() +
                        "\nAccount Balance: INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvCurrentAmount.getText().toString()) +
                        "\nCard Number: " + tvCardNumber.getText().toString() +
                        "\nSTAN: " + tvTerminalId.getText().toString() +
                        "\nTransaction Amount: INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvWithdrawalAmount.getText().toString()) +
                        "\nCustomer Mobile No: " + customerMobileNo +
                        "\nStatus: " + tvTransStatus.getText().toString();

                // In the printer markup, [L] and [C] set left and centre alignment for each line
                // and <b> marks bold text.
                printText = "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]<b>Transaction Receipt</b>\n" +
                        "[C]<b>Matm Digital</b>\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]<b>Transaction Receipt</b>\n" +
                        "[C]<b>" + tvRespTitle.getText().toString() + "</b>\n" +
                        "[L]\n" +
                        "[L]TRN DATE: " + Utils.getCurrentDateForMATMICICIEldeVex() + "\n" +
                        "[L]Bank Name: " + tvBankName.getText().toString() + "\n" +
                        "[L]Card Number: " + tvCardNumber.getText().toString() + "\n" +
                        "[L]CUST MOB NO.: " + customerMobileNo + "\n" +
                        "[C]--------------------------------\n" +
                        "[L]TRN ID: " + tvClientTransID.getText().toString() + "\n" +
                        "[L]RRN: " + tvRRN.getText().toString() + "\n" +
                        "[L]ACC Balance: INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvCurrentAmount.getText().toString()) + "\n" +
                        "[L]TRN Amount : INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvWithdrawalAmount.getText().toString()) + "\n" +
                        "[L]STAN: " + tvTerminalId.getText().toString() + "\n" +
                        "[L]Status: " + tvTransStatus.getText().toString() + "\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[C]****Customer Copy****\n" +
                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                        "[L]\n";

            } else {
                receiptText = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                        "\nTransaction Date: " + Utils.getCurrentDateForMATMICICIEldeVex() +
                        "\nBank Name: " + tvBankName.getText().toString() +
                        "\nRRN: " + tvRRN.getText().toString() +
                        "\nAccount Balance: INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvCurrentAmount.getText().toString()) +
                        "\nCard Number: " + tvCardNumber.getText().toString() +
                        "\nSTAN: " + tvTerminalId.getText().toString() +
                        "\nCustomer Mobile No: " + customerMobileNo +
                        "\nStatus: " + tvTransStatus.getText().toString();

                printText = "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]<b>Transaction Receipt</b>\n" +
                        "[C]<b>Matm Digital</b>\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]" + tvRespTitle.getText().toString() + "\n" +
                        "[L]\n" +
                        "[L]TRN DATE: " + Utils.getCurrentDateForMATMICICIEldeVex() + "\n" +
                        "[L]Bank Name: " + tvBankName.getText().toString() + "\n" +
                        "[L]Card Number: " + tvCardNumber.getText().toString() + "\n" +
                        "[L]CUST MOB NO.: " + customerMobileNo + "\n" +
                        "[C]--------------------------------\n" +
                        "[L]TRN ID: " + tvClientTransID.getText().toString() + "\n" +
                        "[L]RRN: " + tvRRN.getText().toString() + "\n" +
                        "[L]ACC Balance: INR " + Utils.convert2DecimalPoint(MATMICICIDashActivity.this, tvCurrentAmount.getText().toString()) + "\n" +
                        "[L]STAN: " + tvTerminalId.getText().toString() + "\n" +
                        "[L]Status: " + tvTransStatus.getText().toString() + "\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[C]****Customer Copy****\n" +
                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                        "[L]\n";
            }

            // Sends the SDK outcome to the server with the same values shown on screen;
            // UpdateMATMICICITransactionResponseHandle handles the reply and only logs it.
            apiManager.updateMATMICICITransactionData(Constant.UPDATE_MATM_ICICI_TRANSACTION_DATA, transId, transAmount, isStatus, message, balAmount, bankName, cardNum, cardType, bankRRN, Utils.getCurrentDateForMATMICICIEldeVex(), terminalId);

            // Speaks "Success" or "Fail"; the empty check keeps an empty string from being spoken.
            if (Utils.isNotEmpty(tvTransStatus.getText().toString()))
                speakNow(tvTransStatus.getText().toString());

            // The analytics value is the transaction amount for a withdrawal and the balance
            // otherwise.
            Utils.saveGoogleAnalyticsData(MATMICICIDashActivity.this, "MATM ICICI EldeVex", tvRespTitle.getText().toString(), rbtnWithdrawal.isChecked() ? transAmount : balAmount, tvTransStatus.getText().toString());

            // The scroll is posted so that it runs after the newly visible panel has been laid
            // out; a scroll made right away would use the old content height.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    /**
     * Gives live messages while the user types, separate from the checks in OnClickSubmit, which
     * also enforce the upper limit and the multiple-of-10 rule.
     */
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The field this watcher is attached to; it selects the validation branch.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString();
                switch (view.getId()) {
                    case R.id.tvInEditAmount:
                        // Empty text shows one message, and a number below 100 such as "60" shows
                        // another; values of 100 or more make no call. A non-integer value throws
                        // in parseInt and ends in the catch block's error dialog.
                        text = text.trim();
                        if (Utils.isEmpty(text))
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_error_amount));
                        else if (Integer.parseInt(text) < 100)
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_error_amount1));
                        break;

                    case R.id.tvInEditMobileNo:
                        // Runs on every change whatever the length, passing one of two messages
                        // chosen by whether the field has text.
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2));
                        break;

                    case R.id.tvInEditRemarks:
                        // Remarks pass the same message on every change.
                        Utils.setErrorVisibility(tvInLayRemarks, tvInEditRemarks, getString(R.string.bbps_enter_remarks));
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                alertMessages.showCustomErrorMessage("" + ex.getMessage());
            }
        }
    }

    private boolean checkPermissions() {
        // Both coarse and fine location must be granted; holding only one counts as not permitted.
        int permissionState = ContextCompat.checkSelfPermission(MATMICICIDashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionState1 = ContextCompat.checkSelfPermission(MATMICICIDashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED &&
                permissionState1 == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mGps = new GPSTracker(MATMICICIDashActivity.this);
                if (mGps.canGetLocation()) {
                    latitude = mGps.getLatitude();
                    longitude = mGps.getLongitude();
                    Debug.e("call", " lat:" + latitude + " Long:" + longitude);
                } else {
                    mGps.showSettingsAlert();
                }
            } else {
                Toast.makeText(MATMICICIDashActivity.this, R.string.error_turn_on_location, Toast.LENGTH_LONG).show();
                if (!locationSettingsOpened) {
                    locationSettingsOpened = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        } else {
            requestPermissions();
        }
    }

    private boolean isLocationEnabled() {
        // Location counts as on when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void requestPermissions() {
        // The result arrives in onRequestPermissionsResult under locationRequestCode.
        ActivityCompat.requestPermissions(MATMICICIDashActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                locationRequestCode);
    }

    private void speakNow(String text) {
        try {
            if (textToSpeech != null) {
                // A rate of 0.4 is slower than the normal 1.0; QUEUE_FLUSH drops anything still
                // queued, so only the latest status is spoken.
                textToSpeech.setSpeechRate(0.4f);
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            // On success the language is set to US English; a missing or unsupported language is
            // only logged, and speakNow still calls speak afterwards.
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                    Debug.e("TextToSpeech error", "This Language is not supported");
            } else {
                Debug.e("TextToSpeech error", "Failed to Initialize");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the EldeVex SDK launch intent. Amount and mobile are read again from the fields, so
     * edits made after submit and before the reference response arrive are what the SDK receives.
     * AMOUNT_EDITABLE false keeps the amount fixed in the SDK.
     */
    private void startICICIEldeVexSDKActivity(String transactionId) {
        try {
            // The merchant user ID comes from stored preferences, while the other identifying
            // extras are fixed values set in this method.
            String merchantId = PreferenceManager.getKCode();
            String password = "1234";
            String amount = tvInEditAmount.getText().toString().trim();
            String remarks = getString(R.string.app_name);
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String superMerchantId = "243";
            String imeiNo = "1234";
            int microAtmManufacturer = 2; // 2 = DorvaFen
            boolean amountEditable = false;

            Intent intent = new Intent(MATMICICIDashActivity.this, MicroAtmLoginScreen.class);
            intent.putExtra("MERCHANT_USERID", merchantId);
            Debug.e("call", "merchantId: " + merchantId);
            intent.putExtra("MERCHANT_PASSWORD", password);

            intent.putExtra("AMOUNT", amount);
            Debug.e("call", "amount: " + amount);
            intent.putExtra("REMARKS", remarks);
            Debug.e("call", "remarks: " + remarks);
            intent.putExtra("MOBILE_NUMBER", mobileNo);
            Debug.e("call", "mobile: " + mobileNo);
            intent.putExtra("AMOUNT_EDITABLE", amountEditable);
            intent.putExtra("TXN_ID", transactionId);
            Debug.e("call", "TXN_ID: " + transactionId);
            intent.putExtra("SUPER_MERCHANTID", superMerchantId);
            Debug.e("call", "SUPER_MERCHANT_ID: " + superMerchantId);
            intent.putExtra("IMEI", imeiNo);
            Debug.e("call", "imei: " + imeiNo);
            // The coordinates are whatever the fields hold when the reference reply arrives,
            // including the stored fallback applied at submit.
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            Debug.e("call", "lat: " + latitude);
            Debug.e("call", "lng: " + longitude);
            // TYPE follows the radio buttons: a withdrawal sends 2 and anything else sends 4.
            if (rbtnWithdrawal.isChecked()) {
                intent.putExtra("TYPE", 2);
                Debug.e("call", "CASH_WITHDRAWAL: 2");
            } else {
                intent.putExtra("TYPE", 4);
                Debug.e("call", "BALANCE_ENQUIRY: 4");
            }

            intent.putExtra("MICROATM_MANUFACTURER", microAtmManufacturer);
            Debug.e("call", "DorvaFen: " + microAtmManufacturer);
            // Request code 1002 must match the check in onActivityResult, or the result is
            // ignored.
            startActivityForResult(intent, 1002);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            clearAllFocus();
            if (resultCode == RESULT_OK && requestCode == 1002) {
                if (data.getExtras() != null && data.getExtras().size() > 0) {
                    boolean result = data.getBooleanExtra("TRANS_STATUS", false);
                    String message = data.getStringExtra("MESSAGE");
                    double transAmount = data.getDoubleExtra("TRANS_AMOUNT", 0.0D);
                    double balanceAmount = data.getDoubleExtra("BALANCE_AMOUNT", 0.0D);
                    String bankrrn = data.getStringExtra("RRN");
                    String cardName = data.getStringExtra("CARD_NAME");
                    String bankName = data.getStringExtra("BANK_NAME");
                    String cardType = data.getStringExtra("CARD_TYPE");
                    String terminalId = data.getStringExtra("TERMINAL_ID");
                    String transId = data.getStringExtra("TXN_ID");

                    String mobileNo = tvInEditMobileNo.getText().toString().trim();
                    // This summary string is used only for logging.
                    String respString = "Status :" + result + "\nMessage : " + message + "\nTrans Amount : " + transAmount + "\nBalance Amount : " + balanceAmount + "\nBank RRN : " + bankrrn + "\nCard Num :" + cardName + "\nCardType :" + cardType + "\nBank Name :" + bankName + "\nTerminal Id :" + terminalId;
                    Debug.e("call", "resp String: " + respString);
                    // The doubles become strings by concatenation, so a balance of 1234.5 is
                    // passed as "1234.5".
                    setBalEnquiryInfo(result, message, transAmount + "", balanceAmount + "", bankrrn, cardName, cardType, bankName, terminalId, transId, mobileNo);
                } else {
                    Toast.makeText(this, data.getExtras().toString(), Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is first forwarded to RuntimePermissionHandler, which drives
        // mPermissionListener for the Bluetooth request; the location code is then handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            if (requestCode == locationRequestCode) {
                if (grantResults.length > 0) {
                    // Only the first result, coarse location, is checked here; getLastLocation
                    // then checks both grants again through checkPermissions.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getLastLocation();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions()) {
            getLastLocation();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        return new AsyncEscPosPrinter(printerConnection, 203, 48f, 32).addTextToPrint(printText);
    }

    /**
     * Handles Bluetooth permission outcomes for RC_PERMISSIONS_PERM: a grant opens the printer
     * dialog, a rationale or a user denial repeats the request, and a permanent denial opens app
     * settings. Other request codes are ignored.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onAllowed(int requestCode, @NonNull String[] permissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                openPrinterSelection(MATMICICIDashActivity.this);
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest req, Activity activity, int requestCode, @NonNull String[] permissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                req.proceed(activity, requestCode, permissions);
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(MATMICICIDashActivity.this);
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest req, Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON denyReason) {
            // Denials for any reason other than the user's choice are ignored.
            if (denyReason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (requestCode == RC_PERMISSIONS_PERM) {
                    req.proceed(activity, requestCode, permissions);
                }
            }
        }
    };

    /**
     * Asks for the permission list that matches the running Android version; the printer dialog
     * follows only through mPermissionListener.onAllowed.
     */
    public void printReceiptTask() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM,
                MATMICICIDashActivity.this,
                mPermissionListener,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    /**
     * These static helpers work through the activity instance passed in and read and write the
     * same selectedDevice field as the instance code.
     */
    private static void openPrinterSelection(MATMICICIDashActivity mActivity) {
        mActivity.selectPrinterBluetoothDevice();
    }

    private static BluetoothConnection getSelectedDevice(MATMICICIDashActivity mActivity) {
        return mActivity.selectedDevice;
    }

    /**
     * Returns the value it stored, so callers can assign and use it in one step.
     */
    private static BluetoothConnection setSelectedDevice(MATMICICIDashActivity mActivity, BluetoothConnection bluetoothConnection) {
        mActivity.selectedDevice = bluetoothConnection;
        return mActivity.selectedDevice;
    }

    /**
     * Prints on selectedDevice in the background with the current printText; an error shows its
     * code in a toast, and success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(
                    MATMICICIDashActivity.this,
                    new AsyncEscPosPrint.OnPrintFinished() {
                        @Override
                        public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                            Toast.makeText(MATMICICIDashActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                        }
                    }
            ).execute(getAsyncEscPosPrinter(selectedDevice));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Gets the Bluetooth printer connections from the library and shows their names in a dialog.
     * An empty list shows a toast and stops; a null list shows nothing.
     */
    private void selectPrinterBluetoothDevice() {
        try {
            BluetoothConnection[] bluetoothDevicesList = (new BluetoothPrintersConnections()).getList();
            if (bluetoothDevicesList != null) {
                if (bluetoothDevicesList.length == 0) {
                    Toast.makeText(MATMICICIDashActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] items = new String[bluetoothDevicesList.length];
                // Starting at -1 and pre-incrementing fills the items from index 0, in the same
                // order as bluetoothDevicesList, so a tapped index maps straight back to its
                // connection.
                int i = -1;
                for (BluetoothConnection connection : bluetoothDevicesList) {
                    items[++i] = connection.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MATMICICIDashActivity.this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(
                        items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Index -1 clears the selection. A name containing "BPFS" shows an
                                // error and leaves selectedDevice as it was, so a printer chosen
                                // earlier in this activity is still used. Any other tap stores
                                // that device. Printing starts at once whenever a device is set.
                                if (i == -1) {
                                    selectedDevice = setSelectedDevice(MATMICICIDashActivity.this, null);
                                } else {
                                    if (items[i].contains("BPFS")) {
                                        Toast.makeText(MATMICICIDashActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                                    } else {
                                        selectedDevice = setSelectedDevice(MATMICICIDashActivity.this, bluetoothDevicesList[i]);
                                    }
                                }
                                if (getSelectedDevice(MATMICICIDashActivity.this) != null) {
                                    printBluetooth();
                                } else {
                                    Toast.makeText(MATMICICIDashActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );

                AlertDialog alert = alertDialog.create();
                // A tap outside the dialog does not close it, so the user has to pick a printer or
                // press back.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops and shuts down the speech engine before teardown, then clears the stored token; a
     * later submit on a new instance is then sent to MainActivity unless the token has been stored
     * again.
     */
    public void onDestroy() {
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
        PreferenceManager.putMATM_ICICI_TOKEN("");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the transaction history action.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The history action opens MATMICICITransHistoryActivity; other items get the default
        // handling.
        int id = item.getItemId();
        if (id == R.id.action_top_trans) {
            try {
                startActivity(new Intent(MATMICICIDashActivity.this, MATMICICITransHistoryActivity.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearAllFocus() {
        try {
            // Handler() with no arguments posts to the looper of the calling thread, here the main
            // thread, and clears focus from all three fields 500 ms after the result is handled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvInEditMobileNo.clearFocus();
                    tvInEditAmount.clearFocus();
                    tvInEditRemarks.clearFocus();
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
