/*
 * Customer registration form: six text fields are validated when Proceed is pressed, and if all
 * pass they are sent through APIManager as a register-customer request. Typing three or more
 * characters into the pin code field requests a matching pin code list, which is shown in
 * lvPinCode; tapping an entry fills pin code, city and state. Both requests answer through the
 * shared onApiListener, which routes each response by request type to a parse method that updates
 * the adapter or shows a message. onCreate must bind the views and attach the listener before
 * initView adds watchers that can start requests. A successful registration shows a dialog whose
 * positive button closes the activity.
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

public class RegistrationDMTYBActivity extends BaseActivity {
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

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lvPinCode)
    NonScrollListView lvPinCode;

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

    @BindView(R.id.btnProceed)
    AppCompatButton btnProceed;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Taken from the "mobileNo" intent extra. It may be null, in which case the mobile field
     * starts empty.
     */
    public String prefilledMobileNo;
    /**
     * Holds the most recently parsed pin code list response. It is overwritten on every list
     * reply.
     */
    public DMTYBPinCodeListResp pinCodeListResp;
    /**
     * Holds the last tapped suggestion; its values are copied into the pin code, city and state
     * fields.
     */
    public DMTYBPinCodeListResp.PinCodeInfo selectedPinCode;
    public PinCodeListDMTYBAdapter pinCodeAdapter;

    /**
     * Checks the fields in a fixed order (name, mobile, address, pin code, state, city) and marks
     * only the first one that fails, so a form with several gaps shows them one Proceed press at a
     * time. Values are trimmed first, so whitespace-only input counts as empty.
     */
    @OnClick(R.id.btnProceed)
    public void OnClickProceed()
    {
        try
        {
            String pName=tvInEditName.getText().toString().trim();
            String pMobileNo=tvInEditMobileNo.getText().toString().trim();
            String pState=tvInEditState.getText().toString().trim();
            String pCity=tvInEditCity.getText().toString().trim();
            String pPinCode=tvInEditPinCode.getText().toString().trim();
            String pAddress=tvInEditAddress.getText().toString().trim();

            if(Utils.isEmpty(pName))
            {
                Utils.setErrorVisibility(tvInLayName,tvInEditName,getString(R.string.dmt_enter_name));
            }
            else if(Utils.isEmpty(pMobileNo)||pMobileNo.length()!=10)
            {
                // The mobile number must be exactly 10 characters after trimming. For example,
                // "98765" fails with the second message because the raw text is not empty, while
                // an empty box gets the first message.
                Utils.setErrorVisibility(tvInLayMobileNo,tvInEditMobileNo,Utils.isNotEmpty(tvInEditMobileNo.getText().toString())?
                               getString(R.string.yb_error_mobileno2):getString(R.string.yb_error_mobileno1),true);
            }
            else if(Utils.isEmpty(pAddress))
            {
                Utils.setErrorVisibility(tvInLayAddress,tvInEditAddress,getString(R.string.dmt_error_address));
            }
            else if(Utils.isEmpty(pPinCode))
            {
                Utils.setErrorVisibility(tvInLayPinCode,tvInEditPinCode,getString(R.string.dmt_enter_pin_code));
            }
            else if(Utils.isEmpty(pState))
            {
                Utils.setErrorVisibility(tvInLayState,tvInEditState,getString(R.string.dmt_select_state));
            }
            else if(Utils.isEmpty(pCity))
            {
                Utils.setErrorVisibility(tvInLayCity,tvInEditCity,getString(R.string.dmt_select_city));
            }
            else
            {
                // Only reached when every check passes. It sends the trimmed values, and the reply
                // comes back through onApiListener tagged GET_DMT_YB_REGISTER_CUSTOMER.
                apiManager.dmtYBRegisterCustomer(Constant.GET_DMT_YB_REGISTER_CUSTOMER,pName,pMobileNo,pState,pCity,pPinCode,pAddress);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so that the catch below can report a failure from setContentView
        // or binding.
        alertMessages=new AlertMessages(this);
        try
        {
            setContentView(R.layout.activity_dmt_yb_registration_v2);
            // Binding looks the views up from the window, so it must come after setContentView;
            // every @BindView field is null until then.
            ButterKnife.bind(this);
            prefilledMobileNo=getIntent().getStringExtra("mobileNo");
            apiManager=new APIManager(this);
            // The listener must be in place before initView, because the pin code watcher can
            // start requests as soon as its text changes.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        }
        catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.yb_tbar_registration_form));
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

    private void initView()
    {
        try
        {

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                Utils.disableAutoFill(this);

            // The prefilled number is set before any watcher is attached, so this setText triggers
            // no error-visibility update.
            if(Utils.isNotEmpty(prefilledMobileNo))
                tvInEditMobileNo.setText(""+prefilledMobileNo);

            pinCodeAdapter=new PinCodeListDMTYBAdapter(this);
            lvPinCode.setAdapter(pinCodeAdapter);
            // Tapping a suggestion copies its pin code, city and state into the form and remembers
            // it in selectedPinCode.
            lvPinCode.setOnItemClickListener((parent, view, position, id) -> {
                selectedPinCode=pinCodeAdapter.getItem(position);
                tvInEditPinCode.setText(""+selectedPinCode.Pincode);
                tvInEditCity.setText(""+selectedPinCode.City);
                tvInEditState.setText(""+selectedPinCode.State);
                // Hiding must come after the pin code setText. That setText re-runs the pin code
                // watcher, which for three or more characters makes the list visible again and
                // sends another list request.
                lvPinCode.setVisibility(View.GONE);
            });

            tvInEditName.addTextChangedListener(new GenericTextWatcher(tvInEditName));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditState.addTextChangedListener(new GenericTextWatcher(tvInEditState));
            tvInEditCity.addTextChangedListener(new GenericTextWatcher(tvInEditCity));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
            // Pin code has its own watcher instead of GenericTextWatcher because it also drives
            // the suggestion list.
            tvInEditPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Utils.setErrorVisibility(tvInLayPinCode,tvInEditPinCode,getString(R.string.dmt_enter_pin_code));
                    // Lookup starts at three trimmed characters: "40" hides and empties the list,
                    // while "400" shows it and requests matches. The request sends the untrimmed
                    // text.
                    if(charSequence.toString().trim().length()>=3){
                        lvPinCode.setVisibility(View.VISIBLE);
                        apiManager.getDMTYBPinCodeList(Constant.GET_DMT_YB_PINCODE_LIST,charSequence.toString());
                    }
                    else{
                        lvPinCode.setVisibility(View.GONE);
                        pinCodeAdapter.clearAll();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Routes successful responses by the request type given when the call was made. Failure and
     * finish events do nothing, so a failed request leaves the form as it was.
     */
    public APIManager.onApiListener onApiListener=new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestType, int RequestCode, String response) {

            if(requestType==Constant.GET_DMT_YB_PINCODE_LIST) {
                handlePinCodeListResponse(RegistrationDMTYBActivity.this, response);
            }
            else if(requestType==Constant.GET_DMT_YB_REGISTER_CUSTOMER) {
                handleRegisterCustomerResponse(RegistrationDMTYBActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestType, int requestResult, String response) {

        }

        @Override
        public void onApiFinish(int requestType, int requestResult, String response) {

        }
    };

    /**
     * Static entry points that forward a response string to the private handler on the given
     * activity.
     */
    public static void handlePinCodeListResponse(RegistrationDMTYBActivity activity, String response) {
        activity.getDMTYBPinCodeListResponseHandle(response);
    }

    public static void handleRegisterCustomerResponse(RegistrationDMTYBActivity activity, String response) {
        activity.dmtRegisterCustomerResponseHandle(response);
    }

    private void getDMTYBPinCodeListResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB PinCode List resp:","-"+response);
            Gson gson=new Gson();
            pinCodeListResp=gson.fromJson(response, DMTYBPinCodeListResp.class);
            if(pinCodeListResp!=null){
                if(pinCodeListResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // A non-empty list is handed to the adapter; an empty one clears the adapter
                    // and hides the list. A response code other than Constant.RESPONSE_CODE
                    // changes nothing. Parse or access errors fall to the catch and are shown as
                    // an error message.
                    if(pinCodeListResp.listPinCodeInfo.size()>0){
                        pinCodeAdapter.addAll((ArrayList<DMTYBPinCodeListResp.PinCodeInfo>) pinCodeListResp.listPinCodeInfo);
                    }
                    else{
                        pinCodeAdapter.clearAll();
                        lvPinCode.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    private void dmtRegisterCustomerResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB Register resp:","-"+response);
            Gson gson=new Gson();
            DMTYBCommonResp commonResp=gson.fromJson(response, DMTYBCommonResp.class);
            if(commonResp!=null){
                // On success, a dialog wired to finishDialogListener lets the user leave the
                // screen. Any other code only shows the server's message and keeps the form open
                // for another try.
                if(commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE))
                    alertMessages.showCustomSuccessMessage(commonResp.ResponseMessage,finishDialogListener);
                else
                    alertMessages.showCustomMessage(""+commonResp.ResponseMessage);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Closes the activity only for the positive button; any other button just dismisses the
     * dialog.
     */
    public DialogInterface.OnClickListener finishDialogListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // nothing on BUTTON2 - Cancel
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    /**
     * One instance is attached to each of five fields; view says which field changed. After every
     * edit, afterTextChanged re-runs that field's error-visibility call with its own message. Pin
     * code is not handled here, and an id not listed in the switch does nothing.
     */
    public class GenericTextWatcher implements TextWatcher{
        private View view;
        private GenericTextWatcher(View view) {
            this.view=view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String pStringValue=editable.toString().trim();
            switch (view.getId())
            {
                case R.id.tvInEditName:{
                    Utils.setErrorVisibility(tvInLayName,tvInEditName,getString(R.string.dmt_enter_name));
                }
                break;
                case R.id.tvInEditMobileNo:{
                    Utils.setErrorVisibility(tvInLayMobileNo,tvInEditMobileNo,Utils.isNotEmpty(tvInEditMobileNo.getText().toString())?
                                                         getString(R.string.yb_error_mobileno2):getString(R.string.yb_error_mobileno1));
                }
                break;
                case R.id.tvInEditState:{
                    Utils.setErrorVisibility(tvInLayState,tvInEditState,getString(R.string.dmt_select_state));
                }
                break;
                case R.id.tvInEditCity:{
                    Utils.setErrorVisibility(tvInLayCity,tvInEditCity,getString(R.string.dmt_select_city));
                }
                break;
                case R.id.tvInEditAddress:{
                    Utils.setErrorVisibility(tvInLayAddress,tvInEditAddress,getString(R.string.dmt_error_address));
                }
                break;
            }
        }
    }
}
