/*
 * Lets an agent enter an employee id, looks it up over HTTP on a background thread, shows the
 * returned name and mobile number, and asks the agent to confirm them with yes/no radio buttons.
 * The go icon builds a request and runs EmpDetailsTask. onPreExecute clears the pending error and
 * detailModel, doInBackground stores either the result (in detailModel and Globals) or an error
 * message in Globals.lastErrMsg, and onPostExecute shows whichever is present. Choosing yes
 * reveals Next, which opens the merchant details screen with the location, employee id and mobile
 * number, then closes this screen.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

/**
 * Screen to enter employee id for eureka forbes merchant.
 */
public class CmsEurekaForbesAgentScreen extends Activity {

    private Context context;
    private DataSource dataSource;
    /**
     * Default used in the request unless onCreate finds a SUPER_MERCHANTID extra in the launching
     * intent.
     */
    public int superMerchantId = 1251;

    private String amount;
    /**
     * Boxed values read from the launching intent, defaulting to 0.0 when absent, and only
     * forwarded to the next screen.
     */
    private Double latitude;
    private Double longitude;

    private CustomDialogRnfi errDlg;
    /**
     * Set by the background task when the response carries one specific status code;
     * showErrorDialog reads it to pick the dialog variant and then resets it to false.
     */
    private boolean isLogout = false;
    private Gson gson = new Gson();

    private TextView screenTv, versionTv;
    private EditText employeeIdEt;
    private ImageView goIv;
    private RadioGroup radioGroup;
    private LinearLayout employeeLayout;
    private TextView employeeNameTv, employeeNumberTv;
    private Button nextBtn;

    private String employeeId;
    /**
     * Cleared in onPreExecute and filled in doInBackground, so onPostExecute only sees a model
     * from the lookup that just finished.
     */
    private MuthootEmpDetailModel detailModel;

    /**
     * Handles the confirmation. Yes reveals Next. No wipes the entry and hides the details and
     * Next. The clearCheck call fires this listener again with id -1, which matches neither
     * branch, so it does not loop.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if(checkedId == R.id.rb_yes) {

                nextBtn.setVisibility(View.VISIBLE);

            } else if(checkedId == R.id.rb_no) {

                Utils.showToast(context, getString(R.string.reenter_employee));
                employeeIdEt.setText("");
                radioGroup.clearCheck();
                employeeLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                Utils.showSimpleAlert(CmsEurekaForbesAgentScreen.this, getString(R.string.reenter_employee));
            }
        }
    };

    public View.OnClickListener listener = new View.OnClickListener() {
        @TargetApi(24)
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.iv_go) {

                    // Trimmed before validation, so surrounding spaces are neither accepted as an
                    // id nor sent in the request.
                    employeeId = employeeIdEt.getText().toString().trim();
                    if(Utils.isValidString(employeeId)) {

                        Utils.dismissKeyboard(employeeIdEt);
                        // Hides any earlier result before the new lookup starts, so Next cannot be
                        // pressed for a previous employee while this request is pending.
                        employeeLayout.setVisibility(View.GONE);
                        nextBtn.setVisibility(View.GONE);
                        Globals.employeId = employeeId;

                        MuthootReqModel reqModel = new MuthootReqModel();
                        reqModel.setSapCode(employeeId);
                        reqModel.setCorporateSuperMerchantId(superMerchantId);
                        reqModel.setAgentFlag(1);

                        CmsEurekaForbesAgentScreen.EmpDetailsTask empDetailsTask = new CmsEurekaForbesAgentScreen.EmpDetailsTask();
                        empDetailsTask.execute(reqModel);

                    } else {

                        Utils.showSimpleAlert(CmsEurekaForbesAgentScreen.this, getString(R.string.valid_employee));
                    }

            } else if (id == R.id.btn_next) {

                    // Only reachable after a lookup succeeded and the agent chose yes, because
                    // Next is hidden otherwise.
                    Intent intent = new Intent(CmsEurekaForbesAgentScreen.this, EurekaForbesMerchantDetailsScreen.class);
					intent.putExtra("SUPER_MERCHANTID", String.valueOf(1251));
                    intent.putExtra("LATITUDE", latitude);
                    intent.putExtra("LONGITUDE", longitude);
                    intent.putExtra("EMPLOYEED_ID", employeeId);

                    // The mobile number extra is added only when some lookup has stored a model in
                    // Globals.
                    if(Globals.muthootEmpDetailModel != null) {
                        intent.putExtra("MOBILE_NUMBER", Globals.muthootEmpDetailModel.getMobileNumber());
                    }

                    Utils.logD("employee id in E agent screen " + employeeId);
                    intent.putExtra("LONGITUDE", longitude);
                    // FLAG_ACTIVITY_FORWARD_RESULT passes any result from the next screen back to
                    // this screen's caller. This is needed because finish() below removes this
                    // screen from the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    CmsEurekaForbesAgentScreen.this.startActivity(intent);
                    finish();
            }
        }
    };

    /**
     * Sets up the views of the agent screen and reads the intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_eureka_forbes_agent_screen);

        context = this;
        dataSource = new DataSource(this);

        Intent intent = getIntent();
        // Without an intent, the fields keep their defaults: amount and the coordinates stay null
        // and superMerchantId stays 1251.
        if(intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE",0.0);
            longitude = intent.getDoubleExtra("LONGITUDE",0.0);
            if(intent.hasExtra("SUPER_MERCHANTID")) {
                // Only overrides the default when the extra exists. When the extra is present, its
                // stored int value replaces 1251.
                superMerchantId = intent.getIntExtra("SUPER_MERCHANTID", 1251);
            }
        }

        screenTv = (TextView)findViewById(R.id.tv_screen_name);
        screenTv.setText(R.string.Eureka_Forbes);
        versionTv = (TextView)findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if(Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        employeeIdEt = (EditText)findViewById(R.id.et_employee_id);
        goIv = (ImageView)findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        radioGroup = (RadioGroup)findViewById(R.id.rg_employee);
        radioGroup.setOnCheckedChangeListener(changeListener);
        employeeLayout = (LinearLayout)findViewById(R.id.layout_employee);
        employeeNameTv = (TextView)findViewById(R.id.tv_employee_name);
        employeeNumberTv = (TextView)findViewById(R.id.tv_employee_number);
        nextBtn = (Button)findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
    }

    /**
     * Shows the error dialog if an error message is pending.
     * Returns true when there was no error to show.
     */
    private boolean showErrorDialog() {

        // True means no error was pending; callers go on to show results only in that case.
        boolean isDialogError = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

            isDialogError = false;

            if(isLogout) {

                isLogout = false;
                // The fourth argument is true only for the status-code case flagged by the
                // background task, and the flag is cleared so the next error uses the plain
                // variant.
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {

                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);

            // Cleared before showing, so the same message is not shown again by a later call.
            Globals.lastErrMsg = "";

            // The progress dialog is dismissed here because the task's onPostExecute skips its own
            // dismissal when an error is shown.
            Utils.dismissProgressDialog();
            errDlg.show();
        }

        return isDialogError;
    }

