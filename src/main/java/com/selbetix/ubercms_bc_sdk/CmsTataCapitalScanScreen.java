/*
 * Scans a QR code with the ZXing integrator, posts the scanned text as JSON with the caller's
 * location, stored login id and IMEI, and forwards the parsed response model to
 * CmsTataCapitalScreen. Control runs from the scan button to initiateScan, back through
 * onActivityResult, into AmountTask, and ends in onPostExecute with either an error dialog or
 * goNext. The background task reports outcomes only through the responseModel field and
 * Globals.lastErrMsg, which onPreExecute clears before each request. isLogout, set in the
 * background, decides which dialog variant showErrorDialog builds.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsTataCapitalScanScreen extends Activity {

	private Button scanBtn;
	private CustomDialogRnfi errDlg;
	private boolean isLogout;
	private Context context;
	private TextView screenTv;
	private Double latitude;
	private Double longitude;
	private String imei;
	public TataCapitalQrResponseModel responseModel;
	private int superMerchantID;
	private DataSource dataSource;
	private TextView versionTv;
	private boolean goBack = false;
	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_scan_screen);
		context = this;
		dataSource = new DataSource(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to 0 for coordinates and -1 for the merchant id, so the
			// request still goes out with zero coordinates.
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
			imei = intent.getStringExtra("IMEI");
			superMerchantID = intent.getIntExtra("SUPER_MERCHANTID", -1);
		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		final int selectedCorporate = Globals.selectedCorporate;
		// Four fixed corporate codes map to fixed labels, and any other code takes its name from
		// Globals.selectedCorporateModel, which must be set in that case.
		final String name = (selectedCorporate == 1099) ? "Tata Capital"
				: (selectedCorporate == 1108) ? "Leyan Global"
						: (selectedCorporate == 1117) ? "NIF"
								: (selectedCorporate == 1131) ? getString(R.string.rnvp_tch)
										: Globals.selectedCorporateModel
												.getSuperMerchantName();
		screenTv.setText(name);

		versionTv = (TextView) findViewById(R.id.tv_version);
		final String version = Utils.getVersion(context);
		// The version line keeps its layout text unless Utils reports a valid version string.
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}

		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);
	}

	// On Scan Button Click
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (id == R.id.btn_scan_qr) {
				try {
					IntentIntegrator integrator = new IntentIntegrator(
							CmsTataCapitalScanScreen.this);
					// The scanner intent is told not to save scan history.
					integrator.addExtra("SAVE_HISTORY", Boolean.FALSE);
					integrator.initiateScan();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Returns true when no error is pending; otherwise it shows a non-cancelable dialog, clears
	 * the message so the next check passes, and returns false. isLogout selects the dialog's last
	 * constructor flag and is cleared once used.
	 */
	private boolean showErrorDialog() {
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						true);
			} else {
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled scan resets goBack.
		if (resultCode == Activity.RESULT_CANCELED) {
			goBack = false;
		}
		// parseActivityResult yields null for results that did not come from the integrator, and
		// those are ignored.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanResult != null) {
			String content = scanResult.getContents();
			// An empty or cancelled scan sends nothing.
			if (Utils.isValidString(content)) {
				goBack = true;
				// Each double quote in the scan gets a backslash before it, so a"b becomes a\"b
				// before being stored in the request.
				content = content.replaceAll("\"", "\\\\\"");
				Utils.logD("Scan Content : " + content);

				QrRequestModel qrRequestModel = new QrRequestModel();
				qrRequestModel.setBcLatitude(latitude);
				qrRequestModel.setBcLongitude(longitude);
				// The login id is optional; without a stored USERNAME_PREF the request is sent
				// without it.
				String userId = dataSource.shardPreferences
						.getValue("USERNAME_PREF");
				if (Utils.isValidString(userId)) {
					qrRequestModel.setBcLoginId(userId);
				}
				qrRequestModel.setScannedQr(content);
				if (Utils.isValidString(imei)) {
					qrRequestModel.setImei(imei);
				}

				new AmountTask().execute(qrRequestModel);
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to the next screen, and
	 * finish removes the scan screen from the back stack.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsTataCapitalScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("RESP_MODEL", responseModel);
		startActivity(intent);
		finish();
	}

	public class AmountTask extends AsyncTask<QrRequestModel, Object, String> {

		/**
		 * Clearing lastErrMsg and isLogout here keeps a previous attempt's error from blocking or
		 * mislabeling this one.
		 */
		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
			isLogout = false;
		}

		/**
		 * Always returns null; success is signalled by assigning responseModel, failure by leaving
		 * a message in Globals.lastErrMsg.
		 */
		@Override
		public String doInBackground(QrRequestModel... arg) {
			try {
				final String url = EldeVexUtils.getTataCapitalScanUrl();
				String jsonParam = "";
				// If the URL or request is missing, jsonParam stays empty, nothing is posted, and
				// the final check supplies a message.
				if (Utils.isValidString(url) && arg[0] != null) {
					jsonParam = gson.toJson(arg[0]);
				}

				if (Utils.isValidString(jsonParam)) {
					Utils.logD(jsonParam);
					final InputStream responseStream = HttpRequest.postData(url,
							jsonParam, context);

					if (responseStream != null) {
						final TataCapitalQrResponse scanResponse = (TataCapitalQrResponse) Utils
								.parseResponse(responseStream,
										TataCapitalQrResponse.class);

						if (scanResponse != null) {
							Utils.logD(scanResponse.toString());
							final long statusCode = scanResponse.getStatusCode();
							// Status 10006 or 10018 marks isLogout, so the dialog shown for this
							// message uses the logout variant.
							if (statusCode == 10006 || statusCode == 10018) {
								isLogout = true;
								Globals.lastErrMsg = scanResponse.getMessage();
								return null;
							}

							if (scanResponse.isStatus()) {
								final TataCapitalQrResponseModel data = scanResponse
										.getData();

								if (data != null) {
									responseModel = data;
								} else {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = scanResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				// An exception keeps any message already set and only falls back to its own text
				// when none exists.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}

			// Guarantees that every path ending without a response model leaves a message for
			// showErrorDialog.
			if (responseModel == null && !Utils.isValidString(Globals.lastErrMsg)) {
				Globals.lastErrMsg = getString(R.string.response_null);
			}

			return null;
		}

		@Override
		public void onPostExecute(String qResult) {
			// showErrorDialog returns true only when no error message is set. If the URL or
			// request body is empty, or the response stream is null, a message is set, so the
			// error dialog shows instead of goNext.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(qResult);
		}

	}

}
