/*
 * Shows a money-transfer dashboard for one logged-in sender and runs the list, delete, verify and
 * pay requests for that sender's beneficiaries. The login reply and the static
 * Constant.DMT_NSDL_LOGIN_MOBILE_NO feed the header and every request. Every request goes through
 * apiManager, and every reply comes back to onApiListener, which picks a handler by operation
 * code. Tapping a beneficiary sets selectedBeneficiary, and each later dialog and request reads it
 * from there. A successful payment fills receiptText and printText. The buttons of the result
 * dialog then either print printText over Bluetooth, after a permission check and a device choice,
 * or build a PDF from receiptText.
 */
package com.obvoria.dmtnsdl;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.obvoria.dmtnsdl.resp.DMTNSDLBeneficiaryListInfo;
import com.obvoria.dmtnsdl.resp.DMTNSDLBeneficiaryListResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLCommonResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLLoginResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLRecipientResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORBeneficiaryListResp;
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
 * Also acts as its own TextToSpeech init listener, so onInit runs once the engine created in
 * onCreate is ready.
 */
public class DashboardDMTNSDLActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * The assignment inside the initializer also fills numberFormat. Because numberFormat is
     * declared below without an initializer, it keeps that value. The English number instance
     * groups thousands, so an amount of 1500 is shown as "1,500".
     */
    public DecimalFormat decimalFormat = (DecimalFormat) (numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH));
    public NumberFormat numberFormat;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Request code that ties printReceiptTask's permission request to the checks in
     * mPermissionListener.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvToolbarName)
    AppCompatTextView tvToolbarName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvMobileNo)
    AppCompatTextView tvMobileNo;
    @BindView(R.id.tvTransLimit)
    AppCompatTextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    AppCompatTextView tvMonthlyLimit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewBackBtn)
    View viewBackBtn;
    @BindView(R.id.viewToolbarVisible)
    View viewToolbarVisible;
    @BindView(R.id.lvBeneficiary)
    NonScrollListView lvBeneficiary;
    @BindView(R.id.tvEmptyListError)
    TextView tvEmptyListError;
    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;
    /**
     * Printer chosen in the device dialog. It stays set across prints and is passed to
     * getAsyncEscPosPrinter by printBluetooth.
     */
    private BluetoothConnection selectedDevice;
    /**
     * Beneficiary that the open dialogs act on. It is set by a list tap or by
     * OnClickDeleteBeneficiary and read later by the delete, verify and pay paths.
     */
    public DMTNSDLBeneficiaryListInfo selectedBeneficiary;
    public DMTNSDLLoginResp loginResp;
    /**
     * Stays null when the login reply is missing or has an empty sender id, and is then sent as
     * null in later requests.
     */
    public String senderId;
    public DMTNSDLBeneficiaryUserAdapter beneficiaryAdapter;
    /**
     * Last successful list reply. The search box filters against its full list, not against what
     * the adapter currently shows.
     */
    public DMTNSDLBeneficiaryListResp beneficiaryListResp;

    /**
     * Bluetooth permissions requested on devices below Android 12.
     */
    private static final String[] PERMISSIONS_LIST =
            new String[]{Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN};

    /**
     * From Android 12 (API 31) the connect and scan permissions are also needed to list and open
     * paired printers, so they are added to the older pair.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST =
            new String[]{Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN};
    public TextToSpeech textToSpeech;
    /**
     * Both are built from the first entry of a successful pay reply. receiptText is the plain body
     * for the PDF. printText uses the printer's markup.
     */
    public String printText, receiptText;
    @BindView(R.id.etSearch)
    EditText etSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup falls through to the catch below, which shows the exception
        // message in an error dialog.
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_nsdl_dashboard);
            // Views must be bound before initToolbar, initView and setDashBoardHeaderData touch
            // them.
            ButterKnife.bind(this);
            // The login reply is expected as a serializable extra under this key. Without it the
            // header keeps its layout text and senderId stays null.
            loginResp = (DMTNSDLLoginResp) getIntent().getSerializableExtra("dmtNSDLLoginResp");
            if (loginResp != null && Utils.isNotEmpty(loginResp.getSenderId())) {
                senderId = loginResp.getSenderId();
            }
            apiManager = new APIManager(this);
            // The listener must be set before refreshRecipientsList so that the list reply reaches
            // GetBeneficiaryDMTResponseHandle.
            apiManager.setListner(onApiListener);
            initToolbar();
            // initView creates beneficiaryAdapter, which the list reply handler fills. It
            // therefore runs before the first list request.
            initView();
            setDashBoardHeaderData();
            refreshRecipientsList();

            // The engine starts asynchronously. speakNow only checks that textToSpeech is not
            // null, so speech asked for before onInit may not play.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Passes the result to RuntimePermissionHandler, which was given mPermissionListener
            // when printReceiptTask made the request.
            RuntimePermissionHandler.onRequestPermissionsResult(DashboardDMTNSDLActivity.this, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drives the printing flow after the permission request. When it is granted, the device choice
     * opens. A plain user denial or a rationale asks again, and "never ask" opens the app
     * settings. Each branch acts only for RC_PERMISSIONS_PERM.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onAllowed(int requestCode, @NonNull String[] perms) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterBluetoothDevice();
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON denyReason) {
            // Only a denial by the user is asked again. Other deny reasons end the print attempt
            // silently.
            if (denyReason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (requestCode == RC_PERMISSIONS_PERM) {
                    request.proceed(activity, requestCode, permissions);
                }
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(DashboardDMTNSDLActivity.this);
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                request.proceed(activity, requestCode, permissions);
            }
        }
    };

    private void initToolbar() {
        // The title is cleared because tvToolbarName, shown by the scroll listener, carries the
        // sender name instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The toolbar was just set as the support action bar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow acts like the system back button.
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The autofill helper is called only on Android 8.0 (API 26) and later.
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // Switches the toolbar between two states as the page scrolls, using
            // viewToolbarVisible as a marker view in the scrolled content.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Rect scrollBounds = new Rect();
                    // Takes the scroll view's bounds in its parent's coordinates.
                    // getLocalVisibleRect below overwrites this rect with the visible part of the
                    // marker and returns false when none of the marker is visible.
                    scrollView.getHitRect(scrollBounds);
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds)) {
                        // The visible height equals the marker's full height only when it is fully
                        // on screen. For example, a 40px marker with 25px showing counts as partly
                        // scrolled away, so the else branch shows the toolbar name.
                        if (scrollBounds.height() >= viewToolbarVisible.getHeight()) {
                            // The marker view is fully visible, so the header shows the name
                            tvToolbarName.setVisibility(View.GONE);
                            viewBackBtn.setVisibility(View.VISIBLE);
                        } else {
                            tvToolbarName.setVisibility(View.VISIBLE);
                            viewBackBtn.setVisibility(View.GONE);
                        }
                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });

            // The adapter receives this activity as its context.
            beneficiaryAdapter = new DMTNSDLBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);

            // Each keystroke filters the beneficiary list through GenericTextWatcher.
            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The reply to this request comes back through onApiListener under the same operation code and
     * is handled by GetBeneficiaryDMTResponseHandle. It is called again after an add, verify,
     * delete or payment so the list stays current.
     */
    private void refreshRecipientsList() {
        int operationName = Constant.GET_DMT_NSDL_BENEFICIARY_LIST;
        apiManager.getDMTNSDLBeneficiaryList(operationName, Constant.DMT_NSDL_LOGIN_MOBILE_NO);
    }

    private void selectPrinterBluetoothDevice() {
        try {
            // Lists Bluetooth printer connections from the printer library. A null result leaves
            // the method without any message, while an empty array shows a toast.
            BluetoothConnection[] availableBluetoothDevicesArray = new BluetoothPrintersConnections().getList();
            if (availableBluetoothDevicesArray != null) {
                if (availableBluetoothDevicesArray.length == 0) {
                    Toast.makeText(DashboardDMTNSDLActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] items = new String[availableBluetoothDevicesArray.length];
                // Starts at -1 because the index is pre-incremented, so the first name lands in
                // items[0] and the array is filled in device order.
                int k = -1;
                for (BluetoothConnection itemConnection : availableBluetoothDevicesArray) {
                    items[++k] = itemConnection.getDevice().getName();
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Bluetooth printer selection");
                // Dialog item i matches availableBluetoothDevicesArray[i], because items was
                // filled in the same order.
                alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == -1) {
                            selectedDevice = null;
                        } else {
                            // Names containing this text are refused with a toast, and
                            // selectedDevice is left as it was. The check below then prints only
                            // if a device is already held from an earlier choice.
                            if (items[i].contains("BPFS")) {
                                Toast.makeText(DashboardDMTNSDLActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                            } else {
                                selectedDevice = availableBluetoothDevicesArray[i];
                            }
                        }
                        // Printing starts straight from the tap, with no further confirmation.
                        if (selectedDevice != null) {
                            printBluetooth();
                        } else {
                            Toast.makeText(DashboardDMTNSDLActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AlertDialog alert = alertDialog.create();
                // Only a tap on a device closes the dialog, not a touch outside it.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the login reply. The mobile number comes from the shared Constant
     * value, not from the reply.
     */
    private void setDashBoardHeaderData() {
        try {
            if (loginResp != null) {
                tvToolbarName.setText(Utils.isNotEmpty(loginResp.getSenderName()) ?
                        loginResp.getSenderName().trim() : "");
                tvName.setText(Utils.isNotEmpty(loginResp.getSenderName()) ?
                        loginResp.getSenderName().trim() : "");
                tvMobileNo.setText(Utils.isNotEmpty(Constant.DMT_NSDL_LOGIN_MOBILE_NO) ?
                        Constant.DMT_NSDL_LOGIN_MOBILE_NO : "");

                // "#.##" keeps at most two decimals, and the formatted text is parsed back into a
                // Double. For example, "1234.567" becomes "1234.57" and then shows as 1234.57,
                // while "5000" becomes 5000.0. The parse needs a dot as the decimal separator in
                // the default locale. Otherwise it throws, and the catch shows the error.
                DecimalFormat df2 = new DecimalFormat("#.##");
                // month is built from the monthly limit and day from the daily limit. Each is
                // placed in the view named on the lines that follow.
                String month = "" + Double.valueOf(df2.format(Double.parseDouble(loginResp.getMonthlyAvailLimit())));
                String day = "" + Double.valueOf(df2.format(Double.parseDouble(loginResp.getDailyAvailLimit())));

                tvTransLimit.setText(getString(R.string.Rs_Symbol) + month);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + day);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    @OnClick({R.id.fabAdd})
    public void OnClickFabAddBeneficiary() {
        try {
            Intent intent = new Intent(this, AddBeneDMTNSDLActivity.class);
            intent.putExtra("senderId", senderId);
            activityResultLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Public so code holding this activity can start a delete. The beneficiary is stored first
     * because deleteDialogListener reads selectedBeneficiary when the user confirms.
     */
    public void OnClickDeleteBeneficiary(DMTNSDLBeneficiaryListInfo beneficiaryListInfo) {
        selectedBeneficiary = beneficiaryListInfo;
        alertMessages.showCustomMessage(getString(R.string.delete), getString(R.string.yb_delete_confirm_msg), deleteDialogListener);
    }

    @SuppressLint("NonConstantResourceId")
    @OnItemClick({R.id.lvBeneficiary})
    public void onItemClickBeneficiary(int position) {
        try {
            selectedBeneficiary = beneficiaryAdapter.getItem(position);
            showAskSendMoneyAlertDialog();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setRefreshDashBoardHeaderData(DMTYBSORBeneficiaryListResp resp) {
        if (resp != null) {
            try {
                DecimalFormat df2 = new DecimalFormat("#.##");
                String month = "" + Double.valueOf(df2.format(Double.parseDouble(resp.getMonthlyAvailLimit())));
                String day = "" + Double.valueOf(df2.format(Double.parseDouble(resp.getDailyAvailLimit())));

                tvTransLimit.setText(getString(R.string.Rs_Symbol) + month);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + day);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    /**
     * Only the positive button sends the delete, for the stored selectedBeneficiary. The reply
     * returns under GET_DMT_NSDL_DELETE_BENEFICIARY.
     */
    public DialogInterface.OnClickListener deleteDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    apiManager.getDMTNSDLDeleteBeneficiary(Constant.GET_DMT_NSDL_DELETE_BENEFICIARY, senderId, selectedBeneficiary.getBeneficiaryID());
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Routes each successful reply by the operation code given when the request was made. Codes
     * not listed here are ignored, and failure and finish callbacks do nothing on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int operation_code, int responseCode, String response) {
            if (operation_code == Constant.GET_DMT_NSDL_BENEFICIARY_LIST) {
                GetBeneficiaryDMTResponseHandle(response);
            } else if (operation_code == Constant.GET_DMT_NSDL_DELETE_BENEFICIARY) {
                deleteBeneficiaryDMTResponseHandle(response);
            } else if (operation_code == Constant.GET_DMT_NSDL_VALIDATE_BENE_WITH_BANK) {
                ValidateBeneficiaryDMTResponseHandle(response);
            } else if (operation_code == Constant.GET_DMT_NSDL_PAY_NOW) {
                getDMTPayNowResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int operation_code, int responseCode, String response) {

        }

        @Override
        public void onApiFinish(int operation_code, int responseCode, String response) {

        }
    };

    /**
     * Asks the bank to verify the stored beneficiary's account. A missing loginResp or
     * selectedBeneficiary throws inside the try, and the message is shown as an error.
     */
    public DialogInterface.OnClickListener validateDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        apiManager.getDMTNSDLValidateBeneficiaryWithBank(Constant.GET_DMT_NSDL_VALIDATE_BENE_WITH_BANK, senderId,
                                Constant.DMT_NSDL_LOGIN_MOBILE_NO, loginResp.getSenderName(), selectedBeneficiary.getBeneficiaryID(),
                                selectedBeneficiary.getBeneficiaryName(), selectedBeneficiary.getAccountNumber(), selectedBeneficiary.getBankName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Parses the list reply with Gson. The list is cleared and refilled only when the response
     * code matches Constant.RESPONSE_CODE, so any other code leaves the rows shown before.
     */
    private void GetBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess NSDL Beneficiary List resp:", "-" + response.toString());
            Gson gsonBuilder = new Gson();
            // The reply is kept in a field because the search watcher filters against this full
            // list later.
            beneficiaryListResp = gsonBuilder.fromJson(response.toString(), DMTNSDLBeneficiaryListResp.class);
            if (beneficiaryListResp != null) {
                if (beneficiaryListResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    beneficiaryAdapter.clearAll();
                    // A matching code with a null or empty list clears the rows and shows the
                    // empty-list message.
                    if (beneficiaryListResp.getBeneficiaryList() != null && beneficiaryListResp.getBeneficiaryList().size() > 0) {
                        tvEmptyListError.setVisibility(View.GONE);
                        beneficiaryAdapter.addAll((ArrayList<DMTNSDLBeneficiaryListInfo>) beneficiaryListResp.getBeneficiaryList());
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
     * The list is reloaded only when verification succeeds, so the beneficiary's verified state
     * and the verify button update. The server message is shown in both cases.
     */
    private void ValidateBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Validate bene NSDL resp:", "-" + response.toString());
            Gson gsonBuilder = new Gson();
            DMTNSDLCommonResp resp = gsonBuilder.fromJson(response, DMTNSDLCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    refreshRecipientsList();
                    alertMessages.showCustomMessage(resp.ResponseMessage + "");
                } else {
                    alertMessages.showCustomMessage(resp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A successful delete gets a short toast and a list reload. A failed one shows the server
     * message in a dialog and leaves the list as it was.
     */
    private void deleteBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL delete beni resp:", "-" + response.toString());
            Gson gsonBuilder = new Gson();
            DMTNSDLCommonResp resp = gsonBuilder.fromJson(response, DMTNSDLCommonResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Toast.makeText(this, "" + resp.ResponseMessage, Toast.LENGTH_SHORT).show();
                    refreshRecipientsList();
                } else {
                    alertMessages.showCustomMessage(resp.ResponseMessage + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Turns a pay reply into the receipt texts, speech and a result dialog. A failed payment shows
     * and speaks the server message. Both outcomes pass the response code and message to
     * Utils.saveGoogleAnalyticsData.
     */
    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL pay resp:", "-" + response.toString());
            Gson gsonBuilder = new Gson();
            DMTNSDLRecipientResp resp = gsonBuilder.fromJson(response, DMTNSDLRecipientResp.class);
            if (resp != null) {
                if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // The texts of an earlier payment are dropped, so a reply without entries offers none.
                    receiptText = printText = null;
                    if (resp.listDMTNSDLTransHistoryInfo != null && resp.listDMTNSDLTransHistoryInfo.size() > 0) {
                        // Only the first history entry is used for the receipt. Any further
                        // entries are ignored.
                        String CreatedDate = resp.listDMTNSDLTransHistoryInfo.get(0).CreatedDate;
                        String accountNo = resp.listDMTNSDLTransHistoryInfo.get(0).AccountNumber;
                        String benName = resp.listDMTNSDLTransHistoryInfo.get(0).BeneficiaryName;
                        String mobileNo = resp.listDMTNSDLTransHistoryInfo.get(0).SenderMobileNumber;
                        String bankName = resp.listDMTNSDLTransHistoryInfo.get(0).BankName;

                        String agencyName = resp.listDMTNSDLTransHistoryInfo.get(0).AgentName;
                        String agentContactNumber = resp.listDMTNSDLTransHistoryInfo.get(0).AgentContactNumber;

                        String TransactionId = resp.listDMTNSDLTransHistoryInfo.get(0).ClientTransactionID;
                        String RRN = resp.listDMTNSDLTransHistoryInfo.get(0).RRN;
                        String BankTransactionStatus = resp.listDMTNSDLTransHistoryInfo.get(0).BankTransactionStatus;
                        // The amount must parse as a double, or the catch shows the parse error
                        // and no dialog appears. For example, "1500" is formatted as "1,500".
                        String Amount = decimalFormat.format(Double.parseDouble(resp.listDMTNSDLTransHistoryInfo.get(0).Amount));

                        // receiptText and printText are fields, emptied above. If the list is empty
                        // they stay empty, and the check further down shows no dialog.
                        receiptText = "" +
                                "\n\nTransaction Date: " + CreatedDate +
                                "\nAccount Number: " + accountNo +
                                "\nBeneficiary Name: " + benName +
                                "\nSender Mobile No: " + mobileNo +
                                "\nBank Name: " + bankName +

                                "\nAgency Name: " + agencyName +
                                "\nAgent Contact Number: " + agentContactNumber +

                                "\nTransaction ID: " + TransactionId +
                                "\nRRN: " + RRN +
                                "\nStatus: " + BankTransactionStatus +
                                "\nAmount: INR " + Amount
                                ;

                        // Uses the printer library's markup: [L] and [C] align a line left or
                        // centre, and <b> marks bold text.
                        printText =
                                "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[C]<b>Transaction Receipt</b>\n" +
                                        "[C]<b>" + getString(R.string.dmt_nsdl_print_title) + "</b>\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[L]TRN DATE: " + CreatedDate + "\n" +
                                        "[L]ACC NO: " + accountNo + "\n" +
                                        "[L]Beneficiary: " + benName + "\n" +
                                        "[L]Sender Mo. No.: " + mobileNo + "\n" +
                                        "[L]Bank Name: " + bankName + "\n" +

                                        "[L]Agency Name: " + agencyName + "\n" +
                                        "[L]Agent Mo. No.: " + agentContactNumber + "\n" +

                                        "[C]--------------------------------\n" +
                                        "[L]TRN ID: " + TransactionId + "\n" +
                                        "[L]RRN: " + RRN + "\n" +
                                        "[L]Status: " + BankTransactionStatus + "\n" +
                                        "[L]Amount: INR: " + Amount + "\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[C]****Customer Copy****\n" +
                                        "[C]" + getString(R.string.app_name) + " v8.6(192)\n" +
                                        "[L]\n";

                        // On success, speech happens only when the reply has entries, and it reads
                        // the server message.
                        if (Utils.isNotEmpty(resp.ResponseMessage)) {
                            speakNow(resp.ResponseMessage);
                        }
                    }
                    if (Utils.isNotEmpty(receiptText)) {
                        // The dialog's buttons are handled by paymentDialogListener, which needs
                        // receiptText and printText already set above.
                        alertMessages.showCustomMessageOkDownloadPrint(resp.ResponseMessage + "", paymentDialogListener);
                    }
                } else {
                    alertMessages.showCustomMessage(resp.ResponseMessage + "");
                    if (Utils.isNotEmpty(resp.ResponseMessage)) {
                        speakNow(resp.ResponseMessage);
                    }
                }
                Utils.saveGoogleAnalyticsData(this, "DMT NSDL", resp.ResponseCode, "0", resp.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Each button reloads the list so the new limits and rows show. The neutral button also starts
     * the permission-and-print flow, and the negative button makes a PDF from receiptText.
     */
    public DialogInterface.OnClickListener paymentDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    refreshRecipientsList();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    refreshRecipientsList();
                    printReceiptTask();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    refreshRecipientsList();
                    Utils.createPdfForReceipt(DashboardDMTNSDLActivity.this, getString(R.string.dmt_nsdl_pdf_title), "", receiptText);
                    break;
            }
        }
    };


    /**
     * Declared generically by view, but onTextChanged only acts for the etSearch id.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            try {
                // A switch on a resource id needs constant ids, which holds in an app module but
                // not in a library module.
                switch (view.getId()) {
                    case R.id.etSearch:
                        // Filtering is skipped until a non-empty list reply has arrived. The
                        // adapter filters from the full list each time, so deleting characters
                        // brings rows back.
                        if (beneficiaryListResp != null && beneficiaryListResp.getBeneficiaryList() != null && beneficiaryListResp.getBeneficiaryList().size() > 0) {
                            beneficiaryAdapter.filter(s.toString(), (ArrayList<DMTNSDLBeneficiaryListInfo>) beneficiaryListResp.getBeneficiaryList());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered as a field initializer, which runs before onCreate, as AndroidX requires
     * registration before the activity starts.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed add leaves the list as it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        refreshRecipientsList();
                    }
                }
            });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The top-bar action opens the transaction history screen.
        if (id == R.id.action_top_trans) {
            startActivity(new Intent(this, TransHistoryDMTNSDLActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers the two actions for selectedBeneficiary: verifying the account or sending money. Each
     * button opens the next step before dismissing this dialog.
     */
    private void showAskSendMoneyAlertDialog() {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            View view = getLayoutInflater().inflate(R.layout.view_dmt_yb_sor_send_money_dialog, null);
            builder.setView(view);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();

            AppCompatButton btnVerifyAcc = view.findViewById(R.id.btnVerifyAcc);
            AppCompatButton btnSendMoney = view.findViewById(R.id.btnSendMoney);

            // A verified flag of "true", in any case, dims the verify button to half opacity, and
            // the next line disables it. A null flag throws, and the catch shows an error.
            btnVerifyAcc.setAlpha(selectedBeneficiary.getIsBeneficiaryVerifiedFromBank().equalsIgnoreCase("true") ? 0.5f : 1f);
            btnVerifyAcc.setEnabled(!selectedBeneficiary.getIsBeneficiaryVerifiedFromBank().equalsIgnoreCase("true"));
            btnVerifyAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertMessages.showCustomMessage(getString(R.string.message), getString(R.string.dmt_yb_verify_acc_msg), validateDialogListener);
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
     * Collects payment mode and amount for selectedBeneficiary and sends the transfer. The dialog
     * stays open until the input passes, so the user can correct mistakes.
     */
    private void showPayNowAlertDialog() {
        try {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
            View view = getLayoutInflater().inflate(R.layout.view_dmt_nsdl_pay_now, null);
            dialog.setView(view);
            androidx.appcompat.app.AlertDialog payNowDialog = dialog.create();
            payNowDialog.show();

            AppCompatTextView tvBeneName = view.findViewById(R.id.tvBeneName);
            AppCompatTextView tvAccNo = view.findViewById(R.id.tvAccNo);
            AppCompatTextView tvBankName = view.findViewById(R.id.tvBankName);

            TextInputLayout tvInLayPaymentMode = view.findViewById(R.id.tvInLayPaymentMode);
            TextInputEditText tvInEditPaymentMode = view.findViewById(R.id.tvInEditPaymentMode);
            TextInputLayout tvInLayAmount = view.findViewById(R.id.tvInLayAmount);
            TextInputEditText tvInEditAmount = view.findViewById(R.id.tvInEditAmount);
            TextInputLayout tvInLayConfirmAmount = view.findViewById(R.id.tvInLayConfirmAmount);
            TextInputEditText tvInEditConfirmAmount = view.findViewById(R.id.tvInEditConfirmAmount);

            AppCompatButton btnPayNow = view.findViewById(R.id.btnPayNow);
            AppCompatButton btnCancel = view.findViewById(R.id.btnCancel);

            tvBeneName.setText("" + selectedBeneficiary.getBeneficiaryName());
            tvBankName.setText("" + selectedBeneficiary.getBankName());
            tvAccNo.setText("A/c: " + selectedBeneficiary.getAccountNumber() + " / " + selectedBeneficiary.getIFSCCode());

            // The payment mode field is filled only through the selection dialog.
            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });

            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-checks as the user types. The message depends only on whether the field
                    // is empty. Utils.setErrorVisibility decides whether it is shown.
                    String amount = s.toString();
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                            Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2));
                }
            });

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

            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String amount = tvInEditAmount.getText().toString().trim();
                        String confirmAmount = tvInEditConfirmAmount.getText().toString().trim();

                        // Amounts must be whole rupees from 100 to 25000 inclusive. For example,
                        // "99" fails the first check, "25000" passes and "25001" falls to the
                        // final else. Text that is not an integer, such as "1.5", makes parseInt
                        // throw, and the catch only logs it.
                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.dmt_error_amount1));
                        } else if (Integer.parseInt(amount) < 100) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                        } else if (Integer.parseInt(amount) <= 25000) {
                            // The two entries are compared as text, not as numbers. For example,
                            // "0100" and "100" do not match and get the confirm-amount error.
                            if (!amount.equalsIgnoreCase(confirmAmount)) {
                                Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount,
                                        Utils.isEmpty(confirmAmount) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4), true);
                            } else {
                                // Sent as shown in the field. If no mode was picked, whatever text
                                // the field holds is sent.
                                String modeOfTrans = tvInEditPaymentMode.getText().toString();
                                String BeneficiaryID = selectedBeneficiary.getBeneficiaryID();
                                String BeneficiaryName = selectedBeneficiary.getBeneficiaryName();
                                String AccountMobileNumber = selectedBeneficiary.getBeneficiaryMobileNumber();
                                String AccountNumber = selectedBeneficiary.getAccountNumber();
                                String BankName = selectedBeneficiary.getBankName();
                                String IFSCCode = selectedBeneficiary.getIFSCCode();

                                Utils.hideSoftKeyword(btnCancel, DashboardDMTNSDLActivity.this);
                                // The reply comes back under GET_DMT_NSDL_PAY_NOW and is handled
                                // by getDMTPayNowResponseHandle, which builds the receipt.
                                apiManager.getDMTNSDLFundTransfer(Constant.GET_DMT_NSDL_PAY_NOW, amount, Constant.DMT_NSDL_LOGIN_MOBILE_NO, senderId, loginResp.getSenderName(),
                                        AccountNumber, BankName, IFSCCode, BeneficiaryName, AccountMobileNumber, BeneficiaryID, modeOfTrans);

                                Utils.saveGoogleAnalyticsData(DashboardDMTNSDLActivity.this, "DMT NSDL", modeOfTrans, amount, "PayNow");
                                // The dialog closes once the request is sent, before any reply
                                // arrives.
                                payNowDialog.dismiss();
                            }
                        } else {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payNowDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Copies the label of the tapped option into the given field and closes, so the text sent as
     * the mode is the option's label.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText tvInEditPaymentMode) {
        try {
            final Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own background and shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_nsdl_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);

            AppCompatTextView tvIMPS = dialog.findViewById(R.id.tvIMPS);
            AppCompatTextView tvNEFT = dialog.findViewById(R.id.tvNEFT);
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

            // The window is placed from the top-left corner using dimension offsets. It is set
            // before show() so the first layout uses this position.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._280sdp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The back view in the layout closes this screen without starting any request.
     */
    @OnClick(R.id.tvGoBack)
    public void OnClickProceed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        return printer.addTextToPrint(printText);
    }

    /**
     * Runs the print in the background. A failure shows its error code in a toast, and success is
     * only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
                @Override
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                    Toast.makeText(DashboardDMTNSDLActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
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
     * Starts the print flow: the permission request, then mPermissionListener.onAllowed, then the
     * device choice, then printBluetooth. The permission list is chosen by Android version because
     * API 31 needs the extra Bluetooth permissions.
     */
    public void printReceiptTask() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, DashboardDMTNSDLActivity.this, mPermissionListener,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    @Override
    public void onDestroy() {
        // Clears the shared login number only when the screen really closes: a configuration change
        // destroys it too, and the instance created again still sends that number.
        if (isFinishing()) {
            Constant.DMT_NSDL_LOGIN_MOBILE_NO = "";
        }
        // Stops any speech in progress and releases the engine before the activity goes away.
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

    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            if (status == TextToSpeech.SUCCESS) {
                // Sets US English. A missing or unsupported language is only logged, so later
                // speak calls may play nothing.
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

    private void speakNow(String statusMessage) {
        try {
            if (textToSpeech != null) {
                // 0.4 is below the normal rate of 1.0, so the message is spoken slowly.
                // QUEUE_FLUSH drops any speech still queued so the new message plays at once.
                textToSpeech.setSpeechRate((float) 0.4);
                textToSpeech.speak(statusMessage, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
