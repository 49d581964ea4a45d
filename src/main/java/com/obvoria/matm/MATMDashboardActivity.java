/*
 * Runs a micro-ATM balance enquiry or cash withdrawal screen and shows the result. On create it
 * asks the server for header data. Submit checks the mobile number and amount, then asks the
 * server for request data and a transaction ID. The create-request response starts the card
 * transaction screen with both the header and request data. When that screen returns OK, the
 * history for the stored transaction ID is fetched and its first entry fills the result panel.
 * That same fill builds the PDF receipt strings and the ESC/POS print text, which the download and
 * print actions read later; printing first asks for Bluetooth permissions and a paired printer
 * choice.
 */
package com.obvoria.matm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.EmvFileDownloadActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.matm.gson.resp.MATMHeaderReqResp;
import com.obvoria.matm.gson.resp.MATMTransHistoryInfo;
import com.obvoria.matm.gson.resp.MATMTransHistoryResp;
import com.obvoria.matm.gson.resp.MATMTransReqResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONObject;

public class MATMDashboardActivity extends BaseActivity {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreate and is null before that
     * call, so no code that touches a view may run earlier than the bind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvUpdateEMV)
    AppCompatTextView tvUpdateEMV;

    @BindView(R.id.rbtnBalEnquiry)
    RadioButton rbtnBalEnquiry;

    @BindView(R.id.rbtnWithdrawal)
    RadioButton rbtnWithdrawal;

    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;

    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayAmount)
    TextInputLayout tvInLayAmount;

    @BindView(R.id.tvInEditAmount)
    TextInputEditText tvInEditAmount;

    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @BindView(R.id.llBalEnquiryContainer)
    LinearLayout llBalEnquiryContainer;

    @BindView(R.id.tvRespTitle)
    AppCompatTextView tvRespTitle;

    @BindView(R.id.tvTransStatus)
    AppCompatTextView tvTransStatus;

    @BindView(R.id.tvBalAmount)
    AppCompatTextView tvBalAmount;

    @BindView(R.id.tvClientTransID)
    AppCompatTextView tvClientTransID;

    @BindView(R.id.tvTransRefNo)
    AppCompatTextView tvTransRefNo;

    @BindView(R.id.tvTransDate)
    AppCompatTextView tvTransDate;

    @BindView(R.id.tvCardNumber)
    AppCompatTextView tvCardNumber;

    @BindView(R.id.tvMobileNo)
    AppCompatTextView tvMobileNo;

    @BindView(R.id.llWithdrawalAmtContainer)
    LinearLayout llWithdrawalAmtContainer;

    @BindView(R.id.tvWithdrawalAmount)
    AppCompatTextView tvWithdrawalAmount;

    @BindView(R.id.llTransReceiptDownload)
    LinearLayout llTransReceiptDownload;

    @BindView(R.id.llTransReceiptPrint)
    LinearLayout llTransReceiptPrint;

    @BindView(R.id.tvFailReason)
    AppCompatTextView tvFailReason;

    /**
     * Created in onCreate and wired to onApiListener, so the header, create-request and history
     * calls all report back through that listener, keyed by their request IDs.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Filled by the header response that onCreate requests; until that response arrives it stays
     * empty, and an empty HeaderData extra is what the transaction screen would then receive.
     */
    public String headerData = "";
    public String requestData = "";
    /**
     * Set from the create-request response and read in onActivityResult to query history; while
     * empty, the history call is skipped and "Transaction ID Not Found!" is shown instead.
     */
    public String transactionId = "";

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.llAmountContainer)
    LinearLayout llAmountContainer;

    /**
     * The three receipt strings are cleared on each submit and rebuilt only in setBalEnquiryInfo,
     * so a download or print before a result arrives works on empty text.
     */
    public String receiptHeading = "";
    public String receiptDetails = "";
    public String printReceiptText = "";

    /**
     * Routes each successful response to its handler by api ID, and ignores IDs it does not know;
     * the failure and finish callbacks are empty, so this screen shows nothing itself when a call
     * fails.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiID, int responseCode, String result) {
            if (apiID == Constant.MATM_FINO_CREATE_HEADER_REQ) {
                dispatchCreateHeaderResponse(MATMDashboardActivity.this, result);

            } else if (apiID == Constant.MATM_FINO_CREATE_REQUEST) {
                dispatchCreateRequestResponse(MATMDashboardActivity.this, result);

            } else if (apiID == Constant.FINO_TRANS_HISTORY) {
                dispatchTransHistoryResponse(MATMDashboardActivity.this, result);
            }
        }

        @Override
        public void onApiFailure(int apiID, int responseCode, String result) {

        }

        @Override
        public void onApiFinish(int apiID, int responseCode, String result) {

        }

    };

    /**
     * Parses the header response with Gson and keeps ResponseMessage as headerData only when
     * ResponseCode matches Constant.RESPONSE_CODE, ignoring case. Any other code shows the
     * server's message, and a parse exception is shown through the error dialog.
     */
    private void MATMCreateHeaderReqResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM FINO Create Header Req resp:", "-" + result);

            MATMHeaderReqResp info = new Gson().fromJson(result, MATMHeaderReqResp.class);
            if (info != null && info.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                headerData = info.ResponseMessage;

            } else {
                alertMessages.showCustomMessage("" + info.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * On a matching ResponseCode, stores the request data and transaction ID before starting the
     * transaction screen. transactionId must be set here, because onActivityResult needs it
     * afterwards to find the finished transaction's history.
     */
    private void MATMCreateRequestResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM RequestData resp:", "-" + result);

            MATMTransReqResp info = new Gson().fromJson(result, MATMTransReqResp.class);
            if (info != null && info.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                requestData = info.ResponseMessage;
                transactionId = info.TransactionID;

                Intent intent = new Intent(MATMDashboardActivity.this, MainTransactionActivity.class);
                intent.putExtra("RequestData", requestData);
                intent.putExtra("HeaderData", headerData);
                intent.putExtra("ReturnTime", 5);
                // The request code 11112 must match the check in onActivityResult (11111 is
                // BaseActivity's location-settings code, which restarts MainActivity). That check is
                // what starts the history fetch that fills the result panel.
                startActivityForResult(intent, 11112);
            } else {
                alertMessages.showCustomMessage("" + info.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Called after the result panel is filled so that neither input field keeps focus once the
     * panel is shown.
     */
    private void clearAllFocus() {
        try {
            tvInEditMobileNo.clearFocus();
            tvInEditAmount.clearFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static helpers forward to the private handlers of the given instance; the anonymous
     * listener passes the outer activity to reach them.
     */
    public static void dispatchCreateHeaderResponse(MATMDashboardActivity mactivity, String result) {
        mactivity.MATMCreateHeaderReqResponseHandle(result);
    }

    public static void dispatchCreateRequestResponse(MATMDashboardActivity mactivity, String result) {
        mactivity.MATMCreateRequestResponseHandle(result);
    }

    public static void dispatchTransHistoryResponse(MATMDashboardActivity mactivity, String result) {
        mactivity.getTransHistoryResponseHandle(result);
    }

    /**
     * Reads ResponseCode with a plain JSONObject first, so a failure can show ResponseMessage
     * without a Gson parse. On success, only the first history entry is displayed; an empty list
     * changes nothing on screen, and a missing key throws and lands in the error dialog.
     */
    private void getTransHistoryResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM HistoryTrans resp:", "-" + result.toString());
            JSONObject object = new JSONObject(result);
            if (object.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                MATMTransHistoryResp info = new Gson().fromJson(result, MATMTransHistoryResp.class);
                if (info != null) {
                    if (info.listMATMTransHistoryInfo.size() > 0) {
                        setBalEnquiryInfo(info.listMATMTransHistoryInfo.get(0));
                    }
                }
            } else {
                String message = object.getString("ResponseMessage");
                alertMessages.showCustomMessage("" + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sets the title and enables the up arrow. The navigation click is routed to onBackPressed so
     * the arrow behaves like the back key. The toolbar title also goes into the PDF title and the
     * printed receipt header.
     */
    private void initToolbar() {
        try {
            mToolbar.setTitle(getString(R.string.matm_tbar_matm));
            setSupportActionBar(mToolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utils.disableAutoFill is called only on API 26 and later. Each input then gets its own
     * GenericTextWatcher, which shows inline errors while the user types.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The printer chosen in the selection dialog; printBluetooth builds the print job from
     * whatever this holds at the time.
     */
    private BluetoothConnection selectedDevice;

    /**
     * Lists the Bluetooth printers found by BluetoothPrintersConnections by device name and prints
     * once one is picked. A null list shows nothing, and an empty list only shows "Device not
     * found." Item i in the dialog maps straight to bluetoothPrinters[i].
     */
    private void selectPrinterBluetoothDevice() {
        try {
            BluetoothPrintersConnections bluetoothPrintersConnections = new BluetoothPrintersConnections();
            final BluetoothConnection[] bluetoothPrinters = bluetoothPrintersConnections.getList();

            if (bluetoothPrinters != null) {
                if (bluetoothPrinters.length == 0) {
                    Toast.makeText(MATMDashboardActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String[] items = new String[bluetoothPrinters.length];
                // Starting at -1 with a pre-increment makes the first write land at index 0; with
                // three printers the names go to indexes 0, 1 and 2, matching the array order.
                int i = -1;
                for (BluetoothConnection printer : bluetoothPrinters) {
                    items[++i] = printer.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MATMDashboardActivity.this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == -1) {
                            selectedDevice = null;
                        } else if (items[i].contains("BPFS")) {
                            Toast.makeText(MATMDashboardActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                        } else {
                            selectedDevice = bluetoothPrinters[i];
                        }

                        if (selectedDevice != null) {
                            printBluetooth();

                        } else {
                            Toast.makeText(MATMDashboardActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                AlertDialog alertDialogBuilder = alertDialog.create();
                // The dialog can't be dismissed by tapping outside it, so the user has to choose
                // an item or use back.
                alertDialogBuilder.setCanceledOnTouchOutside(false);
                alertDialogBuilder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the result panel from one history entry and puts " - " in place of any empty field.
     * The withdrawal amount row is hidden first and shown only if the withdrawal radio is checked
     * when the result arrives; it does not depend on which type was submitted. All shown values
     * then feed both receipt formats.
     */
    private void setBalEnquiryInfo(MATMTransHistoryInfo info) {
        try {
            llBalEnquiryContainer.setVisibility(View.VISIBLE);

            tvRespTitle.setText(rbtnWithdrawal.isChecked() ? "WITHDRAWAL" : "BALANCE ENQUIRY");

            tvTransStatus.setText(Utils.isNotEmpty(info.Status) ? info.Status : " - ");

            tvClientTransID.setText(Utils.isNotEmpty(info.ClientTransactionID) ? info.ClientTransactionID : " - ");
            tvTransRefNo.setText(Utils.isNotEmpty(info.RRN) ? info.RRN : " - ");
            tvTransDate.setText(Utils.isNotEmpty(info.CreatedDate) ? info.CreatedDate : " - ");
            tvMobileNo.setText(Utils.isNotEmpty(info.SenderMobileNumber) ? info.SenderMobileNumber : " - ");
            tvCardNumber.setText(Utils.isNotEmpty(info.CardNumber) ? info.CardNumber : " - ");

            llWithdrawalAmtContainer.setVisibility(View.GONE);
            if (rbtnWithdrawal.isChecked()) {
                llWithdrawalAmtContainer.setVisibility(View.VISIBLE);
                tvWithdrawalAmount.setText(Utils.isNotEmpty(info.Amount) ? getString(R.string.Rs_Symbol) + info.Amount : " - ");
            }

            tvBalAmount.setText(Utils.isNotEmpty(info.AccountBalance) ? getString(R.string.Rs_Symbol) + info.AccountBalance : " - ");

            String bcName = Utils.isNotEmpty(info.BCName) ? info.BCName : "-";
            String bankName = Utils.isNotEmpty(info.BankName) ? info.BankName : "-";
            String mStan = Utils.isNotEmpty(info.Stan) ? info.Stan : "-";

            // The receipt text is read back from the text views after the " - " fallback, so it
            // matches what is on screen. The amounts passed to convert2DecimalPoint are that
            // displayed text, including the rupee-symbol prefix.
            receiptHeading = "\n\n" + tvRespTitle.getText().toString();

            if (rbtnWithdrawal.isChecked()) {
                receiptDetails = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                        "\nTransaction Date: " + tvTransDate.getText().toString() +
                        "\nBC Name: " + bcName +
                        "\nBank Name: " + bankName +
                        "\nRRN: " + tvTransRefNo.getText().toString() +
                        "\nAccount Balance: INR " + Utils.convert2DecimalPoint(this, tvBalAmount.getText().toString()) +
                        "\nCard Number: " + tvCardNumber.getText().toString() +
                        "\nSTAN: " + mStan +
                        "\nWithdrawal Amount : INR " + Utils.convert2DecimalPoint(this, tvWithdrawalAmount.getText().toString()) +
                        "\nCustomer Mobile No: " + tvMobileNo.getText().toString() +
                        "\nStatus: " + tvTransStatus.getText().toString();

                // The lines use the [L] and [C] alignment tags and <b> bold markup that the
                // ESC/POS printing library formats. This withdrawal layout is the only one that
                // carries the TRN Amount line.
                printReceiptText = "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]<b>Transaction Receipt</b>\n" +
                        "[C]<b>" + mToolbar.getTitle() + "</b>\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]" + tvRespTitle.getText().toString() + "\n" +
                        "[L]\n" +
                        "[L]TRN DATE: " + tvTransDate.getText().toString() + "\n" +
                        "[L]BC Name: " + bcName + "\n" +
                        "[L]Bank Name: " + bankName + "\n" +
                        "[L]Card Number: " + tvCardNumber.getText().toString() + "\n" +
                        "[L]CUST MOB NO.: " + tvMobileNo.getText().toString() +
                        "\n[C]--------------------------------\n" +
                        "[L]TRN ID: " + tvClientTransID.getText().toString() + "\n" +
                        "[L]RRN: " + tvTransRefNo.getText().toString() + "\n" +
                        "[L]ACC Balance: INR " + Utils.convert2DecimalPoint(this, tvBalAmount.getText().toString()) + "\n" +
                        "[L]TRN Amount : INR " + Utils.convert2DecimalPoint(this, tvWithdrawalAmount.getText().toString()) + "\n" +
                        "[L]STAN: " + mStan + "\n" +
                        "[L]Status: " + tvTransStatus.getText().toString() +
                        "\n[L]\n[C]================================\n" +
                        "[C]****Customer Copy****\n" +
                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                        "[L]\n";

            } else {
                // The balance-enquiry receipt has the same fields minus the withdrawal amount. BC
                // name, bank name and STAN come from local fallbacks, because they have no text
                // view on screen.
                receiptDetails = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                        "\nTransaction Date: " + tvTransDate.getText().toString() +
                        "\nBC Name: " + bcName +
                        "\nBank Name: " + bankName +
                        "\nRRN: " + tvTransRefNo.getText().toString() +
                        "\nAccount Balance: INR " + Utils.convert2DecimalPoint(this, tvBalAmount.getText().toString()) +
                        "\nCard Number: " + tvCardNumber.getText().toString() +
                        "\nSTAN: " + mStan +
                        "\nCustomer Mobile No: " + tvMobileNo.getText().toString() +
                        "\nStatus: " + tvTransStatus.getText().toString();

                printReceiptText = "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]<b>Transaction Receipt</b>\n" +
                        "[C]<b>" + mToolbar.getTitle() + "</b>\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[L]\n" +
                        "[C]" + tvRespTitle.getText().toString() + "\n" +
                        "[L]\n" +
                        "[L]TRN DATE: " + tvTransDate.getText().toString() + "\n" +
                        "[L]BC Name: " + bcName + "\n" +
                        "[L]Bank Name: " + bankName + "\n" +
                        "[L]Card Number: " + tvCardNumber.getText().toString() + "\n" +
                        "[L]CUST MOB NO.: " + tvMobileNo.getText().toString() +
                        "\n[C]--------------------------------\n" +
                        "[L]TRN ID: " + tvClientTransID.getText().toString() + "\n" +
                        "[L]RRN: " + tvTransRefNo.getText().toString() + "\n" +
                        "[L]ACC Balance: INR " + Utils.convert2DecimalPoint(this, tvBalAmount.getText().toString()) + "\n" +
                        "[L]STAN: " + mStan + "\n" +
                        "[L]Status: " + tvTransStatus.getText().toString() +
                        "\n[L]\n[C]================================\n" +
                        "[C]****Customer Copy****\n" +
                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                        "[L]\n";
            }

            // Sends an analytics event with the result title and status. Its amount value is
            // info.Amount for a withdrawal and info.AccountBalance for an enquiry.
            Utils.saveGoogleAnalyticsData(MATMDashboardActivity.this, "MATM", tvRespTitle.getText().toString(), rbtnWithdrawal.isChecked() ? info.Amount : info.AccountBalance, info.Status);

            // The scroll is posted so that it runs after the newly visible panel has been laid
            // out. Scrolling straight away could measure the old content height and stop short of
            // the panel.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

            clearAllFocus();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Switching type hides any previous result panel. A balance enquiry hides the amount field,
     * sets it to "0" and disables it. A withdrawal shows the field, empties it and re-enables it.
     */
    @OnClick({R.id.rbtnBalEnquiry, R.id.rbtnWithdrawal})
    public void OnClickRadioBtn(RadioButton radioButton) {
        try {
            boolean isSelected = radioButton.isChecked();
            switch (radioButton.getId()) {
                case R.id.rbtnBalEnquiry:
                    if (isSelected) {
                        llAmountContainer.setVisibility(View.GONE);
                        // setText fires the amount watcher, so "0" is parsed and flagged as below
                        // 100 on the now hidden field; OnClickSubmit never reads that field for an
                        // enquiry.
                        tvInEditAmount.setText("0");
                        tvInEditAmount.setEnabled(false);

                        llBalEnquiryContainer.setVisibility(View.GONE);
                    }
                    break;

                case R.id.rbtnWithdrawal:
                    if (isSelected) {
                        llAmountContainer.setVisibility(View.VISIBLE);
                        tvInEditAmount.setText("");
                        tvInEditAmount.setEnabled(true);
                        // setText("") above fires the watcher, which flags an empty amount as an
                        // error. Clearing the error after that call lets the field start without
                        // an error message, so this line must stay after the setText.
                        tvInLayAmount.setError(null);

                        llBalEnquiryContainer.setVisibility(View.GONE);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Clears the previous receipt so a print or download can't reuse it. The mobile number must be
     * exactly 10 characters after trimming the ends; for example, "98765 43210" keeps its inner
     * space and counts 11, so it is rejected.
     */
    @OnClick({R.id.btnSubmit})
    public void OnClickSubmit() {
        try {
            receiptHeading = "";
            receiptDetails = "";
            printReceiptText = "";

            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String amount, createReqURL;
            int reqTypeID;
            int requestID;
            String apiRequest;

            if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {

                if (!rbtnWithdrawal.isChecked()) {
                    // transaction type 2: balance enquiry
                    reqTypeID = 2;
                    amount = "0";
                    createReqURL = getString(R.string.matm_url_bal_enquiry);
                    requestID = Constant.MATM_FINO_CREATE_REQUEST;
                    apiRequest = "" + reqTypeID;

                    apiManager.MATMCreateRequest(requestID, apiRequest, mobileNo, amount, createReqURL, false);

                } else {
                    // transaction type 1: withdrawal
                    reqTypeID = 1;
                    amount = tvInEditAmount.getText().toString().trim();

                    if (Utils.isEmpty(amount)) {
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_enter_amount));
                    } else {
                        // Accepts 100 to 10000 inclusive: 99 and 10001 are rejected with
                        // matm_enter_amount1, while 100 and 10000 go through. Non-integer text
                        // such as "150.5" makes parseInt throw, and the catch below shows that
                        // exception's message.
                        if (Integer.parseInt(amount) >= 100) {
                            if (Integer.parseInt(amount) <= 10000) {
                                createReqURL = getString(R.string.matm_url_withdraw);
                                requestID = Constant.MATM_FINO_CREATE_REQUEST;
                                apiRequest = "" + reqTypeID;

                                apiManager.MATMCreateRequest(requestID, apiRequest, mobileNo, amount, createReqURL, false);

                            } else {
                                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
                            }

                        } else {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
                        }
                    }
                }

            } else {
                // The message depends on the input: text of the wrong length gets
                // aeps_error_mobileno1, and an empty field gets aeps_error_mobileno2.
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobileNo) ? getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Writes a PDF from the stored receipt heading and details, with the current toolbar title in
     * its name.
     */
    @OnClick({R.id.llTransReceiptDownload})
    public void OnClickTransReceiptDownload() {
        try {
            Utils.createPdfForReceipt(MATMDashboardActivity.this, "Transaction Receipt - " + mToolbar.getTitle(), receiptHeading, receiptDetails);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Printing goes through the permission request first; the printer picker opens only from the
     * permission listener's onAllowed.
     */
    @OnClick({R.id.llTransReceiptPrint})
    public void OnClickTransReceiptPrint() {
        try {
            printReceiptTask();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads the saved Bluetooth non-PIN device from the "BTConnection" preferences, where "0" is
     * the default when nothing was saved. A saved address opens the EMV file download with that
     * name and address. Otherwise the device setting screen opens for pairing with request code 2,
     * whose result onActivityResult shows.
     */
    @OnClick({R.id.tvUpdateEMV})
    public void OnClickUpdateEMV() {
        try {
            SharedPreferences pref = getSharedPreferences("BTConnection", MODE_PRIVATE);
            String address = pref.getString("BT_NONPIN_ADDRESS", "0");
            String name = pref.getString("BT_NONPIN_NAME", "0");

            if (address != null && address.length() >= 0 && !address.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, EmvFileDownloadActivity.class);
                intent.putExtra("isParamFileDownload", true);
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("IS_PAIR_DEVICE", true);
                startActivityForResult(intent, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * One watcher class serves both inputs and picks its check by the id of the view it was built
     * with; only afterTextChanged does any work.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            try {
                String newText = editable.toString();

                switch (view.getId()) {
                    case R.id.tvInEditMobileNo:
                        // Each edit passes the same empty-or-not message choice to
                        // Utils.setErrorVisibility that submit uses, but without the trailing true
                        // argument.
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(newText) ? getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2));
                        break;

                    case R.id.tvInEditAmount:
                        String amount = newText.trim();
                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_error_amount));
                            return;
                        }

                        // Only the lower bound of 100 is checked while typing, so 10001 shows no
                        // error here and is refused only on submit. Non-numeric text throws in
                        // parseInt and ends in the error dialog.
                        if (Integer.parseInt(amount) < 100) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_error_amount1));
                            return;
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * Builds a new print job around the given connection, with printReceiptText as its only
     * content, so it prints whatever the last result produced.
     */
    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);

        return printer.addTextToPrint(printReceiptText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call onActivityResult", "reqCode:" + requestCode + " resultCode:" + resultCode);

            // Only request code 11112 (the transaction screen) and 2 (device pairing) are handled;
            // other request codes and cancelled results fall through. The single & evaluates both
            // sides, but the && around it still needs both true.
            if ((resultCode == RESULT_OK & data != null) && requestCode == 11112) {

                // Both dates come from the same string resource; the history query is narrowed by
                // transactionId.
                String fromDate = getString(R.string.aeps_dummy_date);
                String toDate = getString(R.string.aeps_dummy_date);

                if (Utils.isEmpty(transactionId)) {
                    alertMessages.showCustomErrorMessage("Transaction ID Not Found!");

                } else {
                    apiManager.MATMTransHistory(Constant.FINO_TRANS_HISTORY, transactionId, "", fromDate, toDate, "1");
                }

            } else if ((resultCode == RESULT_OK & data != null) && requestCode == 2) {
                // The pairing screen returns "status|details" in DeviceConnectionDtls. The pipe is
                // escaped because split takes a regular expression. For example, "A|B" shows
                // status A and details B, while text with no pipe shows no dialog.
                if (data.hasExtra("DeviceConnectionDtls")) {
                    String msg = data.getStringExtra("DeviceConnectionDtls");
                    if (!msg.equalsIgnoreCase("")) {
                        try {
                            String[] arrStatus = msg.split("\\|");
                            if (arrStatus.length > 1) {
                                String status = arrStatus[0];
                                String details = arrStatus[1];
                                com.ralvario.finosdk.helpers.Utils.showOneBtnDialog(MATMDashboardActivity.this, getString(R.string.STR_INFO), "Status : " + status + "\nDetails : " + details, false);
                            }
                        } catch (ArrayIndexOutOfBoundsException ignored) {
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
     * Shared by printReceiptTask and every listener callback, so permission results from other
     * requests are ignored here.
     */
    private static final int RC_PERMISSIONS_PERM = 123;

    /**
     * Below Android 12 only the legacy Bluetooth permissions are requested.
     */
    private static final String[] PERMISSIONS_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    /**
     * From Android 12 (API level S) BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions,
     * so they are added to the legacy pair.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /**
     * alertMessages is created before the try so the catch can use it. The bind must come before
     * initToolbar and initView touch any view. The listener is set before the header request so
     * that its response is routed to the header handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(MATMDashboardActivity.this);
        try {
            setContentView(R.layout.activity_matm_dashboard_v2);
            ButterKnife.bind(this);

            apiManager = new APIManager(MATMDashboardActivity.this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            apiManager.getMATMCreateHeaderRequest(Constant.MATM_FINO_CREATE_HEADER_REQ);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Inflates menu_top_trans, which holds the entry for opening the transaction history screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * The history menu item opens MATMTransHistoryActivity and reports the event as handled; any
     * other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_top_trans) {
            try {
                startActivity(new Intent(MATMDashboardActivity.this, MATMTransHistoryActivity.class));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the raw result to RuntimePermissionHandler, which then calls back into
     * mPermissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Debug.e("call", "MATM Dashboard onRequestPermissionsResult");
        try {
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on RC_PERMISSIONS_PERM. A rationale or a plain user denial asks again through
     * proceed, and a grant opens the printer picker. A "never ask again" sends the user to the app
     * settings page.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                permissionRequest.proceed(activity, requestCode, permission);
            }
        }

        @Override
        public void onAllowed(int requestCode, @NonNull String[] permission) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterBluetoothDevice();
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON denyReason) {
            if (denyReason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (requestCode == RC_PERMISSIONS_PERM) {
                    permissionRequest.proceed(activity, requestCode, permission);
                }
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(MATMDashboardActivity.this);
            }

        }
    };

    /**
     * Picks the permission list by SDK level; once all are granted the flow goes on from
     * onAllowed.
     */
    public void printReceiptTask() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, mPermissionListener, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    /**
     * getAsyncEscPosPrinter runs on the calling thread before execute starts the background job. A
     * print error shows a toast with the error code, while success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(
                    MATMDashboardActivity.this,
                    new AsyncEscPosPrint.OnPrintFinished() {
                        @Override
                        public void onError(AsyncEscPosPrinter printerNumber, int codeException) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                            Toast.makeText(MATMDashboardActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(AsyncEscPosPrinter printerNumber) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                        }
                    }
            )
                    .execute(getAsyncEscPosPrinter(selectedDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
