/*
 * Runs a two-stage collection screen. The user picks customer or agent in rg_type, enters an id
 * and taps iv_go, which starts AgencyTask; it posts a lookup, keeps the result in
 * samastaDemandData or midlandAgentResponseModel, and shows names or branch details from it. After
 * the user confirms through the rg_customer_ml or rg_agent radios, the amount/mobile layout and
 * the next button appear. Next validates the input, stores a SamastaPaymentReqModel in
 * Globals.samastaPaymentReqModel and runs PaymentCustInitiateTask for customers or
 * PaymentInitiateTask for agents; a successful response puts its message into
 * Globals.eldevexTransactionId and goNext opens CmsOtpScreen. Errors travel through
 * Globals.lastErrMsg: each task clears it in onPreExecute and sets it in the background, then
 * showErrorDialog shows and clears it on the UI thread, with isLogout marking status code 10006.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * The flow's state lives in fields that several callbacks share: isCustomer and isCenter come from
 * the radio listeners, the lookup results come from AgencyTask's background step, and trResponse
 * comes from either payment task. The click and check listeners read these fields later, so their
 * values depend on which lookup ran last.
 */
public class CmsDvaraScreen extends Activity {


    private TextView screenTv;
    private TextView versionTv;
    private TextView tradeBalTv;
    private TextView memberTv;
    private TextView centerTv;
    private TextView agentCustTv;
    private TextView employeeNumberTv;
    private TextView employeeNameTv;
    private TextView employeeBranchCodeTv;
    private TextView employeeBranchNameTv;
    private EditText amountEt;
    private EditText mobileEt;
    private EditText memberIdEt;
    private Button nextBtn;
    private TextView termsTv;
    private CheckBox checkBox;
    private ImageView goIv;
    private LinearLayout customerML;
    private LinearLayout agentMlLayout;
    private LinearLayout amountMobileLayout;

    private RelativeLayout layoutMemberId;

    private LinearLayout empNumL;
    private LinearLayout branchCodeL;
    private LinearLayout branchNameL;

    private RadioButton rb_agent;
    private RadioGroup agentRg;

    private Intent intent;
    private CustomDialogRnfi errDlg;
    private DataSource dataSource;

    /**
     * Starts false, so until rg_type selects the customer radio every lookup and payment follows
     * the agent path. It picks the response class AgencyTask parses, which payment task runs, and
     * which view supplies the mobile number.
     */
    private boolean isCustomer =false;
    /**
     * Starts true and is changed only by the rg_customer_ml radios. It matters only for the
     * customer request, where it becomes IsCenter 1 when true and 0 when false.
     */
    private boolean isCenter =true;
    /**
     * Null until a customer lookup returns status true with data. The next button compares its
     * loan account number with the entered id, and both payment requests carry it as customer loan
     * data.
     */
    private SamastaDemandData samastaDemandData = null;
    /**
     * Set only by an agent lookup that returns status true with data. Its sap code must equal the
     * entered id before an agent payment starts, and its mobile number fills the field the agent
     * path sends as the mobile number.
     */
    private MidlandAgentResponseModel midlandAgentResponseModel = null;
    private CollectCashResponseModel responseModel;
    /**
     * Taken from the LATITUDE and LONGITUDE extras, each defaulting to 0.0, and copied unchanged
     * into BcLatitude and BcLongitude of both payment requests.
     */
    private Double latitude,longitude;

    /**
     * Comes from the SUPER_MERCHANTID extra and is -1 when that extra is absent. It is sent as
     * CorporateSuperMerchantId in both the lookup and the payment requests.
     */
    public int superMerchantId;
    /**
     * Optional preset amount from the AMOUNT extra; when it is a valid string, onCreate fills the
     * amount field with it and locks the field.
     */
    private String amount;

    /**
     * Shared by both payment task classes: doInBackground assigns it and onPostExecute reads it. A
     * new run replaces it only when a stream was actually returned, so otherwise the value from an
     * earlier run is still in place.
     */
    private PaymentResponse trResponse;

    private Context context;
    private Gson gson = new Gson();
    /**
     * Set by any of the three tasks when the server answers with status code 10006.
     * showErrorDialog reads it once, resets it to false, and passes true as the dialog's last
     * argument only in that case.
     */
    private boolean isLogout =false;

    private double tradeBalance=0.0;

