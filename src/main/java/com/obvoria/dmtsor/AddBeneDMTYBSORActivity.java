/*
 * Shows a form for a new beneficiary's title, name, account number, bank and IFSC code. It loads a
 * bank list from the API when created and, once Register passes validation, sends an
 * add-beneficiary OTP request. onCreate binds the views, registers onApiListener, sets up the
 * toolbar and field watchers, and only then requests the bank list. onApiListener routes each
 * success response by responseId to a static helper, which calls the matching private handler. The
 * parsed bank list fills bankListAdapter and bankListResp, and the bank picker and its search
 * depend on both. An accepted add request opens the OTP screen with request code 1, and a success
 * result from it closes this screen too.
 */
package com.obvoria.dmtsor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.obvoria.dmtsor.gson.resp.DMTYBSORBankListResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public class AddBeneDMTYBSORActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayTitle)
    TextInputLayout tvInLayTitle;
    @BindView(R.id.tvInEditTitle)
    TextInputEditText tvInEditTitle;
    @BindView(R.id.tvInLayBeneName)
    TextInputLayout tvInLayBeneName;
    @BindView(R.id.tvInEditBeneName)
    TextInputEditText tvInEditBeneName;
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

    /**
     * Created in onCreate, with onApiListener as its listener, so every response to its requests
     * arrives there.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Replaced with a fresh adapter each time the title dialog opens.
     */
    public TitleDMTYBSORAdapter titleAdapter;
    public BankListDMTYBSORAdapter bankListAdapter;
    /**
     * Null until the bank list response is parsed; OnClickBankName checks it, and the bank search
     * passes its listBankInfo as the list to filter.
     */
    public DMTYBSORBankListResp bankListResp;
    /**
     * Defaults to "Mr" at index 0 and is overwritten by a pick in the title dialog.
     */
    public String selectedTitle = "Mr";
    public int selectedTitleIndex = 0;

    /**
     * Copied from the adapter item picked in the bank dialog; selectedBankIndex stays -1 until a
     * bank is picked.
     */
    public String selectedBankName = "", selectedIfscCode = "";
    public int selectedBankIndex = -1;

    /**
     * Only success callbacks for the two request ids used here are acted on; any other responseId
     * is ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int responseId, int flag, String message) {
             if (responseId == Constant.GET_DMT_YB_SOR_BANK_LIST) {
                AddBeneDMTYBSORActivity.onBankListResult(AddBeneDMTYBSORActivity.this, message);
            } else if (responseId == Constant.GET_DMT_YB_SOR_ADD_BENEFICIARY) {
                AddBeneDMTYBSORActivity.onAddBeneficiaryResult(AddBeneDMTYBSORActivity.this, message);
            }
        }

        @Override
        public void onApiFailure(int responseId, int flag, String errorMessage) {

        }

        @Override
        public void onApiFinish(int responseId, int flag, String finishMessage) {

        }
    };

    /**
     * Wrapping the base context with ViewPump means the inflation done in onCreate passes through
     * ViewPump's interceptors.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Success is RESULT_OK (-1) or the literal 1, and only request code 1, the OTP screen, counts;
     * for example resultCode 1 with requestCode 1 sets RESULT_OK and closes this screen, so the
     * caller sees success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT YB Add Bene requestCode:" + requestCode + " resultCode:" + resultCode);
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
        // Built before the try block so the catch below can always show an error.
        alertMessages = new AlertMessages(AddBeneDMTYBSORActivity.this);
        try {
            setContentView(R.layout.activity_dmt_yb_sor_add_beneficiary);
            // Binding must follow setContentView, since the views are looked up in the inflated
            // content.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // The listener is set before any request, so the bank list response cannot arrive
            // unheard.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Issued last, after initView has created bankListAdapter, which the response handler
            // fills.
            apiManager.getDMTYBSORBankList(Constant.GET_DMT_YB_SOR_BANK_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Re-runs one field's empty-field error check after every edit, choosing the layout, field and
     * message by the id of the view it was built for.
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
            editable.toString();
            // Ids with no case here are left alone.
            switch (view.getId()) {
                case R.id.tvInEditBankName:
                    Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
                    break;

                case R.id.tvInEditBeneName:
                    Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
                    break;

                case R.id.tvInEditAccNo:
                    Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
                    break;

                case R.id.tvInEditIFSCCode:
                    Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
                    break;
            }
        }
    }

    /**
     * Parses the JSON with Gson and stores the result in bankListResp even when its list is empty;
     * entries reach the adapter only when listBankInfo has at least one item. Any parse or cast
     * error is shown through alertMessages rather than thrown.
     */
    private void getBankListResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB SOR Bank List resp:", "-" + message);
            Gson gson = new Gson();
            DMTYBSORBankListResp commonResp = gson.fromJson(message.toString(), DMTYBSORBankListResp.class);
            bankListResp = commonResp;
            if (bankListResp != null) {
                if (bankListResp.listBankInfo != null && bankListResp.listBankInfo.size() > 0) {
                    bankListAdapter.addAll((ArrayList<DMTYBSORBankListResp.BankInfo>) bankListResp.listBankInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Compares ResponseCode with Constant.RESPONSE_CODE, ignoring case. On a match it rereads the
     * form fields as they stand now and passes them, with isAddBeneOTP true, to the OTP screen
     * under request code 1 for onActivityResult to catch. Otherwise it shows ResponseMessage. A
     * null ResponseCode throws inside the try block, and the exception's message is shown instead.
     */
    private void addBeneficiaryDMTResponseHandle(String message) {
        try {
            Debug.e("onSuccess DMT YB add Beneficiary resp:", "-" + message);
            Gson gson = new Gson();
            DMTYBSORCommonResp commonResp = gson.fromJson(message, DMTYBSORCommonResp.class);
            if (commonResp != null) {
                if (commonResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    String beneTitle = tvInEditTitle.getText().toString().trim();
                    String beneName = tvInEditBeneName.getText().toString().trim();
                    String accNo = tvInEditAccNo.getText().toString().trim();
                    String IFSCCode = tvInEditIFSCCode.getText().toString().trim();
                    // Set on the shared Constant class before the OTP screen starts, so any code
                    // reading it from then on sees true.
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(AddBeneDMTYBSORActivity.this, OTPVerifyDMTYBSORActivity.class);
                    intent.putExtra("beneTitle", beneTitle);
                    intent.putExtra("beneName", beneName);
                    intent.putExtra("accNo", accNo);
                    intent.putExtra("IFSCCode", IFSCCode);
                    intent.putExtra("isAddBeneOTP", true);
                    startActivityForResult(intent, 1);
                } else
                    alertMessages.showCustomMessage("" + commonResp.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * setSupportActionBar runs before getSupportActionBar, so the two calls after it have an
     * action bar to configure; the navigation arrow behaves like the back key.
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
            // The guard keeps the autofill call on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // Created before onCreate requests the bank list, so the response handler always has
            // an adapter to fill.
            bankListAdapter = new BankListDMTYBSORAdapter(AddBeneDMTYBSORActivity.this);

            // Only these three fields get live error checks; the bank field's error is cleared
            // when a bank is picked instead.
            tvInEditBeneName.addTextChangedListener(new GenericTextWatcher(tvInEditBeneName));
            tvInEditAccNo.addTextChangedListener(new GenericTextWatcher(tvInEditAccNo));
            tvInEditIFSCCode.addTextChangedListener(new GenericTextWatcher(tvInEditIFSCCode));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows the search dialog at once and then wires its views; listType 1 means the bank list.
     * Typing filters bankListAdapter, and picking an item copies its BankName and IFSC into the
     * form, clears the bank error and closes the dialog.
     */
    private void showListViewDialog(String title, final TextInputEditText editText, final int listType) {
        try {
            LayoutInflater linf = getLayoutInflater();
            final View inflator = linf.inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(inflator);
            final AlertDialog alertDialog = alert.show();

            final AppCompatTextView tvTitle = (AppCompatTextView) inflator.findViewById(R.id.tvTitle);
            final AppCompatEditText etSearch = (AppCompatEditText) inflator.findViewById(R.id.etSearch);
            final ListView listView1 = (ListView) inflator.findViewById(R.id.listView);
            tvTitle.setText(title);

            if (listType == 1)
                listView1.setAdapter(bankListAdapter);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke passes the whole parsed list along with the query, so
                    // filtering always starts from bankListResp and never from the rows currently
                    // shown.
                    if (listType == 1)
                        bankListAdapter.filter(charSequence.toString(), (ArrayList<DMTYBSORBankListResp.BankInfo>) bankListResp.listBankInfo);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (listType == 1) {
                        // position indexes the adapter's current, possibly filtered rows, so
                        // selectedBankIndex points into that list and not into
                        // bankListResp.listBankInfo.
                        selectedBankIndex = position;
                        selectedBankName = bankListAdapter.getItem(selectedBankIndex).BankName;
                        selectedIfscCode = bankListAdapter.getItem(selectedBankIndex).IFSC;
                        Debug.e("-", "BankName-" + selectedBankName + " / selectedBankIFSC:" + selectedIfscCode);
                        tvInEditBankName.setText(selectedBankName);
                        // Setting the IFSC text fires that field's GenericTextWatcher, which
                        // updates its error state.
                        tvInEditIFSCCode.setText(selectedIfscCode);
                        // The bank field has no watcher, so its error is cleared here directly.
                        tvInLayBankName.setError(null);
                    }


                    alertDialog.dismiss();
                    // Clearing the search box after dismissing fires the search watcher with an
                    // empty query, so the adapter is filtered once more with "".
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reuses the search dialog layout but hides the search box and separator. Mode 1 fills a new
     * adapter with the R.array.DMTSORTitle strings, and a pick stores its index and text and
     * writes the text into editText.
     */
    private void showSelectionDialog(final int mode, final EditText editText, String title) {
        try {
            LayoutInflater linf = getLayoutInflater();
            final View inflator = linf.inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(inflator);
            final AlertDialog alertDialog = alert.show();

            final TextView tvTitle = (TextView) inflator.findViewById(R.id.tvTitle);
            final EditText etSearch = (EditText) inflator.findViewById(R.id.etSearch);
            final ListView listView1 = (ListView) inflator.findViewById(R.id.listView);
            final View viewSep = inflator.findViewById(R.id.viewSep);
            etSearch.setVisibility(View.GONE);
            viewSep.setVisibility(View.GONE);
            tvTitle.setText(title);

            if (mode == 1) {
                titleAdapter = new TitleDMTYBSORAdapter(AddBeneDMTYBSORActivity.this);
                // Arrays.asList returns a fixed-size list, so it is copied into a new ArrayList
                // before being handed to addAll.
                titleAdapter.addAll(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.DMTSORTitle))));
                listView1.setAdapter(titleAdapter);
            }

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (mode == 1) {
                        selectedTitleIndex = position;
                        selectedTitle = titleAdapter.getItem(selectedTitleIndex);
                        Debug.e("-", "Title-" + selectedTitle);
                        editText.setText(selectedTitle);
                    }
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Until the bank list has been parsed with at least one entry, tapping the bank field does
     * nothing.
     */
    @OnClick(R.id.tvInEditBankName)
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
     * Fields are checked in the order name, account number, bank, IFSC, and only the first empty
     * one shows an error; with name and IFSC both empty, only the name error appears. When all
     * four are filled, the request carries the login mobile number, account number and name, and
     * the IFSC goes to the OTP screen later.
     */
    @OnClick(R.id.btnRegister)
    public void OnClickRegister() {
        try {
            tvInEditTitle.getText().toString().trim();
            String beneName = tvInEditBeneName.getText().toString().trim();
            String accNo = tvInEditAccNo.getText().toString().trim();
            String bankName = tvInEditBankName.getText().toString().trim();
            String IFSCCode = tvInEditIFSCCode.getText().toString().trim();
            if (Utils.isEmpty(beneName))
                Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.dmt_enter_beneficiary_name));
            else if (Utils.isEmpty(accNo))
                Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_enter_account_number));
            else if (Utils.isEmpty(bankName))
                Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_select_bank));
            else if (Utils.isEmpty(IFSCCode))
                Utils.setErrorVisibility(tvInLayIFSCCode, tvInEditIFSCCode, getString(R.string.dmt_enter_ifsc_code));
            else
                apiManager.getDMTYBSORAddBeneficiaryGetOTP(Constant.GET_DMT_YB_SOR_ADD_BENEFICIARY, Constant.DMT_YB_SOR_LOGIN_MOBILE_NO, accNo, beneName);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens the title list in mode 1 and writes the pick into tvInEditTitle.
     */
    @OnClick(R.id.tvInEditTitle)
    public void OnClickTitle() {
        try {
            showSelectionDialog(1, tvInEditTitle, getString(R.string.bus_alert_title));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Both static helpers forward to private handlers on the instance passed in, which
     * onApiListener always supplies as the enclosing activity.
     */
    public static void onBankListResult(AddBeneDMTYBSORActivity addBeneDMTYBSORActivity, String message) {
        addBeneDMTYBSORActivity.getBankListResponseHandle(message);
    }

    public static void onAddBeneficiaryResult(AddBeneDMTYBSORActivity addBeneDMTYBSORActivity, String message) {
        addBeneDMTYBSORActivity.addBeneficiaryDMTResponseHandle(message);
    }

}
