/*
 * Lets a user look up an employee by SAP code, confirm the returned name and mobile number, and
 * then submit a payment amount that is posted to a server before moving on to the OTP screen.
 * Tapping the go icon runs EmpDetailsTask, which posts the code as JSON and stores the result in
 * detailModel; the yes/no radio group then either reveals the amount section or resets the form.
 * Submit builds a payment request and an OTP request from detailModel, the stored login name, the
 * amount and the location from the launching intent, keeps both in Globals and runs PaymentTask.
 * Both tasks report errors only through the static Globals.lastErrMsg, which
 * showErrorDialogIfNeeded reads, shows and clears on the UI thread.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

public class CmsMahindraAgentScreen extends Activity
{
    /**
     * Holds this activity; the listeners and both tasks use it for dialogs, toasts and HTTP calls.
     */
    private Context context;

    private TextView screenTv, versionTv, tradeBalTv, empNameTv, mobileTv;

    private EditText sapCodeEt, amountEt;

    private ImageView goIv;

    private RadioGroup radioGroup;

    private LinearLayout detailsLayout, amountLayout;

    private Button submitBtn;

    /**
     * Taken from the intent's AMOUNT extra; when non-empty it prefills and locks the amount field.
     * The submit handler reads the field into its own local of the same name, not this one.
     */
    private String amount;

    private double tradeBalance = 0;

    /**
     * Boxed from getDoubleExtra, so each is 0 when its extra is absent, and both are copied
     * unchanged into the payment request.
     */
    private Double latitude, longitude;

    /**
     * Last parsed payment response; written by PaymentTask on its background thread and read in
     * its onPostExecute on the UI thread.
     */
    private PaymentResponse trResponse;

    /**
     * Details from the latest successful lookup; the submit handler reads it to fill both
     * requests.
     */
    private MahindraEmpDetailModel detailModel;

    private DataSource dataSource;

    private Gson gson = new Gson();

    private CustomDialogRnfi errDlg;

    /**
     * Set on a background thread when a response carries status code 10006;
     * showErrorDialogIfNeeded consumes it once, passing true as the dialog's last argument, and
     * then resets it.
     */
    private boolean isLogout = false;


    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes any result this activity was expected to return on to
     * the OTP screen, so the caller receives it from there after this activity finishes.
     */
    private void invokeGoNext()
    {
        Intent mInt = new Intent(context, CmsOtpScreen.class);

        mInt.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        startActivity(mInt);

        finish();
    }

    /**
     * Returns true when Globals.lastErrMsg is null or empty. Otherwise it shows a non-cancelable
     * dialog with that message, clears the message so it is not shown twice, dismisses the
     * progress dialog and returns false, which callers use to skip their success handling.
     */
    private boolean showErrorDialogIfNeeded()
    {
        boolean isValidResponse  =  true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0)
        {
            if(isLogout)
            {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, (Globals.lastErrMsg), false, true);
            }
            else
            {
                errDlg = new CustomDialogRnfi(this, (Globals.lastErrMsg), false, false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();

            isValidResponse = false;
        }

        return isValidResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cms_mahindra_agent_screen);

        context = this;

        dataSource = new DataSource(this);
        
        Intent intent = getIntent();
        
        if(intent != null){
        	
        	amount = intent.getStringExtra("AMOUNT");
        	latitude = intent.getDoubleExtra("LATITUDE", 0);
        	longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.mahindra));

        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if(Utils.isValidString(version))
        {
            versionTv.setText("Version : " + version);
        }


        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);

        sapCodeEt = (EditText) findViewById(R.id.et_sap_code);

        goIv = (ImageView)findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);

        empNameTv = (TextView)findViewById(R.id.tv_emp_name);
        mobileTv = (TextView)findViewById(R.id.tv_mob_num);
        radioGroup = (RadioGroup)findViewById(R.id.rg_employee);
        radioGroup.setOnCheckedChangeListener(changeListener);

        detailsLayout = (LinearLayout)findViewById(R.id.layout_emp_details);
        amountLayout = (LinearLayout)findViewById(R.id.layout_amount);

        amountEt = (EditText)findViewById(R.id.et_amount);
        submitBtn = (Button)findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(listener);

        // Clears any OTP request left from an earlier visit; only a new submit sets it again.
        Globals.otpModel = null;
        
        // An amount passed in by the caller is fixed: the field is filled, disabled and dimmed, so
        // submit always sends that value.
        if(Utils.isValidString(amount)){
        	 amountEt.setText(amount);
        	 amountEt.setEnabled(false);
        	 amountEt.setAlpha(0.5f);
        }
        else{
        	amountEt.setEnabled(true);
       	 	amountEt.setAlpha(1.0f); 
        }
    }
    
    /**
     * Handles both the go icon and the submit button, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view)
        {
            if(view.getId() == R.id.iv_go)
            {
                String sapCode = sapCodeEt.getText().toString().trim();

                if(Utils.isValidString(sapCode))
                {
                    Utils.dismissKeyboard(sapCodeEt);
                    MahindraReqModel reqModel = new MahindraReqModel();
                    reqModel.setSapCode(sapCode);
                    // The same fixed corporate super-merchant id is also set on the payment and
                    // OTP requests built by submit.
                    reqModel.setCorporateSuperMerchantId(522);

                    // A new task is created per tap, since an AsyncTask can be executed only once.
                    EmpDetailsTask dTask = new EmpDetailsTask();
                    dTask.execute(reqModel);
                }
                else
                {
                    Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.valid_sap));
                }
            }
            else if (view.getId() == R.id.btn_submit)
            {
                String amount = amountEt.getText().toString().trim();
                // Only the literal "0" is rejected here; values such as "0.0" or "00" pass. Text
                // that is not a number throws from Double.valueOf inside the try block and is caught there.
                if(Utils.isValidString(amount) && !amount.equalsIgnoreCase("0"))
                {
                    try
                    {
                        double aInt = Double.valueOf(amount);
                        Utils.dismissKeyboard(amountEt);

                        PaymentReqModel payReqModel = new PaymentReqModel();
                        SendOtpModel otpModel = new SendOtpModel();

                        // Agency code and mobile number are copied only when non-empty, leaving
                        // those request fields unset otherwise, while the agency name is set even
                        // when null or empty.
                        String sapCode = detailModel.getSapCode();
                        if(Utils.isValidString(sapCode))
                        {
                            payReqModel.setAgencyCode(sapCode);
                            otpModel.setAgencyCode(sapCode);
                        }

                        payReqModel.setAmount(aInt);
                        otpModel.setAmount(aInt);

                        String empName = detailModel.getEmployeeName();
                        payReqModel.setAgencyName(empName);

                        String mobNum = detailModel.getMobileNumber();
                        if(Utils.isValidString(mobNum))
                        {
                            payReqModel.setMobileNumber(mobNum);
                            otpModel.setMobileNumber(mobNum);
                        }

                        // The login name saved under USERNAME_PREF goes into the payment request
                        // as bcLoginId and into the OTP request as bcId.
                        String lgnId = dataSource.shardPreferences.getValue("USERNAME_PREF");
                        if(Utils.isValidString(lgnId))
                        {
                            payReqModel.setBcLoginId(lgnId);
                            otpModel.setBcId(lgnId);
                        }

                        payReqModel.setBcLatitude(latitude);
                        payReqModel.setBcLongitude(longitude);

                        // Both timestamps use a day-month-year, 24-hour pattern, but they come
                        // from two separate new Date() calls.
                        otpModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                        otpModel.setCorporateSuperMerchantId(522);

                        payReqModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                        payReqModel.setCorporateSuperMerchantId(522);

                        // Both requests are kept in static Globals fields, and the payment request
                        // is read back from there to start the task.
                        Globals.otpModel = otpModel;

                        Globals.paymentReqModel = payReqModel;

                        Utils.logD("paymentreqmodel" + payReqModel.toString());
                        PaymentTask pTask = new PaymentTask();
                        pTask.execute(Globals.paymentReqModel);
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }
                else
                {
                    Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.valid_amount));
                }
            }
        }
    };

    /**
     * Yes shows the amount section. No wipes the SAP code and hides both sections; its clearCheck
     * call fires this listener again with checkedId -1, which matches neither branch, so nothing
     * loops.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if(checkedId == R.id.rb_yes)
            {
                amountLayout.setVisibility(View.VISIBLE);
            }
            else if(checkedId == R.id.rb_no)
            {
                Utils.showToast(context, getString(R.string.re_enter_sap));
                sapCodeEt.setText("");
                radioGroup.clearCheck();
                detailsLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                Utils.showSimpleAlert(CmsMahindraAgentScreen.this, getString(R.string.reenter_sap));
            }
        }
    };

    /**
     * Posts the payment request as JSON on a background thread and, on success, stores the
     * server's message as the transaction id and moves to the OTP screen.
     */
    public class PaymentTask extends AsyncTask<PaymentReqModel, Object, String>
    {
        @Override
        public void onPreExecute()
        {
            // Any open progress dialog is closed before a new one is shown, and the error message
            // is cleared so only this run's errors reach onPostExecute.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params)
        {
            try
            {
                String url = EldeVexUtils.getAmulPaymentUrl();

                String pdata = "";

                PaymentReqModel reqModel = params[0];

                // If the URL is empty or no request was passed, pdata stays empty and nothing is
                // posted; that path, like a null stream, sets no error message.
                if(Utils.isValidString(url) && reqModel != null)
                {
                    pdata = gson.toJson(reqModel);
                }

                if(Utils.isValidString(pdata))
                {
                    Utils.logD(pdata);
                    InputStream inputStream = HttpRequest.postData(url, pdata, context);

                    if (inputStream != null)
                    {
                        trResponse = Utils.parseResponse(inputStream, PaymentResponse.class);

                        if (trResponse != null)
                        {
                            Utils.logD(trResponse.toString());
                            // Status code 10006 is flagged for the logout dialog and its message
                            // is shown; any other parsed response is kept in
                            // Globals.paymentResponse whether or not its status is true, and
                            // onPostExecute decides success.
                            if (trResponse.getStatusCode() == 10006L)
                            {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                            else
                            {
                                Globals.paymentResponse = trResponse;
                            }
                        }
                        else
                        {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A message already set during this run is kept in preference to the exception
                // text.
                if(!Utils.isValidString(Globals.lastErrMsg))
                {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            // Success needs no pending error, a non-null response with status true and a non-empty
            // message; status true with an empty message only dismisses the progress dialog and
            // stays on this screen.
            if(showErrorDialogIfNeeded())
            {
                Utils.dismissProgressDialog();

                if(trResponse != null && trResponse .isStatus())
                {
                    //response here is transaction id on success
                    if(Utils.isValidString(trResponse.getMessage()))
                    {
                        Globals.eldevexTransactionId = trResponse.getMessage();
                        invokeGoNext();
                    }
                }
                else
                {
                    // A false status shows the server's message when it has one; otherwise the
                    // screen stays as it is with no dialog.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage()))
                    {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialogIfNeeded();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Looks up employee details for one SAP code on a background thread and, on the UI thread,
     * shows the name and mobile number when both are present.
     */
    public class EmpDetailsTask extends AsyncTask<MahindraReqModel, Object, String>
    {
        @Override
        public void onPreExecute()
        {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Cleared before the request so a failed or empty lookup cannot leave an earlier
            // employee's details behind for submit.
            detailModel = null;
        }

        @Override
        public String doInBackground(MahindraReqModel... params)
        {
            try
            {
                String url = EldeVexUtils.getMahindraReqUrl();

                String mahindraReqdata = "";

                MahindraReqModel reqModel = params[0];

                if(Utils.isValidString(url) && reqModel != null)
                {
                    mahindraReqdata = gson.toJson(reqModel);
                }

                if(Utils.isValidString(mahindraReqdata))
                {
                    Utils.logD(mahindraReqdata);
                    InputStream inputStream = HttpRequest.postData(url, mahindraReqdata, context);

                    if (inputStream != null)
                    {
                        MahindraResponse response = Utils.parseResponse(inputStream, MahindraResponse.class);

                        if (response != null)
                        {
                            Utils.logD(response.toString());
                            // Outcomes map onto lastErrMsg: 10006 sets it along with the logout
                            // flag, status true without data sets "No data", status false uses the
                            // server message, and only status true with data fills detailModel.
                            if(response.getStatusCode() == 10006L)
                            {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            }
                            else if (response.isStatus())
                            {
                                MahindraEmpDetailModel empDetailModel = response.getData();
                                if(empDetailModel != null)
                                {
                                    detailModel = empDetailModel;
                                }
                                else
                                {
                                    Globals.lastErrMsg = "No data";
                                }
                            }
                            else
                            {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        }
                        else
                        {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                if(!Utils.isValidString(Globals.lastErrMsg))
                {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            if(showErrorDialogIfNeeded())
            {
                Utils.dismissProgressDialog();
                // The radio choice is cleared and the amount section hidden, so each new lookup
                // must be confirmed again before an amount can be entered.
                if(detailModel != null )
                {
                    radioGroup.clearCheck();
                    amountLayout.setVisibility(View.GONE);
                    String empName = detailModel.getEmployeeName();
                    String mob = detailModel.getMobileNumber();
                    // Details appear only when both name and mobile are non-empty; otherwise the
                    // section stays hidden although detailModel is kept.
                    if(Utils.isValidString(empName) && Utils.isValidString(mob))
                    {
                        empNameTv.setText(empName);
                        mobileTv.setText(mob);
                        detailsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        detailsLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
