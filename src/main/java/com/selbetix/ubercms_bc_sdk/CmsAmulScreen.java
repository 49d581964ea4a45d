/*
 * Drives a two-step payment screen: the user enters a distributor code, AmulDetailsTask posts it
 * as JSON and shows the returned name and mobile number, a yes/no radio choice reveals or clears
 * the amount entry, and the next button posts a PaymentReqModel through PaymentTaskAmul before
 * opening CmsOtpScreen. The background tasks always return null; their results reach the UI thread
 * through the detailModel and trResponse fields and the shared Globals.lastErrMsg, which
 * showErrorDialog reads and clears. The next button's handler reads detailModel, so it relies on
 * an earlier successful lookup.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulDetailsModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/** Class implements Amul CMS APIs.
 * 
 */
public class CmsAmulScreen extends Activity {

	private TextView screenTv, versionTv;
	private TextView tradeBalTv;
	private EditText distributorIdEt, amountEt;
	private LinearLayout distributorLayout, amountLayout;
	private Button nextBtn;
	private ImageView goIv;
	private String amount;
	private double tradeBalance = 0.0d;
	private DataSource dataSource;
	private Context context;

	private AmulResponseModel agentResponseModel = null;
	/**
	 * Filled only by a successful details lookup; cleared before each lookup and when the user
	 * answers no.
	 */
	private AmulDetailsModel detailModel;
	/**
	 * Written on the background thread and read in onPostExecute.
	 */
	private PaymentResponse trResponse;
	private Gson gson = new Gson();
	private CustomDialogRnfi errDlg;
	private RadioGroup radioGroup, distributorRg;
	private CheckBox checkBox;	
	private TextView distributorNameTv, distributorNumberTv, termsTv;
	/**
	 * Set by a 10006 payment status; showErrorDialog consumes and resets it so only one dialog
	 * gets the logout variant.
	 */
	private boolean isLogout = false;
	/**
	 * Boxed values that stay null if the activity has no intent; missing extras become 0.
	 */
	private Double latitude, longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_amul_screen);
		context = CmsAmulScreen.this;
		dataSource = new DataSource(context);

		// Get intent data. Here we are getting amount and location (latitude and longitude).
		Intent intent = getIntent();
		if (intent != null) {
			amount = intent.getStringExtra("AMOUNT");
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
		}		
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.amul));

		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);			
		}
		tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
		distributorIdEt = (EditText) findViewById(R.id.et_distributor_id);

		goIv = (ImageView) findViewById(R.id.iv_go);	
		goIv.setOnClickListener(listener);
		
		// radioGroup and distributorRg look up the same view id, so both fields refer to one group
		// and the second listener call simply sets the same listener again.
		radioGroup = (RadioGroup) findViewById(R.id.rg_distributor);
		radioGroup.setOnCheckedChangeListener(changeListener);

		distributorLayout = (LinearLayout) findViewById(R.id.layout_distributor);

		distributorNameTv =  (TextView) findViewById(R.id.tv_distributor_name); 
		distributorNumberTv =  (TextView) findViewById(R.id.tv_distributor_number);

		distributorRg = (RadioGroup) findViewById(R.id.rg_distributor);
		distributorRg.setOnCheckedChangeListener(changeListener);

		amountEt = (EditText) findViewById(R.id.et_amount);
		amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
		
		// An amount handed in by the caller is shown locked and dimmed so it cannot be edited;
		// otherwise the user types it.
		if (Utils.isValidString(amount)) {
			amountEt.setText(amount);
			amountEt.setEnabled(false);
			amountEt.setAlpha(0.5f);
		} else {
			amountEt.setEnabled(true);			
			amountEt.setAlpha(1.0f);
		}	
		
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);	
		
		// Reset the OTP and payment request data.
		Globals.otpModel = null;
		Globals.paymentReqModel = null;
	}	
	
	/** Click listener for the go and next buttons.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_go) {

				// Trimmed, so a code of only spaces counts as empty and triggers the alert below.
				final String distributorId = distributorIdEt.getText().toString().trim();
				if (Utils.isValidString(distributorId)) {
					Utils.dismissKeyboard(distributorIdEt);

					AmulReqModel amulReqModel = new AmulReqModel();
					amulReqModel.setSapCode(distributorId);					
					
					// Amul Corporate Super Merchant Id is 612
					amulReqModel.setCorporateSuperMerchantId(612);

					new AmulDetailsTask().execute(amulReqModel);

				} else {
					Utils.showSimpleAlert(CmsAmulScreen.this, getString(R.string.valid_distributor));
				}

			} else if (id == R.id.btn_next) {
				String amountString = amountEt.getText().toString().trim();
				// Only the empty string and the literal "0" are rejected here; text such as "abc"
				// fails in Double.valueOf and lands in the catch, so no request is sent.
				if (Utils.isValidString(amountString) && !amountString.equalsIgnoreCase("0")) {
					try {
						double amount = Double.valueOf(amountString);
						Utils.dismissKeyboard(amountEt);
						PaymentReqModel paymentReqModel = new PaymentReqModel();

						// Set amount.
						paymentReqModel.setAmount(Double.valueOf(amountString));

						// Set distributorId.
						String distributorId1 = distributorIdEt.getText().toString().trim();
						// Agency code, agency name and login id are set only when non-empty, while
						// the mobile number is copied from detailModel as it is.
						if (Utils.isValidString(distributorId1)) {
							paymentReqModel.setAgencyCode(distributorId1);
						}						
						
						// Corporate Super Merchant Id.
						paymentReqModel.setCorporateSuperMerchantId(612);

						// Set distributor mobile number.
						String custMobile =  detailModel.getMobileNumber();

						paymentReqModel.setMobileNumber(custMobile);

						// Set agency name.
						String agencyName = detailModel.getEmployeeName();
						if (Utils.isValidString(agencyName)) {
							paymentReqModel.setAgencyName(agencyName);	
						}

						// Set login id
						String loginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
						if (Utils.isValidString(loginId)) {
							paymentReqModel.setBcLoginId(loginId);	
						}	

						paymentReqModel.setBcLatitude(latitude);
						paymentReqModel.setBcLongitude(longitude);

						// Timestamp as day-month-year with a 24-hour time, taken when the button
						// is pressed.
						String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"); 
						paymentReqModel.setDate(date);

						// Set data to static class.
						Globals.paymentReqModel = paymentReqModel;					

						new PaymentTaskAmul().execute(paymentReqModel);					

					} catch (Throwable t) {
						t.printStackTrace();
					}
				} else {
					Utils.showSimpleAlert(CmsAmulScreen.this, getString(R.string.valid_amount));
				}
			}
		}
	};

	/** AsyncTask used to get account details from distributor id. 
	 */
	public class AmulDetailsTask extends AsyncTask<AmulReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			// Closes any dialog left from an earlier task before opening a fresh one.
			Utils.dismissProgressDialog();
			// Clearing the shared error first means showErrorDialog reports only what this lookup
			// sets.
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
			// Prevents a previous distributor from being shown if this lookup fails.
			detailModel = null;
		}

		@Override
		public String doInBackground(AmulReqModel... params) {
			String response = null;			

			try {
				String url = EldeVexUtils.getAmulReqUrl();
				AmulReqModel reqModel = null;
				String request = "";

				reqModel = params[0];

				// With an empty URL the request stays empty, no call is made and no error is set,
				// so onPostExecute finds neither an error nor details and shows nothing.
				if (Utils.isValidString(url) && reqModel != null) {
					request = gson.toJson(reqModel);
				}

				if (Utils.isValidString(request)) {
					Utils.logD(request);
					InputStream inputStream = HttpRequest.postData(url, request, context);

					if (inputStream != null) {
						AmulResponse amulResponse = (AmulResponse) Utils.parseResponse(inputStream, AmulResponse.class);
						if (amulResponse != null) {
							Utils.logD(amulResponse.toString());
							if (amulResponse.isStatus()) {
								detailModel = amulResponse.getData();
								if (detailModel == null) {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = amulResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}

			} catch (Exception e) {
				// A message set earlier in the try block wins over the exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}

			// Always null; onPostExecute works from detailModel and Globals.lastErrMsg instead.
			return response;
		}

		@Override
		public void onPostExecute(String str) {
			// True means no error was pending; on an error the dialog has already been shown and
			// the progress dialog closed.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (detailModel != null) {
					// Resets the yes/no choice so each new distributor must be confirmed again.
					radioGroup.clearCheck();
					String distName = detailModel.getEmployeeName();
					String distNumber = detailModel.getMobileNumber();
					// The confirmation block is shown only when both name and number are present.
					if (Utils.isValidString(distName) && Utils.isValidString(distNumber)) {
						distributorNameTv.setText(distName);
						distributorNumberTv.setText(distNumber);						
						distributorLayout.setVisibility(View.VISIBLE);
					} else {
						distributorLayout.setVisibility(View.GONE);
					}
				}
			}
			super.onPostExecute(str);
		}
	}

	/** AsyncTask used to call payment request. 
	 */
	public class PaymentTaskAmul extends AsyncTask<PaymentReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		public String doInBackground(PaymentReqModel... params) {
			String response = null;		

			try {
				String url = EldeVexUtils.getAmulPaymentUrl();
				PaymentReqModel paymentReqModel = null;
				String request = "";

				paymentReqModel = params[0];

				if (Utils.isValidString(url) && paymentReqModel != null) {
					request = gson.toJson(paymentReqModel);
				}

				if (Utils.isValidString(request)) {
					Utils.logD(request);
					InputStream inputStream = HttpRequest.postData(url, request, context);

					if (inputStream != null) {
						trResponse = (PaymentResponse) Utils.parseResponse(inputStream, PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// Status code 10006 forces a logout.
							if (trResponse.getStatusCode() == 10006L) {
								// Makes showErrorDialog build the dialog with its last flag set to
								// true.
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {
								// Any other status code is kept, successful or not; the early
								// return skips the error handling below.
								Globals.paymentResponse = trResponse;
								return null;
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

			return response;
		}

		@Override
		public void onPostExecute(String str) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				// Success needs a true status and a non-empty message, which is kept as the
				// transaction id; a true status with an empty message does nothing.
				if (trResponse != null && trResponse.isStatus()) {
					String msg = trResponse.getMessage();
					if (Utils.isValidString(msg)) {
						Globals.eldevexTransactionId = msg;						
						goNext();
					}

				} else {
					// On a failed status the pending error is cleared and replaced by the server's
					// message when it has one; with no message no dialog appears.
					Globals.lastErrMsg = "";
					if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
						Globals.lastErrMsg = trResponse.getMessage();
						showErrorDialog();
					}
				}

			}
			super.onPostExecute(str);
		}
	}

	/** OnChangeListener for radio group. Shows the amount entry on confirmation, or clears the distributor on rejection.
	 */
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup rg, int id) {
			// Yes reveals the amount field and the next button.
			if (id == R.id.rb_yes) {
				amountLayout.setVisibility(View.VISIBLE);
				nextBtn.setVisibility(View.VISIBLE);
			} else if (id == R.id.rb_no) {
				Utils.showToast(context, getString(R.string.reenter_distributor));
				distributorIdEt.setText("");
				// clearCheck fires this listener again with id -1, which matches neither branch,
				// so it does not loop.
				radioGroup.clearCheck();
				distributorLayout.setVisibility(View.GONE);
				amountLayout.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				detailModel = null;

				Utils.showSimpleAlert(CmsAmulScreen.this, getString(R.string.reenter_distributor));
			}
		}
	};

	/** Simple dialog to display error message.
	 * @return true if there was no error message to show, false if the dialog was shown
	 */
	private boolean showErrorDialog() {
		// A null or empty message means nothing to show, and the caller goes on with its success
		// path.
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			// The logout flag is read once and reset, so a later error gets the ordinary dialog.
			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);					
			} else {
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
			}

			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			// Clearing the message makes a second call without a new error return true.
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			return false;
		}
		return true;
	}

	/**
	 * This method call the next activity.
	 */
	private void goNext(){
		Intent i = new Intent(this, CmsOtpScreen.class);
		// The OTP screen's result is passed back to whoever started this screen, not to this
		// screen.
		i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(i);
		// Finishing removes this screen, so back from the OTP screen does not return to it.
		finish();
	}
}
