/*
 * Collects a reference id, checks it against a remote service, shows the name, amount and
 * reference that come back, and then confirms the payment and opens the success screen. The Next
 * button builds a ReferenceModel from the typed id and from the location and merchant id in the
 * launching intent, and RefTask posts it as JSON. On success, RefTask keeps the parsed result in
 * Globals.uberCmsValidateResponseModel. Both background tasks report failure only by writing
 * Globals.lastErrMsg, which their onPreExecute clears and showErrorDialog reads and clears on the
 * UI thread. Confirm depends on an earlier successful check, because goNext builds its request
 * from the stored model.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.ReferenceConfirmationReqModel;
import com.selbetix.ubercms_bc_sdk.data.ReferenceModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateResponseModel;
import com.selbetix.ubercms_bc_sdk.data.ValidateResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class ReferenceScreen extends Activity {

	private Context context;
	private TextView versionTv;
	private EditText refEt;
	private Button nextBtn;
	private Button confirmBtn;
	private CustomDialog errDlg;
	private LinearLayout referencelayout;
	private LinearLayout detailslayout;
	private TextView nameTv;
	private TextView amountTv;
	private TextView refidTv;
	private ScrollView scrollView;
	private String txnId;
	private String merchantid;
	private String imei;
	private String secretkey;
	private String amount;
	private String name;
	private String referenceId;
	private DataSource dataSource;
	private String mobileNumber;
	private String uniqueid;
	private double latitude;
	private double longitude;
	private Gson gson = new Gson();
	private String superMerchId;
	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View view) {

			if (view.getId() == R.id.btn_next) {
				String refId = refEt.getText().toString().trim();
				// If the trimmed text fails Utils.isValidString, no request is sent and an alert
				// is shown instead.
				if (Utils.isValidString(refId)) {
					ReferenceModel referenceModel = new ReferenceModel();
					referenceModel.setReferenceId(refId);
					// Latitude and longitude are 0.0 when the launching intent did not supply
					// them.
					referenceModel.setBcLatitude(latitude);
					referenceModel.setBcLongitude(longitude);
					referenceModel.setBcLoginId(merchantid);
					new RefTask().execute(referenceModel);
				} else {
					Utils.showSimpleAlert(ReferenceScreen.this,
							"Please enter a valid Reference Id", false, true,
							false, false, false);
				}

			} else if (view.getId() == R.id.btn_confirm) {
				goNext();
			}
		}

	};

	/**
	 * Every path returns null, so onPostExecute learns the outcome only from Globals.lastErrMsg
	 * and Globals.uberCmsValidateResponseModel.
	 */
	public class RefTask extends AsyncTask<ReferenceModel, Object, Object> {

		public Object doInBackground(ReferenceModel... params) {

			try {
				String url = EldeVexUtils.getRefUrl();
				ReferenceModel refModel = params[0];
				// With an invalid URL or a null model nothing is posted, and lastErrMsg stays
				// empty as onPreExecute left it.
				if (Utils.isValidString(url) && refModel != null) {
					String data = gson.toJson(refModel);
					Utils.logD("data :" + data.toString());
					if (Utils.isValidString(data)) {
						InputStream isr = HttpRequest.postDataLogin(url, data,
								context, imei, superMerchId);
						if (isr == null) {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
						if (isr != null) {
							// The error defaults to the generic response_null text, so a response
							// that parses to null still reports an error; a server reply with a
							// false status replaces it with the server's message.
							String errorMsg = getString(R.string.response_null);
							ValidateResponse response = (ValidateResponse) Utils
									.parseResponseLogin(isr,
											ValidateResponse.class,
											Utils.isGzipEnabled(context),
											context);
							if (response != null) {
								Utils.logD(response.toString());
								// Success needs a true status and non-null data; the early return
								// skips the error assignment below.
								if (response.isStatus() && response.getData() != null) {
									UberCmsValidateResponseModel referenceResponse = response
											.getData();
									if (referenceResponse != null) {
										Globals.uberCmsValidateResponseModel = referenceResponse;
									}
									return null;
								} else {
									errorMsg = response.getMessage();
								}

							}
							// Reached when the parse gives null or the status check fails.
							Globals.lastErrMsg = errorMsg;
						}
					}
				}
			} catch (Exception e) {

				// An exception adds its own text only when no message is recorded yet, so an
				// earlier, more specific message is kept.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}

			}
			return null;
		}

		public void onPostExecute(Object result) {
			try {
				// The progress dialog is dismissed only while the activity is still alive.
				if (!isFinishing()) {
					Utils.dismissProgressDialog();
				}
			} catch (Exception e) {

				Utils.logE(e.toString());
			}
			// It gets here only when no error message is pending; a null stream sets one.
			if (showErrorDialog()) {
				// A flag of 1 sends the flow to the denominations screen with the same location,
				// merchant, IMEI and super-merchant extras. FLAG_ACTIVITY_FORWARD_RESULT passes
				// that screen's result back to whoever started this one, and finish takes this
				// screen off the stack.
				if (Globals.uberCmsValidateResponseModel
						.getShowDenominationsFlag() == 1) {
					Intent intent = new Intent(context,
							CmsIciciDenominationsScreen.class);
					intent.putExtra("LATITUDE", latitude);
					intent.putExtra("LONGITUDE", longitude);
					intent.putExtra("MERCHANT_ID", merchantid);
					intent.putExtra("IMEI", imei);
					intent.putExtra("SUPER_MERCHANTID", superMerchId);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();
				} else {

					// Otherwise the entry layout is hidden and the details layout is filled from
					// the stored validation model.
					referencelayout.setVisibility(View.GONE);
					detailslayout.setVisibility(View.VISIBLE);
					nameTv.setText(Globals.uberCmsValidateResponseModel
							.getName());

					String amount = String
							.valueOf(Globals.uberCmsValidateResponseModel
									.getDropAmount());
					amountTv.setText(amount);
					refidTv.setText(Globals.uberCmsValidateResponseModel
							.getReferenceId());

				}
			}
			super.onPostExecute(result);
		}

		/**
		 * Clearing lastErrMsg first keeps a message from an earlier attempt from being shown after
		 * this one. Any open progress dialog is replaced with a new one.
		 */
		public void onPreExecute() {

			Globals.lastErrMsg = "";
			try {
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(context);
			} catch (Exception e) {

				Utils.logE(e.toString());
			}
		}
	}

	/**
	 * Uses the same flow as RefTask, but posts to the details URL and stores a PaymentResponse.
	 * Only a true status is needed for success; data is not checked.
	 */
	public class confirmationTask extends
			AsyncTask<ReferenceConfirmationReqModel, Object, Object> {

		public Object doInBackground(
				ReferenceConfirmationReqModel... params) {

			try {
				String url = EldeVexUtils.getDetailsUrl();
				ReferenceConfirmationReqModel detailsModel = params[0];
				if (Utils.isValidString(url) && detailsModel != null) {
					String data = gson.toJson(detailsModel);
					if (Utils.isValidString(data)) {
						InputStream isr = HttpRequest.postDataLogin(url, data,
								context, imei, superMerchId);
						if (isr == null) {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
						if (isr != null) {
							String errorMsg = getString(R.string.response_null);
							PaymentResponse response = (PaymentResponse) Utils
									.parseResponseLogin(isr,
											PaymentResponse.class,
											Utils.isGzipEnabled(context),
											context);
							if (response != null) {
								Utils.logD(response.toString());
								if (response.isStatus()) {
									Globals.paymentResponse = response;
									return null;
								} else {
									errorMsg = response.getMessage();
								}
							}
							Globals.lastErrMsg = errorMsg;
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

		public void onPostExecute(Object result) {
			// On success it opens Successscreen and forwards the result, so the final result
			// reaches this screen's caller.
			if (showErrorDialog()) {
				Intent intent = new Intent(context, Successscreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			}
			// Dismissal runs after both outcomes; showErrorDialog has already dismissed the dialog
			// when an error was shown.
			Utils.dismissProgressDialog();
			super.onPostExecute(result);
		}

		public void onPreExecute() {
			Globals.lastErrMsg = "";
			try {
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(context);

			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}

	}

	/**
	 * The request takes the transaction id and reference id from the stored validation model, not
	 * from the text field, so a successful RefTask must come first.
	 */
	private void goNext() {
		Utils.logD("go next");

		ReferenceConfirmationReqModel referenceConfirmationReqModel = new ReferenceConfirmationReqModel();
		referenceConfirmationReqModel
				.setEldevexTransactionId(Globals.uberCmsValidateResponseModel
						.getEldeVexTransactionId());
		referenceConfirmationReqModel
				.setReferenceId(Globals.uberCmsValidateResponseModel
						.getReferenceId());

		new confirmationTask().execute(referenceConfirmationReqModel);

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reference_screen);
		context = ReferenceScreen.this;
		dataSource = new DataSource(context);
		versionTv = (TextView) findViewById(R.id.tv_version);
		String aVersion = Utils.getVersion(context);
		if (Utils.isValidString(aVersion)) {
			versionTv.setText("Version : " + aVersion);
		}
		refEt = (EditText) findViewById(R.id.et_refernceid);
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(listener);

		amountTv = (TextView) findViewById(R.id.tv_amount);
		nameTv = (TextView) findViewById(R.id.tv_name);
		refidTv = (TextView) findViewById(R.id.tv_refid);
		detailslayout = (LinearLayout) findViewById(R.id.details_layout);
		referencelayout = (LinearLayout) findViewById(R.id.ref_lv);
		Intent intent = getIntent();
		if (intent != null) {
			merchantid = intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" + merchantid);
			imei = intent.getStringExtra("IMEI");
			latitude = intent.getDoubleExtra("LATITUDE", 0.0D);
			longitude = intent.getDoubleExtra("LONGITUDE", 0.0D);
			superMerchId = intent
					.getStringExtra("SUPER_MERCHANTID");
			referenceId = intent
					.getStringExtra("REFERENCE_ID");
		}
		// A reference id passed in by the caller is filled in and locked, disabled and drawn half
		// transparent; without one the field stays editable.
		if (Utils.isValidString(referenceId)) {
			refEt.setText(referenceId);
			refEt.setEnabled(false);
			refEt.setAlpha(0.5f);
		} else {
			refEt.setEnabled(true);
			refEt.setAlpha(1.0f);
		}
	}

	// Returns true when no pending error dialog had to be shown.
	private boolean showErrorDialog() {
		// Leaves true when the activity is finishing, when no message is pending, or when an
		// exception is caught; false only when an error dialog was built.
		boolean success = true;
		try {
			if (ReferenceScreen.this.isFinishing()) {
				return success;
			}

			// A null or empty message means no error is pending.
			if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
				errDlg = new CustomDialog(context, Globals.lastErrMsg, true,
						false, false, false, true, false);
				errDlg.setTitle(getString(R.string.alert_dialog_title));
				errDlg.setCancelable(false);
				success = false;
				// The message is cleared once used, so a later call does not show the same error
				// again.
				Globals.lastErrMsg = "";
				Utils.dismissProgressDialog();
				try {
					errDlg.show();
				} catch (Exception e) {
					Utils.logE(e);
				}

			}
		} catch (Exception e) {
			success = true;
			Utils.logE(e);

		}
		return success;
	}

	/**
	 * Finishes with TRANS_STATUS false plus the message and txnId; a valid message gives
	 * RESULT_OK, and an invalid one gives RESULT_CANCELED.
	 */
	public void closeError(String message) {

		Utils.logD("closeError");
		Intent intent = new Intent();
		intent.putExtra("TRANS_STATUS", false);
		Utils.logD("TRANS_STATUS : false");
		intent.putExtra("MESSAGE", message);
		Utils.logD("MESSAGE : " + message);
		intent.putExtra("TXN_ID", txnId);
		Utils.logD("TXN ID :" + txnId);

		if (Utils.isValidString(message)) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}
}
