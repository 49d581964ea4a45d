/*
 * Runs an Aadhaar Pay payment. The agent enters the customer's Aadhaar number, mobile number,
 * amount and bank, captures a fingerprint through an RD service app, and submits. The reply fills
 * a result block and builds a receipt for PDF download or Bluetooth printing. onCreate requests
 * the bank list and the agent's daily two-factor status; while that check is not done, the screen
 * hands over to twoFAScreen() and closes. The protected hooks let a subclass change the layout,
 * title, calls, terms screen and withdrawal mode, and replies reach the subclass through
 * onApiReply. fingerCaptured and the check box gate btnSubmit, and any send or post-scan edit
 * clears fingerCaptured.
 */
package com.obvoria.aadharpay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.aadharpay.gson.resp.AadharPay2FAStatusResp;
import com.obvoria.aadharpay.gson.resp.AadharPayBalEnqWithdrawalResp;
import com.obvoria.activity.BaseActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexBankListAdapter;
import com.obvoria.aepsfingpay.gson.resp.AEPSBankListResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.MantraResp;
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

import org.json.JSONObject;
import org.json.XML;

import java.util.ArrayList;

/**
 * Aadhaar Pay: the customer pays the agent from the bank account linked to the Aadhaar number,
 * authorised by a fingerprint from the RD service app. The ICICI AEPS dashboards extend this
 * screen and change the calls through the request* hooks.
 */
public class AadharPayDashboardActivity extends BaseActivity {

    public Toolbar mToolbar;
    public ScrollView scrollView;
    public TextInputLayout tvInLayAadharCardNoAEPS;
    public TextInputEditText tvInEditAadharCardNoAEPS;
    public TextInputLayout tvInLayMobileNo;
    public TextInputEditText tvInEditMobileNo;
    public TextInputLayout tvInLayAmount;
    public TextInputEditText tvInEditAmount;
    public TextInputLayout tvInLayBankName;
    public TextInputEditText tvInEditBankName;
    public LinearLayout llAmountContainer;
    public RadioGroup radioGroup;
    public RadioButton rbtnMantraDevice;
    public RadioButton rbtnBluePrintDevice;
    public AppCompatButton btnScanFinger;
    public AppCompatCheckBox cbIAgree;
    public AppCompatTextView tvTermsAndConditions;
    public AppCompatButton btnSubmit;
    public LinearLayout llTransReceiptDownload;
    public LinearLayout llTransReceiptPrint;
    public LinearLayout llBalEnquiryContainer;
    public LinearLayout llWithdrawalAmtContainer;
    public AppCompatTextView tvWithdrawalAmount;
    public AppCompatTextView tvRespTitle;
    public AppCompatTextView tvRespCode;
    public AppCompatTextView tvBalAmount;
    public AppCompatTextView tvACType;
    public AppCompatTextView tvMobileNo;
    public AppCompatTextView tvAadharNo;
    public AppCompatTextView tvClientTransID;
    public AppCompatTextView tvTransRefNo;
    public AppCompatTextView tvTransDate;
    public AppCompatTextView tvFailReason;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    public AEPSEldeVexBankListAdapter bankListAdapter;
    public AEPSBankListResp bankListResp;

    /**
     * These values are captured at scan time. OnClickSubmit compares aadharNumber, mobileNumber
     * and amount with the current field text to catch edits made after the scan.
     * requestTransaction then sends these stored values.
     */
    public String aadharNumber = "";
    public String mobileNumber = "";
    public String amount = "";
    public String bankName = "";
    public String bankCode = "";
    public String pidData = "";
    /**
     * True only after a capture whose errCode was 0. It is cleared after each transaction request
     * and whenever the fields no longer match the scan.
     */
    public boolean fingerCaptured = false;

    /**
     * Package of the RD service app chosen with the device radio buttons; empty lets the system
     * pick the app that answers the capture action.
     */
    public String rdServicePackage = "";

