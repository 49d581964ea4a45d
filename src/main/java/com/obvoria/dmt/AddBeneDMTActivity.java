/*
 * Collects a new money-transfer beneficiary's name, mobile number, account number, bank and
 * optional IFSC code, checks them, and registers the beneficiary through APIManager. onCreate
 * binds the views, installs one API listener and requests the bank list, which later feeds a
 * searchable picker dialog. Typing an IFSC of 11 or more characters starts a branch lookup
 * instead, and that lookup can fill the bank fields itself. Submitting opens a yes/no dialog: the
 * positive button first asks the server whether account verification is available and may verify
 * before adding, while the negative button adds at once. Every server reply comes back through
 * onApiListener and is routed by request code, while the shared bankId, bankName and bankCode
 * fields carry the chosen bank between these steps.
 */
package com.obvoria.dmt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.obvoria.dmt.gson.resp.DMTBankListResp;
import com.obvoria.dmt.gson.resp.DMTBankVerifyResp;
import com.obvoria.dmt.gson.resp.DMTCommonResp;
import com.obvoria.dmt.gson.resp.DMTIfscDetailsResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in the bound views plus the bank fields below, and each request's follow-up
 * happens only in the listener callback for its request code.
 */
public class AddBeneDMTActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvInLayBeneName)
    TextInputLayout tvInLayBeneName;
    @BindView(R.id.tvInEditBeneName)
    TextInputEditText tvInEditBeneName;

    @BindView(R.id.tvInLayBeneMobileNo)
    TextInputLayout tvInLayBeneMobileNo;
    @BindView(R.id.tvInEditBeneMobileNo)
    TextInputEditText tvInEditBeneMobileNo;

    @BindView(R.id.tvInLayAccNo)
    TextInputLayout tvInLayAccNo;
    @BindView(R.id.tvInEditAccNo)
    TextInputEditText tvInEditAccNo;

    @BindView(R.id.tvInLayBankName)
    TextInputLayout tvInLayBankName;
    @BindView(R.id.tvInEditBankName)
    TextInputEditText tvInEditBankName;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @BindView(R.id.rbtnWithIFSC)
    RadioButton rbtnWithIFSC;
    @BindView(R.id.rbtnWithoutIFSC)
    RadioButton rbtnWithoutIFSC;

    @BindView(R.id.llIFSCCodeContainer)
    LinearLayout llIFSCCodeContainer;

    @BindView(R.id.tvInLayIFSCCode)
    TextInputLayout tvInLayIFSCCode;
    @BindView(R.id.tvInEditIFSCCode)
    TextInputEditText tvInEditIFSCCode;

    @BindView(R.id.tvBranchDetails)
    AppCompatTextView tvBranchDetails;

    @BindView(R.id.btnRegister)
    AppCompatButton btnRegister;

    /**
     * Created in onCreate with this activity's listener; every request below goes through this one
     * instance, so all replies arrive at onApiListener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Bank chosen either from the picker dialog or from a matching IFSC lookup; all three start
     * empty. bankCode must contain a '$' because requests send only the part before it, for
     * example "AB12$X" gives "AB12"; with no '$', indexOf returns -1, substring throws, and the
     * surrounding catch shows the exception message instead of sending anything.
     */
    public String bankId = "", bankName = "", bankCode = "";
    /**
     * Parsed bank list reply, null until the list request succeeds; the picker guard, the search
     * filter and the IFSC matching all read element 0 of its Response list.
     */
    public DMTBankListResp bankListResp;
    /**
     * Backs the picker dialog's ListView; it is filled from the bank list reply and refiltered as
     * the search text changes.
     */
    public BankListDMTAdapter bankListAdapter;

    /**
     * Row index of the last pick in the dialog, -1 before any pick; the index refers to the
     * adapter's current, possibly filtered, rows, and an IFSC match leaves it unchanged.
     */
    public int selectedBankPosition = -1;


    /**
     * Wraps the incoming context with ViewPump before the activity uses it, so layouts inflated
     * later in onCreate pass through its inflation interceptors.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created before the try block so the catch below can still show an error if inflation or
        // binding fails.
        alertMessages = new AlertMessages(this);

        try {

            setContentView(R.layout.activity_dmt_add_beneficiary_v2);
            // Binding has to follow setContentView because the bound fields are looked up in the
            // inflated layout; before this call they are all null.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is set before the first request so the bank list reply has somewhere to
            // go.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Starts the bank list fetch; until its reply is handled, tapping the bank name field
            // does nothing.
            apiManager.getDMTBankList(Constant.GET_DMT_BANK_LIST);


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());

        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow whose click goes through
     * onBackPressed, so the arrow behaves like the system back key.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_add_new_beneficiary));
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

    private void initView() {


        try {

            // The autofill helper is called only on API 26 and above, where the framework autofill
            // service exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(AddBeneDMTActivity.this);
            }
            // Prefills the beneficiary mobile with the logged-in sender's number when one is
            // stored; the user can still overwrite it.
            if (Utils.isNotEmpty(Constant.DMT_LOGIN_MOBILE_NO))
                tvInEditBeneMobileNo.setText(Constant.DMT_LOGIN_MOBILE_NO);

            // The adapter must exist before the bank list reply arrives, because
            // getBankListResponseHandle adds into it.
            bankListAdapter = new BankListDMTAdapter(this);

            // Each field gets its own watcher instance holding that field, so the shared watcher
            // class can tell the fields apart by view id.
            tvInEditBeneName.addTextChangedListener(new GenericTextWatcher(tvInEditBeneName));
            tvInEditBeneMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditBeneMobileNo));
            tvInEditAccNo.addTextChangedListener(new GenericTextWatcher(tvInEditAccNo));
            tvInEditIFSCCode.addTextChangedListener(new GenericTextWatcher(tvInEditIFSCCode));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());

        }

    }

    /**
     * Builds and shows a search-and-pick dialog; only mode 1 (banks) has behaviour, where the list
     * shows bankListAdapter, typing filters it, and a tap stores the bank and closes the dialog.
     * The listeners are attached after show() and still take effect, because they go onto the view
     * that was already inflated and set on the builder.
     */
    private void showListViewDialog(final String title, final EditText editText, final int mode) {

        try {

            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(view);
            final AlertDialog dialog = alertDialog.show();

            AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
            AppCompatEditText etSearch = view.findViewById(R.id.etSearch);

            ListView listView = view.findViewById(R.id.listView);
            tvTitle.setText(title);
            // For any mode other than 1 the list gets no adapter, typing does nothing, and a click
            // only closes the dialog.
            if (mode == 1) {
                listView.setAdapter(bankListAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (mode == 1) {
                        // Filters against the full list held in bankListResp each time, not the
                        // adapter's current rows, so deleting characters widens the results again.
                        bankListAdapter.filter(s.toString(), (ArrayList<DMTBankListResp.ResponseInfo.BankInfo>) bankListResp.Response.get(0).listBankInfo);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    if (mode == 1) {
                        selectedBankPosition = position;
                        // Row data is read from the adapter at the tapped position, so after
                        // filtering the position points into the filtered rows, not the full list.
                        bankId = bankListAdapter.getItem(position).BankID;
                        bankName = bankListAdapter.getItem(position).BankName;
                        bankCode = bankListAdapter.getItem(position).BankCode;

                        Debug.e("-", "BankName-" + bankName + " BankCode:" + bankCode + " BankId:" + bankId);

                        tvInEditBankName.setText(bankName);
                        // Clears any earlier "select bank" error now that a bank is set.
                        tvInLayBankName.setError(null);

                    }


                    dialog.dismiss();
                    // Clearing the search box after dismissal fires the search watcher once more
                    // with an empty query.
                    etSearch.setText("");

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());

        }
    }


    /**
     * Opens the bank picker only when a non-empty list has arrived, so a tap before that is
     * ignored without a message; an empty Response array makes get(0) throw, and the catch reports
     * it.
     */
    @OnClick({R.id.tvInEditBankName})
    public void OnClickBankName() {
        try {

            if (bankListResp != null && bankListResp.Response.get(0).listBankInfo.size() > 0) {
                showListViewDialog(getString(R.string.aeps_alert_bank), tvInEditBankName, 1);
            }


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * One handler serves both radio buttons; ButterKnife passes the clicked button, and the method
     * acts only if that button is now checked.
     */
    @OnClick({R.id.rbtnWithIFSC, R.id.rbtnWithoutIFSC})
    public void OnClickRadioBtn(RadioButton radioButton) {

        try {
            boolean checked = radioButton.isChecked();

            switch (radioButton.getId()) {
                case R.id.rbtnWithIFSC:
                    if (checked) {
                        llIFSCCodeContainer.setVisibility(View.VISIBLE);
                        // Setting empty text fires the IFSC watcher, whose under-11-characters
                        // branch clears the branch details line as well.
                        tvInEditIFSCCode.setText("");
                        tvInLayIFSCCode.setError(null);
                    }
                    break;
                case R.id.rbtnWithoutIFSC:
                    if (checked) {
                        // Hiding the container keeps whatever IFSC text was typed; submit then
                        // skips the IFSC check because that check tests rbtnWithIFSC.
                        llIFSCCodeContainer.setVisibility(View.GONE);
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }


    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking only that field;
     * the yes/no confirmation appears only when every check passes, and its buttons are handled by
     * confirmClickListener.
     */
    @OnClick(R.id.btnRegister)
    public void OnClickSubmit() {

        try {

            Debug.e("call", "OnClickSubmit");

            String beneName = tvInEditBeneName.getText().toString().trim();
            String beneMobile = tvInEditBeneMobileNo.getText().toString().trim();
            String accNo = tvInEditAccNo.getText().toString().trim();
            String bankName = tvInEditBankName.getText().toString().trim();
            String ifscCode = tvInEditIFSCCode.getText().toString().trim();

            if (Utils.isEmpty(beneName)) {
                Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));

            } else if (Utils.isEmpty(beneMobile) || beneMobile.length() != 10) {
                Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(R.string.dmt_enter_valid_mobile_number), true);

            } else if (Utils.isEmpty(accNo)) {
                Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));

            } else if (Utils.isEmpty(bankName)) {
                // This check uses the local text from the bank name field, not the bankName field,
                // and both the picker and an IFSC match fill that text.
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));


            } else if (rbtnWithIFSC.isChecked() && Utils.isEmpty(ifscCode)) {
                Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));

            } else {
                alertMessages.showCustomMessageYesNo(getString(R.string.message), getString(R.string.dmt_verify_acc_msg), confirmClickListener);
            }


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }


    /**
     * Handles the confirmation dialog. The positive button asks the server whether verification is
     * available for this bank or IFSC, while the negative button sends the add request directly
     * without any verification step.
     */
    public DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                String beneName = tvInEditBeneName.getText().toString().trim();
                String beneMobile = tvInEditBeneMobileNo.getText().toString().trim();
                String accNo = tvInEditAccNo.getText().toString().trim();
                String ifscCode = tvInEditIFSCCode.getText().toString().trim();
                String mBankId = bankId;
                // This is computed before the button is known, so the '$' split runs for either
                // button.
                String mBankCode = bankCode.substring(0, bankCode.indexOf('$'));

                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Sends the mode, the sender's login mobile, the typed IFSC and the bank
                        // code; the reply goes to CheckBankVerificationAvailableDMTResponseHandle.
                        apiManager.CheckIsBankVerificationAvailable(Constant.DMT_CHECK_BANK_VERIFICATION,
                                rbtnWithIFSC.isChecked(), Constant.DMT_LOGIN_MOBILE_NO,
                                ifscCode, mBankCode);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Sends bankId together with the trimmed bank code, and the IFSC text is
                        // sent as it stands in either mode.
                        apiManager.getDMTAddBeneficiaryDetails(Constant.GET_DMT_ADD_BENEFICIARY, rbtnWithIFSC.isChecked(),
                                Constant.DMT_LOGIN_MOBILE_NO, beneName, beneMobile, accNo, mBankId,
                                ifscCode, mBankCode);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());

            }
        }
    };


    /**
     * Routes each successful reply by the request code it was sent with; a code not listed here is
     * ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {

            if (requestCode == Constant.GET_DMT_BANK_LIST) {
                getBankListResponseHandle(response);

            } else if (requestCode == Constant.GET_DMT_ADD_BENEFICIARY) {
                addBeneficiaryDMTResponseHandle(response);

            } else if (requestCode == Constant.DMT_CHECK_BANK_VERIFICATION) {
                CheckBankVerificationAvailableDMTResponseHandle(response);

            } else if (requestCode == Constant.DMT_VERIFY_BENEFICIARY) {
                VerifyBeneficiaryDMTResponseHandle(response);

            } else if (requestCode == Constant.GET_DMT_IFSC_DETAILS) {
                getIfscDetailsResponseHandle(response);

            }
        }

        // The failure and finish callbacks are empty, so a failed request leaves this screen
        // unchanged.
        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {

        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {

        }
    };


    /**
     * Parses the reply with org.json first to read each element's ResponseCode. On a match it
     * parses the whole text again with Gson into DMTBankListResp and loads element 0's bank list
     * into the adapter; otherwise it shows that element's ResponseMessage.
     */
    private void getBankListResponseHandle(String response) {

        try {

            Debug.e("onSuccess DMT Bank List resp:", "-" + response);


            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws when "Response" is missing or is not an array, and the catch
            // below reports that case.
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        // Each matching element re-parses the whole response, and the list is
                        // always taken from element 0, whichever element matched.
                        bankListResp = new Gson().fromJson(response.toString(), DMTBankListResp.class);

                        if (bankListResp != null && bankListResp.Response.get(0).listBankInfo != null && bankListResp.Response.get(0).listBankInfo.size() > 0) {
                            bankListAdapter.addAll((ArrayList<DMTBankListResp.ResponseInfo.BankInfo>) bankListResp.Response.get(0).listBankInfo);
                        }

                    } else {
                        String responseMessage = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the positive button finishes the screen, setting RESULT_OK for the activity that
     * started it; any other button leaves the form open.
     */
    public DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            if (i == DialogInterface.BUTTON_POSITIVE) {
                try {
                    setResult(RESULT_OK);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };

    /**
     * Uses the same two-stage parse as the bank list. Success needs both the outer ResponseCode
     * match and an inner response_status_id of 0, and then the server message is shown with
     * finishClickListener, so accepting it closes the screen.
     */
    private void addBeneficiaryDMTResponseHandle(String response) {

        try {

            Debug.e("onSuccess DMT add Beneficiary resp:", "-" + response);


            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTCommonResp dmtCommonResp = new Gson().fromJson(response.toString(), DMTCommonResp.class);

                        if (dmtCommonResp != null && dmtCommonResp.Response.get(0).dmtResponseMsg != null &&
                                dmtCommonResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                            alertMessages.showCustomSuccessMessage("" + dmtCommonResp.Response.get(0).dmtResponseMsg.message, finishClickListener);
                        } else {
                            // A non-zero status shows the server message and keeps the form open;
                            // when dmtResponseMsg is null this line throws, and the catch shows
                            // the exception message instead.
                            alertMessages.showCustomMessage("" + dmtCommonResp.Response.get(0).dmtResponseMsg.message);

                        }

                    } else {
                        String responseMessage = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /** Adds the beneficiary with the values currently in the form. */
    private void addBeneficiary() {
        String beneName = tvInEditBeneName.getText().toString().trim();
        String beneMobile = tvInEditBeneMobileNo.getText().toString().trim();
        String accNo = tvInEditAccNo.getText().toString().trim();
        String ifscCode = tvInEditIFSCCode.getText().toString().trim();
        // Called after a successful verification, or when the server reports that no verification
        // is available; it sends the same fields as the negative confirmation button, read fresh
        // from the form.
        String mBankCode = bankCode.substring(0, bankCode.indexOf('$'));

        apiManager.getDMTAddBeneficiaryDetails(Constant.GET_DMT_ADD_BENEFICIARY, rbtnWithIFSC.isChecked(),
                Constant.DMT_LOGIN_MOBILE_NO, beneName, beneMobile, accNo, bankId,
                ifscCode, mBankCode);
    }

    /**
     * Decides what follows a verification-availability check: status 0 and status -1 each lead
     * either to verification or straight to addBeneficiary, and any other status only shows the
     * server message.
     */
    private void CheckBankVerificationAvailableDMTResponseHandle(String response) {
        try {
            Debug.e("JJ onSuccess", " DMT CheckBankVerification resp:" + response);


            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTBankVerifyResp dmtBankVerifyResp = new Gson().fromJson(response.toString(), DMTBankVerifyResp.class);
                        if (dmtBankVerifyResp != null && dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg != null &&
                                dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.response_status_id == 0) {

                            // Verification runs only when the server reports "1". For any other
                            // value on status 0 or -1 the beneficiary is added without
                            // verification.
                            if (dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.dmtBankInfo.isverificationavailable.equalsIgnoreCase("1")) {

                                String beneName = tvInEditBeneName.getText().toString().trim();
                                String beneMobile = tvInEditBeneMobileNo.getText().toString().trim();
                                String accNo = tvInEditAccNo.getText().toString().trim();
                                String bankName = tvInEditBankName.getText().toString().trim();
                                String mBankCode = bankCode.substring(0, bankCode.indexOf('$'));


                                // With status 0, verification sends the bank code and an empty
                                // IFSC, plus the sender's KYC state and the typed account, mobile,
                                // bank name and beneficiary name; its reply goes to
                                // VerifyBeneficiaryDMTResponseHandle.
                                apiManager.VerifyBeneficiaryDMT(Constant.DMT_VERIFY_BENEFICIARY, rbtnWithIFSC.isChecked(),
                                        Constant.DMT_LOGIN_MOBILE_NO, "", mBankCode, Constant.DMT_LOGIN_KYC_STATE,
                                        accNo, beneMobile, bankName, beneName);
                            } else {
                                addBeneficiary();
                            }


                        } else if (dmtBankVerifyResp != null && dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg != null &&
                                dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.response_status_id == -1) {

                            if (dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.dmtBankInfo.isverificationavailable.equalsIgnoreCase("1")) {

                                String beneName = tvInEditBeneName.getText().toString().trim();
                                String beneMobile = tvInEditBeneMobileNo.getText().toString().trim();
                                String accNo = tvInEditAccNo.getText().toString().trim();
                                String bankName = tvInEditBankName.getText().toString().trim();
                                // With status -1, the IFSC comes from the server reply rather than
                                // the typed field, and the bank code is sent empty, the reverse of
                                // the status-0 call.
                                String ifscCode = dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.dmtBankInfo.ifsc;


                                apiManager.VerifyBeneficiaryDMT(Constant.DMT_VERIFY_BENEFICIARY, rbtnWithIFSC.isChecked(),
                                        Constant.DMT_LOGIN_MOBILE_NO, ifscCode, "", Constant.DMT_LOGIN_KYC_STATE,
                                        accNo, beneMobile, bankName, beneName);


                            } else {
                                addBeneficiary();
                            }


                        } else {
                            // Reached for any other status, or when the parsed message object is
                            // null; in the null case this dereference throws into the catch.
                            alertMessages.showCustomMessage("" + dmtBankVerifyResp.Response.get(0).dmtBankVerifyRespMsg.message);

                        }

                    } else {
                        String responseMessage = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Only the outer ResponseCode is checked. A match is treated as a completed verification and
     * immediately sends the add request, so the add reply decides the final message.
     */
    private void VerifyBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT VerifyBeneficiary resp:", "-" + response);


            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                        addBeneficiary();


                    } else {
                        String responseMessage = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Handles the IFSC lookup. On success the reply's message is shown as the branch details, and
     * if its BankCode equals a BankID in the loaded list, that bank becomes the selection and
     * fills the bank name field.
     */
    private void getIfscDetailsResponseHandle(String response) {

        try {

            Debug.e("onSuccess DMT get ifsc details resp:", "-" + response);


            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTIfscDetailsResp dmtIfscDetailsResp = new Gson().fromJson(response.toString(), DMTIfscDetailsResp.class);

                        if (dmtIfscDetailsResp != null && dmtIfscDetailsResp.Response.size() > 0) {

                            // After Gson parsing, element 0's ResponseCode is checked again, so
                            // the branch details are shown only for a success reply.
                            if (dmtIfscDetailsResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                                tvBranchDetails.setText(dmtIfscDetailsResp.Response.get(0).ResponseMessage);

                                if (bankListResp != null && bankListResp.Response.size() > 0 && bankListResp.Response.get(0).listBankInfo != null
                                        && bankListResp.Response.get(0).listBankInfo.size() > 0) {

                                    for (DMTBankListResp.ResponseInfo.BankInfo bankInfo : bankListResp.Response.get(0).listBankInfo) {

                                        // Compares the reply's BankCode with each entry's BankID,
                                        // ignoring case, and stops at the first match; with no
                                        // bank list loaded or no match, the bank fields stay as
                                        // they were.
                                        if (bankInfo.BankID.equalsIgnoreCase(dmtIfscDetailsResp.Response.get(0).BankCode)) {
                                            Debug.e("call", "Matched=>: " + dmtIfscDetailsResp.Response.get(0).BankCode + " | " +
                                                            bankInfo.BankID);

                                            bankId = bankInfo.BankID;
                                            bankName = bankInfo.BankName;
                                            // bankCode is replaced from the list entry, so later
                                            // '$' splits use the listed code, not the BankCode
                                            // from the IFSC reply.
                                            bankCode = bankInfo.BankCode;

                                            tvInEditBankName.setText(bankName);
                                            break;
                                        }
                                    }
                                }


                            } else {
                                alertMessages.showCustomMessage("" + dmtIfscDetailsResp.Response.get(0).ResponseMessage);

                            }


                        }


                    } else {
                        String responseMessage = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * One TextWatcher class is shared by several fields; the wrapped view's id decides both the
     * IFSC lookup in onTextChanged and which error-helper call runs in afterTextChanged.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Sends a lookup on every change while the text is 11 or more characters long, so the
            // 11th character sends one request and each later edit sends another; under 11
            // characters the branch details line is cleared.
            if (view.getId() == R.id.tvInEditIFSCCode) {
                if (s.length() >= 11) {
                    Debug.e("call", "length:" + s.length());

                    apiManager.getDMTIfscDetails(Constant.GET_DMT_IFSC_DETAILS, s.toString());

                } else {
                    tvBranchDetails.setText("");
                }
            }

        }

        /**
         * After every edit, passes the matching layout, field and message to
         * Utils.setErrorVisibility; an id without a case does nothing.
         */
        public void afterTextChanged(Editable s) {
            s.toString();
            switch (view.getId()) {
                case R.id.tvInEditBeneName:
                    Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
                    break;

                case R.id.tvInEditBeneMobileNo:
                    Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(R.string.dmt_enter_valid_mobile_number));
                    break;

                case R.id.tvInEditAccNo:
                    Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
                    break;

                case R.id.tvInEditBankName:
                    Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
                    break;

                case R.id.tvInEditIFSCCode:
                    Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
                    break;

            }
        }
    }
}
