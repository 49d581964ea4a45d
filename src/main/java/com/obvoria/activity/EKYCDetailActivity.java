/*
 * Shows an eKYC form prefilled from an Aadhaar lookup result passed in by the launching intent,
 * lets the user complete and check it, and posts it to the server. onCreate reads the intent
 * extras, binds the views and hooks up the APIManager listener, then initView copies the response
 * into the String fields and the form, locks the prefilled name, gender and address fields, and
 * attaches a GenericTextWatcher to every text input. Pressing submit reads all inputs back into
 * the same String fields and stops at the first one that fails a check; if none fails, it calls
 * saveEkycAgentData. The server reply reaches saveEKYCDataResponseHandle through onApiListener,
 * and on a success code the dialog's positive button returns RESULT_OK and closes the screen.
 */
package com.obvoria.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBGetSenderAadharResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import org.json.JSONObject;

public class EKYCDetailActivity extends BaseActivity {

    /**
     * Working copies of the form values, shared by initView and OnClickSubmit. initView fills the
     * Aadhaar and residential ones from the response, and OnClickSubmit overwrites them from the
     * trimmed field text just before validating. They start as empty strings, so any value the
     * response lacks stays empty rather than null.
     */
    public String aadhaarFullName = "", middleName = "", lastName = "", firstName = "", gender = "", address = "", area = "";
    /**
     * uidToken is the only value here that no text field edits: initView sets it from the response
     * and OnClickSubmit sends it unchanged, so it stays empty when the response has no token.
     */
    public String city = "", district = "", state = "", pinCode = "", uidToken = "", dob = "", companyName = "", mobileNo = "";
    /**
     * The shop address values are separate from the residential ones, but cbSameShopAddress can
     * fill their fields from the residential fields.
     */
    public String alternateMobileNo = "", emailId = "", addressShop = "", areaShop = "", cityShop = "", districtShop = "";
    public String stateShop = "", pinCodeShop = "", panCardNo = "";

    /**
     * Read from intent extras in onCreate and sent unchanged with the save request. They are null
     * if the launching intent did not supply the matching extra.
     */
    public String channelPartnerSessionId, agentId, aadharCardNumber;

