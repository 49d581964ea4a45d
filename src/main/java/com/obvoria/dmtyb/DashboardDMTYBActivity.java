/*
 * Shows a money-transfer sender's dashboard with header figures and a searchable beneficiary list.
 * It offers dialogs to verify, enable, disable and pay a beneficiary, and then speaks, saves or
 * prints the payment result. Every server call goes through apiManager, and the single
 * onApiListener sends each success, by api id, to a handler that parses the JSON with Gson and
 * either updates the screen or opens an OTP screen. Screens opened with startActivityForResult
 * come back through onActivityResult, which reloads the list. Session values shared with other
 * screens live in static Constant fields and are cleared in onDestroy when the screen finishes.
 * Printing a receipt runs in order: permission request, device pick, then an async ESC/POS job
 * built from printText.
 */
package com.obvoria.dmtyb;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientInfo;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientResp;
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

/**
 * Also acts as the TextToSpeech init listener, so onInit runs once the engine created at the end
 * of onCreate is ready.
 */
public class DashboardDMTYBActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvName)
    AppCompatTextView tvName;

    @BindView(R.id.tvMobileNo)
    AppCompatTextView tvMobileNo;

    @BindView(R.id.tvKYCStatus)
    AppCompatTextView tvKYCStatus;

    @BindView(R.id.tvTransLimit)
    AppCompatTextView tvTransLimit;

    @BindView(R.id.tvMonthlyLimit)
    AppCompatTextView tvMonthlyLimit;

    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.lvBeneficiary)
    NonScrollListView lvBeneficiary;

    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;

    @BindView(R.id.tvEmptyListError)
    TextView tvEmptyListError;

    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;

    @BindView(R.id.llEKYCContainer)
    LinearLayout llEKYCContainer;

    /**
     * Marker view inside the scroll area. Whether it is fully visible decides, in the scroll
     * listener set up in initView, if the toolbar shows the sender name or the back view.
     */
    @BindView(R.id.viewToolbarVisible)
    View viewToolbarVisible;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvToolbarName)
    AppCompatTextView tvToolbarName;

    /**
     * Shown while the marker view is fully visible and hidden otherwise, always the opposite of
     * tvToolbarName.
     */
    @BindView(R.id.viewBackBtn)
    View viewBackBtn;

    public APIManager apiManager;
    public DMTYBBeneficiaryUserAdapter beneficiaryAdapter;
    public AlertMessages alertMessages;
    /**
     * Latest parsed recipients response. It feeds the header and is the unfiltered list that the
     * search filter narrows on every keystroke, so it must keep the full server list and never a
     * filtered one.
     */
    public DMTYBLoginResp recipientsResp;
    /**
     * The beneficiary that the current dialog or request acts on. onItemClickBeneficiary or
     * OnClickDeleteBeneficiary sets it, and the dialog listeners and response handlers read it
     * later, so it must be set before any of them run.
     */
    public DMTYBRecipientInfo selectedRecipient;

    /**
     * Set in setDashBoardHeaderData from a KYC status code of "2". OnClickEKYC opens the eKYC
     * update screen only while this is false.
     */
    public boolean isKycVerified = false;
    /**
     * receiptText is the plain-text receipt used for the PDF. printText is the tagged text sent to
     * the thermal printer. Both are rebuilt only by getDMTPayNowResponseHandle when a payment
     * response carries history.
     */
    public String receiptText;
    public String printText;
    public NumberFormat numberFormat;
    /**
     * Stores one English-locale number instance in both fields. The cast gives the DecimalFormat
     * type that getDMTPayNowResponseHandle formats amounts with, using grouping and up to three
     * fraction digits, for example 1500 gives "1,500" and 2500.75 gives "2,500.75".
     */
    public DecimalFormat amountFormat = (DecimalFormat) (numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH));
    public TextToSpeech textToSpeech = null;

    /**
     * Acts only on the positive button. A selected beneficiary with IS_BENEVERIFIED "2" gets an
     * activation request, and any other value gets a delete request. Each success then leads to
     * the OTP screen through its response handler.
     */
    public DialogInterface.OnClickListener deleteBeneficiaryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int buttonId) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                if (selectedRecipient.IS_BENEVERIFIED.equalsIgnoreCase("2")) {
                    apiManager.ActiveBeneficiaryDMTYB(Constant.GET_DMT_YB_ACTIVE_BENE, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, selectedRecipient.BeneficiaryID);
                } else {
                    apiManager.DeleteBeneficiaryDMTYB(Constant.GET_DMT_YB_DELETE_BENEFICIARY, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, selectedRecipient.BeneficiaryID);
                }
            }
        }
    };
    /**
     * On the positive button, asks the server to validate the selected beneficiary's account.
     * ValidateBeneficiaryDMTResponseHandle reloads the list when the reply is a success.
     */
    public DialogInterface.OnClickListener validateBeneficiaryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int buttonId) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                try {
                    apiManager.ValidateBeneficiaryDMTYB(Constant.GET_DMT_YB_VALIDATE_BENE, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, selectedRecipient.BeneficiaryID);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertMessages.showCustomErrorMessage("" + e.getMessage());
                }
            }
        }
    };
    /**
     * Only successful calls are routed, and only for the five ids below; any other id is ignored.
     * The failure and finish callbacks do nothing here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int httpResponseCode, String response) {
            if (apiId == Constant.GET_DMT_YB_RECIPIENTS) {
                GetRecipientsDMTResponseHandle(response);
            } else if (apiId == Constant.GET_DMT_YB_DELETE_BENEFICIARY) {
                DeleteBeneficiaryDMTResponseHandle(response);
            } else if (apiId == Constant.GET_DMT_YB_ACTIVE_BENE) {
                ActiveBeneficiaryDMTResponseHandle(response);
            } else if (apiId == Constant.GET_DMT_YB_VALIDATE_BENE) {
                ValidateBeneficiaryDMTResponseHandle(response);
            } else if (apiId == Constant.GET_DMT_YB_PAY_NOW) {
                getDMTPayNowResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int apiId, int httpErrorCode, String message) {

        }

        @Override
        public void onApiFinish(int apiId, int httpErrorCode, String errorMessage) {

        }
    };
    /**
     * One request code serves both permission lists, so each mPermissionListener callback only
     * needs to check this single value.
     */
    private static final int RC_PERMISSIONS_PERM = 123;

    private static final String[] PERMISSIONS_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    /**
     * From Android 12 on, Bluetooth connect and scan are runtime permissions, so this list adds
     * them to the two older ones.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
    };

    /**
     * Printer chosen in the selection dialog. printBluetooth passes it to getAsyncEscPosPrinter to
     * open the print job.
     */
    private BluetoothConnection selectedDevice;

    /**
     * Carries the receipt-print flow after printReceiptTask asks for permissions: onAllowed moves
     * on to the printer picker, and the other callbacks decide whether to ask again or send the
     * user to settings.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {

        @Override
        public void onAllowed(int rc, @NonNull String[] permissions) {
            if (rc == RC_PERMISSIONS_PERM) {
                selectPrinterBluetoothDevice();
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int rc, @NonNull String[] deniedPerms, @NonNull int[] grantResult, RuntimePermissionHandler.DENIED_REASON reason) {
            // Only a denial by the user triggers a new prompt through proceed; a denial for any
            // other reason ends the print flow without a message.
            if (reason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (rc == RC_PERMISSIONS_PERM) {
                    request.proceed(activity, rc, deniedPerms);
                }
            }
        }

        @Override
        public void onNeverAsk(int rc, @NonNull String[] perms, @NonNull int[] grantResult) {
            // Permissions marked never-ask can't be requested again from inside the app, so the
            // app settings screen is opened for the user to grant them.
            if (rc == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(DashboardDMTYBActivity.this);
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int rc, @NonNull String[] perms) {
            if (rc == RC_PERMISSIONS_PERM) {
                request.proceed(activity, rc, perms);
            }
        }


    };

    /**
     * On a success code, sets the shared OTP flag and opens the OTP screen with "isActiveBeneOTP"
     * and the selected beneficiary id, using request code 1 so a RESULT_OK return reloads the
     * list. A failure code shows the server message, a null parse result does nothing, and any
     * exception message is shown as an error.
     */
    private void ActiveBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Active bene DMT YB resp:", "-" + response);
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(DashboardDMTYBActivity.this, OTPVerifyDMTYBActivity.class);
                    intent.putExtra("isActiveBeneOTP", true);
                    intent.putExtra("receiverId", selectedRecipient.BeneficiaryID);
                    startActivityForResult(intent, 1);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same flow as the activation handler, but sends "isDeleteBeneOTP" so the OTP screen confirms
     * the removal. It also relies on selectedRecipient having been set by OnClickDeleteBeneficiary
     * before the request went out.
     */
    private void DeleteBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Delete bene DMT YB resp:", "-" + response);
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(DashboardDMTYBActivity.this, OTPVerifyDMTYBActivity.class);
                    intent.putExtra("isDeleteBeneOTP", true);
                    intent.putExtra("receiverId", selectedRecipient.BeneficiaryID);
                    startActivityForResult(intent, 1);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Replaces recipientsResp on every parsed reply, even when the code is not a success. In that
     * case the header and list stay as they were, but later searches filter the new response's
     * list.
     */
    private void GetRecipientsDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Get Recipients DMT YB resp:", "-" + response);
            recipientsResp = new Gson().fromJson(response.toString(), DMTYBLoginResp.class);
            if (recipientsResp != null) {
                if (recipientsResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    setDashBoardHeaderData(recipientsResp);
                    // Clears before adding so a reload replaces rows instead of adding duplicates.
                    // A null or empty list leaves the adapter empty and shows the empty-list
                    // message.
                    beneficiaryAdapter.clearAll();
                    if (recipientsResp.listDMTYBRecipientInfo != null && recipientsResp.listDMTYBRecipientInfo.size() > 0) {
                        tvEmptyListError.setVisibility(View.GONE);
                        // The cast works because Gson fills List fields with an ArrayList.
                        beneficiaryAdapter.addAll((ArrayList<DMTYBRecipientInfo>) recipientsResp.listDMTYBRecipientInfo);
                    } else {
                        tvEmptyListError.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A success reloads the list so the new verification state shows in the rows. Both outcomes
     * show the server's message.
     */
    private void ValidateBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Validate bene DMT YB resp:", "-" + response);
            DMTYBCommonResp resp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    refreshRecipientsList();
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds the receipt only from the first history entry in a successful reply. If Amount is not
     * a number, parseDouble throws into the catch, which shows the error and skips the dialog,
     * speech and analytics below.
     */
    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB pay resp:", "-" + response.toString());
            DMTYBRecipientResp resp = new Gson().fromJson(response, DMTYBRecipientResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (resp.listDMTYBTransHistoryInfo != null && resp.listDMTYBTransHistoryInfo.size() > 0) {
                        String Createddate = resp.listDMTYBTransHistoryInfo.get(0).CreatedDate;
                        String AccountNumber = resp.listDMTYBTransHistoryInfo.get(0).AccountNumber;
                        String BeneficiaryName = resp.listDMTYBTransHistoryInfo.get(0).BeneficiaryName;
                        String SenderMobileNumber = resp.listDMTYBTransHistoryInfo.get(0).SenderMobileNumber;
                        String BankName = resp.listDMTYBTransHistoryInfo.get(0).BankName;
                        String AgentName = resp.listDMTYBTransHistoryInfo.get(0).AgentName;
                        String AgentContactNumber = resp.listDMTYBTransHistoryInfo.get(0).AgentContactNumber;
                        String ClientTransactionID = resp.listDMTYBTransHistoryInfo.get(0).ClientTransactionID;
                        String RRN = resp.listDMTYBTransHistoryInfo.get(0).RRN;
                        String status = resp.listDMTYBTransHistoryInfo.get(0).BankTransactionStatus;
                        // The amount is reformatted with English grouping, for example "25000"
                        // becomes "25,000" and "1234.5" becomes "1,234.5".
                        String Amount = amountFormat.format(Double.parseDouble(resp.listDMTYBTransHistoryInfo.get(0).Amount));

                        receiptText = "\n\n" + "Transaction Date: " + Createddate + "\n" +
                                "Account Number: " + AccountNumber + "\n" +
                                "Beneficiary Name: " + BeneficiaryName + "\n" +
                                "Sender Mobile No: " + SenderMobileNumber + "\n" +
                                "Bank Name: " + BankName + "\n" +
                                "Agency Name: " + AgentName + "\n" +
                                "Agent Contact Number: " + AgentContactNumber + "\n" +
                                "Transaction ID: " + ClientTransactionID + "\n" +
                                "RRN: " + RRN + "\n" +
                                "Status: " + status + "\n" +
                                "Amount: INR " + Amount;

                        // In the ESC/POS library's formatted-text syntax, [L] and [C] align a line
                        // left or centre and <b> marks bold. Each line ends with a newline so the
                        // printer starts a new row.
                        printText =
                                "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[C]<b>" + "Transaction Receipt" + "</b>\n" +
                                        "[C]<b>" + getString(R.string.dmt_yb_print_title) + "</b>\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[L]TRN DATE: " + Createddate + "\n" +
                                        "[L]ACC NO: " + AccountNumber + "\n" +
                                        "[L]Beneficiary: " + BeneficiaryName + "\n" +
                                        "[L]Sender Mo. No.: " + SenderMobileNumber + "\n" +
                                        "[L]Bank Name: " + BankName + "\n" +
                                        "[L]Agency Name: " + AgentName + "\n" +
                                        "[L]Agent Mo. No.: " + AgentContactNumber + "\n" +
                                        "[C]--------------------------------\n" +
                                        "[L]TRN ID: " + ClientTransactionID + "\n" +
                                        "[L]RRN: " + RRN + "\n" +
                                        "[L]Status: " + status + "\n" +
                                        "[L]Amount: INR: " + Amount + "\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[C]****Customer Copy****\n" +
                                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                                        "[L]\n";
                    }

                    // Tests the field, which is filled above only when the reply has at least one
                    // history entry. A success without history therefore shows no receipt dialog
                    // but still speaks the message.
                    if (Utils.isNotEmpty(receiptText)) {
                        alertMessages.showCustomMessageOkDownloadPrint("" + resp.ResponseMessage, printReceiptListener);
                    }
                    if (Utils.isNotEmpty(resp.ResponseMessage)) {
                        speakNow(resp.ResponseMessage);
                    }
                } else {
                    alertMessages.showCustomMessage("" + resp.ResponseMessage);
                    if (Utils.isNotEmpty(resp.ResponseMessage)) {
                        speakNow(resp.ResponseMessage);
                    }
                }
                // Records the response code and message for every parsed reply, success or not,
                // and runs after the dialog and speech.
                Utils.saveGoogleAnalyticsData(DashboardDMTYBActivity.this, "DMT Yesbank", resp.ResponseCode, "0", resp.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Each of the three buttons reloads the list. The negative button also writes receiptText to a
     * PDF, and the neutral one starts the permission and Bluetooth print flow through
     * printReceiptTask.
     */
    public DialogInterface.OnClickListener printReceiptListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    refreshRecipientsList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    refreshRecipientsList();
                    Utils.createPdfForReceipt(DashboardDMTYBActivity.this
                            , getString(R.string.dmt_yb_pdf_title),
                            "",
                            receiptText);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    refreshRecipientsList();
                    printReceiptTask();
                    break;
            }
        }
    };

    private void initToolbar() {
        // The title is cleared, and the sender name is shown in tvToolbarName instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon behaves like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Android autofill exists from API 26, so Utils.disableAutoFill is only called there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener(){

                @Override
                public void onScrollChanged() {
                    // getLocalVisibleRect overwrites scrollBounds with the visible part of the
                    // marker view. A visible height at least equal to the full height means the
                    // marker is wholly on screen. For example, a 48-pixel marker with only 20
                    // pixels showing gets the name shown and the back view hidden.
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height() >= viewToolbarVisible.getHeight()) {
                        tvToolbarName.setVisibility(View.GONE);
                        viewBackBtn.setVisibility(View.VISIBLE);

                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });

            // The adapter is attached before the search watcher is added, so the filter always has
            // a target.
            beneficiaryAdapter = new DMTYBBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);

            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void refreshRecipientsList() {
        // Every reload of the list goes through here. It uses the static login mobile number,
        // which onDestroy clears when the screen really closes.
        apiManager.GetRecipientsDMTYB(Constant.GET_DMT_YB_RECIPIENTS, Constant.DMT_YB_LOGIN_MOBILE_NO);
    }

    /**
     * Request code 2 makes onActivityResult reload the list when the add-beneficiary screen
     * returns RESULT_OK.
     */
    @OnClick(R.id.fabAdd)
    public void OnClickFabAddBeneficiary() {
        try {
            Intent intent = new Intent(DashboardDMTYBActivity.this, AddBeneDMTYBActivity.class);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * alertMessages is created before the try block so its catch can report errors. Views are
     * bound before toolbar and view setup, and the API listener is set before
     * refreshRecipientsList so the reply reaches onApiListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_dashboard_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // recipientsResp is still null in a new instance, so this returns at once; the header
            // is filled when GetRecipientsDMTResponseHandle gets a success.
            setDashBoardHeaderData(recipientsResp);
            refreshRecipientsList();
            // Created last; the engine calls onInit later and asynchronously, so speakNow may run
            // before the language is set.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Copies name and address fields into the shared Constant.dmtybLoginResp so other screens see
     * fresh values. If that object is null the first assignment throws, and the catch shows the
     * error with the header left unfilled.
     */
    private void setDashBoardHeaderData(DMTYBLoginResp recipientsResp) {
        if (recipientsResp != null) {
            try {
                Constant.dmtybLoginResp.senderName = recipientsResp.senderName;
                Constant.dmtybLoginResp.senderaddress = recipientsResp.senderaddress;
                Constant.dmtybLoginResp.pincode = recipientsResp.pincode;
                Constant.dmtybLoginResp.state = recipientsResp.state;
                Constant.dmtybLoginResp.city = recipientsResp.city;
                tvToolbarName.setText(Utils.isNotEmpty(recipientsResp.senderName) ? recipientsResp.senderName.trim() : "");
                tvName.setText(Utils.isNotEmpty(recipientsResp.senderName) ? recipientsResp.senderName.trim() : "");
                tvMobileNo.setText(Utils.isNotEmpty(Constant.DMT_YB_LOGIN_MOBILE_NO) ? Constant.DMT_YB_LOGIN_MOBILE_NO : "");

                // "#.##" keeps at most two decimals, and the value then goes through
                // Double.valueOf and string concatenation. For example, "12345.678" becomes
                // "12345.68" and "5000" becomes "5000.0". A non-numeric limit throws into the
                // catch.
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String senderTotalTransactionDonePerMonth = ""
                        + Double.valueOf(decimalFormat.format(Double.parseDouble(recipientsResp.senderTotalTransactionDonePerMonth)));
                String senderMonthlyLimit = ""
                        + Double.valueOf(decimalFormat.format(Double.parseDouble(recipientsResp.senderMonthlyLimit)));
                tvTransLimit.setText(getString(R.string.Rs_Symbol) + senderTotalTransactionDonePerMonth);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + senderMonthlyLimit);
                // Status code "2" gives the verified label, green text and isKycVerified true; any
                // other code gives pending, yellow and false.
                tvKYCStatus.setText(recipientsResp.senderKYCStatusCode.equalsIgnoreCase("2") ? "KYC Verified" : "KYC Pending");
                isKycVerified = recipientsResp.senderKYCStatusCode.equalsIgnoreCase("2") ? true : false;
                tvKYCStatus.setTextColor(ContextCompat.getColor(this, recipientsResp.senderKYCStatusCode.equalsIgnoreCase("2") ? R.color.green : R.color.yellow));
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static session values when this screen really closes, so other screens
        // must not rely on them after that. A configuration change destroys it too, and the
        // instance created again still needs them.
        if (isFinishing()) {
            Constant.DMT_YB_LOGIN_MOBILE_NO = "";
            Constant.DMT_YB_SENDER_ID = "";
            Constant.dmtybLoginResp = null;
        }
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
     * IS_BENEVERIFIED "0" opens the OTP screen to finish adding the beneficiary, with request code
     * 1 so the list reloads. "1" stores the row as selectedRecipient and offers verify or send
     * money. Any other value does nothing on tap.
     */
    @OnItemClick(R.id.lvBeneficiary)
    public void onItemClickBeneficiary(int position) {
        try {
            if (beneficiaryAdapter.getItem(position).IS_BENEVERIFIED.equalsIgnoreCase("0")) {
                Constant.DMT_OTP_SMALL_DOTS = true;
                Intent intent = new Intent(DashboardDMTYBActivity.this, OTPVerifyDMTYBActivity.class);
                intent.putExtra("isFromDBAddBene", true);
                intent.putExtra("receiverId", beneficiaryAdapter.getItem(position).BeneficiaryID);
                startActivityForResult(intent, 1);
            } else if (beneficiaryAdapter.getItem(position).IS_BENEVERIFIED.equalsIgnoreCase("1")) {
                selectedRecipient = beneficiaryAdapter.getItem(position);
                showAskSendMoneyAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The inflated view is kept, so its buttons can be found after show. Each button dismisses
     * this dialog after opening the next step, so only one dialog stays open.
     */
    private void showAskSendMoneyAlertDialog() {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(DashboardDMTYBActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_send_money_dialog, null);
            builder.setView(dialogView);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            AppCompatButton btnVerifyAcc = dialogView.findViewById(R.id.btnVerifyAcc);
            AppCompatButton btnSendMoney = dialogView.findViewById(R.id.btnSendMoney);
            // VerifyStatus "1" dims the verify button to half opacity and disables it; any other
            // value leaves it fully active.
            btnVerifyAcc.setAlpha(selectedRecipient.VerifyStatus.equalsIgnoreCase("1") ? 0.5f : 1f);
            btnVerifyAcc.setEnabled(selectedRecipient.VerifyStatus.equalsIgnoreCase("1") ? false : true);

            btnVerifyAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertMessages.showCustomMessage(getString(R.string.message),
                            getString(R.string.dmt_yb_verify_acc_msg),
                            validateBeneficiaryListener);
                    dialog.dismiss();
                }
            });

            btnSendMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPayNowAlertDialog();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the US locale is requested. A missing or unsupported language, or a failed start, is
     * just logged, and speakNow carries on calling the engine.
     */
    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            if (status == TextToSpeech.SUCCESS) {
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
     * A rate of 0.4 is slower than the normal 1.0. QUEUE_FLUSH drops any speech still queued, so
     * the newest message replaces an older one. The null check covers a failed onCreate.
     */
    private void speakNow(String text) {
        try {
            if (textToSpeech != null) {
                textToSpeech.setSpeechRate(0.4f);
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the beneficiary summary from selectedRecipient, then wires the mode picker, live
     * amount messages and the pay and cancel buttons. Only a payment that passes validation closes
     * it without a tap on cancel.
     */
    private void showPayNowAlertDialog() {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(DashboardDMTYBActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_pay_now, null);
            builder.setView(dialogView);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            TextView tvBeneName = dialogView.findViewById(R.id.tvBeneName);
            TextView tvAccNo = dialogView.findViewById(R.id.tvAccNo);
            TextView tvBankName = dialogView.findViewById(R.id.tvBankName);

            TextInputLayout tvInLayPaymentMode = dialogView.findViewById(R.id.tvInLayPaymentMode);
            TextInputEditText tvInEditPaymentMode = dialogView.findViewById(R.id.tvInEditPaymentMode);
            TextInputLayout tvInLayAmount = dialogView.findViewById(R.id.tvInLayAmount);
            TextInputEditText tvInEditAmount = dialogView.findViewById(R.id.tvInEditAmount);
            TextInputLayout tvInLayConfirmAmount = dialogView.findViewById(R.id.tvInLayConfirmAmount);
            TextInputEditText tvInEditConfirmAmount = dialogView.findViewById(R.id.tvInEditConfirmAmount);
            AppCompatButton btnPayNow = dialogView.findViewById(R.id.btnPayNow);
            AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);
            tvBeneName.setText("" + selectedRecipient.BeneficiaryName);
            tvBankName.setText("" + selectedRecipient.BankName);
            tvAccNo.setText("A/c: " + selectedRecipient.AccountNumber + " / " + selectedRecipient.IFSCCode);

            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });
            // On each edit, passes Utils.setErrorVisibility the empty-amount text or a
            // KYC-dependent limit text. The KYC code comes from the shared
            // Constant.dmtybLoginResp, which setDashBoardHeaderData updates for name and address
            // but not for the KYC code.
            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String amount = s.toString();
                    if (Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2")) {

                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount3));
                    } else {

                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2));
                    }
                }
            });
            // Chooses the empty-confirmation text or the mismatch text, based only on whether the
            // field is empty.
            tvInEditConfirmAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String amount = s.toString();
                    Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount,
                            Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4));
                }
            });
            // The checks run in a fixed order: empty amount, minimum, the KYC-dependent maximum,
            // then the confirmation match. The first failure shows its message and stops, and only
            // the final branch sends the payment.
            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String amount = tvInEditAmount.getText().toString().trim();
                        String confirm_amount = tvInEditConfirmAmount.getText().toString().trim();

                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                    getString(R.string.dmt_error_amount1));
                        } else if (Integer.parseInt(amount) < 100) {
                            if (Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2")) {
                                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                        Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount3), true);
                            } else {
                                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                        Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                            }
                        } else if (Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") &&
                                Integer.parseInt(amount) > 49750) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                    Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount3), true);
                        } else if (!Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") &&
                                Integer.parseInt(amount) > 25000) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                    Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                        } else if (!amount.equalsIgnoreCase(confirm_amount)) {
                            Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount,
                                    Utils.isEmpty(confirm_amount) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4), true);
                        } else {
                            // Gathers the request fields from the shared session statics, the
                            // selected beneficiary and the dialog. The payment mode is sent as the
                            // text the picker wrote, which is empty if no mode was picked, and the
                            // session id comes from a string resource.
                            String sender_monthly_limit = Constant.dmtybLoginResp.senderMonthlyLimit;
                            String payment_mode = tvInEditPaymentMode.getText().toString();
                            String mobile_no = Constant.DMT_YB_LOGIN_MOBILE_NO;
                            String sender_id = Constant.DMT_YB_SENDER_ID;
                            String bene_id = selectedRecipient.BeneficiaryID;
                            String bene_name = selectedRecipient.BeneficiaryName;
                            String bene_mobile_no = selectedRecipient.BeneficiaryMobileNumber;
                            String bank_name = selectedRecipient.BankName;
                            String account_number = selectedRecipient.AccountNumber;
                            String kyc_status = Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? "verified" : "notverified";
                            String session_id = getString(R.string.dmt_yb_session_id);
                            Utils.hideSoftKeyword(btnCancel, DashboardDMTYBActivity.this);
                            // The reply comes back under GET_DMT_YB_PAY_NOW to
                            // getDMTPayNowResponseHandle, which builds the receipt and speaks the
                            // result.
                            apiManager.getDMTYBPayNow(Constant.GET_DMT_YB_PAY_NOW, sender_monthly_limit, amount,
                                    payment_mode, mobile_no, sender_id, bene_id, bene_name, bene_mobile_no,
                                    bank_name, account_number, kyc_status, session_id);
                            Utils.saveGoogleAnalyticsData(DashboardDMTYBActivity.this, "DMT Yesbank", payment_mode, amount, "PayNow");
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A plain Dialog with no title and a transparent background, placed by two dimension resources
     * measured from the top-left corner. Tapping outside closes it without changing the field.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText tvInEditPaymentMode) {
        try {
            Dialog dialog = new Dialog(DashboardDMTYBActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_yb_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);

            AppCompatTextView tvIMPS = dialog.findViewById(R.id.tvIMPS);
            AppCompatTextView tvNEFT = dialog.findViewById(R.id.tvNEFT);

            tvIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the tapped option's visible text, and that text is what the pay
                    // button later sends as payment_mode.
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

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._318sdp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reloads the list only when a screen returns RESULT_OK for request code 1 (OTP), 2 (add
     * beneficiary), 5 (edit profile) or 6 (eKYC). Cancelled returns and other codes leave the list
     * as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT Dashboard requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2 || requestCode == 1 || requestCode == 5 || requestCode == 6) {
                refreshRecipientsList();
            }
        }
    }

    /**
     * Reacts to text changes of the view it was built with, switching on that view's id; only
     * etSearch is handled.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                switch (view.getId()) {

                    case R.id.etSearch:
                        // Always filters from the full recipientsResp list rather than the
                        // adapter's current rows, so deleting characters widens the results again.
                        // With no response or an empty list, typing does nothing.
                        if (recipientsResp != null) {
                            if (recipientsResp.listDMTYBRecipientInfo != null && recipientsResp.listDMTYBRecipientInfo.size() > 0) {
                                beneficiaryAdapter.filter(s.toString(), (ArrayList<DMTYBRecipientInfo>) recipientsResp.listDMTYBRecipientInfo);
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Request code 5 makes onActivityResult reload the list when the profile screen returns
     * RESULT_OK.
     */
    @OnClick(R.id.ivEditProfile)
    public void OnClickEditProfile() {
        try {
            Intent intent = new Intent(DashboardDMTYBActivity.this, EditProfileDMTYBActivity.class);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once KYC is verified. Otherwise it opens the update screen with request code 6,
     * so a RESULT_OK return reloads the list and header.
     */
    @OnClick(R.id.llEKYCContainer)
    public void OnClickEKYC() {
        try {
            if (!isKycVerified) {
                Intent intent = new Intent(DashboardDMTYBActivity.this, DMTYBEKYCUpdateActivity.class);
                startActivityForResult(intent, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish() makes isFinishing() true in onDestroy, which then clears the shared session
     * statics.
     */
    @OnClick(R.id.icon_iv)
    public void OnClickProceed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with a row's recipient and stores it first, because deleteBeneficiaryListener reads
     * selectedRecipient when the user confirms. "2" picks the enable title and message, and any
     * other value picks the disable pair.
     */
    public void OnClickDeleteBeneficiary(DMTYBRecipientInfo recipient) {
        selectedRecipient = recipient;
        String title = recipient.IS_BENEVERIFIED.equalsIgnoreCase("2") ? getString(R.string.dmt_enable) : getString(R.string.dmt_disable);
        String message = recipient.IS_BENEVERIFIED.equalsIgnoreCase("2") ?
                getString(R.string.dmt_alert_msg) : getString(R.string.dmt_disable_confirm_msg);
        alertMessages.showCustomMessage(title, message, deleteBeneficiaryListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * Opens the transaction history with startActivity and no request code, so returning from it
     * does not reload the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_top_trans) {
            Intent intent = new Intent(this, TransHistoryDMTYBActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the given connection in a printer and queues printText, which
     * getDMTPayNowResponseHandle must already have built.
     */
    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        return printer.addTextToPrint(printText);
    }

    /**
     * AsyncBluetoothEscPosPrint runs the print job off the main thread on selectedDevice. An error
     * shows its code in a toast, and a success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(
                    this,
                    new AsyncEscPosPrint.OnPrintFinished() {
                        @Override
                        public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                            Toast.makeText(DashboardDMTYBActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                            Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                        }
                    }
            )
                    .execute(this.getAsyncEscPosPrinter(selectedDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches use the same request code; only the permission list depends on the SDK level.
     * The outcome arrives through onRequestPermissionsResult and then mPermissionListener, whose
     * onAllowed opens the printer picker.
     */
    public void printReceiptTask() {
        int rcPermissions;
        String[] PERMISSION_LIST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rcPermissions = RC_PERMISSIONS_PERM;
            PERMISSION_LIST = PERMISSIONS_ANDROID12_LIST;
        } else {
            rcPermissions = RC_PERMISSIONS_PERM;
            PERMISSION_LIST = PERMISSIONS_LIST;
        }
        RuntimePermissionHandler.requestPermission(rcPermissions, this, mPermissionListener, PERMISSION_LIST);
    }

    /**
     * Lists the library's Bluetooth printer connections. A null list does nothing, and an empty
     * one shows a toast and returns. Names fill the picker in array order, so a tapped index i
     * points to bluetoothDevicesList[i].
     */
    private void selectPrinterBluetoothDevice() {
        try {
            BluetoothConnection[] bluetoothDevicesList = (new BluetoothPrintersConnections()).getList();

            if (bluetoothDevicesList != null) {
                if (bluetoothDevicesList.length == 0) {
                    Toast.makeText(DashboardDMTYBActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String[] items = new String[bluetoothDevicesList.length];
                int i = 0;
                for (BluetoothConnection device : bluetoothDevicesList) {
                    items[i++] = device.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardDMTYBActivity.this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(
                        items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_NEGATIVE) {
                                    selectedDevice = null;
                                } else if (items[i].contains("BPFS")) {
                                    Toast.makeText(DashboardDMTYBActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                                } else {
                                    selectedDevice = bluetoothDevicesList[i];
                                }

                                // Printing starts as soon as a device is set, with no separate
                                // confirm step.
                                if (selectedDevice != null) {
                                    printBluetooth();
                                } else {
                                    Toast.makeText(DashboardDMTYBActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );

                AlertDialog alert = alertDialog.create();
                // Touching outside does not close the picker, so the user must pick a printer or
                // leave with the back button.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Forwards the results to RuntimePermissionHandler so mPermissionListener gets its
            // callbacks; without this call the print flow would stop after the system prompt.
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
