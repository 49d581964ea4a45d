/*
 * Shows the OTP entry screen for a payment prepared earlier, reading display data from shared
 * Globals models chosen by Globals.selectedCorporate and from intent extras. onCreate fills the
 * labels and starts a 30-second countdown that keeps the resend button disabled. Resend runs
 * OtpTask, which posts a resend request and restarts the countdown when no error is pending.
 * Collect checks the OTP, asking for confirmation first for corporate 771, and runs PaymentTask,
 * which writes the OTP onto the matching global model, posts it and stores the response. Both
 * tasks report through Globals.lastErrMsg and isLogout, which showErrorDialog reads and clears; on
 * payment success several global request models are set to null and CmsSuccessScreen is started.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class CmsOtpScreen extends Activity {

	/**
	 * Filled in onCreate; mobileTv, amountTv and codeTv can be written several times there, and
	 * the last write wins.
	 */
	private TextView screenTv, versionTv, timerTv, memberIdTv, amountTv,
			custNameTv, codeTv, codeLabelTv, mobileTv, amount_text;
	private EditText otpEt;
	private Button resendBtn, collectBtn;
	private CountDownTimer countDownTimer;
	private Context context;
	/**
	 * startTime and interval are 30 000 ms and 1 000 ms, so every countdown, the first and each
	 * one after a resend, lasts 30 seconds and ticks once a second.
	 */
	private final long startTime;
	private final long interval;
	/**
	 * Two-digit minutes and seconds, so 25 000 ms left is shown as "00:25".
	 */
	private static final String FORMAT = "%02d:%02d";
	private CustomDialogRnfi errDlg;
	private Gson gson = new Gson();
	/**
	 * Parsed from the "request" extra. Case 20 without the agent flag pays with it, and OtpTask
	 * sends it when no transaction id is set.
	 */
	public PaymentReqModel paymentRequest;
	/**
	 * These three flags come from intent extras and stay false when an extra is absent.
	 */
	private boolean isCustomer;
	private boolean isCenter;
	private boolean agentFlow;
	private LinearLayout layoutCustomerName, layoutMobileNumber, codeLayout;
	/**
	 * Set by either background task when the response carries the expired-session status;
	 * showErrorDialog reads it to pick the dialog variant and then resets it.
	 */
	private boolean isLogout = false;

	/**
	 * The framework creates activities through this no-argument constructor, so the final timing
	 * fields must be assigned here rather than in onCreate.
	 */
	public CmsOtpScreen() {

		startTime = 30 * 1000;
		interval = 1 * 1000;
		isCustomer = false;
		isCenter = false;
		agentFlow = false;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.cms_otp_screen);

		Utils.logD("OTP model +" + Globals.paymentReqModel);
		context = this;

		layoutCustomerName = (LinearLayout) findViewById(R.id.layout_customer_name);
		// By default the mobile row shows and the customer-name row is hidden; only case 442 with
		// isCustomer swaps them.
		layoutCustomerName.setVisibility(View.GONE);

		layoutMobileNumber = (LinearLayout) findViewById(R.id.layout_mob_num);
		layoutMobileNumber.setVisibility(View.VISIBLE);

		custNameTv = (TextView) findViewById(R.id.tv_cust_name);
		amount_text = (TextView) findViewById(R.id.amount);
		Intent intent = getIntent();
		if (intent != null) {

			String request = intent.getStringExtra("request");
			// With no "request" extra, Gson returns null for a null string, so paymentRequest
			// stays null.
			paymentRequest = gson.fromJson(request, PaymentReqModel.class);
			isCustomer = intent.getBooleanExtra("IS_CUSTOMER", false);
			isCenter = intent.getBooleanExtra("IS_CENTER", false);
			agentFlow = intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}
		Utils.logD("" + isCustomer);

		otpEt = (EditText) findViewById(R.id.et_otp);

		timerTv = (TextView) findViewById(R.id.tv_timer);
		mobileTv = (TextView) findViewById(R.id.tv_mob_num);
		amountTv = (TextView) findViewById(R.id.tv_amount);
		codeTv = (TextView) findViewById(R.id.tv_code);
		codeLabelTv = (TextView) findViewById(R.id.tv_code_label);
		codeLayout = (LinearLayout) findViewById(R.id.layout_code);

		resendBtn = (Button) findViewById(R.id.btn_resend);
		resendBtn.setOnClickListener(listener);

		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);

		// Started before the corporate switch, so the resend button is held disabled from the
		// first tick even on the paths that later call finish().
		countDownTimer = new CmsOtpScreen.MyCountDownTimer(startTime,
				interval);
		countDownTimer.start();

		// Stays 0 when a case finishes early or takes no amount, so the amount label then shows a
		// formatted zero.
		double amount = 0;

		// finish() only schedules the activity to close; onCreate still runs to its end, including
		// the shared label blocks after the switch.
		switch (Globals.selectedCorporate) {

		case 442: {

			screenTv.setText(getString(R.string.bajaj));

			// Both the scan-QR model and otpModel are needed; the amount shown is the drop amount.
			if (Globals.scanQrInitiatePaymentModel == null
					|| Globals.otpModel == null) {
				finish();
			} else {

				amount = Globals.scanQrInitiatePaymentModel.getDropAmount();

				// The customer branch expects Globals.checkAvailabilityDecryptedResponse and
				// Globals.initiatePaymentResponseModel to be populated, since it reads them
				// without checks.
				if (isCustomer) {

					layoutMobileNumber.setVisibility(View.GONE);
					layoutCustomerName.setVisibility(View.VISIBLE);
					custNameTv.setText(Globals.checkAvailabilityDecryptedResponse.getCustomerName());
					codeLabelTv.setText("Member Id/Loan ID");
					codeTv.setText(Globals.initiatePaymentResponseModel.getData().getCheckAvailabilityDecryptedResponse().getAgreementNumber());
					amount_text.setText("Total Overdue Amount");
				} else {

					layoutMobileNumber.setVisibility(View.VISIBLE);
					layoutCustomerName.setVisibility(View.GONE);
					// The agent branch expects Globals.bajajAgentResponseDataModel to be set; its
					// agency id fills the code label.
					String agentCode = Globals.bajajAgentResponseDataModel.getAgencyId();
					if (Utils.isValidString(agentCode)) {
						codeTv.setText(agentCode);
					}
					String mobileNumber = Globals.scanQrInitiatePaymentModel.getMobileNumber();
					if (Utils.isValidString(mobileNumber)) {
						mobileTv.setText(mobileNumber);
					}
				}

					amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
			}

			break;
		}
		case 522: {

			screenTv.setText(getString(R.string.mahindra));
			Utils.logE("test1");
			// Cases 522, 612, 611, 1131 and 665 only take the amount here; mobile and code labels
			// are filled by the paymentReqModel blocks after the switch.
			if (Globals.paymentReqModel == null) {

				finish();
			} else {
				amount = Globals.paymentReqModel.getAmount();
			}

			break;
		}
		case 410: {

			screenTv.setText(getString(R.string.svatantra));
			Utils.logE("test1");

			if (Globals.svatantraPaymentRequestFromDeviceDataModel == null) {

				finish();
			} else {
				amount = Globals.svatantraPaymentRequestFromDeviceDataModel
						.getDropAmount();
				String mobileNumber = Globals.svatantraPaymentRequestFromDeviceDataModel
						.getMobileNumber();
				String code = Globals.svatantraPaymentRequestFromDeviceDataModel
						.getGroupCode();
				Utils.logD("amount" + amount + mobileNumber + code);
				if (Utils.isValidString(mobileNumber)) {
					mobileTv.setText(mobileNumber);
				}
				amountTv.setText(Utils.getFormattedPrice(amount,
						"#,##,##,##0"));
				if (Utils.isValidString(code)) {

					codeTv.setText(code);
				}
			}
			// The token-number label is set for non-customers even when the model was null and
			// finish() was called.
			if (!isCustomer) {

				codeLabelTv.setText(getString(R.string.token_number));
			}

			break;
		}
		case 612: {

			screenTv.setText(getString(R.string.amul));
			Utils.logE("test1");

			if (Globals.paymentReqModel == null) {

				finish();
			} else {

				amount = Globals.paymentReqModel.getAmount();
			}

			break;
		}
		case 611: {

			screenTv.setText(getString(R.string.muthoot));

			if (Globals.paymentReqModel != null) {

				amount = Globals.paymentReqModel.getAmount();
			} else {

				finish();
			}

			break;
		}
		case 771: {
			screenTv.setText(getString(R.string.midLand));

			if (Globals.samastaPaymentReqModel != null) {

				String code = Globals.samastaPaymentReqModel.getAgencyCode();
				String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
				amount = Globals.samastaPaymentReqModel.getAmount();

				if (Utils.isValidString(mobileNumber)) {
					mobileTv.setText(mobileNumber);
				}
				amountTv.setText(Utils.getFormattedPrice(amount,
						"#,##,##,##0"));
				if (Utils.isValidString(code)) {

					codeTv.setText(code);
				}
			} else {
				finish();
			}
			break;
		}
		case 326: {

			screenTv.setText(getString(R.string.samasta));

			// The agent branch runs only with a samastaPaymentReqModel; otherwise the else branch
			// finishes. The inner IS_AGENT_FLAG_SATYA test in the else branch is always false there, so that nested
			// branch is never taken.
			if (intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false) && Globals.samastaPaymentReqModel != null) {

				String code = Globals.samastaPaymentReqModel.getAgencyCode();
				String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
				amount = Globals.samastaPaymentReqModel.getAmount();

				if (Utils.isValidString(mobileNumber)) {
					mobileTv.setText(mobileNumber);
				}
				amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
				if (Utils.isValidString(code)) {

					codeTv.setText(code);

				}

			} else {

				if (Globals.samastaPaymentReqModel != null) {

					if (intent.getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {

						String code = Globals.samastaPaymentReqModel.getAgencyCode();
						String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
						amount = Globals.samastaPaymentReqModel.getAmount();

						if (Utils.isValidString(mobileNumber)) {
							mobileTv.setText(mobileNumber);
						}
						amountTv.setText(Utils.getFormattedPrice(amount,
								"#,##,##,##0"));
						if (Utils.isValidString(code)) {

							codeTv.setText(code);

						}

					} else if (isCustomer) {

						String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
						amount = Globals.samastaPaymentReqModel.getAmount();

						if (Utils.isValidString(mobileNumber)) {
							mobileTv.setText(mobileNumber);
						}
						amountTv.setText(Utils.getFormattedPrice(amount,
								"#,##,##,##0"));
						// Customers on this path see no code row, since only mobile number and
						// amount are shown.
						codeLayout.setVisibility(View.GONE);

					} else {
						// A non-agent, non-customer shows the agency code just like the agent path
						// above.
						String code = Globals.samastaPaymentReqModel.getAgencyCode();
						String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
						amount = Globals.samastaPaymentReqModel.getAmount();

						if (Utils.isValidString(mobileNumber)) {
							mobileTv.setText(mobileNumber);
						}
						amountTv.setText(Utils.getFormattedPrice(amount,
								"#,##,##,##0"));
						if (Utils.isValidString(code)) {

							codeTv.setText(code);

						}
					}

				} else {

					finish();
				}
			}
			break;
		}
		case 20: {

			screenTv.setText(getString(R.string.satya));

			// The agent branch finishes when samastaPaymentReqModel is null. The other branch
			// shows the drop amount rather than the amount.
			if (agentFlow && Globals.samastaPaymentReqModel == null) {

				finish();
			} else if (agentFlow) {

				String code = Globals.samastaPaymentReqModel.getAgencyCode();
				String mobileNumber = Globals.samastaPaymentReqModel
						.getMobileNumber();
				amount = Globals.samastaPaymentReqModel.getAmount();

				if (Utils.isValidString(mobileNumber)) {
					mobileTv.setText(mobileNumber);
				}
				amountTv.setText(Utils.getFormattedPrice(amount,
						"#,##,##,##0"));
				if (Utils.isValidString(code)) {

					codeTv.setText(code);

				}

			} else {
				if (Globals.paymentReqModel == null) {

					finish();
				} else {
					// Non-agent flow shows the drop amount from paymentReqModel, not its plain
					// amount.
					amount = Globals.paymentReqModel.getDropAmount();
				}
			}

			break;
		}
		// Java matches case labels wherever default sits, so 1131 and 665 below are still reached.
		// Only the agent flow fills labels here, and it reads samastaPaymentReqModel without a
		// null check, so that model must be set.
		default: {
			if (agentFlow) {

				if (Globals.selectedCorporateModel != null) {
					screenTv.setText(Globals.selectedCorporateModel.getSuperMerchantName());
				}
				String code = Globals.samastaPaymentReqModel.getAgencyCode();
				String mobileNumber = Globals.samastaPaymentReqModel.getMobileNumber();
				amount = Globals.samastaPaymentReqModel.getAmount();

				if (Utils.isValidString(mobileNumber)) {
					mobileTv.setText(mobileNumber);
				}
				amountTv.setText(Utils.getFormattedPrice(amount,
						"#,##,##,##0"));
				if (Utils.isValidString(code)) {

					codeTv.setText(code);

				}

			}
			break;
		}
		case 1131: {
			screenTv.setText(getString(R.string.rnvp_tch));
			if (Globals.paymentReqModel != null) {

				amount = Globals.paymentReqModel.getAmount();
			} else {

				finish();
			}
			break;
		}
		case 665: {

			screenTv.setText(getString(R.string.hero));

			if (Globals.paymentReqModel != null) {

				amount = Globals.paymentReqModel.getAmount();
			} else {

				finish();
			}

			break;
		}

		}

		// Runs for every corporate; a set otpModel overrides the mobile number, amount and agency
		// code written inside the switch.
		if(Globals.otpModel != null) {

			String mobileNumber = Globals.otpModel.getMobileNumber();
			if (Utils.isValidString(mobileNumber)) {
				mobileTv.setText(mobileNumber);
			}

			amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
			String otpCode = Globals.otpModel.getAgencyCode();
			if (Utils.isValidString(otpCode)) {
				codeTv.setText(otpCode);
			}
		}

		// The three paymentReqModel blocks run in order, so for codeTv the last valid value wins:
		// agency code "A1" followed by group code "G7" leaves "G7" on screen.
		if(Globals.paymentReqModel != null) {

			String mobileNumber = Globals.paymentReqModel.getMobileNumber();
			if (Utils.isValidString(mobileNumber)) {
				mobileTv.setText(mobileNumber);
			}

			amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
			String otpCode = Globals.paymentReqModel.getAgencyCode();
			if (Utils.isValidString(otpCode)) {
				codeTv.setText(otpCode);
			}

		}

		if(Globals.paymentReqModel != null) {

			String mobileNumber = Globals.paymentReqModel.getMobileNumber();
			if (Utils.isValidString(mobileNumber)) {
				mobileTv.setText(mobileNumber);
			}

			amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
			String otpCode = Globals.paymentReqModel.getAgencyCode();
			if (Utils.isValidString(otpCode)) {
				codeTv.setText(otpCode);
			}

		}

		if(Globals.paymentReqModel != null) {

			String mobileNumber = Globals.paymentReqModel.getMobileNumber();
			if (Utils.isValidString(mobileNumber)) {
				mobileTv.setText(mobileNumber);
			}

			amountTv.setText(Utils.getFormattedPrice(amount, "#,##,##,##0"));
			String otpCode = Globals.paymentReqModel.getGroupCode();
			if (Utils.isValidString(otpCode)) {
				codeTv.setText(otpCode);
			}

		}

	}

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.btn_resend) {

				Utils.logD("resend + resend otp");

				// Passes the global model as is; when it is null, OtpTask builds the body itself
				// for corporates 326 and 771 only.
				new OtpTask().execute(Globals.paymentReqModel);

			} else if (id == R.id.btn_collect) {

				// Trimmed first, so a field holding only spaces counts as empty and shows the
				// valid-OTP alert.
				String enteredOTP = otpEt.getText().toString().trim();
                    if (Utils.isValidString(enteredOTP)) {

						// Corporate 771 asks for confirmation first; the popup's yes button reads
						// the OTP field again before paying.
						if (Globals.selectedCorporate == 771) {
							showPopup("Are you sure you want to proceed");
						} else {
							new PaymentTask().execute(enteredOTP);
						}
				} else {
					Utils.showSimpleAlert(CmsOtpScreen.this,
							getString(R.string.valid_otp));
				}

			}

		}
	};

	/**
	 * The result is always null; the outcome reaches onPostExecute through Globals.lastErrMsg,
	 * Globals.paymentResponse and isLogout.
	 */
	public class PaymentTask extends AsyncTask<String, Object, String> {

		@Override
		public void onPreExecute() {
			// Any open progress dialog is dismissed before a new one opens, and lastErrMsg is
			// reset so showErrorDialog only sees errors from this run.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";

			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(String... params) {

			String data = "", url = "";
			try {
				String enteredOTP = params[0];
				Utils.logD("otp" + enteredOTP);

				// Each case stamps the OTP, and where one is set the EldeVex transaction id, onto
				// a shared global model before serialising it. A null model leaves data empty, so
				// no request is sent.
				switch (Globals.selectedCorporate) {

				case 442: {

					if (Globals.scanQrInitiatePaymentModel != null) {

						Globals.scanQrInitiatePaymentModel
								.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.scanQrInitiatePaymentModel
									.setEldevexTxnId(Globals.eldevexTransactionId);

						}

						data = gson.toJson(Globals.scanQrInitiatePaymentModel);
						// Customer and agent posts for case 442 go to different URLs; the body is
						// the same model.
						if (isCustomer) {
							url = EldeVexUtils.getBajajCustPostPaymentUrl();
						} else {

							url = EldeVexUtils.getBajajAgentPostPaymentUrl();
						}
					}

					break;
				}

				case 326: {

					// Without the agent flag, case 326 also stamps corporate id 326 and posts to
					// the Samasta URL; with the flag it posts to the URL shared with cases 665,
					// 612, 522 and default.
					if (!getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {

						if (Globals.samastaPaymentReqModel != null) {

							Globals.samastaPaymentReqModel.setOtp(enteredOTP);
							Globals.samastaPaymentReqModel.setCorporateSuperMerchantId(326);

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

							}

							data = gson.toJson(Globals.samastaPaymentReqModel);
							url = EldeVexUtils.getSamastaPostPaymentUrl();
						}

					} else {
						if (Globals.samastaPaymentReqModel != null) {

							Globals.samastaPaymentReqModel.setOtp(enteredOTP);

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);
							}

							data = gson.toJson(Globals.samastaPaymentReqModel);
							url = EldeVexUtils.getAmulPostPaymentUrl();
						}
					}
					break;
				}
				case 665: {

					if (Globals.paymentReqModel != null) {

						Globals.paymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.paymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

						}
						// Cases 665, 1131, 612, 522 and 611 each stamp their own case number as
						// the corporate super-merchant id before serialising.
						Globals.paymentReqModel.setCorporateSuperMerchantId(665);
						data = gson.toJson(Globals.paymentReqModel);
						url = EldeVexUtils.getAmulPostPaymentUrl();
					}

					break;
				}
				case 1131: {

					if (Globals.paymentReqModel != null) {

						Globals.paymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.paymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

						}
						Globals.paymentReqModel.setCorporateSuperMerchantId(1131);
						data = gson.toJson(Globals.paymentReqModel);
						url = EldeVexUtils.getMuthootPostPaymentUrl();
					}

					break;
				}
				case 771: {

					// For 771, non-customers post to the shared URL and customers to the Samasta
					// URL; both use samastaPaymentReqModel.
					if (!isCustomer) {
						if (Globals.samastaPaymentReqModel != null) {

							Globals.samastaPaymentReqModel.setOtp(enteredOTP);

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

							}

							data = gson.toJson(Globals.samastaPaymentReqModel);
							url = EldeVexUtils.getAmulPostPaymentUrl();
						}
					} else {
						if (Globals.samastaPaymentReqModel != null) {

							Globals.samastaPaymentReqModel.setOtp(enteredOTP);

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

							}

							data = gson.toJson(Globals.samastaPaymentReqModel);
							url = EldeVexUtils.getSamastaPostPaymentUrl();
						}
					}

					break;
				}
				case 612: {

					if (Globals.paymentReqModel != null) {

						Globals.paymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.paymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

						}
						Globals.paymentReqModel.setCorporateSuperMerchantId(612);
						data = gson.toJson(Globals.paymentReqModel);
						url = EldeVexUtils.getAmulPostPaymentUrl();
					}

					break;
				}
				case 522: {

					if (Globals.paymentReqModel != null) {

						Globals.paymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.paymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

						}
						Globals.paymentReqModel.setCorporateSuperMerchantId(522);
						data = gson.toJson(Globals.paymentReqModel);
						url = EldeVexUtils.getAmulPostPaymentUrl();
					}

					break;
				}
				case 611: {

					if (Globals.paymentReqModel != null) {

						Globals.paymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.paymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);

						}
						Globals.paymentReqModel.setCorporateSuperMerchantId(611);
						data = gson.toJson(Globals.paymentReqModel);
						url = EldeVexUtils.getMuthootPostPaymentUrl();
					}

					break;
				}
				case 410: {

					if (Globals.svatantraPaymentRequestFromDeviceDataModel != null) {

						Globals.svatantraPaymentRequestFromDeviceDataModel
								.setOtp(enteredOTP);
						Globals.svatantraPaymentRequestFromDeviceDataModel
								.setCorporateSuperMerchantId(410);
						Utils.logD("requestsvat"
								+ Globals.svatantraPaymentRequestFromDeviceDataModel
										.toString());
						// For 410, customers take the transaction id from
						// svatantraInitiateResnewModel's data, which must then be set; agents use
						// Globals.eldevexTransactionId.
						if (isCustomer) {

							String eldeVexTxnId = Globals.svatantraInitiateResnewModel
									.getData().getEldevexTransactionId();
							if (Utils.isValidString(eldeVexTxnId)) {

								Globals.svatantraPaymentRequestFromDeviceDataModel
										.setEldevexTransactionId(eldeVexTxnId);
							}

						} else {

							if (Utils
									.isValidString(Globals.eldevexTransactionId)) {

								Globals.svatantraPaymentRequestFromDeviceDataModel
										.setEldevexTransactionId(Globals.eldevexTransactionId);

							}
						}
						data = gson.toJson(Globals.svatantraPaymentRequestFromDeviceDataModel);
						url = EldeVexUtils.getSvatantraPostPaymentNewUrl();
					}

					break;
				}
				case 20: {
					if (getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {

						if (Globals.samastaPaymentReqModel != null) {

							Globals.samastaPaymentReqModel.setOtp(enteredOTP);

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel
										.setEldevexTransactionId(Globals.eldevexTransactionId);

							}
							data = gson.toJson(Globals.samastaPaymentReqModel);
							url = EldeVexUtils.getAmulPostPaymentUrl();
						}

					} else {

						// Non-agent case 20 pays with the intent's paymentRequest rather than a
						// global model and attaches no transaction id.
						if (paymentRequest != null) {

							paymentRequest.setOtp(enteredOTP);

							paymentRequest.setCorporateSuperMerchantId(20);
							Utils.logD("request" + paymentRequest.toString());
							data = gson.toJson(paymentRequest);
							url = EldeVexUtils.getSvatantraPostPaymentUrl();
						}
					}
					break;
				}
				default: {
					// Default only sends for the agent flow with a Samasta model; otherwise data
					// stays empty.
					if (getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false)
							&& Globals.samastaPaymentReqModel != null) {

						Globals.samastaPaymentReqModel.setOtp(enteredOTP);

						if (Utils.isValidString(Globals.eldevexTransactionId)) {

							Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);
						}

						data = gson.toJson(Globals.samastaPaymentReqModel);
						url = EldeVexUtils.getAmulPostPaymentUrl();
					}
					break;
				}
				}

				// When url or data is empty, or the stream is null, no request is made and
				// lastErrMsg stays empty, so onPostExecute takes its success path.
				if (Utils.isValidString(url) && Utils.isValidString(data)) {
					Utils.logD(data);
					InputStream en = HttpRequest.postData(url, data, context);
					if (en != null) {

						PaymentResponse paymentResponse = (PaymentResponse) Utils
								.parseResponse(en, PaymentResponse.class);

						if (paymentResponse != null) {

							Utils.logD(paymentResponse.toString());

							// 10006 signals an expired session
							if (paymentResponse.getStatusCode() == 10006L) {

								isLogout = true;

								Globals.lastErrMsg = paymentResponse
										.getMessage();
							} else {

								// Only the expired-session status is examined here; any other
								// response is stored for later screens whatever its other fields.
								Globals.paymentResponse = paymentResponse;
							}

						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}

				}

			} catch (Exception ex) {

				// An earlier message set in this run is kept in preference to the exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {

					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			// showErrorDialog returns true only when no error is pending; on error the global
			// models are kept, so the user can retry with the same data.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				// After these are cleared, a new instance of this screen calls finish() in
				// onCreate for the cases that null-check their model.
				Globals.otpModel = null;
				Globals.bajajPaymentReqModel = null;
				Globals.mahindraPaymentReqModel = null;
				Globals.paymentReqModel = null;
				Globals.svatantraPaymentReqModel = null;
				Globals.muthootPaymentReqModel = null;
				Globals.heroPaymentReqModel = null;
				Globals.samastaPaymentReqModel = null;
				Globals.svatantraPaymentRequestFromDeviceDataModel = null;
				goNext();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Resends the OTP; the argument is whatever Globals.paymentReqModel held at click time.
	 */
	public class OtpTask extends AsyncTask<PaymentReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";

			Utils.getProgressDialog(context);
			Utils.logD("otp task");
		}

		@Override
		public String doInBackground(PaymentReqModel... arg) {

			String data = "", url = "";
			try {
				// The URL is fixed up front, so whether a request is sent depends only on whether
				// a body was built.
				url = EldeVexUtils.getReSendOtpCmsCustUrl();
				if (arg[0] == null) {

					// With a null argument only corporates 326 and 771 build a body; any other
					// corporate leaves data empty and no request is sent.
					switch (Globals.selectedCorporate) {

					case 326: {
						if(Globals.samastaPaymentReqModel != null) {

							// arg[0] is null here, so the body is built from the Samasta model
							// once the id is set on it.
							if (Utils.isValidString(Globals.eldevexTransactionId)) {
								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);
								data = gson.toJson(Globals.samastaPaymentReqModel);
							} else {
								// Without a transaction id the body falls back to the intent's
								// paymentRequest, which must then be non-null.
								data = gson.toJson(paymentRequest);
								Utils.logD("request" + paymentRequest.toString());
							}
						}
						break;
					}
					case 771: {

						if (Globals.samastaPaymentReqModel != null) {

							if (Utils.isValidString(Globals.eldevexTransactionId)) {

								Globals.samastaPaymentReqModel.setEldevexTransactionId(Globals.eldevexTransactionId);
								data = gson.toJson(Globals.samastaPaymentReqModel);

							} else {
								data = gson.toJson(paymentRequest);
								Utils.logD("request" + paymentRequest.toString());
							}
						}
					}

					}

				} else {

					// The transaction id is written to the global model before it is serialised.
					// Without an id, the body is the intent's paymentRequest.
					if (Utils.isValidString(Globals.eldevexTransactionId)) {

						Globals.paymentReqModel
								.setEldevexTransactionId(Globals.eldevexTransactionId);
						data = gson.toJson(arg[0]);

					} else {
						data = gson.toJson(paymentRequest);
						Utils.logD("request" + paymentRequest.toString());
					}

				}
				if (Utils.isValidString(url) && Utils.isValidString(data)) {

					InputStream en = HttpRequest.postData(url, data, context);
					if (en != null) {

						GeneralResponse otpResponse = (GeneralResponse) Utils
								.parseResponse(en, GeneralResponse.class);

						if (otpResponse != null) {
							// 10006 signals an expired session
							if (otpResponse.getStatusCode() == 10006L) {

								isLogout = true;
								Globals.lastErrMsg = otpResponse.getMessage();

							} else {

								// A false status with no session expiry is turned into an error
								// message; a true status leaves lastErrMsg empty.
								if (!otpResponse.isStatus()) {

									Globals.lastErrMsg = otpResponse
											.getMessage();
								}
							}

						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();

				if (!Utils.isValidString(Globals.lastErrMsg)) {

					Globals.lastErrMsg = ex.toString();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {

			// Only when no error is pending is a fresh 30-second countdown started; after an error
			// the old timer has already finished, so resend stays enabled.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				countDownTimer = new CmsOtpScreen.MyCountDownTimer(
						startTime, interval);
				countDownTimer.start();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Opens the success screen and closes this one, so back navigation does not return to the OTP
	 * entry.
	 */
	private void goNext() {

		Intent intent = new Intent(context, CmsSuccessScreen.class);
		// FORWARD_RESULT hands any result the success screen sets back to the activity that
		// started this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("IS_CUSTOMER", isCustomer);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns false and shows a non-cancelable dialog when a message is pending, true otherwise;
	 * callers proceed only on true.
	 */
	private boolean showErrorDialog() {

		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

			if (isLogout) {

				isLogout = false;
				// The fourth argument is true only for the expired-session case, and isLogout is
				// reset first so the next error gets the plain dialog.
				errDlg = new CustomDialogRnfi(CmsOtpScreen.this, Globals.lastErrMsg, false, true);
			} else {

				errDlg = new CustomDialogRnfi(CmsOtpScreen.this, Globals.lastErrMsg, false, false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			// Cleared once shown so a later check does not show the same message again.
			Globals.lastErrMsg = "";

			Utils.dismissProgressDialog();

			errDlg.show();
			return false;
		} else {

			return true;
		}
	}

	/**
	 * An inner class, so it can reach the activity's resend button and timer label directly.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Only the end of the countdown re-enables the resend button and restores full
			// opacity.
			resendBtn.setEnabled(true);
			resendBtn.setAlpha(1);
			countDownTimer.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {

			resendBtn.setEnabled(false);
			resendBtn.setAlpha(0.5f);
			// Worked example: 25 400 ms left gives 0 minutes minus 0 hours' worth, and 25 seconds
			// minus 0 minutes' worth, printed as "00:25"; the subtractions keep each field within
			// 0 to 59.
			timerTv.setText(""
					+ String.format(
							FORMAT,
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
									- TimeUnit.HOURS
											.toMinutes(TimeUnit.MILLISECONDS
													.toHours(millisUntilFinished)),
							TimeUnit.MILLISECONDS
									.toSeconds(millisUntilFinished)
									- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes(millisUntilFinished))));
		}

	}

	private void showPopup(String message) {
		try {
			// Skips showing the dialog while the activity is finishing, and any exception is
			// logged instead of thrown.
			if (!CmsOtpScreen.this.isFinishing()) {
				Dialog dialog = new CustomPopUp(message);
				dialog.show();
				// Not cancelable, so the dialog closes only through its yes or no button.
				dialog.setCancelable(false);
			}
		} catch (Exception e) {
			Utils.logE(e.toString());
		}
	}

	/**
	 * Bound to the outer activity, whose OTP field it reads when yes is pressed.
	 */
	public class CustomPopUp extends Dialog {

		private String msg;

		private TextView messageTv;
		private Button okBtn, yesBtn, noBtn;

		public CustomPopUp(String msg) {
			super(CmsOtpScreen.this, R.style.CustomAlertDialog);
			this.msg = msg;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_popup);

			messageTv = (TextView) this.findViewById(R.id.tv_message);
			messageTv.setText("Are you sure you want to proceed?");

			yesBtn = (Button) this.findViewById(R.id.btn_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup closes first; an empty OTP then does nothing, with no alert, since
					// validation already ran before the popup opened.
					dismiss();
					String enteredOTP = otpEt.getText().toString().trim();
					if (Utils.isValidString(enteredOTP)) {
						new PaymentTask().execute(enteredOTP);
					}
				}
			});
			noBtn = (Button) this.findViewById(R.id.btn_no);

			noBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No only closes the popup; no payment is sent and the entered OTP is kept.
					dismiss();
				}
			});

		}
	}

}
