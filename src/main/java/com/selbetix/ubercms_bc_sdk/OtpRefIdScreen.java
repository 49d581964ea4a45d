/*
 * Shows an OTP entry screen for a payment collection and submits the entered code to a remote
 * endpoint. onCreate reads merchant, IMEI and super-merchant IDs from the launching Intent and
 * fills its labels from response data already held in Globals, so those Globals must be set before
 * this activity starts. Tapping the collect button builds a request from the OTP plus transaction
 * and reference IDs in Globals and runs OtpTask. The task posts the request as JSON in the
 * background and either stores a successful PaymentResponse in Globals or records an error
 * message. showErrorDialog then decides between showing an alert and opening Successscreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateOtpRequestModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class OtpRefIdScreen extends Activity {
	private Context context;
	private TextView screenTv, versionTv, timerTv,mobileTv,amountTv,codeTv;
	private EditText otpEt;
	private Button resendBtn, collectBtn;
	/**
	 * Timer length and tick are in milliseconds: 30 * 1000 is 30 seconds, ticking once per second.
	 */
	private final long startTime = 30 * 1000;
	private final long interval = 1 * 1000;
	private CountDownTimer countDownTimer;
	private static final String FORMAT = "%02d:%02d";
	private String merchantid, imei, superMerchId;

	private Gson gson = new Gson();

	private CustomDialogRnfi errDlg;
	private boolean isLogout = false;

	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_otp_screen);
		context = this;
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}

		otpEt = (EditText) findViewById(R.id.et_otp);
		timerTv = (TextView) findViewById(R.id.tv_timer);
		mobileTv = (TextView) findViewById(R.id.tv_mob_num);
		amountTv=(TextView)findViewById(R.id.tv_amount);
		codeTv=(TextView)findViewById(R.id.tv_code);
		resendBtn = (Button) findViewById(R.id.btn_resend);
		resendBtn.setOnClickListener(listener);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);

			Intent receivedIntent = getIntent();
			if (receivedIntent != null) {
				merchantid = receivedIntent.getStringExtra("MERCHANT_ID");
				Utils.logD("merchant id:" + merchantid);
				imei = receivedIntent.getStringExtra("IMEI");
				superMerchId = receivedIntent.getStringExtra("SUPER_MERCHANTID");
			}
			Utils.logD("data vjhnum :"+ Globals.addresponse.getData());
			mobileTv.setText(Globals.addresponse.getData());
			// String.valueOf turns the drop amount into text for the label.
			amountTv.setText(String.valueOf(Globals.uberCmsValidateResponseModel.getDropAmount()));
			codeTv.setText(Globals.uberCmsValidateResponseModel.getName());

		}
	 



	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_collect) {

				// The OTP is trimmed and then checked with Utils.isValidString; if the check
				// fails, an alert with the valid_otp string is shown and no request is sent.
				String otpStr = otpEt.getText().toString().trim();
				if (Utils.isValidString(otpStr)) {
					UberCmsValidateOtpRequestModel otpRequsetModel = new UberCmsValidateOtpRequestModel();

					otpRequsetModel.setOtp(otpStr);
					otpRequsetModel.setEldevexTransactionId(Globals.uberCmsValidateResponseModel
							.getEldeVexTransactionId());
					otpRequsetModel.setReferenceId(Globals.uberCmsValidateResponseModel
							.getReferenceId());
					// Each tap starts a new OtpTask; the request model is passed as the single
					// varargs parameter that the task reads as params[0].
					new OtpTask().execute(otpRequsetModel);
				} else {
					Utils.showSimpleAlert(OtpRefIdScreen.this,
							getString(R.string.valid_otp));
				}
			}
		}
	};

	 

	public class OtpTask extends AsyncTask<UberCmsValidateOtpRequestModel, Object, Object> {

	 

		@Override
		public Object doInBackground(UberCmsValidateOtpRequestModel... params) {
			try {
				String url = EldeVexUtils.getDetailsUrl();
				UberCmsValidateOtpRequestModel requestModel = params[0];
				// Nothing is sent unless both the URL and the request model are valid.
				if (Utils.isValidString(url) && requestModel != null) {
					String requestDataJsonStr = gson.toJson(requestModel);
					if (Utils.isValidString(requestDataJsonStr)) {
						// The IMEI and super-merchant ID taken from the Intent are sent along with
						// the JSON body; the response is parsed with gzip handling chosen by
						// Utils.isGzipEnabled.
						InputStream is = HttpRequest.postDataLogin(url,requestDataJsonStr,context, imei, superMerchId);
						if (is != null) {
							PaymentResponse responseModel = (PaymentResponse) Utils.parseResponseLogin(is, PaymentResponse.class,
									Utils.isGzipEnabled(context),context);
							if (responseModel != null) {
								Utils.logD(responseModel.toString());

		                        // Only a true status stores the response for later screens;
		                        // otherwise the server's message becomes the pending error that
		                        // stops the move to Successscreen.
		                        if (responseModel.isStatus()) {
		                        	Globals.paymentResponse =responseModel;
								} else {
									Globals.lastErrMsg = responseModel.getMessage();
								}
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				// onPreExecute clears the message, so this keeps any message already recorded
				// during this run and otherwise falls back to the exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		public void onPreExecute() {
			// Clearing the message first means showErrorDialog reacts only to errors from this
			// request.
			Globals.lastErrMsg = "";
			try {
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(context);
			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}

		@Override
		public void onPostExecute(Object result) {
			// Moves on only when no error message is pending. A null response stream sets a
			// message, so that case does not lead to Successscreen.
			if (showErrorDialog()) {
				Intent i = new Intent(context, Successscreen.class);
				// FORWARD_RESULT hands this activity's pending result request on to Successscreen,
				// so Successscreen can reply to the original caller.
				i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(i);
				finish();
			}
			// Runs on both outcomes; on the error path showErrorDialog has already dismissed the
			// dialog as well.
			Utils.dismissProgressDialog();
			super.onPostExecute(result);
		}

	}

	// Shows the pending error, if any; returns true when there was none.
	private boolean showErrorDialog() {
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			// isLogout chooses the last CustomDialogRnfi constructor argument and is reset here,
			// so it affects only one dialog.
			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(OtpRefIdScreen.this,
						Globals.lastErrMsg, true, true);
			} else {
				errDlg = new CustomDialogRnfi(OtpRefIdScreen.this,
						Globals.lastErrMsg, true, false);
			}

			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);

			// The message is cleared before the dialog is shown, so a later check does not show
			// the same error again.
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			return false;
		}

		return true;
	}

}
