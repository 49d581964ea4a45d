/*
 * Runs a money-transfer dashboard: it shows the logged-in sender's limits and KYC state, lists
 * saved beneficiaries with a search filter, and lets the user delete one or send money to one.
 * Each server call goes through one APIManager whose success callback routes on the request code
 * to a matching handler that parses the JSON "Response" array and updates the screen. The sender's
 * mobile number, name and KYC state live in static Constant fields that setDashBoardAllData fills
 * and onDestroy clears, and every later recipient, delete and payment call reads them from there.
 * A successful payment builds a plain-text receipt for PDF export and a markup receipt for
 * printing. Printing then runs in order: runtime Bluetooth permissions, then printer choice, then
 * an asynchronous print job.
 */
package com.obvoria.dmt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmt.gson.resp.DMTCommonResp;
import com.obvoria.dmt.gson.resp.DMTLoginData;
import com.obvoria.dmt.gson.resp.DMTLoginResp;
import com.obvoria.dmt.gson.resp.DMTRecipientInfo;
import com.obvoria.dmt.gson.resp.DMTRecipientResp;
import com.obvoria.dmt.gson.resp.DMTTransReceiptResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.obvoria.view.NonScrollListView;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the TextToSpeech init listener, so onInit runs once the engine created in onCreate
 * is ready.
 */
