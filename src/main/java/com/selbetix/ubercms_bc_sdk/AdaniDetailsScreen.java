/*
 * Shows a gas bill's details from a globally stored bill response, collects the depositor's name,
 * mobile number and amount, and after a yes/no confirmation posts a JSON payment request on a
 * background task to get an OTP. The background task and the UI thread communicate only through
 * Globals.lastErrMsg and the isLogout field: an empty message after the task means success, so the
 * stored response is kept in Globals and control moves to the OTP screen, carrying latitude and
 * longitude. Any non-empty message is shown in a non-cancelable error dialog instead. onCreate
 * must bind the views before setData writes into them.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.AdaniGasPaymentRequestData;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class AdaniDetailsScreen extends Activity {

    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9;
    private TextView tv10, tv11, tv12, tv13, tv14, tv15, versionTv;
    private EditText nameEt, numEt, amountEt;
    private Context context;
    private DataSource dataSource;
    private Gson gson = new Gson();
    private boolean isLogout;
    private Button payBtn;
    /**
     * Boxed values filled from intent extras, with a default of 0 when an extra is missing. They
     * are sent both in the payment request and to the next screen.
     */
    private Double latitude, longitude;
    /**
     * Amount passed in by the caller; when it is non-empty, onCreate locks the amount field.
     */
    private String amount;
    private CustomDialogRnfi errDlg;

    /**
     * Checks run in order (name, then mobile, then amount), and the first failure shows its own
     * alert and stops; only when all three pass is the confirmation popup shown.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_pay) {
                String dName = nameEt.getText().toString().trim();
                String dNum = numEt.getText().toString().trim();
                String amt = amountEt.getText().toString().trim();
                if (Utils.isValidString(dName)) {
                    // The length is counted on the trimmed text, so "98765 43210" with its inner
                    // space passes as ten characters; digits are not checked here.
                    if (Utils.isValidString(dNum) && dNum.length() == 10) {
                        // These are whole-string comparisons, so only exactly "0" or "." is
                        // refused here, while text such as "0.0" gets through this check.
                        if (Utils.isValidString(amt) && (!amt.equalsIgnoreCase("0")) && (!amt.equalsIgnoreCase("."))) {

                            showPopup("Are you sure you want to proceed");

                        } else
                            Utils.showSimpleAlert(AdaniDetailsScreen.this,
                                    getString(R.string.valid_amount));
                    } else
                        Utils.showSimpleAlert(AdaniDetailsScreen.this,
                                getString(R.string.valid_mobile));
                } else
                    Utils.showSimpleAlert(AdaniDetailsScreen.this,
                            getString(R.string.valid_name));
            }

        }
    };

    /**
     * Starts the OTP screen and finishes this one, so Back does not return to the form.
     * FORWARD_RESULT hands any result request from this activity's caller on to the new activity.
     */
    private void goNext() {
        Utils.logD("gonext");
        Intent intent = new Intent(context, AdaniOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        startActivity(intent);
        finish();
    }

    /**
     * Dereferences Globals.adaniGasBillDetailsResponse without a null check, so it must be set
     * before this screen opens. Each field is written only when non-empty; otherwise the layout's
     * own text remains, except the customer name, which is cleared to "".
     */
    private void setData() {
        String email = Globals.adaniGasBillDetailsResponse.getEmail_ID();
        if (Utils.isValidString(email)) {
            tv3.setText(email);
        }

        String billNum = Globals.adaniGasBillDetailsResponse.getBill_No();
        if (Utils.isValidString(billNum)) {
            tv4.setText(billNum);
        }

        String billDate = Globals.adaniGasBillDetailsResponse.getBill_Date();
        if (Utils.isValidString(billDate)) {
            tv5.setText(billDate);
        }

        String dueDate = Globals.adaniGasBillDetailsResponse.getDue_Date();
        if (Utils.isValidString(dueDate)) {
            tv6.setText(dueDate);
        }

        String amt = Globals.adaniGasBillDetailsResponse.getAmount();
        if (Utils.isValidString(amt)) {
            // Runs after onCreate has applied the intent amount, so a non-empty bill amount
            // replaces it. The field stays disabled if the intent supplied an amount.
            amountEt.setText(amt);
        }

        String coa = Globals.adaniGasBillDetailsResponse.getCurrent_Outstanding_Amount();
        if (Utils.isValidString(coa)) {
            tv8.setText(coa);
        }

        String partnerType = Globals.adaniGasBillDetailsResponse.getPartner_Type();
        if (Utils.isValidString(partnerType)) {
            tv9.setText(partnerType);
        }

        String message = Globals.adaniGasBillDetailsResponse.getMsg_Flag();
        if (Utils.isValidString(message)) {
            tv10.setText(message);
        }

        message = Globals.adaniGasBillDetailsResponse.getMessage();
        if (Utils.isValidString(message)) {
            tv11.setText(message);
        }

        String timeDiff = Globals.adaniGasBillDetailsResponse.getTime_diff();
        if (Utils.isValidString(timeDiff)) {
            tv12.setText(timeDiff);
        }

        // The id is turned into text with String.valueOf before the same emptiness check.
        String fpId = String.valueOf(Globals.adaniGasBillDetailsResponse.getFpPkId());
        if (Utils.isValidString(fpId)) {
            tv13.setText(fpId);
        }

        String custId = Globals.adaniGasBillDetailsResponse.getCustomerId();
        if (Utils.isValidString(custId)) {
            tv14.setText(custId);
        }

        String custName = Globals.adaniGasBillDetailsResponse.getName();
        Utils.logD("cust name :" + custName);
        if (Utils.isValidString(custName)) {
            tv15.setText(custName);
        } else
            tv15.setText("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call, or they would find no views.
        setContentView(R.layout.details_adani_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }

        tv3 = (TextView) findViewById(R.id.tv_email_id);
        tv4 = (TextView) findViewById(R.id.tv_bill_num);
        tv5 = (TextView) findViewById(R.id.tv_bill_date);
        tv6 = (TextView) findViewById(R.id.tv_due_date);
        tv8 = (TextView) findViewById(R.id.tv_coa);
        tv9 = (TextView) findViewById(R.id.tv_partner_type);
        tv10 = (TextView) findViewById(R.id.tv_message_flag);
        tv11 = (TextView) findViewById(R.id.tv_message);
        tv12 = (TextView) findViewById(R.id.tv_time_diff);
        tv13 = (TextView) findViewById(R.id.tv_fpid);
        tv14 = (TextView) findViewById(R.id.tv_customer_id);
        tv15 = (TextView) findViewById(R.id.tv_cust_name);

        nameEt = (EditText) findViewById(R.id.et_name);
        numEt = (EditText) findViewById(R.id.et_num);
        amountEt = (EditText) findViewById(R.id.et_amount);
        payBtn = (Button) findViewById(R.id.btn_pay);
        // A preset amount is shown at half opacity and cannot be edited; otherwise the field is
        // fully enabled for input.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1f);
        }
        payBtn.setOnClickListener(listener);

        versionTv = (TextView) findViewById(R.id.tv_version);
        String vName = Utils.getVersion(context);
        if (Utils.isValidString(vName)) {
            versionTv.setText("Version : " + vName);
        }

        // Runs last because it writes into the views bound above.
        setData();

    }

    /**
     * Its result is always null. Success or failure is signalled only by whether doInBackground
     * left a message in Globals.lastErrMsg, with isLogout marking the logout case.
     */
    public class QrPostTask extends
            AsyncTask<AdaniGasPaymentRequestData, Object, String> {

        @Override
        public String doInBackground(AdaniGasPaymentRequestData... params) {
            try {

                String qrCodeUrl = EldeVexUtils.getAdaniOtpUrl();
                String json = "";
                AdaniGasPaymentRequestData dtoObj = params[0];
                // JSON is built only when both the URL and the request object are present. If
                // either is missing, json stays empty and no request is sent.
                if (Utils.isValidString(qrCodeUrl) && dtoObj != null) {
                    json = gson.toJson(dtoObj);
                }
                if (Utils.isValidString(json)) {
                    Utils.logD(json);
                    InputStream inputStream = HttpRequest.postData(qrCodeUrl,
                            json, context);
                    if (inputStream != null) {
                        AdaniPaymentOtpResponse response = (AdaniPaymentOtpResponse) Utils.parseResponse(
                                inputStream, AdaniPaymentOtpResponse.class);
                        String message = "";
                        if (response != null) {
                            Utils.logD(response.toString());
                            long statuscode = response.getStatusCode();
                            // these status codes mark the session for logout
                            if (statuscode != 10006L
                                    && statuscode != 10018L) {
                                // The success path needs status true and non-null data. The whole
                                // response is then stored globally for the OTP screen, and the
                                // method returns without setting a message.
                                if (response.isStatus()) {
                                    if (response.getData() != null) {
                                        Globals.adaniPaymentOtpResponse = response;
                                        Utils.logD("response :" + response);
                                        AdaniPaymentOtpResponseModel dataModel = response.getData();
                                        if (dataModel != null) {
                                            Utils.logD("response data :" + dataModel);
                                            return null;
                                        } else
                                            message = "No data";
                                    } else
                                        message = getString(R.string.response_null);
                                } else {
                                    message = response.getMessage();
                                }
                            } else {
                                // The flag makes showErrorDialog pass true as the dialog's fourth
                                // constructor argument.
                                isLogout = true;
                                message = response.getMessage();
                            }
                        } else {
                            message = getString(R.string.response_null);
                        }
                        // Set on the background thread and read in onPostExecute through
                        // showErrorDialog.
                        Globals.lastErrMsg = message;
                    }
                }

            } catch (Exception e) {
                // An earlier message is kept if one is already set; only otherwise does the
                // exception text become the message.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The progress dialog is dismissed here only on success; on failure showErrorDialog
            // dismisses it itself before showing the error.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);

        }

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            // Clears any stale message first, so a failure from an earlier attempt is not read as
            // this one's result.
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }
    }

    /**
     * Returns true when there is nothing to report. Otherwise it consumes the message, clearing
     * lastErrMsg and resetting isLogout, and shows a non-cancelable dialog. For example, with
     * status code 10018 the message comes from the response, isLogout is true, and the dialog gets
     * true as its fourth argument; the method returns false, so goNext is not called.
     */
    private boolean showErrorDialog() {
        boolean flag = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            flag = false;
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(AdaniDetailsScreen.this,
                        Globals.lastErrMsg, false, true);
            } else
                errDlg = new CustomDialogRnfi(AdaniDetailsScreen.this,
                        Globals.lastErrMsg, false, false);

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
        }
        return flag;
    }


    /**
     * Confirmation dialog for the payment. Yes builds the request from the form and starts
     * QrPostTask; No only closes the dialog.
     */
    public class CustomPopUp extends Dialog {

        private  String msg;
        private TextView  messageTv;
        private Button yesBtn , noBtn, okBtn;

        public CustomPopUp(String msg) {
            super(AdaniDetailsScreen.this, R.style.CustomAlertDialog);
            this.msg = msg;

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_popup);

            messageTv = (TextView) findViewById(R.id.tv_message);
            // The text is fixed here; the msg passed to the constructor is not used for display.
            messageTv.setText("Are you sure you want to proceed?");

            yesBtn = (Button) findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup first, then reads the field values as they are at the
                    // moment of the click.
                    dismiss();
                    try {
                        AdaniGasPaymentRequestData data = new AdaniGasPaymentRequestData();
                        data.setAmount(amountEt.getText().toString().trim());
                        data.setDepositorMobileNumber(numEt.getText().toString().trim());
                        data.setDepositorName(nameEt.getText().toString().trim());
                        // Takes the id from the same global bill response that setData displays.
                        data.setFpPkId(Globals.adaniGasBillDetailsResponse.getFpPkId());
                        data.setLatitude(latitude);
                        data.setLongitude(longitude);
                        // A new task instance is created on each click because an AsyncTask can be
                        // executed only once.
                        new QrPostTask()
                                .execute(data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
            noBtn = (Button) findViewById(R.id.btn_no);

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    private void showPopup(String message) {
        try {
            // Skips the popup when the activity is finishing, since showing a dialog on a
            // finishing activity can throw a window error. Any other error is only logged.
            if(!isFinishing()) {
                Dialog customPopup = new CustomPopUp(message);
                customPopup.show();
                // Set after show, so Back and touches outside the dialog cannot close it; the user
                // must pick Yes or No.
                customPopup.setCancelable(false);
            }
        }
        catch(Exception e)
        {
            Utils.logE(e.toString());
        }
    }
}
