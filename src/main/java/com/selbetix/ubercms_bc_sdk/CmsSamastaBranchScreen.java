/*
 * Runs a branch collection screen with three paths: an agent path (look up an agent by employee
 * id, then start a cash payment), a customer path (look up by token or by branch and center
 * number), and a QR scan path. Button and radio listeners read the form, build request models and
 * start one AsyncTask per network call. Each task posts JSON through HttpRequest, parses the reply
 * with Utils.parseResponse and stores the outcome in activity fields or static Globals fields. All
 * the tasks share one error channel: onPreExecute empties Globals.lastErrMsg, doInBackground fills
 * it on failure, and onPostExecute calls showErrorDialog, which shows and clears that message and
 * returns true only when it was empty. A successful step either starts the next activity with
 * FLAG_ACTIVITY_FORWARD_RESULT and finishes this one, or, on the QR submit path, returns RESULT_OK
 * through close.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCustTokenCenterReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenDemand;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CmsResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponseModel;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponse;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Activity holding the form state. The tasks are inner classes, so they read and write these
 * fields directly: background threads write fields that onPostExecute then reads on the UI thread.
 */
public class CmsSamastaBranchScreen extends Activity {

	private Context context;
	private boolean goBack = false;
	private DataSource dataSource;
	/**
	 * Last scanned QR text, after its double quotes are escaped. Set in onActivityResult and read
	 * again in AmountTask.onPostExecute to pass to the confirmation popup, so it must not change
	 * between those two points.
	 */
	private String scanContent;
	private Button btn_scan;
	private EditText tokenEt, amountEt, centerNumEt, mobileEt, et_mobile_customer, memberIdEt,branchIdEt;
	private ImageView goIv, goIvAgent;
	private TextView amountTv, branchIdTv,screenTv, employeeNameTv,versionTv;
	private RadioGroup typeRg, detailsRg, agentRg, customerTypeRg;
	private LinearLayout customerLayout, agentLayout, tokenLayout,
			agentMlLayout, centerLayout, mobileLayout, amountMobileLayout,
	tokenDetailsLayout;
	private RelativeLayout layoutMemberId;
	private Button nextBtn;

	private String name;
	private String amount;

	/**
	 * True while the center option is checked in the customer-type group. TokenDataTask reads it
	 * on its worker thread to pick the reply class to parse, and again in onPostExecute to choose
	 * the follow-up step.
	 */
	private boolean isCenter = false;
	private CustomDialogRnfi errDlg;
	private String merchantid;
	private String imei;
	/**
	 * Boxed, so it stays null when the activity starts without an intent. With an intent, a
	 * missing extra becomes 0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Comes from the SUPER_MERCHANTID extra and is -1 when that extra is absent. Used by the agent
	 * lookup and the agent payment. The token, center and customer payment requests send the fixed
	 * value 326 instead.
	 */
	public int corporateSuperMerchantId;
	private TextView custAmtTv;
	private Gson gson = new Gson();
	/**
	 * Written by PaymentInitiateTask on its worker thread and read in its onPostExecute. It keeps
	 * the last parsed reply even when that reply's status is false, so the failure branch can show
	 * its message.
	 */
	private PaymentResponse trResponse;
	private SamastaDemandData samastaDemandData = null;
	private CorporateMasterModel selectedCorporateModel;
	/**
	 * Result of the QR amount lookup. AmountTask resets it to null before each request, so a
	 * failed lookup cannot reopen the popup with an earlier amount.
	 */
	private CollectCashResponseModel responseModel;

	private LinearLayout customer_name_layout;
	private EditText et_customer_name;
	private TextView or_txt;

	/**
	 * Agent from the last lookup. AgencyTask replaces it only when a reply has status true and
	 * carries data. The Next handler compares its code with the typed employee id.
	 */
	private MidlandAgentResponseModel midlandAgentResponseModel = null;

