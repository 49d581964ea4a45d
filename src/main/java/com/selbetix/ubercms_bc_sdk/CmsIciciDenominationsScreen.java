/*
 * Collects a cash drop as note counts per face value, shows each line's value and the overall sum,
 * and lets the operator attach photos of notes in a main set and a fake-note set before
 * submitting. onCreate attaches a watcher to each of the ten count fields; each watcher writes
 * count times face value into its TextView and calls setTotal, which re-sums those TextViews.
 * Collect checks the sum against the expected amount. It then sends a CustDropWithDenominationsReq
 * through InitiateTask when pgsCustData came from the intent, or a ReferenceConfirmationReqModel
 * through confirmationTask otherwise. Both tasks report failure through Globals.lastErrMsg, which
 * showErrorDialog reads and clears before the next OTP screen opens.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selbetix.ubercms_bc_sdk.cmsdata.AddResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.BitmapScalingUtil;
import com.selbetix.ubercms_bc_sdk.custom.CameraPreviewCamNew;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog2;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.CustDropWithDenominationsReq;
import com.selbetix.ubercms_bc_sdk.data.DenominationData;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GenericQrDenominations;
import com.selbetix.ubercms_bc_sdk.data.PGSCustData;
import com.selbetix.ubercms_bc_sdk.data.ReferenceConfirmationReqModel;
import com.selbetix.ubercms_bc_sdk.data.TataCapitalResponse;
import com.selbetix.ubercms_bc_sdk.data.UberCmsDenominationsModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsFakeDenominationsModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding all screen state in fields. The watchers, click listeners, image adapters and
 * the two AsyncTasks are inner classes that read and write those fields directly.
 */
