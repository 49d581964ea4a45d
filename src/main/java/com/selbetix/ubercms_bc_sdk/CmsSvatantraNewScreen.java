/*
 * Runs one screen with two flows, picked by the type radio group: a customer flow that looks up a
 * group by group ID and SFO code, and an agent flow that looks up a token, shows its amount and
 * then starts a cash-drop payment. Each network call is an AsyncTask that serializes a request
 * model with Gson, posts it through HttpRequest, parses the reply and records any failure in
 * Globals.lastErrMsg. Each task's onPostExecute calls showErrorDialog, which shows and clears that
 * message, and continues only when none was pending. Results travel through fields such as
 * agentRespModel and through Globals (fetchList, payment request models, transaction id) to later
 * screens. In the agent flow the token lookup must succeed before the next-agent button builds its
 * requests, and a successful payment init moves on to the OTP screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentDropReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentPaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentRespModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustNewResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustomerRequest;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraGroupNewResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the form views and the results of the lookups; the shared click and checked-change
 * listeners start the three background tasks, whose results land in fields here and in Globals.
 */
public class CmsSvatantraNewScreen extends Activity {
    private Context context;
    private String merchantid;
    private String imei;
    private String secretkey;
    private String uniqueid;
    private String txnId;
    private String name;
    private String mobileNumber;
    private EditText tokenIdEt;
    private EditText mobileEt;
    private EditText sfoEt;
    private EditText grpIdEt;
    private Button goBtn;
    private Button nextBtn;
    private RadioGroup grpRg;
    private RadioGroup typeRg;
    private LinearLayout agentLayout;
    private LinearLayout customerLayout;
    private LinearLayout mobileLayout;
    private RadioGroup amtRg;
    private TextView versionTv;
    private ImageView goAgentIv;
    private RelativeLayout grpDetailsLayout;
    private RelativeLayout agentDetailsLayout;
    private Button nextAgentBtn;
    private CollectCashResponseModel responseModel;
    private String amount;
    /**
     * Filled from the LATITUDE and LONGITUDE intent extras in onCreate, defaulting to 0.0, then
     * copied into every request model and forwarded to the next screen.
     */
    private Double longitude;
    private Double latitude;
    private TextView screenTv;
    private TextView grpNameTv;
    private TextView amountTv;
    private String scanContent;
    private String superMerchId;
    private Gson gson = new Gson();
    private double lat = 0, lng = 0;
    private boolean goBack = false;
    private DataSource dataSource;
    /**
     * Replaced with a new dialog each time showErrorDialog finds a pending message.
     */
    private CustomDialogRnfi errDlg;
    private List<SvatantraDemandFetchResponseModel> list = new ArrayList<>();
    /**
     * Set by TokenTask on a successful lookup and reset to null in its onPreExecute, so a failed
     * lookup leaves it null; the next-agent click builds nothing while it is null.
     */
    private SvatantraAgentRespModel agentRespModel;
    /**
     * One handler serves the go button, the customer next button, the agent go image and the agent
     * next button, branching on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_go) {
                Utils.logD("go");
                // Both inputs are trimmed, and the SFO code is checked first, so when both are
                // empty only the SFO alert appears.
                String grpId = grpIdEt.getText().toString().trim();
                String sfo = sfoEt.getText().toString().trim();

                if (Utils.isValidString(sfo)) {
                    if (Utils.isValidString(grpId)) {
                        Utils.dismissKeyboard(grpIdEt);
                        SvatantraCustomerRequest request = new SvatantraCustomerRequest();
                        request.setGroupID(grpId);
                        request.setSFOCode(sfo);
                        // GroupTask stores the returned list in Globals.fetchList and shows the
                        // group's branch name for the user to confirm.
                        new GroupTask().execute(request);
                    } else {
                        Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_grp_id));
                    }
                } else {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_sfo_id));
                }

            } else if (id == R.id.btn_next) {
                // The customer screen reads this model from Globals; GroupTask.onPreExecute sets
                // this field to null before each lookup.
                Globals.svatantraCustNewResponseModel = svatantraCustNewResponseModel;
                Intent intent = new Intent(context, CmsSvatantraCustNewScreen.class);
                // Because this activity finishes right after starting the next one, FORWARD_RESULT
                // passes any result the next screen sets back to whoever started this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("LATITUDE", latitude);
                intent.putExtra("LONGITUDE", longitude);
                startActivity(intent);
                finish();
            } else if (id == R.id.iv_go_agent) {
                String token = tokenIdEt.getText().toString().trim();

                if (Utils.isValidString(token)) {
                    Utils.dismissKeyboard(tokenIdEt);
                    SvatantraAgentReqModel model = new SvatantraAgentReqModel();
                    model.setTokenNumber(token);

                    // The token reply fills agentRespModel, whose amount is then shown for the
                    // user to confirm.
                    new TokenTask().execute(model);
                } else {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_token_id));
                }

            } else if (id == R.id.btn_next_agent) {
                String mobile = mobileEt.getText().toString().trim();
                String tokenId = tokenIdEt.getText().toString().trim();

                // The trimmed number must be exactly 10 characters; for example "98765 43210"
                // keeps its inner space after trimming, has 11 characters and gets the
                // valid_mobile alert.
                if (Utils.isValidString(mobile) && mobile.length() == 10) {
                    try {
                        // If no token lookup has succeeded, the click does nothing and shows no
                        // message.
                        if (agentRespModel != null) {
                            double dropAmount = agentRespModel.getAmount();
                            String agentLoginid = agentRespModel.getUserId();
                            String agentName = agentRespModel.getUserName();

                            // Three objects are built from the same inputs: the drop request is
                            // sent now, while the device-data model and the payment model are
                            // parked in Globals for later screens.
                            SvatantraAgentDropReqModel requestModel = new SvatantraAgentDropReqModel();
                            SvatantraPaymentRequestFromDeviceDataModel requestFromDeviceDataModel = new
                                    SvatantraPaymentRequestFromDeviceDataModel();

                            requestFromDeviceDataModel.setMobileNumber(mobile);
                            requestFromDeviceDataModel.setCorporateSuperMerchantId(Globals.selectedCorporate);
                            requestFromDeviceDataModel.setCutsomerDropFlag(0);

                            // One timestamp string is reused in all three models, so they carry
                            // the same date.
                            String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                            requestFromDeviceDataModel.setDate(date);
                            Utils.logD("date : " + date);

                            requestFromDeviceDataModel.setBcLatitude(latitude);
                            requestFromDeviceDataModel.setBcLongitude(longitude);

                            // The BC login id is read from shared preferences under USERNAME_PREF;
                            // the same key is read again for the other two models.
                            String loginId = CmsSvatantraNewScreen.this.dataSource.shardPreferences.getValue("USERNAME_PREF");
                            requestFromDeviceDataModel.setBcLoginId(loginId);
                            requestFromDeviceDataModel.setDropAmount(dropAmount);

                            // The group code is set only when the agent's user id is non-empty;
                            // otherwise the model keeps its default.
                            if (Utils.isValidString(agentLoginid)) {
                                requestFromDeviceDataModel.setGroupCode(agentLoginid);
                            }

                            // Stored before the task runs because PaymentInitTask later attaches
                            // the returned customer ids to this same object.
                            Globals.svatantraPaymentRequestFromDeviceDataModel = requestFromDeviceDataModel;

                            if (Utils.isValidString(agentLoginid)) {
                                requestModel.setAgentLoginId(agentLoginid);
                            }

                            requestModel.setAmount(dropAmount);
                            requestModel.setMobileNumber(mobile);

                            requestModel.setBcLatitude(latitude);
                            requestModel.setBcLongitude(longitude);

                            String loginId1 = CmsSvatantraNewScreen.this.dataSource.shardPreferences.getValue("USERNAME_PREF");
                            requestModel.setBcLoginId(loginId1);

                            requestModel.setTokenNumber(tokenId);
                            // The device-data model above takes its corporate id from
                            // Globals.selectedCorporate, whereas this request carries a fixed
                            // value.
                            requestModel.setCorporateSuperMerchantId(410);

                            // A single demand entry is sent, with both paid and total demand set
                            // to the agent's full amount.
                            SvatantraDemandData data = new SvatantraDemandData();
                            data.setPaidAmount(dropAmount);
                            data.setTotalDemandAmount(dropAmount);

                            if (Utils.isValidString(agentName)) {
                                data.setUserName(agentName);
                            }

                            List<SvatantraDemandData> list = new ArrayList<>();
                            list.add(data);

                            requestModel.setCustomerLoanDataList(list);

                            if (Utils.isValidString(date)) {
                                requestModel.setDate(date);
                            }

                            PaymentReqModel paymentReqModel = new PaymentReqModel();
                            paymentReqModel.setAmount(dropAmount);
                            paymentReqModel.setMobileNumber(mobile);

                            String loginid = CmsSvatantraNewScreen.this.dataSource.shardPreferences.getValue("USERNAME_PREF");
                            if (Utils.isValidString(loginid)) {
                                paymentReqModel.setBcLoginId(loginid);
                            }

                            paymentReqModel.setBcLatitude(latitude);
                            paymentReqModel.setBcLongitude(longitude);
                            paymentReqModel.setDate(date);

                            if (Utils.isValidString(agentLoginid)) {
                                paymentReqModel.setGroupCode(agentLoginid);
                            }

                            Globals.paymentReqModel = paymentReqModel;

                            // PaymentInitTask posts the drop request and opens the OTP screen only
                            // when no error is pending afterwards.
                            new PaymentInitTask().execute(requestModel);
                        }
                    } catch (Throwable t) {
                        // Any exception or error while building the requests is only logged; no
                        // alert is shown and no task starts.
                        Utils.logE(t.toString());
                    }
                } else {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_mobile));
                }
            }
        }
    };
    private SvatantraCustResponseModel custResponseModel;
    private SvatantraCustNewResponseModel svatantraCustNewResponseModel;
    /**
     * One listener serves the type, group-confirm and amount-confirm radio groups, branching on
     * the group's id.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == R.id.rg_type) {
                // Switching type only toggles which of the two layouts is visible; entered values
                // and earlier results are kept.
                if (checkedId == R.id.rb_customer) {
                    customerLayout.setVisibility(View.VISIBLE);
                    agentLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_agent) {
                    customerLayout.setVisibility(View.GONE);
                    agentLayout.setVisibility(View.VISIBLE);
                }
            } else if (group.getId() == R.id.rg_group) {
                if (checkedId == R.id.rb_grp_yes) {
                    Utils.logD("yes");
                    // Confirming the group swaps the go button for the next button that opens the
                    // customer screen.
                    nextBtn.setVisibility(View.VISIBLE);
                    goBtn.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_grp_no) {
                    Utils.logD("no");
                    // clearCheck fires this listener again with checkedId -1, which matches no
                    // branch, so the reset does not loop.
                    grpRg.clearCheck();
                    Utils.showToast(context, getString(R.string.reenter_grp_sfo));
                    grpIdEt.setText("");
                    sfoEt.setText("");
                    grpDetailsLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    goBtn.setVisibility(View.VISIBLE);
                }
            } else if (group.getId() == R.id.rg_amt) {
                if (checkedId == R.id.rb_amt_yes) {
                    // Confirming the amount clears any earlier mobile entry and reveals the mobile
                    // field and the next-agent button.
                    mobileEt.setText("");
                    mobileLayout.setVisibility(View.VISIBLE);
                    nextAgentBtn.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_amt_no) {
                    // Rejecting the amount empties the token field and hides the agent details,
                    // mobile field and next button, so the user must look up a token again.
                    Utils.showToast(context, getString(R.string.reenter_grp));
                    tokenIdEt.setText("");
                    mobileLayout.setVisibility(View.GONE);
                    agentDetailsLayout.setVisibility(View.GONE);
                    nextAgentBtn.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Set on the background thread when a reply has status code 10006; showErrorDialog reads it on
     * the UI thread to pick the dialog variant and then resets it.
     */
    private boolean isLogout = false;

