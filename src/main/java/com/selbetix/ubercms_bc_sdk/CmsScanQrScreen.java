/*
 * Runs a two-step QR cash-drop flow and returns its outcome to the calling activity. A scan starts
 * the ZXing scanner, either from the scan button or at once when the is_from_satya_flow extra is
 * true. onActivityResult escapes the scanned text and sends it with the agent login and
 * coordinates through AmountTask, which stores the reply in responseModel or an error in
 * Globals.lastErrMsg. If no error is set, a confirmation popup shows the amount; confirming posts
 * the same scanned text through SubmitTask, whose reply is kept in Globals.cmsResponse and shown
 * in the details panel. The OK button passes that reply to close, which fills the result intent
 * and finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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

/**
 * The CMS screen.
 * 
 */
public class CmsScanQrScreen extends Activity {

	private Context context;
	private String title;
	private Button scanBtn;
	private Button okBtn;
	private CustomDialogRnfi errDlg;
	private TextView screenTv;
	private TextView versionTv;
	private LinearLayout detailsLayout;
	private ImageView statusIv;
	private TextView statusTv;
	private TextView amountTv;
	private Double latitude;
	private Double longitude;
	private boolean goBack = false;
	/**
	 * Set by either task when the server returns one of two fixed status codes; showErrorDialog
	 * reads it once to pick the dialog variant and clears it.
	 */
	private boolean isLogout = false;
	private Gson gson = new Gson();
	private DataSource dataSource;
	private boolean inProgress = false;
	/**
	 * Amount reply of the latest AmountTask; it is cleared in onPreExecute, so a value here
	 * belongs only to the current request.
	 */
	private CollectCashResponseModel responseModel;
	/**
	 * Last scanned text after quote escaping; AmountTask sends it, and it is passed on to the
	 * popup for the confirming SubmitTask.
	 */
	private String scanContent;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_scan) {
				scanQr();
			} else if (v.getId() == R.id.btn_ok) {
				// OK reports the reply of the last SubmitTask kept in Globals; if there is none,
				// the tap does nothing.
				CmsResponse model = Globals.cmsResponse;
				if (model != null) {
					close(model);
				}
			}
		}
	};

	private void scanQr() {
		// Hides the previous result before a new scan, so an old status is never shown next to a
		// new code.
		detailsLayout.setVisibility(View.GONE);
		try {
			IntentIntegrator integrator = new IntentIntegrator(CmsScanQrScreen.this);
			// The scanner intent is told not to save this scan in its history.
			integrator.addExtra("SAVE_HISTORY", false);
			integrator.initiateScan();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns true when no error message is pending. Otherwise it shows the message in a
	 * non-cancelable dialog, clears the message and the progress dialog, and returns false; the
	 * fourth dialog argument follows isLogout.
	 */
	private boolean showErrorDialog() {
		boolean showSuccess = true;
		// Error handling.
		String errMsg = Globals.lastErrMsg;
		if (errMsg != null && errMsg.length() > 0) {
			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(CmsScanQrScreen.this, Globals.lastErrMsg, false, true);
			} else {
				errDlg = new CustomDialogRnfi(CmsScanQrScreen.this, Globals.lastErrMsg, false, false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			showSuccess = false;
		}

		return showSuccess;
	}

	/**
	 * Same steps as showErrorDialog, but it always passes true for both dialog flags and only logs
	 * exceptions raised while building the dialog.
	 */
	private boolean showErrorDialogSession() {
		boolean showSuccess = true;
		// Error handling.
		try {
			String errMsg = Globals.lastErrMsg;
			if (errMsg != null && errMsg.length() > 0) {
				errDlg = new CustomDialogRnfi(CmsScanQrScreen.this, Globals.lastErrMsg, true, true);
				errDlg.setTitle(getString(R.string.alert_dialog_title));
				errDlg.setCancelable(false);
				Globals.lastErrMsg = "";
				Utils.dismissProgressDialog();
				showSuccess = false;
				errDlg.show();
			}
		} catch (Exception e) {
			Utils.logD(e.toString());
		}

		return showSuccess;
	}

	private void showPopup(double amt, String cont) {
		Dialog popup = new CustomPopUp(amt, cont);
		popup.show();
		// Setting cancelable after show still applies, so back-press cannot dismiss the popup;
		// only its buttons close it.
		popup.setCancelable(false);
	}

	public void close(CmsResponse model) {
		Utils.logD("close : " + model.toString());
		String msg = model.getMessage();
		Toast.makeText(context, "message :" + msg, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// TRANS_STATUS carries the server's status flag, so the caller receives false for a
		// rejected submission.
		intent.putExtra("TRANS_STATUS", model.isStatus());
		Utils.logD("TRANS_STATUS : true");
		intent.putExtra("MESSAGE", msg);
		Utils.logD("MESSAGE : " + msg);
		CmsResponseModel data = model.getData();
		// Transaction id and timestamp are added only when the reply holds data and each value is
		// non-empty.
		if (data != null) {
			String merchantTxnId = data.getMerchantTxnId();
			if (Utils.isValidString(merchantTxnId)) {
				intent.putExtra("TXN_ID", merchantTxnId);
				Utils.logD("TX_ID : " + merchantTxnId);
			}
			String transactionTimestamp = data.getTransactionTimestamp();
			if (Utils.isValidString(transactionTimestamp)) {
				intent.putExtra("TRANS_TIMESTAMP", transactionTimestamp);
				Utils.logD("TRANS_TIMESTAMP : " + transactionTimestamp);
			}
		}
		Utils.logD("Result ok");
		(CmsScanQrScreen.this).setResult(RESULT_OK, intent);
		(CmsScanQrScreen.this).finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled scan clears goBack, while a valid scan below sets it.
		if (resultCode == RESULT_CANCELED) {
			goBack = false;
		}
		// parseActivityResult returns null for request codes that are not the scanner's, so other
		// results are ignored here.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			scanContent = scanResult.getContents();
			if (Utils.isValidString(scanContent)) {
				goBack = true;
				// Each double quote becomes a backslash plus quote, e.g. a"b becomes a\"b; this
				// escaped text is what gets sent and shown.
				scanContent = scanContent.replaceAll("\"", "\\\\\"");
				Utils.logD("Scan Content : " + scanContent);
				QrRequestModel model = new QrRequestModel();
				model.setBcLatitude(latitude);
				model.setBcLongitude(longitude);
				// The agent login comes from shared preferences and is left out of the request
				// when it is empty.
				String agentName = dataSource.shardPreferences.getValue("USERNAME_PREF");
				if (Utils.isValidString(agentName)) {
					model.setBcLoginId(agentName);
				}
				model.setScannedQr(scanContent);
				new AmountTask().execute(model);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_scanqr_screen);
		context = this;
		dataSource = new DataSource(this);
		Intent intent = getIntent();
		if (intent != null) {
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
			title = intent.getStringExtra("title");
		}
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			version = "Version : " + version;
			versionTv.setText(version);
		}
		scanBtn = (Button) findViewById(R.id.btn_scan);
		scanBtn.setOnClickListener(listener);
		detailsLayout = (LinearLayout) findViewById(R.id.layout_details);
		statusIv = (ImageView) findViewById(R.id.iv_status);
		statusTv = (TextView) findViewById(R.id.tv_status);
		amountTv = (TextView) findViewById(R.id.tv_amount);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(title);

		// Callers can set this extra to skip the scan button and open the scanner as soon as the
		// screen is created.
		if (intent.hasExtra("is_from_satya_flow") && intent.getBooleanExtra("is_from_satya_flow", false)) {
			scanQr();
		}
	}

	public class CustomPopUp extends Dialog {

		private double amt;
		private String cont;

		private TextView messageTv;
		private Button yesBtn;
		private Button noBtn;

		/**
		 * Holds the amount to display and the scanned text to submit if the user confirms.
		 */
		public CustomPopUp(double amt, String cont) {
			super(CmsScanQrScreen.this, R.style.CustomAlertDialog);
			this.amt = amt;
			this.cont = cont;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_popup);
			messageTv = (TextView) findViewById(R.id.tv_message);
			// The message is the cash-drop label, the formatted amount and the confirmation
			// question, joined by a space and a full stop.
			messageTv.setText(getString(R.string.cash_drop_amt) + " " + Utils.getFormattedPrice(amt) + ". "
					+ getString(R.string.cash_drop_conf));
			yesBtn = (Button) findViewById(R.id.btn_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The request repeats the fields built in onActivityResult, so SubmitTask
					// sends the same QR text that the amount lookup used.
					QrRequestModel model = new QrRequestModel();
					model.setBcLatitude(latitude);
					model.setBcLongitude(longitude);
					String agentName = dataSource.shardPreferences.getValue("USERNAME_PREF");
					if (Utils.isValidString(agentName)) {
						model.setBcLoginId(agentName);
					}
					model.setScannedQr(cont);
					new SubmitTask().execute(model);
				}
			});
			noBtn = (Button) findViewById(R.id.btn_no);
			noBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining only closes the popup; no request is sent and the screen waits for
					// another scan.
					dismiss();
				}
			});
		}
	}

	/**
	 * Posts the scanned QR request to the amount URL on a background thread and leaves the outcome
	 * in responseModel or Globals.lastErrMsg.
	 */
	public class AmountTask extends AsyncTask<QrRequestModel, Object, String> {

		@Override
		public String doInBackground(QrRequestModel... params) {
			try {
				String url = EldeVexUtils.getAmountUrl();
				String jsonStr = "";
				QrRequestModel model = params[0];
				// Nothing is posted unless both the URL and the request model are present.
				if (Utils.isValidString(url) && model != null) {
					jsonStr = gson.toJson(model);
				}
				if (Utils.isValidString(jsonStr)) {
					Utils.logD(jsonStr);
					InputStream responseStream = HttpRequest.postData(url, jsonStr, context);
					if (responseStream == null) {
						Globals.lastErrMsg = getString(R.string.response_null);
					}
					if (responseStream != null) {
						CollectCashResponse amountResponse = (CollectCashResponse) Utils.parseResponse(
								responseStream, CollectCashResponse.class);
						if (amountResponse != null) {
							Utils.logD(amountResponse.toString());
							long statusCode = amountResponse.getStatusCode();
							// Two fixed status codes mark the session as logged out: isLogout is
							// set and the server message becomes the error.
							if (statusCode != 10006L
									&& statusCode != 10018L) {
								if (amountResponse.isStatus()) {
									CollectCashResponseModel data = amountResponse.getData();
									if (data != null) {
										responseModel = data;
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = amountResponse.getMessage();
								}
							} else {
								isLogout = true;
								Globals.lastErrMsg = amountResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				// An exception's text is used only when no earlier message was set, so a server
				// message from before the failure is kept.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}

			// The task result is always null; all output goes through the outer fields and
			// Globals.
			return null;
		}

		@Override
		public void onPostExecute(String aVoid) {
			// The popup is shown only when no error message was set; responseModel then holds the
			// amount from this request.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				double amt = responseModel.getAmount();
				showPopup(amt, scanContent);
			}
			super.onPostExecute(aVoid);
		}

		@Override
		public void onPreExecute() {
			// Any open progress dialog is closed before a new one opens, and the old error and
			// amount are cleared so onPostExecute sees only this request's outcome.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			responseModel = null;
			Utils.getProgressDialog(context);
		}
	}

	public class SubmitTask extends AsyncTask<QrRequestModel, Object, String> {

		@Override
		public String doInBackground(QrRequestModel... params) {
			try {
				// Only the data model is cleared; Globals.cmsResponse keeps the previous reply
				// until a new one is parsed.
				Globals.cmsResponseModel = null;
				String url = EldeVexUtils.getBcReqUrl();
				String jsonStr = "";
				QrRequestModel model = params[0];
				if (Utils.isValidString(url) && model != null) {
					jsonStr = gson.toJson(model);
				}
				if (Utils.isValidString(jsonStr)) {
					Utils.logD(jsonStr);
					InputStream responseStream = HttpRequest.postData(url, jsonStr, context);
					if (responseStream != null) {
						CmsResponse cmsResponse = (CmsResponse) Utils
								.parseResponse(responseStream, CmsResponse.class);
						if (cmsResponse != null) {
							// The reply is stored even when its status is false, so the panel and
							// close can report the failure message.
							Globals.cmsResponse = cmsResponse;
							Utils.logD(cmsResponse.toString());
							long statusCode = cmsResponse.getStatusCode();
							if (statusCode != 10006L
									&& statusCode != 10018L) {
								if (cmsResponse.isStatus()) {
									CmsResponseModel data = cmsResponse.getData();
									if (data != null) {
										Globals.cmsResponseModel = data;
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = cmsResponse.getMessage();
								}
							} else {
								isLogout = true;
								Globals.lastErrMsg = cmsResponse.getMessage();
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
		public void onPostExecute(String aVoid) {
			// Errors left in Globals.lastErrMsg are not shown by this task; the panel is driven
			// only by Globals.cmsResponse.
			Utils.dismissProgressDialog();

			CmsResponse model = Globals.cmsResponse;
			if (model != null) {
				if (model.isStatus()) {
					CmsResponseModel data = Globals.cmsResponseModel;
					if (data != null) {
						String status = data.getStatusCode();
						if (Utils.isValidString(status)) {
							statusTv.setText("Status : " + status);
						}
						// The drop amount is shown only when present and when formatting gives a
						// non-empty string.
						Double amt = data.getDropAmount();
						if (amt != null) {
							String amount = Utils.getFormattedPrice(amt);
							if (Utils.isValidString(amount)) {
								amountTv.setText("Drop Amount : " + amount);
							}
						}
						statusIv.setImageResource(R.drawable.right_icon);
						detailsLayout.setVisibility(View.VISIBLE);
					}
				} else {
					String msg = Globals.cmsResponse.getMessage();
					if (!Utils.isValidString(msg)) {
						// An empty server message is shown as "Failed".
						msg = "Failed";
					}
					statusTv.setText("Status : " + msg);
					statusIv.setImageResource(R.drawable.failure_icon);
					detailsLayout.setVisibility(View.VISIBLE);
				}
			}
			super.onPostExecute(aVoid);
		}

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}
	}
}
