/*
 * Shows the depositor's mobile number and the amount from the OTP reply that the previous step
 * left in Globals. From that data it builds one payment request shape for two actions: resend,
 * with an empty OTP, and collect, with the entered OTP. Each action runs a background task that
 * posts the request as Gson JSON and reports errors through Globals.lastErrMsg, which
 * showErrorDialog shows and clears on the UI thread. When payment ends with no error, both Adani
 * globals are cleared and CmsSuccessScreen takes over with the result forwarded. A reply status
 * code of 10006 also marks the error dialog as a logout case.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Adani gas bill collection, last step: the OTP sent to the depositor (AdaniDetailsScreen's
 * request, Globals.adaniPaymentOtpResponse) is entered and the payment is posted; the result goes
 * to CmsSuccessScreen.
 */
public class AdaniOtpScreen extends Activity {

    private Context context;
    private DataSource dataSource;
    private TextView screenTv, versionTv, mobileTv, amountTv;
    private EditText otpEt;
    private Button resendBtn, collectBtn;
    private CustomDialogRnfi errDlg;
    private Gson gson = new Gson();
    /**
     * Set by PaymentTask when the host returns status code 10006, and reset in showErrorDialog as
     * soon as the dialog that uses it is built, so it affects one dialog only.
     */
    private boolean isLogout = false;
    private Double latitude, longitude;
    private AdaniPaymentOtpResponseModel otpModel;
    /**
     * A fixed corporate id, written into every payment and resend request.
     */
    public int superMerchantId = 945;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adani_otp_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }
        // Without the OTP reply there is nothing to show or send, so the screen closes before any
        // view is bound; the return keeps the rest of onCreate from reading a null otpModel.
        if (Globals.adaniPaymentOtpResponse == null || Globals.adaniPaymentOtpResponse.getData() == null) {
            finish();
            return;
        }
        otpModel = Globals.adaniPaymentOtpResponse.getData();
        // The transaction id is published globally here, and paymentRequest also puts it into each
        // request.
        Globals.eldevexTransactionId = otpModel.getEldevexTransactionId();
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText("Adani Gas");
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        if (Utils.isValidString(otpModel.getDepositorMobileNumber())) {
            mobileTv.setText(otpModel.getDepositorMobileNumber());
        }
        amountTv = (TextView) findViewById(R.id.tv_amount);
        // The amount is formatted only when present; a null amount leaves the view with its layout
        // text.
        if (otpModel.getAmount() != null) {
            amountTv.setText(Utils.getFormattedPrice(otpModel.getAmount()));
        }
        otpEt = (EditText) findViewById(R.id.et_otp);
        resendBtn = (Button) findViewById(R.id.btn_resend);
        resendBtn.setOnClickListener(listener);
        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_resend) {
                // Resend reuses the payment request with an empty OTP, so the host gets the same
                // amount, mobile number and transaction id that a collect would send.
                new ResendOtpTask().execute(paymentRequest(""));
            } else if (v.getId() == R.id.btn_collect) {
                String enteredOTP = otpEt.getText().toString().trim();
                if (Utils.isValidString(enteredOTP)) {
                    new PaymentTask().execute(paymentRequest(enteredOTP));
                } else {
                    Utils.showSimpleAlert(AdaniOtpScreen.this, getString(R.string.valid_otp));
                }
            }
        }
    };

    /**
     * Builds a new request on each click from otpModel, the bill details and the stored login, so
     * a resend and a later collect differ only in the OTP and the time. The agency code is the
     * bill's customer id and stays unset if the bill details are gone. bcLoginId stays unset when
     * the stored user name is not a valid string. The date is the device clock when the request is
     * built, in dd-MM-yyyy HH:mm:ss.
     */
    private PaymentReqModel paymentRequest(String otp) {
        PaymentReqModel request = new PaymentReqModel();
        request.setCorporateSuperMerchantId(superMerchantId);
        request.setAmount(otpModel.getAmount());
        request.setMobileNumber(otpModel.getDepositorMobileNumber());
        if (Globals.adaniGasBillDetailsResponse != null) {
            request.setAgencyCode(Globals.adaniGasBillDetailsResponse.getCustomerId());
        }
        String bcLoginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
        if (Utils.isValidString(bcLoginId)) {
            request.setBcLoginId(bcLoginId);
        }
        request.setBcLatitude(latitude);
        request.setBcLongitude(longitude);
        request.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
        request.setEldevexTransactionId(otpModel.getEldevexTransactionId());
        request.setOtp(otp);
        return request;
    }

    private void goNext() {
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    public class PaymentTask extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            // Only the error is reset before posting, because onPostExecute decides by the error
            // message alone.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            try {
                String url = EldeVexUtils.getAmulPostPaymentUrl();
                InputStream is = HttpRequest.postData(url, gson.toJson(params[0]), context);
                if (is != null) {
                    PaymentResponse response = Utils.parseResponse(is, PaymentResponse.class);
                    if (response != null) {
                        Utils.logD(response.toString());
                        // Status code 10006 is checked before isStatus, so it is always reported
                        // as an error with the logout flag set, whatever the status field says.
                        if (response.getStatusCode() == 10006L) {
                            isLogout = true;
                            Globals.lastErrMsg = response.getMessage();
                        } else if (response.isStatus()) {
                            Globals.paymentResponse = response;
                        } else {
                            Globals.lastErrMsg = response.getMessage();
                        }
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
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
            // Navigation depends only on there being no error message; both Adani globals are
            // dropped first so a later run of this flow starts from new data.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                Globals.adaniPaymentOtpResponse = null;
                Globals.adaniGasBillDetailsResponse = null;
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    public class ResendOtpTask extends AsyncTask<PaymentReqModel, Object, String> {
        /**
         * Holds the host's success message between doInBackground and onPostExecute; it belongs to
         * one task instance, so each resend starts without one.
         */
        private String message;

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            try {
                String url = EldeVexUtils.getReSendOtpCmsCustUrl();
                InputStream is = HttpRequest.postData(url, gson.toJson(params[0]), context);
                if (is != null) {
                    GeneralResponse response = Utils.parseResponse(is, GeneralResponse.class);
                    // A reply with a false status becomes an error carrying its own message, and a
                    // null reply uses the response_null text.
                    if (response != null && response.isStatus()) {
                        message = response.getMessage();
                    } else {
                        Globals.lastErrMsg = response != null ? response.getMessage() : getString(R.string.response_null);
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
                // The toast appears only when the host sent a valid message; otherwise a
                // successful resend only closes the progress dialog.
                if (Utils.isValidString(message)) {
                    Utils.showToast(context, message);
                }
            }
            super.onPostExecute(result);
        }
    }

    private boolean showErrorDialog() {
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // isLogout is handed to the dialog and then cleared, so a following error that is not
            // a logout is not marked as one.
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