    /**
     * Reads the extras before binding views, because the preset amount decides whether the amount
     * field is editable. All three radio groups share changeListener, and the next button and the
     * go image share listener; both callbacks branch on the view id.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_dvara_screen);
        context=CmsDvaraScreen.this;
        dataSource=new DataSource(CmsDvaraScreen.this);


        // When getIntent returns null, amount stays null, superMerchantId stays 0 and latitude and
        // longitude stay null.
        intent=getIntent();
        if(intent!=null){
            amount=intent.getStringExtra("AMOUNT");
            Utils.logD("Amount : "+amount);
            latitude=intent.getDoubleExtra("LATITUDE", 0.0);
            longitude=intent.getDoubleExtra("LONGITUDE", 0.0);
            // The -1 default marks a missing merchant id; the value is forwarded into the requests
            // without any check.
            superMerchantId=intent.getIntExtra("SUPER_MERCHANTID", -1);
        }

        screenTv=(TextView)findViewById(R.id.tv_screen_name);
        screenTv.setText("Sample Finance");
        versionTv=(TextView)findViewById(R.id.tv_version);


        String version= Utils.getVersion(context);
        if(Utils.isValidString(version))
            versionTv.setText("Version : "+version);


        employeeNameTv= (TextView) findViewById(R.id.tv_employee_name);
        employeeNumberTv= (TextView) findViewById(R.id.tv_employee_number);
        employeeBranchCodeTv= (TextView) findViewById(R.id.tv_employee_branch_code);
        employeeBranchNameTv= (TextView) findViewById(R.id.tv_employee_branch_name);
        empNumL=(LinearLayout)findViewById(R.id.emp_name);
        branchCodeL=(LinearLayout)findViewById(R.id.emp_branchcode);
        branchNameL=(LinearLayout)findViewById(R.id.emp_branchName);

        tradeBalTv=(TextView)findViewById(R.id.tv_trade_bal);
        amountMobileLayout=(LinearLayout)findViewById(R.id.layout_amount_mobile);

        layoutMemberId=(RelativeLayout) findViewById(R.id.layout_member_ids);
        memberIdEt=(EditText) findViewById(R.id.et_member_id);


        rb_agent=(RadioButton)findViewById(R.id.rb_agent);

        agentRg=(RadioGroup)findViewById(R.id.rg_agent);
        // One listener serves rg_agent, rg_type and rg_customer_ml; onCheckedChanged tells them
        // apart by group.getId().
        agentRg.setOnCheckedChangeListener(changeListener);
        ((RadioGroup)findViewById(R.id.rg_type)).setOnCheckedChangeListener(changeListener);
        ((RadioGroup)findViewById(R.id.rg_customer_ml)).setOnCheckedChangeListener(changeListener);


        agentCustTv=(TextView)findViewById(R.id.tv_member_employee_text);
        nextBtn=(Button)findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);


        checkBox=(CheckBox)findViewById(R.id.cb_terms);
        termsTv=(TextView)findViewById(R.id.tv_terms);
        SpannableString content = new SpannableString(getString(R.string.terms_conditions));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);


        goIv=(ImageView)findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);




        customerML=(LinearLayout)findViewById(R.id.layout_customer_ml);
        agentMlLayout=(LinearLayout)findViewById(R.id.layout_agent_ml);

        memberTv=(TextView) findViewById(R.id.tv_member_name);
        centerTv=(TextView) findViewById(R.id.tv_centre_name);
        employeeNameTv= (TextView) findViewById(R.id.tv_employee_name);

        amountEt=(EditText)findViewById(R.id.et_amount);
        mobileEt=(EditText)findViewById(R.id.et_mobile);

        // Example: AMOUNT "500" fills amountEt with 500, disables it and dims it to alpha 0.5, so
        // the value sent in the payment is the preset one. A null or invalid amount leaves the
        // field editable at full opacity.
        if(Utils.isValidString(amount)) {
            Utils.logD("Valid Amount : " + amount);
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        }
        else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0f);
        }
    }

    /**
     * The payment id is handed on through Globals.eldevexTransactionId, not as an extra.
     * FLAG_ACTIVITY_FORWARD_RESULT passes any result the OTP screen returns back to whoever
     * started this screen. This screen finishes, so Back does not come back here.
     */
    private void goNext(){
        Utils.logD("gonext");
        Intent intent=new Intent(context, CmsOtpScreen.class);
        // Only the two flags travel as extras. The request itself was already put into
        // Globals.samastaPaymentReqModel by the click handler, and the payment id into
        // Globals.eldevexTransactionId by the task.
        intent.putExtra("IS_CUSTOMER", isCustomer);
        intent.putExtra("IS_AGENT_FLAG_SATYA",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }


    /**
     * Serves two views. iv_go starts the lookup and btn_next starts the payment, and btn_next is
     * only made visible by the radio callbacks that run after a lookup, so a payment always
     * follows a lookup on this screen.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String memberId=null, amountStr=null, mobileNo=null;
            int id=v.getId();


            // The checks run in a fixed order, and the first one that fails shows its alert and
            // stops: id match, then amount, then a 10-character mobile number.
            if(id==R.id.btn_next){
                amountStr=amountEt.getText().toString().trim();
                // For a customer the mobile number is taken from mobileEt. For an agent it is taken
                // from the employee number view, which setDvaraAgentData fills from the agent lookup.
                mobileNo=isCustomer ? mobileEt.getText().toString().trim() : employeeNumberTv.getText().toString().trim();
                // The comparison below ignores case. A customer id is compared with the returned
                // loan account number, even though the lookup sent it as a sap code, so it passes
                // only when the server returns that same value. An agent id is compared with the
                // returned sap code.
                memberId=memberIdEt.getText().toString().trim();
                Utils.logD("Agency : "+memberId);

                if(samastaDemandData!=null)
                    Utils.logD("LAN:"+samastaDemandData.getLoanAccountNo());
                if(midlandAgentResponseModel!=null)
                    Utils.logD("Sapcode:"+midlandAgentResponseModel.getSapCode());

                // the entered id must match the one that was looked up
                if(((isCustomer && memberId.equalsIgnoreCase(samastaDemandData.getLoanAccountNo()))) || (!isCustomer && memberId.equalsIgnoreCase(midlandAgentResponseModel.getSapCode() ))) {
                    Utils.logD("cust 1");
                    // The check works on the text, so only an empty value or the exact string "0"
                    // is rejected here. Any other text goes on to Double.valueOf.
                    if(Utils.isValidString(amountStr) && !amountStr.equalsIgnoreCase("0")) {
                        Utils.logD("cust 2");
                        // Only the length is checked here: exactly 10 characters are required, and
                        // the characters themselves are not checked.
                        if (Utils.isValidString(mobileNo) && mobileNo.length() == 10) {
                            // Double.valueOf throws on text such as "1.2.3". The Throwable catch
                            // below only logs it, so no alert is shown and no task starts.
                            try {
                                if (isCustomer) {
                                    SamastaPaymentReqModel samastaPayReq = new SamastaPaymentReqModel();
                                    // IsCenter is 1 when the center radio was chosen and 0 for
                                    // individual; with no choice made, the field keeps its default
                                    // true.
                                    if (isCenter)
                                        samastaPayReq.setIsCenter(1);
                                    else
                                        samastaPayReq.setIsCenter(0);
                                    samastaPayReq.setAgencyCode(memberIdEt.getText().toString().trim());
                                    samastaPayReq.setAmount(Double.valueOf(amountStr));
                                    samastaPayReq.setMobileNumber(mobileNo);
                                    samastaPayReq.setCustomerLoanData(samastaDemandData);
                                    samastaPayReq.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
                                    samastaPayReq.setCorporateSuperMerchantId(superMerchantId);

                                    // The login id is read from the USERNAME_PREF preference. When
                                    // it is not a valid string, the request is sent without a
                                    // BcLoginId.
                                    String bcLoginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(bcLoginId))
                                        samastaPayReq.setBcLoginId(bcLoginId);
                                    else
                                        Utils.logD("gjhbj");
                                    samastaPayReq.setBcLatitude(latitude);
                                    samastaPayReq.setBcLongitude(longitude);
                                    // Stored before the task starts, so Globals holds this request
                                    // even if the payment call fails.
                                    Globals.samastaPaymentReqModel = samastaPayReq;
                                    Utils.logD("mid :bkbk");
                                    // The customer path posts to
                                    // EldeVexUtils.getSamastaPaymentUrl.
                                    new PaymentCustInitiateTask().execute(samastaPayReq);
                                } else {
                                    // The agent request sets no IsCenter. Its customer loan data
                                    // is whatever samastaDemandData currently holds, which is null
                                    // if no customer lookup has succeeded.
                                    SamastaPaymentReqModel samastaPayReq = new SamastaPaymentReqModel();
                                    samastaPayReq.setAmount(Double.valueOf(amountStr));
                                    samastaPayReq.setMobileNumber(mobileNo);
                                    samastaPayReq.setCustomerLoanData(samastaDemandData);
                                    samastaPayReq.setCorporateSuperMerchantId(superMerchantId);
                                    samastaPayReq.setAgencyCode(memberIdEt.getText().toString().trim());
                                    samastaPayReq.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));

                                    String bcLoginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(bcLoginId))
                                        samastaPayReq.setBcLoginId(bcLoginId);
                                    samastaPayReq.setBcLatitude(latitude);
                                    samastaPayReq.setBcLongitude(longitude);
                                    Globals.samastaPaymentReqModel = samastaPayReq;
                                    Utils.logD("bbj");
                                    // The agent path posts to EldeVexUtils.getAmulPaymentUrl.
                                    new PaymentInitiateTask().execute(samastaPayReq);
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                                Utils.logD("exception cust :" + e.toString());
                            }
                        } else {
                            Utils.showSimpleAlert(CmsDvaraScreen.this, getString(R.string.valid_mobile));
                        }
                    }
                    else{
                        Utils.showSimpleAlert(CmsDvaraScreen.this,  getString(R.string.valid_amount));
                    }
                }
                else{
                    // The alert text follows the selected type: an employee id message for agents
                    // and a member id message for customers.
                    if(!isCustomer)
                        Utils.showSimpleAlert(CmsDvaraScreen.this,  getString(R.string.valid_employee_id));
                    else
                        Utils.showSimpleAlert(CmsDvaraScreen.this,  getString(R.string.valid_member_id));
                }

            }
            else if(id==R.id.iv_go){
                memberId=memberIdEt.getText().toString().trim();
                if(Utils.isValidString(memberId)){
                    // For agents the customer and agent detail layouts are also hidden;
                    // AgencyTask.onPostExecute shows the agent layout again when a name comes
                    // back.
                    if(!isCustomer){
                        customerML.setVisibility(View.GONE);
                        agentMlLayout.setVisibility(View.GONE);
                    }
                    amountMobileLayout.setVisibility(View.GONE);
                    if(isCustomer){
                        // Both branches post to the same lookup URL. They differ only in flags:
                        // the customer request sets CustomerFlag 1, and the agent request sets
                        // CustomerFlag 0 and AgentFlag 1.
                        MahindraReqModel  reqModel=new MahindraReqModel();
                        reqModel.setSapCode(memberId);
                        reqModel.setCorporateSuperMerchantId(superMerchantId);
                        reqModel.setCustomerFlag(1);
                        Utils.logD("reqmodel"+reqModel);
                        new AgencyTask().execute(reqModel);
                    }
                    else{
                        MahindraReqModel  reqModel=new MahindraReqModel();
                        reqModel.setSapCode(memberId);
                        reqModel.setCorporateSuperMerchantId(superMerchantId);
                        reqModel.setCustomerFlag(0);
                        reqModel.setAgentFlag(1);
                        new AgencyTask().execute(reqModel);
                    }
                   Utils.dismissKeyboard(memberIdEt);

                }
                else{
                    if(!isCustomer)
                        Utils.showSimpleAlert(CmsDvaraScreen.this,  getString(R.string.valid_employee_id));
                    else
                        Utils.showSimpleAlert(CmsDvaraScreen.this,  getString(R.string.valid_member_id));
                }
            }

        }
    };

    /**
     * RadioGroup.clearCheck calls this listener with checkedId -1. The trailing else-return
     * branches turn those calls into no-ops, so the clearCheck calls in this class do not restart
     * the flow.
     */
    private RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int groupId=group.getId();


            // Picking center or individual sets isCenter and then shows the amount/mobile layout,
            // the next button and the customer names through setCustomerData.
            if(groupId==R.id.rg_customer_ml){
                if(checkedId==R.id.rb_center){
                    isCenter=true;
                }
                else if(checkedId==R.id.rb_individual){
                    isCenter=false;
                }
                else
                    return;
                amountMobileLayout.setVisibility(View.VISIBLE);
                samastaDemandData.getTotalDemandAmount();
                nextBtn.setVisibility(View.VISIBLE);
                setCustomerData();
            }
            else if(groupId==R.id.rg_type){
                // Changing the type resets the whole form: the id is emptied, the agent
                // confirmation is cleared and every later layout is hidden, so a new lookup is
                // needed before paying.
                layoutMemberId.setVisibility(View.VISIBLE);
                agentCustTv.setVisibility(View.VISIBLE);
                if (checkedId == R.id.rb_agent) {
                    isCustomer=false;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(context.getString(R.string.employee_id));
                } else if (checkedId == R.id.rb_customer) {
                    isCustomer=true;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(context.getString(R.string.member_id));
                }
                else
                    return;
                memberIdEt.setText("");
                // Fires this listener again for rg_agent with -1, which returns at once.
                agentRg.clearCheck();
                layoutMemberId.setVisibility(View.VISIBLE);
                agentMlLayout.setVisibility(View.GONE);
                amountMobileLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                customerML.setVisibility(View.GONE);
            }
            else if (groupId == R.id.rg_agent) {
                // Yes confirms the agent found by the lookup and reveals the amount field and the
                // agent details. No empties the id so the user can look up again.
                if(checkedId==R.id.rb_agent_yes){

                    amountMobileLayout.setVisibility(View.VISIBLE);
                    setAgentData();
                }
                else if(checkedId==R.id.rb_agent_no) {
                    // Hides the next button too, so a payment cannot start with the rejected
                    // agent.
                    Utils.showToast(context, getString(R.string.re_enter_employee_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
                else return;
            }


        }
    };

    /**
     * Writes the customer and group names into their views, using an empty string when a name is
     * not valid. It then shows the amount/mobile layout, the next button and the customer layout.
     * Only the customer name is guarded by the null check.
     */
    private void setCustomerData(){
        String name = "";


        if (samastaDemandData != null) {
            name = samastaDemandData.getCustomerName();
            if (Utils.isValidString(name)) {
                memberTv.setText(name);
            }
            else {
                memberTv.setText("");


            }

        }

        name= samastaDemandData.getGroupName();
        if (Utils.isValidString(name)) {
            centerTv.setText(name);
        } else {
            centerTv.setText("");
        }


        amountMobileLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        customerML.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the employee name and shows the amount, agent and next-button views only when an agent
     * lookup has succeeded. When the model is null nothing changes here, although the calling
     * listener has already shown the amount layout.
     */
    private void setAgentData() {
        if (midlandAgentResponseModel != null) {
            String name = midlandAgentResponseModel.getEmployeeName();
            if (Utils.isValidString(name)) {
                employeeNameTv.setText( name);
            } else {
                employeeNameTv.setText("");
            }
            amountMobileLayout.setVisibility(View.VISIBLE);
            agentMlLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the name, mobile number, branch code and branch name into their views when the name
     * is valid. The mobile number lands in employeeNumberTv, which the next button sends as the
     * agent's mobile number. When the name is blank, all four views are emptied and the amount,
     * agent and next views are shown.
     */
    private void setDvaraAgentData() {
        Utils.logD("setDvaraAgentData called");
        if (midlandAgentResponseModel != null) {
            String name = midlandAgentResponseModel.getEmployeeName();
            String empNum = midlandAgentResponseModel.getMobileNumber();
            String branchCode=midlandAgentResponseModel.getBranchCode();
            String branchName=midlandAgentResponseModel.getBranchName();
            if (Utils.isValidString(name)) {
                employeeNameTv.setText( name);

                employeeNumberTv.setText(empNum);

                employeeBranchCodeTv.setText(  branchCode);
                employeeBranchNameTv.setText(  branchName);
            } else {
                employeeNameTv.setText("");
                employeeNumberTv.setText("");
                employeeBranchCodeTv.setText("");
                employeeBranchNameTv.setText("");
                amountMobileLayout.setVisibility(View.VISIBLE);
                agentMlLayout.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Posts the lookup request as JSON to EldeVexUtils.getMidlandReqUrl and keeps the parsed data
     * in the activity's fields. isCustomer, read in the background step, picks MidlandResponse or
     * MidlandAgentResponse. Its return value is always null, so all results pass through fields
     * and Globals.lastErrMsg.
     */
    public class AgencyTask extends AsyncTask<MahindraReqModel,Object,String> {
        @Override
        public void onPreExecute() {

            // Closes any progress dialog still open from an earlier task before opening a new one.
            Utils.dismissProgressDialog();

            // Cleared so that a message left by an earlier task is not shown again. After the
            // background step, an empty message means onPostExecute treats the run as a success.
            Globals.lastErrMsg = "";

            Utils.getProgressDialog(context);

        }

        @Override
        public String doInBackground(MahindraReqModel... params) {
            try {
                Utils.logD("agencyTask doInbackground called");
                String url = EldeVexUtils.getMidlandReqUrl();
                String klikeReq = "";
                MahindraReqModel balReq = params[0];
                // If the URL is not valid or no request was passed, nothing is posted and no
                // message is set, so onPostExecute proceeds as on success with whatever data the
                // fields already hold.
                if (Utils.isValidString(url) && balReq != null) {
                        klikeReq = gson.toJson(balReq);
                }


                if (Utils.isValidString(klikeReq)) {
                    Utils.logD(klikeReq);
                    InputStream dis = HttpRequest.postData(url, klikeReq, context);

                    // A null stream also sets no message, which again leaves the earlier lookup
                    // data in place.
                    if (dis != null) {
                        if(isCustomer) {
                            MidlandResponse response = Utils.parseResponse(dis, MidlandResponse.class);
                            if (response != null) {
                                Utils.logD(response.toString());
                                // Status code 10006 sets the logout flag and uses the server
                                // message. Any other code goes on to the status check.
                                if (response.getStatusCode() == 10006) {
                                    isLogout = true;
                                    Globals.lastErrMsg = response.getMessage();
                                } else {
                                    // Status true with data replaces the stored result. Status
                                    // true without data sets "No data", and status false uses the
                                    // server message.
                                    if (response.isStatus()) {
                                        SamastaDemandData data = response.getData();
                                        if (data != null) {

                                            samastaDemandData = data;
                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else
                                        Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                        else{
                            MidlandAgentResponse response = Utils.parseResponse(dis, MidlandAgentResponse.class);
                            Utils.logD("MidlandAgentResponse "+response);
                            if (response != null) {
                                Utils.logD(response.toString());
                                if (response.getStatusCode() == 10006) {
                                    isLogout = true;
                                    Globals.lastErrMsg = response.getMessage();
                                } else {
                                    if (response.isStatus()) {
                                        MidlandAgentResponseModel data = response.getData();
                                        if (data != null) {
                                            midlandAgentResponseModel = data;
                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else
                                        Globals.lastErrMsg = response.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // showErrorDialog returns true only when no message is pending. On an error it shows
            // the dialog instead, and none of the view updates below run.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (isCustomer) {

                    // Names are shown only when both are valid. The amount layout stays hidden
                    // until the user picks center or individual, whose listener calls
                    // setCustomerData.
                    if (samastaDemandData != null) {
                        String customerName = samastaDemandData.getCustomerName();
                        String groupName = samastaDemandData.getGroupName();

                        Utils.logD("amount" + samastaDemandData.getTotalDemandAmount());

                        customerML.setVisibility(View.GONE);
                        if (Utils.isValidString(customerName) && Utils.isValidString(groupName)) {

                            Utils.logD("test1");
                            memberTv.setText(customerName);
                            centerTv.setText(groupName);
                            customerML.setVisibility(View.VISIBLE);
                        } else {
                            Utils.logD("test2");
                            customerML.setVisibility(View.GONE);


                        }
                        amountMobileLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Clearing rg_agent forces a fresh yes before the amount appears. With a valid
                    // name the detail rows are shown and filled by setDvaraAgentData; without one
                    // the agent layout is hidden.
                    if (midlandAgentResponseModel != null) {
                        agentRg.clearCheck();
                        String name = midlandAgentResponseModel.getEmployeeName();
                        if (Utils.isValidString(name)) {
                            employeeNameTv.setText( name);


                            empNumL.setVisibility(View.VISIBLE);
                            branchCodeL.setVisibility(View.VISIBLE);
                            branchNameL.setVisibility(View.VISIBLE);
                            setDvaraAgentData();
                            agentMlLayout.setVisibility(View.VISIBLE);

                        } else {
                            agentMlLayout.setVisibility(View.GONE);

                        }
                        amountMobileLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Agent payment: posts the JSON request to EldeVexUtils.getAmulPaymentUrl and keeps the parsed
     * reply in trResponse, and also in Globals.paymentResponse unless the code is 10006.
     * onPostExecute moves on to the OTP screen or shows the server message.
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
                String url = EldeVexUtils.getAmulPaymentUrl();
                String payReq = "";
                SamastaPaymentReqModel balReq = params[0];
                if (Utils.isValidString(url) && balReq != null) {
                    payReq = gson.toJson(balReq);

                }


                if (Utils.isValidString(payReq)) {
                    Utils.logD(payReq);
                    InputStream dis = HttpRequest.postData(url, payReq, context);

                    if (dis != null) {
                        // Assigned before the status checks, so onPostExecute can read it whether
                        // or not the payment succeeded.
                        trResponse = Utils.parseResponse(dis, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // Stored for any code other than 10006, including replies whose
                                // status is false; the early return gives the same null result as
                                // the end of the method.
                                Globals.paymentResponse = trResponse;

                                return null;

                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }

                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute (String result){


            if (showErrorDialog()) {
                Utils.dismissProgressDialog();

                // Success needs status true and a valid message, and the message is used as the
                // transaction id. With status true but a blank message, nothing is shown and the
                // screen stays as it is.
                if (trResponse != null && trResponse.isStatus()) {
                    String transId = trResponse.getMessage();
                    if (Utils.isValidString(transId)) {
                        Globals.eldevexTransactionId = transId;
                        goNext();
                    }
                } else {
                    // This second showErrorDialog call works because the first one returned true,
                    // which means no message was pending. Example: status false with message
                    // "Limit" puts "Limit" into lastErrMsg and shows it.
                    Globals.lastErrMsg = "";
                    // When trResponse is null, for example when nothing was posted or the stream
                    // was null without an error message being set, a generic message is shown.
                    String msg = trResponse != null ? trResponse.getMessage() : getString(R.string.response_null);
                    if (Utils.isValidString(msg)) {
                        Globals.lastErrMsg = msg;
                        showErrorDialog();
                    }
                }

            }

            super.onPostExecute(result);
        }
    }
    /**
     * Customer payment: same steps as PaymentInitiateTask, but it posts to
     * EldeVexUtils.getSamastaPaymentUrl. It writes the same trResponse field and the same Globals
     * entries.
     */
    public class PaymentCustInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
        @Override
        public void onPreExecute() {

            Utils.dismissProgressDialog();

            Globals.lastErrMsg = "";

            Utils.getProgressDialog(context);

        }

        @Override
        public String doInBackground(SamastaPaymentReqModel... params) {
            try {
                String url = EldeVexUtils.getSamastaPaymentUrl();
                String payReq = "";
                SamastaPaymentReqModel balReq = params[0];
                if (Utils.isValidString(url) && balReq != null) {
                    payReq = gson.toJson(balReq);

                }


                if (Utils.isValidString(payReq)) {
                    Utils.logD(payReq);
                    InputStream dis = HttpRequest.postData(url, payReq, context);

                    if (dis != null) {
                        trResponse = Utils.parseResponse(dis, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;

                                return null;

                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }

                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute (String result){


            if (showErrorDialog()) {
                Utils.dismissProgressDialog();

                // Same success rule as the agent task: status true and a valid message, which
                // becomes the transaction id before goNext.
                if (trResponse != null && trResponse.isStatus()) {
                    String transId = trResponse.getMessage();
                    if (Utils.isValidString(transId)) {
                        Globals.eldevexTransactionId = transId;
                        goNext();
                    }
                } else {
                    Globals.lastErrMsg = "";
                    // Same null handling as in the agent task: a generic message is shown when
                    // trResponse was never set.
                    String msg = trResponse != null ? trResponse.getMessage() : getString(R.string.response_null);
                    if (Utils.isValidString(msg)) {
                        Globals.lastErrMsg = msg;
                        showErrorDialog();
                    }
                }

            }

            super.onPostExecute(result);
        }
    }


    // shows the pending error, if any; returns true when there was none
    private boolean showErrorDialog() {
        // Returning true means "nothing to show", which lets callers run their success steps only
        // when no error is pending.
        boolean status = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // The logout variant is chosen only after a 10006 status, and the flag is reset so the
            // next error gets the normal dialog.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(CmsDvaraScreen.this, Globals.lastErrMsg, false, true);
            } else
                errDlg = new CustomDialogRnfi(CmsDvaraScreen.this, Globals.lastErrMsg, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            status = false;
            // Clearing the message makes a repeated call return true, and it stops the same text
            // from being shown twice.
            Globals.lastErrMsg = "";

            // Closes the progress dialog opened in the task's onPreExecute so it does not stay
            // open along with the alert.
            Utils.dismissProgressDialog();

            errDlg.show();
        }
        return status;
    }

}
