/*
 * Drives one Yes Bank mATM transaction as a chain of calls. The merchant key is refreshed at
 * start-up, and Submit validates the amount and asks for a reference number. The reply's
 * transaction id launches the reader screen, and the reader's result is posted back under that
 * same id. Once that post succeeds, the stored record is fetched and shown. transactionId and
 * amount carry state between these steps, and setTransactionInfo fills the receipt strings that
 * the download and print actions later read. Runtime Bluetooth permissions gate both the
 * paired-device list loaded at start-up and receipt printing.
 */
package com.obvoria.matmyb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.matmfingpay.resp.MATMICICIGetRefNoResp;
import com.obvoria.matmfingpay.resp.MATMICICITransHistoryInfo;
import com.obvoria.matmyb.resp.MATMYBTokenResp;
import com.obvoria.matmyb.resp.MATMYBTransHistoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import java.util.ArrayList;
import java.util.List;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Yes Bank mATM: balance enquiry or cash withdrawal on a card reader joined over Bluetooth or USB.
 * The host gives a reference number, PaymentTransactionActivity runs the card on the reader, its
 * reply is sent back to the host and the stored transaction is shown.
 */
public class MATMDashActivity extends BaseActivity {

    /**
     * Values of the payment SDK's "transactionmode" extra.
     */
    private static final int DEVICE_COMM_MODE_BLUETOOTH = 1;
    private static final int DEVICE_COMM_MODE_USB = 2;

    /**
     * Request code for the reader screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_PAYMENT = 1001;

    Toolbar mToolbar;
    AppCompatTextView tvPartnerKey;
    ScrollView scrollView;
    SegmentedGroup segmentGroup1;
    RadioButton rbtnBluetooth;
    RadioButton rbtnUSB;
    SegmentedGroup segmentGroup;
    RadioButton rbtnWithdrawal;
    RadioButton rbtnBalEnquiry;
    LinearLayout llAmountContainer;
    TextInputLayout tvInLayAmount;
    TextInputEditText tvInEditAmount;
    AppCompatButton btnSubmit;
    LinearLayout llBalEnquiryContainer;
    LinearLayout llTransReceiptDownload;
    LinearLayout llTransReceiptPrint;
    LinearLayout llWithdrawalAmtContainer;
    AppCompatTextView tvWithdrawalAmount;
    AppCompatTextView tvRespTitle;
    AppCompatTextView tvTransStatus;
    AppCompatTextView tvCurrentAmount;
    AppCompatTextView tvCardHolderName;
    AppCompatTextView tvCardNumber;
    AppCompatTextView tvCardType;
    AppCompatTextView tvClientTransID;
    AppCompatTextView tvTransRefNo;
    AppCompatTextView tvTransDate;
    AppCompatTextView tvFailReason;
    AppCompatSpinner pairedSpinnerSelectProvider;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Kept in the same order as the spinner entries built in loadPairedDevices, so the spinner's
     * selected position indexes this list directly.
     */
    public List<BluetoothDevice> pairedDevices = new ArrayList<>();
    /**
     * Set only by a successful reference-number reply. The update post and the history query both
     * use it, so it must be set before the reader is launched. A failed new request leaves the
     * previous value in place.
     */
    public String transactionId = "";
    /**
     * Withdrawal amount as typed, or "0" for an enquiry. It is set in OnClickSubmit and sent both
     * in the reference request and as the reader's "amount" extra.
     */
    public String amount = "0";

    /**
     * Empty until a transaction record has been shown. The download and print actions use whatever
     * they hold at that moment.
     */
    public String receiptHeading = "";
    public String receiptDetails = "";
    public String printReceiptText = "";

