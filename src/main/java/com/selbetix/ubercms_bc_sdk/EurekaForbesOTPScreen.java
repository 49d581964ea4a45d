/*
 * Collects an OTP for an agent payment, posts the payment request carrying that OTP, and then
 * opens a success screen or shows an error dialog. onCreate reads the amount, employee id, agent
 * flag and request model from the launching intent and wires the proceed button. A click stores
 * the OTP on the model and runs AgentPostPaymentTask, which sends the model as JSON off the main
 * thread. The task reports its outcome through static fields in Globals: lastErrMsg for failures
 * and tataAgentPostResponse for success. onPostExecute shows a dialog when an error message is
 * pending, and otherwise goes on only if a response was stored.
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
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.data.TataAgentPostResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class EurekaForbesOTPScreen extends Activity {

    private EditText otpEt;
    public Button proceedButton;
    private Gson gson = new Gson();
    /**
     * Set on the background thread when the server returns one of the logout status codes, then
     * read and reset on the main thread by showErrorDialog to pick the dialog variant.
     */
    private boolean isLogout = false;
    public TextView amountTextView;
    public TextView employeeIdTextView;
    public TextView versionTextView;
    public TextView screenNameTextView;
    private String superMerchId;
    private double totalAmount;
    private String employeeId;
    private ScanQrInitiatePaymentModel agentReqModel;
    private boolean isAgent;
    private CustomDialogRnfi errDlg;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try{
            Utils.logD("onCreate method called at eureka forbes otp screen");
            super.onCreate(savedInstanceState);

            setContentView(R.layout.eureka_forbes_otp_screen);

            context = EurekaForbesOTPScreen.this;
            amountTextView=(TextView)findViewById(R.id.amountValueTextView);
            employeeIdTextView=(TextView)findViewById(R.id.employeeIdValueTextView);
            otpEt = (EditText) findViewById(R.id.et_otp);
            proceedButton= (Button) findViewById(R.id.btn_proceed);
            versionTextView = (TextView) findViewById(R.id.tv_version);
            String version = Utils.getVersion(context);
            if (Utils.isValidString(version)) {
                versionTextView.setText("Version : "+version);
            }

            screenNameTextView = (TextView) findViewById(R.id.tv_screen_name);
            screenNameTextView.setText(R.string.Eureka_Forbes);

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            // A missing extra reads as false, so agentReqModel stays unset and the proceed button
            // does nothing.
            isAgent= intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
            if (isAgent) {
                agentReqModel = (ScanQrInitiatePaymentModel)intent.getSerializableExtra("postmodel");
            }
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            Utils.logD("superMerchId id: in Eureka otp screen "+superMerchId);
            employeeId = intent.getStringExtra("EMPLOYEED_ID");
            totalAmount = bundle.getDouble("TotalAmount");
            Utils.logD("TotalAmount "+ totalAmount);

            Utils.logD("employeeId  in otp screen "+ employeeId);


            amountTextView.setText(String.valueOf(totalAmount));
            employeeIdTextView.setText(employeeId);
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.logD("onClick method in otp screen");
                    String otp = otpEt.getText().toString().trim();
                    // Both checks must hold, or the click is ignored: the trimmed OTP must pass
                    // Utils.isValidString and the screen must be in agent mode, which is also the
                    // only case where agentReqModel was read.
                    if (Utils.isValidString(otp) && isAgent) {
                        Utils.logD("isAgent if condition success ");
                        agentReqModel.setOtp(otp);
                        new AgentPostPaymentTask().execute(agentReqModel);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Returns null in every path; the result travels through Globals instead. onPreExecute clears
     * that shared state on the main thread before doInBackground runs, so a stale response or
     * message from an earlier run can't steer onPostExecute.
     */
    public class AgentPostPaymentTask extends AsyncTask<ScanQrInitiatePaymentModel, Object, String> {

        @Override
        public String doInBackground(ScanQrInitiatePaymentModel... postmMdel) {

            try {

                String url= EldeVexUtils.getTataAgentPostPaymentUrl();
                Utils.logD("url in otp screen " + url);

                String request = "";
                ScanQrInitiatePaymentModel requestModel= postmMdel[0];
                Utils.logD("requestModel "+requestModel);

                // If the URL fails the check or no model was passed, request stays empty and the
                // post below is skipped.
                if (Utils.isValidString(url) && requestModel != null) {

                    Utils.logD("otp screen :"+requestModel.toString());

                    request = gson.toJson(requestModel);
                }

                if (Utils.isValidString(request)) {

                    InputStream is = HttpRequest.postData(url, request, context);

                    Utils.logD(is.toString());

                    TataAgentPostResponse postResponse = (TataAgentPostResponse) Utils.parseResponse(is, TataAgentPostResponse.class);

                    if (postResponse != null) {

                        Utils.logD(postResponse.toString());
                        long errCode = postResponse.getStatusCode();
                        String errMsg;
                        // these status codes require the user to log out
                        if (errCode == 10006L
                                || errCode == 10018L) {
                            isLogout = true;
                            errMsg = postResponse.getMessage();
                        } else if (postResponse.isStatus()) {

                            // Returns before lastErrMsg is written, so it keeps the empty value
                            // from onPreExecute and onPostExecute takes the success branch.
                            Globals.tataAgentPostResponse = postResponse;
                            return null;

                        } else {
                            errMsg = postResponse.getMessage();
                        }

                        Globals.lastErrMsg = errMsg;
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }

            } catch (Exception e) {
                // A message already recorded in this run is kept; only when none exists does the
                // exception text become the error shown.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // showErrorDialog returns false once it has shown a dialog, so an error and navigation
            // never happen together.
            if (showErrorDialog()) {
                // dismiss the progress dialog
                Utils.dismissProgressDialog();

                // This reads a static field, which onPreExecute clears, so only a success
                // response stored by this task leads to goNext.
                if(Globals.tataAgentPostResponse != null){
                    goNext();
                }
            }

            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            // Closes any progress dialog still open from an earlier run before a new one is
            // created.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Globals.tataAgentPostResponse = null;
            Utils.getProgressDialog(context);
        }
    }

    private boolean showErrorDialog() {

        // A null or empty message means no error, and the method returns true without touching the
        // dialog.
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // The flag only changes the last constructor argument, and it is reset right away so a
            // later plain error does not reuse it.
            if(isLogout){
                isLogout = false;
                errDlg = new CustomDialogRnfi(EurekaForbesOTPScreen.this,
                        Globals.lastErrMsg, false,true);
            }else {
                errDlg = new CustomDialogRnfi(EurekaForbesOTPScreen.this,
                        Globals.lastErrMsg, false,false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Cleared so the same message is not shown again by a later check.
            Globals.lastErrMsg = "";
            // dismiss the progress dialog
            Utils.dismissProgressDialog();
            // Display Dialog
            errDlg.show();
            return false;
        }

        return true;
    }

    private void goNext() {

        Utils.logD("go next of success screen called");
        Intent in = new Intent(context, CmsSuccessScreen.class);
        in.putExtra("EUREKAFORBES_SUCCES_FLAG", true);
        // Hands this activity's result target on to CmsSuccessScreen, so a result it sets reaches
        // whichever caller started this screen for a result; finish then takes the OTP screen off
        // the back stack.
        in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(in);
        finish();

    }
}
