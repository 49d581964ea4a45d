/*
 * Collects a new beneficiary's name, mobile number, account number (entered twice), bank and
 * optional IFSC code, and submits them through APIManager for the sender in
 * Constant.DMT_YB_SENDER_ID. onCreate binds the views, registers onApiListener and requests the
 * bank list. The list response fills BankListDMTYBAdapter, which backs a searchable dialog opened
 * by tapping the bank field. Picking a bank stores its name and IFSC in fields that the submit
 * handler reads when the "without IFSC" option is checked. A successful add response opens
 * OTPVerifyDMTYBActivity with request code 1, and a successful result from it finishes this screen
 * with RESULT_OK.
 */
package com.obvoria.dmtyb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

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
import com.obvoria.dmtyb.gson.resp.DMTYBBankListResp;
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class AddBeneDMTYBActivity extends BaseActivity {

    /**
     * Created in onCreate before its try block, so every catch block in this class, including the
     * ones in onCreate, can show the exception message.
     */
    public AlertMessages alertMessages;
    /**
     * Created in onCreate; its results come back through onApiListener, which routes them by
     * request code.
     */
    public APIManager apiManager;
    /**
     * Created in initView and filled by getBankListResponseHandle; the bank dialog shows and
     * filters this same instance.
     */
    public BankListDMTYBAdapter bankListAdapter;

    @BindView(R.id.btnRecharge)
    AppCompatButton btnRecharge;

    /**
     * Stays null until a bank list response parses. OnClickBankName and the dialog's search filter
     * read its listBankInfo, so the dialog cannot open before the list arrives.
     */
    public DMTYBBankListResp bankListResp;
    /**
     * The radio buttons show and hide this container, and the IFSC field inside it.
     */
    @BindView(R.id.llIFSCCodeContainer)
    LinearLayout llIFSCCodeContainer;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rbtnWithIFSC)
    RadioButton rbtnWithIFSC;

    @BindView(R.id.rbtnWithoutIFSC)
    RadioButton rbtnWithoutIFSC;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;

    @BindView(R.id.tvInEditAccNo)
    TextInputEditText tvInEditAccNo;

    @BindView(R.id.tvInEditBankName)
    TextInputEditText tvInEditBankName;

    @BindView(R.id.tvInEditBeneMobileNo)
    TextInputEditText tvInEditBeneMobileNo;

    @BindView(R.id.tvInEditBeneName)
    TextInputEditText tvInEditBeneName;

    @BindView(R.id.tvInEditConfirmAccNo)
    TextInputEditText tvInEditConfirmAccNo;

    @BindView(R.id.tvInEditIFSCCode)
    TextInputEditText tvInEditIFSCCode;

    @BindView(R.id.tvInLayAccNo)
    TextInputLayout tvInLayAccNo;

    @BindView(R.id.tvInLayBankName)
    TextInputLayout tvInLayBankName;

    @BindView(R.id.tvInLayBeneMobileNo)
    TextInputLayout tvInLayBeneMobileNo;

    @BindView(R.id.tvInLayBeneName)
    TextInputLayout tvInLayBeneName;

    @BindView(R.id.tvInLayConfirmAccNo)
    TextInputLayout tvInLayConfirmAccNo;

    @BindView(R.id.tvInLayIFSCCode)
    TextInputLayout tvInLayIFSCCode;

    /**
     * Dynamically select bank name,ifsc code variable
     */
    public String selectedBankName = "";
    /**
     * Used as the IFSC sent on submit when rbtnWithIFSC is not checked; it stays empty until a
     * bank is picked in the dialog.
     */
    public String selectedBankIfsc = "";
    /**
     * Stays -1 until a bank is picked. After that it holds a position in the adapter as filtered
     * at that moment, not an index into the full listBankInfo.
     */
    public int selectedBankIndex = -1;

    /**
     * One instance is attached to each edit field. After every edit it passes that field, its
     * layout and the field's error message to Utils.setErrorVisibility, so the error shown keeps
     * pace with typing.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            // The bank name case is never reached through initView, which attaches no watcher to
            // the bank field. Choosing a bank in the dialog clears that error directly instead.
            switch (view.getId()) {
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
                case R.id.tvInEditConfirmAccNo:
                    Utils.setErrorVisibility(tvInLayConfirmAccNo, tvInEditConfirmAccNo, getString(R.string.yb_error_confirm_accno1));
                    return;
                case R.id.tvInEditIFSCCode:
                    Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
                    return;
                default:
                    return;
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    }

    /**
     * Routes successful responses by request code to the two response handlers. Failure and finish
     * callbacks do nothing on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_DMT_YB_BANK_LIST) {
                getBankListResponseHandle(response);
            }else if (requestCode == Constant.GET_DMT_YB_ADD_BENEFICIARY) {
                addBeneficiaryDMTResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {}

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {}
    };

    /**
     * Parses the add response into DMTYBCommonResp. Only a ResponseCode equal to
     * Constant.RESPONSE_CODE, ignoring case, counts as success. Any other code shows
     * ResponseMessage, and a parse error or a null ResponseCode ends in the catch block, which
     * shows the exception message.
     */
    private void addBeneficiaryDMTResponseHandle(String respBodyResponse) {
        try {
            Debug.e("onSuccess DMT YB add Beneficiary resp:", "-" + respBodyResponse);
            DMTYBCommonResp dmtybCommonResp = new Gson().fromJson(respBodyResponse, DMTYBCommonResp.class);
            if (dmtybCommonResp != null) {
                if (dmtybCommonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // Sets this shared static flag before the OTP screen starts.
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(this, OTPVerifyDMTYBActivity.class);
                    intent.putExtra("isAddBeneOTP", true);
                    intent.putExtra("receiverId", dmtybCommonResp.BeneficiaryID);
                    // Request code 1 is the value onActivityResult checks before finishing this
                    // screen.
                    startActivityForResult(intent, 1);
                } else {
                    alertMessages.showCustomMessage("" + dmtybCommonResp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Keeps the parsed response in bankListResp even when its list is empty. Only a non-empty
     * listBankInfo is added to the adapter.
     */
    private void getBankListResponseHandle(String respBodyResponse) {
        try {
            Debug.e("onSuccess DMT YB Bank List resp:", "-" + respBodyResponse);
            bankListResp = new Gson().fromJson(respBodyResponse.toString(), DMTYBBankListResp.class);
            if (bankListResp != null && bankListResp.listBankInfo != null && bankListResp.listBankInfo.size() > 0) {
                bankListAdapter.addAll((ArrayList) bankListResp.listBankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Needs ButterKnife.bind to have run first, because mToolbar is a bound view. The up arrow and
     * the navigation click both lead to onBackPressed.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_add_new_beneficiary));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs before the bank list request in onCreate, so the adapter exists by the time
     * getBankListResponseHandle adds to it. Autofill is disabled only on API level 26 (O) and
     * above.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(AddBeneDMTYBActivity.this);
            }
            bankListAdapter = new BankListDMTYBAdapter(AddBeneDMTYBActivity.this);

            tvInEditBeneName.addTextChangedListener(new GenericTextWatcher(tvInEditBeneName));
            tvInEditBeneMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditBeneMobileNo));
            tvInEditAccNo.addTextChangedListener(new GenericTextWatcher(tvInEditAccNo));
            tvInEditConfirmAccNo.addTextChangedListener(new GenericTextWatcher(tvInEditConfirmAccNo));
            tvInEditIFSCCode.addTextChangedListener(new GenericTextWatcher(tvInEditIFSCCode));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A listType of 1 selects the bank list. Any other value opens the dialog with no adapter on
     * its ListView. The editText argument is not read in this method.
     */
    private void showListViewDialog(String title, final TextInputEditText editText, final int listType) {
        try {

            View dialogView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(AddBeneDMTYBActivity.this);
            builder.setView(dialogView);
            // show() returns the dialog, which is kept so the item click handler can dismiss it.
            final AlertDialog alertDialog = builder.show();
            final AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tvTitle);
            final AppCompatEditText etSearch = (AppCompatEditText) dialogView.findViewById(R.id.etSearch);
            final ListView listView = (ListView) dialogView.findViewById(R.id.listView);
            tvTitle.setText(title);
            if (listType == 1) {
                listView.setAdapter(bankListAdapter);
            }
            etSearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (listType == 1) {
                        // Each keystroke passes the whole query and the full listBankInfo from the
                        // last response to the adapter's filter.
                        bankListAdapter.filter(charSequence.toString(), (ArrayList) bankListResp.listBankInfo);
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (listType == 1) {
                        // The position is relative to the filtered adapter, so name and IFSC are
                        // read through getItem. For example, if the query leaves two banks
                        // visible, position 1 is the second visible bank, not the second bank in
                        // listBankInfo.
                        selectedBankIndex = position;
                        selectedBankName = bankListAdapter.getItem(position).BankName;
                        selectedBankIfsc = bankListAdapter.getItem(position).IFSC;
                        Debug.e("-", "BankName-" + selectedBankName + " / selectedBankIFSC:" + selectedBankIfsc);
                        tvInEditBankName.setText(selectedBankName);
                        tvInLayBankName.setError(null);
                    }
                    // Clearing the search box after dismissing fires onTextChanged with an empty
                    // query, which filters the adapter again before the dialog next opens.
                    alertDialog.dismiss();
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens the bank dialog only after a bank list with at least one entry has arrived. Before
     * that, tapping the field does nothing.
     */
    @OnClick({R.id.tvInEditBankName})
    public void OnClickBankName() {
        try {
            if (bankListResp != null && bankListResp.listBankInfo.size() > 0) {
                showListViewDialog(getString(R.string.aeps_alert_bank), tvInEditBankName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Acts only on the button that is now checked. "With IFSC" shows the IFSC container and
     * "without IFSC" hides it. A click that leaves a button unchecked changes nothing.
     */
    @OnClick({R.id.rbtnWithIFSC, R.id.rbtnWithoutIFSC})
    public void OnClickRadioBtn(RadioButton radioButton) {
        try {
            boolean isChecked = radioButton.isChecked();
            switch (radioButton.getId()) {
                case R.id.rbtnWithIFSC:
                    if (isChecked) {
                        llIFSCCodeContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case R.id.rbtnWithoutIFSC:
                    if (isChecked) {
                        llIFSCCodeContainer.setVisibility(View.GONE);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fields are checked in order, and only the first failure shows an error. For example, mobile
     * "98765" fails the 10-digit check, and account "123" against confirmation "124" fails the
     * equality check. The IFSC comes from the typed field when "with IFSC" is checked. Otherwise
     * it is selectedBankIfsc, which is not checked for emptiness. The bank name text must be
     * non-empty but is not sent; the request carries the sender id from Constant.DMT_YB_SENDER_ID.
     */
    @OnClick({R.id.btnRecharge})
    public void OnClickSubmit() {
        try {
            String beneName = tvInEditBeneName.getText().toString().trim();
            String mbNumber = tvInEditBeneMobileNo.getText().toString().trim();
            String accNo = tvInEditAccNo.getText().toString().trim();
            String confirmAccNo = tvInEditConfirmAccNo.getText().toString().trim();
            String bankName = tvInEditBankName.getText().toString().trim();

            String ifscCode = "";
            if (rbtnWithIFSC.isChecked()) {
                ifscCode = tvInEditIFSCCode.getText().toString().trim();
            } else {
                ifscCode = selectedBankIfsc;
            }

            if (Utils.isEmpty(beneName)) {
                Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
            } else if (Utils.isEmpty(mbNumber) || mbNumber.length() != 10) {
                Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(R.string.dmt_enter_valid_mobile_number), true);
            } else if (Utils.isEmpty(accNo)) {
                Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
            } else if (Utils.isEmpty(confirmAccNo)) {
                Utils.setErrorVisibility(tvInLayConfirmAccNo, tvInEditConfirmAccNo, getString(R.string.dmt_confirm_account_number));
            } else if ((!accNo.equals(confirmAccNo))) {
                Utils.setErrorVisibility(tvInLayConfirmAccNo, tvInEditConfirmAccNo, getString(R.string.yb_error_confirm_accno2), true);
            } else if (Utils.isEmpty(bankName)) {
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
            } else if (rbtnWithIFSC.isChecked() && Utils.isEmpty(ifscCode)) {
                Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
            } else {
                apiManager.getDMTYBAddBeneficiaryDetails(Constant.GET_DMT_YB_ADD_BENEFICIARY, Constant.DMT_YB_SENDER_ID, beneName, mbNumber, accNo, ifscCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Wraps the base context with ViewPump so that view inflation on this screen goes through its
     * interceptors.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Accepts RESULT_OK (-1) or a literal 1 as success. For request code 1, the OTP screen started
     * after a successful add, it passes RESULT_OK to the caller and closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT YB Add Bene requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == RESULT_OK || resultCode == 1) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The order matters. Views must be bound before initToolbar and initView use them, and the
     * listener must be set before the bank list request so its response is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(AddBeneDMTYBActivity.this);

        try {
            setContentView(R.layout.activity_dmt_yb_add_beneficiary_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(AddBeneDMTYBActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            apiManager.getDMTYBBankList(Constant.GET_DMT_YB_BANK_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }



}
