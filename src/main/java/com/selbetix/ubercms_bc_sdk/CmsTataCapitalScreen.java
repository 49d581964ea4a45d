/*
 * Displays the stop id, client name, total amount and a denomination table taken from the response
 * model passed in under RESP_MODEL, and lets the user attach up to three camera photos before
 * starting a payment. The collect button checks the mobile number and two confirmation checkboxes,
 * builds a payment request and runs QrPostTask, which posts it and, when the notes box is ticked,
 * then posts the photos as Base64 JPEG strings. The task reports failure only through
 * Globals.lastErrMsg and isLogout. onPostExecute either shows that message through showErrorDialog
 * or, when none is set, opens the OTP screen with the request and response models and finishes
 * this one. The photo list is shared by the image adapter, the long-press delete path through
 * selBitmap, and the upload.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataQrDenominations;
import com.selbetix.ubercms_bc_sdk.custom.BitmapScalingUtil;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog2;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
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

public class CmsTataCapitalScreen extends Activity {

    /**
     * Request code passed to startActivityForResult for the camera screen; onActivityResult only
     * handles a result carrying this code.
     */
    public final static int REQUEST_CAMERA = 1;

    private Context context;
    private DataSource dataSource;

    private TextView screenTv;
    private TextView versionTv;
    private TextView stopIdTv;
    private TextView clientNameTv;
    private TextView totalAmtTv;
    private EditText mobileEt;
    private LinearLayout imagesLayout;
    private NonScrollableListView listView;

    /**
     * Captured photos in capture order. The same list object backs ImageAdapter, so a change shows
     * once refresh runs, and QrPostTask reads it for the upload.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Bitmap picked by a long press in the photo list; it stays set until removeImage deletes it
     * from bitmaps and resets it to null.
     */
    private Bitmap selBitmap = null;

    private MyAdapter adapter;
    private ImageAdapter imageAdapter;

    private View blurView;

    private CheckBox totalCb;
    private CheckBox notesCb;

    private Button collectBtn;

    private Button okBtn;

    private CustomDialogRnfi errDlg;

    /**
     * Read from the RESP_MODEL extra in onCreate. It supplies the displayed values, the drop
     * amount, the optional eldevex txn id and the status id for the image upload, and it is
     * forwarded to the OTP screen.
     */
    public TataCapitalQrResponseModel qrResponseModel;

    private List<DenominationData> denominationList = new ArrayList<DenominationData>();

    private TextView longClickTv;

    private RelativeLayout imageLayout;

    private ImageView imageView;

    /**
     * Last request built by the collect button, kept so goNext can pass it to the OTP screen under
     * "postmodel" after the task finishes.
     */
    private TataInitPaymentReqModel paymentReqModel;

    private Gson gson = new Gson();

    private ListView capImagesLv;

    /**
     * Written by QrPostTask on its background thread when the server returns one of two specific
     * status codes. showErrorDialog reads and resets it on the main thread to choose the dialog
     * variant.
     */
    private boolean isLogout = false;

    /**
     * Gson with HTML escaping turned off, used for the image payload so characters such as '=' in
     * Base64 padding are written literally rather than as unicode escapes.
     */
    private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();

    private ImageView addIv;

    /**
     * Mirrors the notes checkbox so the background task can decide on the image upload without
     * reading the view.
     */
    private boolean checked = false;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add) {
                // Sizes 0, 1 and 2 open the camera, so at most three photos can be held; a tap
                // with three already captured shows the max-images toast instead.
                if (bitmaps.size() <= 2) {
                    takePicture();
                } else {
                    Utils.showToast(context, getString(R.string.max_images));
                }
            } else if (id == R.id.btn_collect) {
                String mobileNo = mobileEt.getText().toString().trim();
                // Only a trimmed entry of exactly ten characters passes; surrounding spaces are
                // ignored, but a nine-character entry gets the valid-mobile alert.
                if (Utils.isValidString(mobileNo) && mobileNo.length() == 10) {
                    if (totalCb.isChecked()) {
                        // Photos are required only when the notes box is ticked; with it unticked
                        // this check passes with an empty photo list.
                        if (!notesCb.isChecked() || (notesCb.isChecked() && Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps))) {
                            Utils.dismissKeyboard(mobileEt);
                            // Without a response model the tap does nothing further: no request is
                            // sent and no message appears.
                            if (qrResponseModel != null) {
                                TataInitPaymentReqModel model = new TataInitPaymentReqModel();
                                model.setMobileNumber(mobileNo);
                                model.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                                model.setCorporateSuperMerchantId(Globals.selectedCorporate);
                                // The drop amount comes straight from the response model's total,
                                // not from the sum of the denomination table.
                                model.setDropAmount(qrResponseModel.getTotalAmount());
                                if (qrResponseModel != null) {
                                    String eldeVexId = qrResponseModel.getEldevexTxnId();
                                    // The eldevex txn id is left unset on the request when the
                                    // response model has none.
                                    if (Utils.isValidString(eldeVexId)) {
                                        model.setEldevexTxnId(eldeVexId);
                                    }
                                }
                                // Stored before the task starts because goNext reads it only after
                                // the task completes.
                                paymentReqModel = model;
                                new QrPostTask().execute(model);
                            }
                        } else {
                            Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.notes_confirm));
                        }
                    } else {
                        Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.total_confirm));
                    }
                } else {
                    Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.valid_mobile));
                }
            } else if (id == R.id.btn_ok) {
                // Hides the full-size photo popup that a tap in the photo list opened.
                imageLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the photo section while the notes box is ticked and hides it otherwise. Hiding does
     * not clear captured photos, but QrPostTask skips the upload while checked is false.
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

    /**
     * Reached only when QrPostTask leaves no error message. FLAG_ACTIVITY_FORWARD_RESULT hands any
     * result this screen owes its caller on to the OTP screen. finish() removes this screen, so
     * Back does not return to it.
     */
    private void goNext() {
        Intent otpIntent = new Intent(context, CmsTataOtpScreen.class);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        otpIntent.putExtra("mobile", mobileEt.getText().toString().trim());
        otpIntent.putExtra("postmodel", paymentReqModel);
        otpIntent.putExtra("RESP_MODEL", qrResponseModel);
        startActivity(otpIntent);
        finish();
    }

    /**
     * Returns true when no error message is pending. Otherwise it consumes Globals.lastErrMsg,
     * clearing it so the message is not shown twice, and picks the dialog variant from isLogout,
     * resetting that flag. It then dismisses the progress dialog, shows a non-cancelable alert and
     * returns false.
     */
    private boolean showErrorDialog() {
        boolean success = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(this.getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            success = false;
        }
        return success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_agent_screen);
        context = this;
        dataSource = new DataSource(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The model stays null when the extra is missing; setData and the collect path both
            // check for that.
            qrResponseModel = (TataCapitalQrResponseModel) intent.getSerializableExtra("RESP_MODEL");
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        String corporateName = "";
        // The title comes from the globally selected corporate id. Four ids use fixed titles, and
        // any other id uses the super merchant name of Globals.selectedCorporateModel.
        switch (Globals.selectedCorporate) {
            case 1099: {
                corporateName = "Tata Capital";
                break;
            }

            case 1117: {
                corporateName = "NIF";
                break;
            }

            case 1108: {
                corporateName = "Leyan Global";
                break;
            }

            case 1131: {
                corporateName = getString(R.string.rnvp_tch);
                break;
            }

            default: {
                corporateName = Globals.selectedCorporateModel.getSuperMerchantName();
                break;
            }
        }
        screenTv.setText(corporateName);
        versionTv = (TextView) findViewById(R.id.tv_version);
        String versionStr = Utils.getVersion(this);
        if (Utils.isValidString(versionStr)) {
            versionTv.setText("Version : " + versionStr);
        }
        stopIdTv = (TextView)findViewById(R.id.tv_stop_id);
        clientNameTv = (TextView)findViewById(R.id.tv_client_name);
        totalAmtTv = (TextView)findViewById(R.id.tv_total_amount);
        mobileEt = (EditText)findViewById(R.id.et_mobile);
        listView = (NonScrollableListView)findViewById(R.id.lv_denominations);
        totalCb = (CheckBox)findViewById(R.id.cb_total);
        notesCb = (CheckBox)findViewById(R.id.cb_notes);
        notesCb.setOnCheckedChangeListener(changeListener);
        imagesLayout = (LinearLayout)findViewById(R.id.layout_images);
        longClickTv = (TextView)findViewById(R.id.tv_long_click);

        addIv = (ImageView)findViewById(R.id.iv_add);
        addIv.setOnClickListener(listener);
        capImagesLv = (ListView)findViewById(R.id.lv_cap_images);
        // The adapter is given the bitmaps list itself, so an add or remove followed by refresh
        // keeps the list view in step.
        imageAdapter = new ImageAdapter(this, R.layout.image_child, bitmaps);
        capImagesLv.setAdapter(imageAdapter);

        collectBtn = (Button)findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        imageLayout = (RelativeLayout)findViewById(R.id.layout_image_popup);
        blurView = findViewById(R.id.view_blur_image);
        // swallow touches behind the image popup
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        imageView = (ImageView)findViewById(R.id.iv_image_view);
        okBtn = (Button)findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(listener);
        // Runs last because it writes into the views looked up above.
        setData();
    }

    /**
     * Fills the header fields and builds the denomination table. Each denomination whose count is
     * present adds a row of label, count and count times face value. An absent count is skipped,
     * while a count of zero still yields a row. A TOTAL row is always appended, even when no
     * denominations parse, in which case it shows 0 and 0. For example, 3 of 500 and 2 of 100 give
     * rows of 1500 and 200 and a TOTAL of 5 notes and 1700.
     */
    private void setData() {
        if (qrResponseModel != null) {
            String stopId = qrResponseModel.getStopId();
            if (Utils.isValidString(stopId)) {
                stopIdTv.setText(stopId);
            }

            String clientName = qrResponseModel.getClientName();
            if (Utils.isValidString(clientName)) {
                clientNameTv.setText(clientName);
            }
            String total = Utils.getFormattedPrice(qrResponseModel.getTotalAmount().doubleValue());
            if (Utils.isValidString(total)) {
                totalAmtTv.setText(total);
            }

            TataQrDenominations denominations = null;
            denominationList = new ArrayList<>();
            // Denominations arrive as a JSON string inside the model, and Gson parses them into
            // TataQrDenominations.
            String denoStr = qrResponseModel.getDenominations();
            if (Utils.isValidString(denoStr)) {
                denominations = gson.fromJson(denoStr, TataQrDenominations.class);
            }
            int sum = 0;
            double totalVal = 0;
            if (denominations != null) {
                Utils.logD(denominations.toString());
                Integer count = null;
                int value = 0;

                count = denominations.getDenominations2000();
                if (count != null) {
                    // value is an int product of count and face value; totalVal accumulates it as
                    // a double, and sum accumulates the note counts.
                    value = count * 2000;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("2000 X ", count, value));
                }
                count = denominations.getDenominations500();
                if (count != null) {
                    value = count * 500;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("500 X ", count, value));
                }
                count = denominations.getDenominations200();
                if (count != null) {
                    value = count * 200;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("200 X ", count, value));
                }
                count = denominations.getDenominations100();
                if (count != null) {
                    value = count * 100;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("100 X ", count, value));
                }
                count = denominations.getDenominations50();
                if (count != null) {
                    value = count * 50;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("50 X ", count, value));
                }
                count = denominations.getDenominations20();
                if (count != null) {
                    value = count * 20;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("20 X ", count, value));
                }
                count = denominations.getDenominations10();
                if (count != null) {
                    value = count * 10;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("10 X ", count, value));
                }
                count = denominations.getDenominations5();
                if (count != null) {
                    value = count * 5;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("5 X", count, value));
                }
                count = denominations.getDenominations2();
                if (count != null) {
                    value = count * 2;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("2 X", count, value));
                }
                count = denominations.getDenominations1();
                if (count != null) {
                    value = count * 1;
                    totalVal += value;
                    sum += count;
                    denominationList.add(new DenominationData("1 X", count, value));
                }

            }
            // The total row reuses DenominationData, with the note count in the count column and
            // the amount sum in the total column.
            DenominationData data = new DenominationData("TOTAL", sum, totalVal);
            denominationList.add(data);
            adapter = new MyAdapter(context, R.layout.denomination_child, denominationList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Adapter for the denomination table. Each getView call inflates a fresh row and ignores
     * convertView, so the holder stored on the tag is never reused.
     */
    public class MyAdapter extends ArrayAdapter<DenominationData> {

        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int layoutId, List<DenominationData> objects) {
            super(context, 0, objects);
            this.layoutId = layoutId;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.denominationTv = (TextView)convertView.findViewById(R.id.tv_denomination);
            holder.countTv = (TextView)convertView.findViewById(R.id.tv_count);
            holder.valueTv = (TextView)convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);

            DenominationData data = getItem(position);

            String denomination = data.getDenomination();
            if (Utils.isValidString(denomination)) {
                holder.denominationTv.setText(denomination);
            }
            int count = data.getCount();
            // A count of -1 is shown as " - "; the rows built in setData carry the counts parsed
            // from the JSON.
            if (count != -1) {
                holder.countTv.setText(String.valueOf(count));
            } else {
                holder.countTv.setText(" - ");
            }

            double value = data.getTotal();
            // The value is formatted with a grouping pattern that has no decimal part, so whole
            // amounts are shown.
            String total = Utils.getFormattedPrice(value, "#,##,##,##0");
            if (Utils.isValidString(total)) {
                holder.valueTv.setText(total);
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
     * Opens the in-app CameraActivity; its result comes back to onActivityResult under
     * REQUEST_CAMERA.
     */
    private void takePicture() {
        Intent i = new Intent(context, CameraActivity.class);
        startActivityForResult(i, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                try {
                    Uri selectedImageUri = null;
                    Uri selectedImage;
                    Bundle extras = data.getExtras();
                    // The captured image location is read from the EXTRA_STREAM extra of the
                    // returned intent, then converted to text and parsed back into a Uri.
                    selectedImage = (Uri) extras.get(Intent.EXTRA_STREAM);
                    String fullPhotoUrl = selectedImage.toString();

                    selectedImageUri = Uri.parse(fullPhotoUrl);

                    // Decoding goes through BitmapScalingUtil; a null bitmap adds nothing to the
                    // list.
                    Bitmap bitmap1 = BitmapScalingUtil.bitmapFromUri(context, selectedImageUri);
                    if(bitmap1 != null) {
                        int width = bitmap1.getWidth();
                        int height = bitmap1.getHeight();
                        Matrix matrix = new Matrix();
                        // landscape captures are turned upright
                        if (width > height) {
                            matrix.postRotate(90);
                        }
                        // The rotation runs with filtering on. For example, a 4000x3000 capture
                        // becomes 3000x4000, while a 3000x4000 capture keeps its orientation.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height, matrix, true);
                        bitmaps.add(rotatedBitmap);
                        refresh();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called after every change to bitmaps: it notifies the adapter and shows the long-press hint
     * only while at least one photo passes the list check.
     */
    private void refresh() {
        if(imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        longClickTv.setVisibility(Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps) ? View.VISIBLE : View.GONE);
    }

    /**
     * Adapter for the photo list. Each row's position is stored as the image view's tag, so both
     * listeners look up the bitmap by index at the moment of the tap.
     */
    public class ImageAdapter extends ArrayAdapter<Bitmap> {

        private LayoutInflater inflater;
        private int layoutId;

        public ImageAdapter(Context context, int layoutId, List<Bitmap> objects) {
            super(context, 0, objects);
            this.layoutId = layoutId;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(layoutId, parent, false);
            ImageViewHolder holder = new ImageViewHolder();

            holder.image = (ImageView)convertView.findViewById(R.id.iv_image);
            holder.image.setTag(position);
            convertView.setTag(holder);

            Bitmap bitmap = getItem(position);
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            }

            // A long press marks the photo for deletion and opens the confirmation dialog.
            // Returning true consumes the event, so the tap listener below does not also fire.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = (int)v.getTag();
                    Bitmap bitmap = getItem(pos);
                    if (bitmap != null) {
                        selBitmap = bitmap;
                        showPopUp();
                    }
                    return true;
                }
            });

            // A tap shows the photo at full size in the popup layer, which the blur view keeps
            // above the screen until OK hides it.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int)v.getTag();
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

    public class ImageViewHolder {

        public ImageView image;
    }

    /**
     * Deletes the long-pressed photo. List.remove(Object) drops the first matching entry, then
     * refresh updates the list and hint; with nothing selected the call does nothing.
     */
    public void removeImage() {
        if (selBitmap != null) {
            bitmaps.remove(selBitmap);
            refresh();
            selBitmap = null;
        }
    }

    /**
     * Confirmation dialog for deleting selBitmap; it is not cancelable, so only its own buttons
     * close it.
     */
    public void showPopUp() {
        Dialog customDialog = new CustomDialog2(this, getString(R.string.del_image));
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Posts the payment request, then optionally the photos. doInBackground always returns null;
     * the outcome is carried in Globals.lastErrMsg and isLogout, which onPostExecute reads through
     * showErrorDialog.
     */
    public class QrPostTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        public QrPostTask() {
        }

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(TataInitPaymentReqModel... params) {
            InputStream responseStream = null;
            try {
                String postUrl = EldeVexUtils.getTataCapitalInitPaymentUrl();
                String response = null;
                TataInitPaymentReqModel postModel = params[0];
                // If the URL or the model is missing, the network steps are skipped and lastErrMsg
                // stays empty, so onPostExecute moves on to the OTP screen.
                if (Utils.isValidString(postUrl) && postModel != null) {
                    String postString = gson.toJson(postModel);
                    if (Utils.isValidString(postString)) {
                        Utils.logD(postString);
                        responseStream = HttpRequest.postData(postUrl, postString, context);
                        if (responseStream != null) {
                            GeneralResponse generalResponse = (GeneralResponse)Utils.parseResponse(responseStream, GeneralResponse.class);
                            if (generalResponse != null) {
                                Utils.logD(generalResponse.toString());
                                long statusCode = generalResponse.getStatusCode();
                                // these status codes make the error dialog log the user out
                                if (statusCode == 10006 || statusCode == 10018) {
                                    isLogout = true;
                                    response = generalResponse.getMessage();
                                } else if (generalResponse.isStatus()) {
                                    // A successful payment post with the notes box unticked, or
                                    // with no photos, ends here with no message, which
                                    // onPostExecute treats as success.
                                    if (!checked || !Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps)) {
                                        return null;
                                    }
                                    String imageUrl = EldeVexUtils.getIciciPostImagesUrl();
                                    IciciImagesModel imagesModel = new IciciImagesModel();
                                    // The upload is tied to the response model's status id. Each
                                    // photo is sent as a Base64 JPEG string, and any photo whose
                                    // string fails the validity check is left out.
                                    imagesModel.setStatusId(qrResponseModel.getStatusId());
                                    List<String> imagesList = new ArrayList<>();
                                    for (Bitmap bitmap: bitmaps) {
                                        String imageStr = encodeTobase64(bitmap);
                                        if (Utils.isValidString(imageStr)) {
                                            imagesList.add(imageStr);
                                        }
                                    }
                                    imagesModel.setImages(imagesList);
                                    String finalImageStr = imageGson.toJson(imagesModel);
                                    if (!Utils.isValidString(finalImageStr)) {
                                        return null;
                                    }
                                    // The early returns below, on a missing stream or an unparsed
                                    // reply, leave lastErrMsg as it is.
                                    InputStream stream = HttpRequest.postData(imageUrl, finalImageStr, context);
                                    if (stream == null) {
                                        return null;
                                    }
                                    GeneralResponse imageResp = (GeneralResponse) Utils.parseResponse(stream, GeneralResponse.class);
                                    if (imageResp == null) {
                                        return null;
                                    }
                                    Utils.logD(imageResp.toString());
                                    // A successful image post also ends with no message and leads
                                    // to the OTP screen.
                                    if (imageResp.isStatus()) {
                                        return null;
                                    }
                                    long respCode = imageResp.getStatusCode();
                                    // Both branches store the server message; they differ only in
                                    // setting the logout flag.
                                    if (respCode == 10006 || respCode == 10018) {
                                        isLogout = true;
                                        response = imageResp.getMessage();
                                    } else {
                                        response = imageResp.getMessage();
                                    }
                                } else {
                                    response = generalResponse.getMessage();
                                }
                            } else {
                                // When a null parse already left a message, that message is kept;
                                // otherwise the generic response-null string is used.
                                if (Utils.isValidString(Globals.lastErrMsg)) {
                                    return null;
                                }
                                response = context.getString(R.string.response_null);
                            }
                            // Reached by every branch above that did not return early, including
                            // the logout and failure messages.
                            Globals.lastErrMsg = response;
                        }
                    }
                }
            } catch (Exception e1) {
                // The exception text is stored only when no earlier message is set, so the first
                // recorded failure reason is the one shown.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e1.toString();
                }
            }//End of try-catch block.
            return null;
        }

        @Override
        public void onPostExecute(String success) {
            // Runs on the main thread. It advances only when showErrorDialog found no pending
            // message; otherwise the alert stays up and the user remains on this screen.
            if(showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(success);
        }

    }

    /**
     * Compresses at JPEG quality 70 into an in-memory stream, then encodes with NO_WRAP so the
     * string carries no line breaks inside the JSON payload.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.NO_WRAP);
        return imageEncoded;
    }

}
