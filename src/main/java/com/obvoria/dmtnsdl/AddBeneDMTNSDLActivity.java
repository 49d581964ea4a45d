/*
 * Lets the user add a payee bank account for the sender whose id arrives in the "senderId" intent
 * extra. onCreate binds the views, routes APIManager success callbacks through onApiListener and
 * requests the bank list, whose response fills bankListAdapter. Tapping the bank field opens a
 * searchable dialog over that adapter, and picking a row writes the bank name and IFSC into the
 * form. Register checks the fields in order, stops at the first failure and sends the add request;
 * a success code shows a toast, sets RESULT_OK and closes the screen.
 */
package com.obvoria.dmtnsdl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.obvoria.dmtnsdl.resp.DMTNSDLBankListResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Form fields and selection state live on the activity, so the dialog callbacks and the text
 * watchers change them in place rather than passing values around.
 */
public class AddBeneDMTNSDLActivity extends BaseActivity {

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
    @BindView(R.id.tvInLayIFSCCode)
    TextInputLayout tvInLayIFSCCode;
    @BindView(R.id.tvInEditIFSCCode)
    TextInputEditText tvInEditIFSCCode;
    @BindView(R.id.btnRegister)
    AppCompatButton btnRegister;

    public AlertMessages alertMessages;
    public APIManager apiManager;

    /**
     * The last parsed bank list, kept whole; the search filter always starts from its
     * listBankInfo, and OnClickBankName uses it to decide whether the picker may open.
     */
    public DMTNSDLBankListResp bankListResp;
    public BankListDMTNSDLAdapter bankListAdapter;

    /**
     * Read once in onCreate and passed unchanged to the add request; it is null when the launching
     * intent has no "senderId" extra.
     */
    public String senderId;
    public String selectedBankName = "";
    public String selectedBankIfsc = "";
    /**
     * Stays -1 until a row is picked in the bank dialog, then holds that row's position in the
     * adapter as it was filtered at that moment.
     */
    public int selectedBankIndex = -1;

    /**
     * Responses are routed by the request id given when the call was made, so each handler only
     * ever sees its own response type. onApiFailure and onApiFinish do nothing here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int statusCode, String response) {
            if (requestId == Constant.GET_DMT_NSDL_BANK_LIST) {
                forwardBankListResponse(AddBeneDMTNSDLActivity.this, response);
            } else if (requestId == Constant.GET_DMT_NSDL_ADD_BENEFICIARY) {
                forwardAddBeneficiaryResponse(AddBeneDMTNSDLActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int statusCode, String response) {}

        @Override
        public void onApiFinish(int requestId, int statusCode, String response) {}
    };

    /**
     * Static forwarders that call the private response handlers on the given activity instance.
     */
    public static void forwardBankListResponse(AddBeneDMTNSDLActivity activity, String response) {
        activity.getBankListResponseHandle(response);
    }