public class CmsIciciDenominationsScreen extends Activity {
	/**
	 * Assigned only from the TATA_CAPITAL_MODEL extra in onCreate. Whether it is non-null decides,
	 * at Collect, between the InitiateTask path and the confirmationTask path.
	 */
	public PGSCustData pgsCustData;
    public TextView totalAmountTxt, totalAmountTxtColon;
	private TextView screenTv, versionTv, clientNameTv, totalAmtTv, totalCountTv, tv2000, tv500, tv200, tv100, tv50, tv20, tv10, tv5, tv2, tv1, totalCalcTv,tv_loan_num;
	private NonScrollableListView listView;
	private CheckBox totalCb, notesCb, fakenotesCb;
	private LinearLayout imagesLayout, fakeimagesLayout, camerly, mainly;
	private RelativeLayout imageLayout, fakeimageLayout;
	private TextView longClickTv, fakelongClickTv, stopIdTv;
	private ImageView addIv, fakeaddIv;
	private ListView capImagesLv, fakecapImagesLv;
	private View blurView, fakeblurView;
	private CameraPreviewCamNew mCameraPreview;
	private Camera mCamera;
	private ImageView imageView, fakeimageView;
	private Button collectBtn, okBtn, fakeokBtn;
	private EditText mobileEt, et2000, et500, et200, et100, et50, et20, et10, et5, et2, et1;
	private EditText denomination1Et, denomination2Et, denomination3Et, countdenominations1Et, countdenominations2Et, countdenominations3Et;
	private ImageAdapter imageAdapter;
	private FakeNotesImageAdapter imageAdapterfakenotes;
	/**
	 * Content uri handed to the camera as EXTRA_OUTPUT; the request-0 branch of onActivityResult
	 * reads the photo back from it, and onSaveInstanceState keeps it across recreation.
	 */
	private Uri imageUri;
	/**
	 * Set by the add button that started the capture, so onActivityResult can file the returned
	 * image into the fake or main list.
	 */
	private boolean isFakeCapture = false;
	public static final int REQUEST_CAMERA=1;
	private String base64 = "", merchantid, imagePath = "", uniqueid, respBase64 = "", imei, txnId, mobileNumber;
	public String emailId;
	/**
	 * These are the exact list objects wrapped by imageAdapter and imageAdapterfakenotes, so
	 * adding or removing here and then calling refresh or refreshfake is how the on-screen lists
	 * change.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>(), fakenotesbitmaps = new ArrayList<Bitmap>();
	/**
	 * Bitmap picked by a long-press, held until removeImage takes it out of its list and resets it
	 * to null.
	 */
	private Bitmap selBitmap = null,selFakenotesBitmap=null;
	private List<DenominationData> denominationList = new ArrayList<DenominationData>();
	private Gson gson = new Gson();
	private boolean isLogout = false;
	/**
	 * In the pgsCustData path, amount is the expected total (odCharges plus odAmount) kept as a
	 * plain number string by setData and compared exactly against the entered sum at Collect.
	 */
	private String amount, odAmount, odCharges, superMerchId;
	private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Written by both checkbox listeners, so it follows whichever of notesCb or fakenotesCb was
	 * toggled last; image lists are encoded into the confirmation request only while it is true.
	 */
	private boolean checked = false;
	private Double latitude, longitude;
	private DataSource dataSource;
	private CustomDialog errDlg;
	private String secretkey;
	private String name;
	/**
	 * Static reference to the running activity, set in onCreate and returned by getAppContext for
	 * toasts, progress dialogs and HTTP calls made from the inner tasks.
	 */
	private static Context context;
	public int runningTotal=0,spareCount=0;
	/**
	 * Every count field has a watcher of this shape. It parses the trimmed count, writes count
	 * times face value into the matching TextView and calls setTotal. For example, a count of 3
	 * shows 6000 in tv2000. An empty field clears the TextView so setTotal skips that line.
	 */
	private TextWatcher Twothousandwatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The field is read directly rather than through s; both hold the same text when
			// onTextChanged fires.
			String countTv2000 = et2000.getText().toString().trim();
			if (Utils.isValidString(countTv2000)) {
				int intcountTv2000 = Integer
						.parseInt(countTv2000);
				// The multiplication is int arithmetic, so a count above 1073741 wraps past the
				// int range before it is shown.
				int Twothousandvalue = 2000 * intcountTv2000;
				tv2000.setText(String.valueOf(Twothousandvalue));
				runningTotal += Twothousandvalue;
				setTotal();
			} else {
				tv2000.setText("");
				setTotal();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 500 note: a count of 4 writes 2000 into tv500.
	 */
	private TextWatcher fivehundredWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Integer.parseInt throws NumberFormatException for any non-digit text, and the
			// watcher does not catch it.
			String countTv500 = et500.getText().toString().trim();
			if (Utils.isValidString(countTv500)) {
				int intcountTv500 = Integer
						.parseInt(countTv500);
				int fivehundredvalue = 500 * intcountTv500;
				tv500.setText(String.valueOf(fivehundredvalue));
				runningTotal += fivehundredvalue;
				setTotal();
			} else {
				tv500.setText("");
				setTotal();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 200 note: a count of 7 writes 1400 into tv200.
	 */
	private TextWatcher twohundredWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv200 = et200.getText().toString().trim();
			if (Utils.isValidString(countTv200)) {
				int intcountTv200 = Integer
						.parseInt(countTv200);
				int twohundreedvalue = 200 * intcountTv200;
				tv200.setText(String.valueOf(twohundreedvalue));
				runningTotal += twohundreedvalue;
				setTotal();
			} else {
				tv200.setText("");
				setTotal();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	/**
	 * Same pattern for the 100 note: a count of 12 writes 1200 into tv100.
	 */
	private TextWatcher hundredWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv100 = et100.getText().toString().trim();
			if (Utils.isValidString(countTv100)) {
				int intcountTv100 = Integer
						.parseInt(countTv100);
				int hundredvalue = 100 * intcountTv100;
				tv100.setText(String.valueOf(hundredvalue));
				runningTotal += hundredvalue;
				setTotal();
			} else {
				tv100.setText("");
				setTotal();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 50 note: a count of 5 writes 250 into tv50.
	 */
	private TextWatcher fiftyWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv50 = et50.getText().toString().trim();
			if (Utils.isValidString(countTv50)) {
				int intcountTv50 = Integer.parseInt(countTv50);
				int fiftyvalue = 50 * intcountTv50;
				tv50.setText(String.valueOf(fiftyvalue));
				runningTotal += fiftyvalue;
				setTotal();
			} else {
				tv50.setText("");
				setTotal();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Same pattern for the 20 note: a count of 9 writes 180 into tv20.
	 */
	private TextWatcher twentyWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv20 = et20.getText().toString().trim();
			if (Utils.isValidString(countTv20)) {
				int intcountTv20 = Integer.parseInt(countTv20);
				int twentyvalue = 20 * intcountTv20;
				tv20.setText(String.valueOf(twentyvalue));
				runningTotal += twentyvalue;
				setTotal();
			} else {
				tv20.setText("");
				setTotal();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 10 note: a count of 15 writes 150 into tv10.
	 */
	private TextWatcher tenWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv10 = et10.getText().toString().trim();
			if (Utils.isValidString(countTv10)) {
				int intcountTv10 = Integer.parseInt(countTv10);
				int tenvalue = 10 * intcountTv10;
				tv10.setText(String.valueOf(tenvalue));
				runningTotal += tenvalue;
				setTotal();
			} else {
				tv10.setText("");
				setTotal();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 5 denomination: a count of 6 writes 30 into tv5.
	 */
	private TextWatcher fiveWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv5 = et5.getText().toString().trim();
			if (Utils.isValidString(countTv5)) {
				int intcountTv5 = Integer.parseInt(countTv5);
				int fivevalue = 5 * intcountTv5;
				tv5.setText(String.valueOf(fivevalue));
				runningTotal +=fivevalue;
				setTotal();
			} 
			else {
				// Clearing the line value before setTotal makes the total drop that line instead
				// of keeping its last value.
				tv5.setText("");
				setTotal();
				runningTotal += 0;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Same pattern for the 2 denomination: a count of 8 writes 16 into tv2.
	 */
	private TextWatcher twoWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv2 = et2.getText().toString().trim();
			if (Utils.isValidString(countTv2)) {
				int intcountTv2 = Integer.parseInt(countTv2);
				int twovalue = 2 * intcountTv2;
				tv2.setText(String.valueOf(twovalue));
				runningTotal += twovalue;
				setTotal();
			} 
			else {
				tv2.setText("");
				setTotal();
				runningTotal += 0;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same pattern for the 1 denomination, where the line value equals the count itself.
	 */
	private TextWatcher oneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String countTv1 = et1.getText().toString().trim();
			if (Utils.isValidString(countTv1)) {
				int intcountTv1 = Integer.parseInt(countTv1);
				int onevalue = 1 * intcountTv1;
				tv1.setText(String.valueOf(onevalue));
				runningTotal += onevalue;
				Utils.logD("total :"+runningTotal);
				setTotal();
			}
			else {
				tv1.setText("");
				setTotal();
				runningTotal += 0;
				Utils.logD("total :"+runningTotal);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Views and adapters are bound first, then intent extras fill the fields, and setData runs
	 * last because it reads pgsCustData, odAmount and odCharges taken from the intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_denominations_screen);
		context=this;
		// Restores the capture state saved in onSaveInstanceState so a camera result delivered
		// after recreation still finds its uri and target list.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
			isFakeCapture = savedInstanceState.getBoolean("isFakeCapture", false);
		}
		// dataSource supplies the USERNAME_PREF value that both request paths send as the BC login
		// id.
		dataSource=new DataSource(this);
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText("Example Cash Desk");
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}
		clientNameTv = (TextView) findViewById(R.id.tv_client_name);
		totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
        totalAmountTxt = (TextView) findViewById(R.id.total_amount_txt);
		totalAmountTxtColon = (TextView) findViewById(R.id.total_amount_txt_colon);
		listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
		totalCb = (CheckBox) findViewById(R.id.cb_total);
		notesCb = (CheckBox) findViewById(R.id.cb_notes);
		// Ticking notesCb shows the main image section and sets checked; changeListenerfake does
		// the same for both sections.
		notesCb.setOnCheckedChangeListener(changeListener);
		fakenotesCb = (CheckBox) findViewById(R.id.cb_fakenotes);
		fakenotesCb.setOnCheckedChangeListener(changeListenerfake);
		imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
		fakeimagesLayout = (LinearLayout) findViewById(R.id.layout_fakeimages);
		longClickTv = (TextView) findViewById(R.id.tv_long_click);
		fakelongClickTv = (TextView) findViewById(R.id.tv_long_click_fake);
		addIv = (ImageView) findViewById(R.id.iv_add);
		addIv.setOnClickListener(listener);
		fakeaddIv = (ImageView) findViewById(R.id.iv_fakeadd);
		fakeaddIv.setOnClickListener(listener);
		capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
		fakecapImagesLv = (ListView) findViewById(R.id.lv_cap_fakeimages);
		// Both adapters reuse the layout image_child and are given the shared bitmap lists rather
		// than copies of them.
		imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
		capImagesLv.setAdapter(imageAdapter);
		imageAdapterfakenotes = new FakeNotesImageAdapter(context, R.layout.image_child, fakenotesbitmaps);
		fakecapImagesLv.setAdapter(imageAdapterfakenotes);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
		blurView = findViewById(R.id.view_blur_image);
		// Returning true consumes every touch on the dimmed background, so taps behind the image
		// popup never reach the form underneath.
		blurView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		fakeimageLayout = (RelativeLayout) findViewById(R.id.layout_fakeimage_popup);
		blurView = findViewById(R.id.view_blur_image_fake);
		blurView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The watchers are attached after each field is looked up; setting text on these fields
		// later would fire them and recompute the total.
		et2000 = (EditText) findViewById(R.id.et_twothousand);
		et2000.addTextChangedListener(Twothousandwatcher);

		et500 = (EditText) findViewById(R.id.et_fivehundred);
		et500.addTextChangedListener(fivehundredWatcher);

		et200 = (EditText) findViewById(R.id.et_twohundred);
		et200.addTextChangedListener(twohundredWatcher);

		et100 = (EditText) findViewById(R.id.et_hundred);
		et100.addTextChangedListener(hundredWatcher);

		et50 = (EditText) findViewById(R.id.et_fifty);
		et50.addTextChangedListener(fiftyWatcher);

		et20 = (EditText) findViewById(R.id.et_twenty);
		et20.addTextChangedListener(twentyWatcher);

		et10 = (EditText) findViewById(R.id.et_ten);
		et10.addTextChangedListener(tenWatcher);

		et5 = (EditText) findViewById(R.id.et_five);
		et5.addTextChangedListener(fiveWatcher);

		et2 = (EditText) findViewById(R.id.et_two);
		et2.addTextChangedListener(twoWatcher);

		et1 = (EditText) findViewById(R.id.et_one);
		et1.addTextChangedListener(oneWatcher);

		tv2000 = (TextView) findViewById(R.id.tv2000);
		tv500 = (TextView) findViewById(R.id.tv_500);
		tv200 = (TextView) findViewById(R.id.tv200);
		tv100 = (TextView) findViewById(R.id.tv100);
		tv50 = (TextView) findViewById(R.id.tv50);
		tv20 = (TextView) findViewById(R.id.tv20);
		tv10 = (TextView) findViewById(R.id.tv10);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv_loan_num = (TextView) findViewById(R.id.tv_loan_num);
		denomination1Et = (EditText) findViewById(R.id.et_fakedenomination);
		denomination2Et = (EditText) findViewById(R.id.et_fakedenomination2);
		denomination3Et = (EditText) findViewById(R.id.et_fakedenomination3);
		countdenominations1Et = (EditText) findViewById(R.id.fake_count1);
		countdenominations2Et = (EditText) findViewById(R.id.fake_count2);
		countdenominations3Et = (EditText) findViewById(R.id.fake_count3);

		totalCountTv = (TextView) findViewById(R.id.tv_total_count);
		imageView = (ImageView) findViewById(R.id.iv_image_view);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		fakeimageView = (ImageView) findViewById(R.id.iv_image_view_fake);
		fakeokBtn = (Button) findViewById(R.id.btn_ok_fake);
		fakeokBtn.setOnClickListener(listener);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		// Reads the caller's identifiers; merchantid is only logged here, while imei and
		// superMerchId are passed on to the requests and the next screens.
		Intent intent=getIntent();
		if (intent!=null){
			merchantid=intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" +merchantid);
			imei=intent.getStringExtra("IMEI");
			superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
			Utils.logD("superMerchId id:"+ superMerchId);
			// SUPER_MERCHANTID must hold an integer string: a null or non-numeric value makes
			// parseInt throw here. Matching 1099 only changes the screen title.
			if(Integer.parseInt(superMerchId)==1099)
			{
				screenTv.setText("Example Lender");
			}
			else
			{
				screenTv.setText("Example Cash Desk");
			}
			// Only the presence of the IS_FROM_TATA_CAPITAL key is tested, not its boolean value.
			// This path takes customer data, amounts, loan number and mobile from extras and hides
			// the fake-note checkbox.
			if (intent.hasExtra("IS_FROM_TATA_CAPITAL")){
				pgsCustData = (PGSCustData) intent.getSerializableExtra("TATA_CAPITAL_MODEL");
				odAmount = intent.getStringExtra("OD_AMOUNT");
				odCharges = intent.getStringExtra("OD_CHARGES");
				emailId = intent.getStringExtra("EMAIL_ID");
				tv_loan_num.setText(intent.getStringExtra("LOAN_ACC_NUM"));
				mobileEt.setText(intent.getStringExtra("MOBILE_NUMBER"));
				// Missing coordinates default to 0.0 and are sent as such in the drop request.
				latitude = intent.getDoubleExtra("LATITUDE", 0.0);
				longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
				fakenotesCb.setVisibility(View.GONE);
			}
		}

		// setData needs the extras read above; calling it earlier would leave odAmount and
		// odCharges null in the pgsCustData path.
		setData();
	}
	
	/**
	 * Saves the capture uri and target list choice so onCreate can restore them if the activity is
	 * recreated while the camera app is in front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
		outState.putBoolean("isFakeCapture", isFakeCapture);
	}

	/**
	 * Handles request 0, a camera photo read from imageUri, and request 1, a picked image read
	 * through its MediaStore file path. Each branch normalises orientation and adds the bitmap to
	 * the list chosen by isFakeCapture before refreshing that list. Any result other than
	 * RESULT_OK is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Utils.logD("on activity");
		super.onActivityResult(requestCode, resultCode, data);
		String picturePath = "";
		if (resultCode == Activity.RESULT_OK) {
			 switch(requestCode){
			    	case 0:
			    		// imageUri was set by selectImage just before launching the camera, or
			    		// restored from the saved bundle.
			    		imagePath = imageUri.toString();
				try {
					Bitmap bitmap = BitmapScalingUtil
							.bitmapFromUri(context, Uri
									.parse(imagePath));
					if (bitmap != null) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						Matrix c = new Matrix();
						// Landscape images are turned 90 degrees so each stored image is
						// portrait-shaped, e.g. a 4000 by 3000 photo becomes 3000 by 4000;
						// portrait images get an identity matrix.
						if (width > height) {
							c.postRotate(90);
						}
						Bitmap rotatedBitmap = Bitmap.createBitmap(
								bitmap, 0, 0, width, height, c,
								true);
						// Where a new image goes depends on which add button was pressed.
						if (isFakeCapture) {
							Utils.logD("refreshfake call");
							fakenotesbitmaps.add(rotatedBitmap);
							refreshfake();
						} else {
							Utils.logD("refresh call");
							bitmaps.add(rotatedBitmap);
							refresh();
						}
					}
				} catch (IOException e) {
					Utils.logE(e);
				}
					break;
			    	case 1:
			    		if (resultCode == RESULT_OK &&  data !=  null){
						Uri selectedImage = data.getData();
						// The DATA column gives the file path for decodeFile; orientation is read
						// by a second query on the same uri.
						String[] filePath = { MediaStore.Images.Media.DATA };
						if (selectedImage != null) {
							Cursor cursor = getContentResolver()
									.query(selectedImage,
											filePath, null, null, null);
							if (cursor != null) {
								cursor.moveToFirst();
								int columnIndex = cursor
										.getColumnIndex(filePath[0]);
								int rotation = 0;
								Cursor cur = getContentResolver()
										.query(data.getData(),
												new String[] { MediaStore.Images.Media.ORIENTATION },
												null, null,
												MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
								if (cur != null && cur.getCount() != 0) {
									// The loop stops after the first row, so only the first
									// orientation value returned is used.
									while (cur.moveToNext()) {
										rotation = cur.getInt(0);
										Utils.logD("Rot : "
												+ rotation);
										break;
									}
								}
								imagePath = selectedImage.getPath();
								picturePath = cursor.getString(columnIndex);
								Bitmap bitmap = BitmapFactory
										.decodeFile(picturePath);
								if (bitmap != null) {
									// isCam is false, so the orientation read above is applied
									// directly; the bitmap passed in is recycled if a rotation
									// happens.
									Bitmap rotatedBitmap = rotateImageIfRequired(
											bitmap, selectedImage,
											rotation, false);
									base64 = getBase64(rotatedBitmap);
									if (rotatedBitmap != null) {
										int width = rotatedBitmap
												.getWidth();
										int height = rotatedBitmap
												.getHeight();
										Matrix c = new Matrix();
										// After the stored orientation is applied, the same
										// landscape-to-portrait turn as the camera branch is done
										// before the image is listed.
										if (width > height) {
											c.postRotate(90);
										}
										Bitmap rotatedBitmap2 = Bitmap
												.createBitmap(
														rotatedBitmap,
														0, 0, width,
														height, c,
														true);
										if (isFakeCapture) {
											Utils.logD("refreshfake call");
											fakenotesbitmaps.add(rotatedBitmap2);
											refreshfake();
										} else {
											Utils.logD("refresh call");
											bitmaps.add(rotatedBitmap2);
											refresh();
										}
									}
								}
								cursor.close();
								if(Utils.isValidString(base64)){
									Utils.logD("base "+base64);
								}
							}
						}
			    		}
			    		break;
			    }
				
		}
	}
	
	/**
	 * Returns to the caller with TRANS_STATUS false and the message. The result code is RESULT_OK
	 * when Utils.isValidString accepts the message and RESULT_CANCELED otherwise, so callers must
	 * read TRANS_STATUS to see the failure.
	 */
	public void closeError(String message) {
		Utils.logD("closeError");
		Intent intent = new Intent();
		boolean status = false;
		Utils.logD("TRANS_STATUS : " + status);
		intent.putExtra("TRANS_STATUS", status);
		Utils.logD("MESSAGE : " + message);
		intent.putExtra("MESSAGE", message);
		if (Utils.isValidString(message)) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}	
    /**
     * Inserts a MediaStore image row titled with the current millis plus .png and returns its
     * content uri for the camera to write into. Insert can return null, and selectImage then
     * starts the camera without EXTRA_OUTPUT.
     */
    private Uri getCaptureImageOutputUri() {
		Utils.logD("getCaptureImageOutputUri");
		String imageName = System.currentTimeMillis() + ".png";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, imageName);
		return CmsIciciDenominationsScreen.this.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
    
    /**
     * Encodes as JPEG at quality 100 with NO_WRAP, so the base64 string has no line breaks.
     */
    private String getBase64(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		String encodedImage = Base64.encodeToString(imageBytes,
				Base64.NO_WRAP);
		return encodedImage;
    }
    
    /**
     * Reverses getBase64; BitmapFactory returns null when the decoded bytes are not an image.
     */
    private Bitmap getBitmap(String base64) {
    	byte[] decodedString = Base64.decode(base64, Base64.NO_WRAP);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		return bitmap;
    }

	/**
	 * Used for the request payload image lists; quality 70 is lower than getBase64's quality 100.
	 */
	public static String encodeTobase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		byte[] imageBytes = baos.toByteArray();
		String encodedImage = Base64.encodeToString(imageBytes,
				Base64.NO_WRAP);
		return encodedImage;
	}
    
    /**
     * Takes ORIENTATION from the most recently added row of the whole external images table,
     * ordered by DATE_ADDED descending; returns 0 when that table has no rows.
     */
    private static int getRotation(Context context, Uri imageUri) {
		int rotation = 0;
		ContentResolver content = context.getContentResolver();
		Cursor mediaCursor = content.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.ImageColumns.ORIENTATION,
						MediaStore.Images.ImageColumns.DATE_ADDED }, null,
				null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
		if (mediaCursor != null && mediaCursor.getCount() != 0) {
			while (mediaCursor.moveToNext()) {
				rotation = mediaCursor.getInt(0);
				break;
			}
		}
		mediaCursor.close();
		return rotation;
	}
    
	/**
	 * Returns the static context set in onCreate, so it is only valid after onCreate has run.
	 */
	private static Context getAppContext() {
		return context;
	}
	
    /**
     * Redraws the main image list and shows the long-press hint only while at least one image is
     * present.
     */
    private void refresh() {
		Utils.logD("referesh ");
		if(imageAdapter!=null){
			imageAdapter.notifyDataSetChanged();
		}
		if (Utils.isValidArrayList((ArrayList<?>) bitmaps)) {
			Utils.logD(" refresh array valid");
			longClickTv.setVisibility(View.VISIBLE);
		} else {
			longClickTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as refresh for the fake-note list and its hint text.
	 */
	private void refreshfake() {
		Utils.logD("referesh fake");
		if(imageAdapterfakenotes!=null){
			imageAdapterfakenotes.notifyDataSetChanged();
		}
		if (Utils.isValidArrayList((ArrayList<?>) fakenotesbitmaps)) {
			Utils.logD("fake refresh array valid");
			fakelongClickTv.setVisibility(View.VISIBLE);
		} else {
			fakelongClickTv.setVisibility(View.GONE);
		}
	}

	/**
	 * With isCam true the angle comes from getRotation, otherwise rot is used as is. A non-zero
	 * angle returns a rotated copy and recycles img, so callers must not use the bitmap they
	 * passed in afterwards; zero returns img itself.
	 */
	private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage,
			int rot, boolean isCam) {
		int rotation = 0;
		if (isCam) {
			rotation = getRotation(context, selectedImage);
		} else {
			rotation = rot;
		}
		Utils.logD("Rotation : " + rotation);
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), matrix, true);
			img.recycle();
			return rotatedImg;
		}
		return img;
	}
	
	/**
	 * Offers a single take-picture entry, which starts the camera with request code 0 and
	 * EXTRA_OUTPUT set to a fresh MediaStore row so the full-size photo can be read back.
	 */
	private void selectImage() {
		Utils.logD("selimage");
		final CharSequence[] items = { getString(R.string.take_picture) };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Intent i;
				if (item == 0) {
					i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					int rot = 0;
					i.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, rot);
					imageUri = getCaptureImageOutputUri();
					if (imageUri != null) {
						i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					}
					Utils.logD("image");
					startActivityForResult(i, 0);
				} 
				else {
					// Request code 1 matches the gallery branch of onActivityResult.
					i = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					Utils.logD("pick");
					startActivityForResult(i, 1);
				}
			}
		});
		builder.create().show();	
	}
	
	/**
	 * Fills the customer name and expected amount. In the IS_FROM_TATA_CAPITAL path the total is
	 * odCharges plus odAmount, e.g. 150 plus 4850 gives 5000.0, which is kept in the amount field.
	 * Otherwise name, drop amount and mobile come from Globals.uberCmsValidateResponseModel, and a
	 * null model leaves them blank.
	 */
	private void setData(){
		Utils.logD("set data");
		if(getIntent().hasExtra("IS_FROM_TATA_CAPITAL")){
			if(pgsCustData==null)
				return;
			String name = pgsCustData.getCustomerName();
			if(Utils.isValidString(name))
				clientNameTv.setText(name);
			// Double.parseDouble throws if either amount extra is missing or not numeric.
			double totalAmount = Double.parseDouble(odCharges) + Double.parseDouble(odAmount);
			amount = String.valueOf(totalAmount);
			// This local amount shadows the field; the field keeps the unformatted value that
			// Collect compares against, and only the display gets the formatted text.
			String amount = Utils.getFormattedPrice(totalAmount);
			if(!Utils.isValidString(amount))
				return;
			totalAmtTv.setText(amount);
		}
		else{
			if(Globals.uberCmsValidateResponseModel==null)
				return;
			String name = Globals.uberCmsValidateResponseModel.getName();
			Utils.logD("name :"+name);
			if(Utils.isValidString(name))
				clientNameTv.setText(name);
			String amount = String.valueOf(Globals.uberCmsValidateResponseModel.getDropAmount());
			Utils.logD("amount :"+amount);
			if(Utils.isValidString(amount))
				totalAmtTv.setText(amount);
			amount = Globals.uberCmsValidateResponseModel.getMobileNumber();
			Utils.logD("mobile :"+amount);
			if(!Utils.isValidString(amount))
				return;
			mobileEt.setText(amount);
		}
	}
	
	/**
	 * Recomputes from the per-denomination TextViews instead of a running value, so the total
	 * stays right whichever field changed and in any order. For example, tv500 showing 2000 and
	 * tv10 showing 50 gives 2050. Zero shows as "0", and any other total goes through
	 * getFormattedPrice2.
	 */
	private void setTotal(){
		Utils.logD("set total");
		String countTv2000 = tv2000.getText().toString().trim();
		String countTv500 = tv500.getText().toString().trim();
		String countTv200 = tv200.getText().toString().trim();
		String countTv100 = tv100.getText().toString().trim();
		String countTv50 = tv50.getText().toString().trim();
		String countTv20 = tv20.getText().toString().trim();
		String countTv10 = tv10.getText().toString().trim();
		String countTv5 = tv5.getText().toString().trim();
		String countTv2 = tv2.getText().toString().trim();
		String countTv1 = tv1.getText().toString().trim();

		int totalAmount = 0;
		if (Utils.isValidString(countTv2000)) {
			totalAmount += Integer
					.parseInt(countTv2000);
		}
		if (Utils.isValidString(countTv500)) {
			totalAmount += Integer
					.parseInt(countTv500);
		}
		if (Utils.isValidString(countTv200)) {
			totalAmount += Integer
					.parseInt(countTv200);
		}
		if (Utils.isValidString(countTv100)) {
			totalAmount += Integer
					.parseInt(countTv100);
		}
		if (Utils.isValidString(countTv50)) {
			totalAmount += Integer
					.parseInt(countTv50);
		}
		if (Utils.isValidString(countTv20)) {
			totalAmount += Integer.parseInt(countTv20);
		}
		if (Utils.isValidString(countTv10)) {
			totalAmount += Integer.parseInt(countTv10);
		}
		if (Utils.isValidString(countTv5)) {
			totalAmount  += Integer.parseInt(countTv5);
		}
		if (Utils.isValidString(countTv2)) {
			totalAmount  += Integer.parseInt(countTv2);
		}
		if (Utils.isValidString(countTv1)) {
			totalAmount  += Integer.parseInt(countTv1);
		}
		Utils.logD(" td2--------------" + countTv2);
		Utils.logD("total test :" + Integer.toString(totalAmount));

		Utils.logD("total amount :" + totalAmount);
		totalCountTv.setText((totalAmount != 0) ? Utils.getFormattedPrice2(totalAmount) : "0");
	}
	
	/**
	 * Returns true when no error is pending. Otherwise it shows Globals.lastErrMsg in a
	 * non-cancelable dialog, clears the message so it appears only once, dismisses the progress
	 * dialog and returns false, so the task callers skip navigation.
	 */
	private boolean showErrorDialog(){
		boolean isEmpty = true;
		String lastErrorMessage = Globals.lastErrMsg;
		if (lastErrorMessage != null && lastErrorMessage.length() > 0) {
			isEmpty = false;

			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialog(CmsIciciDenominationsScreen.this, Globals.lastErrMsg, true, false, false, true, false, false);
			} else {
				errDlg = new CustomDialog(CmsIciciDenominationsScreen.this, Globals.lastErrMsg, true, false, false, true, false, false);
			}

			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
		}
		return isEmpty;
	}

	/**
	 * One click handler, dispatched on view id, serves the two popup OK buttons, the two add-image
	 * buttons and Collect.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_ok) {
				imageLayout.setVisibility(View.GONE);
			} else if (id == R.id.btn_ok_fake) {
				fakeimageLayout.setVisibility(View.GONE);
			} else if (id == R.id.iv_add) {
				// Three images is the most allowed: once the list holds three, a toast replaces
				// the picker.
				if(bitmaps.size() > 2){
					Utils.showToast(getAppContext(), getString(R.string.max_images));
					return;
				}
				isFakeCapture = false;
				selectImage();
			} else if (id == R.id.iv_fakeadd) {
				if(bitmaps.size() > 2){
					Utils.showToast(getAppContext(), getString(R.string.max_images));
					return;
				}
				isFakeCapture = true;
				selectImage();
			} else if (id == R.id.btn_collect) {
				// The three fake rows are read up front because the fake-note checks below use
				// them.
				String countdenoms1 =  countdenominations1Et.getText().toString().trim();
				String countdenoms2 = countdenominations2Et.getText().toString().trim();
				String countdenoms3 = countdenominations3Et.getText().toString().trim();
				String denom1 = denomination1Et.getText().toString().trim();
				String denom2 = denomination2Et.getText().toString().trim();
				String denom3 = denomination3Et.getText().toString().trim();

				String countTv2000 = tv2000.getText().toString().trim();
				String countTv500 = tv500.getText().toString().trim();
				String countTv200 = tv200.getText().toString().trim();
				String countTv100 = tv100.getText().toString().trim();
				String countTv50 = tv50.getText().toString().trim();
				String countTv20 = tv20.getText().toString().trim();
				String countTv10 = tv10.getText().toString().trim();
				String countTv5 = tv5.getText().toString().trim();
				String countTv2 = tv2.getText().toString().trim();
				String countTv1 = tv1.getText().toString().trim();

				// Re-sums the displayed line values the same way setTotal does, but as a double
				// for the exact comparisons that follow.
				double totalAmount = 0;
				if (Utils.isValidString(countTv2000)) {
					totalAmount += Integer
							.parseInt(countTv2000);
				}
				if (Utils.isValidString(countTv500)) {
					totalAmount += Integer
							.parseInt(countTv500);
				}
				if (Utils.isValidString(countTv200)) {
					totalAmount += Integer
							.parseInt(countTv200);
				}
				if (Utils.isValidString(countTv100)) {
					totalAmount += Integer
							.parseInt(countTv100);
				}
				if (Utils.isValidString(countTv50)) {
					totalAmount += Integer
							.parseInt(countTv50);
				}
				if (Utils.isValidString(countTv20)) {
					totalAmount += Integer.parseInt(countTv20);
				}
				if (Utils.isValidString(countTv10)) {
					totalAmount += Integer.parseInt(countTv10);
				}
				if (Utils.isValidString(countTv5)) {
					totalAmount  += Integer.parseInt(countTv5);
				}
				if (Utils.isValidString(countTv2)) {
					totalAmount  += Integer.parseInt(countTv2);
				}
				if (Utils.isValidString(countTv1)) {
					totalAmount  += Integer.parseInt(countTv1);
				}
                Utils.logD("totalamount "+ totalAmount);
				// An empty mobile number stops both paths with the valid_mobile alert before any
				// amount check.
				String mobile = mobileEt.getText().toString().trim();
				if (Utils.isValidString(mobile)) {
					// A non-null pgsCustData selects the drop-request path, which always ends in a
					// return; otherwise control falls through to the reference-confirmation checks
					// below.
					if (pgsCustData != null) {
						// The entered sum must equal amount exactly, e.g. 5000.0 against 5000.0;
						// any difference shows amount_match and sends nothing.
						if (Double.parseDouble(String.valueOf(totalAmount)) !=
								Double.parseDouble(amount)) {
							Utils.showSimpleAlert(CmsIciciDenominationsScreen.this,
									getString(R.string.amount_match), false, false, false,
									false,false);
							return;
						}
						// Totals above 50000 are rejected, while exactly 50000 passes.
						if (Double.parseDouble(String.valueOf(totalAmount)) > 50000) {
							Utils.showSimpleAlert(CmsIciciDenominationsScreen.this,
									getString(R.string.less_amount), false, false, false,
									false,false);
							return;
						}

						CustDropWithDenominationsReq custDropWithDenominationsReq = new CustDropWithDenominationsReq();
						// The paid amounts are written onto pgsCustData, which is embedded in the
						// request; its total paid amount also becomes the drop amount.
						pgsCustData.setPaidOdAmount(Double.parseDouble(odAmount));
						pgsCustData.setPaidOdCharges(Double.parseDouble(odCharges));
						pgsCustData.setTotalPaidAmount(Double.parseDouble(amount));
						custDropWithDenominationsReq.setLoanAccountNumber(tv_loan_num.getText().toString());
						custDropWithDenominationsReq.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
						custDropWithDenominationsReq.setBcLatitude(latitude);
						custDropWithDenominationsReq.setBcLongitude(longitude);
						Utils.logD("superMerchId "+superMerchId);

						// superMerchId is parsed again, so it must still be an integer string
						// here.
						custDropWithDenominationsReq.setCorporateSuperMerchantId(Integer.parseInt(superMerchId));

						custDropWithDenominationsReq.setMobileNumber(mobileEt.getText().toString());

						custDropWithDenominationsReq.setpGSCustData(pgsCustData);
						custDropWithDenominationsReq.setDropAmount(pgsCustData.getTotalPaidAmount());
						custDropWithDenominationsReq.setEmialId(emailId);

						GenericQrDenominations genericQrDenominations = new GenericQrDenominations();
						String denom2000 = et2000
								.getText().toString()
								.trim();
						String denom500 = et500
								.getText().toString()
								.trim();
						String denom200 = et200
								.getText().toString()
								.trim();
						String denom100 = et100
								.getText().toString()
								.trim();
						String denom50 = et50
								.getText().toString()
								.trim();
						String denom20 = et20
								.getText().toString()
								.trim();
						String denom10 = et10
								.getText().toString()
								.trim();
						String denom5 = et5
								.getText().toString()
								.trim();
						String denomTwo = et2
								.getText().toString()
								.trim();
						String denomOne = et1
								.getText().toString()
								.trim();
						// Only filled count fields are set on the request, and notesType becomes 1
						// as soon as any count is present.
						if (Utils.isValidString(denomOne)) {
							genericQrDenominations.setDenominations1(Integer.parseInt(denomOne));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denomTwo)) {
							genericQrDenominations.setDenominations2(Integer.parseInt(denomTwo));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom5)) {
							genericQrDenominations.setDenominations5(Integer.parseInt(denom5));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom10)) {
							genericQrDenominations.setDenominations10(Integer.parseInt(denom10));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom20)) {
							genericQrDenominations.setDenominations20(Integer.parseInt(denom20));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom50)) {
							genericQrDenominations.setDenominations50(Integer.parseInt(denom50));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom100)) {
							genericQrDenominations.setDenominations100(Integer.parseInt(denom100));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom200)) {
							genericQrDenominations.setDenominations200(Integer.parseInt(denom200));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom500)) {
							genericQrDenominations.setDenominations500(Integer.parseInt(denom500));
							genericQrDenominations.setNotesType(1);
						}
						if (Utils.isValidString(denom2000)) {
							genericQrDenominations.setDenominations2000(Integer.parseInt(denom2000));
							genericQrDenominations.setNotesType(1);
						}

						// The total sent is parsed back from the text setTotal wrote into
						// totalCountTv, not taken from the local sum.
						genericQrDenominations.setTotalAmount(Double.parseDouble(totalCountTv.getText().toString()));
						custDropWithDenominationsReq.setGenericQrDenominations(genericQrDenominations);
						Utils.logD("custDropWithDenominationsReq "+custDropWithDenominationsReq);
						// The request is handed to InitiateTask, whose onPostExecute moves on to
						// the OTP screen on success.
						new InitiateTask().execute(custDropWithDenominationsReq);
						return;
					}
				} else {
					Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.valid_mobile), false, false, false, false,false);
					return;
				}
				// In the reference path the entered sum must match the drop amount held in
				// Globals.uberCmsValidateResponseModel exactly.
				if (Double.parseDouble(String.valueOf(totalAmount)) !=
						Globals.uberCmsValidateResponseModel.getDropAmount().doubleValue()) {
					Utils.logD("1");
					Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.amount_match), false, false, false, false,false);
					return;
				}
				// The operator must tick the total confirmation box before anything is sent.
				if (!totalCb.isChecked()) {
					Utils.logD("2");
					Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.total_confirm), false, false, false, false,false);
					return;
				}

				// With notesCb ticked, at least one main image must have been captured.
				if (notesCb.isChecked() && (notesCb.isChecked() && !Utils.isValidArrayList((ArrayList<?>) bitmaps))) {
					Utils.logD("3");
					Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.notes_confirm), false, false, false, false,false);
					return;
				}

				// Proceeds when fake notes are not flagged, or when they are flagged and either
				// any fake row field is filled or a fake image exists, since && binds tighter than
				// ||. Anything else falls through to the fakenotes_confirm alert at the end.
				if (!fakenotesCb.isChecked()
						|| fakenotesCb.isChecked() && (Utils.isValidString(countdenoms1) || Utils.isValidString(countdenoms2) || Utils.isValidString(countdenoms3)
						|| Utils.isValidString(denom1) || Utils.isValidString(denom2)
						|| Utils.isValidString(denom3))
						|| fakenotesCb.isChecked() && Utils.isValidArrayList((ArrayList<?>) fakenotesbitmaps)) {

					Utils.logD("collect");

					String denomination2000 = et2000
							.getText().toString()
							.trim();
					String denomination500 = et500
							.getText().toString()
							.trim();
					String denomination200 = et200
							.getText().toString()
							.trim();
					String denomination100 = et100
							.getText().toString()
							.trim();
					String denomination50 = et50
							.getText().toString()
							.trim();
					String denomination20 = et20
							.getText().toString()
							.trim();
					String denomination10 = et10
							.getText().toString()
							.trim();
					String denomination5 = et5
							.getText().toString()
							.trim();
					String denomination2 = et2
							.getText().toString()
							.trim();
					String denomination1 = et1
							.getText().toString()
							.trim();
					ReferenceConfirmationReqModel model = new ReferenceConfirmationReqModel();
					UberCmsDenominationsModel denominationsModel = new UberCmsDenominationsModel();
					UberCmsFakeDenominationsModel fakeDenominationsModel = new UberCmsFakeDenominationsModel();

					// The transaction and reference ids come from the validation response stored
					// in Globals, tying this confirmation to that earlier step.
					model.setEldevexTransactionId(Globals.uberCmsValidateResponseModel.getEldeVexTransactionId());
					model.setReferenceId(Globals.uberCmsValidateResponseModel.getReferenceId());
					model.setMobileNumber(mobile);
					// As in the drop path, only filled counts are copied and any one of them sets
					// notesType to 1.
					if (Utils.isValidString(denomination10)) {
						denominationsModel.setDenominations10(Integer.parseInt(denomination10));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination20)) {
						denominationsModel.setDenominations20(Integer.parseInt(denomination20));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination50)) {
						denominationsModel.setDenominations50(Integer.parseInt(denomination50));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination100)) {
						denominationsModel.setDenominations100(Integer.parseInt(denomination100));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination200)) {
						denominationsModel.setDenominations200(Integer.parseInt(denomination200));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination500)) {
						denominationsModel.setDenominations500(Integer.parseInt(denomination500));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination2000)) {
						denominationsModel.setDenominations2000(Integer.parseInt(denomination2000));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination5)) {
						denominationsModel.setDenominations5(Integer.parseInt(denomination5));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination2)) {
						denominationsModel.setDenominations2(Integer.parseInt(denomination2));
						denominationsModel.setNotesType(1);
					}

					if (Utils.isValidString(denomination1)) {
						denominationsModel.setDenominations1(Integer.parseInt(denomination1));
						denominationsModel.setNotesType(1);
					}
					Utils.logD("data :::::::::::::::::: " +denominationsModel);
					model.setDenominations(denominationsModel);

					// Main images are encoded at quality 70. The same list object is set on the
					// model after each addition, so the model ends up holding every encoded image.
					if (checked && Utils.isValidArrayList((ArrayList<?>) bitmaps)){
						List<String> multiNotesList = new ArrayList<>();
						for (Bitmap bitmapimage : bitmaps){
							String base64 = encodeTobase64(bitmapimage);
							if (Utils.isValidString(base64)){
								multiNotesList.add(base64);
								model.setMutilatedNotesList(multiNotesList);
							}
						}
					}
					// Fake-note details are attached only when a fake-note image exists. The fake
					// list and denominations are set only when at least one denomination row has
					// both its value and count filled; otherwise an alert is shown for each image, but the
					// confirmation is still sent.
					if (checked && Utils.isValidArrayList((ArrayList<?>) fakenotesbitmaps)){
						List<String> fakenotesList = new ArrayList<>();
						for (Bitmap fakenotesbitmap : fakenotesbitmaps){
							String base64fakenotes = encodeTobase64(fakenotesbitmap);
							if (Utils.isValidString(base64fakenotes)){
								// The list grows by one encoded image per fake bitmap, and the row
								// checks below run again for each image, writing the same values
								// each time.
								fakenotesList.add(base64fakenotes);

								if (Utils.isValidString(countdenoms1) && Utils.isValidString(denom1)
										|| Utils.isValidString(countdenoms2) && Utils.isValidString(denom2)
										|| Utils.isValidString(countdenoms3) && Utils.isValidString(denom3)) {
									model.setFakeNotesList(fakenotesList);
									// Each fake denomination field is matched against fixed note
									// values from 2000 down to 10. A value not in that list, or an
									// empty field, is silently ignored. A row with an empty count
									// is skipped.
									if (!Utils.isValidString(countdenoms1)) {
										// No count entered for this row.
									} else if (denom1.equalsIgnoreCase("2000")) {
										// Integer.valueOf throws NumberFormatException if a count
										// field holds non-digit text; nothing here catches it.
										fakeDenominationsModel.setDenominations2000(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("500")) {
										fakeDenominationsModel.setDenominations500(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("200")) {
										fakeDenominationsModel.setDenominations200(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("100")) {
										fakeDenominationsModel.setDenominations100(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("50")) {
										fakeDenominationsModel.setDenominations50(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("20")) {
										fakeDenominationsModel.setDenominations20(Integer.valueOf(countdenoms1));
									} else if (denom1.equalsIgnoreCase("10")) {
										fakeDenominationsModel.setDenominations10(Integer.valueOf(countdenoms1));
									}



									// denom2 and denom3 are matched only when at least one row has
									// both a value and a count. If two rows name the same note, the later row
									// overwrites the earlier count.
									if (!Utils.isValidString(countdenoms2)) {
										// No count entered for this row.
									} else if (denom2.equalsIgnoreCase("2000")) {
										fakeDenominationsModel.setDenominations2000(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("500")) {
										fakeDenominationsModel.setDenominations500(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("200")) {
										fakeDenominationsModel.setDenominations200(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("100")) {
										fakeDenominationsModel.setDenominations100(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("50")) {
										fakeDenominationsModel.setDenominations50(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("20")) {
										fakeDenominationsModel.setDenominations20(Integer.valueOf(countdenoms2));
									} else if (denom2.equalsIgnoreCase("10")) {
										fakeDenominationsModel.setDenominations10(Integer.valueOf(countdenoms2));
									}

									if (!Utils.isValidString(countdenoms3)) {
										// No count entered for this row.
									} else if (denom3.equalsIgnoreCase("2000")) {
										fakeDenominationsModel.setDenominations2000(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("500")) {
										fakeDenominationsModel.setDenominations500(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("200")) {
										fakeDenominationsModel.setDenominations200(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("100")) {
										fakeDenominationsModel.setDenominations100(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("50")) {
										fakeDenominationsModel.setDenominations50(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("20")) {
										fakeDenominationsModel.setDenominations20(Integer.valueOf(countdenoms3));
									} else if (denom3.equalsIgnoreCase("10")) {
										fakeDenominationsModel.setDenominations10(Integer.valueOf(countdenoms3));
									}
								} else {
									Utils.showSimpleAlert(CmsIciciDenominationsScreen.this,
											getString(R.string.confirm_value_denom),
											false, false, false, false, false);
								}
							}
						}

					}

					// The task runs asynchronously, so the log line below runs before any server
					// response arrives.
					confirmationTask task = new confirmationTask();
					task.execute(model);
					Utils.logD("model :" + model.toString());
					return;
				}

				Utils.logD("4");
				// Reached only when fake notes are flagged but no fake row and no fake image were
				// given.
				Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.fakenotes_confirm), false, false, false, false,false);
			}
		}
	};
	
	/**
	 * Shows or hides the main image section and sets checked to match the notes box.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				imagesLayout.setVisibility(View.VISIBLE);
				checked = true;
			}
			else{
				imagesLayout.setVisibility(View.GONE);
				checked = false;

			}
		}
	};

	/**
	 * Toggles both image sections together and overwrites checked, so the last box toggled decides
	 * whether images are encoded at Collect.
	 */
	private CompoundButton.OnCheckedChangeListener changeListenerfake = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				imagesLayout.setVisibility(View.VISIBLE);
				fakeimagesLayout.setVisibility(View.VISIBLE);
				checked = true;
			}else{
				imagesLayout.setVisibility(View.GONE);
				fakeimagesLayout.setVisibility(View.GONE);
				checked = false;
			}
		}
	};

	/**
	 * Lists the main bitmaps. A tap shows the bitmap full-size in the image popup, and a
	 * long-press stores it in selBitmap and opens the delete prompt.
	 */
	public class ImageAdapter extends ArrayAdapter<Bitmap> {
		private LayoutInflater inflater = null;
		private int layoutId;
		
		public ImageAdapter(Context context, int layoutId, List<Bitmap> objects) {
			super(context, 0, objects);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView; the position is
			// kept in the image's tag so the handlers look up the bitmap when they fire.
			convertView = inflater.inflate(layoutId, parent, false);
			ImageViewHolder viewHolder = new ImageViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.image.setTag(position);
			convertView.setTag(viewHolder);

			Bitmap imageBean = getItem(position);
			if (imageBean != null) {
				viewHolder.image.setImageBitmap(imageBean);
			}
			viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					// Storing the exact Bitmap instance matters because removeImage uses
					// List.remove(Object), and Bitmap does not override equals, so only the same
					// instance matches.
					Bitmap bitmap = getItem(pos);
					if (bitmap != null) {
						selBitmap = bitmap;
						showPopUp();
					}
					return true;
				}
			});
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					Bitmap bitmap = getItem(pos);
					if (bitmap != null) {
						Utils.logD("adapter image");
						imageView.setImageBitmap(bitmap);
						imageLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Same layout and handlers as ImageAdapter, except that a long-press stores the bitmap in
	 * selFakenotesBitmap.
	 */
	public class FakeNotesImageAdapter extends ArrayAdapter<Bitmap> {
		private LayoutInflater inflater = null;
		private int layoutId;

		public FakeNotesImageAdapter(Context context, int layoutId, List<Bitmap> objects) {
			super(context, 0, objects);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(layoutId, parent, false);
			ImageViewHolder viewHolder = new ImageViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.image.setTag(position);
			convertView.setTag(viewHolder);

			Bitmap imageBean = getItem(position);
			if (imageBean != null) {
				viewHolder.image.setImageBitmap(imageBean);
			}
			viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					Bitmap bitmap = getItem(pos);
					if (bitmap != null) {
						selFakenotesBitmap = bitmap;
						showPopUp();
					}
					return true;
				}
			});
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					Bitmap bitmap = getItem(pos);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			return convertView;
		}
	}

	public class ViewHolder{
		public TextView denominationTv;
		public TextView valueTv;
		public TextView countTv;
	}
	
	/**
	 * Attached to each row as its tag and holds that row's image view.
	 */
	public class ImageViewHolder{
		public ImageView image;
	}
	
	/**
	 * Shows a non-cancelable delete prompt; the chosen bitmap stays in selBitmap or
	 * selFakenotesBitmap until removeImage runs.
	 */
	public void showPopUp() {
		Dialog dialog = new CustomDialog2(CmsIciciDenominationsScreen.this, getString(R.string.del_image));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * The fake-notes checkbox picks the list: when ticked, selFakenotesBitmap is removed from the
	 * fake list, otherwise selBitmap from the main list. The selection is then cleared, and
	 * nothing happens when it is already null.
	 */
	public void removeImage(){
		if (fakenotesCb.isChecked()) {
			if (selFakenotesBitmap != null) {
				fakenotesbitmaps.remove(selFakenotesBitmap);
				refreshfake();
				selFakenotesBitmap = null;
			}
		}else{
			if (selBitmap != null) {
				bitmaps.remove(selBitmap);
				refresh();
				selBitmap = null;
			}
		}

	}

	/**
	 * Posts the reference confirmation. doInBackground leaves either Globals.addresponse or
	 * Globals.lastErrMsg set, and onPostExecute uses showErrorDialog to choose between the error
	 * dialog and opening OtpRefIdScreen.
	 */
	public class confirmationTask extends AsyncTask<ReferenceConfirmationReqModel, Object, Object> {

		@Override
		public void onPreExecute() {
			// Clearing the message first stops an earlier error from blocking navigation after
			// this request succeeds.
			Globals.lastErrMsg = "";
			try {
				// Any open progress dialog is dismissed before a new one is created, so only one
				// is shown.
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(getAppContext());
			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}

		@Override
		public Object doInBackground(ReferenceConfirmationReqModel... params) {
			try {
				String url = EldeVexUtils.getDenominationsUrl();

				ReferenceConfirmationReqModel request = params[0];

				if (Utils.isValidString(url) && request != null) {
					String requestStr = gson
							.toJson(request);


					if (Utils.isValidString(requestStr)) {
						// Sends the JSON body together with imei and superMerchId; a null stream
						// is reported as response_null.
						InputStream inputStream = HttpRequest.postDataLogin(
								url, requestStr, getAppContext(), imei, superMerchId);
						if (inputStream != null) {
							AddResponse response = (AddResponse) Utils.parseResponseLogin(
									inputStream, AddResponse.class,
									Utils.isGzipEnabled(getAppContext()),getAppContext());
							if (response != null) {
								Utils.logD(response.toString());
								// A failed status keeps the server's own message for
								// showErrorDialog.
								if (response.isStatus()) {
									Globals.addresponse = response;
								} else {
									Globals.lastErrMsg = response.getMessage();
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
				// An error message from the server or a null-response message takes priority over
				// the exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			if (showErrorDialog()) {
				Intent refid = new Intent(getAppContext(), OtpRefIdScreen.class);
				// FLAG_ACTIVITY_FORWARD_RESULT passes this screen's pending result duty to
				// OtpRefIdScreen, and finish removes this screen so back does not return to the
				// form.
				refid.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				refid.putExtra("IMEI", imei);
				refid.putExtra("SUPER_MERCHANTID", superMerchId);
				startActivity(refid);
				finish();
			}
			Utils.dismissProgressDialog();
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Posts the drop request for the pgsCustData path. On success it stores response.getData() in
	 * Globals.custDropWithDenominationsReq and the returned transaction id in
	 * Globals.eldevexTransactionId for the OTP step.
	 */
	public class InitiateTask extends AsyncTask<CustDropWithDenominationsReq, Object, Object> {

		@Override
		public void onPreExecute() {
			Globals.lastErrMsg = "";
			try {
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(getAppContext());
			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}

		@Override
		public Object doInBackground(CustDropWithDenominationsReq... params) {
			try {
				String url = EldeVexUtils.getTatacapitalInitiatePayment();

				CustDropWithDenominationsReq request = params[0];

				if (Utils.isValidString(url) && request != null) {
					String requestStr = gson
							.toJson(request);


					if (Utils.isValidString(requestStr)) {
						InputStream inputStream = HttpRequest.postData(
								url, requestStr, getAppContext());
						if (inputStream != null) {
							Utils.isGzipEnabled(getAppContext());
							// Parsed with parseResponse into TataCapitalResponse; a null parse
							// result becomes the response_null message.
							TataCapitalResponse response = (TataCapitalResponse) Utils.parseResponse(
									inputStream, TataCapitalResponse.class);
							if (response != null) {
								Utils.logD(response.toString());
								if (response.isStatus()) {
									Globals.custDropWithDenominationsReq = response.getData();
									// If getData returns null, the NullPointerException raised
									// here is caught below and its text becomes lastErrMsg.
									Globals.eldevexTransactionId = Globals.custDropWithDenominationsReq.getEldevexTxnId();

								} else {
									Globals.lastErrMsg = response.getMessage();
								}
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A server message or a null-response message already set takes priority over the
				// exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			// Moves on only when no error is pending and a stored response exists to build the OTP
			// request from.
			if (showErrorDialog() && Globals.custDropWithDenominationsReq != null) {
				TataInitPaymentReqModel model = new TataInitPaymentReqModel();

				model.setMobileNumber(mobileEt.getText().toString());
				model.setEldevexTxnId(Globals.eldevexTransactionId);
				model.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
				model.setCorporateSuperMerchantId(Globals.selectedCorporate);
				// The drop amount comes from the customer data returned by the server, not from
				// the local fields.
				model.setDropAmount(Globals.custDropWithDenominationsReq.getpGSCustData().getTotalPaidAmount());
				Intent refid = new Intent(getAppContext(), CmsTataOtpScreen.class);
				refid.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				refid.putExtra("IMEI", imei);
				// IS_FROM_TATA_CAPITAL is forwarded as a boolean read from this screen's intent,
				// defaulting to false when absent.
				refid.putExtra("IS_FROM_TATA_CAPITAL", getIntent().getBooleanExtra("IS_FROM_TATA_CAPITAL", false));
				refid.putExtra("MOBILE", mobileEt.getText().toString());
				refid.putExtra("postmodel", model);
				refid.putExtra("SUPER_MERCHANTID", superMerchId);
				startActivity(refid);
				finish();
			}
			Utils.dismissProgressDialog();
			super.onPostExecute(result);
		}

	}

}