    /**
     * AsyncTask that requests the employee details for the entered employee id.
     */
    public class EmpDetailsTask extends AsyncTask<MuthootReqModel, Object, String> {

        /**
         * Runs on a background thread and posts the employee details request.
         */
        @Override
        public String doInBackground(MuthootReqModel... params) {

            try {
                // json stays empty when the URL is invalid or no request model was passed, so no
                // request is sent. In that case no error is recorded, and onPostExecute only
                // dismisses the progress dialog.
                String json = "";
                String url = EldeVexUtils.getMuthootReqUrl();
                MuthootReqModel muthootReqModel = params[0];
                if (Utils.isValidString(url) && muthootReqModel != null) {
                    json = gson.toJson(muthootReqModel);
                }
                if (Utils.isValidString(json)) {
                    Utils.logD(json);
                    InputStream response = HttpRequest.postData(url, json, context);
                    // A null stream also records no error, so the screen simply shows no details.
                    if (response != null) {
                        MuthootResponse muthootResponse = (MuthootResponse) Utils.parseResponse(response, MuthootResponse.class);
                        if (muthootResponse != null) {
                            Utils.logD(muthootResponse.toString());
                            // This status code marks the error for the alternate dialog variant;
                            // its message is shown like any other error.
                            if (muthootResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = muthootResponse.getMessage();
                            } else if (muthootResponse.isStatus()) {

                                MuthootEmpDetailModel model =  muthootResponse.getData();
                                if(model != null) {

                                    detailModel = model;
                                    Globals.muthootEmpDetailModel = model;
                                } else {
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = muthootResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // Keeps a message already set by the response handling; the exception text is only
                // used when nothing else was recorded.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }

            // The outcome travels through detailModel and Globals.lastErrMsg, not through this
            // return value.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground().
         * Shows an error dialog if one is pending, else shows the employee details.
         */
        @Override
        public void onPostExecute(String result) {

            // showErrorDialog dismisses the progress dialog only when it shows an error, so the
            // success path must dismiss it here.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (detailModel != null) {

                    // Clears any earlier yes so Next stays hidden until the agent confirms this
                    // employee.
                    radioGroup.clearCheck();
                    String name = detailModel.getEmployeeName();
                    String number = detailModel.getMobileNumber();
                    // Both name and number must be present; if either is missing, the details stay
                    // hidden and the agent cannot reach Next.
                    if(Utils.isValidString(name) && Utils.isValidString(number)) {

                        employeeNameTv.setText(name);
                        employeeNumberTv.setText(number);
                        employeeLayout.setVisibility(View.VISIBLE);
                    } else {

                        employeeLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }

        /**
         * Runs on the main thread and shows the progress dialog.
         */
        @Override
        public void onPreExecute() {
            // Resets shared state before the request so a stale error or model from an earlier
            // lookup is not shown for this one.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            detailModel = null;
        }
    }
}
