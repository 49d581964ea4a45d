/*
 * Drives a two-step collection for one corporate: a lookup of the typed id, then a payment
 * initiation. Each step is posted as JSON by an AsyncTask subclass, which leaves its results in
 * the shared fields agentModel, demandData and trResponse for onPostExecute to read on the UI
 * thread. The type radio group sets isCustomer, which picks the request flags, the response class
 * that is parsed, the validation rules and the payment URL. Errors travel through
 * Globals.lastErrMsg: each task clears it before running and fills it on failure, and
 * showErrorDialog consumes it and decides whether any further UI step runs. A successful
 * initiation stores the transaction id in Globals and hands over to CmsOtpScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Midland collection: either a Midland field employee hands over the cash (employee id) or a
 * customer pays his loan demand (member id = loan account number). The id is looked up, the
 * agent confirms the employee or sees the customer's demand, enters the amount (and the
 * customer's mobile) and the payment is initiated; CmsOtpScreen takes the OTP (corporate 771).
 */
public class CmsMidlandScreen extends Activity {

    private Context context;
    private DataSource dataSource;
    private TextView screenTv, versionTv, employeeNameTv, employeeNumberTv, idLabelTv, customerNameTv, demandTv, dueDateTv;
    private EditText employeeIdEt, amountEt, mobileEt;
    private RadioGroup typeRg;
    private LinearLayout customerLayout, mobileLayout;
    /**
     * Set only by the type radio group, where false means an employee hand-over; both background
     * tasks read it when they run.
     */
    private boolean isCustomer = false;
    /**
     * Customer demand from the last successful customer lookup, null otherwise; it is reset on
     * every new lookup and every type switch, and its loan account number must match the typed id
     * before Next proceeds.
     */
    private SamastaDemandData demandData;
    private ImageView goIv;
    private RadioGroup employeeRg;
    private LinearLayout employeeLayout, amountLayout;
    private Button nextBtn;
    private CustomDialogRnfi errDlg;
    private Gson gson = new Gson();
    /**
     * Set when a response carries status code 10006, passed to the next error dialog and reset to
     * false by showErrorDialog.
     */
    private boolean isLogout = false;
    /**
     * Employee record from a successful employee lookup; it supplies the sap code checked against
     * the typed id and, for employees, the mobile number sent with the payment.
     */
    private MidlandAgentResponseModel agentModel;
    /**
     * Written by the payment task's background step and read back in its onPostExecute.
     */
    private PaymentResponse trResponse;
    /**
     * Caller-supplied location, copied into every payment request.
     */
    private Double latitude, longitude;
    private String amount;
    public int superMerchantId = 771;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_midland_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            // When AMOUNT is present it fixes the amount field further down; the coordinates
            // default to 0 when their extras are missing and stay null when there is no intent at
            // all.
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.midLand));
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        typeRg = (RadioGroup) findViewById(R.id.rg_type);
        typeRg.setOnCheckedChangeListener(changeListener);
        idLabelTv = (TextView) findViewById(R.id.tv_member_employee_text);
        customerLayout = (LinearLayout) findViewById(R.id.layout_customer_ml);
        customerNameTv = (TextView) findViewById(R.id.tv_member_name);
        demandTv = (TextView) findViewById(R.id.tv_demand);
        dueDateTv = (TextView) findViewById(R.id.tv_due_date);
        mobileLayout = (LinearLayout) findViewById(R.id.layout_mob_num);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        employeeIdEt = (EditText) findViewById(R.id.et_member_id);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        employeeLayout = (LinearLayout) findViewById(R.id.layout_employee);
        employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
        employeeNumberTv = (TextView) findViewById(R.id.tv_employee_number);
        employeeRg = (RadioGroup) findViewById(R.id.rg_employee);
        employeeRg.setOnCheckedChangeListener(changeListener);
        amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
        amountEt = (EditText) findViewById(R.id.et_amount);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        // Every section after the id row starts hidden; the lookup result decides which of them
        // appear.
        employeeLayout.setVisibility(View.GONE);
        customerLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        // A caller-supplied amount is shown but locked: the field is disabled and dimmed to half
        // opacity, so only that amount can be submitted.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        }
    }

    /**
     * Shared by both radio groups; the group id tells the type selector apart from the yes/no
     * employee confirmation.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == R.id.rg_type) {
                if (checkedId == R.id.rb_agent) {
                    isCustomer = false;
                    idLabelTv.setText(getString(R.string.employee_id));
                } else if (checkedId == R.id.rb_customer) {
                    isCustomer = true;
                    idLabelTv.setText(getString(R.string.member_id));
                } else {
                    return;
                }
                // Switching between employee and customer discards the typed id, both lookup
                // results and the confirmation, and hides every result section, so a result
                // fetched for one type is not reused under the other.
                employeeIdEt.setText("");
                agentModel = null;
                demandData = null;
                employeeRg.clearCheck();
                employeeLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_yes) {
                amountLayout.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_no) {
                Utils.showToast(context, getString(R.string.re_enter_employee_id));
                employeeIdEt.setText("");
                agentModel = null;
                employeeRg.clearCheck();
                employeeLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The lookup flags are exclusive: a customer search sends customerFlag 1 and agentFlag
            // 0, an employee search 0 and 1, and the typed id goes in the sap code field either
            // way.
            if (id == R.id.iv_go) {
                String employeeId = employeeIdEt.getText().toString().trim();
                if (Utils.isValidString(employeeId)) {
                    Utils.dismissKeyboard(employeeIdEt);
                    MahindraReqModel reqModel = new MahindraReqModel();
                    reqModel.setSapCode(employeeId);
                    reqModel.setCorporateSuperMerchantId(superMerchantId);
                    reqModel.setCustomerFlag(isCustomer ? 1 : 0);
                    reqModel.setAgentFlag(isCustomer ? 0 : 1);
                    new AgentTask().execute(reqModel);
                } else {
                    Utils.showSimpleAlert(CmsMidlandScreen.this, getString(isCustomer ? R.string.valid_member_id : R.string.valid_employee_id));
                }
            } else if (id == R.id.btn_next) {
                String amountStr = amountEt.getText().toString().trim();
                String memberId = employeeIdEt.getText().toString().trim();
                // Customers type the mobile themselves; for employees it comes from the looked-up
                // record, or is empty when there is none, a case the id check below already
                // rejects.
                String mobileNo = isCustomer ? mobileEt.getText().toString().trim() : agentModel == null ? "" : agentModel.getMobileNumber();
                // The field must still hold the looked-up id, compared ignoring case, so editing
                // it after a lookup forces a new one: a record for AB12 with the field changed to
                // AB13 is refused. Customers are matched on the loan account number, employees on
                // the sap code.
                if (isCustomer ? demandData == null || !memberId.equalsIgnoreCase(demandData.getLoanAccountNo())
                        : agentModel == null || !memberId.equalsIgnoreCase(agentModel.getSapCode())) {
                    Utils.showSimpleAlert(CmsMidlandScreen.this, getString(isCustomer ? R.string.valid_member_id : R.string.valid_employee_id));
                } else if (!Utils.isValidString(mobileNo) || mobileNo.length() != 10) {
                    Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_mobile));
                } else if (!Utils.isValidString(amountStr) || amountStr.equals(".") || Double.valueOf(amountStr) <= 0) {
                    Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_amount));
                } else {
                    SamastaPaymentReqModel payReq = new SamastaPaymentReqModel();
                    payReq.setAmount(Double.valueOf(amountStr));
                    payReq.setMobileNumber(mobileNo);
                    // The typed id is sent as the agency code for both types; only customer
                    // payments also carry the demand record, with isCenter 0.
                    payReq.setAgencyCode(memberId);
                    if (isCustomer) {
                        payReq.setIsCenter(0);
                        payReq.setCustomerLoanData(demandData);
                    }
                    payReq.setCorporateSuperMerchantId(superMerchantId);
                    // Timestamp written day first, with 24-hour time.
                    payReq.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                    // The BC login id comes from the stored username preference and is left unset
                    // when none is stored.
                    String bcLoginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
                    if (Utils.isValidString(bcLoginId)) {
                        payReq.setBcLoginId(bcLoginId);
                    }
                    payReq.setBcLatitude(latitude);
                    payReq.setBcLongitude(longitude);
                    // The request is published to Globals before the call, since goNext finishes
                    // this activity.
                    Globals.samastaPaymentReqModel = payReq;
                    new PaymentInitiateTask().execute(payReq);
                }
            }
        }
    };

    /**
     * Opens the OTP step with the payment type and forwards any pending activity result to it
     * through FLAG_ACTIVITY_FORWARD_RESULT. Finishing this screen keeps Back from returning to a
     * submitted form.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up the typed id, leaving the result in agentModel or demandData and any failure in
     * Globals.lastErrMsg.
     */
    public class AgentTask extends AsyncTask<MahindraReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            // An old progress dialog is dismissed before a new one opens. Both results are cleared
            // so that a failed lookup leaves nothing stale for onPostExecute to show.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            agentModel = null;
            demandData = null;
        }

        @Override
        public String doInBackground(MahindraReqModel... params) {
            try {
                String url = EldeVexUtils.getMidlandReqUrl();
                String request = params[0] != null ? gson.toJson(params[0]) : "";
                // If the URL or the JSON is empty, or the post returns no stream, no message is
                // set: onPostExecute then finds no error and no result, and the form stays as it
                // was.
                if (Utils.isValidString(url) && Utils.isValidString(request)) {
                    InputStream is = HttpRequest.postData(url, request, context);
                    // isCustomer picks the response type: customer lookups parse a MidlandResponse
                    // carrying the demand, employee lookups a MidlandAgentResponse.
                    if (is != null && isCustomer) {
                        MidlandResponse response = Utils.parseResponse(is, MidlandResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());
                            // Status code 10006 marks the error as a logout case for the dialog,
                            // whatever the status flag says.
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                if (response.getData() != null) {
                                    demandData = response.getData();
                                } else {
                                    // A success without data still counts as an error.
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    } else if (is != null) {
                        MidlandAgentResponse response = Utils.parseResponse(is, MidlandAgentResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                if (response.getData() != null) {
                                    agentModel = response.getData();
                                } else {
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception keeps any message already set and otherwise reports its own text.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Results are shown only when showErrorDialog found no pending message.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (agentModel != null) {
                    // The confirmation is cleared so the newly fetched employee must be confirmed
                    // again before the amount appears.
                    employeeRg.clearCheck();
                    employeeNameTv.setText(Utils.isValidString(agentModel.getEmployeeName()) ? agentModel.getEmployeeName() : "");
                    employeeNumberTv.setText(Utils.isValidString(agentModel.getMobileNumber()) ? agentModel.getMobileNumber() : "");
                    employeeLayout.setVisibility(View.VISIBLE);
                }
                if (demandData != null) {
                    customerNameTv.setText(Utils.isValidString(demandData.getCustomerName()) ? demandData.getCustomerName() : "");
                    // Missing fields show as empty text; the demand amount is formatted by
                    // Utils.getFormattedPrice.
                    demandTv.setText(demandData.getTotalDemandAmount() == null ? "" : Utils.getFormattedPrice(demandData.getTotalDemandAmount()));
                    dueDateTv.setText(Utils.isValidString(demandData.getDueDate()) ? demandData.getDueDate() : "");
                    customerLayout.setVisibility(View.VISIBLE);
                    // Customers skip the yes/no confirmation: the mobile, amount and Next sections
                    // open straight away.
                    mobileLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the payment request; on success the response message is kept as the transaction id.
     */
    public class PaymentInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(SamastaPaymentReqModel... params) {
            try {
                // Customer payments and employee hand-overs go to different endpoints.
                String url = isCustomer ? EldeVexUtils.getSamastaPaymentUrl() : EldeVexUtils.getAmulPaymentUrl();
                String request = params[0] != null ? gson.toJson(params[0]) : "";
                if (Utils.isValidString(url) && Utils.isValidString(request)) {
                    InputStream is = HttpRequest.postData(url, request, context);
                    if (is != null) {
                        // Any parsed response without status code 10006 is stored in
                        // Globals.paymentResponse, whatever its status; success is judged later in
                        // onPostExecute.
                        trResponse = Utils.parseResponse(is, PaymentResponse.class);
                        if (trResponse != null) {
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Success needs a true status and a non-empty message, and that message is saved
                // as the transaction id. A false status with a message is shown through a second
                // showErrorDialog call, and a response with no message leaves the screen as it is.
                if (trResponse != null && trResponse.isStatus() && Utils.isValidString(trResponse.getMessage())) {
                    Globals.eldevexTransactionId = trResponse.getMessage();
                    goNext();
                } else if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                    Globals.lastErrMsg = trResponse.getMessage();
                    showErrorDialog();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * If Globals.lastErrMsg is pending, shows it in a non-cancelable dialog and returns false so
     * the caller stops; returns true when there is nothing to show. It clears the message and the
     * logout flag after use, so each message is shown once.
     */
    private boolean showErrorDialog() {
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, isLogout);
            isLogout = false;
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }
}