    /**
     * Built by setTransactionInfo from the latest reply. receiptHeading and receiptDetails feed
     * the PDF, and printReceiptText feeds the printer. All three stay empty until a transaction
     * reply arrives.
     */
    public String receiptHeading = "";
    public String receiptDetails = "";
    public String printReceiptText = "";

    /**
     * The two-factor status reply is handled here for every subclass. Every other request code
     * goes to the overridable onApiReply. Failure and finish events do nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_AEPS_ELDEVEX_2FA_STATUS) {
                twoFAStatusResponseHandle(response);
            } else {
                onApiReply(requestCode, response);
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
     * Routes this screen's own request codes and drops any others. A subclass whose
     * requestBankList or requestTransaction uses a different code must also override this, or
     * those replies are never handled.
     */
    protected void onApiReply(int requestCode, String response) {
        if (requestCode == Constant.GET_AADHARPAY_BANK_LIST) {
            bankListResponseHandle(response);
        } else if (requestCode == Constant.GET_AADHARPAY_WITHDRAWAL) {
            transactionResponseHandle(response);
        }
    }

    /**
     * Read once by onCreate's setContentView, before the views are bound.
     */
    protected int getLayoutId() {
        return R.layout.activity_aadharpay_dashboard;
    }

    protected String getScreenTitle() {
        return getString(R.string.aadharpay_tbar_aadharpay);
    }

    protected void requestBankList() {
        apiManager.getAadharPayBankList(Constant.GET_AADHARPAY_BANK_LIST);
    }

    /**
     * Sends the values stored at scan time rather than the current field text. OnClickSubmit has
     * already confirmed that they still match.
     */
    protected void requestTransaction(double latitude, double longitude) {
        apiManager.getAadharPayWithdrawal(Constant.GET_AADHARPAY_WITHDRAWAL, aadharNumber, mobileNumber, amount,
                bankName, bankCode, pidData, latitude, longitude);
    }

    /**
     * Aadhaar Pay always moves money; the AEPS dashboards also offer a balance enquiry.
     */
    protected boolean isWithdrawal() {
        return true;
    }

    protected void openTermsAndConditions() {
        startActivity(new Intent(this, AadharPayTermsConditionsActivity.class));
    }

    /**
     * Money moves only after the agent's two-factor check of the day, asked of the
     * module's host; the Yes Bank AEPS screen asks its own host.
     */
    protected void requestTwoFAStatus() {
        apiManager.getAEPSEldeVex2FAStatus(Constant.GET_AEPS_ELDEVEX_2FA_STATUS);
    }

    /** The screen of the daily check, while it is not done. */
    protected Intent twoFAScreen() {
        return new Intent(this, AadharPay2FAActivity.class);
    }

