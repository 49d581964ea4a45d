/*
 * Lets the user edit a sender profile made up of name, mobile number, address, pin code, state and
 * city, prefilled from the static login response held in Constant. Typing three or more pin code
 * characters sends a lookup request. The reply fills lvPinCode through pinCodeAdapter, and tapping
 * a row copies its pin code, city and state into the form. Proceed checks the fields in a fixed
 * order and sends the edit request, and onApiListener routes each success reply by request id to
 * its handler. A successful edit shows a dialog whose positive button returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.obvoria.dmtyb;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.dmtyb.gson.resp.DMTYBPinCodeListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.util.ArrayList;

public class EditProfileDMTYBActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayName)
    TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayState)
    TextInputLayout tvInLayState;
    @BindView(R.id.tvInEditState)
    TextInputEditText tvInEditState;
    @BindView(R.id.tvInLayCity)
    TextInputLayout tvInLayCity;
    @BindView(R.id.tvInEditCity)
    TextInputEditText tvInEditCity;
    @BindView(R.id.tvInLayPinCode)
    TextInputLayout tvInLayPinCode;
    @BindView(R.id.tvInEditPinCode)
    TextInputEditText tvInEditPinCode;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    @BindView(R.id.lvPinCode)
    NonScrollListView lvPinCode;
    @BindView(R.id.btnProceed)
    AppCompatButton btnProceed;

    /**
     * Created in onCreate with onApiListener attached before any request is sent, so replies to
     * both the lookup and the edit come back through that listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Holds the most recently parsed lookup reply, and each reply replaces it, including one that
     * is null or carries a failing code.
     */
    public DMTYBPinCodeListResp pinCodeListResp;
    public PinCodeListDMTYBAdapter pinCodeAdapter;
    /**
     * Set on each row tap, but OnClickProceed reads the text fields rather than this object, so
     * whatever the user types over the filled fields afterwards is what gets sent.
     */
    public DMTYBPinCodeListResp.PinCodeInfo selectedPinCode;
    // The first pin code change comes from the prefilled profile, so the list stays hidden then
    public boolean firstPinCodeChange = true;

    /**
     * Success replies are told apart only by request id, and an id other than the pin code list or
     * the edit profile is ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int status, String response) {
            if (requestId == Constant.GET_DMT_YB_PINCODE_LIST) {
                onPinCodeListSuccess(EditProfileDMTYBActivity.this, response);
            } else if(requestId == Constant.GET_DMT_YB_EDIT_PROFILE){
                onEditProfileSuccess(EditProfileDMTYBActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int status, String response) {

        }

        @Override
        public void onApiFinish(int requestId, int status, String response) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the try block so the catch below can report a failure during inflation or
        // binding through it.
        alertMessages = new AlertMessages(EditProfileDMTYBActivity.this);
        try {
            setContentView(R.layout.activity_dmt_yb_edit_profile_v2);
            // Binding must come before initToolbar and initView, which use the bound views.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            // The watchers are attached in initView before the fields are prefilled below, so each
            // setText here already runs them. For the pin code, that first run is the one
            // firstPinCodeChange absorbs.
            initView();

            // Prefill is skipped entirely when no login response is stored, which leaves every
            // field empty. Each value falls back to an empty string when Utils.isNotEmpty rejects
            // it, and the mobile number comes from DMT_YB_LOGIN_MOBILE_NO rather than from the
            // response.
            if (Constant.dmtybLoginResp != null) {
                tvInEditName.setText(Utils.isNotEmpty(Constant.dmtybLoginResp.senderName) ? Constant.dmtybLoginResp.senderName : "");
                tvInEditMobileNo.setText(Utils.isNotEmpty(Constant.DMT_YB_LOGIN_MOBILE_NO) ? Constant.DMT_YB_LOGIN_MOBILE_NO : "");
                tvInEditAddress.setText(Utils.isNotEmpty(Constant.dmtybLoginResp.senderaddress) ? Constant.dmtybLoginResp.senderaddress : "");
                tvInEditPinCode.setText(Utils.isNotEmpty(Constant.dmtybLoginResp.pincode) ? Constant.dmtybLoginResp.pincode : "");
                tvInEditState.setText(Utils.isNotEmpty(Constant.dmtybLoginResp.state) ? Constant.dmtybLoginResp.state : "");
                tvInEditCity.setText(Utils.isNotEmpty(Constant.dmtybLoginResp.city) ? Constant.dmtybLoginResp.city : "");
            }

        }catch(Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    private void initView() {
        try{
            // Utils.disableAutoFill is called only on API level 26 (Android O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            pinCodeAdapter = new PinCodeListDMTYBAdapter(this);
            lvPinCode.setAdapter(pinCodeAdapter);

            // setText on the pin code field runs its watcher synchronously, which for a pin code
            // of three or more characters makes the list visible and starts a new lookup. Hiding
            // the list as the last step is what keeps it closed after a tap.
            lvPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    selectedPinCode = pinCodeAdapter.getItem(position);
                    tvInEditPinCode.setText("" + selectedPinCode.Pincode);
                    tvInEditCity.setText("" + selectedPinCode.City);
                    tvInEditState.setText("" + selectedPinCode.State);
                    lvPinCode.setVisibility(View.GONE);
                }
            });

            tvInEditName.addTextChangedListener(new GenericTextWatcher(tvInEditName));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditState.addTextChangedListener(new GenericTextWatcher(tvInEditState));
            tvInEditCity.addTextChangedListener(new GenericTextWatcher(tvInEditCity));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
            tvInEditPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, EditProfileDMTYBActivity.this.getString(R.string.dmt_enter_pin_code));

                    // The length test uses the trimmed text, but the query sends the untrimmed
                    // text. With a prefilled "400001", the first pass only clears
                    // firstPinCodeChange and still fetches. Deleting to "40000" then shows the
                    // list and fetches again, and going below three characters, as with "40",
                    // hides the list and empties the adapter. The flag is cleared only by a change
                    // of three or more characters, so an empty prefill leaves it set for the
                    // user's first such edit.
                    if (charSequence.toString().trim().length() >= 3) {
                        if (firstPinCodeChange) {
                            firstPinCodeChange = false;
                        } else {
                            lvPinCode.setVisibility(View.VISIBLE);
                        }
                        // Every keystroke that leaves three or more characters sends its own
                        // request.
                        apiManager.getDMTYBPinCodeList(Constant.GET_DMT_YB_PINCODE_LIST, charSequence.toString());
                    } else {
                        lvPinCode.setVisibility(View.GONE);
                        pinCodeAdapter.clearAll();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }catch(Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_update_profile));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow behaves like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //DMTYB Edit Profile Response
    public static void onEditProfileSuccess(EditProfileDMTYBActivity activity, String response) {
        // Both static entry points take the activity explicitly and just forward to its private
        // handler.
        activity.dmtEditProfileResponseHandle(response);
    }

    public static void onPinCodeListSuccess(EditProfileDMTYBActivity activity, String response) {
        activity.getDMTYBPinCodeListResponseHandle(response);
    }

    /**
     * Parses the lookup reply with Gson and acts only when ResponseCode matches
     * Constant.RESPONSE_CODE, ignoring case, so any other code leaves the list and adapter
     * unchanged. A non-empty result is handed to the adapter without touching visibility, which
     * the pin code watcher already set. An empty result clears the adapter and hides the list.
     */
    private void getDMTYBPinCodeListResponseHandle(String response){
        try {
            Debug.e("onSuccess DMT YB PinCode List resp:", "-" + response);
            DMTYBPinCodeListResp pinCodeListResp = new Gson().fromJson(response, DMTYBPinCodeListResp.class);
            this.pinCodeListResp = pinCodeListResp;
            if(pinCodeListResp != null){
                if (pinCodeListResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (this.pinCodeListResp.listPinCodeInfo.size() > 0) {
                        pinCodeAdapter.addAll((ArrayList<DMTYBPinCodeListResp.PinCodeInfo>) this.pinCodeListResp.listPinCodeInfo);
                    } else {
                        pinCodeAdapter.clearAll();
                        lvPinCode.setVisibility(View.GONE);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Parses the edit reply. A matching response code shows a success message wired to
     * successDialogListener, any other code shows the server's ResponseMessage as a plain message,
     * and a null parse shows nothing.
     */
    private void dmtEditProfileResponseHandle(String response) {
        try{
            Debug.e("onSuccess DMT YB Edit resp:", "-" + response);
            DMTYBCommonResp commonResp = new Gson().fromJson(response, DMTYBCommonResp.class);
            if(commonResp != null){
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomSuccessMessage(commonResp.ResponseMessage, successDialogListener);
                } else {
                    alertMessages.showCustomMessage("" + commonResp.ResponseMessage);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Checks the fields in the order name, mobile, address, pin code, state, city and stops at the
     * first failure, so each tap shows only one error. The request is sent only when every check
     * passes, with the sender id taken from Constant.DMT_YB_SENDER_ID.
     */
    @OnClick(R.id.btnProceed)
    public void OnClickProceed(){
        try{
            String name = tvInEditName.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String state = tvInEditState.getText().toString().trim();
            String city = tvInEditCity.getText().toString().trim();
            String pinCode = tvInEditPinCode.getText().toString().trim();
            String address = tvInEditAddress.getText().toString().trim();
            if (Utils.isEmpty(name)) {
                Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_enter_name));
            } else if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
            } else if (Utils.isEmpty(address)) {
                Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.dmt_error_address));
            } else if (Utils.isEmpty(pinCode)) {
                Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.dmt_enter_pin_code));
            } else if (Utils.isEmpty(state)) {
                Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.dmt_select_state));
            } else if (Utils.isEmpty(city)) {
                Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.dmt_select_city));
            }  else {
                apiManager.dmtYBEditProfile(Constant.GET_DMT_YB_EDIT_PROFILE, Constant.DMT_YB_SENDER_ID,
                        name, mobileNo, state, city, pinCode, address);
            }
        }catch(Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * One instance serves each field and tells them apart by the view it holds. After each edit,
     * it passes that field's layout and message to Utils.setErrorVisibility. The pin code field
     * has its own watcher, so it has no case in the switch.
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
        public void afterTextChanged(Editable s) {
            s.toString().trim();
            // A view id not listed here falls through with no effect.
            switch (view.getId()) {
                case R.id.tvInEditName:
                    Utils.setErrorVisibility(tvInLayName, tvInEditName, EditProfileDMTYBActivity.this.getString(R.string.dmt_enter_name));
                    break;
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
                case R.id.tvInEditState:
                    Utils.setErrorVisibility(tvInLayState, tvInEditState, EditProfileDMTYBActivity.this.getString(R.string.dmt_select_state));
                    break;
                case R.id.tvInEditCity:
                    Utils.setErrorVisibility(tvInLayCity, tvInEditCity, EditProfileDMTYBActivity.this.getString(R.string.dmt_select_city));
                    break;
                case R.id.tvInEditAddress:
                    Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, EditProfileDMTYBActivity.this.getString(R.string.dmt_error_address));
                    break;
            }
        }
    }

    /**
     * Only the positive button acts: it reports RESULT_OK to the calling activity and then closes
     * this screen, while any other button leaves the screen open.
     */
    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };
}