    public static void forwardAddBeneficiaryResponse(AddBeneDMTNSDLActivity activity, String response) {
        activity.addBeneficiaryDMTResponseHandle(response);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * If a screen started with request code 1 returns RESULT_OK (-1) or 1, this screen also
     * reports RESULT_OK and finishes, so the success passes up to whoever opened it. For example,
     * requestCode 1 with resultCode -1 closes the screen, while requestCode 2 with the same result
     * does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT NSDL Add Bene requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK || resultCode == 1) {
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch below can still show an error if layout
        // inflation or binding fails.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_nsdl_add_beneficiary);
            ButterKnife.bind(this);
            senderId = getIntent().getStringExtra("senderId");
            apiManager = new APIManager(this);
            // The listener is set before any request goes out, so no response can arrive unrouted.
            apiManager.setListner(onApiListener);
            initToolbar();
            // initView must run before the bank list request, because it creates bankListAdapter,
            // and the response handler adds items to that adapter.
            initView();
            apiManager.getDMTNSDLBankList(Constant.GET_DMT_NSDL_BANK_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Parses the generic response and compares ResponseCode case-insensitively with
     * Constant.RESPONSE_CODE. On a match it toasts the server message, returns RESULT_OK and
     * finishes. Otherwise it shows the message and leaves the form for correction. A null parse
     * result does nothing, and a null ResponseCode throws a NullPointerException that the catch
     * reports as an error.
     */
    private void addBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL add Beneficiary resp:", "-" + response);
            DMTNSDLCommonResp addResp = new Gson().fromJson(response, DMTNSDLCommonResp.class);
            if (addResp != null) {
                if (addResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Toast.makeText(this, addResp.ResponseMessage, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    alertMessages.showCustomMessage("" + addResp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getBankListResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL Bank List resp:", "-" + response);
            DMTNSDLBankListResp bankResp = new Gson().fromJson(response, DMTNSDLBankListResp.class);
            // Stored even when the list is empty or missing, so the bank picker can tell a
            // response has arrived. The adapter gets items only when the list has at least one
            // entry.
            this.bankListResp = bankResp;
            if (bankResp != null
                    && bankResp.listBankInfo != null
                    && this.bankListResp.listBankInfo.size() > 0) {
                this.bankListAdapter.addAll((ArrayList) this.bankListResp.listBankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_add_new_beneficiary));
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

    private void initView() {
        try {
            // Utils.disableAutoFill is only called on API 26 (Android O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            bankListAdapter = new BankListDMTNSDLAdapter(this);
            tvInEditBeneName.addTextChangedListener(new GenericTextWatcher(tvInEditBeneName));
            tvInEditBeneMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditBeneMobileNo));
            tvInEditAccNo.addTextChangedListener(new GenericTextWatcher(tvInEditAccNo));
            tvInEditIFSCCode.addTextChangedListener(new GenericTextWatcher(tvInEditIFSCCode));
            // The prefill runs after the watcher was attached, so the mobile field's
            // afterTextChanged fires once for it straight away.
            tvInEditBeneMobileNo.setText(Constant.DMT_NSDL_LOGIN_MOBILE_NO);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only mode 1, the bank list, is handled. Any other mode opens a dialog with no adapter, and
     * picking does nothing except dismiss it.
     */
    private void showListViewDialog(String dialogTitle, final TextInputEditText tvInEditFiledValue, final int mode) {
        try {
            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(view);
            // show() returns the dialog instance that the item click later dismisses. The views
            // inside are filled after it is already visible.
            final AlertDialog alertDialog = dialog.show();
            AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
            final AppCompatEditText etSearch = view.findViewById(R.id.etSearch);
            ListView listView = view.findViewById(R.id.listView);
            tvTitle.setText(dialogTitle);
            if (mode == 1) {
                listView.setAdapter(bankListAdapter);
            }
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mode == 1) {
                        // Filtering always starts from the full listBankInfo rather than the
                        // adapter's current rows, so deleting characters brings earlier matches
                        // back.
                        bankListAdapter.filter(s.toString(), (ArrayList) bankListResp.listBankInfo);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mode == 1) {
                        // position counts rows in the adapter's current, possibly filtered,
                        // contents, so getItem returns the bank actually tapped rather than the
                        // entry at that index in the full list.
                        selectedBankIndex = position;
                        selectedBankName = bankListAdapter.getItem(position).BankName;
                        selectedBankIfsc = bankListAdapter.getItem(position).IFSC;
                        Debug.e("-", "BankName-" + selectedBankName + " / selectedBankIFSC:" + selectedBankIfsc);
                        tvInEditBankName.setText(selectedBankName);
                        // The IFSC comes from the chosen bank entry but stays editable, and its
                        // current text is what gets sent.
                        tvInEditIFSCCode.setText(selectedBankIfsc);
                        tvInLayBankName.setError(null);
                    }
                    alertDialog.dismiss();
                    // Clearing the search fires onTextChanged with an empty string, so the adapter
                    // is filtered again with an empty query after each pick.
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick({R.id.tvInEditBankName})
    public void OnClickBankName() {
        try {
            DMTNSDLBankListResp dMTNSDLBankListResp = this.bankListResp;
            // Before the bank list response arrives bankListResp is null, so a tap does nothing.
            // An empty list also keeps the picker closed, and a null listBankInfo throws an
            // exception that the catch reports.
            if (dMTNSDLBankListResp != null && dMTNSDLBankListResp.listBankInfo.size() > 0) {
                showListViewDialog(getString(R.string.aeps_alert_bank), this.tvInEditBankName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Checks name, mobile, account, bank and IFSC in that order, marking only the first invalid
     * field and returning. Each value is trimmed first, so the mobile must be exactly 10
     * characters after trimming: "98765" fails, and so does "98765 43210" (11). The bank name is
     * only checked here, not sent.
     */
    @OnClick({R.id.btnRegister})
    public void OnClickRegister() {
        try {
            String getBeneName = tvInEditBeneName.getText().toString().trim();
            String BeneMobileNo = tvInEditBeneMobileNo.getText().toString().trim();
            String BeneAccNo = tvInEditAccNo.getText().toString().trim();
            String BeneBankName = tvInEditBankName.getText().toString().trim();
            String IFSCCode = tvInEditIFSCCode.getText().toString().trim();

            if (Utils.isEmpty(getBeneName)) {
                Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
                return;
            }
            if (Utils.isEmpty(BeneMobileNo) || BeneMobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(R.string.dmt_enter_valid_mobile_number), true);
                return;
            }
            if (Utils.isEmpty(BeneAccNo)) {
                Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
                return;
            }
            if (Utils.isEmpty(BeneBankName)) {
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
                return;
            }
            if (Utils.isEmpty(IFSCCode)) {
                Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
                return;
            }

            // Sends the sender id, the logged-in mobile from Constant.DMT_NSDL_LOGIN_MOBILE_NO,
            // and the beneficiary's mobile, account, name and IFSC. The reply comes back through
            // onApiListener under GET_DMT_NSDL_ADD_BENEFICIARY.
            apiManager.getDMTNSDLAddBeneficiary(Constant.GET_DMT_NSDL_ADD_BENEFICIARY, senderId, Constant.DMT_NSDL_LOGIN_MOBILE_NO, BeneMobileNo, BeneAccNo, getBeneName, IFSCCode);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * One watcher class serves every field. It picks the layout and message from the id of the
     * view it was built for, and after each edit passes them to Utils.setErrorVisibility.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString();
            // The cases match views by their resource id, so a watcher on a view whose id isn't
            // listed falls to default and does nothing.
            switch (this.view.getId()) {
                case R.id.tvInEditAccNo:
                    Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
                    return;
                case R.id.tvInEditBankName:
                    Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
                    return;
                case R.id.tvInEditBeneMobileNo:
                    Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(R.string.dmt_enter_valid_mobile_number));
                    return;
                case R.id.tvInEditBeneName:
                    Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
                    return;
                case R.id.tvInEditIFSCCode:
                    Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
                    return;
                default:
                    return;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