	/**
	 * Follows the type radio group: true for the agent option (also the starting value) and false
	 * for customer. Next branches on it.
	 */
	private boolean isAgentSelected = true;

	
	/**
	 * Runs when the operator confirms the looked-up agent. It shows the agent name, or a blank
	 * when the lookup returned none, clears the mobile field so an earlier number is not reused,
	 * and reveals the amount, agent and Next controls. Does nothing when no agent has been loaded.
	 */
	private void setAgentData() {

		if (midlandAgentResponseModel != null) {
			String employeeName = midlandAgentResponseModel.getEmployeeName();
			if (Utils.isValidString(employeeName)) {
				employeeNameTv.setText(employeeName);
			} else {
				employeeNameTv.setText("");
			}

			mobileEt.setText("");
			amountMobileLayout.setVisibility(View.VISIBLE);
			agentMlLayout.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One click handler for the agent go icon, the token go icon, Next and the scan button, chosen
	 * by view id. Each go action checks its trimmed field and starts one task; an empty field
	 * shows an alert instead.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (id == R.id.iv_go) {

				String employeeID = memberIdEt.getText().toString().trim();
				if (Utils.isValidString(employeeID)) {
					// The lookup finishes asynchronously in AgencyTask.onPostExecute; nothing here
					// waits for it.
					new AgencyTask().execute(getMahindraReqModel(employeeID));
					return;
				} else {
					Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
							getString(R.string.valid_employee_id));
				}

			} else if (id == R.id.iv_go_token) {

				String tokenId = tokenEt.getText().toString().trim();
				if (Utils.isValidString(tokenId)) {
					Utils.dismissKeyboard(tokenEt);
					new TokenDataTask().execute(getReqData(tokenId));
					return;
				} else {
					Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
							getString(R.string.valid_token_id));
				}

			} else if (id == R.id.btn_next) {


				Utils.logD("isAgentSelected "+isAgentSelected);
				// Agent path: the employee id, the amount and the mobile must each pass their
				// check before a payment starts. The first failed check shows its alert and stops.
				if (isAgentSelected) {
					String mobile = mobileEt.getText().toString().trim();

					String amount1 = amountEt.getText().toString().trim();

					String employeeId = memberIdEt.getText().toString().trim();

					Utils.logD("Agency : "+employeeId);

					Utils.logD("samastaDemandData "+samastaDemandData);
					if(samastaDemandData!=null){
						Utils.logD("LAN:"+samastaDemandData.getLoanAccountNo());
					}

					Utils.logD("midlandAgentResponseModel "+midlandAgentResponseModel);
					if(midlandAgentResponseModel!=null){
						Utils.logD("Sapcode:"+midlandAgentResponseModel.getSapCode());
						Utils.logD("Sapcode "+midlandAgentResponseModel.getSapCode());
					}
					// The typed id must equal the code from the last agent lookup, ignoring case.
					// Editing the id after a lookup therefore blocks Next until a new lookup is
					// done. This line depends on midlandAgentResponseModel having been set by a
					// lookup.
					if(employeeId.equalsIgnoreCase(midlandAgentResponseModel.getSapCode()) ){

						Utils.logD("cust 1");


						// Accepts any non-empty text except exactly "0", so "0.0" or "00" pass
						// this check. The text is only parsed as a number further below.
						if(Utils.isValidString(amount1) && !amount1.equalsIgnoreCase("0")){
							Utils.logD("cust 2");
							Utils.logD("Amount valid");

							// Length is checked after trim, which removes only outer spaces.
							// "12345 67890" keeps its inner space, is 11 characters and is
							// rejected; "1234567890" passes.
							if(Utils.isValidString(mobile) && mobile.length()==10){
								// Anything thrown while building the request, such as
								// Double.valueOf on text like "12a", is only logged. In that case
								// no request starts and no alert appears.
								try {
									Utils.logD("Mobile NUmber valid");

									SamastaPaymentReqModel model = new SamastaPaymentReqModel();
									model.setAmount(Double.valueOf(amount1).doubleValue());
									model.setMobileNumber(mobile);
									model.setCustomerLoanData(samastaDemandData);
									model.setCorporateSuperMerchantId(corporateSuperMerchantId);
									model.setAgencyCode(memberIdEt.getText().toString().trim());
									// The request timestamp comes from the device clock, formatted
									// as day-month-year with a 24-hour time.
									model.setDate(Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss"));

									// The login id is added only when the stored preference holds
									// a non-empty value.
									String bcLoginId= dataSource.shardPreferences.getValue("USERNAME_PREF");
									if (Utils.isValidString(bcLoginId)) {
										model.setBcLoginId(bcLoginId);
									}

									model.setBcLatitude(latitude);
									model.setBcLongitude(longitude);
									// Stored in Globals before the task starts, so it holds this
									// request even if the call then fails.
									Globals.samastaPaymentReqModel=model;

									Utils.logD("bbj");
									// PaymentInitiateTask.onPostExecute handles the reply and
									// opens the agent OTP screen when it succeeds.
									new PaymentInitiateTask().execute(model);

								}catch (Throwable e){
									e.printStackTrace();
									Utils.logD("exception cust :"+e.toString());
								}

							}else{
								Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
										getString(R.string.valid_mobile));
							}

						}else{
							Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
									getString(R.string.valid_amount));
						}

					}else{
						Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
								getString(R.string.valid_employee_id));
					}

				}else{
				// Center mode needs both the branch id and the center number. This block always
				// returns, so the token payment code below runs only in token mode.
				if (isCenter) {

					String centerNum = centerNumEt.getText().toString().trim();

					String branchId = branchIdEt.getText().toString().trim();

					if (Utils.isValidString(centerNum)) {

						if (Utils.isValidString(branchId)) {

							Utils.dismissKeyboard(centerNumEt);
							// Branch id goes first, matching the parameter order of the
							// two-argument getReqData.
							new TokenDataTask().execute(getReqData(
									branchId,centerNum));
							return;

						} else {
							Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
									getString(R.string.valid_branch_id));
						}

					} else {
						Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
								getString(R.string.valid_center_num));
					}

					return;
				}

				// Token mode pays only after a successful token lookup. Without a stored token
				// reply and its data, Next returns here without any alert.
				String mobile = et_mobile_customer.getText().toString().trim();

				if(Globals.samastaTokenResponse==null || Globals.samastaTokenResponse.getData()==null){
					return;
				}

				if (Utils.isValidString(mobile) && mobile.length() == 10) {

					SamastaTokenDemand tokenData = Globals.samastaTokenResponse
							.getData();
					SamastaPaymentReqModel model = new SamastaPaymentReqModel();
					// The token id from the lookup reply goes into the agency-code field. The
					// amount is the reply's deposit amount, not the amount field.
					model.setAgencyCode(tokenData.getTokenID());
					String custName=et_customer_name.getText().toString();
					// The entered name, untrimmed, is written into the shared token object itself,
					// so it is sent inside the nested token data.
					tokenData.setCustomerName(custName.isEmpty()?"":custName);
					model.setMobileNumber(mobile);
					// Fixed super-merchant id, the same value both getReqData overloads use; the
					// intent value is not used here.
					model.setCorporateSuperMerchantId(326);
					model.setDate(Utils.getDate(new Date(),
							"dd-MM-yyyy HH:mm:ss"));
					model.setBcLatitude(latitude);
					model.setBcLongitude(longitude);
					model.setBcLoginId(dataSource.shardPreferences
							.getValue("USERNAME_PREF"));
					model.setAmount(Double.valueOf(tokenData.getDepositAmount()));
					model.setSamastaTokenDemand(tokenData);

					if (isCenter) {
						model.setIsCenter(1);
					} else {
						model.setIsCenter(0);
					}

					// PaymentTask.onPostExecute stores the returned transaction id and opens the
					// OTP screen as a customer flow.
					new PaymentTask().execute(model);

				} else {
					Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
							getString(R.string.valid_mobile));
				}

			}
			}else if (id == R.id.btn_scan) {
				// Scan path: passes the launch amount, location, title and IMEI to the scan
				// activity.
				try {
					Intent scanIntent = new Intent(CmsSamastaBranchScreen.this, CmsScanQrScreen.class);
					// With FLAG_ACTIVITY_FORWARD_RESULT, the scan activity's result goes to
					// whoever started this screen. That is why this screen can finish right after
					// launching it.
					scanIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					scanIntent.putExtra("AMOUNT", amount);
					Utils.logD("Amount : "+ amount);
					scanIntent.putExtra("LATITUDE", latitude);
					scanIntent.putExtra("LONGITUDE", longitude);
					scanIntent.putExtra("title", getTitle());
					scanIntent.putExtra("is_from_satya_flow", true);
					scanIntent.putExtra("IMEI",imei);
					startActivity(scanIntent);
					finish();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Builds the single-token lookup read by TokenDataTask. Branch and center are not set here.
	 */
	private SamastaCustTokenCenterReqModel getReqData(String tokenId) {
		SamastaCustTokenCenterReqModel model = new SamastaCustTokenCenterReqModel();
		model.setTokenId(tokenId);
		model.setCorporateSuperMerchantId(326);
		model.setLoanFetchType(3); // 3 for token
		return model;
	}

	/**
	 * Builds the center lookup from the branch and center entered in center mode. It takes the
	 * branch first, then the center.
	 */
	private SamastaCustTokenCenterReqModel getReqData(String branchId,String centerNumber) {
		SamastaCustTokenCenterReqModel model = new SamastaCustTokenCenterReqModel();
		model.setBranchId(branchId);
		model.setCenterId(centerNumber);
		model.setCorporateSuperMerchantId(326);
		model.setLoanFetchType(2); // 2 for center
		return model;
	}

	/**
	 * Builds the agent lookup keyed by the typed employee id, with the agent flag set and the
	 * customer flag cleared.
	 */
	private MahindraReqModel getMahindraReqModel(String employeeId) {
		MahindraReqModel model = new MahindraReqModel();
		model.setSapCode(employeeId);
		model.setCorporateSuperMerchantId(corporateSuperMerchantId);
		model.setCustomerFlag(0);
		model.setAgentFlag(1);
		return model;
	}

	/**
	 * Shared by the four radio groups and chosen by group id. Each branch shows or hides the
	 * layouts that belong to the picked option.
	 */
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int id = group.getId();
			if (id == R.id.rg_type) {
				if (checkedId == R.id.rb_agent) {

					isAgentSelected = true;
					btn_scan.setVisibility(View.VISIBLE);
					or_txt.setVisibility(View.VISIBLE);
					customerLayout.setVisibility(View.GONE);
					agentLayout.setVisibility(View.VISIBLE);

				} else if (checkedId == R.id.rb_customer) {

					isAgentSelected = false;
					btn_scan.setVisibility(View.GONE);
					or_txt.setVisibility(View.GONE);
					customerLayout.setVisibility(View.VISIBLE);
					agentLayout.setVisibility(View.GONE);
				}

				// Switching between agent and customer always hides Next. It reappears only after
				// that mode's own lookup or option step.
				nextBtn.setVisibility(View.GONE);

			} else if(id == R.id.rg_customer_type){

				if (checkedId == R.id.rb_token) {

					// Both stored lookup replies are dropped on a mode switch, so a token reply is
					// never paid as center data, and a center reply is never paid as token data.
					Globals.samastaCenterResponse = null;
					Globals.samastaTokenResponse = null;
					isCenter = false;
					tokenLayout.setVisibility(View.VISIBLE);
					centerLayout.setVisibility(View.GONE);
					tokenDetailsLayout.setVisibility(View.GONE);
					tokenEt.setText("");

				} else if (checkedId == R.id.rb_center) {

					Globals.samastaCenterResponse = null;
					Globals.samastaTokenResponse = null;
					isCenter = true;
					tokenLayout.setVisibility(View.GONE);
					centerLayout.setVisibility(View.VISIBLE);
					tokenDetailsLayout.setVisibility(View.GONE);
					branchIdEt.setText("");
					centerNumEt.setText("");
					// Center mode shows Next at once because Next itself starts the center lookup.
					nextBtn.setVisibility(View.VISIBLE);
				}
			} else if (id == R.id.rg_details) {

				if (checkedId == R.id.rb_details_yes) {

					// Opening the mobile row also clears it, so a number from an earlier entry is
					// not kept.
					mobileLayout.setVisibility(View.VISIBLE);
					mobileEt.setText("");

				} else if (checkedId == R.id.rb_details_no) {

					mobileLayout.setVisibility(View.GONE);
				}

			} else if (id == R.id.rg_agent) {

				if (checkedId == R.id.rb_agent_yes) {

					amountMobileLayout.setVisibility(View.VISIBLE);
					nextBtn.setVisibility(View.VISIBLE);
					// setAgentData repeats these visibility changes and fills in the name from the
					// last lookup.
					setAgentData();

				} else if (checkedId == R.id.rb_agent_no) {

					Utils.showToast(context,getString(R.string.re_enter_employee_id));
					memberIdEt.setText("");
					// clearCheck calls this listener again with checkedId -1. That id matches no
					// branch here, so the reset does not run twice.
					agentRg.clearCheck();
					// Rejecting the shown agent returns the form to id entry and hides every later
					// step.
					layoutMemberId.setVisibility(View.VISIBLE);
					agentMlLayout.setVisibility(View.GONE);
					amountMobileLayout.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}
			}
		}

	};

	private boolean isLogout = false;
	
	/**
	 * Reads the launch extras first, because the amount, location and merchant id feed the
	 * requests and the amount field. Then it binds every view and attaches the shared click and
	 * radio listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_branch_screen);
		context = this;
		dataSource = new DataSource(this);

		Intent intent = getIntent();
		if (intent != null) {
			merchantid = intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" + merchantid);

			imei = intent.getStringExtra("IMEI");
			Utils.logD("imei :" + imei);
			
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
			corporateSuperMerchantId = intent.getIntExtra("SUPER_MERCHANTID",
					-1);
			// The amount is null when the extra is absent. The setText call below then shows an
			// empty field, because TextView treats null as empty text.
			amount = intent.getStringExtra("AMOUNT");
		}

		// The header shows the selected corporate's name when one was chosen earlier; otherwise
		// the layout's text stays.
		selectedCorporateModel = Globals.selectedCorporateModel;

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		if (selectedCorporateModel != null) {
			String superMerchantName = selectedCorporateModel
					.getSuperMerchantName();
			if (Utils.isValidString(superMerchantName)) {
				screenTv.setText(superMerchantName);
			}
		}

		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}

		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
		agentLayout = (LinearLayout) findViewById(R.id.layout_agent);
		amountTv = (TextView) findViewById(R.id.tv_amount);
		employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
		customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
		amountEt = (EditText) findViewById(R.id.et_amount);
		customer_name_layout=(LinearLayout) findViewById(R.id.customer_name_layout);
		et_customer_name=(EditText) findViewById(R.id.et_customer_name);
		typeRg = (RadioGroup) findViewById(R.id.rg_type);
		typeRg.setOnCheckedChangeListener(changeListener);
		customerTypeRg = (RadioGroup) findViewById(R.id.rg_customer_type);
		customerTypeRg.setOnCheckedChangeListener(changeListener);
		tokenLayout = (LinearLayout) findViewById(R.id.layout_token);
		tokenDetailsLayout = (LinearLayout) findViewById(R.id.layout_token_details);
		tokenEt = (EditText) findViewById(R.id.et_token_id);
		goIv = (ImageView) findViewById(R.id.iv_go_token);
		goIv.setOnClickListener(listener);
		goIvAgent = (ImageView) findViewById(R.id.iv_go);
		goIvAgent.setOnClickListener(listener);
		agentMlLayout = (LinearLayout) findViewById(R.id.layout_agent_ml);
		branchIdTv = (TextView) findViewById(R.id.tv_branch_id_token);
		custAmtTv = (TextView) findViewById(R.id.tv_cust_amt);
		detailsRg = (RadioGroup) findViewById(R.id.rg_details);
		detailsRg.setOnCheckedChangeListener(changeListener);
		mobileLayout = (LinearLayout) findViewById(R.id.layout_mobile);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		et_mobile_customer = (EditText) findViewById(R.id.et_mobile_customer);
		centerLayout = (LinearLayout) findViewById(R.id.layout_center);
		centerNumEt = (EditText) findViewById(R.id.et_center_number);
		branchIdEt = (EditText) findViewById(R.id.et_branch_id);
		layoutMemberId = (RelativeLayout) findViewById(R.id.layout_member_ids);
		memberIdEt = (EditText) findViewById(R.id.et_member_id);
		agentRg = (RadioGroup) findViewById(R.id.rg_agent);
		agentRg.setOnCheckedChangeListener(changeListener);
		// Prefills the agent amount with the launch amount; the operator can still edit it before
		// pressing Next.
		amountEt.setText(amount);

		btn_scan = (Button) findViewById(R.id.btn_scan);
		btn_scan.setOnClickListener(listener);
		or_txt=(TextView) findViewById(R.id.or_txt);

	}

	/**
	 * Handles a barcode result parsed by the zxing IntentIntegrator. A cancelled result clears
	 * goBack; non-empty scan content starts the amount lookup for that QR.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_CANCELED) {
			goBack = false;
		}

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, data);

		// parseActivityResult returns null for request codes the integrator did not issue, so
		// other results are ignored.
		if (scanningResult != null) {
			// we have a result
			scanContent = scanningResult.getContents();
			// Blank content stops here, leaving goBack as set above.
			if (Utils.isValidString(scanContent)) {
				goBack = true;

				// escape double quotes in the scanned content
				scanContent = scanContent.replaceAll("\"", "\\\\\"");

				// Each double quote is now a backslash followed by a quote, so a"b becomes a\"b.
				// The escaped text, not the raw scan, is what gets logged, sent to AmountTask and
				// later resubmitted from the popup.
				Utils.logD("Scan Content : " + scanContent);
				QrRequestModel model = new QrRequestModel();
				model.setBcLatitude(latitude);
				model.setBcLongitude(longitude);
				String bcLoginId = dataSource.shardPreferences
						.getValue("USERNAME_PREF");
				if (Utils.isValidString(bcLoginId)) {
					model.setBcLoginId(bcLoginId);
				}
				model.setScannedQr(scanContent);
				new AmountTask().execute(model);
			}
		}
	}

	/**
	 * Looks up an agent by employee code. Only a reply with status true and data sets
	 * midlandAgentResponseModel. A false status, missing data, an unparsed reply or an exception
	 * writes Globals.lastErrMsg instead.
	 */
	public class AgencyTask extends
			AsyncTask<MahindraReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			// Any earlier progress dialog is dismissed before a new one opens, so dialogs do not
			// stack across tasks.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(MahindraReqModel... params) {

			try {

				String serviceUrl = EldeVexUtils.getMidlandReqUrl();
				String requestBody = "";
				MahindraReqModel reqModel = params[0];
				if (Utils.isValidString(serviceUrl) && reqModel != null) {
					requestBody = gson.toJson(reqModel);
				}

				// An empty service URL or a null model leaves the body empty. Then no request is
				// sent and no error is set.
				if (Utils.isValidString(requestBody)) {
					Utils.logD(requestBody);
					InputStream iStream = HttpRequest.postData(serviceUrl,
							requestBody, context);
					// A null stream sets no message, so the task ends with nothing changed and no
					// alert.
					if (iStream != null) {

						MidlandAgentResponse agentResponse = (MidlandAgentResponse) Utils
								.parseResponse(iStream,
										MidlandAgentResponse.class);
						if (agentResponse != null) {
							Utils.logD(agentResponse.toString());
							long statusCode = agentResponse.getStatusCode();
							// Status 10006 is checked before the status flag, so its message is
							// reported even when the flag is true.
							if (statusCode == 10006) {
								/* Session expired */
								isLogout = true;
								Globals.lastErrMsg = agentResponse.getMessage();
							} else if (agentResponse.isStatus()) {

								MidlandAgentResponseModel agentRespModel = agentResponse
										.getData();
								if (agentRespModel != null) {
									midlandAgentResponseModel = agentRespModel;
								} else {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = agentResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {

				// An exception keeps any message already set and falls back to the exception text
				// otherwise.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			// Continues only when no error was reported. When there was an error, the error dialog
			// has already closed the progress dialog.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();

				if (midlandAgentResponseModel != null) {
					// Clearing the confirm group forces a fresh yes or no after each lookup, and
					// Next stays hidden until yes.
					agentRg.clearCheck();
					String employeeName = midlandAgentResponseModel
							.getEmployeeName();
					if (Utils.isValidString(employeeName)) {
						employeeNameTv.setText(employeeName);
						agentMlLayout.setVisibility(View.VISIBLE);
						amountMobileLayout.setVisibility(View.GONE);
						nextBtn.setVisibility(View.GONE);
					} else {
						// Without a name the confirmation row stays hidden, so this agent cannot
						// be confirmed.
						agentMlLayout.setVisibility(View.GONE);
						amountMobileLayout.setVisibility(View.GONE);
					}
				}

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Returns true when Globals.lastErrMsg is null or empty, meaning the caller may continue.
	 * Otherwise it shows a non-cancelable dialog with the message, empties the message so the next
	 * task starts clean, and returns false. For example, "" gives true with no dialog, while "No
	 * data" shows a dialog and gives false.
	 */
	private boolean showErrorDialog() {
		boolean isError = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, true, false);
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			isError = false;
		}
		return isError;
	}

	/**
	 * Fetches either one token's demand or a center's data from the same endpoint, choosing the
	 * reply class from isCenter. A success is stored as the shared token or center reply in
	 * Globals. Failures, including a missing stream, fill lastErrMsg.
	 */
	public class TokenDataTask extends AsyncTask<SamastaCustTokenCenterReqModel, Object, Object> {

		@Override
		public void onPreExecute() {
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			Utils.getProgressDialog(context);
			Utils.logD("Show dialog");
		}

		@Override
		public Void doInBackground(SamastaCustTokenCenterReqModel... params) {
			try {

				SamastaCustTokenCenterReqModel customerTokenCenterReqModel = params[0];
				String reqBody = gson.toJson(
						customerTokenCenterReqModel);
				String serviceUrl = EldeVexUtils.getSamastaCustUrl();
				if (Utils.isValidString(serviceUrl)
						&& Utils.isValidString(reqBody)) {

					InputStream iStream = HttpRequest.postData(serviceUrl,
							reqBody, context);
					if (iStream != null) {

						// Center replies and token replies use different classes, so the parse
						// class follows isCenter.
						if (isCenter) {

							SamastaCenterResponse custTokenCenterResponse = (SamastaCenterResponse) Utils
									.parseResponse(iStream,
											SamastaCenterResponse.class);
							if (custTokenCenterResponse != null) {
								Utils.logD(custTokenCenterResponse.toString());
								if (custTokenCenterResponse.isStatus()) {
									Globals.samastaCenterResponse = custTokenCenterResponse;
								} else {
									Globals.lastErrMsg = custTokenCenterResponse
											.getMessage();
								}

							} else {
								// The null-response text is used only when nothing more specific
								// has been set.
								if (!Utils.isValidString(Globals.lastErrMsg)) {
									Globals.lastErrMsg = getString(R.string.response_null);
								}
							}

						} else {

							SamastaTokenResponse custTokenResponse = (SamastaTokenResponse) Utils
									.parseResponse(iStream,
											SamastaTokenResponse.class);
							if (custTokenResponse != null) {
								if (custTokenResponse.isStatus()) {
									Globals.samastaTokenResponse = custTokenResponse;
								} else {
									Globals.lastErrMsg = custTokenResponse
											.getMessage();
								}
							} else {
								if (!Utils.isValidString(Globals.lastErrMsg)) {
									Globals.lastErrMsg = getString(R.string.response_null);
								}
							}

						}

					} else {
						if (!Utils.isValidString(Globals.lastErrMsg)) {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}

			} catch (Exception ex) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Object result) {

			// The progress dialog is dismissed first here, unlike in the other tasks, because
			// showErrorDialog closes it only when there is an error.
			Utils.dismissProgressDialog();
			Utils.logD("Dialog dismiss");
			if (showErrorDialog()) {

				// Next is shown after any error-free lookup. In token mode, pressing it then pays
				// the looked-up token.
				nextBtn.setVisibility(View.VISIBLE);

				if (isCenter) {

					if (Globals.samastaCenterResponse != null) {
						// A center result leaves at once for the center screen, and this screen
						// finishes.
						goNext();
					}

				} else {

					if (Globals.samastaTokenResponse != null) {

						SamastaTokenDemand tokenData = Globals.samastaTokenResponse
								.getData();
						if (tokenData != null) {
							// The branch id is shown only when present; otherwise the earlier text
							// stays.
							String ourBranchId = tokenData.getOurBranchID();
							if (Utils.isValidString(ourBranchId)) {
								branchIdTv.setText(ourBranchId);
							}

							tokenDetailsLayout.setVisibility(View.VISIBLE);

							// The deposit amount is formatted with a pattern that has no fraction
							// digits and shown after the currency string.
							final double custAmount = tokenData
									.getDepositAmount();

							String custFinalAmt = Utils.getFormattedPrice(
									custAmount, "#######0");
							if (Utils.isValidString(custFinalAmt)) {
								custAmtTv.setText(getString(R.string.Rs) + " "
										+ custFinalAmt);
							}

						}

					}
				}

			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Opens the center screen with the center number, launch amount, location and IMEI, forwarding
	 * its result to this screen's caller, then finishes. CENTER_ID is added only in center mode.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsSamastaCenterScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		if (isCenter) {
			intent.putExtra("CENTER_ID", centerNumEt.getText().toString().trim());
		}
		intent.putExtra("AMOUNT", amount);
		intent.putExtra("LATITUDE", latitude);
		intent.putExtra("LONGITUDE", longitude);
		intent.putExtra("IMEI", imei);
		startActivity(intent);
		finish();
	}
	/**
	 * Opens the OTP screen in agent mode with flags only. The transaction id travels through
	 * Globals rather than extras, so it must be set before this call.
	 */
	private void goNextAgent() {

		Utils.logD("gonext");

		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.putExtra("IS_CUSTOMER", false);
		intent.putExtra("IS_AGENT_FLAG_SATYA",true);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	/**
	 * Customer version of the OTP hand-off, which also passes the amount, location, IMEI and
	 * center flag. The transaction id again comes from Globals.
	 */
	private void goNextOtp() {
		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("AMOUNT", amount);
		intent.putExtra("LATITUDE", latitude);
		intent.putExtra("LONGITUDE", longitude);
		intent.putExtra("IMEI", imei);
		intent.putExtra("IS_CUSTOMER", true);
		intent.putExtra("IS_CENTER", isCenter);
		startActivity(intent);
		finish();
	}
	/**
	 * Shows the amount confirmation for a scanned QR. It becomes non-cancelable right after show,
	 * so only its yes and no buttons close it.
	 */
	private  void showPopup(double amt, String cont) {
		Dialog custDialog = new CustomPopUp(amt, cont);
		custDialog.show();
		custDialog.setCancelable(false);
	}

	/**
	 * Confirmation dialog attached to this activity. It states the amount and, on yes, resubmits
	 * the scanned text with location and login id through SubmitTask.
	 */
	public class CustomPopUp extends Dialog {

		private TextView messageTv;
		private Button yesBtn,noBtn;
		private double amt;
		private String cont;

		public CustomPopUp(double amt, String cont) {
			super(CmsSamastaBranchScreen.this,
					R.style.CustomAlertDialog);

			this.amt = amt;
			this.cont = cont;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_popup);
			messageTv = (TextView) findViewById(R.id.tv_message);

			// The message is the drop-amount text, then the formatted amount, then the
			// confirmation question.
			String message = getString(R.string.cash_drop_amt)
					+ " "
					+ Utils.getFormattedPrice(amt)
					+ ". "
					+ getString(R.string.cash_drop_conf);

			messageTv.setText(message);

			yesBtn = (Button) findViewById(R.id.btn_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The dialog closes before SubmitTask starts, so its buttons cannot start a
					// second submit.
					CustomPopUp.this.dismiss();
					QrRequestModel model = new QrRequestModel();
					model.setBcLatitude(latitude);
					model.setBcLongitude(longitude);
					String bcLoginId = dataSource.shardPreferences
							.getValue("USERNAME_PREF");
					if (Utils.isValidString(bcLoginId)) {
						model.setBcLoginId(bcLoginId);
					}
					model.setScannedQr(cont);
					new SubmitTask().execute(model);
				}
			});

			noBtn = (Button) findViewById(R.id.btn_no);
			noBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CustomPopUp.this.dismiss();
				}
			});

		}

	}
	/**
	 * Returns the submit outcome to the caller. TRANS_STATUS and MESSAGE are always set; TXN_ID
	 * and TRANS_TIMESTAMP only when non-empty. The result code is RESULT_OK whatever the status,
	 * so callers must read TRANS_STATUS. cmsResponse must not be null.
	 */
	public void close(CmsResponse cmsResponse) {
		Utils.logD("close : " + cmsResponse.toString());
		String message = cmsResponse.getMessage();

		Toast.makeText(context, "message :" + message, Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent();
		intent.putExtra("TRANS_STATUS", cmsResponse.isStatus());

		Utils.logD("TRANS_STATUS : true");
		intent.putExtra("MESSAGE", message);
		Utils.logD("MESSAGE : " + message);

		CmsResponseModel responseModel = cmsResponse.getData();
		if (responseModel != null) {
			String doTxnId = responseModel.getMerchantTxnId();
			if (Utils.isValidString(doTxnId)) {
				intent.putExtra("TXN_ID", doTxnId);
				Utils.logD("TX_ID : " + doTxnId);
			}

			String trxTimestamp = responseModel.getTransactionTimestamp();
			if (Utils.isValidString(trxTimestamp)) {
				intent.putExtra("TRANS_TIMESTAMP", trxTimestamp);
				Utils.logD("TRANS_TIMESTAMP : " + trxTimestamp);
			}
		}

		Utils.logD("Result ok");
		this.setResult(RESULT_OK, intent);
		finish();
	}
	private String mobileNumber;
	private String txnId;
	private String secretkey;
	private String uniqueid;
	/**
	 * Submits a confirmed QR to the BC request endpoint. Every parsed reply is kept in
	 * Globals.cmsResponse, and its data goes into Globals.cmsResponseModel when the status is
	 * true. Codes 10006 and 10018 are reported as errors.
	 */
	public class SubmitTask extends AsyncTask<QrRequestModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(QrRequestModel... params1) {

			try {

				// Cleared first so data from an earlier submit cannot trigger close.
				Globals.cmsResponseModel = null;
				String serviceUrl = EldeVexUtils.getBcReqUrl();

				String requestBody = "";
				QrRequestModel reqModel = params1[0];
				if (Utils.isValidString(serviceUrl) && reqModel != null) {
					requestBody = gson.toJson(reqModel);
				}
				if (Utils.isValidString(requestBody)) {
					Utils.logD(requestBody);
					InputStream iStream = HttpRequest.postData(serviceUrl,
							requestBody, context);
					if (iStream != null) {
						CmsResponse cmsResponse = (CmsResponse) Utils.parseResponse(
								iStream, CmsResponse.class);
						if (cmsResponse != null) {
							Utils.logD(cmsResponse.toString());
							Globals.cmsResponse = cmsResponse;
							long statusCode = cmsResponse.getStatusCode();
							if (statusCode == 10006 || statusCode == 10018) {
								/* Session expired */
								isLogout = true;
								Globals.lastErrMsg = cmsResponse.getMessage();

							} else if (cmsResponse.isStatus()) {
								CmsResponseModel responseModel = cmsResponse
										.getData();
								if (responseModel != null) {
									Globals.cmsResponseModel = responseModel;
								} else {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = cmsResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {

				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			Utils.dismissProgressDialog();
			// The dialog's return value is not used; the success check below reads the stored
			// reply instead.
			showErrorDialog();

			CmsResponse cmsResponse = Globals.cmsResponse;
			// close runs only for a reply with status true that also carries data.
			if ((cmsResponse != null) && cmsResponse.isStatus()) {

				CmsResponseModel cmsResponseModel = Globals.cmsResponseModel;
				if (cmsResponseModel != null) {
					cmsResponseModel.getStatusCode();
					close(cmsResponse);
				}
			}

			super.onPostExecute(result);
		}
	}
	/**
	 * Asks the amount endpoint what a scanned QR is worth. A successful reply with data goes into
	 * responseModel and opens the confirmation popup.
	 */
	public class AmountTask extends
			AsyncTask<QrRequestModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			responseModel = null;
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(QrRequestModel... params1) {

			try {

				String serviceUrl = EldeVexUtils.getAmountUrl();

				String requestBody = "";
				QrRequestModel reqModel = params1[0];
				if (Utils.isValidString(serviceUrl) && reqModel != null) {
					requestBody = gson.toJson(reqModel);
				}
				if (Utils.isValidString(requestBody)) {
					Utils.logD(requestBody);
					InputStream iStream = HttpRequest.postData(serviceUrl,
							requestBody, context);
					if (iStream != null) {
						CollectCashResponse agentResponse = (CollectCashResponse) Utils
								.parseResponse(iStream,
										CollectCashResponse.class);
						if (agentResponse != null) {
							Utils.logD(agentResponse.toString());
							long statusCode = agentResponse.getStatusCode();
							if (statusCode == 10006 || statusCode == 10018) {
								/* Session expired */
								isLogout = true;
								Globals.lastErrMsg = agentResponse.getMessage();
							} else if (agentResponse.isStatus()) {

								CollectCashResponseModel agentRespModel = agentResponse
										.getData();
								if (agentRespModel != null) {
									responseModel = agentRespModel;
								} else {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = agentResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {

				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			if (showErrorDialog()) {

				Utils.dismissProgressDialog();

				if (responseModel != null) {
					final double amt = responseModel.getAmount();
					// scanContent here is the escaped text set in onActivityResult.
					showPopup(amt, scanContent);
				}

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Customer token payment: posts to the new-payment endpoint and keeps a successful reply in
	 * Globals.paymentResponse. The reply's message is taken as the transaction id.
	 */
	public class PaymentTask extends
			AsyncTask<SamastaPaymentReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(SamastaPaymentReqModel... params) {

			try {

				String serviceUrl = EldeVexUtils.getSamastaPaymentNewUrl();
				String requestBody = "";
				SamastaPaymentReqModel reqModel = params[0];
				if (Utils.isValidString(serviceUrl) && reqModel != null) {
					requestBody = gson.toJson(reqModel);
				}

				if (Utils.isValidString(requestBody)) {
					Utils.logD(requestBody);
					// The request is stored globally only once its JSON has been built, just
					// before posting.
					Globals.samastaPaymentReqModel=reqModel;
					InputStream iStream = HttpRequest.postData(serviceUrl,
							requestBody, context);

					if (iStream != null) {

						PaymentResponse registerResponse = (PaymentResponse) Utils
								.parseResponse(iStream,
										PaymentResponse.class);
						if (registerResponse != null) {
							Utils.logD(registerResponse.toString());

							if (registerResponse.getStatusCode() == 10006) {
								/* Session expired */
								isLogout = true;
								Globals.lastErrMsg = registerResponse
										.getMessage();
							} else if (registerResponse.isStatus()) {
								Globals.paymentResponse = registerResponse;
							} else {
								Globals.lastErrMsg = registerResponse
										.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {

				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			if (showErrorDialog()) {

				Utils.dismissProgressDialog();

				// The reply message serves as the transaction id. An empty message stops here
				// without an alert.
				if (Globals.paymentResponse != null
						&& Globals.paymentResponse.isStatus()) {

					String trxId = Globals.paymentResponse.getMessage();
					if (Utils.isValidString(trxId)) {

						Globals.eldevexTransactionId = trxId;
						goNextOtp();

					}

				}

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Agent payment start. Unlike PaymentTask, it stores every parsed reply except code 10006,
	 * success or not, and onPostExecute then tells success from failure.
	 */
	public class PaymentInitiateTask extends
			AsyncTask<SamastaPaymentReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(SamastaPaymentReqModel... params) {

			try {

				String serviceUrl = EldeVexUtils.getAmulPaymentUrl();
				String requestBody = "";
				SamastaPaymentReqModel reqModel = params[0];
				if (Utils.isValidString(serviceUrl) && reqModel != null) {
					requestBody = gson.toJson(reqModel);
				}

				if (Utils.isValidString(requestBody)) {
					Utils.logD(requestBody);
					InputStream iStream = HttpRequest.postData(serviceUrl,
							requestBody, context);

					if (iStream != null) {

						trResponse = (PaymentResponse) Utils
								.parseResponse(iStream,
										PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());

							if (trResponse.getStatusCode() == 10006) {
								/* Session expired */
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
			} catch (Exception ex) {

				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			if (showErrorDialog()) {

				Utils.dismissProgressDialog();

				// Success means status true. The message is the transaction id and is put in
				// Globals before goNextAgent needs it.
				if (trResponse != null && trResponse.isStatus()) {

					String trxId = trResponse.getMessage();
					if (Utils.isValidString(trxId)) {
						Globals.eldevexTransactionId = trxId;
						goNextAgent();
					}

				} else {
					// A reply with status false set no lastErrMsg in the background, so its
					// message is set here and shown through the same dialog. With no reply, the
					// null-response text is used.
					Globals.lastErrMsg = "";
					String errMsg = trResponse != null ? trResponse.getMessage() : getString(R.string.response_null);
					if (Utils.isValidString(errMsg)) {
						Globals.lastErrMsg = errMsg;
						showErrorDialog();
					}
				}

			}

			super.onPostExecute(result);
		}
	}

}
