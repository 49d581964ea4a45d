/*
 * Shows a confirmation prompt built from the launching intent's "msg" and "ref" extras, posts the
 * user's accept or reject decision as JSON on a background task, and hands the outcome back to the
 * caller as the activity result. Accept sends flag 0 at once, while reject only reveals the
 * remarks area and submit then sends flag 1. The task and the closing methods share state through
 * Globals.lastErrMsg and Globals.confirmresponse, which onPreExecute clears before each request.
 * An error message is shown in a dialog and keeps the screen open; otherwise the screen finishes
 * through close() or closeError().
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcConfirmationRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class ConfirmationScreen extends Activity {
	private Context context;

	private Button btnaccept, btnreject, btnsubmit;
	public int decision;
	private LinearLayout remarksly;
	private TextView tvmessage, tvref,versionTv;

	private DataSource dataSource;

	private Gson gson = new Gson();
	private EditText remarksEt;

	/**
	 * loginPin is passed as the pin argument of HttpRequest.postDataLogin on every confirmation
	 * request.
	 */
	public String loginPin = "1234", confirmTag = "confirm";

	private CustomDialog errDlg;
	private static MediaPlayer mPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_screen);

		Utils.logD("notify sdk newwwwwwwwwww");

		context = this;

		dataSource = new DataSource(context);

		versionTv = findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		// With no valid version string the label keeps whatever text the layout gives it.
		if(Utils.isValidString(version))
			versionTv.setText("Version : "+version);

		btnaccept = findViewById(R.id.btn_accept);
		btnreject = findViewById(R.id.btn_reject);
		tvmessage = findViewById(R.id.tv_message);
		tvref = findViewById(R.id.tv_ref);
		btnsubmit = findViewById(R.id.btn_submit);
		remarksEt = findViewById(R.id.et_remarks);
		remarksly = findViewById(R.id.layout_remarks);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			for (String key : getIntent().getExtras().keySet()) {
				Utils.logD("Keynew: " + key + " Valuenew: " + getIntent().getExtras().getString(key));
			}

			if (bundle.get("data") != null)
				Utils.logD("Data sample activity called sdk newwww: "+bundle.get("data").toString());

			// parse push notification content and show

			releasePlayer();

			Intent intent = getIntent();

			if (intent != null) {
				// The keys MyFirebaseMessagingService puts the push's message and reference under.
				String ref = intent.getStringExtra("ref");
				String message = intent.getStringExtra("msg");

				// Both views are filled only when the message is valid, and next() later reads
				// tvref as the reference id, so without a message the request carries whatever
				// text the layout gave tvref.
				if (Utils.isValidString(message)) {
					Utils.logD("pushnotification sdk newwww:" + message + " " + ref + " ");
					tvmessage.setText(message);
					tvref.setText(ref);
				}
			}
		}

		btnaccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				decision = 0;

				// Accept sends at once, so the remarks are empty unless the user typed them before
				// choosing accept.
				next(0);

			}
		});

		btnreject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				decision = 1;

				// Nothing is sent here; the request goes out only when submit is pressed.
				remarksly.setVisibility(View.VISIBLE);

			}
		});

		btnsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				decision = 1;

				next(1);

			}
		});



	}

	private void next(int decision) {

		// The reference sent is the one shown on screen, taken from the view rather than from the
		// intent.
		String referenceid = tvref.getText().toString();

		String remarks = remarksEt.getText().toString();

		UberCmsBcConfirmationRequestModel requestModel = new UberCmsBcConfirmationRequestModel();

		requestModel.setConfirmationFlag(decision);
		requestModel.setReferenceId(referenceid);
		requestModel.setConfirmationRemarks(remarks);

		new confirmationTask().execute(requestModel);


	}

	public class confirmationTask extends AsyncTask<UberCmsBcConfirmationRequestModel, Object, Object> {

		@Override
		public void onPreExecute() {

			// Clearing both globals keeps a previous run's error or response from deciding how
			// this run ends.
			Globals.lastErrMsg = "";
			Globals.confirmresponse = null;

			try {

				// Any progress dialog still open is dismissed first, so only one is on screen.
				Utils.dismissProgressDialog();

				Utils.getProgressDialog(context);

			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}

		@Override
		public Object doInBackground(UberCmsBcConfirmationRequestModel... arg0) {

			try {

				String completeConfirmUrl = EldeVexUtils.getConfirmUrl();

				UberCmsBcConfirmationRequestModel confirmationModel = arg0[0];

				// If the URL, model or body is invalid, or the stream is null, neither global is
				// set, so onPostExecute reaches close() with a null message and the result is
				// RESULT_CANCELED.
				if (Utils.isValidString(completeConfirmUrl)) {

					if (confirmationModel != null) {

						String body = gson.toJson(confirmationModel);

						if (Utils.isValidString(body)) {

							InputStream is = HttpRequest.postDataLogin(completeConfirmUrl, body, context, loginPin, dataSource.shardPreferences.getValue("SUPER_MERCHANTID"));

							if (is != null) {

								// If parsing yields null, the toString call below throws and the
								// catch turns that exception into the error message.
								GeneralResponse conResponse = (GeneralResponse) Utils.parseResponse(is, GeneralResponse.class, getApplicationContext());

								Utils.logD(conResponse.toString());

								if (conResponse.isStatus()) {

									Utils.logD(conResponse.toString());

									Globals.confirmresponse = conResponse;


								} else {

									String message = conResponse.getMessage();

									Globals.lastErrMsg = conResponse.getMessage();

									Utils.logD(message);

								}

							}



						}
					}

				}

			} catch (Exception e) {

				// A server message already stored wins; the exception text is used only when no
				// message is set.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}

			}

			return null;



		}

		@Override
		public void onPostExecute(Object result) {

			// False means a dialog is now showing and the screen stays open so the user can try
			// again; true means it should finish now.
			if(showErrorDialog()){

			 	// The dialog path clears lastErrMsg, so it is still set here only when the
			 	// activity was already finishing.
			 	if(Utils.isValidString(Globals.lastErrMsg)) {
					closeError(Globals.lastErrMsg);
				}else {
					close();
				}

			}

			Utils.dismissProgressDialog();

			super.onPostExecute(result);

		}


	}


	/**
	 * Returns true when the screen should be closed: it is already finishing, there is no error,
	 * or building the dialog threw.
	 */
	private boolean showErrorDialog() {

		try {

			boolean isFinished = ConfirmationScreen.this.isFinishing();

			if (isFinished) {

				return true;

			}else {
				if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

					this.errDlg = new CustomDialog(this,
							Globals.lastErrMsg, true, true, false, false,
							false, false);

					this.errDlg
							.setTitle(getString(R.string.alert_dialog_title));
					this.errDlg.setCancelable(false);
					// Cleared before showing, so the message is treated as handled and will not be
					// sent back to the caller.
					Globals.lastErrMsg = "";

					Utils.dismissProgressDialog();

					// the dialog counts as shown even if show() fails
					try {
						this.errDlg.show();
					} catch (Exception e) {
						Utils.logE(e);
					}


					return false;

				} else {
					return true;
				}
			}


		} catch (Exception e) {

			Utils.logE(e);

		}

		return true;

	}


	public void close(){
		Utils.logD("close");
		Intent returnIntent = new Intent();

		// TRANS_STATUS is true even without a message; the result code tells the two apart.
		returnIntent.putExtra("TRANS_STATUS", true);
		Utils.logD("TRANS_STATUS : "+true);

		// Globals.confirmresponse is set only by a successful response. Without one it is null.
		String message = Globals.confirmresponse != null ? Globals.confirmresponse.getMessage() : null;
		returnIntent.putExtra("MESSAGE",message);
		Utils.logD("MESSAGE : "+message);
		// For example, a successful response with an empty message gives TRANS_STATUS true
		// together with RESULT_CANCELED.
		if(Utils.isValidString(message)){
			setResult(RESULT_OK,returnIntent);
		}else{
			setResult(RESULT_CANCELED,returnIntent);
		}

		finish();
	}

	public void closeError(String msg){
		Utils.logD("closeError");
		Intent returnIntent = new Intent();

		returnIntent.putExtra("TRANS_STATUS", false);

		Utils.logD("TRANS_STATUS : "+false);

		returnIntent.putExtra("MESSAGE",msg);
		Utils.logD("MESSAGE : "+msg);

		// An error with a message ends as RESULT_OK with TRANS_STATUS false, so callers must check
		// the flag, not just the code.
		if(Utils.isValidString(msg)){
			setResult(RESULT_OK,returnIntent);
		}else{
			setResult(RESULT_CANCELED,returnIntent);
		}

		finish();
	}



	/**
	 * Static, so it acts on the one player shared by all instances; it is set to null after
	 * release, which makes repeated calls do nothing, and errors are only logged.
	 */
	public static void releasePlayer(){

		Utils.logD("release player");
		try{
			if (null != mPlayer) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		}catch(Exception e){
			Utils.logD("Audio Release exception : "+e.toString());
		}


	}

	@Override
	public void onDestroy() {

		try {

			boolean isFinished = ConfirmationScreen.this.isFinishing();

			// The progress dialog is dismissed here only when the activity is not finishing.
			if (!isFinished) {

				Utils.dismissProgressDialog();

			}

		} catch (Exception e) {

			Utils.logE(e.toString());

		}

		super.onDestroy();
	}

}
