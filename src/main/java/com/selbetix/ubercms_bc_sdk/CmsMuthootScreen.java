/*
 * Looks up an employee by the code typed on screen, asks the operator to confirm the returned name
 * and mobile number, then collects an amount, receipt number and receipt date and posts a payment
 * request. Tapping the go icon runs EmpDetailsTask, which stores the returned detail model that
 * both the confirmation view and the later payment request read. Choosing Yes reveals the amount
 * section; the Next button builds a PaymentReqModel from the form, the detail model, the stored
 * username and the intent's coordinates, and runs PaymentTaskMuthoot. Both tasks report failures
 * through Globals.lastErrMsg, which showErrorDialog displays and clears; a successful payment
 * stores the transaction id in Globals and opens CmsOtpScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * BC Screen to verify an employee and collect a payment
 * 
 */
public class CmsMuthootScreen extends Activity {

	/**
	 * Holds this activity; the tasks use it for the progress dialog and the HTTP calls.
	 */
	private Context context;
	private DataSource dataSource;
	private TextView versionTv, tradeBalTv, screenTv;
	private EditText employeeIdEt, amountEt, receiptEt;
	private ImageView goIv;
	private RadioGroup radioGroup;
	/**
	 * Yes reveals the amount section and Next button. No wipes the employee code, clears the
	 * selection, hides every later section and warns with both a toast and an alert. The
	 * clearCheck call fires this listener again with checkedId -1, which matches neither branch,
	 * so nothing else happens.
	 */
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_yes) {
				amountLayout.setVisibility(View.VISIBLE);
				nextBtn.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.rb_no) {
				Utils.showToast(context, getString(R.string.reenter_employee));
				employeeIdEt.setText("");
				radioGroup.clearCheck();
				employeeLayout.setVisibility(View.GONE);
				amountLayout.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				Utils.showSimpleAlert(CmsMuthootScreen.this, getString(R.string.reenter_employee));
			}			
		}
	};
	private LinearLayout employeeLayout, amountLayout;
	private TextView employeeNameTv, employeeNumberTv;
	/**
	 * Amount passed in by the caller; when present it fills and locks the amount field.
	 */
	private String amount;
	/**
	 * Most recent error dialog, replaced each time showErrorDialog has a message to show.
	 */
	private CustomDialogRnfi errDlg;
	private Gson gson = new Gson();
	/**
	 * Set when a server response carries status code 10006; showErrorDialog reads and resets it,
	 * passing true as the dialog's last argument instead of false.
	 */
	private boolean isLogout = false;
	private double tradeBalance = 0;
	private Button nextBtn;
	/**
	 * Employee details from the latest lookup. It is cleared when each lookup starts, so a failed
	 * lookup leaves null rather than the previous employee.
	 */
	private MuthootEmpDetailModel detailModel;
	/**
	 * Latest payment response, written on the background thread and read in onPostExecute.
	 */
	private PaymentResponse trResponse;
	/**
	 * Coordinates from the intent; each is 0 when its extra is absent, and both are copied into
	 * the payment request.
	 */
	private Double latitude;
	private Double longitude;
	private TextView termsTv, receiptDateTv;
	private CheckBox checkBox;
	/**
	 * Date captured when the receipt date field is tapped and used as the picker's starting date;
	 * mMonth is zero-based, as in Calendar.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Defaults to 611 and is replaced only when the intent carries SUPER_MERCHANTID; it is sent
	 * with both requests and picks the screen title.
	 */
	public int superMerchantId = 611;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_muthoot);
		context = this;
		dataSource = new DataSource(context);

		Intent intent = getIntent();

		if (null != intent) {
			amount = intent.getStringExtra("AMOUNT");
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
			if(intent.hasExtra("SUPER_MERCHANTID")){
				// The hasExtra check keeps 611 as the fallback when the extra is missing.
				superMerchantId = intent.getIntExtra("SUPER_MERCHANTID", 611);
			}

		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		// An id of 1131 shows the rnvp_tch title; every other id shows the muthoot title.
		screenTv.setText(getString(superMerchantId == 1131?R.string.rnvp_tch:R.string.muthoot));
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}

		tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);

		employeeIdEt = (EditText) findViewById(R.id.et_employee_id);
		goIv = (ImageView) findViewById(R.id.iv_go);
		goIv.setOnClickListener(listener);
		radioGroup = (RadioGroup) findViewById(R.id.rg_employee);
		radioGroup.setOnCheckedChangeListener(changeListener);
		employeeLayout = (LinearLayout) findViewById(R.id.layout_employee);
		employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
		employeeNumberTv = (TextView) findViewById(R.id.tv_employee_number);
		amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
		amountEt = (EditText) findViewById(R.id.et_amount);
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		
		// A preset amount is shown disabled and dimmed to half opacity; otherwise the operator
		// types it.
		if(Utils.isValidString(amount)){
			amountEt.setText(amount);
			amountEt.setEnabled(false);
			amountEt.setAlpha(0.5f);
		}else{
			amountEt.setEnabled(true);
			amountEt.setAlpha(1.0f);
		}
		
		receiptEt = (EditText) findViewById(R.id.et_receipt);		
		// The receipt date is not typed: tapping this view opens a date picker that writes the
		// chosen date into it.
		receiptDateTv = (TextView) findViewById(R.id.et_receipt_date);
		receiptDateTv.setOnClickListener(listener);		
	}
	
	/**
	 * One listener serves the go icon, the date field and the Next button, branching on the
	 * clicked view's id.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onClick(View v) {
			String errMsg = "";
			int btnId = v.getId();			
		
			if(btnId == R.id.iv_go){
				// The trimmed employee code must be non-empty; it is sent with the merchant id as
				// a background lookup.
				String sapCode = employeeIdEt.getText().toString().trim();		
				if(Utils.isValidString(sapCode)){										
					Utils.dismissKeyboard(employeeIdEt);
					MuthootReqModel muthootReqModel = new MuthootReqModel();
					muthootReqModel.setSapCode(sapCode);
					muthootReqModel.setCorporateSuperMerchantId(superMerchantId);					
					new EmpDetailsTask().execute(muthootReqModel);						
				}else{
					errMsg = getString(R.string.valid_employee);
					Utils.showSimpleAlert(CmsMuthootScreen.this, errMsg);	
				}
			}else if(btnId == R.id.et_receipt_date){
				// The picker opens on today's date, read from Calendar just before it is shown.
				final Calendar c = Calendar.getInstance();
                setYear(CmsMuthootScreen.this,c.get(Calendar.YEAR));
                setMonth(CmsMuthootScreen.this,c.get(Calendar.MONTH));
                setDay(CmsMuthootScreen.this,c.get(Calendar.DAY_OF_MONTH));
				DatePickerDialog dpd = new DatePickerDialog(getContext(CmsMuthootScreen.this), new DatePickerDialog.OnDateSetListener() {
				    @Override
				    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				       // DatePicker months are zero-based, hence the +1. The text is
				       // day-month-year without zero padding, so day 5 with month index 2 becomes
				       // "5-3-" followed by the year.
				       getReceiptDateTv(CmsMuthootScreen.this).setText(Integer.toString(dayOfMonth) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(year));
				    }
				}, getYear(CmsMuthootScreen.this), getMonth(CmsMuthootScreen.this), getDay(CmsMuthootScreen.this));
				dpd.show();
			}else if(btnId == R.id.btn_next){
				// Amount, receipt number and receipt date are checked in that order; the first one
				// that fails shows its own alert and stops. The zero check compares text, so only
				// the exact string "0" is rejected there.
				String paymetAmount = getAmountEt(CmsMuthootScreen.this).getText().toString().trim();
				String receiptNumber = getReceiptEt(CmsMuthootScreen.this).getText().toString().trim();
				String receiptDate = getReceiptDateTv(CmsMuthootScreen.this).getText().toString().trim();
				if(Utils.isValidString(paymetAmount) && !paymetAmount.equalsIgnoreCase("0")){
					if(Utils.isValidString(receiptNumber)){
						if(Utils.isValidString(receiptDate)){
								try {
									// Non-numeric text makes Double.valueOf throw before any
									// request is built; the catch below only prints the trace, so
									// the operator sees no alert.
									double dAmount = Double.valueOf(paymetAmount);
									
									Utils.dismissKeyboard(getAmountEt(CmsMuthootScreen.this));
									
									PaymentReqModel paymentReqModel = new PaymentReqModel();
									paymentReqModel.setAmount(Double.valueOf(paymetAmount));
									// The agency code is the employee code read again from the
									// field, set only when it is non-empty.
									String sapCode = employeeIdEt.getText().toString().trim();
									
									if(Utils.isValidString(sapCode)){
										paymentReqModel.setAgencyCode(sapCode);
									}
									
									paymentReqModel.setReceiptNumber(receiptNumber);
									paymentReqModel.setReceiptDate(receiptDate);
									paymentReqModel.setCorporateSuperMerchantId(superMerchantId);
									// Name and mobile number come from the detail model loaded by
									// the lookup, so a lookup must have succeeded before Next is
									// used.
									paymentReqModel.setMobileNumber(getDetailModel(CmsMuthootScreen.this).getMobileNumber());
									String agencyName = getDetailModel(CmsMuthootScreen.this).getEmployeeName();
									if(Utils.isValidString(agencyName)){												
										paymentReqModel.setAgencyName(agencyName);										
									}
									
									// The BC login id comes from the stored USERNAME_PREF
									// preference and is set only when valid.
									String uName = getDataSource(CmsMuthootScreen.this).shardPreferences
											.getValue("USERNAME_PREF");
									if (Utils.isValidString(uName)) {
										paymentReqModel.setBcLoginId(uName);
									}
		
									Double latitude = getLatitude(CmsMuthootScreen.this);
		
									Double longitude = getLongitude(CmsMuthootScreen.this);
		
									paymentReqModel.setBcLatitude(latitude);
									paymentReqModel.setBcLongitude(longitude);
									paymentReqModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
		
									// The request is kept in Globals.paymentReqModel, and that
									// same object is handed to the payment task.
									Globals.paymentReqModel = paymentReqModel;
									new PaymentTaskMuthoot().execute(Globals.paymentReqModel);
									
								} catch (Throwable e) {
									e.printStackTrace();
								}
						}else{
							errMsg = getString(R.string.valid_date);
							Utils.showSimpleAlert(CmsMuthootScreen.this, errMsg);
						}												
				}else{
					errMsg = getString(R.string.valid_receipt);
					Utils.showSimpleAlert(CmsMuthootScreen.this, errMsg);
				}
				}else{
					errMsg = getString(R.string.valid_amount);
					Utils.showSimpleAlert(CmsMuthootScreen.this, errMsg);
				}
			}
		}

	};

	private Gson getGson() {
		return gson;
	}

	
	/**
	 * Posts the employee lookup. The String result is always null; the outcome is passed back
	 * through detailModel and Globals.lastErrMsg.
	 */
	public class EmpDetailsTask extends
			AsyncTask<MuthootReqModel, Object, String> {

		

		@Override
		public void onPreExecute() {
			// Closes any open progress dialog, clears the last error, opens a new progress dialog
			// and drops the previous employee before the request starts.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(getContext(CmsMuthootScreen.this));
			setDetailModel(CmsMuthootScreen.this, null);
		}

		@Override
		public String doInBackground(MuthootReqModel... params) {

			InputStream inputStream = null;
			try {

				String jsonParam = "";
				String requestUrl = EldeVexUtils.getMuthootReqUrl();
				MuthootReqModel param = params[0];

				// Nothing is posted unless the URL is valid and a model was given; in that case
				// jsonParam stays empty, no error is recorded and onPostExecute only dismisses the
				// progress dialog.
				if (Utils.isValidString(requestUrl) && param != null) {					
						jsonParam = getGson().toJson(param);					
				}
				if (Utils.isValidString(jsonParam)) {
					Utils.logD(jsonParam);
					inputStream = HttpRequest.postData(requestUrl, jsonParam,
							getContext(CmsMuthootScreen.this));
					if (inputStream != null) {
						MuthootResponse muthootResponse = (MuthootResponse) Utils
								.parseResponse(inputStream,
										MuthootResponse.class);

						if (muthootResponse != null) {
							Utils.logD(muthootResponse.toString());
							// Status code 10006 is handled apart from success and failure: it
							// raises the logout flag and keeps the server message for the dialog.
							if (muthootResponse.getStatusCode() == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = muthootResponse.getMessage();
							}else{
								
								// Details are stored only when the status is true and data is
								// present; a true status without data records "No data" as the
								// error.
								if (muthootResponse.isStatus()) {
									if (muthootResponse.getData() != null) {
										setDetailModel(CmsMuthootScreen.this, muthootResponse.getData());
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = muthootResponse
											.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}

					}
				}
				
			} catch (Exception e) {
				// A message set before the exception wins; otherwise the exception's text becomes
				// the error.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			// checkErrorDialog returns true only when no error is pending; when it shows an error
			// it also dismisses the progress dialog itself.
			if (checkErrorDialog(CmsMuthootScreen.this)) {
				Utils.dismissProgressDialog();
				
				// The confirmation block appears only when both name and mobile number are valid.
				// Clearing the radio group makes the operator confirm again after every lookup.
				if (getDetailModel(CmsMuthootScreen.this) != null) {
					radioGroup.clearCheck();
					String employeeName = getDetailModel(CmsMuthootScreen.this).getEmployeeName();
					String mobileNumber = getDetailModel(CmsMuthootScreen.this).getMobileNumber();
					if (Utils.isValidString(employeeName)
							&& Utils.isValidString(mobileNumber)) {
						getEmployeeNameTv(CmsMuthootScreen.this).setText(employeeName);
						getEmployeeNumberTv(CmsMuthootScreen.this).setText(mobileNumber);
						getEmployeeLayout(CmsMuthootScreen.this).setVisibility(View.VISIBLE);
					} else {
						getEmployeeLayout(CmsMuthootScreen.this).setVisibility(View.GONE);
					}
				}

			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Posts the payment request. Like the lookup task, it returns null and reports through
	 * trResponse, Globals.paymentResponse and Globals.lastErrMsg.
	 */
	public class PaymentTaskMuthoot extends AsyncTask<PaymentReqModel, Object, String> {

		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(getContext(CmsMuthootScreen.this));
		}

		@Override
		public String doInBackground(PaymentReqModel... params) {

			InputStream inputStream = null;
			try {

				String jsonParam = "";				
				String requestUrl = EldeVexUtils.getMuthootPaymentUrl();
				PaymentReqModel param = params[0];

				if (Utils.isValidString(requestUrl) && param != null) {					
						jsonParam = getGson().toJson(param);					
				}
				if (Utils.isValidString(jsonParam)) {
					Utils.logD(jsonParam);
					inputStream = HttpRequest.postData(requestUrl, jsonParam,
							getContext(CmsMuthootScreen.this));
					if (inputStream != null) {
						// The parsed response is stored on the activity even when it is null, so
						// onPostExecute sees this attempt's result.
						setTrResponse(CmsMuthootScreen.this,(PaymentResponse) Utils
								.parseResponse(inputStream,
										PaymentResponse.class));
						if (getTrResponse(CmsMuthootScreen.this) != null) {
							Utils.logD(getTrResponse(CmsMuthootScreen.this).toString());
							if (getTrResponse(CmsMuthootScreen.this).getStatusCode() == 10006L) {
								setLogout(CmsMuthootScreen.this,true);
								Globals.lastErrMsg = getTrResponse(CmsMuthootScreen.this)
										.getMessage();
							}else{
								// Any response other than the logout code is also published as
								// Globals.paymentResponse, whatever its status.
								Globals.paymentResponse = getTrResponse(CmsMuthootScreen.this);								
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
		public void onPostExecute(String result) {
			if (checkErrorDialog(CmsMuthootScreen.this)) {
				Utils.dismissProgressDialog();
				// Success needs a true status and a non-empty message. That message is used as the
				// transaction id before moving on; a true status with an empty message does
				// nothing further.
				if (getTrResponse(CmsMuthootScreen.this) != null && getTrResponse(CmsMuthootScreen.this).isStatus()) {
					if (Utils.isValidString(getTrResponse(CmsMuthootScreen.this).getMessage())) {
						Globals.eldevexTransactionId = getTrResponse(CmsMuthootScreen.this).getMessage();
						goToNextScreen(CmsMuthootScreen.this);
					}

				} else {
					// A failed or missing response clears the error and re-fills it from the
					// response message, if any, so the second checkErrorDialog call shows the
					// server's reason.
					Globals.lastErrMsg = "";
					if (getTrResponse(CmsMuthootScreen.this) != null && Utils.isValidString(getTrResponse(CmsMuthootScreen.this).getMessage())) {
						Globals.lastErrMsg = getTrResponse(CmsMuthootScreen.this)
								.getMessage();
						checkErrorDialog(CmsMuthootScreen.this);
					}
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to CmsOtpScreen, and finish
	 * removes this screen from the back stack.
	 */
	private void goNext() {
		Intent intent = new Intent(CmsMuthootScreen.this,
				CmsOtpScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the pending error message, if any.
	 * 
	 * @return true if there was no error to show
	 */
	private boolean showErrorDialog() {
		// The message is cleared once the dialog is built, so each error is shown only once. The
		// dialog cannot be cancelled, which makes the operator acknowledge it.
		boolean success = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			
			if(isLogout){
				isLogout = false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);				
			}else{
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();

			success = false;
		}
		return success;
	}

	/**
	 * Static accessors taking the screen instance, used by the listener and the inner tasks; each
	 * one reads or writes a single field, and the setters return the value they store.
	 */
	public static Gson getGson(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.getGson();
	}

	public static int getDay(CmsMuthootScreen muthootScreen) {
		return muthootScreen.mDay;
	}

	public static DataSource getDataSource(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.dataSource;
	}

	public static PaymentResponse getTrResponse(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.trResponse;
	}

	public static boolean setLogout(CmsMuthootScreen msMuthootScreen, boolean b) {
		msMuthootScreen.isLogout = b;
		return b;
	}

	public static boolean checkErrorDialog(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.showErrorDialog();
	}

	public static int getYear(CmsMuthootScreen muthootScreen) {
		return muthootScreen.mYear;
	}

	public static int getMonth(CmsMuthootScreen muthootScreen) {
		return muthootScreen.mMonth;
	}

	public static void goToNextScreen(CmsMuthootScreen msMuthootScreen) {
		msMuthootScreen.goNext();
	}

	public static TextView getReceiptDateTv(CmsMuthootScreen muthootScreen) {
		return muthootScreen.receiptDateTv;
	}

	public static EditText getAmountEt(CmsMuthootScreen muthootScreen) {
		return muthootScreen.amountEt;
	}

	public static EditText getReceiptEt(CmsMuthootScreen muthootScreen) {
		return muthootScreen.receiptEt;
	}

	public static MuthootEmpDetailModel setDetailModel(CmsMuthootScreen msMuthootScreen, 
			 MuthootEmpDetailModel empDetailModel) {
		msMuthootScreen.detailModel = empDetailModel;
		return empDetailModel;
	}

	public static LinearLayout getEmployeeLayout(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.employeeLayout;
	}

	public static MuthootEmpDetailModel getDetailModel(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.detailModel;
	}

	public static TextView getEmployeeNameTv(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.employeeNameTv;
	}

	public static TextView getEmployeeNumberTv(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.employeeNumberTv;
	}

	public static PaymentResponse setTrResponse(CmsMuthootScreen msMuthootScreen,
															PaymentResponse trResponse2) {
		msMuthootScreen.trResponse = trResponse2;
		return trResponse2;
	}

	public static Double getLatitude(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.latitude;
	}

	public static Double getLongitude(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.longitude;
	}

	public static LinearLayout getAmountLayout(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.amountLayout;
	}

	public static Button getNextBtn(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.nextBtn;
	}

	public static EditText getEmployeeIdEt(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.employeeIdEt;
	}

	public static Context getContext(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.context;
	}

	public static RadioGroup getRadioGroup(CmsMuthootScreen msMuthootScreen) {
		return msMuthootScreen.radioGroup;
	}

	public static int setYear(CmsMuthootScreen muthootScreen, int i) {
		muthootScreen.mYear = i;
		return i;
	}

	public static int setMonth(CmsMuthootScreen muthootScreen, int monthOfYear) {
		muthootScreen.mMonth = monthOfYear;
		return monthOfYear;
	}

	public static int setDay(CmsMuthootScreen muthootScreen, int dayOfMonth) {
		muthootScreen.mDay = dayOfMonth;
		return dayOfMonth;
	}
}