    /**
     * Redirects only when the reply carries the success code and says today's check is not done. A
     * failure code, an empty Response list or a done flag leaves the agent on the dashboard.
     * finish() removes the dashboard, so Back from the check screen does not come back here.
     */
    protected void twoFAStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess 2FA Status resp:", "-" + response);
            AadharPay2FAStatusResp resp = new Gson().fromJson(response, AadharPay2FAStatusResp.class);
            if (resp != null && resp.Response != null && resp.Response.size() > 0
                    && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)
                    && !resp.Response.get(0).IsTwoFactorAuthenticationForTodayisDone) {
                startActivity(twoFAScreen());
                finish();
            }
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
        // The top menu's action opens the Aadhaar Pay transaction history; any other item goes to
        // the superclass.
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, AadharPayTransHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds to bankListAdapter only when the first Response entry carries the success code and a
     * non-null list; any other reply adds nothing. Parse errors end in the catch, which shows the
     * exception message.
     */
    protected void bankListResponseHandle(String response) {
        try {
            Debug.e("onSuccess Bank List resp:", "-" + response);
            bankListResp = new Gson().fromJson(response, AEPSBankListResp.class);
            if (bankListResp != null && bankListResp.Response != null && bankListResp.Response.size() > 0
                    && bankListResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)
                    && bankListResp.Response.get(0).listBankInfo != null) {
                bankListAdapter.addAll((ArrayList) bankListResp.Response.get(0).listBankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Any reply with at least one Response entry is shown, whatever its code. setTransactionInfo
     * decides Success or Fail from the first entry's ResponseCode.
     */
    protected void transactionResponseHandle(String response) {
        try {
            Debug.e("onSuccess Transaction resp:", "-" + response);
            AadharPayBalEnqWithdrawalResp resp = new Gson().fromJson(response, AadharPayBalEnqWithdrawalResp.class);
            if (resp != null && resp.Response != null && resp.Response.size() > 0) {
                setTransactionInfo(resp.Response.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * " - " fills in for a missing value both on screen and on the receipt.
     */
    private String orDash(String value) {
        return Utils.isNotEmpty(value) ? value : " - ";
    }

    private void setTransactionInfo(AadharPayBalEnqWithdrawalResp.BalEnquiryInfo info) {
        // Calling equalsIgnoreCase on the constant means a null ResponseCode counts as a failure
        // instead of throwing.
        boolean success = Constant.RESPONSE_CODE.equalsIgnoreCase(info.ResponseCode);
        llBalEnquiryContainer.setVisibility(View.VISIBLE);
        tvRespTitle.setText(isWithdrawal() ? "WITHDRAWAL" : "BALANCE ENQUIRY");
        tvRespCode.setText(success ? "Success" : "Fail");
        // Example: a BalanceAmount of "1500.00" shows the R.string.Rs_Symbol text followed by
        // 1500.00, while an empty balance shows " - " with no symbol.
        tvBalAmount.setText(Utils.isNotEmpty(info.BalanceAmount) ? getString(R.string.Rs_Symbol) + info.BalanceAmount : " - ");
        tvACType.setText(orDash(info.AccountType));
        tvMobileNo.setText(orDash(info.MobileNumber));
        tvAadharNo.setText(orDash(info.Aadharnumber));
        tvClientTransID.setText(orDash(info.ClientTransactionID));
        tvTransRefNo.setText(orDash(info.transactionrefrencenumber));
        tvTransDate.setText(orDash(info.TransactionDate));
        tvFailReason.setText(orDash(info.Message));
        // The reason line is shown only on failure, and the withdrawal line only when
        // isWithdrawal() is true.
        tvFailReason.setVisibility(success ? View.GONE : View.VISIBLE);
        llWithdrawalAmtContainer.setVisibility(isWithdrawal() ? View.VISIBLE : View.GONE);
        // Uses the amount stored at scan time, not a value taken from the reply.
        tvWithdrawalAmount.setText(getString(R.string.Rs_Symbol) + amount);

        // The receipt text is read back from the TextViews just set, so it matches the screen, " -
        // " placeholders included.
        receiptHeading = "\n\n" + tvRespTitle.getText().toString();
        receiptDetails = "\nTransaction ID: " + tvClientTransID.getText().toString() +
                "\nTransaction Date: " + tvTransDate.getText().toString() +
                "\nBC Name: " + orDash(info.BCName) +
                "\nBank Name: " + orDash(info.BankName) +
                "\nRRN: " + tvTransRefNo.getText().toString() +
                "\nAadhaar Number: " + tvAadharNo.getText().toString() +
                "\nCustomer Mobile No: " + tvMobileNo.getText().toString() +
                (isWithdrawal() ? "\nAmount: INR " + Utils.convert2DecimalPoint(this, amount) : "") +
                "\nAccount Balance: INR " + Utils.convert2DecimalPoint(this, orDash(info.BalanceAmount)) +
                "\nStatus: " + tvRespCode.getText().toString();
        // Markup for the ESC/POS printer library: [C] centres a line, [L] left-aligns it and <b>
        // makes text bold. Each detail line gets its own [L]. For example, "\nRRN: 7\nStatus:
        // Fail" trims to "RRN: 7\nStatus: Fail", and with the leading [L] it becomes "[L]RRN:
        // 7\n[L]Status: Fail".
        printReceiptText = "[C]================================\n" +
                "[C]<b>Transaction Receipt</b>\n" +
                "[C]<b>" + mToolbar.getTitle() + "</b>\n" +
                "[C]" + tvRespTitle.getText().toString() + "\n" +
                "[C]================================\n" +
                "[L]" + receiptDetails.trim().replace("\n", "\n[L]") + "\n" +
                "[C]================================\n";

        // Records the screen title, the operation, the amount for a withdrawal or the balance
        // otherwise, and the status text.
        Utils.saveGoogleAnalyticsData(this, mToolbar.getTitle().toString(), tvRespTitle.getText().toString(),
                isWithdrawal() ? amount : info.BalanceAmount, tvRespCode.getText().toString());

        // Posted so the scroll runs after the newly shown result block has been laid out.
        // Scrolling straight away would stop at the old content height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Registered in a field initialiser because the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK is handled, so a cancelled capture keeps the
     * previous pidData and fingerCaptured.
     */
    public ActivityResultLauncher<Intent> fingerScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            pidData = result.getData().getStringExtra("PID_DATA");
                            // PID_DATA arrives as XML. org.json converts it to JSON so Gson can
                            // map it onto MantraResp, and an errCode of 0 is taken as a good
                            // capture.
                            JSONObject jsonObject = XML.toJSONObject(pidData);
                            MantraResp objReponse = new Gson().fromJson(jsonObject.toString(), MantraResp.class);
                            if (objReponse != null) {
                                int errCode = objReponse.pidDataInfo.respInfo.errCode;
                                fingerCaptured = errCode == 0;
                                if (fingerCaptured) {
                                    // A good capture enables btnSubmit here only when the box is
                                    // already ticked. A failed capture clears fingerCaptured and
                                    // leaves the button to OnClickSubmit's own check.
                                    if (cbIAgree.isChecked()) {
                                        btnSubmit.setEnabled(true);
                                        btnSubmit.setAlpha(1.0f);
                                    }
                                } else if (errCode == -1121) {
                                    alertMessages.showCustomMessage(getString(R.string.error_1_goto_rdservice_settings));
                                } else {
                                    alertMessages.showCustomMessage(errCode + ": " + objReponse.pidDataInfo.respInfo.errInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            });

    private void showBankListDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(dialogView).show();
        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(getString(R.string.aeps_alert_bank));
        final EditText searchEdit = dialogView.findViewById(R.id.etSearch);
        ListView lvData = dialogView.findViewById(R.id.listView);
        lvData.setAdapter(bankListAdapter);
        // Each keystroke filters the adapter against the full list kept in bankListResp, so
        // deleting characters widens the results again.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bankListAdapter.filter(s.toString(), (ArrayList) bankListResp.Response.get(0).listBankInfo);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // position indexes the adapter's current filtered rows, and getItem reads from those rows,
        // so the choice matches what the agent saw. bankName and bankCode are always set together.
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankName = bankListAdapter.getItem(position).DataTextField;
                bankCode = bankListAdapter.getItem(position).DataValueField;
                tvInEditBankName.setText(bankName);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the dialog only once the list has loaded with at least one bank; before that, the
     * click does nothing.
     */
    public void OnClickBankName() {
        try {
            if (bankListResp != null && bankListResp.Response.get(0).listBankInfo.size() > 0) {
                showBankListDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * rbtnMantraDevice pins the capture intent to the package in R.string.aeps_rd_package_mantra,
     * and the other button clears rdServicePackage.
     */
    public void OnClickDeviceRadioBtn(RadioButton radioButton) {
        rdServicePackage = radioButton.getId() == R.id.rbtnMantraDevice ? getString(R.string.aeps_rd_package_mantra) : "";
    }

    public void OnClickScanFinger() {
        try {
            clearAllFocus();
            aadharNumber = tvInEditAadharCardNoAEPS.getText().toString().trim();
            mobileNumber = tvInEditMobileNo.getText().toString().trim();
            amount = tvInEditAmount.getText().toString().trim();

            // Checks run in order and only the first failure is flagged. The checks are on length
            // alone: "1234" gets aeps_enter_aadhar_number2, and an empty Aadhaar field gets
            // aeps_enter_aadhar_number.
            if (aadharNumber.length() != 12) {
                Utils.setErrorVisibility(tvInLayAadharCardNoAEPS, tvInEditAadharCardNoAEPS, Utils.isNotEmpty(aadharNumber) ?
                        getString(R.string.aeps_enter_aadhar_number2) : getString(R.string.aeps_enter_aadhar_number), true);
            } else if (mobileNumber.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobileNumber) ?
                        getString(R.string.aeps_error_mobileno1) : getString(R.string.aeps_error_mobileno2), true);
            } else if (isWithdrawal() && (Utils.isEmpty(amount) || Integer.parseInt(amount) < 100)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(amount) ?
                        getString(R.string.aeps_error_amount) : getString(R.string.aeps_error_amount1), true);
            } else if (Utils.isEmpty(bankName)) {
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.aeps_select_bank), true);
            } else {
                // If no installed app answers this action, launch throws
                // ActivityNotFoundException. The inner catch turns that into the device-not-found
                // message.
                Intent intent = new Intent(getString(R.string.aeps_intent_action));
                intent.putExtra("PID_OPTIONS", getString(R.string.aeps_eldevex_pidoption_str));
                if (Utils.isNotEmpty(rdServicePackage)) {
                    intent.setPackage(rdServicePackage);
                }
                try {
                    fingerScanLauncher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    alertMessages.showCustomErrorMessage(getString(R.string.error_not_found_finger_device));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Enabled and fully opaque only when the box is ticked and a capture is held; otherwise
     * disabled at half alpha. OnClickSubmit calls this after each change to fingerCaptured.
     */
    public void OnClickIAgree(CompoundButton buttonView, boolean isChecked) {
        boolean enabled = isChecked && fingerCaptured;
        btnSubmit.setEnabled(enabled);
        btnSubmit.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void OnClickTermsAndConditions() {
        try {
            openTermsAndConditions();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void OnClickSubmit() {
        try {
            clearAllFocus();
            // The amount is compared too, so changing it after the scan means the capture is
            // dropped. The else branch below then shows the terms message until a new scan is
            // taken.
            if (!aadharNumber.equals(tvInEditAadharCardNoAEPS.getText().toString().trim())
                    || !mobileNumber.equals(tvInEditMobileNo.getText().toString().trim())
                    || !amount.equals(tvInEditAmount.getText().toString().trim())) {
                // The scan was taken for other values; a new scan is needed.
                fingerCaptured = false;
                OnClickIAgree(cbIAgree, cbIAgree.isChecked());
            }
            if (cbIAgree.isChecked() && fingerCaptured) {
                // The coordinates come from stored preference strings, and an unreadable one
                // throws into the catch. A 0.0 in either counts as no location: nothing is sent
                // and the agent is asked to turn location on.
                double latitude = Double.parseDouble(PreferenceManager.getCurLatitude());
                double longitude = Double.parseDouble(PreferenceManager.getCurLongitude());
                if (latitude != 0.0 && longitude != 0.0) {
                    // Hides the previous result so the block reappears only when
                    // setTransactionInfo handles the new reply.
                    llBalEnquiryContainer.setVisibility(View.GONE);
                    requestTransaction(latitude, longitude);
                    // A PID block authorises one transaction only.
                    fingerCaptured = false;
                    OnClickIAgree(cbIAgree, cbIAgree.isChecked());
                } else {
                    Toast.makeText(this, getString(R.string.error_turn_on_location), Toast.LENGTH_LONG).show();
                }
            } else {
                alertMessages.showCustomMessage(getString(R.string.aeps_error_terms_conditions));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void OnClickTransReceiptDownload() {
        try {
            // Uses the text from the latest setTransactionInfo. Before any reply, both the heading
            // and the details are empty.
            Utils.createPdfForReceipt(this, "Transaction Receipt - " + mToolbar.getTitle(), receiptHeading, receiptDetails);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void OnClickTransReceiptPrint() {
        // From API level S, the BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions are
        // requested as well. Printing starts only from the listener's onAllowed.
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, mPermissionListener,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    private void clearAllFocus() {
        tvInEditAadharCardNoAEPS.clearFocus();
        tvInEditMobileNo.clearFocus();
        tvInEditAmount.clearFocus();
    }

    private static final int RC_PERMISSIONS_PERM = 123;
    private static final String[] PERMISSIONS_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    private static final String[] PERMISSIONS_ANDROID12_LIST = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /**
     * The rationale step is skipped by proceeding at once. A denial by the user asks again, while
     * other denial reasons stop there. onNeverAsk opens the app's settings screen instead.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission) {
            permissionRequest.proceed(activity, requestCode, permission);
        }

        @Override
        public void onAllowed(int requestCode, @NonNull String[] permission) {
            selectPrinterAndPrint();
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest permissionRequest, Activity activity, int requestCode, @NonNull String[] permission, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON denyReason) {
            if (denyReason == RuntimePermissionHandler.DENIED_REASON.USER) {
                permissionRequest.proceed(activity, requestCode, permission);
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
            RuntimePermissionUtils.openAppSettings(AadharPayDashboardActivity.this);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the permission library, which then calls back into
        // mPermissionListener.
        RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void selectPrinterAndPrint() {
        // Lists the Bluetooth printers found by the ESC/POS library. A null or empty list ends
        // with a toast.
        final BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
        if (printers == null || printers.length == 0) {
            Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] items = new String[printers.length];
        for (int i = 0; i < printers.length; i++) {
            // items is filled in the same order as printers, so the index picked in the dialog
            // maps straight back to that printers entry.
            items[i] = printers[i].getDevice().getName();
        }
        new AlertDialog.Builder(this)
                .setTitle("Bluetooth printer selection")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printBluetooth(printers[which]);
                    }
                })
                .show();
    }

    @SuppressLint("MissingPermission")
    private void printBluetooth(BluetoothConnection printer) {
        // Prints printReceiptText through a background task. On failure, a toast shows the error
        // code the task reports.
        new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
            @Override
            public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                Toast.makeText(AadharPayDashboardActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                Debug.e("Async.OnPrintFinished", "Print is finished !");
            }
        }).execute(new AsyncEscPosPrinter(printer, 203, 48f, 32).addTextToPrint(printReceiptText));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch can report a failure from any later step.
        alertMessages = new AlertMessages(this);
        try {
            // The layout comes from getLayoutId, so a subclass's layout is in place before
            // ButterKnife binds.
            setContentView(getLayoutId());
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is set before the bank-list and status requests below go out.
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getScreenTitle());
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            bankListAdapter = new AEPSEldeVexBankListAdapter(this);
            llBalEnquiryContainer.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5f);
            // setChecked does not fire the click handler, so rdServicePackage is set by hand to
            // match the default device.
            rbtnMantraDevice.setChecked(true);
            rdServicePackage = getString(R.string.aeps_rd_package_mantra);

            // Both requests go out together. The status reply may close this screen by handing
            // over to the daily check.
            requestBankList();
            requestTwoFAStatus();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
