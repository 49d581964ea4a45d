/*
 * Gathers the inputs for an Aadhaar offline KYC upload, sends them through APIManager and shows
 * the server's reply in dialogs. onCreate binds the views, wires the API listener and fills the
 * step labels and the proof list. Each file field launches FilePickerActivity under one request
 * code, and pickTarget records which field the result belongs to. Picking a proof in the
 * searchable dialog stores its name and a type id looked up from a parallel string array, and that
 * id decides whether a Form 60 photo is asked for. OnClickSubmit checks the fields in a fixed
 * order and uploads only when every check passes; a success reply closes the screen with RESULT_OK
 * once its dialog is confirmed.
 */
package com.obvoria.dmt;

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

public class KYCEOfflineDMTActivity extends BaseActivity {

    /**
     * Created first in onCreate, before its try block, so every catch in this class, including the
     * one in onCreate, can show an error dialog.
     */
    public AlertMessages alertMessages;
    /**
     * Built in onCreate with onApiListener attached, so replies to uploadDMTOfflineKYC come back
     * to getDMTAadhaarOfflineKYCResponseHandle.
     */
    public APIManager apiManager;
    /*Views*/
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.btnAadhaarOffline)
    AppCompatButton btnAadhaarOffline;
    /**
     * The five step labels get their text from HTML string resources in initView.
     */
    @BindView(R.id.lblStep1)
    AppCompatTextView lblStep1;
    @BindView(R.id.lblStep2)
    AppCompatTextView lblStep2;
    @BindView(R.id.lblStep3)
    AppCompatTextView lblStep3;
    @BindView(R.id.lblStep4)
    AppCompatTextView lblStep4;
    @BindView(R.id.lblStep5)
    AppCompatTextView lblStep5;

    @BindView(R.id.ivCustPhoto)
    AppCompatImageView ivCustPhoto;
    @BindView(R.id.ivFrontPhoto)
    AppCompatImageView ivFrontPhoto;
    @BindView(R.id.ivBackPhoto)
    AppCompatImageView ivBackPhoto;
    @BindView(R.id.ivForm60Photo)
    AppCompatImageView ivForm60Photo;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvInLayAadhaarXMLZipFile)
    TextInputLayout tvInLayAadhaarXMLZipFile;
    @BindView(R.id.tvInLayShareCode)
    TextInputLayout tvInLayShareCode;
    @BindView(R.id.tvInLaySelectIDProof)
    TextInputLayout tvInLaySelectIDProof;
    @BindView(R.id.tvInLayProofNo)
    TextInputLayout tvInLayProofNo;
    @BindView(R.id.tvInLayAadharCardNo)
    TextInputLayout tvInLayAadharCardNo;
    @BindView(R.id.tvInLayCustPhoto)
    TextInputLayout tvInLayCustPhoto;


    @BindView(R.id.tvInLayFrontPhoto)
    TextInputLayout tvInLayFrontPhoto;

    @BindView(R.id.tvInLayBackPhoto)
    TextInputLayout tvInLayBackPhoto;

    @BindView(R.id.tvInLayForm60Photo)
    TextInputLayout tvInLayForm60Photo;



    @BindView(R.id.llForm60PhotoContainer)
    LinearLayout llForm60PhotoContainer;

    @BindView(R.id.tvInEditAadhaarXMLZipFile)
    TextInputEditText tvInEditAadhaarXMLZipFile;

    @BindView(R.id.tvInEditShareCode)
    TextInputEditText tvInEditShareCode;

    @BindView(R.id.tvInEditSelectIDProof)
    TextInputEditText tvInEditSelectIDProof;


    @BindView(R.id.tvInEditProofNo)
    TextInputEditText tvInEditProofNo;


    @BindView(R.id.tvInEditAadharCardNo)
    TextInputEditText tvInEditAadharCardNo;

    @BindView(R.id.tvInEditCustPhoto)
    TextInputEditText tvInEditCustPhoto;

    @BindView(R.id.tvInEditFrontPhoto)
    TextInputEditText tvInEditFrontPhoto;

    @BindView(R.id.tvInEditBackPhoto)
    TextInputEditText tvInEditBackPhoto;


    @BindView(R.id.tvInEditForm60Photo)
    TextInputEditText tvInEditForm60Photo;


    /**
     * Set in onActivityResult, each to the path returned by Utils.compressImage rather than to the
     * picked file. They stay null until picked, and FORM60_FILE may still be null at upload when
     * the proof type id is "4".
     */
    private File FRONT_FILE, BACK_FILE, FORM60_FILE;

    /**
     * Holds the proof names from the DMTProofID array and is filtered in place by the search box
     * of the proof dialog.
     */
    public NameOfProofAdapter proofAdapter;
    /**
     * Says which field the pending picker result is for: 1 front photo, 2 back photo, 3 Form 60
     * photo, 4 Aadhaar zip. Every picker uses request code 100, so onActivityResult depends on
     * this value; -1 matches no branch.
     */
    public int pickTarget = -1;
    /**
     * Index of the chosen proof in the full DMTProofID array, not its position in the filtered
     * list.
     */
    public int selectedProofIndex = -1;
    /**
     * Both start empty. An empty name fails the proof check in OnClickSubmit, and an empty type id
     * is not "4", so the Form 60 photo counts as required.
     */
    public String selectedProofName = "", selectedProofTypeId = "";
    /**
     * Set only by the zip branch of onActivityResult; OnClickSubmit will not upload while it is
     * null, even if the field shows text.
     */
    public File aadhaarZipFile = null;

    /**
     * Only successes with the GET_DMT_OFFLINE_KYC code are acted on; other codes, failures and
     * finish callbacks have no effect.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int slNo, String response) {
            if (apiCode == Constant.GET_DMT_OFFLINE_KYC) {
                getDMTAadhaarOfflineKYCResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int slNo, int apiCode, String error) {

        }

        @Override
        public void onApiFinish(int slNo, int apiCode, String messgae) {

        }
    };


    /**
     * Walks the Response array of the reply and shows one dialog per entry. An entry whose
     * ResponseCode matches Constant.RESPONSE_CODE, ignoring case, has the whole reply parsed with
     * Gson, and the first ResponseData item picks the dialog; any other entry shows its own
     * ResponseMessage. A parse error, a missing key or an empty ResponseData list throws and ends
     * in the catch's error dialog.
     */
    private void getDMTAadhaarOfflineKYCResponseHandle(String responseHandle) {
        try {
            Debug.e("onSuccess Aadhaar Offline KYC resp:", "-" + responseHandle.toString());
            JSONArray jsonArray = new JSONObject(responseHandle).getJSONArray("Response");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rootObject = jsonArray.getJSONObject(i);
                // Example: a matching entry with response_status_id 0 gives a success dialog whose
                // OK closes the screen; status 1 gives a plain message and the screen stays open.
                if (rootObject.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    DMTKYCManualResp resp = new Gson().fromJson(responseHandle, DMTKYCManualResp.class);
                    if (resp == null) {
                        continue;
                    }
                    if (resp.ResponseData == null) {
                        continue;
                    }
                    if (resp.ResponseData.get(0).responseMessage.response_status_id == 0) {
                        alertMessages.showCustomSuccessMessage("" + resp.ResponseData.get(0).responseMessage.message, closeOnOkListener);
                    } else {
                        alertMessages.showCustomMessage("" + resp.ResponseData.get(0).responseMessage.message);
                    }
                    // Skips the ResponseMessage read below, which only applies to entries whose
                    // code did not match.
                    continue;
                }
                String responseMsg = rootObject.getString("ResponseMessage");
                alertMessages.showCustomMessage("" + responseMsg);
            }


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * setSupportActionBar must run before getSupportActionBar, which returns the action bar built
     * from mToolbar. The navigation icon then acts as the back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_e_offline_kyc));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs after ButterKnife.bind in onCreate, because every view it touches is a bound field.
     * Each input listed here gets a GenericTextWatcher, so that field's error call is repeated on
     * every edit.
     */
    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API 26 and up, where the autofill framework
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // From API 24 Html.fromHtml takes a mode flag; older releases have only the
            // one-argument form used in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lblStep1.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s1), Html.FROM_HTML_MODE_COMPACT));
                lblStep2.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s2), Html.FROM_HTML_MODE_COMPACT));
                lblStep3.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s3), Html.FROM_HTML_MODE_COMPACT));
                lblStep4.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s4), Html.FROM_HTML_MODE_COMPACT));
                lblStep5.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s5), Html.FROM_HTML_MODE_COMPACT));
            } else {
                lblStep1.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s1)));
                lblStep2.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s2)));
                lblStep3.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s3)));
                lblStep4.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s4)));
                lblStep5.setText(Html.fromHtml(getString(R.string.dmt_eoffline_s5)));
            }

            proofAdapter = new NameOfProofAdapter(this);
            // The adapter starts with every name in DMTProofID; the search box in
            // showListViewDialog narrows it later.
            proofAdapter.addAll(new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.DMTProofID))));

            tvInEditAadharCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditAadharCardNo));
            tvInEditAadhaarXMLZipFile.addTextChangedListener(new GenericTextWatcher(tvInEditAadhaarXMLZipFile));
            tvInEditShareCode.addTextChangedListener(new GenericTextWatcher(tvInEditShareCode));
            tvInEditSelectIDProof.addTextChangedListener(new GenericTextWatcher(tvInEditSelectIDProof));
            tvInEditProofNo.addTextChangedListener(new GenericTextWatcher(tvInEditProofNo));

            tvInEditFrontPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditFrontPhoto));
            tvInEditBackPhoto.addTextChangedListener(new GenericTextWatcher(tvInEditBackPhoto));
            tvInEditForm60Photo.addTextChangedListener(new GenericTextWatcher(tvInEditForm60Photo));


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    // Searchable list dialog; type 1 lists the ID proof kinds
    private void showListViewDialog(String title, EditText etTitle, int type) {
        // Inflates the search layout into a dialog. Only type 1 has any behaviour here; for any
        // other type no adapter is set and typing in the search box does nothing.
        try {
            View v = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(KYCEOfflineDMTActivity.this);
            alertDialog.setView(v);
            // show() returns the dialog itself, which is kept so the item click below can dismiss
            // it.
            AlertDialog dialog = alertDialog.show();

            TextView lblTitle = v.findViewById(R.id.tvTitle);
            EditText etSearch = v.findViewById(R.id.etSearch);
            ListView listView = v.findViewById(R.id.listView);

            lblTitle.setText(title);

            if (type == 1) {
                listView.setAdapter(proofAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (type == 1) {
                        // Each keystroke filters against a fresh copy of the full DMTProofID list,
                        // so deleting characters brings back names that an earlier query hid.
                        proofAdapter.filter(s.toString(), new ArrayList<>(Arrays.asList(KYCEOfflineDMTActivity.this.getResources().getStringArray(R.array.DMTProofID))));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (type == 1) {
                        // The click position refers to the filtered list, so the name is read from
                        // the adapter and its index is looked up again in the full array. Example:
                        // a query leaves one name at position 0 that sits at index 2 in
                        // DMTProofID; selectedProofIndex becomes 2, and the type id comes from
                        // index 2 of DMTProofIDTypeID.
                        selectedProofName = proofAdapter.getItem(position);
                        selectedProofIndex = Arrays.asList(KYCEOfflineDMTActivity.this.getResources().getStringArray(R.array.DMTProofID)).indexOf(selectedProofName);

                        // The type id is taken from DMTProofIDTypeID at the chosen name's position in
                        // DMTProofID. That array must stay aligned, index by index, with DMTProofID.
                        selectedProofTypeId = Arrays.asList(KYCEOfflineDMTActivity.this.getResources().getStringArray(R.array.DMTProofIDTypeID)).get(selectedProofIndex);

                        Debug.e("-", "CateName:" + selectedProofName + " ProofIDTypeID:" + selectedProofTypeId);
                        // Writing the name into tvInEditSelectIDProof also fires that field's
                        // GenericTextWatcher.
                        setSelectedItem(etTitle, selectedProofName);

                        // Proof type "4" needs no Form 60 photo
                        if (selectedProofTypeId.equalsIgnoreCase("4")) {
                            llForm60PhotoContainer.setVisibility(View.GONE);
                        } else {
                            // Other types reset the Form 60 inputs. The cleared text makes the
                            // Form 60 check in OnClickSubmit fail until a photo is picked again,
                            // even if FORM60_FILE still holds an earlier pick.
                            tvInEditForm60Photo.setText("");
                            tvInLayForm60Photo.setError(null);
                            ivForm60Photo.setVisibility(View.GONE);
                            llForm60PhotoContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    // Clearing the search after dismissing fires onTextChanged again, so the
                    // adapter is filtered with an empty query before the dialog next opens.
                    dialog.dismiss();
                    etSearch.setText("");
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void setSelectedItem(EditText etTitle, String selectedAdapterTitle) {
        etTitle.setText("" + selectedAdapterTitle);
    }

    @OnClick(R.id.btnAadhaarOffline)
    public void OnClickAadhaarOffline() {
        try {
            // ACTION_VIEW hands the web address to whatever app can show it; if no app can,
            // startActivity throws and the catch shows the message.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://resident.uidai.gov.in/offlineaadhaar")));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.tvInEditAadhaarXMLZipFile)
    public void OnClickAadhaarXMLZipFile() {
        try {
            // pickTarget is set before launching because the result arrives later in
            // onActivityResult under the same request code as the photo pickers.
            pickTarget = 4;
            Intent intent = new Intent(KYCEOfflineDMTActivity.this, FilePickerActivity.class);
            // The picker shows only files ending in zip, skips empty files, allows a single choice
            // and offers no camera.
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder().setCheckPermission(true).setShowImages(false).setShowVideos(false).setShowAudios(false).setShowFiles(true).setSuffixes("zip").enableImageCapture(false).setSkipZeroSizeFiles(true).setSingleChoiceMode(true).build());
            startActivityForResult(intent, 100);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.tvInEditFrontPhoto)
    public void OnClickFrontPhoto() {
        try {
            pickTarget = 1;
            Intent intent = new Intent(KYCEOfflineDMTActivity.this, FilePickerActivity.class);
            // Image-only picker that allows camera capture and a single choice. A launch failure
            // here is only printed, with no dialog.
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder().setCheckPermission(true).setShowImages(true).setShowVideos(false).setShowAudios(false).setShowFiles(false).enableImageCapture(true).setSkipZeroSizeFiles(true).setSingleChoiceMode(true).build());
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.tvInEditBackPhoto)
    public void OnClickBackPhoto() {
        try {
            pickTarget = 2;
            Intent intent = new Intent(KYCEOfflineDMTActivity.this, FilePickerActivity.class);
            // Same picker settings as the front photo; only pickTarget differs, which sends the
            // result to BACK_FILE.
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder().setCheckPermission(true).setShowImages(true).setShowVideos(false).setShowAudios(false).setShowFiles(false).enableImageCapture(true).setSkipZeroSizeFiles(true).setSingleChoiceMode(true).build());
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvInEditForm60Photo)
    public void OnClickForm60Photo() {
        try {
            pickTarget = 3;
            Intent intent = new Intent(KYCEOfflineDMTActivity.this, FilePickerActivity.class);
            // pickTarget 3 sends the result to FORM60_FILE; the settings match the other photo
            // pickers.
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder().setCheckPermission(true).setShowImages(true).setShowVideos(false).setShowAudios(false).setShowFiles(false).enableImageCapture(true).setSkipZeroSizeFiles(true).setSingleChoiceMode(true).build());
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvInEditSelectIDProof)
    public void OnClickSelectIDProof() {
        try {
            // Type 1 makes the dialog list proof names and write the chosen name into
            // tvInEditSelectIDProof.
            showListViewDialog("Select Proof ID", tvInEditSelectIDProof, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            // The checks below run in a fixed order and only the first failing one marks its
            // field, so errors show up one field at a time. shareCode holds the zip file name
            // shown in its field and shareCode2 the typed share code; only shareCode2 is uploaded.
            String shareCode = tvInEditAadhaarXMLZipFile.getText().toString().trim();
            String shareCode2 = tvInEditShareCode.getText().toString().trim();
            String idProofNumber = tvInEditProofNo.getText().toString().trim();
            String aadhaarCardNo = tvInEditAadharCardNo.getText().toString().trim();

            if (Utils.isEmpty(aadhaarCardNo)) {
                Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_enter_aadhar_card_number));
            } else if (Utils.isEmpty(shareCode) || aadhaarZipFile == null) {
                Utils.setErrorVisibility(tvInLayAadhaarXMLZipFile, tvInEditAadhaarXMLZipFile, getString(R.string.dmt_select_aadhaar_xml_zip_file));
            } else if (Utils.isEmpty(shareCode2)) {
                Utils.setErrorVisibility(tvInLayShareCode, tvInEditShareCode, getString(R.string.dmt_share_code));
            } else if (Utils.isEmpty(selectedProofName)) {
                Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.dmt_select_any_one_id_proof));
            } else if (Utils.isEmpty(idProofNumber)) {
                Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.dmt_enter_id_proof_number));
            } else if (Utils.isEmpty(tvInEditFrontPhoto.getText().toString())) {
                Utils.setErrorVisibility(tvInLayFrontPhoto, tvInEditFrontPhoto, getString(R.string.dmt_proof_id_front_photo));
            } else if (Utils.isEmpty(tvInEditBackPhoto.getText().toString())) {
                Utils.setErrorVisibility(tvInLayBackPhoto, tvInEditBackPhoto, getString(R.string.dmt_select_proof_id_back_photo));
            } else if (!selectedProofTypeId.equalsIgnoreCase("4") && Utils.isEmpty(tvInEditForm60Photo.getText().toString())) {
                Utils.setErrorVisibility(tvInLayForm60Photo, tvInEditForm60Photo, getString(R.string.dmt_form_60_photo));
            } else {
                Debug.e("call", "shareCode:" + "****");
                Debug.e("call", "MobileNo:" + Constant.DMT_LOGIN_MOBILE_NO);
                Debug.e("call", "selectedProofIDTypeID:" + selectedProofTypeId);
                Debug.e("call", "idProofNumber:" + idProofNumber);
                Debug.e("call", "aadhaarCardNo:" + "****");
                Debug.e("call", "FILE_ZIP:" + aadhaarZipFile);
                Debug.e("call", "FRONT_FILE:" + FRONT_FILE);
                Debug.e("call", "BACK_FILE:" + BACK_FILE);
                Debug.e("call", "FORM60_FILE:" + FORM60_FILE);
                // Uploads the compressed photo files and the zip as picked; the reply comes back
                // through onApiListener with code GET_DMT_OFFLINE_KYC.
                apiManager.uploadDMTOfflineKYC(Constant.GET_DMT_OFFLINE_KYC, Constant.DMT_LOGIN_MOBILE_NO, aadhaarCardNo, shareCode2, selectedProofTypeId,
                        idProofNumber, aadhaarZipFile, FRONT_FILE, BACK_FILE, FORM60_FILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and other request codes are ignored, leaving earlier picks untouched.
        if (resultCode == RESULT_OK && requestCode == 100) {
            try {


                // Only the first file is used, as every picker runs in single-choice mode; an
                // empty list throws and ends in the error dialog.
                ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
                Debug.e("call", "Name:" + mediaFiles.get(0).getName());
                Debug.e("call", "Path:" + mediaFiles.get(0).getPath());
                Debug.e("call", "Type:" + mediaFiles.get(0).getMimeType());

                if (pickTarget == 4) {
                    // The zip file is kept as picked, with no compression.
                    aadhaarZipFile = new File(mediaFiles.get(0).getPath());
                    // The shown name is the text after the last slash: for
                    // /sdcard/Download/kyc.zip, lastIndexOf gives the slash's index and adding one
                    // yields kyc.zip. A path with no slash gives -1 + 1 = 0 and keeps the whole
                    // path.
                    String file = mediaFiles.get(0).getPath().substring(mediaFiles.get(0).getPath().lastIndexOf("/") + 1);
                    tvInEditAadhaarXMLZipFile.setText(file);
                    Debug.e("call", "FILE_ZIP:" + aadhaarZipFile);
                } else if (pickTarget == 1) {

                    // The image is replaced by the path Utils.compressImage returns; the preview
                    // shows that file while the field shows the original file name.
                    FRONT_FILE = new File(Utils.compressImage(mediaFiles.get(0).getPath()));
                    String file = mediaFiles.get(0).getPath().substring(mediaFiles.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "FRONT_FILE:" + FRONT_FILE);

                    ivFrontPhoto.setVisibility(View.VISIBLE);
                    ivFrontPhoto.setImageURI(Uri.fromFile(FRONT_FILE.getAbsoluteFile()));

                    tvInEditFrontPhoto.setText(file);


                } else if (pickTarget == 2) {
                    // Same steps as the front photo, stored in BACK_FILE.
                    BACK_FILE = new File(Utils.compressImage(mediaFiles.get(0).getPath()));
                    String file = mediaFiles.get(0).getPath().substring(mediaFiles.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "BACK_FILE:" + BACK_FILE);

                    ivBackPhoto.setVisibility(View.VISIBLE);
                    ivBackPhoto.setImageURI(Uri.fromFile(BACK_FILE.getAbsoluteFile()));

                    tvInEditBackPhoto.setText(file);

                } else if (pickTarget == 3) {

                    // Same steps again, stored in FORM60_FILE.
                    FORM60_FILE = new File(Utils.compressImage(mediaFiles.get(0).getPath()));
                    String file = mediaFiles.get(0).getPath().substring(mediaFiles.get(0).getPath().lastIndexOf("/") + 1);
                    Debug.e("call", "FORM60_FILE:" + FORM60_FILE);

                    ivForm60Photo.setVisibility(View.VISIBLE);
                    ivForm60Photo.setImageURI(Uri.fromFile(FORM60_FILE.getAbsoluteFile()));

                    tvInEditForm60Photo.setText(file);
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

    }


    /**
     * Used only with the success dialog. Pressing OK returns RESULT_OK to the caller and closes
     * this screen; other buttons leave it open.
     */
    public DialogInterface.OnClickListener closeOnOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must come before initToolbar and initView, which use
        // the bound views. The listener is set on apiManager before any submit can happen, and a
        // failure here is shown through alertMessages, created above the try.
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_kyc_e_offline_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(KYCEOfflineDMTActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A single watcher class serves every field; afterTextChanged tells the fields apart by the
     * stored view's id.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * After each edit, passes the field's layout, the field and its message to
         * Utils.setErrorVisibility, the same call OnClickSubmit makes for that field. Only fields
         * given a watcher in initView reach this switch.
         */
        public void afterTextChanged(Editable editable) {
            editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditAadharCardNo:
                    Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_enter_aadhar_card_number));
                    break;
                case R.id.tvInEditAadhaarXMLZipFile:
                    Utils.setErrorVisibility(tvInLayAadhaarXMLZipFile, tvInEditAadhaarXMLZipFile, getString(R.string.dmt_select_aadhaar_xml_zip_file));
                    break;
                case R.id.tvInEditShareCode:
                    Utils.setErrorVisibility(tvInLayShareCode, tvInEditShareCode, getString(R.string.dmt_share_code));
                    break;
                case R.id.tvInEditSelectIDProof:
                    Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.dmt_select_any_one_id_proof));
                    break;
                case R.id.tvInEditProofNo:
                    Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.dmt_enter_id_proof_number));
                    break;
                case R.id.tvInEditCustPhoto:
                    Utils.setErrorVisibility(tvInLayCustPhoto, tvInEditCustPhoto, getString(R.string.dmt_select_customer_s_photo));
                    break;
                case R.id.tvInEditFrontPhoto:
                    Utils.setErrorVisibility(tvInLayFrontPhoto, tvInEditFrontPhoto, getString(R.string.dmt_proof_id_front_photo));
                    break;
                case R.id.tvInEditBackPhoto:
                    Utils.setErrorVisibility(tvInLayBackPhoto, tvInEditBackPhoto, getString(R.string.dmt_select_proof_id_back_photo));
                    break;
                case R.id.tvInEditForm60Photo:
                    Utils.setErrorVisibility(tvInLayForm60Photo, tvInEditForm60Photo, getString(R.string.dmt_form_60_photo));
                    break;
            }
        }
    }
}
