/*
 * Shows the sender's dashboard for a money transfer flow: header limits from the login reply, a
 * searchable list of beneficiaries, and dialogs to enable or disable, verify and pay a
 * beneficiary. Every server call goes through one APIManager, whose replies arrive in
 * onApiListener. From there they go by request ID to a handler that parses the JSON with Gson and
 * usually asks for the list again. The tapped beneficiary is kept in selectedBeneficiary, which
 * the confirmation listeners and the pay dialog read later, so it must be set before those dialogs
 * open. A successful payment builds a receipt text and a printer text, which the print options
 * dialog saves as a PDF or sends to a chosen Bluetooth printer once runtime permissions are
 * granted.
 */
package com.obvoria.dmtsor;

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
import android.widget.LinearLayout;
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
import com.obvoria.dmtsor.gson.resp.DMTYBSORBeneficiaryListInfo;
import com.obvoria.dmtsor.gson.resp.DMTYBSORBeneficiaryListResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORLoginResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORRecipientResp;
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

import static com.obvoria.utils.Constant.DMT_YB_SOR_LOGIN_MOBILE_NO;
import static com.obvoria.utils.Constant.GET_DMT_YB_SOR_ACTIVE_DEACTIVE_BENE;
import static com.obvoria.utils.Constant.GET_DMT_YB_SOR_BENEFICIARY_LIST;
import static com.obvoria.utils.Constant.GET_DMT_YB_SOR_PAY_NOW;
import static com.obvoria.utils.Constant.GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK;
import static com.obvoria.utils.Constant.RESPONSE_CODE;