    /**
     * Opens the OTP screen as a non-customer flow with the stored coordinates, then finishes this
     * activity.
     */
    private void goNext() {
        Intent i = new Intent(context, CmsOtpScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        i.putExtra("LATITUDE", latitude);
        i.putExtra("LONGITUDE", longitude);
        i.putExtra("IS_CUSTOMER", false);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_svatantra_new_screen);
        context = this;
        dataSource = new DataSource(this);

        screenTv = (TextView) findViewById(R.id.tv_screen_name);

        CorporateMasterModel selectedModel = Globals.selectedCorporateModel;
        if (selectedModel != null) {
            String title = selectedModel.getSuperMerchantName();
            if (Utils.isValidString(title)) {
                screenTv.setText(title);
            }
        }

        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        Utils.logD("1s");
        customerLayout = (LinearLayout) findViewById(R.id.layout_customer);

        typeRg = (RadioGroup) findViewById(R.id.rg_type);
        typeRg.setOnCheckedChangeListener(changeListener);

        grpIdEt = (EditText) findViewById(R.id.et_grp_id);
        sfoEt = (EditText) findViewById(R.id.et_sfo);

        goBtn = (Button) findViewById(R.id.btn_go);
        goBtn.setOnClickListener(listener);

        grpDetailsLayout = (RelativeLayout) findViewById(R.id.layout_grp_details);
        grpNameTv = (TextView) findViewById(R.id.tv_grp_name);
        grpRg = (RadioGroup) findViewById(R.id.rg_group);
        grpRg.setOnCheckedChangeListener(changeListener);

        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);

