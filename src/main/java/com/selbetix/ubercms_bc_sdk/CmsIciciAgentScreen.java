/*
 * Shows a cash collection taken from Globals.qrInfo and Globals.qrResponse: stop id, client name,
 * total amount, and one row per non-zero denomination followed by a TOTAL row. The agent enters a
 * 10-digit mobile number and ticks the total-confirmation box. Ticking the notes box reveals a
 * section where up to three photos can be taken through CameraActivity. Collect merges global QR
 * data, merchant and device details and fields from the model passed in the "postmodel" extra into
 * a new IciciQrPostModel, then runs QrPostTask. The task posts it as JSON and, when the notes box
 * is ticked, also uploads the photos; a non-empty Globals.lastErrMsg brings up an error dialog,
 * otherwise the screen moves on to CmsSuccessScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

public class CmsIciciAgentScreen extends Activity {

	/**
	 * Request code passed to startActivityForResult in takePicture; onActivityResult handles only
	 * results carrying this code.
	 */
	public static final int REQUEST_CAMERA = 1;
	private NonScrollableListView listView;
	private TextView stopIdTv;
	private TextView clientNameTv;
	private TextView totalAmtTv;
	private EditText mobileEt;
	private CheckBox totalCb;
	private CheckBox notesCb;
	private LinearLayout imagesLayout;
	private TextView longClickTv;
	private ImageView addIv;
	private ListView capImagesLv;
	private Button collectBtn;
	private RelativeLayout imageLayout;
	private View blurView;
	private ImageView imageView;
	private Button okBtn;
	/**
	 * Backing list of ImageAdapter, so every add or remove must be followed by refresh().
	 * QrPostTask also reads it from its background thread when uploading photos.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ImageAdapter imageAdapter;
	/**
	 * Set by a long-click on a thumbnail and consumed by removeImage(), which clears it again.
	 */
	private Bitmap selBitmap = null;
	private CustomDialogRnfi errDlg;
	private List<DenominationData> denominationList = new ArrayList<DenominationData>();
	private MyAdapter adapter;
	private TextView screenTv;
	private TextView versionTv;
	private Context context;
	private DataSource dataSource;
	private Gson gson = new Gson();
	/**
	 * First parsed from the "postmodel" extra, where it supplies the transaction id and status id
	 * used by Collect. Collect then replaces it with the model actually posted, and goNext()
	 * serialises that replacement for the next screen.
	 */
	private IciciQrPostModel iciciQrPostModel;
	/**
	 * Set on the background thread for the two status codes that force a logout, read on the UI
	 * thread by showErrorDialog(), which resets it.
	 */
	private boolean isLogout = false;
	private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Mirrors notesCb so the background task can decide whether to upload photos without touching
	 * the view.
	 */
	private boolean checked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_agent_screen);
		context = this;
		dataSource = new DataSource(this);
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.icici));
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			versionTv.setText("Version : " + version);
		}
		stopIdTv = (TextView) findViewById(R.id.tv_stop_id);
		clientNameTv = (TextView) findViewById(R.id.tv_client_name);
		totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
		totalCb = (CheckBox) findViewById(R.id.cb_total);
		notesCb = (CheckBox) findViewById(R.id.cb_notes);
		notesCb.setOnCheckedChangeListener(changeListener);
		imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
		longClickTv = (TextView) findViewById(R.id.tv_long_click);
		addIv = (ImageView) findViewById(R.id.iv_add);
		addIv.setOnClickListener(listener);
		capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
		imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
		capImagesLv.setAdapter(imageAdapter);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
		blurView = findViewById(R.id.view_blur_image);
		// swallow touches so the views behind the image popup stay inactive
		blurView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		imageView = (ImageView) findViewById(R.id.iv_image_view);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		// Fills the denomination list from global state. The intent model on the next line is not
		// needed for this; it is used only when Collect is pressed.
		setData();
		iciciQrPostModel = new Gson().fromJson(getIntent().getStringExtra("postmodel"), IciciQrPostModel.class);
		Utils.logD("fp agent screen :" + iciciQrPostModel);
	}

	/**
	 * Nothing is shown unless both qrResponse and qrInfo are set. Each denomination gets a row
	 * only when its count is positive, and the TOTAL row is always appended. Example: three 500
	 * notes, two 100 notes and coins worth 7 give rows 500 X 3 = 1500, 100 X 2 = 200, Coins = 7,
	 * then TOTAL count 5, value 1707.
	 */
	private void setData() {
		if (Globals.qrResponse != null) {
			if (Globals.qrInfo != null) {
				String stopId = Globals.qrInfo.getStopID();
				if (Utils.isValidString(stopId)) {
					stopIdTv.setText(stopId);
				}
				String clientName = Globals.qrResponse.getData() != null ? Globals.qrResponse.getData().getClientName() : "";
				if (Utils.isValidString(clientName)) {
					clientNameTv.setText(clientName);
				}
				String totalAmount = Utils.getFormattedPrice(Globals.qrInfo.getTotalAmount());
				if (Utils.isValidString(totalAmount)) {
					totalAmtTv.setText(totalAmount);
				}
				denominationList = new ArrayList<DenominationData>();
				int count = 0;
				double total = 0;
				int denomination2000 = Globals.qrInfo.getDenominations2000();
				if (denomination2000 > 0) {
					// The count is multiplied as an int and only then widened to double.
					double denomiationTotal = denomination2000 * 2000;
					total += denomiationTotal;
					count += denomination2000;
					denominationList.add(new DenominationData("2000 X ", denomination2000, denomiationTotal));
				}
				int denomination500 = Globals.qrInfo.getDenominations500();
				if (denomination500 > 0) {
					double denomiationTotal = denomination500 * 500;
					total += denomiationTotal;
					count += denomination500;
					denominationList.add(new DenominationData("500 X ", denomination500, denomiationTotal));
				}
				int denomination200 = Globals.qrInfo.getDenominations200();
				if (denomination200 > 0) {
					double denomiationTotal = denomination200 * 200;
					total += denomiationTotal;
					count += denomination200;
					denominationList.add(new DenominationData("200 X ", denomination200, denomiationTotal));
				}
				int denomination100 = Globals.qrInfo.getDenominations100();
				if (denomination100 > 0) {
					double denomiationTotal = denomination100 * 100;
					total += denomiationTotal;
					count += denomination100;
					denominationList.add(new DenominationData("100 X ", denomination100, denomiationTotal));
				}
				int denomination50 = Globals.qrInfo.getDenominations50();
				if (denomination50 > 0) {
					double denomiationTotal = denomination50 * 50;
					total += denomiationTotal;
					count += denomination50;
					denominationList.add(new DenominationData("50 X ", denomination50, denomiationTotal));
				}
				int denomination20 = Globals.qrInfo.getDenominations20();
				if (denomination20 > 0) {
					double denomiationTotal = denomination20 * 20;
					total += denomiationTotal;
					count += denomination20;
					denominationList.add(new DenominationData("20 X ", denomination20, denomiationTotal));
				}
				int denomination10 = Globals.qrInfo.getDenominations10();
				if (denomination10 > 0) {
					double denomiationTotal = denomination10 * 10;
					total += denomiationTotal;
					count += denomination10;
					denominationList.add(new DenominationData("10 X ", denomination10, denomiationTotal));
				}
				// coins are added by value and not counted as notes
				int denominationCoins = Globals.qrInfo.getDenominationsCoins();
				if (denominationCoins > 0) {
					// The coin figure is a rupee value, not a count, so the row uses -1 as its
					// count, which MyAdapter renders as " - ".
					double denomiationTotal = denominationCoins;
					total += denomiationTotal;
					denominationList.add(new DenominationData("Coins", -1, denomiationTotal));
				}
				// count covers notes only, so the TOTAL row's count excludes coins while its value
				// includes them.
				denominationList.add(new DenominationData("TOTAL", count, total));
				adapter = new MyAdapter(context, R.layout.denomination_child, denominationList);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Redraws the thumbnail list after bitmaps changes. The long-click hint is shown only while
	 * Utils.isValidArrayList accepts the list.
	 */
	private void refresh() {
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		if (Utils.isValidArrayList((ArrayList<?>) bitmaps)) {
			longClickTv.setVisibility(View.VISIBLE);
		} else {
			longClickTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders the rows built by setData(). Each call inflates a new row; convertView is not
	 * reused.
	 */
	public class MyAdapter extends ArrayAdapter<DenominationData> {
		private int layoutId;
		private LayoutInflater inflater;

		public MyAdapter(Context context, int layoutId, List<DenominationData> objects) {
			super(context, 0, objects);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(layoutId, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.denominationTv = (TextView) v.findViewById(R.id.tv_denomination);
			holder.countTv = (TextView) v.findViewById(R.id.tv_count);
			holder.valueTv = (TextView) v.findViewById(R.id.tv_value);
			v.setTag(holder);
			DenominationData data = getItem(position);
			String denomination = data.getDenomination();
			if (Utils.isValidString(denomination)) {
				holder.denominationTv.setText(denomination);
			}
			int count = data.getCount();
			// -1 is the marker setData() uses for the coins row, which has no count.
			if (count != -1) {
				holder.countTv.setText(String.valueOf(count));
			} else {
				holder.countTv.setText(" - ");
			}
			String total = Utils.getFormattedPrice(data.getTotal(), "#,##,##,##0");
			if (Utils.isValidString(total)) {
				holder.valueTv.setText(total);
			}
			return v;
		}
	}

	public class ViewHolder {
		public TextView denominationTv;
		public TextView countTv;
		public TextView valueTv;
	}

	/**
	 * Shared click handler for the add-photo icon, the Collect button and the OK button of the
	 * full-size image popup.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_add) {
				// Adding is allowed while the list holds 0, 1 or 2 images, so at most three photos
				// can be captured.
				if (bitmaps.size() <= 2) {
					takePicture();
				} else {
					Utils.showToast(context, getString(R.string.max_images));
				}
			} else if (id == R.id.btn_collect) {
				String mobileNum=mobileEt.getText().toString().trim();
				// Checks run in a fixed order and only the first failure is reported: a
				// 10-character mobile number, then the total checkbox, then at least one photo if
				// the notes box is ticked. Example: a valid number with both boxes ticked and no
				// photos shows the notes_confirm alert.
				if(Utils.isValidString(mobileNum) && mobileNum.length()==10) {
				if (totalCb.isChecked()) {
					if (!notesCb.isChecked() || (notesCb.isChecked() && Utils.isValidArrayList((ArrayList<?>) bitmaps))) {
						Utils.dismissKeyboard(mobileEt);
						IciciQrPostModel iciciQrPostModel = new IciciQrPostModel();
						iciciQrPostModel.setQrInfo(Globals.qrInfo);
						// The server data of the earlier QR response supplies the coordinates and
						// status id. When it is null the click does nothing and shows no message.
						IciciQrPostModel responseData = Globals.qrResponse.getData();
						if (responseData != null) {
							Globals.selectedCorporate = 443;
						    iciciQrPostModel.setBcLatitude(responseData.getBcLatitude());
						    iciciQrPostModel.setBcLongitude(responseData.getBcLongitude());
						    MerchantLoginData merchantLoginData = Globals.merchantLoginData;
							if (merchantLoginData != null) {
								Integer bcId = merchantLoginData.getMerchantId();
								if(bcId!=null){
								iciciQrPostModel.setBcId(bcId);
							  }
						    }
							iciciQrPostModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
							iciciQrPostModel.setCorporateId(443);
							iciciQrPostModel.setImei(Utils.getImei(context));
							iciciQrPostModel.setMobileNumber(mobileNum);
							// This status id is overwritten a few lines below by the one from the
							// intent model, so the intent's value is the one posted.
							iciciQrPostModel.setStatusId(responseData.getStatusId());
							if(CmsIciciAgentScreen.this.iciciQrPostModel.getEldeVexTransactionId()!=null){
								iciciQrPostModel.setEldeVexTransactionId(CmsIciciAgentScreen.this.iciciQrPostModel.getEldeVexTransactionId());
							}
							iciciQrPostModel.setStatusId(CmsIciciAgentScreen.this.iciciQrPostModel.getStatusId());
							iciciQrPostModel.setQrInfo(Globals.qrInfo);
							// Stored before the task starts so that goNext() forwards exactly this
							// posted model.
							CmsIciciAgentScreen.this.iciciQrPostModel = iciciQrPostModel;
							new QrPostTask().execute(iciciQrPostModel);
						}
					} else {
						Utils.showSimpleAlert(CmsIciciAgentScreen.this, getString(R.string.notes_confirm));
					}
				} else {
					Utils.showSimpleAlert(CmsIciciAgentScreen.this, getString(R.string.total_confirm));
				}
			} else
			{
				Utils.showSimpleAlert(CmsIciciAgentScreen.this, getString(R.string.valid_mobile));
			}
			} else if (id == R.id.btn_ok) {
				imageLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Besides toggling the photo section, keeps the checked flag in step so QrPostTask knows
	 * whether photos must be uploaded.
	 */
	private OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {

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

	/**
	 * The captured image comes back through onActivityResult under REQUEST_CAMERA.
	 */
	private void takePicture() {
		Intent cameraActivity = new Intent(context, CameraActivity.class);
		startActivityForResult(cameraActivity, REQUEST_CAMERA);
	}

	/**
	 * Thumbnails of the captured photos. Each image view carries its position as a tag, so the
	 * listeners look up the bitmap at click time rather than capturing it.
	 */
	public class ImageAdapter extends ArrayAdapter<Bitmap> {

		private int layoutId;
		private LayoutInflater inflater;

		public ImageAdapter(Context context, int layoutId, List<Bitmap> list) {
			super(context, 0, list);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = inflater.inflate(layoutId, parent, false);
			ImageViewHolder holder = new ImageViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.iv_image);
			holder.image.setTag(position);
			v.setTag(holder);
			Bitmap bitmap = getItem(position);
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			}
			holder.image.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long-click marks the bitmap in selBitmap and opens the delete confirmation
					// built by showPopUp().
					int position = (Integer) v.getTag();
					Bitmap bmp = getItem(position);
					if (bmp != null) {
						selBitmap = bmp;
						showPopUp();
					}
					return true;
				}
			});
			holder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A short click shows the bitmap full size in the popup layout, which the OK
					// button hides again.
					int position = (Integer) v.getTag();
					Bitmap bitmap = getItem(position);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			return v;
		}
	}

	public class ImageViewHolder {
		public ImageView image;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				try {
					Bundle extras = data.getExtras();
					Uri x = (Uri) extras.get(Intent.EXTRA_STREAM);
					String uri = x.toString();
					Bitmap cameraBitmap = BitmapScalingUtil.bitmapFromUri(context, Uri.parse(uri));
					if (cameraBitmap != null) {
						int width = cameraBitmap.getWidth();
						int height = cameraBitmap.getHeight();
						// landscape captures are rotated to portrait
						Matrix matrix = new Matrix();
						// A landscape bitmap is turned a quarter turn, e.g. 1600x1200 becomes
						// 1200x1600; portrait bitmaps are copied with the identity matrix.
						if (width > height) {
							matrix.postRotate(90f);
						}
						Bitmap rotatedBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, width, height, matrix, true);
						bitmaps.add(rotatedBitmap);
						refresh();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes the bitmap chosen by long-click and refreshes the list. Clearing selBitmap
	 * afterwards makes a repeated call a no-op.
	 */
	public void removeImage() {
		if (selBitmap != null) {
			bitmaps.remove(selBitmap);
			refresh();
			selBitmap = null;
		}
	}

	/**
	 * Not cancelable, so the user must answer the dialog before returning to the screen.
	 */
	public void showPopUp() {
		Dialog popUp = new CustomDialog2(this, getString(R.string.del_image));
		popUp.setCancelable(false);
		popUp.show();
	}

	/**
	 * Runs the confirm post and the optional photo upload off the UI thread. It always returns
	 * null and reports its outcome only through Globals.lastErrMsg and isLogout, which
	 * onPostExecute reads.
	 */
	public class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {

		@Override
		public void onPreExecute() {
			// Any earlier progress dialog is closed and the last error cleared before the new
			// dialog appears, so a stale message cannot block this attempt.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);

		}

		@Override
		public String doInBackground(IciciQrPostModel... params) {
			try {
				String postUrl = EldeVexUtils.getIciciQrConfirmUrl();
				IciciQrPostModel postModel = params[0];
				String postBody = "";
				// With no valid URL or model the body stays empty and no request is sent.
				// lastErrMsg then stays empty, which onPostExecute treats as success.
				if (Utils.isValidString(postUrl) && postModel != null) {
					postBody = gson.toJson(postModel);
				}
				if (Utils.isValidString(postBody)) {
					Utils.logD(postBody);
					InputStream inputStream = HttpRequest.postData(postUrl, postBody, context);
					if (inputStream != null) {
						PaymentResponse paymentResponse = (PaymentResponse) Utils.parseResponse(inputStream,
								PaymentResponse.class);
						if (paymentResponse != null) {
							Utils.logD(paymentResponse.toString());
							String message = "";
					        long statusCode = paymentResponse.getStatusCode();
					        // these status codes make the error dialog log the user out
					        if (statusCode == 10006L || statusCode == 10018L) {
					          isLogout = true;
					          message = paymentResponse.getMessage();
					        } else if (paymentResponse.isStatus()) {
								// Saved globally for later screens. Photos are uploaded only when
								// the notes box was ticked; otherwise message stays "" and the
								// flow counts as successful.
								Globals.paymentResponse = paymentResponse;
								if (checked) {
									if (Utils.isValidArrayList((ArrayList<?>) bitmaps)) {
										String imageUrl = EldeVexUtils.getIciciPostImagesUrl();
										IciciImagesModel imagesModel = new IciciImagesModel();
										imagesModel.setStatusId(postModel.getStatusId());
										List<String> images = new ArrayList<String>();
										// Each photo is sent as a JPEG Base64 string, and
										// encodings that fail the validity check are left out of
										// the list.
										for (Bitmap bitmap : bitmaps) {
											String base64Image = encodeTobase64(bitmap);
											if (Utils.isValidString(base64Image)) {
												images.add(base64Image);
											}
										}
										imagesModel.setImages(images);
										String imagePost = imageGson.toJson(imagesModel);
										if (Utils.isValidString(imagePost)) {
											InputStream inputStream1 = HttpRequest.postData(imageUrl, imagePost, context);
											if (inputStream1 != null) {
												GeneralResponse imageResponse = (GeneralResponse) Utils.parseResponse(inputStream1,
														GeneralResponse.class);
												if (imageResponse != null) {
													Utils.logD(imageResponse.toString());
													if (imageResponse.isStatus()) {
														// A successful upload returns before lastErrMsg is
														// written, so it stays empty and the success path
														// follows.
														return null;
													} else {
														long statusCod = paymentResponse.getStatusCode();
														if (statusCod == 10006L || statusCod == 10018L) {
															isLogout = true;
															message = imageResponse.getMessage();
														} else {
															message = imageResponse.getMessage();
														}
													}
												}
											}
										}
									}
								}
							} else {
								message = paymentResponse.getMessage();
							}
							// An empty message here, e.g. a successful payment with the notes box
							// unticked, means success. A non-empty one makes the dialog appear.
							Globals.lastErrMsg = message;
						} else {
							// A stream that could not be parsed is reported with a fixed message.
							// A null stream writes nothing, so that case proceeds as success.
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				// A message already recorded before the exception is kept; otherwise the exception
				// text becomes the error.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			// showErrorDialog() returns true only when no message is pending, and only then does
			// the flow move to the success screen.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows the pending message and returns false, or returns true when there is none. It clears
	 * lastErrMsg and isLogout so the next attempt starts clean.
	 */
	private boolean showErrorDialog() {
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			if (isLogout) {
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
			return false;
		}
		return true;
	}

	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to CmsSuccessScreen, and
	 * finish() removes this screen from the back stack.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsSuccessScreen.class);
		intent.putExtra("mobile", mobileEt.getText().toString().trim());
		intent.putExtra("postmodel", new Gson().toJson(iciciQrPostModel));
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	/**
	 * Compresses to JPEG at quality 70. NO_WRAP leaves out line breaks so the string fits in a
	 * single JSON value.
	 */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		byte[] imageBytes = baos.toByteArray();
		String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
		return encodedImage;
	}
}
