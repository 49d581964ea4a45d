/*
 * Activity screen that searches AEPS transaction history by one of three filters (transaction ID,
 * 10-digit mobile number, or a from/to date range), with a mobile/web radio choice sent along with
 * every search. onCreate binds the views, creates APIManager with onApiListener, builds the
 * toolbar and listeners in initView, and only then creates dateFormat and pre-fills both date
 * fields with today. The search listener checks the selected filter, validates its input and calls
 * apiManager.getAEPSEldeVexTransHistory with filter type "1", "2" or "3". A successful reply comes
 * back through onApiListener into getTransHistoryResponseHandle, which refills the list adapter or
 * puts the server message in the list's empty view.
 */
package com.obvoria.aepsfingpay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.aepsfingpay.gson.resp.AEPSTransHistoryResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the checked-change listener for the three filter radio buttons, so onCheckedChanged
 * decides which input container is visible.
 */
public class AEPSEldeVexTransHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@BindView(R.id.lvTransHistory) ListView lvTransHistory;
	@BindView(R.id.llTransIdContainer) LinearLayout llTransIdContainer;
	@BindView(R.id.tvInLayTransID) TextInputLayout tvInLayTransID;
	@BindView(R.id.tvInEditTransID) TextInputEditText tvInEditTransID;
	@BindView(R.id.tvInLayMobileNo) TextInputLayout tvInLayMobileNo;
	@BindView(R.id.tvInEditMobileNo) TextInputEditText tvInEditMobileNo;
	@BindView(R.id.tvInLayFromDate) TextInputLayout tvInLayFromDate;
	@BindView(R.id.tvInEditFromDate) TextInputEditText tvInEditFromDate;
	@BindView(R.id.tvInLayToDate) TextInputLayout tvInLayToDate;
	@BindView(R.id.tvInEditToDate) TextInputEditText tvInEditToDate;
	@BindView(R.id.tvErrDate) AppCompatTextView tvErrDate;
	@BindView(R.id.ivSearch) AppCompatImageView ivSearch;
	@BindView(R.id.segmentGroupFilter) SegmentedGroup segmentGroupFilter;
	@BindView(R.id.rbtnTransId) RadioButton rbtnTransId;
	@BindView(R.id.rbtnMobileNo) RadioButton rbtnMobileNo;
	@BindView(R.id.rbtnDate) RadioButton rbtnDate;
	@BindView(R.id.llMobileWebFilterContainer) LinearLayout llMobileWebFilterContainer;
	@BindView(R.id.segmentGroup) SegmentedGroup segmentGroup;
	@BindView(R.id.llMobileNoContainer) LinearLayout llMobileNoContainer;
	@BindView(R.id.llDateContainer) LinearLayout llDateContainer;
	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.rbtnMobile) RadioButton rbtnMobile;
	@BindView(R.id.rbtnWeb) RadioButton rbtnWeb;
	/**
	 * Found by android.R.id.empty in initView and set as the list's empty view, so the
	 * ResponseMessage written into it shows only while the adapter has no rows.
	 */
	private TextView emptyText;
	private void openFromDatePicker() {
		showFromDatePickerDialog();
	}
	private void openToDatePicker() {
		showToDatePickerDialog();
	}
	/**
	 * Created at field initialisation but only run on a click, which comes after onCreate has set
	 * dateFormat; any exception is only printed.
	 */
	public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				openFromDatePicker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public View.OnClickListener toDateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				openToDatePicker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs on the search icon and also through performClick from the date pickers and the keyboard
	 * actions. Focus is cleared and the date error hidden first, then only the branch for the
	 * checked filter button is validated and sent.
	 */
	public View.OnClickListener searchClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				tvErrDate.setVisibility(View.GONE);
				tvInEditTransID.clearFocus();
				tvInEditMobileNo.clearFocus();
				tvInEditFromDate.clearFocus();
				tvInEditToDate.clearFocus();

				String strTransID = tvInEditTransID.getText().toString().trim();
				String strMobileNo = tvInEditMobileNo.getText().toString().trim();
				String strFromDate = tvInEditFromDate.getText().toString().trim();
				String strToDate   = tvInEditToDate.getText().toString().trim();
				TextInputLayout inputLayout;
				TextInputEditText inputEditText;
				String errorMessage;
				if(rbtnTransId.isChecked()){
					// A transaction ID search sends the placeholder date resource for both dates,
					// an empty mobile number and filter type "1".
					String fromDate = getString(R.string.aeps_dummy_date);
					String toDate = getString(R.string.aeps_dummy_date);
					if (!Utils.isEmpty(strTransID)) {
						apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY,strTransID,"",fromDate,toDate,"1",rbtnMobile.isChecked());
					}else {
						inputLayout = tvInLayTransID;
						inputEditText = tvInEditTransID;
						errorMessage = getString(R.string.dmt_enter_transaction_id);
						Utils.setErrorVisibility(inputLayout, inputEditText, errorMessage);

					}
				}else if(rbtnMobileNo.isChecked()){
					String strTransactionid = getString(R.string.aeps_dummy_transid);
					String fromDate = getString(R.string.aeps_dummy_date);
					String toDate = getString(R.string.aeps_dummy_date);
					// Accepts only exactly 10 trimmed characters; for example "98765" has 5 and
					// falls to the error branch.
					if (!Utils.isEmpty(strMobileNo) && strMobileNo.length()==10) {
						apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY,strTransactionid,strMobileNo,fromDate,toDate,"2",rbtnMobile.isChecked());
					}else {
					    // The message is picked from the untrimmed text: an empty field gets
					    // mobileno1, any other text (even only spaces) gets mobileno2.
					    errorMessage=Utils.isNotEmpty(tvInEditMobileNo.getText().toString())?getString(R.string.yb_error_mobileno2):getString(R.string.yb_error_mobileno1);
						Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,errorMessage,true);
					}
				}else if(rbtnDate.isChecked()){
					Date dateForFromDate= null;
					Date dateForToDate= null;
					// Each date is parsed only when its field has text, so an empty field leaves
					// its Date null instead of throwing; a ParseException from bad text goes to
					// the catch below.
					if(Utils.isNotEmpty(strFromDate)){
						dateForFromDate=dateFormat.parse(tvInEditFromDate.getText().toString().trim());
					}
					if(Utils.isNotEmpty(strToDate)){
						dateForToDate=dateFormat.parse(tvInEditToDate.getText().toString().trim());
					}
					if(Utils.isEmpty(strFromDate)){
						inputLayout = tvInLayFromDate;
						inputEditText = tvInEditFromDate;
						errorMessage = getString(R.string.yb_error_from_date);
						Utils.setErrorVisibility(inputLayout, inputEditText, errorMessage);
					}else if(Utils.isEmpty(strToDate)){
						inputLayout = tvInLayToDate;
						inputEditText = tvInEditToDate;
						errorMessage = getString(R.string.yb_error_to_date);
						Utils.setErrorVisibility(inputLayout, inputEditText, errorMessage);
					}else if(dateForToDate.getTime() < dateForFromDate.getTime()) {
						tvErrDate.setVisibility(View.VISIBLE);
						tvErrDate.setText(getString(R.string.yb_error_greater_date));
					}else {

						// Both dd/MM/yyyy field values go through Utils.convertYYYYMMDDDateFormat
						// before the call, which sends empty ID and mobile with filter type "3".
						String startDate=Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
						String endDate=Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
						apiManager.getAEPSEldeVexTransHistory(Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY,"","",startDate,endDate,"3",rbtnMobile.isChecked());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from validation, parsing or the API call ends here and its message
				// is shown as an alert.
				alertMessages.showCustomErrorMessage("" + e.getMessage());
			}
		}
	};

	@Override
	public void attachBaseContext(Context base) {
		// The base context is wrapped by LocaleHelper.onAttach before the activity uses it, so
		// later getString calls read resources through that context.
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}
	/**
	 * Assigned in onCreate; alertMessages is created before the try there, so every catch block in
	 * this class can use it.
	 */
	public AlertMessages alertMessages;
	public APIManager apiManager;
	public AEPSEldeVexTransHistoryAdapter transHistoryAdapter;
	public SimpleDateFormat dateFormat;

	/**
	 * Only a success with the history tag is handled; failure and finish do nothing, so the list
	 * and empty text keep their earlier state when a call fails.
	 */
	public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
		@Override
		public void onApiSuccess(int tag, int statusCode, String response) {
			if (tag == Constant.GET_AEPS_ELDEVEX_TRANS_HISTORY ) {
				getTransHistoryResponseHandle(response);
			}
		}

		@Override
		public void onApiFailure(int tag, int statusCode, String response) {
		}

		@Override
		public void onApiFinish(int tag, int statusCode, String response) {
		}
	};

	/**
	 * The adapter is cleared first, so old rows go away even if the new reply has no data or fails
	 * to parse. Each item of the "Response" array is checked against Constant.RESPONSE_CODE; on a
	 * match the whole reply is parsed with Gson and the listAEPSTransHistoryInfo of the first
	 * ResponseData entry is added to the adapter, otherwise that item's ResponseMessage is put in
	 * the empty view.
	 */
	private void getTransHistoryResponseHandle(String response) {
		try{
			Debug.e("onSuccess Eldevex AEPS HistoryTrans resp:", "-" + response.toString());
			transHistoryAdapter.clearAll();
			JSONObject resJsonObject = new JSONObject(response);
			// getJSONArray throws when "Response" is missing, and that exception is shown as an
			// alert by the catch below.
			JSONArray al = resJsonObject.getJSONArray("Response");
			if (al != null && al.length() > 0) {
				for (int i = 0; i < al.length(); i++) {
					String responseCode = al.getJSONObject(i).getString("ResponseCode");
					if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE) ) {
						AEPSTransHistoryResp aepsTransHistoryResp = new Gson().fromJson(response, AEPSTransHistoryResp.class);
						// get(0) and size() are called before the null check on the next line, so
						// an empty ResponseData or a null list throws and goes to the catch.
						if(aepsTransHistoryResp!=null && aepsTransHistoryResp.ResponseData.get(0).listAEPSTransHistoryInfo.size()>0) {
							if (aepsTransHistoryResp.ResponseData.get(0).listAEPSTransHistoryInfo != null && aepsTransHistoryResp.ResponseData.get(0). listAEPSTransHistoryInfo.size() > 0 ) {
								transHistoryAdapter.addAll((ArrayList)aepsTransHistoryResp.ResponseData.get(0). listAEPSTransHistoryInfo);
							}
						}

					} else {
						String responseMessage = al.getJSONObject(i).getString("ResponseMessage");
						if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
							emptyText.setText("" + responseMessage);
						} else {
							emptyText.setText(""+responseMessage);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" +e.getMessage());
		}
	}

	/**
	 * The toolbar becomes the action bar with an up arrow whose click calls onBackPressed.
	 */
	private void initToolbar() {
		mToolbar.setTitle(getString(R.string.aeps_eldevex_trans_history));
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Autofill is turned off only on API 26 and later. The adapter and empty view are bound before
	 * any search can fill them, and each input gets its own GenericTextWatcher. dateFormat is
	 * still null here, so nothing set up in this method may use it until onCreate finishes.
	 */
	private void initView() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Utils.disableAutoFill(this);
			}
			emptyText = (TextView)findViewById(android.R.id.empty);
			llMobileWebFilterContainer.setVisibility(View.VISIBLE);
			transHistoryAdapter = new AEPSEldeVexTransHistoryAdapter(this);
			lvTransHistory.setAdapter(transHistoryAdapter);
			lvTransHistory.setEmptyView(emptyText);
			tvInEditTransID.addTextChangedListener(new GenericTextWatcher(tvInEditTransID));
			tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
			tvInEditFromDate.addTextChangedListener(new GenericTextWatcher(tvInEditFromDate));
			tvInEditToDate.addTextChangedListener(new GenericTextWatcher(tvInEditToDate));

			tvInEditFromDate.setOnClickListener(fromDateClickListener);
			tvInEditToDate.setOnClickListener(toDateClickListener);
			ivSearch.setOnClickListener(searchClickListener);
			rbtnTransId.setOnCheckedChangeListener(this);
			rbtnMobileNo.setOnCheckedChangeListener(this);
			rbtnDate.setOnCheckedChangeListener(this);
			// Done, Search or an Enter key-down in the mobile field runs the same search as
			// tapping the icon, and returning true marks the action as handled.
			tvInEditMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// event is null for plain IME actions. The Done and Search checks run first,
					// so those return before event is used; any other action with a null event
					// is ignored.
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						ivSearch.performClick();
						return true;
					}
					return false;
				}
			});

			// The transaction ID field has the same keyboard shortcut as the mobile field.
			tvInEditTransID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						ivSearch.performClick();
						return true;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage(""+e.getMessage());
		}
	}

	/**
	 * The dialog opens on the date already in the field, or on today when it is empty; text that
	 * does not parse throws and shows an alert instead. Picking a date writes it as dd/MM/yyyy and
	 * starts a search at once when both date fields have text.
	 */
	private void showFromDatePickerDialog() {
		try {
			final Calendar calendar = Calendar.getInstance();
			if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
				calendar.setTime(dateFormat.parse(tvInEditFromDate.getText().toString()));
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar cal = Calendar.getInstance();
					// DatePicker months are zero-based like Calendar's, so year, month and day
					// pass straight in; the time of day left in cal does not matter because the
					// format keeps only the date.
					cal.set(year, month, day);
					String date = dateFormat.format(cal.getTime());
					tvInEditFromDate.setText("" + date);
					if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
						ivSearch.performClick();
					}
				}
			},
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE));
			final Calendar c = Calendar.getInstance();
			// The latest pickable date is the current moment, so future dates cannot be chosen.
			datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			datePickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * Works like showFromDatePickerDialog for the to-date; neither picker limits itself by the
	 * other date, so date order is only checked at search time.
	 */
	private void showToDatePickerDialog() {
		try {
			final Calendar calendar = Calendar.getInstance();
			if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
				calendar.setTime(dateFormat.parse(tvInEditToDate.getText().toString()));
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar cal = Calendar.getInstance();
					cal.set(year, month, day);
					String date = dateFormat.format(cal.getTime());
					tvInEditToDate.setText("" + date);
					if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
						ivSearch.performClick();
					}
				}
			},
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE));
			final Calendar c = Calendar.getInstance();
			datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			datePickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * A radio change calls this for both the button being checked and the one being unchecked;
	 * only the checked one acts, showing its container and hiding the other two.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			switch (buttonView.getId()){
				case R.id.rbtnTransId:
					if(isChecked) {
						llTransIdContainer.setVisibility(View.VISIBLE);
						llMobileNoContainer.setVisibility(View.GONE);
						llDateContainer.setVisibility(View.GONE);
					}
					break;
				case R.id.rbtnMobileNo:
					if(isChecked) {
						llTransIdContainer.setVisibility(View.GONE);
						llMobileNoContainer.setVisibility(View.VISIBLE);
						llDateContainer.setVisibility(View.GONE);
					}
					break;
				case R.id.rbtnDate:
					if(isChecked) {
						llTransIdContainer.setVisibility(View.GONE);
						llMobileNoContainer.setVisibility(View.GONE);
						llDateContainer.setVisibility(View.VISIBLE);
					}
					break;
				default:
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * Order matters: setContentView before ButterKnife.bind, the API listener before any search,
	 * and dateFormat after initView. Setting both dates to today runs the date text watchers
	 * already attached in initView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertMessages = new AlertMessages(this);
		try {
			setContentView(R.layout.activity_aeps_eldevex_trans_history_v2);
			ButterKnife.bind(this);
			apiManager = new APIManager(this);
			apiManager.setListner(onApiListener);
			initToolbar();
			initView();
			dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Date date = new Date();
			String date1 = dateFormat.format(date);
			tvInEditToDate.setText("" + date1);
			tvInEditFromDate.setText("" + date1);
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * One instance is attached per input field; on every change the stored view's id picks that
	 * field's layout and error message and passes them to Utils.setErrorVisibility.
	 */
	public class GenericTextWatcher
			implements TextWatcher
	{
		private View view;

		private GenericTextWatcher(View view)
		{
			this.view = view;
		}

		public void afterTextChanged(Editable editable)
		{
			String text = editable.toString();
			TextInputLayout inputLayout ;
			TextInputEditText inputEditText;
			String errorMessage ;

			switch (view.getId())
			{

				case R.id.tvInEditMobileNo:
					inputLayout=tvInLayMobileNo;
					inputEditText=tvInEditMobileNo;
					// Uses the same message choice as the search: empty text gets mobileno1,
					// anything else gets mobileno2.
					errorMessage=Utils.isNotEmpty(tvInEditMobileNo.getText().toString())?getString(R.string.yb_error_mobileno2):getString(R.string.yb_error_mobileno1);
					Utils.setErrorVisibility(inputLayout,inputEditText,errorMessage);
					break;
				case R.id.tvInEditTransID:
					inputLayout=tvInLayTransID;
					inputEditText=tvInEditTransID;
					errorMessage=getString(R.string.dmt_enter_transaction_id);
					Utils.setErrorVisibility(inputLayout,inputEditText,errorMessage);
					break;
				case R.id.tvInEditFromDate:
					inputLayout=tvInLayFromDate;
					inputEditText=tvInEditFromDate;
					// Both date fields share the bbps_enter_valid_date message.
					errorMessage=getString(R.string.bbps_enter_valid_date);
					Utils.setErrorVisibility(inputLayout,inputEditText,errorMessage);
					break;

				case R.id.tvInEditToDate:
					inputLayout=tvInLayToDate;
					inputEditText=tvInEditToDate;
					errorMessage=getString(R.string.bbps_enter_valid_date);
					Utils.setErrorVisibility(inputLayout,inputEditText,errorMessage);
					break;
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
	}
}