        agentLayout = (LinearLayout) findViewById(R.id.layout_agent);
        tokenIdEt = (EditText) findViewById(R.id.et_token_id);

        goAgentIv = (ImageView) findViewById(R.id.iv_go_agent);
        goAgentIv.setOnClickListener(listener);

        agentDetailsLayout = (RelativeLayout) findViewById(R.id.layout_agent_details);

        amountTv = (TextView) findViewById(R.id.tv_amt_agent);

        amtRg = (RadioGroup) findViewById(R.id.rg_amt);
        amtRg.setOnCheckedChangeListener(changeListener);

        mobileLayout = (LinearLayout) findViewById(R.id.layout_mobile);
        mobileEt = (EditText) findViewById(R.id.et_mobile);

        nextAgentBtn = (Button) findViewById(R.id.btn_next_agent);
        nextAgentBtn.setOnClickListener(listener);

        // Missing coordinate extras default to 0.0; the string extras stay null when absent.
        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);

            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");

            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
        }
    }

    /**
     * Returns true when Globals.lastErrMsg is null or empty; otherwise builds and shows a
     * non-cancelable dialog and returns false, so callers skip their success handling.
     */
    private boolean showErrorDialog() {
        boolean noError = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            noError = false;

            if (isLogout) {
                isLogout = false;
                // The fourth argument is true only for the logout case flagged by a task; the flag
                // is cleared here so it affects just this one dialog.
                errDlg = new CustomDialogRnfi(CmsSvatantraNewScreen.this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(CmsSvatantraNewScreen.this, Globals.lastErrMsg, false, false);
            }

            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Clearing the message stops the same error from showing again after the next task.
            Globals.lastErrMsg = "";

            // The progress dialog from the task is dismissed here because callers skip their own
            // dismissal when an error is pending.
            Utils.dismissProgressDialog();
            errDlg.show();
        }
        return noError;
    }

    /**
     * Posts the group ID and SFO code and, when the reply carries a non-empty list, stores it in
     * Globals.fetchList for onPostExecute to read.
     */
    public class GroupTask extends AsyncTask<SvatantraCustomerRequest, Object, String> {
        @Override
        public String doInBackground(SvatantraCustomerRequest... params) {

            try {
                String url = EldeVexUtils.getSvatantraGrpNewUrl();
                String json = "";
                SvatantraCustomerRequest customerRequest = params[0];

                // If the URL is empty or the request is null, json stays empty, nothing is sent
                // and no error is recorded, so onPostExecute goes down its no-error path.
                if (Utils.isValidString(url) && customerRequest != null) {
                    json = gson.toJson(customerRequest);
                }

                if (Utils.isValidString(json)) {
                    Utils.logD(json);
                    InputStream responseStream = HttpRequest.postData(url, json, context);

                    if (responseStream != null) {
                        SvatantraGroupNewResponse response = (SvatantraGroupNewResponse) Utils.parseResponse(responseStream, SvatantraGroupNewResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());

                            // Status code 10006 is checked before the status flag and marks the
                            // error dialog as the logout variant.
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                List<SvatantraDemandFetchResponseModel> list = response.getData();

                                // A successful reply with a null or empty list is still treated as
                                // an error, using the server's message.
                                if (Utils.isValidArrayList((ArrayList) list)) {
                                    Globals.fetchList = (ArrayList<SvatantraDemandFetchResponseModel>)
                                            list;
                                } else {
                                    Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }
            } catch (Exception e) {
                // A message already recorded in the try block is kept; the exception text is used
                // only when none was set.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }

            // The return value carries nothing; onPostExecute reads the shared state instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            boolean noError = showErrorDialog();

            if (noError) {
                Utils.dismissProgressDialog();

                // Clearing the yes/no answer makes the user confirm the newly fetched group again.
                grpRg.clearCheck();
                String branchName = "";

                if (Globals.fetchList != null) {
                    Utils.logD("clear check");
                    if (Utils.isValidArrayList(Globals.fetchList)) {
                        // Each entry overwrites the name and visibility, so the last entry decides
                        // them; with entries named "A" then empty, the text stays "A" and the
                        // layout is hidden by the second pass, then made visible again below.
                        for (SvatantraDemandFetchResponseModel model : Globals.fetchList) {
                            branchName = model.getBranchName();

                            if (Utils.isValidString(branchName)) {
                                grpNameTv.setText(branchName);

                                goBtn.setVisibility(View.GONE);

                                grpDetailsLayout.setVisibility(View.VISIBLE);
                            } else {
                                grpDetailsLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // This final check overrides the loop: a null list hides both the go button and
                // the details, any other list shows the details.
                if (Globals.fetchList == null) {
                    Utils.logD("1");
                    goBtn.setVisibility(View.GONE);
                    grpDetailsLayout.setVisibility(View.GONE);
                } else {
                    Utils.logD("2");
                    grpDetailsLayout.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }
        }

        /**
         * Runs on the UI thread before the request: clears any old error, shows a progress dialog
         * and drops the previous customer model.
         */
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            svatantraCustNewResponseModel = null;
            Utils.logD("group");
        }
    }

    /**
     * Posts the token number and, on success, stores the returned agent data in agentRespModel for
     * onPostExecute and the next-agent click.
     */
    public class TokenTask extends AsyncTask<SvatantraAgentReqModel, Object, String> {

        @Override
        public String doInBackground(SvatantraAgentReqModel... params) {

            try {
                String url = EldeVexUtils.getSvatantraAgentUrl();
                String json = "";
                SvatantraAgentReqModel reqModel = params[0];

                if (Utils.isValidString(url) && reqModel != null) {
                    json = gson.toJson(reqModel);
                }

                if (Utils.isValidString(json)) {
                    Utils.logD(json);
                    InputStream responseStream = HttpRequest.postData(url, json, context);

                    if (responseStream != null) {
                        SvatantraAgentResponse response = (SvatantraAgentResponse) Utils.parseResponse(responseStream, SvatantraAgentResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());

                            // Same logout handling as the group lookup: status code 10006 sets
                            // isLogout and the server message.
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                SvatantraAgentRespModel model = response.getData();

                                if (model != null) {
                                    agentRespModel = model;
                                } else {
                                    // A successful status without a data object is reported with a
                                    // fixed "No data" message.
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
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            boolean noError = showErrorDialog();

            if (noError) {
                Utils.dismissProgressDialog();

                if (agentRespModel != null) {
                    // Clears any earlier amount confirmation so the user must confirm the newly
                    // shown amount.
                    amtRg.clearCheck();
                    double amount = agentRespModel.getAmount();
                    // The amount is formatted through Utils.getFormattedPrice with the pattern
                    // shown before it is displayed.
                    String formattedPrice = Utils.getFormattedPrice(amount, "#,##,##,##0");
                    amountTv.setText(formattedPrice);
                    agentDetailsLayout.setVisibility(View.VISIBLE);
                }
            }

            Utils.logD("post execute" + agentRespModel);

            // Runs even when the error dialog was shown; since onPreExecute nulls agentRespModel,
            // a failed lookup hides the agent details.
            agentDetailsLayout.setVisibility(agentRespModel == null ? View.GONE : View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            agentRespModel = null;
        }
    }

    /**
     * Sends the cash-drop request; on success it records the transaction id and attaches the
     * returned customer ids to the device-data model parked in Globals.
     */
    public class PaymentInitTask extends AsyncTask<SvatantraAgentDropReqModel, Object, String> {

        @Override
        public String doInBackground(SvatantraAgentDropReqModel... params) {

            try {
                String url = EldeVexUtils.getSvatantraAgentPaymentInitUrl();
                String json = "";
                SvatantraAgentDropReqModel reqModel = params[0];

                if (Utils.isValidString(url) && reqModel != null) {
                    json = gson.toJson(reqModel);
                }

                if (Utils.isValidString(json)) {
                    Utils.logD(json);
                    InputStream responseStream = HttpRequest.postData(url, json, context);

                    if (responseStream != null) {
                        SvatantraAgentPaymentResponse response = (SvatantraAgentPaymentResponse)
                                Utils.parseResponse(responseStream, SvatantraAgentPaymentResponse.class);

                        if (response != null) {
                            Utils.logD(response.toString());

                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else if (response.isStatus()) {
                                SvatantraAgentDropReqModel resModel = response.getData();

                                if (resModel != null) {
                                    // Only a non-empty id replaces Globals.eldevexTransactionId;
                                    // otherwise the previous value stays.
                                    String eldevexTxId = resModel.getEldevexTransactionId();
                                    if (Utils.isValidString(eldevexTxId)) {
                                        Globals.eldevexTransactionId = eldevexTxId;
                                    }

                                    List<SvatantraDemandData> customerLoanData = resModel
                                            .getCustomerLoanDataList();

                                    // Entries with a null primary id are skipped; for example
                                    // entries with ids 5, null and 7 give a list of two models
                                    // carrying 5 and 7.
                                    if (Utils.isValidArrayList((ArrayList)
                                            customerLoanData)) {
                                        List<SvatantraDemandFetchResponseModel> list =
                                                new
                                                        ArrayList<>();
                                        for (SvatantraDemandData data : customerLoanData) {
                                            Integer id = data.getPrimaryId();

                                            if (id != null) {
                                                SvatantraDemandFetchResponseModel customerModel =
                                                        new SvatantraDemandFetchResponseModel();
                                                customerModel.setPrimaryId(id);
                                                list.add(customerModel);
                                            }
                                        }
                                        // Uses the model the next-agent click placed in Globals
                                        // before starting this task, so the ids travel with it to
                                        // later screens.
                                        SvatantraPaymentRequestFromDeviceDataModel requestFromDeviceDataModel = Globals
                                                .svatantraPaymentRequestFromDeviceDataModel;
                                        requestFromDeviceDataModel.setRequestedCustomersData(list);
                                    }
                                } else {
                                    Globals.lastErrMsg = "No data";
                                }
                            } else {
                                Globals.lastErrMsg = response.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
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
            boolean noError = showErrorDialog();

            // On success the progress dialog is dismissed and goNext finishes this screen; on
            // error the dialog is shown and the user stays here.
            if (noError) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Runs on the UI thread before the request: clears any old error, shows progress and
            // resets custResponseModel.
            custResponseModel = null;
        }
    }
}
