/*
 * Shows a cash-collection confirmation screen built from the QR data held in Globals. setData
 * lists each note count, the coins and a grand total. The agent enters a 10-digit mobile number,
 * ticks the total confirmation and can attach up to three camera photos of the notes. Pressing
 * collect builds a new post model from Globals.qrInfo, Globals.qrResponse, the login data and the
 * model passed in the launching intent, and QrPostTask posts it as JSON off the main thread,
 * followed by a second request with the base64 photos when photos were asked for and taken. Errors
 * pass through Globals.lastErrMsg: onPostExecute shows a dialog when it is set, and otherwise
 * goNext opens the success screen and closes this one.
 */
package com.selbetix.ubercms_bc_sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selbetix.ubercms_bc_sdk.cmsdata.DenominationData;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciImagesModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.BitmapScalingUtil;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog2;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CmsConfidencePetroleumAgentScreen extends Activity {

	private Context context;
	
	private TextView versionTv;
	private EditText mobileEt;
	
	private TextView clientNameTv;
	private NonScrollableListView listView;
	
	private ImageView addIv;
	private Button collectBtn;
	private RelativeLayout imageLayout;
	private ListView capImagesLv; 
	
	public static final int REQUEST_CAMERA = 1;
	
    /**
     * Captured photos in capture order. ImageAdapter displays this same list, the add button
     * limits its size, and QrPostTask encodes and uploads it.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Photo picked by a long-press; removeImage drops it from bitmaps and then clears it.
     */
    private Bitmap selBitmap = null;

    private List<DenominationData> denominationList = new ArrayList<DenominationData>();
    
    private MyAdapter adapter;
    private ImageAdapter imageAdapter;
	private Gson gson = new Gson();
	private DataSource dataSource;
	
	/**
	 * Set by QrPostTask when the server answers with status 10006 or 10018; showErrorDialog passes
	 * it to the dialog and resets it.
	 */
	private boolean isLogout = false;
	private CustomDialogRnfi errDlg;
	
	/**
	 * HTML escaping is off so that characters such as '=' in base64 padding are written as they
	 * are rather than as unicode escapes.
	 */
	private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
	
	private CheckBox totalCb,notesCb;
	private LinearLayout imagesLayout;
	/**
	 * Mirrors notesCb so that QrPostTask can decide, on its background thread, whether to upload
	 * photos.
	 */
	private boolean checked = false;
	private TextView totalAmtTv;

	/**
	 * Parsed from the "postmodel" intent extra in onCreate, replaced on collect by the model
	 * actually posted, and serialized again in goNext.
	 */
	private IciciQrPostModel iciciQrPostModel;

	private TextView longClickTv;

	private View blurView;

	private ImageView imageView;

	private Button okBtn;
	
	private TextView screenTv;
	
	private TextView stopIdTv;

   /**
    * Shared by the add-photo icon, the collect button and the preview's OK button, told apart by
    * view id.
    */
   private View.OnClickListener listener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_add) {
				// A capture may start while zero, one or two photos are stored, so at most three
				// are kept.
				if (bitmaps.size() <= 2) {
				takePicture();
				} else {
					Utils.showToast(context,getString(R.string.max_images));
				}
			} else if (id == R.id.btn_collect) {
				String mobileStr = mobileEt.getText().toString().trim();
				// Only the length is checked here: any 10 characters left after trimming pass.
				if (Utils.isValidString(mobileStr) && mobileStr.length() == 10) {
					if (totalCb.isChecked()) {
					// Photos are required only when notesCb is ticked; with it unticked the photo
					// list is ignored and may be empty.
					if (!notesCb.isChecked() || (notesCb.isChecked() && Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps))) {
					Utils.dismissKeyboard(mobileEt);

					IciciQrPostModel postModel = new IciciQrPostModel();
					postModel.setQrInfo(Globals.qrInfo);

					IciciQrPostModel qrPostModel = Globals.qrResponse.getData();
					// When the stored QR response has no data, the click ends here silently and
					// nothing is posted.
					if (qrPostModel != null) {
						Globals.selectedCorporate = 443;
						postModel.setBcLatitude(qrPostModel.getBcLatitude());
						postModel.setBcLongitude(qrPostModel.getBcLongitude());

						MerchantLoginData loginData = Globals.merchantLoginData;
						if (loginData != null) {
							Integer merchantId = loginData.getMerchantId();
							if (merchantId != null) {
								postModel.setBcId(merchantId);
							}
						}

						// The login name is read from the USERNAME_PREF preference through
						// DataSource.
						postModel.setBcLoginId(dataSource.shardPreferences
								.getValue("USERNAME_PREF"));
						postModel.setCorporateId(443);
						postModel.setImei(Utils.getImei(context));
						postModel.setMobileNumber(mobileStr);
						postModel.setStatusId(qrPostModel.getStatusId());
						// The transaction id and status id come from the model received in the
						// intent; this status id replaces the one copied from the QR response a
						// few lines above.
						if (iciciQrPostModel.getEldeVexTransactionId() != null) {
							postModel.setEldeVexTransactionId(iciciQrPostModel.getEldeVexTransactionId());
						}
						postModel.setStatusId(iciciQrPostModel.getStatusId());
						postModel.setQrInfo(Globals.qrInfo);

						// Stored before the task starts so that goNext forwards exactly the model
						// that was posted.
						iciciQrPostModel = postModel;

						new QrPostTask().execute(postModel);
					}
					} else {
						Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.notes_confirm));
					}
					} else {
						Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.total_confirm));
					}
				} else {
					Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.valid_mobile));
				}
			} else if (id == R.id.btn_ok) {
				imageLayout.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Takes the long-pressed photo out of the list and redraws it; does nothing when no photo is
	 * selected.
	 */
	public void removeImage() {
		if (null!= selBitmap)  {
			bitmaps.remove(selBitmap);
			refresh();
			selBitmap = null;
		}
	}
	/**
	 * Opens a non-cancelable delete prompt built with this activity, so the user has to answer it.
	 */
	public void showPopUp() {
		CustomDialog2 cb = new CustomDialog2(CmsConfidencePetroleumAgentScreen.this, getString(R.string.del_image));
		cb.setCancelable(false);
		cb.show();
	}
	/**
	 * Only notesCb uses this listener: it shows or hides the photo section and keeps checked in
	 * step.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				imagesLayout.setVisibility(View.VISIBLE);
				checked = true;
			} else {
				imagesLayout.setVisibility(View.GONE);
				checked = false;
			}
		}
	};
	
	public class ImageViewHolder {
			public ImageView image;
	    }
	/**
	 * Each call inflates a new row and does not reuse convertView, which is why the view-holder
	 * lint check is suppressed.
	 */
	@SuppressLint("ViewHolder")
	public class ImageAdapter extends ArrayAdapter<Bitmap> {
	        private LayoutInflater inflater;
	        private int layoutId;
	        public ImageAdapter(Context context, int layoutId, List<Bitmap> bitmaps) {
	            super(context, 0, bitmaps);
	            this.layoutId = layoutId;
	            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            convertView = inflater.inflate(layoutId, parent, false);
	            ImageViewHolder holder = new ImageViewHolder();
	            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
	            // The row's position is kept in the tag so that the click handlers find the bitmap
	            // that is at that index when the click happens.
	            holder.image.setTag(Integer.valueOf(position));
	            convertView.setTag(holder);
	            
	         // get the bitmap at this position.
	            Bitmap bitmap = getItem(position);
	            if (null != bitmap) {
	            		holder.image.setImageBitmap(bitmap);
	            }
	            // Returning true consumes the long-press, so the short-click preview does not also
	            // open.
	            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						int index = (Integer) v.getTag();
						Bitmap bitmap = getItem(index);
						if (null != bitmap) {
							selBitmap = bitmap;
							showPopUp();
						}
						return true;
					}
				});
	            // Shows the photo full size in the overlay that the OK button hides again.
	            holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						Bitmap bitmap = getItem(index);
						if (null != bitmap) {
							imageView.setImageBitmap(bitmap);
							imageLayout.setVisibility(View.VISIBLE);
						}						
					}
				});
	            return convertView;
	        }
	    }
	
	/**
	 * Opens the in-app camera; its result returns to onActivityResult under REQUEST_CAMERA.
	 */
	private void takePicture(){
        Intent intent = new Intent(context,CameraActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
	
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Cancelled or failed captures are ignored and leave the photo list unchanged.
	        if (resultCode != RESULT_OK) {
	            return;
	        }
	        try {
	            switch (requestCode) {
	            case REQUEST_CAMERA:
	                // The camera screen is expected to return the image Uri in the EXTRA_STREAM
	                // extra.
	                String imageUriTemp = ((Uri) data.getExtras().get(Intent.EXTRA_STREAM)).toString();
	                Uri imageUri = Uri.parse(imageUriTemp);
	                Bitmap bitmapFromUri = BitmapScalingUtil.bitmapFromUri(context, imageUri);
	                if (null != bitmapFromUri) {
	                	int width = bitmapFromUri.getWidth();
	                	int height = bitmapFromUri.getHeight();
	                	
	                	Matrix m = new Matrix();
	                	// Landscape frames are turned 90 degrees so that every stored photo is
	                	// portrait: a 4000x3000 capture becomes 3000x4000, while portrait or
	                	// square ones pass through with the identity matrix.
	                	if (width > height) {
	                		m.postRotate(90);
		                }
	                	
	                	bitmapFromUri = Bitmap.createBitmap(bitmapFromUri, 0, 0, width, height, m, true);

	                	bitmaps.add(bitmapFromUri);
	                	refresh();
	                }
	                break;
	            default:
	                break;
	            }
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_icici_agent_screen);
		context = CmsConfidencePetroleumAgentScreen.this;
		dataSource = new DataSource(this);
		
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.confidence_petroleum));
		
		versionTv = (TextView) findViewById(R.id.tv_version);
		
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version" + " : " + version);
		}
		
		stopIdTv = (TextView) findViewById(R.id.tv_stop_id);
		clientNameTv = (TextView) findViewById(R.id.tv_client_name);
		totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
		totalCb = (CheckBox) findViewById(R.id.cb_total);
		notesCb = (CheckBox) findViewById(R.id.cb_notes);
		// Only the notes checkbox gets a change listener; the total checkbox is read just when
		// collect is pressed.
		notesCb.setOnCheckedChangeListener(changeListener);
		imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
		longClickTv = (TextView) findViewById(R.id.tv_long_click);
		
		addIv = (ImageView) findViewById(R.id.iv_add);
		addIv.setOnClickListener(listener);
		
		capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
		// The adapter is backed by the same bitmaps list, so notifyDataSetChanged in refresh picks
		// up each add and remove.
		imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
		capImagesLv.setAdapter(imageAdapter);
		// image adding section
		
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
		blurView = (View) findViewById(R.id.view_blur_image);
		// consume touches so the views behind the image popup stay inactive
		blurView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			return true;
			}
		});
		imageView = (ImageView) findViewById(R.id.iv_image_view);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		
		// setData reads only Globals, so it does not depend on the intent model parsed on the next
		// line.
		setData();
		// The collect handler reads the transaction and status ids from this model, so the
		// launching screen has to pass it as JSON under "postmodel".
		iciciQrPostModel = new Gson().fromJson(getIntent().getStringExtra("postmodel"), IciciQrPostModel.class);
		Utils.logD("fp agent screen :" + iciciQrPostModel);		
	}
	
	/**
	 * Redraws the photo list, and shows the long-press hint only while at least one photo is
	 * stored.
	 */
	private void refresh() {
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		longClickTv.setVisibility((Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps)) ? View.VISIBLE : View.GONE);
	}
	
	 /**
	  * Compresses to JPEG at quality 70 and encodes with NO_WRAP, so the text has no line breaks
	  * and fits in a single JSON string value.
	  */
	 public static String encodeTobase64(Bitmap image) {
	        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
	        image.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOS);
	        String encodedString = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP);
	        return encodedString;
	    }
	/**
	 * Builds rows in a fixed order (2000, 500, 200, 100, 50, 20, 10, coins, TOTAL) and skips any
	 * denomination whose count is zero or negative. Example: 3 notes of 500, 2 of 100 and 15 in
	 * coins give rows 500 X (3, 1500), 100 X (2, 200), Coins (-, 15) and TOTAL (5, 1715).
	 */
	private void setData() {
		if (Globals.qrResponse != null) {
			IciciQrInfoPostModel qrInfo = Globals.qrInfo;
			if (null != qrInfo) {
			String stopId = qrInfo.getStopID();
			if (Utils.isValidString(stopId)) {
				stopIdTv.setText(stopId);
			}
			String clientName = Globals.qrResponse.getData().getClientName();
			if (Utils.isValidString(clientName)) {
				clientNameTv.setText(clientName);
			}
			// The amount shown at the top comes from qrInfo's own total, not from the sum computed
			// below.
			String totalPrice = Utils.getFormattedPrice(Globals.qrInfo.getTotalAmount());
			if (Utils.isValidString(totalPrice)) {
				totalAmtTv.setText(totalPrice);
			}
						
			double totalDouble = 0;
			int count = 0;

				denominationList = new ArrayList<DenominationData>();
				
				int c;
				
				c = 2000;
				
				int numberOfNotes2000 = Globals.qrInfo.getDenominations2000();
				if (numberOfNotes2000 > 0) {
					// The count times the face value is multiplied as int before it is widened to
					// double.
					double total2000 = numberOfNotes2000 * c;
					totalDouble += total2000;
					count += numberOfNotes2000;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes2000, total2000));
				}
				
				c = 500;
				
				int numberOfNotes500 = Globals.qrInfo.getDenominations500();
				if (numberOfNotes500 > 0) {
					double total500 = numberOfNotes500 * c;
					totalDouble += total500;
					count += numberOfNotes500;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes500, total500));
				}
				c= 200;
				int numberOfNotes200 = Globals.qrInfo.getDenominations200();
				if (numberOfNotes200 > 0) {
					double total200 = numberOfNotes200 * c;
					totalDouble += total200;
					count += numberOfNotes200;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes200, total200));
				}	
				
				c = 100;
				
				int numberOfNotes100= Globals.qrInfo.getDenominations100();
				if (numberOfNotes100 > 0) {
					double total100 = numberOfNotes100 * c;
					totalDouble += total100;
					count += numberOfNotes100;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes100, total100));
				}			
				c = 50;
				int numberOfNotes50 = Globals.qrInfo.getDenominations50();
				if (numberOfNotes50 > 0) {
					double total50 = numberOfNotes50 * c;
					totalDouble += total50;
					count += numberOfNotes50;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes50, total50));
				}		
				c = 20;
				int numberOfNotes20 = Globals.qrInfo.getDenominations20();
				if (numberOfNotes20 > 0) {
					double total20 = numberOfNotes20 * c;
					totalDouble += total20;
					count += numberOfNotes20;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes20, total20));
				}	
				c = 10;
				int numberOfNotes10 = Globals.qrInfo.getDenominations10();
				if (numberOfNotes10 > 0) {
					double total10 = numberOfNotes10 * c;
					totalDouble += total10;
					count += numberOfNotes10;
					denominationList.add(new DenominationData(c + " X ", numberOfNotes10, total10));
				}		
				
				// The coin value is an amount rather than a count: it is added to the total but
				// not to the note count.
				int totalCoins = Globals.qrInfo.getDenominationsCoins();
				if (totalCoins > 0) {
					totalDouble += totalCoins;
					/* -1 marks the coins row, which shows no count */
					denominationList.add(new DenominationData("Coins", -1, totalCoins));
				}
				
				// The TOTAL row is always added, with count 0 and total 0 when no other row
				// qualified.
				denominationList.add(new DenominationData("TOTAL", count, totalDouble));
				adapter = new MyAdapter(context, R.layout.denomination_child, denominationList);
				listView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog, clears
	 * the message, hides the progress dialog and returns false.
	 */
	private boolean showErrorDialog() {
		boolean goNext = true;
		String errMsg = Globals.lastErrMsg;
		if (errMsg != null && errMsg.length() > 0) {
			if (isLogout){
				isLogout = false;
				// The fourth argument carries the logout flag that QrPostTask set.
				errDlg = new CustomDialogRnfi(this,errMsg,false,true);
			} else {
				errDlg = new CustomDialogRnfi(this,errMsg,false,false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			// Cleared so that the next check or task does not show the same message again.
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			goNext = false;
		}
		return goNext;
	}
	
	/**
	 * Renders a denomination row; the count -1, used only for the coins row, is shown as " - ".
	 */
	@SuppressLint("ViewHolder")
	public class MyAdapter extends ArrayAdapter<DenominationData> {
		private LayoutInflater inflater;
		private int layoutId;

		public MyAdapter(Context context, int layoutId, List<DenominationData> viewDataList) {
			super(context, 0, viewDataList);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(layoutId, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.denominationTv = (TextView) convertView.findViewById(R.id.tv_denomination);
			holder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
			holder.valueTv = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);

			DenominationData denominationData = getItem(position);

			String data = denominationData.getDenomination();
			if (Utils.isValidString(data)) {
				holder.denominationTv.setText(data);
			}

			int countData = denominationData.getCount();
			if (countData != -1) {
				holder.countTv.setText(String.valueOf(countData));
			} else {
				holder.countTv.setText(" - ");
			}

			double totalData = denominationData.getTotal();
			// The total is formatted with an explicit grouping pattern, and the cell stays blank
			// if formatting returns no valid text.
			String totalStr = Utils.getFormattedPrice(totalData,"#,##,##,##0");
			if (Utils.isValidString(totalStr)) {
				holder.valueTv.setText(totalStr);
			}

			return convertView;
		}
	}
	
	public class ViewHolder {
		public TextView denominationTv;
		public TextView countTv;
		public TextView valueTv;
	}
	
	/**
	 * The task always returns null. Its outcome is carried by Globals.lastErrMsg, which stays
	 * empty on success, and by Globals.paymentResponse.
	 */
	public class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {
		@Override
		public String doInBackground(IciciQrPostModel... listValues) {		
			try {
				String uri = EldeVexUtils.getIciciQrConfirmUrl();
				IciciQrPostModel qrPostModel = listValues[0];
				
				String input = "";						
				// With no URL or no model the input stays empty, and the else branch below records
				// the null-response message.
				if (Utils.isValidString(uri) && qrPostModel != null) {
					input = gson.toJson(qrPostModel);
				}
				
				if (Utils.isValidString(input)) {
					Utils.logD(input);
					InputStream result = HttpRequest.postData(uri, input, context);
					if (result != null) {
						PaymentResponse grp = (PaymentResponse) Utils.parseResponse(result, PaymentResponse.class);
						// Default error, used when the reply cannot be parsed; a server message
						// replaces it whenever one is read.
						String errMsg = getString(R.string.response_null);
						if (grp != null) {
							Utils.logD(grp.toString());
							long statusCode = grp.getStatusCode();
							// These two status codes count as a forced logout, so the error dialog
							// is built with the logout flag.
							if (statusCode == 10006L || statusCode == 10018L) {
								isLogout = true;
								errMsg = grp.getMessage();
							} else if (grp.isStatus()){
									Globals.paymentResponse = grp;
									// Success ends here, with no error set, when photos were not
									// asked for or none were taken, so onPostExecute goes on to
									// the success screen.
									if (!checked || !Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps)) {
										return null;
									}
										String imagestoURI = EldeVexUtils.getIciciPostImagesUrl();
										
										IciciImagesModel imagesModel = new IciciImagesModel();
										// The photos are tied to the same status id as the payment
										// that was just posted.
										imagesModel.setStatusId(qrPostModel.getStatusId());
										List<String> images = new ArrayList<String>();
										for (Bitmap bitmap : bitmaps) {
											String base64Img = encodeTobase64(bitmap);
											
											// Photos that fail to encode are left out, and the
											// others are still sent.
											if (Utils.isValidString(base64Img)) {
												images.add(base64Img);
											}
										}
										imagesModel.setImages(images);
										
										String imageModelinput = imageGson.toJson(imagesModel);
										
										if (!Utils.isValidString(imageModelinput)) {
											Globals.lastErrMsg = errMsg;
											return null;
										}
										InputStream imageResult = HttpRequest.postData(imagestoURI, imageModelinput, context);
										if (imageResult == null) {
											Globals.lastErrMsg = errMsg;
											return null;
										}
										GeneralResponse imageGrp = (GeneralResponse) Utils.parseResponse(imageResult, GeneralResponse.class);
										if (imageGrp == null) {
											Globals.lastErrMsg = errMsg;
											return null;
										}
										Utils.logD(imageGrp.toString());
										// Both requests succeeded, so the task ends with no error
										// set.
										if (imageGrp.isStatus()) {
											return null;
										}
										long statusRespCode = grp.getStatusCode();
										if (statusRespCode == 10006L || statusRespCode == 10018L) {
											isLogout = true;
										}
										// The payment is already stored in
										// Globals.paymentResponse, but the photo server's message
										// becomes the error, so the success screen does not open.
										errMsg = imageGrp.getMessage();
							} else {
								errMsg = grp.getMessage();
							}
						}
						Globals.lastErrMsg = errMsg;
					} else {
						Globals.lastErrMsg = getString(R.string.response_null);
					}
				} else {
					Globals.lastErrMsg = getString(R.string.response_null);
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg= e.toString();
				}
			}
			return null;
		}
		
		@Override
		public void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}
		@Override
		public void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Passes the mobile number and the posted model to the success screen. FORWARD_RESULT hands
	 * any pending result request to that screen, and finish removes this screen from the back
	 * stack.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsSuccessScreen.class);
		intent.putExtra("mobile", mobileEt.getText().toString().trim());
		intent.putExtra("postmodel", gson.toJson(iciciQrPostModel));
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		
		finish();
	}
}
