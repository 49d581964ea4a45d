/*
 * Looks up a record by the number typed into the annexure field, shows its details, and then sends
 * a payment request before moving on to CmsOtpScreen. Tapping the go icon posts a HeroReqModel
 * through EmpDetailsTask, which stores the result in detailModel; the radio group's listener and
 * the next button later read that field. Choosing the yes option fills the amount and mobile
 * fields from the record. The next button checks those fields, builds a PaymentReqModel, keeps it
 * in Globals and posts it through PaymentTask. Both tasks report failures only through
 * Globals.lastErrMsg, which showErrorDialog displays and then clears in onPostExecute.
 */
package com.selbetix.ubercms_bc_sdk;

import android.annotation.TargetApi;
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
import com.selbetix.ubercms_bc_sdk.cmsdata.HeroReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.HeroEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.data.HeroResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * The fields hold view references plus the state that the click handlers and the two background
 * tasks share. EmpDetailsTask writes detailModel, and both the radio listener and the next button
 * read it.
 */
public class CmsHeroScreen extends Activity {
    private TextView versionTv, screenTv, tradeBalTv;
    /**
     * Filled from the LATITUDE and LONGITUDE extras, with 0.0 when an extra is absent, and copied
     * unchanged into the payment request.
     */
    private Double longitude, latitude;
    private EditText annexureEt, amountEt, mobileEt;
    private LinearLayout annexureLayout, amountLayout;
    private TextView agencyNameTv, agencyMobileTv, agencyEmailTv, annexureNoTv, annexureAmount, annexureDate;
    private Button nextBtn;
    private Gson gson = new Gson();
    private PaymentResponse trResponse;
    private Context context;
    private DataSource dataSource;
    /**
     * Set by either task when a response carries status code 10006. showErrorDialog consumes it,
     * resetting it to false and passing true as the dialog's last argument.
     */
    private boolean isLogout = false;
    private double tradeBalance = 0;
    private HeroEmpDetailModel detailModel;
    private ImageView goIv;
    private CustomDialogRnfi errDlg;
    private RadioGroup radioGroup;
    /**
     * Holds the AMOUNT extra. When it is present, the amount field shows it, is disabled and is
     * dimmed to alpha 0.5, so the user cannot edit it.
     */
    private String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_hero_screen);
        context = this;
        dataSource = new DataSource(this);

        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
        }

        annexureLayout = (LinearLayout) findViewById(R.id.layout_annexure);
        annexureEt = (EditText) findViewById(R.id.et_annexure_no);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.hero));
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        annexureAmount = (TextView) findViewById(R.id.tv_annexure_amount);
        annexureDate = (TextView) findViewById(R.id.tv_annexure_date);
        agencyMobileTv = (TextView) findViewById(R.id.tv_agency_mobile);
        agencyEmailTv = (TextView) findViewById(R.id.tv_agency_email);
        agencyNameTv = (TextView) findViewById(R.id.tv_agency_name);
        annexureNoTv = (TextView) findViewById(R.id.tv_annexure_no);
        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);

        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1);
        }
        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);

        radioGroup = (RadioGroup) findViewById(R.id.rg_annexure);
        radioGroup.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Reacts to the yes/no confirmation of a looked-up record. Yes reveals the amount section and
     * the next button, prefilled from the record. No discards the annexure input. Any other id,
     * such as -1 after clearCheck, hides the amount section and the next button.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_yes) {
                amountLayout.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
                // This local shadows the amount field: it is the record's amount, not the intent
                // extra.
                String amount = detailModel.getAmount();
                // The record's amount text is parsed as a double and passed through Utils.round,
                // and the int result is what appears in the amount field.
                int amt = Utils.round(Double.parseDouble(amount));
                String mobile = detailModel.getMobileNumber();
                // Both the record's amount and its mobile number must be present; if either is
                // empty, the section that was just shown is hidden again.
                if (Utils.isValidString(amount) && Utils.isValidString(mobile)) {
                    amountEt.setText(String.valueOf(amt));
                    mobileEt.setText(mobile);
                } else {
                    amountLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            } else if (checkedId == R.id.rb_no) {
                Utils.showToast(context, getString(R.string.reenter_annexure));
                annexureEt.setText("");
                // Clearing the check fires this listener again with checkedId -1, which hides the
                // amount section and the next button.
                radioGroup.clearCheck();
                // The record's details are hidden as well, so nothing from the rejected lookup
                // stays on screen until the go icon is tapped again.
                annexureLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.reenter_annexure));
            } else {
                amountLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One listener serves both the go icon and the next button, dispatched by view id.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        @TargetApi(24)
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_go) {
                // The trimmed annexure text is sent as the sapCode, together with the fixed id
                // 665, the same value the payment request sets below.
                String annexureStr = annexureEt.getText().toString().trim();
                if (Utils.isValidString(annexureStr)) {
                    Utils.dismissKeyboard(annexureEt);
                    HeroReqModel reqModel = new HeroReqModel();
                    reqModel.setSapCode(annexureStr);
                    reqModel.setCorporateSuperMerchantId(665);
                    // The lookup runs in the background and onClick returns at once; the result
                    // arrives in EmpDetailsTask.onPostExecute.
                    new EmpDetailsTask().execute(reqModel);
                } else {
                    Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_annexure));
                }
            } else if (id == R.id.btn_next) {
                String amountStr = amountEt.getText().toString().trim();
                String mobileStr = mobileEt.getText().toString().trim();
                // Checks run in this order: the amount is non-empty and not the exact text "0",
                // the mobile is exactly 10 characters, then the amount parses as a number. For
                // example, "250" with "9876543210" passes all three, while "abc" fails only at the
                // parse.
                if (Utils.isValidString(amountStr) && !amountStr.equalsIgnoreCase("0")) {
                    // Only the length is checked here, so any 10 characters pass this test.
                    if (Utils.isValidString(mobileStr) && mobileStr.length() == 10) {
                        // Text that is not a number gets the amount alert and stops here.
                        try {
                            Double.valueOf(amountStr);
                        } catch (NumberFormatException e) {
                            Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_amount));
                            return;
                        }
                        // If anything in this block throws, only the stack trace is printed; no
                        // request is sent and no alert appears.
                        try {
                            Utils.dismissKeyboard(amountEt);
                            PaymentReqModel model = new PaymentReqModel();
                            model.setAmount(Double.valueOf(amountStr));
                            String annexureNo = annexureEt.getText().toString().trim();
                            // The agency code is set only when the annexure text is non-empty;
                            // otherwise the model keeps its default.
                            if (Utils.isValidString(annexureNo))
                                model.setAgencyCode(annexureNo);
                            model.setCorporateSuperMerchantId(665);
                            model.setMobileNumber(mobileStr);
                            // The agency name comes from the looked-up record's employee name, not
                            // from anything the user typed.
                            String agencyName = detailModel.getEmployeeName();
                            if (Utils.isValidString(agencyName))
                                model.setAgencyName(agencyName);
                            // The BC login id is read from the shared preference USERNAME_PREF and
                            // set only when non-empty.
                            String loginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
                            if (Utils.isValidString(loginId))
                                model.setBcLoginId(loginId);
                            model.setBcLatitude(latitude);
                            model.setBcLongitude(longitude);
                            // The timestamp uses day-month-year with 24-hour time and seconds.
                            model.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                            // The request model is kept in Globals.paymentReqModel before it is
                            // posted.
                            Globals.paymentReqModel = model;
                            new PaymentTask().execute(model);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_mobile));
                    }
                } else {
                    Utils.showSimpleAlert(CmsHeroScreen.this, getString(R.string.valid_amount));
                }
            }
        }
    };

    /**
     * Opens CmsOtpScreen with FLAG_ACTIVITY_FORWARD_RESULT, so a result set there goes to whatever
     * started this screen for a result. It then finishes this screen, so Back does not return
     * here.
     */
    private void goNext() {
        Intent intent = new Intent(this, CmsOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when Globals.lastErrMsg is null or empty, meaning nothing was shown.
     * Otherwise it builds a non-cancelable dialog with the message, clears the message, dismisses
     * the progress dialog, shows the dialog and returns false. Callers run their success path only
     * on true.
     */
    private boolean showErrorDialog() {
        boolean isError = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            isError = false;
            // Show last request  error dialog.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);

            // Because the message is cleared, the next call returns true unless a new message has
            // been set in the meantime.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
        }

        return isError;
    }

    /**
     * Posts the payment request as JSON in the background. It stores the parsed reply in
     * trResponse and, unless the status code is 10006, in Globals.paymentResponse. onPostExecute
     * then either moves to the OTP screen or shows the reply's message.
     */
    public class PaymentTask extends AsyncTask<PaymentReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            // Closes any open progress dialog, clears the previous error so it cannot block this
            // result, then opens a new progress dialog.
            Utils.dismissProgressDialog();
            // Clear last error message.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            try {
                String url = EldeVexUtils.getAmulPaymentUrl();
                String jsonStr = "";
                PaymentReqModel model = params[0];
                // If the URL is empty or the model is null, jsonStr stays "" and nothing is
                // posted; lastErrMsg then stays empty as well.
                if (Utils.isValidString(url) && model != null) {
                    jsonStr = gson.toJson(model);
                }

                if (Utils.isValidString(jsonStr)) {
                    Utils.logD(jsonStr);
                    InputStream inputStream = HttpRequest.postData(url, jsonStr, context);
                    // A null stream leaves lastErrMsg empty, so onPostExecute sees no error and
                    // acts only on trResponse.
                    if (inputStream != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(inputStream, PaymentResponse.class);
                        String errMsg = "";
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // Status code 10006 turns the reply's message into the error and flags
                            // isLogout. Any other reply is kept as a success, even one whose
                            // status is false; onPostExecute sorts that case out.
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                errMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
                                return null;
                            }
                        } else {
                            errMsg = getString(R.string.response_null);
                        }
                        Globals.lastErrMsg = errMsg;
                    }
                }
            } catch (Exception e) {
                // An exception's text is used only when no message has been set yet, so an
                // earlier, more specific message wins.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // A reply with status true and a non-empty message is treated as a success: the
                // message becomes Globals.eldevexTransactionId and the screen moves on. With
                // status true and an empty message, nothing further happens.
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.eldevexTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // On a failed reply, its message is put into lastErrMsg and showErrorDialog is
                    // called again, this time showing that message. With no reply or an empty
                    // message, the progress dialog simply closes.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Posts the annexure lookup in the background. A successful reply's data becomes detailModel,
     * and onPostExecute shows it in the detail views.
     */
    public class EmpDetailsTask extends AsyncTask<HeroReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            // Clear last error message.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // The old record, the yes/no choice and the details are reset before the request.
            // Clearing the check fires changeListener with -1, which also hides the amount section
            // and the next button.
            detailModel = null;
            radioGroup.clearCheck();
            annexureLayout.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(HeroReqModel... params) {
            try {
                String url = EldeVexUtils.getMuthootReqUrl();
                String jsonStr = "";
                HeroReqModel model = params[0];
                if (Utils.isValidString(url) && model != null) {
                    jsonStr = gson.toJson(model);
                }

                if (Utils.isValidString(jsonStr)) {
                    Utils.logD(jsonStr);
                    InputStream inputStream = HttpRequest.postData(url, jsonStr, context);
                    if (inputStream != null) {
                        HeroResponse response = (HeroResponse) Utils.parseResponse(inputStream, HeroResponse.class);
                        String errMsg = "";
                        if (response != null) {
                            Utils.logD(response.toString());
                            // Status code 10006 flags isLogout. A reply with status true and data
                            // stores the record and reports no error. Status true without data
                            // gives "No data". Any other reply uses its own message.
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                errMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                HeroEmpDetailModel data = response.getData();
                                if (data != null) {
                                    detailModel = data;
                                    return null;
                                } else {
                                    errMsg = "No data";
                                }
                            } else {
                                errMsg = response.getMessage();
                            }
                        } else {
                            errMsg = getString(R.string.response_null);
                        }
                        Globals.lastErrMsg = errMsg;
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Runs only when no error dialog was shown. A record that arrived appears only when
            // all six values are non-empty; if any one is missing, the details stay hidden.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (detailModel != null) {
                    // The yes/no choice is cleared so the user has to confirm this record afresh.
                    radioGroup.clearCheck();
                    detailModel.getEmployeeName();
                    detailModel.getMobileNumber();

                    String empCode = detailModel.getSapCode();
                    String empName = detailModel.getEmployeeName();
                    String empMobile = detailModel.getMobileNumber();
                    String empEmail = detailModel.getEmailId();
                    String loanDate = detailModel.getLoanDate();
                    String loanAmount = detailModel.getAmount();

                    if (Utils.isValidString(empCode) && Utils.isValidString(empMobile) && Utils.isValidString(empName)
                            && Utils.isValidString(empEmail) && Utils.isValidString(loanDate)
                            && Utils.isValidString(loanAmount)) {
                        annexureNoTv.setText(empCode);
                        agencyNameTv.setText(empName);
                        agencyMobileTv.setText(empMobile);
                        agencyEmailTv.setText(empEmail);
                        annexureDate.setText(loanDate);
                        annexureAmount.setText(loanAmount);
                        annexureLayout.setVisibility(View.VISIBLE);
                    } else {
                        annexureLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(s);
        }
    }


}