    /**
     * The Aadhaar lookup result from the intent extra "dmtybGetSenderAadharResp". initView reads
     * it without a null check, so the extra must be present; only its ResponseMessage part is
     * used, and only when that part is not null.
     */
    public DMTYBGetSenderAadharResp senderAadharResp;
    /**
     * Created in onCreate with onApiListener attached, so every reply to saveEkycAgentData is sent
     * to this activity's handler.
     */
    public APIManager apiManager;
    /**
     * Created in onCreate before the try block, so it exists even if the layout setup that follows
     * throws.
     */
    public AlertMessages alertMessages;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInEditAadharFullName)
    TextInputEditText tvInEditAadharFullName;
    @BindView(R.id.tvInLayAadharFullName)
    TextInputLayout tvInLayAadharFullName;
    @BindView(R.id.tvInEditAadharFirstName)
    TextInputEditText tvInEditAadharFirstName;
    @BindView(R.id.tvInLayAadharFirstName)
    TextInputLayout tvInLayAadharFirstName;
    @BindView(R.id.tvInEditAadharMiddleName)
    TextInputEditText tvInEditAadharMiddleName;
    @BindView(R.id.tvInLayAadharMiddleName)
    TextInputLayout tvInLayAadharMiddleName;
    @BindView(R.id.tvInEditAadharLastName)
    TextInputEditText tvInEditAadharLastName;
    @BindView(R.id.tvInLayAadharLastName)
    TextInputLayout tvInLayAadharLastName;
    @BindView(R.id.tvInEditAadharGender)
    TextInputEditText tvInEditAadharGender;
    @BindView(R.id.tvInLayAadharGender)
    TextInputLayout tvInLayAadharGender;
    @BindView(R.id.tvInEditCompanyName)
    TextInputEditText tvInEditCompanyName;
    @BindView(R.id.tvInLayCompanyName)
    TextInputLayout tvInLayCompanyName;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditArea)
    TextInputEditText tvInEditArea;
    @BindView(R.id.tvInLayArea)
    TextInputLayout tvInLayArea;
    @BindView(R.id.tvInEditCityName)
    TextInputEditText tvInEditCityName;
    @BindView(R.id.tvInLayCityName)
    TextInputLayout tvInLayCityName;
    @BindView(R.id.tvInEditDistrictName)
    TextInputEditText tvInEditDistrictName;
    @BindView(R.id.tvInLayDistrictName)
    TextInputLayout tvInLayDistrictName;
    @BindView(R.id.tvInEditStateName)
    TextInputEditText tvInEditStateName;
    @BindView(R.id.tvInLayStateName)
    TextInputLayout tvInLayStateName;
    @BindView(R.id.tvInEditPinCode)
    TextInputEditText tvInEditPinCode;
    @BindView(R.id.tvInLayPinCode)
    TextInputLayout tvInLayPinCode;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditAlternateMobileNo)
    TextInputEditText tvInEditAlternateMobileNo;
    @BindView(R.id.tvInLayAlternateMobileNo)
    TextInputLayout tvInLayAlternateMobileNo;
    @BindView(R.id.tvInEditEmailID)
    TextInputEditText tvInEditEmailID;
    @BindView(R.id.tvInLayEmailID)
    TextInputLayout tvInLayEmailID;
    @BindView(R.id.tvInEditDOB)
    TextInputEditText tvInEditDOB;
    @BindView(R.id.tvInLayDOB)
    TextInputLayout tvInLayDOB;
    @BindView(R.id.tvInEditAddressShop)
    TextInputEditText tvInEditAddressShop;
    @BindView(R.id.tvInLayAddressShop)
    TextInputLayout tvInLayAddressShop;
    @BindView(R.id.tvInEditAreaShop)
    TextInputEditText tvInEditAreaShop;
    @BindView(R.id.tvInLayAreaShop)
    TextInputLayout tvInLayAreaShop;
    @BindView(R.id.tvInEditCityNameShop)
    TextInputEditText tvInEditCityNameShop;
    @BindView(R.id.tvInLayCityNameShop)
    TextInputLayout tvInLayCityNameShop;
    @BindView(R.id.tvInEditDistrictNameShop)
    TextInputEditText tvInEditDistrictNameShop;
    @BindView(R.id.tvInLayDistrictNameShop)
    TextInputLayout tvInLayDistrictNameShop;
    @BindView(R.id.tvInEditStateNameShop)
    TextInputEditText tvInEditStateNameShop;
    @BindView(R.id.tvInLayStateNameShop)
    TextInputLayout tvInLayStateNameShop;
    @BindView(R.id.tvInEditPinCodeShop)
    TextInputEditText tvInEditPinCodeShop;
    @BindView(R.id.tvInLayPinCodeShop)
    TextInputLayout tvInLayPinCodeShop;
    @BindView(R.id.tvInEditPanCardNo)
    TextInputEditText tvInEditPanCardNo;
    @BindView(R.id.tvInLayPanCardNo)
    TextInputLayout tvInLayPanCardNo;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.ivUserPhoto)
    RoundedImageView ivUserPhoto;
    @BindView(R.id.cbSameShopAddress)
    AppCompatCheckBox cbSameShopAddress;

    /**
     * Runs when cbSameShopAddress changes state, despite its name. When checked, it copies the
     * trimmed text of the six residential address fields into the matching shop fields. When
     * unchecked, it clears all six shop fields, including any text the user typed there. The
     * copies go through setText, so the shop fields' text watchers also run.
     */
    @OnCheckedChanged(R.id.cbSameShopAddress)
    public void onGenderSelected(CompoundButton button,boolean checked) {
        // Any exception raised while copying or clearing is only printed and is not shown to the
        // user.
        try {
            if(checked)
            {
                tvInEditAddressShop.setText(tvInEditAddress.getText().toString().trim());
                tvInEditAreaShop.setText(tvInEditArea.getText().toString().trim());
                tvInEditCityNameShop.setText(tvInEditCityName.getText().toString().trim());
                tvInEditDistrictNameShop.setText(tvInEditDistrictName.getText().toString().trim());
                tvInEditStateNameShop.setText(tvInEditStateName.getText().toString().trim());
                tvInEditPinCodeShop.setText(tvInEditPinCode.getText().toString().trim());
            }
            else
            {
                tvInEditAddressShop.setText("");
                tvInEditAreaShop.setText("");
                tvInEditCityNameShop.setText("");
                tvInEditDistrictNameShop.setText("");
                tvInEditStateNameShop.setText("");
                tvInEditPinCodeShop.setText("");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it can reach the activity's views and getString. Each instance
     * watches one input field, identified by the view passed to its constructor.
     */
    public class GenericTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to. afterTextChanged switches on its id to find the
         * matching layout, field and message.
         */
        private View view;

        /**
         * The constructor is private; initView creates all the instances.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * After each edit, looks up the edited field's layout, the field itself and its "required"
         * message by view id, then passes all three to Utils.setErrorVisibility. For the number
         * fields it always uses the empty-value message, such as ekyc_error_pincode1, never the
         * wrong-length one that OnClickSubmit can pick.
         */
        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString();

                TextInputLayout inputLayout;
                TextInputEditText inputEditText;
                String errorMessage = "";

                // The switch needs one case for each field that had a watcher attached in
                // initView; a field without a case falls through to default and gets no error
                // handling.
                switch (view.getId()) {
                    case R.id.tvInEditAadharFullName:
                        inputLayout = tvInLayAadharFullName;
                        inputEditText = tvInEditAadharFullName;
                        errorMessage = getString(R.string.ekyc_error_fullname);
                        break;
                    case R.id.tvInEditAadharFirstName:
                        inputLayout = tvInLayAadharFirstName;
                        inputEditText = tvInEditAadharFirstName;
                        errorMessage = getString(R.string.ekyc_error_firstname);
                        break;
                    case R.id.tvInEditAadharMiddleName:
                        inputLayout = tvInLayAadharMiddleName;
                        inputEditText = tvInEditAadharMiddleName;
                        errorMessage = getString(R.string.ekyc_error_middlename);
                        break;
                    case R.id.tvInEditAadharLastName:
                        inputLayout = tvInLayAadharLastName;
                        inputEditText = tvInEditAadharLastName;
                        errorMessage = getString(R.string.ekyc_error_lastname);
                        break;
                    case R.id.tvInEditAadharGender:
                        inputLayout = tvInLayAadharGender;
                        inputEditText = tvInEditAadharGender;
                        errorMessage = getString(R.string.ekyc_error_gender);
                        break;
                    case R.id.tvInEditCompanyName:
                        inputLayout = tvInLayCompanyName;
                        inputEditText = tvInEditCompanyName;
                        errorMessage = getString(R.string.ekyc_error_companyname);
                        break;
                    case R.id.tvInEditAddress:
                        inputLayout = tvInLayAddress;
                        inputEditText = tvInEditAddress;
                        errorMessage = getString(R.string.ekyc_error_address);
                        break;
                    case R.id.tvInEditArea:
                        inputLayout = tvInLayArea;
                        inputEditText = tvInEditArea;
                        errorMessage = getString(R.string.ekyc_error_area);
                        break;
                    case R.id.tvInEditCityName:
                        inputLayout = tvInLayCityName;
                        inputEditText = tvInEditCityName;
                        errorMessage = getString(R.string.ekyc_error_city);
                        break;
                    case R.id.tvInEditDistrictName:
                        inputLayout = tvInLayDistrictName;
                        inputEditText = tvInEditDistrictName;
                        errorMessage = getString(R.string.ekyc_error_district);
                        break;
                    case R.id.tvInEditStateName:
                        inputLayout = tvInLayStateName;
                        inputEditText = tvInEditStateName;
                        errorMessage = getString(R.string.ekyc_error_state);
                        break;
                    case R.id.tvInEditPinCode:
                        inputLayout = tvInLayPinCode;
                        inputEditText = tvInEditPinCode;
                        errorMessage = getString(R.string.ekyc_error_pincode1);
                        break;
                    case R.id.tvInEditMobileNo:
                        inputLayout = tvInLayMobileNo;
                        inputEditText = tvInEditMobileNo;
                        errorMessage = getString(R.string.ekyc_error_mobile1);
                        break;
                    case R.id.tvInEditAlternateMobileNo:
                        inputLayout = tvInLayAlternateMobileNo;
                        inputEditText = tvInEditAlternateMobileNo;
                        errorMessage = getString(R.string.ekyc_error_alternate_mobile);
                        break;
                    case R.id.tvInEditEmailID:
                        inputLayout = tvInLayEmailID;
                        inputEditText = tvInEditEmailID;
                        errorMessage = getString(R.string.ekyc_error_emailid);
                        break;
                    case R.id.tvInEditDOB:
                        inputLayout = tvInLayDOB;
                        inputEditText = tvInEditDOB;
                        errorMessage = getString(R.string.ekyc_error_dob);
                        break;
                    case R.id.tvInEditAddressShop:
                        inputLayout = tvInLayAddressShop;
                        inputEditText = tvInEditAddressShop;
                        errorMessage = getString(R.string.ekyc_error_address_shop);
                        break;
                    case R.id.tvInEditAreaShop:
                        inputLayout = tvInLayAreaShop;
                        inputEditText = tvInEditAreaShop;
                        errorMessage = getString(R.string.ekyc_error_area_shop);
                        break;
                    case R.id.tvInEditCityNameShop:
                        inputLayout = tvInLayCityNameShop;
                        inputEditText = tvInEditCityNameShop;
                        errorMessage = getString(R.string.ekyc_error_city_shop);
                        break;
                    case R.id.tvInEditDistrictNameShop:
                        inputLayout = tvInLayDistrictNameShop;
                        inputEditText = tvInEditDistrictNameShop;
                        errorMessage = getString(R.string.ekyc_error_district_shop);
                        break;
                    case R.id.tvInEditStateNameShop:
                        inputLayout = tvInLayStateNameShop;
                        inputEditText = tvInEditStateNameShop;
                        errorMessage = getString(R.string.ekyc_error_state_shop);
                        break;
                    case R.id.tvInEditPinCodeShop:
                        inputLayout = tvInLayPinCodeShop;
                        inputEditText = tvInEditPinCodeShop;
                        errorMessage = getString(R.string.ekyc_error_pincode1_shop);
                        break;
                    case R.id.tvInEditPanCardNo:
                        inputLayout = tvInLayPanCardNo;
                        inputEditText = tvInEditPanCardNo;
                        errorMessage = getString(R.string.ekyc_error_pancard1);
                        break;
                    // An id with no case returns here, so setErrorVisibility is never called with
                    // unassigned locals.
                    default:
                        return;
                }

                Utils.setErrorVisibility(inputLayout, inputEditText, errorMessage);

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

    }

    /**
     * Locks or unlocks a field based on the value it was prefilled with. Non-empty text, such as a
     * name read from Aadhaar, disables the field, removes its end icon and greys its background.
     * Empty text leaves the field enabled with a clear-text end icon and a white background, so
     * the user can fill in what the response lacked.
     */
    private void checkEditBoxEditableOrNot(TextInputLayout inputLayout, TextInputEditText editText, String text) {
        try {

            // Both branches set colorId, so the 0 it starts with is never passed to
            // ContextCompat.getColor.
            int colorId = 0;

            if (Utils.isNotEmpty(text)) {
                inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
                editText.setEnabled(false);
                colorId = R.color.separator_light_gray_v2;
            } else {
                inputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                editText.setEnabled(true);
                colorId = R.color.white;
            }
            editText.setBackgroundColor(ContextCompat.getColor(EKYCDetailActivity.this, colorId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after ButterKnife.bind, because it uses mToolbar.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.sidemenu_e_kyc));
        // setSupportActionBar has to come first; until then, getSupportActionBar on the next lines
        // returns no toolbar-backed action bar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves the same as the system back button, so the activity
        // closes without setting a result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind, and bind must happen
     * before initToolbar and initView, which use the bound views. The listener is attached before
     * initView, so it is in place before the user can press submit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(EKYCDetailActivity.this);
        // Any failure during setup, including one thrown from initView, is only printed, and the
        // screen stays open in whatever state it had reached.
        try {
            setContentView(R.layout.activity_ekyc_detail);
            ButterKnife.bind(EKYCDetailActivity.this);

            // Get Intent Value
            channelPartnerSessionId = getIntent().getStringExtra("channelPartnerSessionID");
            agentId = getIntent().getStringExtra("agentID");
            aadharCardNumber = getIntent().getStringExtra("aadharCardNumber");
            senderAadharResp = (DMTYBGetSenderAadharResp) getIntent().getSerializableExtra("dmtybGetSenderAadharResp");

            // These three values are written to the debug log on every launch.
            Debug.e("call", "channelPartnerSessionID:" + channelPartnerSessionId);
            Debug.e("call", "agentID:" + agentId);
            Debug.e("call", "aadharCardNumber:" + aadharCardNumber);

            apiManager = new APIManager(EKYCDetailActivity.this);
            // Only SAVE_EKYC_AGENT_DATA replies are acted on by this listener.
            apiManager.setListner(onApiListener); // open On Api listener

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from senderAadharResp when it carries a ResponseMessage, then attaches the
     * text watchers in every case. Each field value falls back to "" when Utils.isNotEmpty rejects
     * it, so the setText calls and the lock checks below never get null.
     */
    private void initView() {

        if (senderAadharResp.getResponseMessage() != null) {

            aadhaarFullName = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getAadhaarName()) ? senderAadharResp.getResponseMessage().getAadhaarName() : "";
            middleName = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getMiddleName()) ? senderAadharResp.getResponseMessage().getMiddleName() : "";
            lastName = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getLastName()) ? senderAadharResp.getResponseMessage().getLastName() : "";
            // The first name is taken as the full name with every occurrence of the middle and
            // last names removed, then trimmed. For example, "Ravi Kumar Sharma" with middle
            // "Kumar" and last "Sharma" becomes "Ravi  Sharma", then "Ravi  ", then "Ravi". An
            // empty middle or last name leaves the string unchanged, because replacing "" with ""
            // changes nothing.
            firstName = aadhaarFullName.replace(middleName, "").replace(lastName, "").trim();

            gender = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getGender()) ? senderAadharResp.getResponseMessage().getGender() : "";

            address = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getAddress()) ? senderAadharResp.getResponseMessage().getAddress() : "";
            area = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getArea()) ? senderAadharResp.getResponseMessage().getArea() : "";
            city = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getCity()) ? senderAadharResp.getResponseMessage().getCity() : "";
            district = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getDistrict()) ? senderAadharResp.getResponseMessage().getDistrict() : "";
            state = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getState()) ? senderAadharResp.getResponseMessage().getState() : "";
            pinCode = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getPinCode()) ? senderAadharResp.getResponseMessage().getPinCode() : "";
            dob = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getDOB()) ? senderAadharResp.getResponseMessage().getDOB() : "";
            // The token is kept only in this field; it is not shown in any view.
            uidToken = Utils.isNotEmpty(senderAadharResp.getResponseMessage().getUIDToken()) ? senderAadharResp.getResponseMessage().getUIDToken() : "";

            // set Image
            if (Utils.isNotEmpty(senderAadharResp.getResponseMessage().getAadhaarPhoto())) {
                byte[] bitArr = Base64.decode(senderAadharResp.getResponseMessage().getAadhaarPhoto().replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", ""), Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(bitArr, 0, bitArr.length);
                ivUserPhoto.setImageBitmap(bm);
            }

            tvInEditAadharFullName.setText(aadhaarFullName);
            tvInEditAadharFirstName.setText(firstName);
            tvInEditAadharMiddleName.setText(middleName);
            tvInEditAadharLastName.setText(lastName);
            tvInEditAadharGender.setText(gender);
            tvInEditAddress.setText(address);
            tvInEditArea.setText(area);
            tvInEditCityName.setText(city);
            tvInEditDistrictName.setText(district);
            tvInEditStateName.setText(state);
            tvInEditPinCode.setText(pinCode);
            // DOB is filled but not passed to checkEditBoxEditableOrNot, so it stays editable even
            // when the response supplied it.
            tvInEditDOB.setText(dob);

            // Check Edit Text is Editable or not
            checkEditBoxEditableOrNot(tvInLayAadharFullName, tvInEditAadharFullName, aadhaarFullName);
            checkEditBoxEditableOrNot(tvInLayAadharFirstName, tvInEditAadharFirstName, firstName);
            checkEditBoxEditableOrNot(tvInLayAadharMiddleName, tvInEditAadharMiddleName, middleName);
            checkEditBoxEditableOrNot(tvInLayAadharLastName, tvInEditAadharLastName, lastName);
            checkEditBoxEditableOrNot(tvInLayAadharGender, tvInEditAadharGender, gender);
            checkEditBoxEditableOrNot(tvInLayAddress, tvInEditAddress, address);
            checkEditBoxEditableOrNot(tvInLayArea, tvInEditArea, area);
            checkEditBoxEditableOrNot(tvInLayCityName, tvInEditCityName, city);
            checkEditBoxEditableOrNot(tvInLayDistrictName, tvInEditDistrictName, district);
            checkEditBoxEditableOrNot(tvInLayStateName, tvInEditStateName, state);
            checkEditBoxEditableOrNot(tvInLayPinCode, tvInEditPinCode, pinCode);
        }

        // The watchers are attached only after the prefill above, so the setText calls in initView
        // do not trigger them. Later edits, and the shop-address copy, do trigger them.
        tvInEditAadharFullName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharFullName));
        tvInEditAadharFirstName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharFirstName));
        tvInEditAadharMiddleName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharMiddleName));
        tvInEditAadharLastName.addTextChangedListener(new GenericTextWatcher(tvInEditAadharLastName));
        tvInEditAadharGender.addTextChangedListener(new GenericTextWatcher(tvInEditAadharGender));
        tvInEditCompanyName.addTextChangedListener(new GenericTextWatcher(tvInEditCompanyName));
        tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
        tvInEditArea.addTextChangedListener(new GenericTextWatcher(tvInEditArea));
        tvInEditCityName.addTextChangedListener(new GenericTextWatcher(tvInEditCityName));
        tvInEditDistrictName.addTextChangedListener(new GenericTextWatcher(tvInEditDistrictName));
        tvInEditStateName.addTextChangedListener(new GenericTextWatcher(tvInEditStateName));
        tvInEditPinCode.addTextChangedListener(new GenericTextWatcher(tvInEditPinCode));
        tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
        tvInEditAlternateMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditAlternateMobileNo));
        tvInEditEmailID.addTextChangedListener(new GenericTextWatcher(tvInEditEmailID));
        tvInEditDOB.addTextChangedListener(new GenericTextWatcher(tvInEditDOB));
        tvInEditAddressShop.addTextChangedListener(new GenericTextWatcher(tvInEditAddressShop));
        tvInEditAreaShop.addTextChangedListener(new GenericTextWatcher(tvInEditAreaShop));
        tvInEditCityNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditCityNameShop));
        tvInEditDistrictNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditDistrictNameShop));
        tvInEditStateNameShop.addTextChangedListener(new GenericTextWatcher(tvInEditStateNameShop));
        tvInEditPinCodeShop.addTextChangedListener(new GenericTextWatcher(tvInEditPinCodeShop));
        tvInEditPanCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditPanCardNo));

    }

    // ================= Success alert ok click listener ===========================
    public DialogInterface.OnClickListener successClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE){
                try{
                    setResult(RESULT_OK);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives every reply from apiManager. Only successful replies tagged with
     * Constant.SAVE_EKYC_AGENT_DATA are handled; this listener takes no action on failed or
     * finished calls.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int code, String output) {
            if(requestId == Constant.SAVE_EKYC_AGENT_DATA) {
                saveEKYCDataResponseHandle(output);
            }
        }

        @Override
        public void onApiFailure(int requestId, int code, String output) {

        }

        @Override
        public void onApiFinish(int requestId, int code, String output) {

        }
    };

    /**
     * Parses the save reply as JSON with ResponseCode and ResponseMessage keys. A code matching
     * Constant.RESPONSE_CODE, ignoring case, shows the message in a success dialog wired to
     * successClickListener. Any other code shows the code and message joined by a space, and the
     * screen stays open.
     */
    private void saveEKYCDataResponseHandle(String output){
        try {
            Debug.e("onSuccess save EKYC Data resp:", "-" + output);
            JSONObject jsonObj = new JSONObject(output);
            String responseCode = jsonObj.getString("ResponseCode");
            if(responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                String responseMessage = jsonObj.getString("ResponseMessage");
                alertMessages.showCustomSuccessMessage(responseMessage, successClickListener);
            }
            else{
                String responseMessage = jsonObj.getString("ResponseMessage");
                alertMessages.showCustomMessage(responseCode+" "+responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Reads every field back, trimmed, into the shared String fields, then validates them in
     * screen order. Only the first failing field gets an error, so the user fixes the fields one
     * at a time. The request is sent only when every check passes.
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {

            // Trimming happens before validation, so leading and trailing spaces never count
            // toward the length checks below.
            aadhaarFullName = tvInEditAadharFullName.getText().toString().trim();
            middleName = tvInEditAadharMiddleName.getText().toString().trim();
            lastName = tvInEditAadharLastName.getText().toString().trim();
            firstName = tvInEditAadharFirstName.getText().toString().trim();
            gender = tvInEditAadharGender.getText().toString().trim();

            companyName = tvInEditCompanyName.getText().toString().trim();

            address = tvInEditAddress.getText().toString().trim();
            area = tvInEditArea.getText().toString().trim();
            city = tvInEditCityName.getText().toString().trim();
            district = tvInEditDistrictName.getText().toString().trim();
            state = tvInEditStateName.getText().toString().trim();
            pinCode = tvInEditPinCode.getText().toString().trim();

            mobileNo = tvInEditMobileNo.getText().toString().trim();
            alternateMobileNo = tvInEditAlternateMobileNo.getText().toString().trim();
            emailId = tvInEditEmailID.getText().toString().trim();
            dob = tvInEditDOB.getText().toString().trim();

            addressShop = tvInEditAddressShop.getText().toString().trim();
            areaShop = tvInEditAreaShop.getText().toString().trim();
            cityShop = tvInEditCityNameShop.getText().toString().trim();
            districtShop = tvInEditDistrictNameShop.getText().toString().trim();
            stateShop = tvInEditStateNameShop.getText().toString().trim();
            pinCodeShop = tvInEditPinCodeShop.getText().toString().trim();
            panCardNo = tvInEditPanCardNo.getText().toString().trim();

            if (Utils.isEmpty(aadhaarFullName)) {
                Utils.setErrorVisibility(tvInLayAadharFullName, tvInEditAadharFullName, getString(R.string.ekyc_error_fullname));
            } else if (Utils.isEmpty(firstName)) {
                Utils.setErrorVisibility(tvInLayAadharFirstName, tvInEditAadharFirstName, getString(R.string.ekyc_error_firstname));
            } else if (Utils.isEmpty(middleName)) {
                Utils.setErrorVisibility(tvInLayAadharMiddleName, tvInEditAadharMiddleName, getString(R.string.ekyc_error_middlename));
            } else if (Utils.isEmpty(lastName)) {
                Utils.setErrorVisibility(tvInLayAadharLastName, tvInEditAadharLastName, getString(R.string.ekyc_error_lastname));
            } else if (Utils.isEmpty(gender)) {
                Utils.setErrorVisibility(tvInLayAadharGender, tvInEditAadharGender, getString(R.string.ekyc_error_gender));
            } else if (Utils.isEmpty(companyName)) {
                Utils.setErrorVisibility(tvInLayCompanyName, tvInEditCompanyName, getString(R.string.ekyc_error_companyname));
            } else if (Utils.isEmpty(address)) {
                Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.ekyc_error_address));
            } else if (Utils.isEmpty(area)) {
                Utils.setErrorVisibility(tvInLayArea, tvInEditArea, getString(R.string.ekyc_error_area));
            } else if (Utils.isEmpty(city)) {
                Utils.setErrorVisibility(tvInLayCityName, tvInEditCityName, getString(R.string.ekyc_error_city));
            } else if (Utils.isEmpty(district)) {
                Utils.setErrorVisibility(tvInLayDistrictName, tvInEditDistrictName, getString(R.string.ekyc_error_district));
            } else if (Utils.isEmpty(state)) {
                Utils.setErrorVisibility(tvInLayStateName, tvInEditStateName, getString(R.string.ekyc_error_state));
            } else if (Utils.isEmpty(pinCode) || pinCode.length() != 6) {
                String msg = (Utils.isEmpty(pinCode)) ? getString(R.string.ekyc_error_pincode1) : getString(R.string.ekyc_error_pincode2);
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, msg, true);
            } else if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                String msg = (Utils.isEmpty(mobileNo)) ? getString(R.string.ekyc_error_mobile1) : getString(R.string.ekyc_error_mobile2);
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, msg, true);
            } else if (Utils.isEmpty(alternateMobileNo)) {
                Utils.setErrorVisibility(tvInLayAlternateMobileNo, tvInEditAlternateMobileNo, getString(R.string.ekyc_error_alternate_mobile));
            } else if (Utils.isEmpty(emailId) || !Utils.isValidEmailAddress(emailId)) {
                String msg = (Utils.isEmpty(emailId)) ? getString(R.string.ekyc_error_emailid) : getString(R.string.ekyc_error_emaild2);
                Utils.setErrorVisibility(tvInLayEmailID, tvInEditEmailID, msg, true);
            } else if (Utils.isEmpty(dob)) {
                Utils.setErrorVisibility(tvInLayDOB, tvInEditDOB, getString(R.string.ekyc_error_dob));
            } else if (Utils.isEmpty(addressShop)) {
                Utils.setErrorVisibility(tvInLayAddressShop, tvInEditAddressShop, getString(R.string.ekyc_error_address_shop));
            } else if (Utils.isEmpty(areaShop)) {
                Utils.setErrorVisibility(tvInLayAreaShop, tvInEditAreaShop, getString(R.string.ekyc_error_area_shop));
            } else if (Utils.isEmpty(cityShop)) {
                Utils.setErrorVisibility(tvInLayCityNameShop, tvInEditCityNameShop, getString(R.string.ekyc_error_city_shop));
            } else if (Utils.isEmpty(districtShop)) {
                Utils.setErrorVisibility(tvInLayDistrictNameShop, tvInEditDistrictNameShop, getString(R.string.ekyc_error_district_shop));
            } else if (Utils.isEmpty(stateShop)) {
                Utils.setErrorVisibility(tvInLayStateNameShop, tvInEditStateNameShop, getString(R.string.ekyc_error_state_shop));
            } else if (Utils.isEmpty(pinCodeShop) || pinCodeShop.length() != 6) {
                String msg = (Utils.isEmpty(pinCodeShop)) ? getString(R.string.ekyc_error_pincode1_shop) : getString(R.string.ekyc_error_pincode2_shop);
                Utils.setErrorVisibility(tvInLayPinCodeShop, tvInEditPinCodeShop, msg, true);
            } else if (Utils.isEmpty(panCardNo) || panCardNo.length() != 10) {
                String msg = (Utils.isEmpty(panCardNo)) ? getString(R.string.ekyc_error_pancard1) : getString(R.string.ekyc_error_pancard2);
                Utils.setErrorVisibility(tvInLayPanCardNo, tvInEditPanCardNo, msg, true);
            } else {
                // Sent with the SAVE_EKYC_AGENT_DATA request id, which onApiListener uses to send
                // the reply to saveEKYCDataResponseHandle. The values go in the order the
                // APIManager method declares; uidToken comes from initView, and the three intent
                // extras go in unchanged.
                apiManager.saveEkycAgentData(Constant.SAVE_EKYC_AGENT_DATA, channelPartnerSessionId, agentId, aadharCardNumber, aadhaarFullName, middleName,
                        lastName, companyName, address, area, city, district, state, pinCode, mobileNo, alternateMobileNo, emailId,
                        dob, addressShop, areaShop, cityShop, districtShop, stateShop, pinCodeShop, panCardNo, uidToken);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

}