    /**
     * Routes each reply by the request code it was sent with. Failure and finish callbacks take no
     * action here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_MAPPING_KEYS_MATM_YB) {
                mappingKeysResponseHandle(response);
            } else if (requestCode == Constant.GET_MATM_YB_GET_REF_NO) {
                referenceNumberResponseHandle(response);
            } else if (requestCode == Constant.UPDATE_MATM_YB_TRANSACTION_DATA) {
                // The update reply's body is not read. Any success moves straight on to fetching
                // the stored record by the same transaction id.
                apiManager.MATMYBTransHistory(Constant.GET_MATM_YB_TRANS_HISTORY, transactionId, "", "", "", "1");
            } else if (requestCode == Constant.GET_MATM_YB_TRANS_HISTORY) {
                transHistoryResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * The merchant key of the reader SDK belongs to the agent: it is fetched again when another
     * agent (KCode) logs in on this phone.
     */
    private void mappingKeysResponseHandle(String response) {
        try {
            MATMYBTokenResp resp = new Gson().fromJson(response, MATMYBTokenResp.class);
            if (resp != null && resp.getResponse() != null && resp.getResponse().size() > 0) {
                // A null response code throws here; the catch below then shows the exception
                // message instead.
                if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    PreferenceManager.putMATMYBMerchantKey(resp.getResponse().get(0).getResponseMessage());
                    // Recording the KCode the key was fetched for lets onCreate skip the fetch
                    // next time, unless another agent has logged in.
                    PreferenceManager.putMATMYBLastUsedKCode(PreferenceManager.getKCode());
                    tvPartnerKey.setText(PreferenceManager.getMATMYBMerchantKey());
                } else {
                    alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void referenceNumberResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM YB Reference No resp:", "-" + response);
            MATMICICIGetRefNoResp resp = new Gson().fromJson(response, MATMICICIGetRefNoResp.class);
            if (resp != null && resp.getResponse() != null && resp.getResponse().size() > 0) {
                // Both a success code and a non-empty transaction id are needed to go on to the
                // reader. Otherwise the host's message is shown. An empty or missing list shows
                // nothing at all.
                if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)
                        && Utils.isNotEmpty(resp.getResponse().get(0).getTransactionID())) {
                    transactionId = resp.getResponse().get(0).getTransactionID();
                    startPayment();
                } else {
                    alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void startPayment() {
        // USB needs no device. For Bluetooth, the spinner's position picks the paired device; for
        // example, position 2 selects pairedDevices.get(2).
        boolean usb = rbtnUSB.isChecked();
        BluetoothDevice device = usb || pairedDevices.isEmpty() ? null
                : pairedDevices.get(pairedSpinnerSelectProvider.getSelectedItemPosition());
        // Bluetooth with no paired devices ends here with a prompt, so the reader is never started
        // without a device.
        if (!usb && device == null) {
            alertMessages.showCustomMessage(getString(R.string.matm_yb_select_device));
            return;
        }
        Intent intent = new Intent(this, PaymentTransactionActivity.class);
        intent.putExtra("transactionmode", usb ? DEVICE_COMM_MODE_USB : DEVICE_COMM_MODE_BLUETOOTH);
        // For USB, the name and address extras are sent as empty strings.
        intent.putExtra("devicename", device == null ? "" : device.getName());
        intent.putExtra("macAddress", device == null ? "" : device.getAddress());
        intent.putExtra("paymentType", "MICROATM");
        intent.putExtra("amount", amount);
        intent.putExtra("referanceno", transactionId);
        startActivityForResult(intent, REQUEST_PAYMENT);
    }

    private void transHistoryResponseHandle(String response) {
        try {
            MATMYBTransHistoryResp resp = new Gson().fromJson(response, MATMYBTransHistoryResp.class);
            // The constant is the receiver of equalsIgnoreCase, so a null response code gives
            // false instead of throwing. Only the first record of the list is shown.
            if (resp != null && Constant.RESPONSE_CODE.equalsIgnoreCase(resp.getResponseCode())
                    && resp.getResponseMessage() != null && resp.getResponseMessage().size() > 0) {
                setTransactionInfo(resp.getResponseMessage().get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private String orDash(String value) {
        return Utils.isNotEmpty(value) ? value : " - ";
    }

    /**
     * Fills the result card from one stored record, then builds the PDF and print receipts from
     * the texts just displayed, so all three match.
     */
    private void setTransactionInfo(MATMICICITransHistoryInfo info) {
        // The title and the withdrawal-amount row follow the radio button's state when the record
        // arrives, not the record's own type.
        boolean withdrawal = rbtnWithdrawal.isChecked();
        llBalEnquiryContainer.setVisibility(View.VISIBLE);
        tvRespTitle.setText(withdrawal ? "WITHDRAWAL" : "BALANCE ENQUIRY");
        tvTransStatus.setText(orDash(info.getStatus()));
        tvCurrentAmount.setText(Utils.isNotEmpty(info.getAccountBalance()) ? getString(R.string.Rs_Symbol) + info.getAccountBalance() : " - ");
        // This view shows the bank name; the receipt below labels its text "Bank Name".
        tvCardHolderName.setText(orDash(info.getBank()));
        tvCardNumber.setText(orDash(info.getCardNumber()));
        tvCardType.setText(orDash(info.getType()));
        tvClientTransID.setText(orDash(info.getClientTransactionID()));
        tvTransRefNo.setText(orDash(info.getRRN()));
        tvTransDate.setText(orDash(info.getCreatedDate()));
        tvFailReason.setText(orDash(info.getResponseDescription()));
        llWithdrawalAmtContainer.setVisibility(withdrawal ? View.VISIBLE : View.GONE);
        tvWithdrawalAmount.setText(Utils.isNotEmpty(info.getAmount()) ? getString(R.string.Rs_Symbol) + info.getAmount() : " - ");

        // The two leading newlines put space above the heading in the PDF.
        receiptHeading = "\n\n" + tvRespTitle.getText().toString();
        receiptDetails = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                "\nTransaction Date: " + tvTransDate.getText().toString() +
                "\nBank Name: " + tvCardHolderName.getText().toString() +
                "\nRRN: " + tvTransRefNo.getText().toString() +
                "\nCard Number: " + tvCardNumber.getText().toString() +
                (withdrawal ? "\nAmount: INR " + Utils.convert2DecimalPoint(this, orDash(info.getAmount())) : "") +
                "\nAccount Balance: INR " + Utils.convert2DecimalPoint(this, orDash(info.getAccountBalance())) +
                "\nStatus: " + tvTransStatus.getText().toString();
        // Markup for the ESC/POS printer library: [C] centres a line, [L] left-aligns it and <b>
        // sets bold. The details are trimmed and every newline gets an [L] prefix, so "\nID:
        // 1\nStatus: S" becomes "[L]ID: 1\n[L]Status: S".
        printReceiptText = "[C]================================\n" +
                "[C]<b>Transaction Receipt</b>\n" +
                "[C]<b>" + mToolbar.getTitle() + "</b>\n" +
                "[C]" + tvRespTitle.getText().toString() + "\n" +
                "[C]================================\n" +
                "[L]" + receiptDetails.trim().replace("\n", "\n[L]") + "\n" +
                "[C]================================\n";

        // Logs the withdrawn amount for a withdrawal and the balance for an enquiry.
        Utils.saveGoogleAnalyticsData(this, "MATM YB", tvRespTitle.getText().toString(),
                withdrawal ? info.getAmount() : info.getAccountBalance(), info.getStatus());
        // Posted so that the scroll runs after the result card, just made visible, has been laid
        // out; otherwise the scroll would not reach the new content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The paired-device spinner is shown only for Bluetooth; USB hides it.
     */
    public void OnClickRadioBtnBluetoothUSB(RadioButton radioButton) {
        pairedSpinnerSelectProvider.setVisibility(radioButton.getId() == R.id.rbtnBluetooth ? View.VISIBLE : View.GONE);
    }

    /**
     * An enquiry fixes the amount at "0" and locks the field, while a withdrawal clears the field
     * for input. Either choice clears any old error and hides the previous result.
     */
    public void OnClickRadioBtn(RadioButton radioButton) {
        boolean withdrawal = radioButton.getId() == R.id.rbtnWithdrawal;
        llAmountContainer.setVisibility(withdrawal ? View.VISIBLE : View.GONE);
        tvInEditAmount.setText(withdrawal ? "" : "0");
        tvInEditAmount.setEnabled(withdrawal);
        tvInLayAmount.setError(null);
        llBalEnquiryContainer.setVisibility(View.GONE);
    }

    public void OnClickSubmit() {
        try {
            tvInEditAmount.clearFocus();
            boolean withdrawal = rbtnWithdrawal.isChecked();
            // Assigned before validation, so a rejected input still replaces the earlier value.
            amount = withdrawal ? tvInEditAmount.getText().toString().trim() : "0";
            if (withdrawal && Utils.isEmpty(amount)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.aeps_enter_amount), true);
            } else if (withdrawal && (Integer.parseInt(amount) < 100 || Integer.parseInt(amount) > 10000)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_enter_amount1), true);
            } else {
                // The old result is hidden before the new request, so an earlier transaction is
                // not shown during the new one.
                llBalEnquiryContainer.setVisibility(View.GONE);
                apiManager.getMATMYBReferenceNumber(Constant.GET_MATM_YB_GET_REF_NO, withdrawal, amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Before any record is shown, the heading and details are still empty strings.
     */
    public void OnClickTransReceiptDownload() {
        try {
            Utils.createPdfForReceipt(this, "Transaction Receipt - " + mToolbar.getTitle(), receiptHeading, receiptDetails);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Uses RC_PERMISSIONS_PERM so that, once the grant arrives, onAllowed routes to printing
     * rather than to loading paired devices.
     */
    public void OnClickTransReceiptPrint() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, mPermissionListener,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is posted back. A cancelled or empty result ends the flow
        // without an update or a history fetch.
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_OK && data != null) {
            apiManager.updateMATMYBTransactionData(Constant.UPDATE_MATM_YB_TRANSACTION_DATA, transactionId,
                    data.getStringExtra("responseStr"));
        }
    }

    /**
     * The two request codes tell onAllowed whether the grant was asked for by printing or by
     * start-up.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    private static final int RC_BLUETOOTH_PERM = 124;
    private static final String[] PERMISSIONS_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    /**
     * From Android 12, Bluetooth connect and scan are runtime permissions, so they are added to
     * the request there.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission) {
            // No rationale is shown; the request is repeated at once.
            permissionRequest.proceed(activity, requestCode, permission);
        }

        @Override
        public void onAllowed(int requestCode, @NonNull String[] permission) {
            // RC_PERMISSIONS_PERM leads to printing, and any other code, here only
            // RC_BLUETOOTH_PERM, reloads the paired devices.
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterAndPrint();
            } else {
                loadPairedDevices();
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON denyReason) {
            // The request is repeated only when the user denied it; other deny reasons end the
            // request.
            if (denyReason == RuntimePermissionHandler.DENIED_REASON.USER) {
                permissionRequest.proceed(activity, requestCode, permission);
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
            // Once the system will no longer ask, the only way left is the app's settings screen.
            RuntimePermissionUtils.openAppSettings(MATMDashActivity.this);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results is what lets the handler call mPermissionListener back.
        RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called only from onAllowed, after the Bluetooth permissions have been granted.
     */
    @SuppressLint("MissingPermission")
    private void loadPairedDevices() {
        pairedDevices.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, the list and spinner stay empty, and
        // startPayment then asks for a device. Turning Bluetooth on later does not refill the list
        // unless the permission grant runs again.
        if (adapter != null && adapter.isEnabled()) {
            pairedDevices.addAll(adapter.getBondedDevices());
        }
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            // The label shows name and address, for example "Reader (AA:BB:…)", so devices with
            // the same name can be told apart.
            names.add(device.getName() + " (" + device.getAddress() + ")");
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pairedSpinnerSelectProvider.setAdapter(spinnerAdapter);
    }

    private void selectPrinterAndPrint() {
        // Bluetooth printers found by the ESC/POS printer library; none found ends the action with
        // a toast.
        final BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
        if (printers == null || printers.length == 0) {
            Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] items = new String[printers.length];
        for (int i = 0; i < printers.length; i++) {
            items[i] = printers[i].getDevice().getName();
        }
        new AlertDialog.Builder(this)
                .setTitle("Bluetooth printer selection")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AsyncBluetoothEscPosPrint(MATMDashActivity.this, new AsyncEscPosPrint.OnPrintFinished() {
                            @Override
                            public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                                Toast.makeText(MATMDashActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                                Debug.e("Async.OnPrintFinished", "Print is finished !");
                            }
                        }).execute(new AsyncEscPosPrinter(printers[which], 203, 48f, 32).addTextToPrint(printReceiptText));
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_yb_matm_dashboard);
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.dash_ybmatm));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Defaults to Bluetooth and enquiry. OnClickRadioBtn is called directly to apply the
            // enquiry state: amount hidden and set to "0".
            rbtnBluetooth.setChecked(true);
            rbtnBalEnquiry.setChecked(true);
            OnClickRadioBtn(rbtnBalEnquiry);
            llBalEnquiryContainer.setVisibility(View.GONE);

            tvPartnerKey.setText(PreferenceManager.getMATMYBMerchantKey());
            // The key is fetched again when none is stored or when the logged-in KCode differs
            // from the one it was fetched for.
            if (Utils.isEmpty(PreferenceManager.getMATMYBMerchantKey())
                    || !PreferenceManager.getKCode().equalsIgnoreCase(PreferenceManager.getMATMYBLastUseKCode())) {
                apiManager.getMappingKeysMATMYB(Constant.GET_MAPPING_KEYS_MATM_YB);
            }

            // Requested at start-up with RC_BLUETOOTH_PERM, so the spinner is filled as soon as
            // the grant arrives.
            RuntimePermissionHandler.requestPermission(RC_BLUETOOTH_PERM, this, mPermissionListener,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the Yes Bank mATM history screen; other menu items fall through to the base class.
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, MATMYBTransHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