public class DashboardDMTActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * Request code shared by printReceiptTask and mPermissionListener; each listener callback
     * ignores any other code.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    /**
     * Bluetooth permissions asked for on releases below Android 12; printReceiptTask picks this
     * list or the longer one by SDK level.
     */
    private static final String[] PERMISSIONS_LIST = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};
    private static final String[] PERMISSIONS_ANDROID12_LIST = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};

    /**
     * ESC/POS markup of the last successful payment; getAsyncEscPosPrinter prints exactly this
     * text.
     */
    public String printText;
    /**
     * Plain-text summary of the last payment, used for the PDF receipt. Being non-empty is also
     * what makes the pay handler show the receipt dialog.
     */
    public String receiptText;
    /**
     * Stays null until onCreate reaches its last step, and speakNow skips speaking while it is
     * null.
     */
    public TextToSpeech textToSpeech = null;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Login data passed in through the intent extra "dmpLoginData". onCreate shows it straight
     * away, before any login call returns.
     */
    public DMTLoginData loginData;
    /**
     * Last recipients response. GenericTextWatcher filters against its full list, so searching
     * only works after a recipients call has succeeded.
     */
    public DMTRecipientResp recipientResp;
    public DMTBeneficiaryUserAdapter beneficiaryAdapter;
    /**
     * Recipient picked for deletion. OnClickDeleteBeneficiary must set it before the confirm
     * dialog's positive button reads it.
     */
    public DMTRecipientInfo selectedRecipient;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvToolbarName)
    AppCompatTextView tvToolbarName;
    @BindView(R.id.viewToolbarVisible)
    View viewToolbarVisible;
    @BindView(R.id.viewBackBtn)
    View viewBackBtn;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvMobileNo)
    AppCompatTextView tvMobileNo;
    @BindView(R.id.tvTransLimit)
    AppCompatTextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    AppCompatTextView tvMonthlyLimit;
    @BindView(R.id.tvKYCStatus)
    AppCompatTextView tvKYCStatus;
    @BindView(R.id.relManualKYC)
    RelativeLayout relManualKYC;
    @BindView(R.id.relEOfflineKYC)
    RelativeLayout relEOfflineKYC;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.lvBeneficiary)
    NonScrollListView lvBeneficiary;
    @BindView(R.id.tvEmptyListError)
    AppCompatTextView tvEmptyListError;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;

    /**
     * Printer chosen in the selection dialog. It keeps its value between print attempts in this
     * activity.
     */
    private BluetoothConnection selectedDevice;
    public final int defaultCode = 0;
    /**
     * English-locale formatter, so amounts always use '.' as the decimal separator whatever the
     * device locale is.
     */
    public NumberFormat numberFormat;
    public DecimalFormat decimalFormat;

    /**
     * Builds the amount formatter once per activity. The cast works because the number instance
     * for the English locale is a DecimalFormat.
     */
    public DashboardDMTActivity() {
        this.numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        this.decimalFormat = (DecimalFormat) numberFormat;
        // The pattern keeps exactly two decimals with no grouping. For example, 1500 becomes
        // "1500.00", 1234.5 becomes "1234.50", and 0.75 becomes ".75" because the '#' integer
        // digit is optional.
        decimalFormat.applyPattern("#.00");
    }

    /**
     * Handles the delete-confirmation dialog. Only the positive button sends the delete request;
     * every other button just closes the dialog.
     */
    public DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The reply comes back through onApiListener with DELETE_BENEFICIARY_DMT and
                    // is handled by DeleteBeneficiaryDMTResponseHandle.
                    apiManager.DeleteBeneficiaryDMT(Constant.DELETE_BENEFICIARY_DMT, Constant.DMT_LOGIN_MOBILE_NO, selectedRecipient.recipient_id);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Single callback for every APIManager request made here. Only success replies are routed; the
     * failure and finish callbacks do nothing in this class.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int reqCode, int status, String response) {

        }

        @Override
        public void onApiSuccess(int reqCode, int status, String response) {
            // The request code passed to each APIManager call picks the handler. A code not listed
            // here is ignored.
            if (reqCode == Constant.GET_DMT_PAY_NOW)
                getDMTPayNowResponseHandle(response);
            else if (reqCode == Constant.GET_DMT_RECIPIENTS)
                GetRecipientsDMTResponseHandle(response);
            else if (reqCode == Constant.DELETE_BENEFICIARY_DMT)
                DeleteBeneficiaryDMTResponseHandle(response);
            else if (reqCode == Constant.GET_DMT_LOGIN)
                getDMTLoginResponseHandle(response);
        }

        @Override
        public void onApiFinish(int reqCode, int status, String response) {

        }
    };
    /**
     * Attached to the success dialog after a delete, so confirming it reloads the beneficiary list
     * without the deleted entry.
     */
    public DialogInterface.OnClickListener refreshClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    refreshRecipientsList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Handles the three-button receipt dialog. Every button re-runs the login call so that the
     * shown limits reflect the payment just made.
     */
    public DialogInterface.OnClickListener receiptClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // This button only refreshes the dashboard data.
                    callDMTLoginAPI();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    callDMTLoginAPI();
                    // Writes receiptText to a PDF titled with the dmt_pdf_title string, after the
                    // refresh call has been queued.
                    Utils.createPdfForReceipt(DashboardDMTActivity.this, getString(R.string.dmt_pdf_title), "", receiptText);
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    callDMTLoginAPI();
                    // Starts the print chain: permissions, then printer selection, then
                    // printBluetooth.
                    printReceiptTask();
                    break;
            }
        }
    };
    /**
     * Drives the print chain once the permissions are settled. Only the allowed path goes on to
     * printer selection.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onAllowed(int requestCode, @NonNull String[] permissions) {
            // All Bluetooth permissions are granted, so the printer list can be read.
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterBluetoothDevice();
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode,
                             @NonNull String[] deniedPermissions, @NonNull int[] grantResults,
                             RuntimePermissionHandler.DENIED_REASON reason) {
            // Asks again only when the user refused; denials for other reasons are dropped.
            if (reason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (requestCode == RC_PERMISSIONS_PERM) {
                    request.proceed(activity, requestCode, deniedPermissions);
                }
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity,
                                int requestCode, @NonNull String[] deniedPermissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                request.proceed(activity, requestCode, deniedPermissions);
            }
        }

        // The user blocked further prompts, so the app settings screen is opened for them to grant
        // the permissions by hand.
        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] deniedPermissions, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM)
                RuntimePermissionUtils.openAppSettings(DashboardDMTActivity.this);
        }
    };

    /**
     * Reports the result of a beneficiary delete. Success opens a dialog whose confirm button
     * reloads the list through refreshClickListener; any other status or code only shows the
     * server's message.
     */
    private void DeleteBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Delete bene DMT resp:", "-" + response);
            // A missing "Response" key throws and ends in the catch block, which shows the
            // exception message.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String ResponseCode = json.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(com.obvoria.utils.Constant.RESPONSE_CODE)) {
                        // Each element whose code matches maps the whole body again and reads only
                        // entry 0's message, so a response with two matching elements shows the
                        // same dialog twice.
                        DMTCommonResp resp = new Gson().fromJson(response.toString(), DMTCommonResp.class);
                        // A response_status_id of 0 means the inner operation succeeded; any other
                        // value shows the same message as a plain alert.
                        if (resp != null && resp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                            alertMessages.showCustomSuccessMessage("" + resp.Response.get(0).dmtResponseMsg.message, refreshClickListener);
                        } else {
                            alertMessages.showCustomMessage("" + resp.Response.get(0).dmtResponseMsg.message);
                        }
                    } else {
                        // The server rejected the request itself, and its ResponseMessage is shown
                        // as is.
                        String ResponseMessage = json.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + ResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Loads the beneficiary list into the adapter and the empty-state label. This runs at
     * start-up, after an add returns RESULT_OK, and after a delete is confirmed.
     */
    private void GetRecipientsDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Get Recipients DMT resp:", "-" + response);
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String ResponseCode = json.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(com.obvoria.utils.Constant.RESPONSE_CODE)) {
                        // The mapped response is kept in the field so the search filter can later
                        // work against the full list.
                        recipientResp = new Gson().fromJson(response.toString(), DMTRecipientResp.class);
                        // The list is cleared before the status check, so a non-zero status leaves
                        // it empty instead of showing stale entries.
                        beneficiaryAdapter.clearAll();
                        // With status 0 the empty-state label is hidden, even when the list has no
                        // entries.
                        if (recipientResp != null && recipientResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                            tvEmptyListError.setVisibility(View.GONE);
                            if (recipientResp.Response.get(0).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo.size() > 0)
                                beneficiaryAdapter.addAll((ArrayList<DMTRecipientInfo>) recipientResp.Response.get(0).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo);
                        } else {
                            // The label shows the server message only when that message is
                            // non-empty; otherwise it stays hidden.
                            tvEmptyListError.setText("" + recipientResp.Response.get(0).dmtResponseMsg.message);
                            tvEmptyListError.setVisibility((Utils.isNotEmpty(recipientResp.Response.get(0).dmtResponseMsg.message)) ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        String ResponseMessage = json.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + ResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Re-queries the sender's profile using the stored mobile number. The result arrives in
     * getDMTLoginResponseHandle, and failures while sending are only logged.
     */
    private void callDMTLoginAPI() {
        try {
            apiManager.getDMTLogin(com.obvoria.utils.Constant.GET_DMT_LOGIN, com.obvoria.utils.Constant.DMT_LOGIN_MOBILE_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the header from a login reply. A non-zero inner status leaves the screen unchanged
     * and shows nothing, while a rejected request code shows the server message.
     */
    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT login resp:", "-" + response.toString());
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String ResponseCode = json.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(com.obvoria.utils.Constant.RESPONSE_CODE)) {
                        DMTLoginResp resp = new Gson().fromJson(response, DMTLoginResp.class);
                        // Only status 0 updates the views and the static login fields.
                        if (resp != null && resp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                            setDashBoardAllData(resp.Response.get(0).dmtResponseMsg.dmpLoginData);
                        }
                    } else {
                        String ResponseMessage = json.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + ResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Turns a payment reply into a spoken message, a receipt dialog and both receipt texts. A
     * rejected code only alerts and speaks the server message. Each element of the "Response"
     * array also logs one analytics event.
     */
    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT pay resp:", "-" + response.toString());
            // Cleared first so that a reply without transaction details cannot show the receipt of
            // an earlier payment.
            receiptText = "";
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String ResponseCode = json.getString("ResponseCode");
                    // Read before the code check, so both branches have a message. On success it
                    // is replaced by the mapped message further down.
                    String ResponseMessage = json.getString("ResponseMessage");
                    if (ResponseCode.equalsIgnoreCase(com.obvoria.utils.Constant.RESPONSE_CODE)) {
                        DMTTransReceiptResp resp = new Gson().fromJson(response, DMTTransReceiptResp.class);
                        // Only the first responseInfo entry and its first transaction detail feed
                        // the receipts.
                        if (resp != null && resp.responseInfo.size() > 0) {
                            ResponseMessage = resp.responseInfo.get(0).ResponseMessage;
                            if (resp.responseInfo.get(0).transactionDetailInfo != null && resp.responseInfo.get(0).transactionDetailInfo.size() > 0) {
                                String CreatedDate = resp.responseInfo.get(0).transactionDetailInfo.get(0).CreatedDate;
                                String AccountNumber = resp.responseInfo.get(0).transactionDetailInfo.get(0).AccountNumber;
                                String BeneficiaryName = resp.responseInfo.get(0).transactionDetailInfo.get(0).BeneficiaryName;
                                String SenderMobileNumber = resp.responseInfo.get(0).transactionDetailInfo.get(0).SenderMobileNumber;
                                String BankName = resp.responseInfo.get(0).transactionDetailInfo.get(0).BankName;
                                String AgentName = resp.responseInfo.get(0).transactionDetailInfo.get(0).AgentName;
                                String AgentContactNumber = resp.responseInfo.get(0).transactionDetailInfo.get(0).AgentContactNumber;
                                String ClientTransactionID = resp.responseInfo.get(0).transactionDetailInfo.get(0).ClientTransactionID;
                                String RRN = resp.responseInfo.get(0).transactionDetailInfo.get(0).RRN;
                                String BankTransactionStatus = resp.responseInfo.get(0).transactionDetailInfo.get(0).BankTransactionStatus;
                                // The server amount is parsed as a double and reformatted to two
                                // decimals; "2500" becomes "2500.00". A non-numeric value throws
                                // and lands in the catch block's error alert.
                                String Amount = decimalFormat.format(Double.parseDouble(resp.responseInfo.get(0).transactionDetailInfo.get(0).Amount));
                                String summaryTemplate = "\n\nTransaction Date: %s" +
                                        "\nAccount Number: %s" +
                                        "\nBeneficiary Name: %s" +
                                        "\nSender Mobile No: %s" +
                                        "\nBank Name: %s" +
                                        "\nAgency Name: %s" +
                                        "\nAgent Contact Number: %s" +
                                        "\nTransaction ID: %s" +
                                        "\nRRN: %s" +
                                        "\nStatus: %s" +
                                        "\nAmount: INR %s";
                                // The eleven placeholders are filled in template order; the
                                // English locale keeps formatting the same on every device.
                                receiptText = String.format(Locale.ENGLISH, summaryTemplate, CreatedDate, AccountNumber, BeneficiaryName, SenderMobileNumber,
                                        BankName, AgentName, AgentContactNumber, ClientTransactionID, RRN, BankTransactionStatus, Amount);

                                // Thermal printer markup for the receipt
                                String printTemplate = "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[C]<b>%s</b>\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[L]TRN DATE: %s\n" +
                                        "[L]ACC NO: %s\n" +
                                        "[L]Beneficiary: %s\n" +
                                        "[L]Sender Mo. No.: %s\n" +
                                        "[L]Bank Name: %s\n" +
                                        "[L]Agency Name: %s\n" +
                                        "[L]Agent Mo. No.: %s\n" +
                                        "[C]--------------------------------\n" +
                                        "[L]TRN ID: %s\n" +
                                        "[L]RRN: %s\n" +
                                        "[L]Status: %s\n" +
                                        "[L]Amount: INR: %s\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[C]****Customer Copy****\n" +
                                        "[C]%s v8.6(192)\n" +
                                        "[L]\n";
                                // Fills the print template. The first placeholder is the receipt
                                // title and the last is the app name, wrapping the same eleven
                                // transaction values.
                                printText = String.format(Locale.ENGLISH, printTemplate,
                                        getString(R.string.dmt_pdf_title),
                                        CreatedDate,
                                        AccountNumber,
                                        BeneficiaryName,
                                        SenderMobileNumber,
                                        BankName,
                                        AgentName,
                                        AgentContactNumber,
                                        ClientTransactionID,
                                        RRN,
                                        BankTransactionStatus,
                                        Amount,
                                        getString(R.string.app_name));
                            }
                        }
                        // The receipt dialog appears only when transaction details were present,
                        // because only that path sets receiptText.
                        if (Utils.isNotEmpty(receiptText))
                            alertMessages.showCustomMessageOkDownloadPrint("" + ResponseMessage, receiptClickListener);
                        // The message is spoken whether or not a receipt dialog is shown.
                        if (Utils.isNotEmpty(ResponseMessage))
                            speakNow(ResponseMessage);
                    } else {
                        alertMessages.showCustomMessage("" + ResponseMessage);
                        if (Utils.isNotEmpty(ResponseMessage))
                            speakNow(ResponseMessage);
                    }
                    // One analytics event is logged per element, with the response code and final
                    // message.
                    Utils.saveGoogleAnalyticsData(this, "DMT", ResponseCode, "0", ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Uses the bound toolbar as the action bar with an empty title; the header text lives in
     * tvToolbarName instead.
     */
    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation arrow acts the same as the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Wires up the scroll-dependent header, the beneficiary adapter and the search box. Any
     * failure is shown as an error alert instead of stopping onCreate.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);  //Disable AutoFill USER(Since Android v8.0)
            }
            // Checked on every scroll: the header view decides whether the toolbar shows a title
            // or a back button.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    // Counts the header as visible only when its whole height is on screen. Then
                    // the title is hidden and the back button shown; a partly scrolled-off header
                    // shows the title instead.
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height() >= (viewToolbarVisible.getHeight())) {
                        tvToolbarName.setVisibility(View.GONE);
                        viewBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });
            // The adapter must exist before the first recipients reply, because
            // GetRecipientsDMTResponseHandle clears and fills it.
            beneficiaryAdapter = new DMTBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);
            // Search text goes to GenericTextWatcher, which filters the adapter on each change.
            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Needs Constant.DMT_LOGIN_MOBILE_NO to be set already; the reply is handled by
     * GetRecipientsDMTResponseHandle.
     */
    private void refreshRecipientsList() {
        apiManager.GetRecipientsDMT(com.obvoria.utils.Constant.GET_DMT_RECIPIENTS, com.obvoria.utils.Constant.DMT_LOGIN_MOBILE_NO);
    }

    /**
     * Lists paired Bluetooth printers by name and prints to the one the user taps. Runs only after
     * permissions are granted in mPermissionListener.
     */
    private void selectPrinterBluetoothDevice() {
        try {
            final BluetoothConnection[] bluetoothDevicesList = (new BluetoothPrintersConnections()).getList();

            // A null list shows nothing, while an empty list shows a "Device not found." toast.
            if (bluetoothDevicesList != null) {
                if (bluetoothDevicesList.length == 0) {
                    Toast.makeText(DashboardDMTActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Names are kept in the same order as the connections, so a tapped index points to
                // the matching connection.
                String[] items = new String[bluetoothDevicesList.length];
                int i = -1;
                for (BluetoothConnection device : bluetoothDevicesList) {
                    i++;
                    items[i] = device.getDevice().getName();
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardDMTActivity.this);
                alertDialogBuilder.setTitle("Bluetooth printer selection");
                alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapped list items report their index, starting at 0.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            selectedDevice = null;
                        } else {
                            // A name containing that text is refused with an error toast and
                            // selectedDevice is not changed. Printing then goes on only if a
                            // device was chosen earlier in this activity.
                            if (items[which].contains("BPFS")) {
                                Toast.makeText(DashboardDMTActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                            } else {
                                selectedDevice = bluetoothDevicesList[which];
                            }
                        }
                        // Printing starts from the tap itself; a null device only shows a toast.
                        if (selectedDevice != null) {
                            printBluetooth();
                        } else
                            Toast.makeText(DashboardDMTActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                // Tapping outside does not close the dialog, so the user must pick a printer or
                // press back.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header views and the static login fields shared with the rest of the flow. A null
     * argument changes nothing, which leaves the static fields as they were.
     */
    private void setDashBoardAllData(DMTLoginData dmpLoginData) {
        if (dmpLoginData != null) {
            try {
                tvToolbarName.setText((Utils.isNotEmpty(dmpLoginData.name)) ? dmpLoginData.name.trim() : "");
                tvName.setText((Utils.isNotEmpty(dmpLoginData.name)) ? dmpLoginData.name.trim() : "");
                tvMobileNo.setText((Utils.isNotEmpty((dmpLoginData.mobile)) ? dmpLoginData.mobile : ""));
                // The limits are shown after the currency symbol exactly as received, with no
                // formatting.
                tvTransLimit.setText(getString(R.string.Rs_Symbol) + dmpLoginData.available_limit);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + dmpLoginData.total_limit);
                tvKYCStatus.setText((Utils.isNotEmpty((dmpLoginData.state_desc)) ? dmpLoginData.state_desc : ""));
                // These static values are read by the recipient, delete and pay calls and cleared
                // again in onDestroy.
                com.obvoria.utils.Constant.DMT_LOGIN_MOBILE_NO = dmpLoginData.mobile;
                com.obvoria.utils.Constant.DMT_LOGIN_KYC_STATE = dmpLoginData.state;
                com.obvoria.utils.Constant.DMT_LOGIN_NAME = dmpLoginData.name;
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    /**
     * Opens the pay dialog for one beneficiary. It checks the amount and its confirmation, sends
     * the payment and closes itself only when a request was actually sent.
     */
    private void showPayNowAlertDialog(final DMTRecipientInfo recipientInfo) {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_pay_now, null);
            builder.setView(dialogView);
            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            // The dialog is shown before its views are filled; the lookups below read from the
            // already inflated view.
            alertDialog.show();

            final TextView tvBeneName = (AppCompatTextView) dialogView.findViewById(R.id.tvBeneName);
            final TextView tvAccNo = (AppCompatTextView) dialogView.findViewById(R.id.tvAccNo);
            final TextView tvBankName = (AppCompatTextView) dialogView.findViewById(R.id.tvBankName);

            final TextInputLayout tvInLayPaymentMode = (TextInputLayout) dialogView.findViewById(R.id.tvInLayPaymentMode);
            final TextInputEditText tvInEditPaymentMode = (TextInputEditText) dialogView.findViewById(R.id.tvInEditPaymentMode);

            final TextInputLayout tvInLayAmount = (TextInputLayout) dialogView.findViewById(R.id.tvInLayAmount);
            final TextInputEditText tvInEditAmount = (TextInputEditText) dialogView.findViewById(R.id.tvInEditAmount);

            final TextInputLayout tvInLayConfirmAmount = (TextInputLayout) dialogView.findViewById(R.id.tvInLayConfirmAmount);
            final TextInputEditText tvInEditConfirmAmount = (TextInputEditText) dialogView.findViewById(R.id.tvInEditConfirmAmount);

            AppCompatButton btnPayNow = (AppCompatButton) dialogView.findViewById(R.id.btnPayNow);
            AppCompatButton btnCancel = (AppCompatButton) dialogView.findViewById(R.id.btnCancel);

            tvBeneName.setText("" + recipientInfo.recipient_name);
            tvBankName.setText("" + recipientInfo.bank);
            tvAccNo.setText("A/c: " + recipientInfo.account + " / " + recipientInfo.ifsc);

            // The payment-mode field is filled only by picking from the popup.
            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });

            // After every edit an error is set on the amount field: one text when the field is
            // empty and another when it is not.
            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String str = editable.toString();
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                            (Utils.isEmpty(str) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2)));
                }
            });

            // Same pattern for the confirmation field, with its own pair of messages for empty and
            // non-empty input.
            tvInEditConfirmAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String str = editable.toString();
                    Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount,
                            (Utils.isEmpty(str) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4)));
                }
            });

            // Validates, then sends the payment. A non-integer amount such as "100.50" makes
            // parseInt throw; the exception is only logged and the dialog stays open.
            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String amount = tvInEditAmount.getText().toString().trim();
                        String cnfAmount = tvInEditConfirmAmount.getText().toString().trim();
                        boolean isAmountValid = false;
                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                    getString(R.string.dmt_error_amount1));
                        } else {
                            // The accepted range is 100 to 25000 inclusive, as whole numbers. So
                            // "99" and "25001" show an error, while "100" and "25000" pass.
                            if (Integer.parseInt(amount) >= 100) {
                                if (Integer.parseInt(amount) <= 25000) {
                                    isAmountValid = true;
                                } else {
                                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                            (Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2)),
                                            true);
                                }
                            } else {
                                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                        (Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2)),
                                        true);
                            }
                        }
                        if (isAmountValid) {
                            // The two amounts are compared as strings, so "100" and "0100" do not
                            // match even though they are the same number.
                            if (amount.equalsIgnoreCase(cnfAmount)) {
                                String paymentMode = tvInEditPaymentMode.getText().toString();
                                String recipient_mobile = recipientInfo.recipient_mobile;
                                String recipient_name = recipientInfo.recipient_name;
                                String bank = recipientInfo.bank;
                                String recipient_id = recipientInfo.recipient_id;
                                String ac_no = recipientInfo.account;
                                String ifsc = recipientInfo.ifsc;
                                String mobile_no = com.obvoria.utils.Constant.DMT_LOGIN_MOBILE_NO;
                                String mobile_name = com.obvoria.utils.Constant.DMT_LOGIN_NAME;
                                String kyc_state = com.obvoria.utils.Constant.DMT_LOGIN_KYC_STATE;

                                // Hides the keyboard before the dialog closes; the cancel button
                                // is only used as the view anchor.
                                Utils.hideSoftKeyword(btnCancel, DashboardDMTActivity.this);
                                // The reply arrives as GET_DMT_PAY_NOW and goes to
                                // getDMTPayNowResponseHandle, which builds the receipts.
                                apiManager.getDMTPayNow(com.obvoria.utils.Constant.GET_DMT_PAY_NOW, amount, paymentMode, recipient_mobile, recipient_name,
                                        bank, recipient_id, ac_no, ifsc, mobile_no, mobile_name, kyc_state);
                                Utils.saveGoogleAnalyticsData(DashboardDMTActivity.this, "DMT", paymentMode, "" + amount, "PayNow");

                                // The dialog is closed only after the request is queued; every
                                // validation failure keeps it open.
                                alertDialog.dismiss();
                            } else {
                                Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount,
                                        (Utils.isEmpty(cnfAmount) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4)),
                                        true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Speaks a status message if the engine exists. QUEUE_FLUSH drops anything still waiting to be
     * spoken, so only the newest message is heard.
     */
    private void speakNow(String text) {
        try {
            if (textToSpeech != null) {
                // The rate is below the normal 1.0, so speech is slower than the default.
                textToSpeech.setSpeechRate(0.4f);
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the recipient before the confirm dialog opens, because deleteClickListener reads
     * selectedRecipient when the user confirms.
     */
    public void OnClickDeleteBeneficiary(DMTRecipientInfo recipientInfo) {
        selectedRecipient = recipientInfo;
        alertMessages.showCustomMessage(getString(R.string.delete), getString(R.string.dmt_delete_confirm_msg), deleteClickListener);
    }

    /**
     * Request code 4 is matched in onActivityResult, which reloads the login data after this KYC
     * screen returns RESULT_OK.
     */
    @OnClick(R.id.relEOfflineKYC)
    public void OnClickEOfflineKYC() {
        try {
            startActivityForResult(new Intent(DashboardDMTActivity.this, KYCEOfflineDMTActivity.class), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 2 makes onActivityResult reload the beneficiary list when the add screen
     * returns RESULT_OK.
     */
    @OnClick(R.id.fabAdd)
    public void OnClickFabAddBeneficiary() {
        try {
            startActivityForResult(new Intent(DashboardDMTActivity.this, AddBeneDMTActivity.class), 2);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Request code 3, like 4, reloads the login data after a successful KYC result.
     */
    @OnClick(R.id.relManualKYC)
    public void OnClickManualKYC() {
        try {
            startActivityForResult(new Intent(DashboardDMTActivity.this, KYCManualDMTActivity.class), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dashboard; onDestroy then clears the shared login fields.
     */
    @OnClick(R.id.tvProceed)
    public void OnClickProceed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the connection in a printer job that carries printText, so a payment must have
     * succeeded earlier for there to be content to print.
     */
    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        return printer.addTextToPrint(printText);
    }

    /**
     * Only RESULT_OK triggers a reload, and the request code picks which one: the list for code 2,
     * the profile for codes 3 and 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT Dashboard requestCode:" + requestCode + " resultCode:" + resultCode);
        // A cancelled child screen leaves the dashboard as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                refreshRecipientsList();
            } else if (requestCode == 3 || requestCode == 4) {
                callDMTLoginAPI();
            }
        }
    }

    /**
     * Set-up order matters: bind views, read the intent data, attach the API listener, prepare the
     * views, show the login data and only then request recipients.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created outside the try block so that the catch block can always show an error.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_dashboard_v2);
            // Binding must happen before initToolbar and initView, since both use the bound views.
            ButterKnife.bind(this);
            // A missing extra gives null, which setDashBoardAllData ignores.
            loginData = (DMTLoginData) getIntent().getSerializableExtra("dmpLoginData");
            apiManager = new APIManager(this);
            // The listener has to be attached before the first request, or its reply would not be
            // routed.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Runs before refreshRecipientsList so that the static mobile number it sets is used
            // by that request.
            setDashBoardAllData(loginData);
            refreshRecipientsList();
            // Created last; onInit is called later, and speakNow is skipped while this is still
            // null.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * Clears the shared login fields so that no other screen reads this session's sender, then
     * releases the speech engine.
     */
    @Override
    public void onDestroy() {
        // Reset to empty strings, not null.
        com.obvoria.utils.Constant.DMT_LOGIN_MOBILE_NO = "";
        com.obvoria.utils.Constant.DMT_LOGIN_NAME = "";
        com.obvoria.utils.Constant.DMT_LOGIN_KYC_STATE = "";
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only logs the result. A failed or unsupported language does not null the engine, so speakNow
     * still calls it.
     */
    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            if (status == TextToSpeech.SUCCESS) {
                // Sets US English as the speech language.
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Debug.e("TextToSpeech error", "This Language is not supported");
                }
            } else {
                Debug.e("TextToSpeech error", "Failed to Initialize");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping a beneficiary row opens the pay dialog for the adapter item at that position.
     */
    @OnItemClick(R.id.lvBeneficiary)
    public void onItemClickBeneficiary(int position) {
        try {
            DMTRecipientInfo recipientInfo = beneficiaryAdapter.getItem(position);
            showPayNowAlertDialog(recipientInfo);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The top-menu item opens the transaction history; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_top_trans) {
            startActivity(new Intent(DashboardDMTActivity.this, TransHistoryDMTActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the system result to RuntimePermissionHandler, which then calls
     * mPermissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions,
                    grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous print of printText on selectedDevice. Errors only show a toast with
     * the error code, and success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(DashboardDMTActivity.this, new AsyncEscPosPrint.OnPrintFinished() {
                @Override
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                    Toast.makeText(DashboardDMTActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                }
            }).execute(this.getAsyncEscPosPrinter(selectedDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the receipt dialog's print button; only the permission grant path leads on to
     * printer selection.
     */
    public void printReceiptTask() {
        // Android 12+ needs the BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions as well
        RuntimePermissionHandler.requestPermission(
                RC_PERMISSIONS_PERM,
                this,
                mPermissionListener,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    /**
     * Shows a small popup with the two transfer modes and writes the tapped one's label into the
     * given field.
     */
    public void showPaymentModeSelectionDialog(final TextInputEditText tvInEditPaymentMode) {
        try {
            final Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_select_payment_mode);
            // Tapping outside closes the popup and leaves the field unchanged.
            dialog.setCanceledOnTouchOutside(true);

            final AppCompatTextView tvIMPS = (AppCompatTextView) dialog.findViewById(R.id.tvIMPS);
            final AppCompatTextView tvNEFT = (AppCompatTextView) dialog.findViewById(R.id.tvNEFT);

            tvIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvInEditPaymentMode.setText("" + tvIMPS.getText().toString());
                    dialog.dismiss();
                }
            });
            tvNEFT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvInEditPaymentMode.setText("" + tvNEFT.getText().toString());
                    dialog.dismiss();
                }
            });
            // Places the popup by fixed offsets from the top-left corner instead of centring it.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._290sdp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Filters beneficiaries as the search text changes; it only acts for the etSearch view.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // Switches on the view id, so attaching this watcher to any other view does
                // nothing.
                switch (view.getId()) {
                    case R.id.etSearch:
                        // Filters against the full stored list, not the adapter's current
                        // contents. If no recipients reply has arrived yet, this throws and the
                        // exception is only logged.
                        if (recipientResp.Response.get(0).dmtResponseMsg.dmpRecipientData != null
                                && recipientResp.Response.get(0).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo.size() > 0)
                            beneficiaryAdapter.filter(s.toString(), (ArrayList<DMTRecipientInfo>)
                                    recipientResp.Response.get(0).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }
}
