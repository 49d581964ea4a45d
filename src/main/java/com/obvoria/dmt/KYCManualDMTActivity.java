/*
 * Collects a customer's manual KYC details: name, a 10-digit mobile number, an Aadhaar number, an
 * ID proof picked from a searchable list with its number, and up to six photos, then uploads them
 * through APIManager. Each photo field sets the shared photoTarget and opens FilePickerActivity
 * with request code 100. onActivityResult reads photoTarget to decide which File, preview and text
 * field get the compressed image. Choosing a proof sets selectedProofName and selectedProofTypeId,
 * which decide whether the Form 60 photo is shown and required. The server reply returns through
 * onApiListener to DMTManualKYCResponseHandle, whose success dialog closes the screen with
 * RESULT_OK.
 */
package com.obvoria.dmt;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmt.gson.resp.DMTKYCManualResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class KYCManualDMTActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.lblStep1)
    AppCompatTextView lblStep1;
    @BindView(R.id.tvInLayName)
    TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLayAadharCardNo)
    TextInputLayout tvInLayAadharCardNo;
    @BindView(R.id.tvInEditAadharCardNo)
    TextInputEditText tvInEditAadharCardNo;
    @BindView(R.id.tvInLayAadharFrontPhoto)
    TextInputLayout tvInLayAadharFrontPhoto;
    @BindView(R.id.tvInEditAadharFrontPhoto)
    TextInputEditText tvInEditAadharFrontPhoto;
    @BindView(R.id.tvInLayAadharBackPhoto)
    TextInputLayout tvInLayAadharBackPhoto;
    @BindView(R.id.tvInEditAadharBackPhoto)
    TextInputEditText tvInEditAadharBackPhoto;

    @BindView(R.id.tvInLaySelectIDProof)
    TextInputLayout tvInLaySelectIDProof;
    @BindView(R.id.tvInEditSelectIDProof)
    TextInputEditText tvInEditSelectIDProof;
    @BindView(R.id.tvInLayProofNo)
    TextInputLayout tvInLayProofNo;
    @BindView(R.id.tvInEditProofNo)
    TextInputEditText tvInEditProofNo;
    @BindView(R.id.tvInLayCustPhoto)
    TextInputLayout tvInLayCustPhoto;
    @BindView(R.id.tvInEditCustPhoto)
    TextInputEditText tvInEditCustPhoto;
    @BindView(R.id.tvInLayFrontPhoto)
    TextInputLayout tvInLayFrontPhoto;
    @BindView(R.id.tvInEditFrontPhoto)
    TextInputEditText tvInEditFrontPhoto;
    @BindView(R.id.tvInLayBackPhoto)
    TextInputLayout tvInLayBackPhoto;
    @BindView(R.id.tvInEditBackPhoto)
    TextInputEditText tvInEditBackPhoto;
    @BindView(R.id.llForm60PhotoContainer)
    LinearLayout llForm60PhotoContainer;
    @BindView(R.id.tvInLayForm60Photo)
    TextInputLayout tvInLayForm60Photo;
    @BindView(R.id.tvInEditForm60Photo)
    TextInputEditText tvInEditForm60Photo;

    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @BindView(R.id.ivCustPhoto)
    AppCompatImageView ivCustPhoto;
    @BindView(R.id.ivFrontPhoto)
    AppCompatImageView ivFrontPhoto;
    @BindView(R.id.ivBackPhoto)
    AppCompatImageView ivBackPhoto;
    @BindView(R.id.ivForm60Photo)
    AppCompatImageView ivForm60Photo;
    @BindView(R.id.ivAadhaarFrontPhoto)
    AppCompatImageView ivAadhaarFrontPhoto;
    @BindView(R.id.ivAadhaarBackPhoto)
    AppCompatImageView ivAadhaarBackPhoto;

    /**
     * Created in onCreate before the try block, so every catch block in the class can show an
     * error dialog even if layout inflation or binding fails.
     */
    public AlertMessages alertMessages;
    /**
     * Compressed copies of the chosen images, one per photo slot. Each stays null until its picker
     * returns. The upload sends all six, and FORM60_FILE may still be null when the chosen proof
     * type is "4".
     */
    private File CUST_FILE, FRONT_FILE, BACK_FILE, FORM60_FILE, AADHAAR_FRONT_FILE, AADHAAR_BACK_FILE;

    /**
     * Built and given onApiListener in onCreate. OnClickSubmit uses it only after every validation
     * check passes.
     */
    public APIManager apiManager;
    /**
     * Photo slot the next picker result belongs to: 1 customer, 2 proof front, 3 proof back, 4
     * Aadhaar front, 5 Aadhaar back, 6 Form 60. All pickers share request code 100, so this field
     * is the only thing that tells results apart. With the initial -1, a result matches no branch
     * and is dropped.
     */
    public int photoTarget = -1;
    public String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Routes API callbacks. Only a successful reply tagged Constant.GET_DMT_MANUAL_KYC is acted
     * on. Failure and finish callbacks are empty here, so any failure feedback must come from
     * APIManager itself.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int apiCode, String result) {
            if (requestCode == Constant.GET_DMT_MANUAL_KYC)
                DMTManualKYCResponseHandle(result);
        }

        @Override
        public void onApiFailure(int requestCode, int apiCode, String result) {

        }

        @Override
        public void onApiFinish(int requestCode, int apiCode, String result) {
        }
    };

    /**
     * Parses the upload reply. It expects a top-level "Response" array and checks each element's
     * ResponseCode against Constant.RESPONSE_CODE. A mismatch shows that element's
     * ResponseMessage. A match parses the whole reply into DMTKYCManualResp and reads the first
     * ResponseData entry.
     */
    private void DMTManualKYCResponseHandle(String result) {
        try {
            Debug.e("onSuccess Manual KYC resp:", "-" + result.toString());
            // A body that is not JSON, or that lacks the "Response" key, throws here. The catch at
            // the end then shows the exception message as an error.
            JSONObject jObj = new JSONObject(result);
            JSONArray jArr = jObj.getJSONArray("Response");
            if (jArr == null || jArr.length() <= 0) {
                return;
            }
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObj = jArr.getJSONObject(i);
                if (jsonObj.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // The full result string is parsed again, not just the current element. Each
                    // matching element therefore reads the same ResponseData list.
                    DMTKYCManualResp respModel = new Gson().fromJson(result, DMTKYCManualResp.class);
                    if (respModel == null)
                        continue;

                    if (respModel.ResponseData == null)
                        continue;

                    // A response_status_id of 0 means success. Any other value shows the server's
                    // message in a plain dialog and leaves the form open so the user can correct
                    // it.
                    if (respModel.ResponseData.get(0).responseMessage.response_status_id == 0) {
                        // When Constant.DMT_LOGIN_KYC_STATE is "1", success is silent. No dialog
                        // appears and the activity stays open, because only dialogClickListener
                        // finishes it.
                        if (!Constant.DMT_LOGIN_KYC_STATE.equals("1")) {
                            alertMessages.showCustomSuccessMessage("" + respModel.ResponseData.get(0).responseMessage.message, dialogClickListener);
                        }
                    } else {
                        alertMessages.showCustomMessage("" + respModel.ResponseData.get(0).responseMessage.message);
                    }
                } else {
                    alertMessages.showCustomMessage("" + jsonObj.getString("ResponseMessage"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Attached to the success dialog. Only the positive button sets RESULT_OK and finishes, so the
     * calling screen sees a result only after the user confirms.
     */
    public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };


    /**
     * Validates the form in a fixed order and stops at the first failure, which gets its error
     * message on its own TextInputLayout. The upload is sent only when every check passes.
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            String transferName = tvInEditName.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String aadHAarCardNo = tvInEditAadharCardNo.getText().toString().trim();
            getString(R.string.dmt_aadhaar_card_proofid_typeid);
            String proofNo = tvInEditProofNo.getText().toString().trim();
            // The mobile check fails on empty input or any length other than 10. Example: "98765"
            // is not empty, so it gets the valid-number message; an empty field gets the
            // enter-number message. The proof check tests selectedProofName, not the text field.
            // The photo checks test the file-name text fields, not the File objects. Form 60 is
            // required only when selectedProofTypeId is not "4". That id is always set by then,
            // because the proof-name check comes first.
            if (Utils.isEmpty(transferName))
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
            else if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10)
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.dmt_enter_valid_mobile_number) : getString(R.string.dmt_enter_mobile_number), true);
            else if (Utils.isEmpty(aadHAarCardNo))
                Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_enter_aadhar_card_number));
            else if (Utils.isEmpty(tvInEditAadharFrontPhoto.getText().toString()))
                Utils.setErrorVisibility(tvInLayAadharFrontPhoto, tvInEditAadharFrontPhoto, getString(R.string.dmt_select_aadhaar_front_photo));
            else if (Utils.isEmpty(tvInEditAadharBackPhoto.getText().toString()))
                Utils.setErrorVisibility(tvInLayAadharBackPhoto, tvInEditAadharBackPhoto, getString(R.string.dmt_select_aadhaar_back_photo));
            else if (Utils.isEmpty(selectedProofName))
                Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.dmt_select_any_one_id_proof));
            else if (Utils.isEmpty(proofNo))
                Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.dmt_enter_id_proof_number));
            else if (Utils.isEmpty(tvInEditCustPhoto.getText().toString()))
                Utils.setErrorVisibility(tvInLayCustPhoto, tvInEditCustPhoto, getString(R.string.dmt_select_customer_s_photo));
            else if (Utils.isEmpty(tvInEditFrontPhoto.getText().toString()))
                Utils.setErrorVisibility(tvInLayFrontPhoto, tvInEditFrontPhoto, getString(R.string.dmt_proof_id_front_photo));
            else if (Utils.isEmpty(tvInEditBackPhoto.getText().toString()))
                Utils.setErrorVisibility(tvInLayBackPhoto, tvInEditBackPhoto, getString(R.string.dmt_select_proof_id_back_photo));
            else if (!selectedProofTypeId.equalsIgnoreCase("4") && Utils.isEmpty(tvInEditForm60Photo.getText().toString()))
                Utils.setErrorVisibility(tvInLayForm60Photo, tvInEditForm60Photo, getString(R.string.dmt_form_60_photo));
            else
                apiManager.uploadDMTManualKYC(Constant.GET_DMT_MANUAL_KYC, transferName, mobileNo, aadHAarCardNo, selectedProofTypeId, proofNo, CUST_FILE,
                        FRONT_FILE, BACK_FILE, AADHAAR_FRONT_FILE, AADHAAR_BACK_FILE, FORM60_FILE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles picker results for request code 100 only. A cancelled pick keeps the earlier photo
     * for that slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            try {
                // The picker runs in single-choice mode, so only the first MediaFile is used. A
                // missing extra or an empty list throws and is reported through the catch below.
                ArrayList<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
                Debug.e("call", "Name:" + files.get(0).getName());
                Debug.e("call", "Path:" + files.get(0).getPath());
                Debug.e("call", "Type:" + files.get(0).getMimeType());
                // Every branch follows the same steps. Utils.compressImage returns a path that
                // becomes the slot's File, and the preview is loaded from that compressed file.
                // The text field shows the name of the picked original, taken after the last "/":
                // "/sdcard/DCIM/IMG_1.jpg" becomes "IMG_1.jpg". Setting that text fires the
                // field's GenericTextWatcher.
                if (photoTarget == 1) {
                    CUST_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String customerFileName = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "CUST_FILE:" + CUST_FILE);
                    ivCustPhoto.setVisibility(View.VISIBLE);
                    ivCustPhoto.setImageURI(Uri.fromFile(CUST_FILE.getAbsoluteFile()));
                    tvInEditCustPhoto.setText(customerFileName);
                } else if (photoTarget == 2) {
                    FRONT_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String proofFrontFile = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "FRONT_FILE:" + FRONT_FILE);
                    ivFrontPhoto.setVisibility(View.VISIBLE);
                    ivFrontPhoto.setImageURI(Uri.fromFile(FRONT_FILE.getAbsoluteFile()));
                    tvInEditFrontPhoto.setText(proofFrontFile);
                } else if (photoTarget == 3) {
                    BACK_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String proofBackFile = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "BACK_FILE:" + BACK_FILE);
                    ivBackPhoto.setVisibility(View.VISIBLE);
                    ivBackPhoto.setImageURI(Uri.fromFile(BACK_FILE.getAbsoluteFile()));
                    tvInEditBackPhoto.setText(proofBackFile);
                } else if (photoTarget == 4) {
                    AADHAAR_FRONT_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String aadhaarFrontFile = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "AADHAAR_FRONT_FILE:" + AADHAAR_FRONT_FILE);
                    ivAadhaarFrontPhoto.setVisibility(View.VISIBLE);
                    ivAadhaarFrontPhoto.setImageURI(Uri.fromFile(AADHAAR_FRONT_FILE.getAbsoluteFile()));
                    tvInEditAadharFrontPhoto.setText(aadhaarFrontFile);
                } else if (photoTarget == 5) {
                    AADHAAR_BACK_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String aadhaarBackFile = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "AADHAAR_BACK_FILE:" + AADHAAR_BACK_FILE);
                    ivAadhaarBackPhoto.setVisibility(View.VISIBLE);
                    ivAadhaarBackPhoto.setImageURI(Uri.fromFile(AADHAAR_BACK_FILE.getAbsoluteFile()));
                    tvInEditAadharBackPhoto.setText(aadhaarBackFile);
                } else if (photoTarget == 6) {
                    FORM60_FILE = new File(Utils.compressImage(files.get(0).getPath()));
                    String form60File = files.get(0).getPath().substring(files.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "FORM60_FILE:" + FORM60_FILE);
                    ivForm60Photo.setVisibility(View.VISIBLE);
                    ivForm60Photo.setImageURI(Uri.fromFile(FORM60_FILE.getAbsoluteFile()));
                    tvInEditForm60Photo.setText(form60File);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    /**
     * Titles the toolbar, makes it the action bar and shows the up arrow. The arrow acts like the
     * back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_e_manual_kyc));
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
     * Name and type id of the chosen proof. Both stay empty until an item in the proof dialog is
     * tapped, and they are replaced on every later pick.
     */
    public String selectedProofName = "", selectedProofTypeId = "";
    /**
     * Adapter for the proof dialog. initView fills it from the DMTProofID string array, and the
     * search box filters it.
     */
    public NameOfProofAdapter proofAdapter;

    /**
     * Prepares the form after binding. It turns off autofill on API 26+ and renders the step-one
     * HTML label. It also loads the proof list and gives each of the eleven inputs its own
     * GenericTextWatcher.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // Html.fromHtml with a mode flag exists only from API 24. Older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lblStep1.setText(Html.fromHtml(getString(R.string.dmt_manual_s1), Html.FROM_HTML_MODE_COMPACT));
            } else {
                lblStep1.setText(Html.fromHtml(getString(R.string.dmt_manual_s1)));
            }
            proofAdapter = new NameOfProofAdapter(this);
            proofAdapter.addAll(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.DMTProofID))));
            tvInEditName.addTextChangedListener(new GenericTextWatcher(tvInEditName));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditAadharCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNo));
            tvInEditAadharFrontPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditAadharFrontPhoto));
            tvInEditAadharBackPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditAadharBackPhoto));
            tvInEditSelectIDProof.addTextChangedListener(new GenericTextWatcher(tvInEditSelectIDProof));
            tvInEditProofNo.addTextChangedListener(new GenericTextWatcher(tvInEditProofNo));
            tvInEditCustPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditCustPhoto));
            tvInEditFrontPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditFrontPhoto));
            tvInEditBackPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditBackPhoto));
            tvInEditForm60Photo.addTextChangedListener(new GenericTextWatcher(tvInEditForm60Photo));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens the proof list in mode 1, the only mode showListViewDialog acts on.
     */
    @OnClick(R.id.tvInEditSelectIDProof)
    public void OnClickSelectIDProof() {
        try {
            showListViewDialog(getString(R.string.dmt_select_proof_id), tvInEditSelectIDProof, 1);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Customer photo picker (slot 1). photoTarget must be set before launching, because the result
     * comes back later in onActivityResult. The configuration shows only images, allows camera
     * capture and single choice, skips zero-size files, and lets the picker library check
     * permissions.
     */
    @OnClick(R.id.tvInEditCustPhoto)
    public void OnClickCustPhoto() {
        try {
            photoTarget = 1;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Proof front photo picker (slot 2). It uses the same configuration and request code as the
     * other pickers.
     */
    @OnClick(R.id.tvInEditFrontPhoto)
    public void OnClickFrontPhoto() {
        try {
            photoTarget = 2;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Proof back photo picker (slot 3). Same flow as the other pickers.
     */
    @OnClick(R.id.tvInEditBackPhoto)
    public void OnClickBackPhoto() {
        try {
            photoTarget = 3;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Form 60 photo picker (slot 6). Its field is reachable only while llForm60PhotoContainer is
     * visible, which depends on the chosen proof type.
     */
    @OnClick(R.id.tvInEditForm60Photo)
    public void OnClickForm60Photo() {
        try {
            photoTarget = 6;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Aadhaar front photo picker (slot 4). Same flow as the other pickers.
     */
    @OnClick(R.id.tvInEditAadharFrontPhoto)
    public void OnClickAadhaarFrontPhoto() {
        try {
            photoTarget = 4;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Aadhaar back photo picker (slot 5). Same flow as the other pickers.
     */
    @OnClick(R.id.tvInEditAadharBackPhoto)
    public void OnClickAadhaarBackPhoto() {
        try {
            photoTarget = 5;
            Intent intent = new Intent(this, FilePickerActivity.class);
            Configurations configurations = new Configurations.Builder()
                    .setCheckPermission(true)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setSingleChoiceMode(true)
                    .build();
            intent.putExtra("CONFIGS", configurations);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The order matters. ButterKnife.bind needs the content view, initToolbar and initView need
     * the bound views, and the listener is attached before any upload can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_kyc_manual_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Writes the chosen item into the field. Because the field has a GenericTextWatcher, this also
     * runs that field's error update.
     */
    private void setSelectedItem(EditText tvEdit, String strData) {
        tvEdit.setText("" + strData);
    }

    /**
     * Position in the adapter as shown at tap time, which may be a filtered list. That is why the
     * type id is looked up by name, not by this index.
     */
    public int selectedIndex = -1;

    /**
     * Builds and shows a search-and-pick dialog right away. The title is set for any mode, but the
     * adapter, filtering and selection logic run only for mode 1. With another mode the list stays
     * empty.
     */
    private void showListViewDialog(String title, final EditText tvEdit, final int mode) {
        try {
            View dialogView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            final EditText etSearch = (EditText) dialogView.findViewById(R.id.etSearch);
            ListView listView = (ListView) dialogView.findViewById(R.id.listView);
            tvTitle.setText(title);
            if (mode == 1) {
                listView.setAdapter(proofAdapter);
            }
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mode == 1) {
                        // Each keystroke passes the query with a fresh full copy of DMTProofID, so
                        // the adapter receives the complete list every time and not only the
                        // already filtered items.
                        proofAdapter.filter(s.toString(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.DMTProofID))));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mode == 1) {
                        selectedIndex = position;
                        selectedProofName = proofAdapter.getItem(selectedIndex);
                        // The type id is looked up by the same position in a parallel array, so
                        // DMTProofID and DMTProofIDTypeID must list their entries in the same
                        // order and have equal length. The position is found by the item's name in
                        // the unfiltered DMTProofID array, so it holds whatever the current filter.
                        selectedProofTypeId = Arrays.asList(getResources().getStringArray(R.array.DMTProofIDTypeID)).get(Arrays.asList(getResources().getStringArray(R.array.DMTProofID)).indexOf(selectedProofName));
                        Debug.e("-", "CateName:" + selectedProofName + " ProofIDTypeID:" + selectedProofTypeId);
                        setSelectedItem(tvEdit, selectedProofName);
                        // Proof type "4" needs no Form 60 photo; every other type shows the Form 60 section.
                        if (selectedProofTypeId.equalsIgnoreCase("4"))
                            llForm60PhotoContainer.setVisibility(View.GONE);
                        else {
                            // Switching to a type that needs Form 60 clears the old file name, so
                            // the user has to pick that photo again.
                            tvInEditForm60Photo.setText("");
                            // Runs after the setText above, so any error the field's watcher set
                            // on the cleared text is removed before the section is shown.
                            tvInLayForm60Photo.setError(null);
                            ivForm60Photo.setVisibility(View.GONE);
                            llForm60PhotoContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // Any tap closes the dialog, including in modes other than 1.
                    dialog.dismiss();
                    // Clearing the search fires onTextChanged with an empty query, so the shared
                    // adapter is refiltered with an empty query before its next use.
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Updates a field's error as the user types. One instance is created per input and keeps the
     * view it watches. afterTextChanged picks the field's layout and message by view id.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                editable.toString();
                switch (view.getId()) {
                    case R.id.tvInEditAadharBackPhoto:
                        Utils.setErrorVisibility(tvInLayAadharBackPhoto, tvInEditAadharBackPhoto, getString(R.string.dmt_select_aadhaar_back_photo));
                        break;
                    case R.id.tvInEditAadharCardNo:
                        Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_enter_aadhar_card_number));
                        break;
                    case R.id.tvInEditAadharFrontPhoto:
                        Utils.setErrorVisibility(tvInLayAadharFrontPhoto, tvInEditAadharFrontPhoto, getString(R.string.dmt_select_aadhaar_front_photo));
                        break;
                    case R.id.tvInEditBackPhoto:
                        Utils.setErrorVisibility(tvInLayBackPhoto, tvInEditBackPhoto, getString(R.string.dmt_select_proof_id_back_photo));
                        break;
                    case R.id.tvInEditCustPhoto:
                        Utils.setErrorVisibility(tvInLayCustPhoto, tvInEditCustPhoto, getString(R.string.dmt_select_customer_s_photo));
                        break;
                    case R.id.tvInEditFrontPhoto:
                        Utils.setErrorVisibility(tvInLayFrontPhoto, tvInEditFrontPhoto, getString(R.string.dmt_proof_id_front_photo));
                        break;
                    case R.id.tvInEditForm60Photo:
                        Utils.setErrorVisibility(tvInLayForm60Photo, tvInEditForm60Photo, getString(R.string.dmt_form_60_photo));
                        break;
                    case R.id.tvInEditMobileNo:
                        // The message choice matches OnClickSubmit: a non-empty number gets the
                        // valid-number text and an empty one gets the enter-number text. Unlike
                        // submit, the trailing true argument is not passed here.
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.dmt_enter_valid_mobile_number) : getString(R.string.dmt_enter_mobile_number));
                        break;
                    case R.id.tvInEditName:
                        Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
                        break;
                    case R.id.tvInEditProofNo:
                        Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.dmt_enter_id_proof_number));
                        break;
                    case R.id.tvInEditSelectIDProof:
                        Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.dmt_select_any_one_id_proof));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }
}
