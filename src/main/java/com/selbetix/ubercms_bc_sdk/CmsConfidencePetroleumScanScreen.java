/*
 * Scans a QR code with the ZXing integrator, parses the scanned text as JSON into a QR info
 * object, checks that the counted notes and coins add up to the stated total, and builds a post
 * model from it. The post model also carries the location from the launching intent, the logged-in
 * merchant id, the stored username and the device IMEI. QrPostTask posts the model off the UI
 * thread, and on success copies the returned transaction id and status onto the model before
 * goNext hands it to the agent screen. Errors pass through Globals.lastErrMsg, which the task
 * clears before it runs and showErrorDialog reads afterwards.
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
import com.google.gson.JsonParseException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfo;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsConfidencePetroleumScanScreen extends Activity{
	
	 private Button scanBtn;
	 private TextView screenTv;
	 private TextView versionTv;
	 private Context context;
	 private CustomDialogRnfi errDlg;
	 
	 /**
	  * Set on the background thread when the server returns one of the two session-ending status
	  * codes; showErrorDialog reads it, resets it and builds the dialog in its other mode.
	  */
	 private boolean isLogout;
	 
	 private DataSource dataSource;
	 
	 /**
	  * Filled from the launching intent's LATITUDE and LONGITUDE extras, defaulting to 0.0 when an
	  * extra is absent; they become the BC coordinates in the post.
	  */
	 private Double latitude; 
	 private Double longitude;
	 
	 private Gson gson;
	 
	 /**
	  * Holds the most recently built model; the task writes status and transaction id into it, and
	  * goNext serializes it for the next screen.
	  */
	 public IciciQrPostModel postModel;
	 
	 private boolean goBack;
	 
	 public CmsConfidencePetroleumScanScreen() {
		 goBack = false;
		 gson = new Gson();
	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_scan_screen);
		
		context = this;
		
		dataSource = new DataSource(this);
		
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra yields 0.0 rather than an error, so a launch without location still
			// posts.
			latitude = intent.getDoubleExtra("LATITUDE", 0.0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
		}
		
		//set screen name
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.confidence_petroleum));
		
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if(Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}

		//scan button
		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);
	}


	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.btn_scan_qr) { 
				try {
					IntentIntegrator integrator = new IntentIntegrator(CmsConfidencePetroleumScanScreen.this);
					// Asks the scanner app not to keep this scan in its history.
					integrator.addExtra("SAVE_HISTORY", Boolean.FALSE);
					integrator.initiateScan();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    //retrieve result of scanning - instantiate ZXing object
		if(resultCode == RESULT_CANCELED) {
			goBack = false;
		}
    	
	    // parseActivityResult returns null for results that are not from the integrator's request,
	    // so those fall through untouched.
	    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	    //check we have a valid result
	    if (scanResult != null) {
	    	//get content from Intent Result
	    	String scanContent = scanResult.getContents();
	    	if(Utils.isValidString(scanContent)) {
		    	
	            goBack = true;
	            Utils.logD("Scan Content : "+ scanContent);
	            
	            // The scan must be JSON in the IciciQrInfo shape; other text makes Gson throw
	            // here, and that scan is then ignored.
	            IciciQrInfo qrInfo = null;
	            try {
	            	qrInfo = gson.fromJson(scanContent, IciciQrInfo.class);
	            } catch (JsonParseException e) {
	            	Utils.logD("Scan Content not parsed : " + e.toString());
	            }
	            if(qrInfo != null) {
	            	Utils.logD(qrInfo.toString());
	            	
	            	// Sums face value per note count, with the coins field added as it stands;
	            	// e.g. 2 of 2000, 1 of 500, 3 of 10 and 7 in coins gives 4000 + 500 + 30 + 7 =
	            	// 4537.
	            	long denomTotal = (10 * qrInfo.getDenominations10()) + (20 * qrInfo.getDenominations20()) + (50 * qrInfo.getDenominations50()) + (100 * qrInfo.getDenominations100()) + (200 * qrInfo.getDenominations200()) + (500 * qrInfo.getDenominations500()) + (2000 * qrInfo.getDenominations2000()) + qrInfo.getDenominationsCoins();
	            	double totAmt = qrInfo.getTotalAmount();
	            	
	            	// The long total is widened to double and compared exactly with the QR's
	            	// total, so 4537 against 4537.0 passes but 4537.5 fails; on mismatch an alert
	            	// is shown and nothing is posted.
	            	if((denomTotal != totAmt)) {
	            		String errMsg = getString(R.string.total_mismatch);
	                	Utils.showSimpleAlert(CmsConfidencePetroleumScanScreen.this, errMsg);
	            		return;
	            	}
	            	
	            	// Optional text fields are copied only when valid, so blank ones keep the post
	            	// model's defaults; counts and total are always copied.
	            	IciciQrPostModel iciciQrPostModel = new IciciQrPostModel();
	            	IciciQrInfoPostModel iciciQrModel = new IciciQrInfoPostModel();
	       		 
	       		 	String bank = qrInfo.getBank();
	       		 	if(Utils.isValidString(bank)) {
	       		 		iciciQrModel.setBank(bank);
	       		 	}
	       		 	
	       		 	iciciQrModel.setDenominationsCoins(qrInfo.getDenominationsCoins());
	       		 	iciciQrModel.setDenominations2000(qrInfo.getDenominations2000());
	       		 	iciciQrModel.setDenominations500(qrInfo.getDenominations500());
	       		 	iciciQrModel.setDenominations200(qrInfo.getDenominations200());
	       		 	iciciQrModel.setDenominations100(qrInfo.getDenominations100());
	       		 	iciciQrModel.setDenominations50(qrInfo.getDenominations50());
	       		 	iciciQrModel.setDenominations20(qrInfo.getDenominations20());
	       		 	iciciQrModel.setDenominations10(qrInfo.getDenominations10());
	       		 	
	       		 	String stopId = qrInfo.getStopID();
	       		 	if(Utils.isValidString(stopId)) {
	       		 		iciciQrModel.setStopID(stopId);
	       		 	}
	       		 	
	       		 	String divisionCode = qrInfo.getDivisionCode();
	       		 	if(Utils.isValidString(divisionCode)) {
	       		 		iciciQrModel.setDivisionCode(divisionCode);
	       		 	}
	       		 	
	       		 	String subCustCode = qrInfo.getSubCustCode();
	       		 	if(Utils.isValidString(subCustCode)) {
	       		 		iciciQrModel.setSubCustCode(subCustCode);
	       		 	}
	       		 	
	       		 	String depositSlipNo = qrInfo.getDepositSlipNumber();
	       		 	if(Utils.isValidString(depositSlipNo)) {
	       		 		iciciQrModel.setDepositSlipNumber(depositSlipNo);
	       		 	}
	       		 	
	       		 	iciciQrModel.setTotalAmount(qrInfo.getTotalAmount());
	       		 	
	       		 	String custCode = qrInfo.getCustCode();
	       		 	if(Utils.isValidString(custCode)) {
	       		 		iciciQrModel.setCustCode(custCode);
	       		 	}
	       		 	
	       		 	String hierarchyCode = qrInfo.getHierarchyCode();
	       		 	if(Utils.isValidString(hierarchyCode)) {
	       		 		iciciQrModel.setHierarchyCode(hierarchyCode);
	       		 	}
	       		 	
	       		 	String accountNo = qrInfo.getAccountNumber();
	       		 	if(Utils.isValidString(accountNo)) {
	       		 		iciciQrModel.setAccountNumber(accountNo);
	       		 	}
	       		 
		       		 iciciQrPostModel.setQrInfo(iciciQrModel);
		       		 iciciQrPostModel.setBcLatitude(latitude);
		       		 iciciQrPostModel.setBcLongitude(longitude);
		       		 
		       		// The BC id is set only when login data and its merchant id are both present.
		       		MerchantLoginData loginData = Globals.merchantLoginData;
		       		if(loginData != null) {
		       			Integer merchantId = loginData.getMerchantId();
		       			if(merchantId != null) {
		       				iciciQrPostModel.setBcId(merchantId);
		       			}
		       		}
		       		
		       		// The login id comes from the username saved in shared preferences.
		       		String username = dataSource.shardPreferences.getValue("USERNAME_PREF");
		       		iciciQrPostModel.setBcLoginId(username);
		       		
		       		// The corporate id is a fixed value for this screen.
		       		iciciQrPostModel.setCorporateId(443);
		       		iciciQrPostModel.setImei(Utils.getImei(context));
		       		
		       		// Stored before the task runs because the task and goNext both work on this
		       		// field; it is the same object passed to execute below.
		       		postModel = iciciQrPostModel;
		       		Utils.logD("fp postmodel icici:" + postModel.toString());
					
					//send postmodel
					new QrPostTask().execute(iciciQrPostModel);
	            }
	    	}
	    }
	  }
	
	
	public class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {
		 @Override
		 public void onPreExecute() {
			 // Any earlier progress dialog is closed and the last error cleared, so a stale
			 // message cannot stop the flow after this post.
			 Utils.dismissProgressDialog();
			 Globals.lastErrMsg = "";
			 Utils.getProgressDialog(CmsConfidencePetroleumScanScreen.this.context);
		 }
		 
		 @Override
		 public String doInBackground(IciciQrPostModel... params) {
			 try {
				 String fPUrl = EldeVexUtils.getIciciQrPostUrl();
				 
				 String json = "";
				 
				 IciciQrPostModel data = params[0];
				 
				 boolean isValidUrl = Utils.isValidString(fPUrl);
				 
				 // Without a valid URL and a model, json stays empty and the request is skipped.
				 if(isValidUrl && (data != null)) {
					 json = gson.toJson(data);
				 }
				 
				 if(Utils.isValidString(json)) {
					 Utils.logD(json);
					 
					 InputStream respIs = HttpRequest.postData(fPUrl, json, context);
					 // A null response stream leaves lastErrMsg empty.
					 if(respIs != null) {
						 IciciQrResponse responseObj = (IciciQrResponse) Utils.parseResponse(respIs, IciciQrResponse.class);
						 String msg = null;
						 if(responseObj != null) {
							 Utils.logD(responseObj.toString());
							 
							 long code = responseObj.getStatusCode();
							 // These two status codes are treated as session-ending: their message
							 // is shown in the logout form of the dialog.
							 if((code == 10006L) || code == 10018L) {
								 isLogout = true;
								 msg = responseObj.getMessage();
								 
							 } else if(responseObj.isStatus()) {
								 Globals.qrResponse = responseObj;
								 
								 String eldeVexTransactionId = responseObj.getData().getEldeVexTransactionId();
								 
								 int status = responseObj.getData().getStatusId();
								 data.setStatusId(status);
								 postModel.setStatusId(status);
								 
								 data.setEldeVexTransactionId(eldeVexTransactionId);
								 postModel.setEldeVexTransactionId(eldeVexTransactionId);
								 
								 Globals.qrInfo = data.getQrInfo();
								 return null;
								 
							 } else {
								 msg = responseObj.getMessage();
							 }
							 
						 }  else {
							 msg = getString(R.string.response_null);
						 }
						 
						 // Server or null-response messages are left for showErrorDialog to
						 // display on the UI thread.
						 Globals.lastErrMsg = msg;
					 }
				 }
				 
			 } catch (Exception e) {
				 // An exception's text is used only when no message was already set, so a server
				 // message is not overwritten.
				 if(!Utils.isValidString(Globals.lastErrMsg)) {
					 Globals.lastErrMsg = e.toString();
				 }
			 }
			 return null;
		 }
		 
		 @Override
		 public void onPostExecute(String result) {
			 // showErrorDialog returns true only when no message is pending, and only then does
			 // the flow continue to the agent screen.
			 if(showErrorDialog()) {
				 Utils.dismissProgressDialog();
				 goNext();
			 }
			 super.onPostExecute(result);
		 }
	}
	
	private void goNext() {
		Intent intent = new Intent(context, CmsConfidencePetroleumAgentScreen.class);
		Gson gson = new Gson();
		// The model, including status and transaction id from the response, travels as JSON under
		// the postmodel extra.
		String json = gson.toJson(postModel);
		intent.putExtra("postmodel", json);
		// Forwarding the result lets the agent screen reply to whoever started this screen, which
		// finishes right after.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Returns false after showing a non-cancelable dialog for a pending message, clearing the
	 * message so it is shown once; the fourth dialog argument is true only for the logout case.
	 */
	private boolean showErrorDialog() {
		 boolean retVal = true;
		 String msg = Globals.lastErrMsg;
		 if(msg != null && msg.length() > 0) {
			 
			 if(isLogout) {
				 isLogout = false;
				 errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
				 
			 } else {
				 errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
			 }
			 
			 errDlg.setTitle(getString(R.string.alert_dialog_title));
			 errDlg.setCancelable(false);
			 Globals.lastErrMsg = "";
			 Utils.dismissProgressDialog();
			 errDlg.show();
			 
			 retVal = false;
		 }
		 return retVal;
	 }

}