public class DashboardDMTYBSORActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * Bluetooth permissions asked before printing. On Android 12 (API level S) and later,
     * connecting to and scanning for Bluetooth devices need the runtime permissions
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN, so printReceiptTask picks the longer list there.
     */
    private static final String[] PERMISSIONS_LIST = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"};
    private static final String[] PERMISSIONS_ANDROID12_LIST = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
    /**
     * Request code that ties the callbacks in mPermissionListener to this screen's print request;
     * each of those callbacks ignores any other code.
     */
    private static final int RC_PERMISSIONS_PERM = 123;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvMobileNo)
    AppCompatTextView tvMobileNo;
    @BindView(R.id.llEKYCContainer)
    LinearLayout llEKYCContainer;
    @BindView(R.id.tvKYCStatus)
    AppCompatTextView tvKYCStatus;
    @BindView(R.id.tvTransLimit)
    AppCompatTextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    AppCompatTextView tvMonthlyLimit;

    @BindView(R.id.lvBeneficiary)
    NonScrollListView lvBeneficiary;
    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;

    @BindView(R.id.tvEmptyListError)
    TextView tvEmptyListError;

    @BindView(R.id.viewBackBtn)
    View viewBackBtn;
    @BindView(R.id.viewToolbarVisible)
    View viewToolbarVisible;
    @BindView(R.id.tvToolbarName)
    AppCompatTextView tvToolbarName;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.etSearch)
    EditText etSearch;

    /**
     * Texts of the last successful payment, set by getDMTPayNowResponseHandle: printText holds
     * printer markup read by getAsyncEscPosPrinter, receiptText plain lines written to a PDF. Both
     * are null before any payment and after a success reply that carries no transaction entries.
     */
    public String printText;
    public String receiptText;
    /**
     * Login reply passed in the starting Intent under "dmtYBSORLoginResp"; it fills the header
     * once at start and may be null, in which case that step is skipped.
     */
    public DMTYBSORLoginResp loginResp;
    /**
     * Last successful beneficiary list reply. The search watcher filters from its full list, so
     * each new query starts from all beneficiaries rather than from the previous result.
     */
    public DMTYBSORBeneficiaryListResp beneficiaryListResp;
    public DMTYBSORBeneficiaryUserAdapter beneficiaryAdapter;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    public NumberFormat numberFormat;
    /**
     * Both fields point at the same English number format, which groups thousands and keeps at
     * most three fraction digits; the pay handler uses it for the receipt amount, so 1500.5
     * becomes 1,500.5.
     */
    public DecimalFormat decimalFormat = (DecimalFormat) (numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH));
    public TextToSpeech textToSpeech = null;
    /**
     * Beneficiary the open dialog acts on. It is set by a list tap or by OnClickDeleteBeneficiary
     * and read later by the confirmation listeners and the pay dialog, so those must not run
     * before it is set.
     */
    public DMTYBSORBeneficiaryListInfo selectedBeneficiary;
    /**
     * Bluetooth printer chosen in the selection dialog; it keeps the last choice for later prints
     * within this instance.
     */
    private BluetoothConnection selectedDevice;

    /**
     * Answers the enable/disable confirmation. Only the positive button sends a request; the
     * action is "activate" when the beneficiary's active flag is "0" and "deactivate" otherwise,
     * so a flag of "1" becomes a deactivate call. The reply comes back through onApiListener to
     * ActiveDeActiveBeneficiaryDMTResponseHandle.
     */
    DialogInterface.OnClickListener beneficiaryToggleListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    apiManager.getDMTYBSORBeneficiaryActivationDeactivation(GET_DMT_YB_SOR_ACTIVE_DEACTIVE_BENE,
                            DMT_YB_SOR_LOGIN_MOBILE_NO,
                            selectedBeneficiary.getAccountNumber(), selectedBeneficiary.getIFSCCode(), selectedBeneficiary.getIsBeneficiaryActive().equalsIgnoreCase("0") ? "activate" : "deactivate");
                    break;
            }
        }
    };

    /**
     * Opens the add-beneficiary screen through addBeneficiaryLauncher, so the list is fetched
     * again only when that screen returns RESULT_OK.
     */
    @OnClick(R.id.fabAdd)
    public void OnClickFabAddBeneficiary() {
        try {
            Intent intent = new Intent(DashboardDMTYBSORActivity.this, AddBeneDMTYBSORActivity.class);
            addBeneficiaryLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Answers the verify-account confirmation from the send-money dialog. On the positive button
     * it asks the server to validate the selected beneficiary's account number and IFSC with the
     * bank; the reply is handled by ValidateBeneficiaryDMTResponseHandle. Other buttons do
     * nothing.
     */
    DialogInterface.OnClickListener verifyAccountListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    try {
                        apiManager.getDMTYBSORValidateBeneficiaryWithBank(GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK,
                                DMT_YB_SOR_LOGIN_MOBILE_NO,
                                selectedBeneficiary.getAccountNumber(), selectedBeneficiary.getIFSCCode(),
                                selectedBeneficiary.getBeneficiaryName(),
                                selectedBeneficiary.getBeneficiaryID());
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                    break;
            }
        }
    };


    /**
     * Despite its name it toggles rather than removes: it stores the beneficiary, then shows an
     * enable confirmation when its active flag is "0" and a disable confirmation otherwise.
     * beneficiaryToggleListener reads the stored beneficiary when the user confirms.
     */
    public void OnClickDeleteBeneficiary(DMTYBSORBeneficiaryListInfo beneficiaryInfo) {
        selectedBeneficiary = beneficiaryInfo;
        String title, message;
        if (beneficiaryInfo.getIsBeneficiaryActive().equalsIgnoreCase("0")) {
            title = getString(R.string.dmt_enable);
            message = getString(R.string.dmt_alert_msg);
        } else {
            title = getString(R.string.dmt_disable);
            message = getString(R.string.dmt_disable_confirm_msg);
        }
        alertMessages.showCustomMessage(title, message, beneficiaryToggleListener);
    }

    /**
     * Handles the buttons of the success dialog shown after a payment. Each choice first requests
     * the beneficiary list again, which also refreshes the header limits when the list is not
     * empty; the neutral button then starts the Bluetooth print path and the negative button
     * writes receiptText to a PDF.
     */
    DialogInterface.OnClickListener printOptionsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_NEUTRAL:
                    reloadRecipients(DashboardDMTYBSORActivity.this);
                    printReceiptTask();
                    break;

                case AlertDialog.BUTTON_POSITIVE:
                    reloadRecipients(DashboardDMTYBSORActivity.this);
                    break;

                case Dialog.BUTTON_NEGATIVE:
                    reloadRecipients(DashboardDMTYBSORActivity.this);
                    Utils.createPdfForReceipt(DashboardDMTYBSORActivity.this, getString(R.string.dmt_yb_sor_pdf_title), "", receiptText);
                    break;
            }
        }
    };
    /**
     * Registered as a field initializer, that is while the activity is being constructed, which
     * meets the rule that result launchers are registered before the activity starts. Any result
     * other than RESULT_OK, such as backing out, leaves the list as it is.
     */
    public ActivityResultLauncher<Intent> addBeneficiaryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                reloadRecipients(DashboardDMTYBSORActivity.this);
            }
        }
    });

    /**
     * Positions index the adapter's items. Only beneficiaries whose active flag is "1" open the
     * send-money dialog; taps on inactive ones are ignored without a message.
     */
    @OnItemClick(R.id.lvBeneficiary)
    public void onItemClickBeneficiary(int position) {
        try {
            if (beneficiaryAdapter.getItem(position).getIsBeneficiaryActive().equalsIgnoreCase("1")) {
                selectedBeneficiary = beneficiaryAdapter.getItem(position);
                showAskSendMoneyAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch below can still report a failure in any later
        // step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_dashboard);
            // Binding must follow setContentView, since ButterKnife looks up the views in the
            // layout just set; every bound view field is null until then.
            ButterKnife.bind(this);

            loginResp = (DMTYBSORLoginResp) getIntent().getSerializableExtra("dmtYBSORLoginResp");

            apiManager = new APIManager(this);
            // The listener is set before the first request in refreshRecipientsList, so the list
            // reply is routed to its handler.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
            setDashBoardHeaderData();

            refreshRecipientsList();
            // The speech engine starts asynchronously and reports to onInit; speakNow only checks
            // this field for null.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The login mobile number is a static field shared with other screens. It is cleared only
        // when this screen really closes: a configuration change destroys it too, and the instance
        // created again still sends that number.
        if (isFinishing()) {
            Constant.DMT_YB_SOR_LOGIN_MOBILE_NO = "";
        }
        // Speech is stopped and the engine released here; errors during this are only logged, so
        // super.onDestroy still runs.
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

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestID, int statusCode, String response) {
            if (requestID == GET_DMT_YB_SOR_BENEFICIARY_LIST) {
                GetBeneficiaryDMTResponseHandle(response);
            } else if (requestID == GET_DMT_YB_SOR_ACTIVE_DEACTIVE_BENE) {
                ActiveDeActiveBeneficiaryDMTResponseHandle(response);
            } else if (requestID == GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK) {
                ValidateBeneficiaryDMTResponseHandle(response);
            } else if (requestID == GET_DMT_YB_SOR_PAY_NOW) {
                getDMTPayNowResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestID, int statusCode, String error) {

        }

        @Override
        public void onApiFinish(int requestID, int statusCode, String response) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_top_trans) {
            // The only menu action handled here opens the transaction history screen; other items
            // fall through to the default handling.
            Intent intent = new Intent(DashboardDMTYBSORActivity.this, TransHistoryDMTYBSORActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Forwards the result to RuntimePermissionHandler, which calls back into
            // mPermissionListener with the outcome of the print permission request.
            RuntimePermissionHandler.onRequestPermissionsResult(DashboardDMTYBSORActivity.this, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        // The title is cleared because the sender's name is shown in tvToolbarName instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // Switches the toolbar between a back button and the sender's name as the page
            // scrolls. getLocalVisibleRect refills scrollBounds with the part of
            // viewToolbarVisible now on screen and returns false when none is; the back button
            // shows only while that whole view is visible. Example: a 120 px view with 50 px
            // scrolled off has a visible height of 70, so the name is shown.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= viewToolbarVisible.getHeight()) {
                        tvToolbarName.setVisibility(View.GONE);
                        viewBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });

            // The adapter starts empty; items are added only when the list reply arrives.
            beneficiaryAdapter = new DMTYBSORBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);
            // The watcher filters the list on every text change; see GenericTextWatcher.
            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setDashBoardHeaderData() {
        try {
            // Without a login reply the header stays empty; the limits can still be filled later
            // by setRefreshDashBoardHeaderData.
            if (loginResp != null) {
                tvToolbarName.setText(Utils.isNotEmpty(loginResp.getSenderName()) ? loginResp.getSenderName().trim() : "");
                tvName.setText(Utils.isNotEmpty(loginResp.getSenderName()) ? loginResp.getSenderName().trim() : "");
                tvMobileNo.setText(Utils.isNotEmpty(DMT_YB_SOR_LOGIN_MOBILE_NO) ? DMT_YB_SOR_LOGIN_MOBILE_NO : "");

                String availMonthlyLimit, availDailyLimit;
                // Rounds each limit to at most two decimals and parses it back to a double, so
                // whole amounts gain ".0": "2500" becomes 2500.0 and "1234.567" becomes 1234.57. A
                // limit that is missing or not a number throws, and the catch shows the error.
                DecimalFormat df = new DecimalFormat("#.##");
                availMonthlyLimit = "" + Double.valueOf(df.format(Double.parseDouble(loginResp.getMonthlyAvailLimit())));
                availDailyLimit = "" + Double.valueOf(df.format(Double.parseDouble(loginResp.getDailyAvailLimit())));

                // tvTransLimit is given the monthly available limit and tvMonthlyLimit the daily
                // one; the KYC status text is fixed.
                tvTransLimit.setText(getString(R.string.Rs_Symbol) + availMonthlyLimit);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + availDailyLimit);
                tvKYCStatus.setText("Non-Kyc");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same rounding as the header set at start, fed from the list reply. It is called only when
     * the list is not empty, so an empty list leaves the earlier limits on screen.
     */
    private void setRefreshDashBoardHeaderData(DMTYBSORBeneficiaryListResp info) {
        if (info != null) {
            try {
                String availMonthlyLimit, availDailyLimit;
                DecimalFormat df = new DecimalFormat("#.##");
                availMonthlyLimit = "" + Double.valueOf(df.format(Double.parseDouble(info.getMonthlyAvailLimit())));
                availDailyLimit = "" + Double.valueOf(df.format(Double.parseDouble(info.getDailyAvailLimit())));

                tvTransLimit.setText(getString(R.string.Rs_Symbol) + availMonthlyLimit);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + availDailyLimit);
                tvKYCStatus.setText("Non-Kyc");
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    private void GetBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess SOR Beneficiary List resp:", "-" + response);
            // Gson fills a List field with an ArrayList, which the casts to ArrayList below depend
            // on.
            beneficiaryListResp = new Gson().fromJson(response.toString(), DMTYBSORBeneficiaryListResp.class);
            // A reply whose code is not the success code changes nothing and shows no message. On
            // success the adapter is emptied first, so items are replaced rather than appended,
            // and the empty-list message shows when no beneficiary is returned.
            if (beneficiaryListResp != null && beneficiaryListResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                beneficiaryAdapter.clearAll();
                if (beneficiaryListResp.getBeneficiaryList() != null && beneficiaryListResp.getBeneficiaryList().size() > 0) {
                    tvEmptyListError.setVisibility(View.GONE);
                    beneficiaryAdapter.addAll(((ArrayList<DMTYBSORBeneficiaryListInfo>) beneficiaryListResp.getBeneficiaryList()));
                    setRefreshDashBoardHeaderData(beneficiaryListResp);
                } else {
                    tvEmptyListError.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void ActiveDeActiveBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR active/de-active resp:", "-" + response);
            DMTYBSORCommonResp respGlobal = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (respGlobal != null) {
                // On success the change is confirmed with a short toast and the list is requested
                // again to show the new flag; otherwise the server's message is shown in a dialog.
                if (respGlobal.ResponseCode.equalsIgnoreCase(RESPONSE_CODE)) {
                    Toast.makeText(this, "" + respGlobal.ResponseMessage, Toast.LENGTH_SHORT).show();
                    refreshRecipientsList();
                } else {
                    alertMessages.showCustomMessage("" + respGlobal.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void ValidateBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Validate bene SOR DMT YB resp:", "-" + response);
            DMTYBSORCommonResp respGlobal = new Gson().fromJson(response, DMTYBSORCommonResp.class);
            if (respGlobal != null) {
                // The server's message is shown either way; only a success also fetches the list
                // again.
                if (respGlobal.ResponseCode.equalsIgnoreCase(RESPONSE_CODE)) {
                    refreshRecipientsList();
                    alertMessages.showCustomMessage("" + respGlobal.ResponseMessage);
                } else {
                    alertMessages.showCustomMessage("" + respGlobal.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows the two actions for the selected, active beneficiary. The dialog is shown before its
     * buttons are wired, and each button closes it after opening the next step, so only one of
     * these dialogs stays up.
     */
    private void showAskSendMoneyAlertDialog() {
        final androidx.appcompat.app.AlertDialog dialog;
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(DashboardDMTYBSORActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_sor_send_money_dialog, null);
            builder.setView(dialogView);
            dialog = builder.create();
            dialog.show();

            AppCompatButton verifyAcc = dialogView.findViewById(R.id.btnVerifyAcc);
            AppCompatButton sendMoney = dialogView.findViewById(R.id.btnSendMoney);

            // A beneficiary already verified with the bank (flag "1") gets a dimmed, disabled
            // verify button; any other flag leaves it usable.
            verifyAcc.setAlpha(selectedBeneficiary.getIsBeneficiaryVerifiedFromBank().equalsIgnoreCase("1") ? 0.5f : 1.0f);
            verifyAcc.setEnabled(selectedBeneficiary.getIsBeneficiaryVerifiedFromBank().equalsIgnoreCase("1") ? false : true);

            verifyAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation is answered by verifyAccountListener, which reads
                    // selectedBeneficiary.
                    alertMessages.showCustomMessage(getString(R.string.message), getString(R.string.dmt_yb_verify_acc_msg), verifyAccountListener);
                    dialog.dismiss();
                }
            });

            sendMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPayNowDialog(DashboardDMTYBSORActivity.this);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds the payment form for selectedBeneficiary and sends the transfer only after its checks
     * pass; the dialog stays open while any check fails.
     */
    private void showPayNowAlertDialog() {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(DashboardDMTYBSORActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_sor_pay_now, null);
            builder.setView(dialogView);
            androidx.appcompat.app.AlertDialog payDialog = builder.create();
            payDialog.show();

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

            tvBeneName.setText("" + selectedBeneficiary.getBeneficiaryName());
            tvBankName.setText("" + selectedBeneficiary.getBankName());
            tvAccNo.setText("A/c: " + selectedBeneficiary.getAccountNumber() + " / " + selectedBeneficiary.getIFSCCode());

            // The payment mode field is filled by picking an option in
            // showPaymentModeSelectionDialog.
            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });

            // While typing, the amount field is given the empty-amount message when blank and the
            // other amount message otherwise; the confirm field below works the same way with its
            // own two messages.
            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (Utils.isEmpty(s.toString()))
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.dmt_error_amount1));
                    else
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.dmt_error_amount2));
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
                    if (Utils.isEmpty(s.toString()))
                        Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount, getString(R.string.dmt_error_amount5));
                    else
                        Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount, getString(R.string.dmt_error_amount4));
                }
            });

            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Checks in order: amount present, an integer from 100 to 25000 inclusive,
                        // and equal to the confirmation as text. For example 99 and 25001 fail the
                        // range, 25000 passes, and "500" against "0500" fails the match. A
                        // non-integer such as "150.5" makes Integer.parseInt throw, and the catch
                        // only logs it, so nothing is sent and the dialog stays open.
                        String amount = tvInEditAmount.getText().toString().trim();
                        String confirmamount = tvInEditConfirmAmount.getText().toString().trim();

                        if (Utils.isEmpty(amount))
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.dmt_error_amount1));
                        else if (Integer.parseInt(amount) < 100)
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                        else if (Integer.parseInt(amount) > 25000)
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1) : getString(R.string.dmt_error_amount2), true);
                        else if (!amount.equalsIgnoreCase(confirmamount))
                            Utils.setErrorVisibility(tvInLayConfirmAmount, tvInEditConfirmAmount, Utils.isEmpty(confirmamount) ? getString(R.string.dmt_error_amount5) : getString(R.string.dmt_error_amount4), true);
                        else {
                            // The mode is sent as the text the mode picker put in the field; the
                            // mobile number is the static login number shared across screens.
                            String paymentMode = tvInEditPaymentMode.getText().toString();
                            String mobile = DMT_YB_SOR_LOGIN_MOBILE_NO;
                            String BeneficiaryId = selectedBeneficiary.getBeneficiaryID();
                            String BeneficiaryName = selectedBeneficiary.getBeneficiaryName();
                            String AccountNumber = selectedBeneficiary.getAccountNumber();
                            String IFSCCode = selectedBeneficiary.getIFSCCode();

                            Utils.hideSoftKeyword(btnCancel, DashboardDMTYBSORActivity.this);
                            // The reply arrives in getDMTPayNowResponseHandle; the dialog closes
                            // only after the request is sent and the analytics event is saved.
                            apiManager.getDMTYBSORFundTransfer(GET_DMT_YB_SOR_PAY_NOW, amount, mobile, AccountNumber, IFSCCode, BeneficiaryName, BeneficiaryId, paymentMode, "0");
                            Utils.saveGoogleAnalyticsData(DashboardDMTYBSORActivity.this, "DMT Yesbank SOR", paymentMode, amount, "PayNow");
                            payDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Static entry point that shows the pay-now dialog on the given activity.
     */
    public static void openPayNowDialog(DashboardDMTYBSORActivity dmtYBSORActivity) {
        dmtYBSORActivity.showPayNowAlertDialog();
    }

    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR pay resp:", "-" + response.toString());
            DMTYBSORRecipientResp respGlobal = new Gson().fromJson(response, DMTYBSORRecipientResp.class);
            if (respGlobal == null) return;

            if (respGlobal.ResponseCode.equalsIgnoreCase(RESPONSE_CODE)) {
                // The texts of an earlier payment are dropped, so a reply without entries offers none.
                receiptText = printText = null;
                // Only the first transaction entry feeds the receipt. The amount goes through
                // decimalFormat, so "25000" is printed as 25,000 and "1500.50" as 1,500.5.
                if (respGlobal.listDMTYBTransHistoryInfo != null && respGlobal.listDMTYBTransHistoryInfo.size() > 0) {
                    String CreatedDate = respGlobal.listDMTYBTransHistoryInfo.get(0).CreatedDate;
                    String AccountNumber = respGlobal.listDMTYBTransHistoryInfo.get(0).AccountNumber;
                    String BeneficiaryName = respGlobal.listDMTYBTransHistoryInfo.get(0).BeneficiaryName;
                    String SenderMobileNumber = respGlobal.listDMTYBTransHistoryInfo.get(0).SenderMobileNumber;
                    String BankName = respGlobal.listDMTYBTransHistoryInfo.get(0).BankName;
                    String AgentName = respGlobal.listDMTYBTransHistoryInfo.get(0).AgentName;
                    String AgentContactNumber = respGlobal.listDMTYBTransHistoryInfo.get(0).AgentContactNumber;
                    String ClientTransactionID = respGlobal.listDMTYBTransHistoryInfo.get(0).ClientTransactionID;
                    String RRN = respGlobal.listDMTYBTransHistoryInfo.get(0).RRN;
                    String BankTransactionStatus = respGlobal.listDMTYBTransHistoryInfo.get(0).BankTransactionStatus;
                    String Amount = "" + this.decimalFormat.format(Double.parseDouble(respGlobal.listDMTYBTransHistoryInfo.get(0).Amount));

                    // Plain receipt lines, written to a PDF when the user picks that option in the
                    // print options dialog.
                    receiptText = "\n\nTransaction Date: " + CreatedDate
                            + "\nAccount Number: " + AccountNumber
                            + "\nBeneficiary Name: " + BeneficiaryName
                            + "\nSender Mobile No: " + SenderMobileNumber
                            + "\nBank Name: " + BankName
                            + "\nAgency Name: " + AgentName
                            + "\nAgent Contact Number: " + AgentContactNumber
                            + "\nTransaction ID: " + ClientTransactionID
                            + "\nRRN: " + RRN
                            + "\nStatus: " + BankTransactionStatus
                            + "\nAmount: INR " + Amount;

                    // Receipt in the ESC/POS printer library's formatted text: [L] and [C] align a
                    // line left or centre and <b> marks bold text. It is sent to a printer only
                    // when the user chooses to print.
                    printText = "[L]\n" +
                            "[C]================================\n" +
                            "[L]\n" +
                            "[C]<b>Transaction Receipt</b>\n" +
                            "[C]<b>" + getString(R.string.dmt_yb_sor_print_title) + "</b>\n" +
                            "[L]\n" +
                            "[C]================================\n" +
                            "[L]\n" +
                            "[L]TRN DATE: " + CreatedDate + "\n" +
                            "[L]ACC NO: " + AccountNumber + "\n" +
                            "[L]Beneficiary: " + BeneficiaryName + "\n" +
                            "[L]Sender Mo. No.: " + SenderMobileNumber + "\n" +
                            "[L]Bank Name: " + BankName + "\n" +
                            "[L]Agency Name: " + AgentName + "\n" +
                            "[L]Agent Mo. No.: " + AgentContactNumber + "\n" +
                            "[C]--------------------------------\n" +
                            "[L]TRN ID: " + ClientTransactionID + "\n" +
                            "[L]RRN: " + RRN + "\n" +
                            "[L]Status: " + BankTransactionStatus + "\n" +
                            "[L]Amount: INR: " + Amount + "\n" +
                            "[L]\n" +
                            "[C]================================\n" +
                            "[C]****Customer Copy****\n" +
                            "[C]" + getString(R.string.app_name) + " v8.6(192)" + "\n" +
                            "[L]\n";

                    // The server message is spoken only when an entry exists; a success reply with
                    // no entries stays silent.
                    if (Utils.isNotEmpty(respGlobal.ResponseMessage))
                        speakNow(respGlobal.ResponseMessage);
                }
                // receiptText is non-empty only when an entry was found, so the print and download
                // dialog is offered only then.
                if (Utils.isNotEmpty(receiptText))
                    alertMessages.showCustomMessageOkDownloadPrint("" + respGlobal.ResponseMessage, printOptionsListener);
            } else {
                // A failure reply is shown and, when it has text, also spoken.
                alertMessages.showCustomMessage("" + respGlobal.ResponseMessage);
                if (Utils.isNotEmpty(respGlobal.ResponseMessage))
                    speakNow(respGlobal.ResponseMessage);
            }

            //Google Analytics
			Utils.saveGoogleAnalyticsData(this,"DMT Yesbank SOR",respGlobal.ResponseCode,"0",respGlobal.ResponseMessage);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Lets the user pick one of two payment modes; the chosen option's own label text is copied
     * into the field, so the value sent with the payment is whatever that layout shows.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText tvInEditPaymentMode) {
        try {
            final Dialog payModeDialog = new Dialog(this, R.style.NewDialog);
            payModeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            payModeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            payModeDialog.setContentView(R.layout.view_dmt_yb_select_payment_mode);
            payModeDialog.setCanceledOnTouchOutside(true);

            AppCompatTextView tvIMPS = payModeDialog.findViewById(R.id.tvIMPS);
            AppCompatTextView tvNEFT = payModeDialog.findViewById(R.id.tvNEFT);

            tvIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvInEditPaymentMode.setText("" + tvIMPS.getText().toString());
                    payModeDialog.dismiss();
                }
            });

            tvNEFT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvInEditPaymentMode.setText("" + tvNEFT.getText().toString());
                    payModeDialog.dismiss();
                }
            });

            // Places the picker near the top left, taking its offsets from dimension resources;
            // the attributes are changed before the dialog is shown.
            Window window = payModeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.LEFT;
            wlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wlp.y = getResources().getDimensionPixelSize(R.dimen._260sdp);
            payModeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    // Reads the given text aloud
    private void speakNow(String text) {
        try {
            if (textToSpeech != null) {
                // A rate of 0.4 is slower than the normal 1.0, and QUEUE_FLUSH drops anything
                // still being spoken, so only the latest message is heard.
                textToSpeech.setSpeechRate(0.4f);
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            if (status == TextToSpeech.SUCCESS) {
                // US English is requested; a missing or unsupported language is only logged.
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

    @OnClick(R.id.btnProceed)
    public void OnClickProceed() {
        try {
            // Finishing runs onDestroy with isFinishing() true, which clears the shared login
            // mobile number.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llEKYCContainer)
    public void OnClickEKYC() {
        startActivity(new Intent(this, DMTYBSOREKYCActivity.class));
    }

    private void refreshRecipientsList() {
        // Requests the list for the current login mobile number; the reply replaces the adapter
        // items in GetBeneficiaryDMTResponseHandle.
        apiManager.getDMTYBSORBeneficiaryList(GET_DMT_YB_SOR_BENEFICIARY_LIST, DMT_YB_SOR_LOGIN_MOBILE_NO);
    }

    /**
     * Static forwarder used by the print options and add-beneficiary callbacks.
     */
    public static void reloadRecipients(DashboardDMTYBSORActivity dashboardDmtActivity) {
        dashboardDmtActivity.refreshRecipientsList();
    }

    public void printBluetooth() {
        try {
            // Prints printText on the chosen Bluetooth printer in the background; an error is
            // shown as a toast with its error code, and success is only logged.
            new AsyncBluetoothEscPosPrint(DashboardDMTYBSORActivity.this, new AsyncEscPosPrint.OnPrintFinished() {
                @Override
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                    Toast.makeText(DashboardDMTYBSORActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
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

    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        // The printer object carries printText, set by the last successful payment reply.
        return printer.addTextToPrint(printText);
    }

    /**
     * Static accessors for the chosen printer, used by the device selection dialog.
     */
    public static BluetoothConnection getSelectedDevice(DashboardDMTYBSORActivity activity) {
        return activity.selectedDevice;
    }

    public static BluetoothConnection setSelectedDevice(DashboardDMTYBSORActivity activity, BluetoothConnection device) {
        activity.selectedDevice = device;
        return device;
    }

    public void printReceiptTask() {
        // Asks for the Bluetooth permission set that matches the Android version; once they are
        // allowed, mPermissionListener opens the printer selection.
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, mPermissionListener, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onAllowed(int requestCode, @NonNull String[] perms) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterDevice(DashboardDMTYBSORActivity.this);
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest permReq, Activity activity, int requestCode, @NonNull String[] perms, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON deniedReason) {
            // Only a refusal by the user triggers another request; any other denied reason ends
            // the print attempt.
            switch (deniedReason) {
                case USER:
                    // Denied by the user: ask for the permission again
                    if (requestCode == RC_PERMISSIONS_PERM) {
                        permReq.proceed(activity, requestCode, perms);
                    }
                    break;
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // When the user has blocked further prompts, the app settings screen is opened so the
            // permission can be granted there.
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(DashboardDMTYBSORActivity.this);
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest permReq, Activity activity, int requestCode, @NonNull String[] perms) {
            // The request goes ahead at once without showing an explanation first.
            if (requestCode == RC_PERMISSIONS_PERM) {
                permReq.proceed(activity, requestCode, perms);
            }
        }
    };

    private void selectPrinterBluetoothDevice() {
        try {
            // Lists the Bluetooth printer connections known to the printer library; a null list
            // does nothing and an empty one shows a toast.
            BluetoothConnection[] bluetoothPrinters = new BluetoothPrintersConnections().getList();
            if (bluetoothPrinters != null) {
                if (bluetoothPrinters.length == 0) {
                    Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String[] items = new String[bluetoothPrinters.length];
                // Starts at -1 because of the pre-increment, so the first name lands at index 0
                // and each name keeps the same index as its device in bluetoothPrinters.
                int i = -1;
                for (BluetoothConnection printer : (BluetoothConnection[]) bluetoothPrinters) {
                    items[++i] = printer.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (i == -1) {
                            setSelectedDevice(DashboardDMTYBSORActivity.this, null);
                        } else {
                            // Devices whose name contains that text are refused with an error
                            // message instead of being selected.
                            if (items[i].contains("BPFS")) {
                                Toast.makeText(DashboardDMTYBSORActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                            } else {
                                setSelectedDevice(DashboardDMTYBSORActivity.this, (BluetoothConnection) bluetoothPrinters[i]);
                            }
                        }
                        // Printing starts as soon as a device is held; otherwise a toast says that
                        // none is selected.
                        if (getSelectedDevice(DashboardDMTYBSORActivity.this) != null) {
                            printBluetooth();
                        } else {
                            Toast.makeText(DashboardDMTYBSORActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                AlertDialog alert = alertDialog.create();
                // The selection dialog cannot be closed by tapping outside it.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static forwarder used by the permission listener once the print permissions are allowed.
     */
    public static void selectPrinterDevice(DashboardDMTYBSORActivity dmtActivity) {
        dmtActivity.selectPrinterBluetoothDevice();
    }

    //search filter
    public class GenericTextWatcher implements TextWatcher {
        /**
         * Keeps the watched view so the watcher can pick its action by view ID; only etSearch is
         * handled.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Each change filters from the full list kept in beneficiaryListResp, not from the
                // adapter's current items, so deleting characters widens the result again. Before
                // a non-empty list has arrived, typing does nothing.
                switch (view.getId()) {
                    case R.id.etSearch:
                        if (beneficiaryListResp != null && beneficiaryListResp.getBeneficiaryList() != null && beneficiaryListResp.getBeneficiaryList().size() > 0)
                            beneficiaryAdapter.filter(s.toString(), ((ArrayList<DMTYBSORBeneficiaryListInfo>) beneficiaryListResp.getBeneficiaryList()));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
