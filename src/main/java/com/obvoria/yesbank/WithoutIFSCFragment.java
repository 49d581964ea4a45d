/*
 * Collects beneficiary details where the IFSC code comes from a chosen bank rather than from an
 * input field: a name, an optional mobile number, an account number entered twice, and a bank
 * picked from a searchable list. When its view is created it binds the views, attaches the
 * watchers and requests the bank list. The API listener then parses the reply into bankListResp
 * and fills the shared adapter. Tapping the bank field opens a dialog that filters that adapter
 * and records the chosen bank's name and IFSC value. checkValidationOfWithoutIFSCFragment either
 * flags the first bad field or copies the values into the parent's registration info.
 */
package com.obvoria.yesbank;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBMasterIFSCBankListResp;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithoutIFSCFragment extends Fragment {

    public View rootView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.etBeneName)
    EditText etBeneName;
    @BindView(R.id.etBeneMobileNo)
    EditText etBeneMobileNo;
    @BindView(R.id.etAccNo)
    EditText etAccNo;
    @BindView(R.id.etConfirmAccNo)
    EditText etConfirmAccNo;

    @BindView(R.id.etBankName)
    EditText etBankName;


    @BindView(R.id.tvErrBeneName)
    TextView tvErrBeneName;
    @BindView(R.id.tvErrBeneMobileNo)
    TextView tvErrBeneMobileNo;
    @BindView(R.id.tvErrAccNo)
    TextView tvErrAccNo;
    @BindView(R.id.tvErrConfirmAccNo)
    TextView tvErrConfirmAccNo;

    @BindView(R.id.tvErrBankName)
    TextView tvErrBankName;

    /**
     * Created in onCreateView with this fragment's listener, and its replies arrive through
     * onApiListener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Null until the bank list reply is parsed. Until then the bank picker will not open, and the
     * search filter uses its listBankInfo as the full source list.
     */
    public YBMasterIFSCBankListResp bankListResp;
    public YBMasterIFSCBankListAdapter bankListAdapter;

    /**
     * Both values are filled only when a bank is picked in the dialog and stay empty until then.
     * Validation stores selectedIfscCode as the IFSC code.
     */
    public String selectedBankName="",selectedIfscCode="";
    /**
     * -1 means no bank has been picked yet. Otherwise it holds the row position tapped in the
     * dialog's list.
     */
    public int selectedPosition = -1;



    public WithoutIFSCFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_yb_without_ifsc, container, false);
        // Created before the try so that the catch block can report any failure from binding or
        // setup.
        alertMessages = new AlertMessages(getActivity());
        try {
            // Binding must come before initView, which attaches watchers to the bound fields.
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);
            // initView creates bankListAdapter, so it must run before the bank list request whose
            // reply adds rows to that adapter.
            initView(rootView);
            apiManager.getYBMasterIFSCBankList(Constant.GET_YB_MASTER_IFSC_BANK_LIST, Constant.YB_TOKEN); //Get Yes Bank List
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
        return rootView;
    }

    /**
     * Acts only on the bank list request code. The failure and finish callbacks take no action
     * here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int request_code, int errorCode, String successMessage) {
            if (request_code == Constant.GET_YB_MASTER_IFSC_BANK_LIST) {
                getBankListResponseHandle(successMessage);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int error_code, String failureMessage) {
        }

        @Override
        public void onApiFinish(int requestCode, int errorCode, String response) {
        }
    };

    /**
     * Expects a JSON object with a Response array. For each element whose ResponseCode matches
     * Constant.RESPONSE_CODE, ignoring case, Gson maps the whole reply and the first element's
     * listBankInfo is appended to the adapter. Any other element has its ResponseMessage shown
     * instead. A missing Response key or malformed JSON throws into the catch, which shows the
     * exception message.
     */
    private void getBankListResponseHandle(String response) {
        try {

            Debug.e("onSuccess YB Master IFSC Bank List resp:","-"+response.toString());

            JSONObject jsonObject_main = new JSONObject(response);
            JSONArray jsonArray = jsonObject_main.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String responseCode = jsonObject.getString("ResponseCode");
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gsonObj = new Gson();
                        bankListResp = gsonObj.fromJson(response, YBMasterIFSCBankListResp.class);
                        // Rows are added only when the first element carries a non-empty bank
                        // list. An empty list leaves the adapter unchanged and keeps
                        // OnClickBankName from opening the picker.
                        if (bankListResp!=null && bankListResp.Response.get(0).listBankInfo!=null
                                && bankListResp.Response.get(0).listBankInfo.size()>0)
                            bankListAdapter.addAll((ArrayList) bankListResp.Response.get(0).listBankInfo);
                    }else {
                        String responseMessage = jsonObject.getString("ResponseMessage");
                        alertMessages.showCustomMessage(""+responseMessage);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Creates the shared adapter and attaches one GenericTextWatcher to each of the five inputs.
     * disableAutoFill is called only on Android O (API 26) and later.
     */
    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }
            bankListAdapter = new YBMasterIFSCBankListAdapter(getActivity());
            etBeneName.addTextChangedListener(new GenericTextWatcher(etBeneName));
            etBeneMobileNo.addTextChangedListener(new GenericTextWatcher(etBeneMobileNo));
            etAccNo.addTextChangedListener(new GenericTextWatcher(etAccNo));
            etConfirmAccNo.addTextChangedListener(new GenericTextWatcher(etConfirmAccNo));
            etBankName.addTextChangedListener(new GenericTextWatcher(etBankName));
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * A single watcher class serves all five inputs. Each instance remembers its own view, and
     * afterTextChanged switches on that view's id to choose which input and error label to update.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            EditText editText = null;
            TextView errorView = null;
            switch (view.getId()) {
                case R.id.etBeneName:
                    editText = etBeneName;
                    errorView = tvErrBeneName;
                    break;

                // The mobile number is optional, so clearing it returns before the update below
                // and leaves its error label as it was.
                case R.id.etBeneMobileNo:
                    if (Utils.isNotEmpty(text)) {
                        editText = etBeneMobileNo;
                        errorView = tvErrBeneMobileNo;
                    }else {
                        return;
                    }
                    break;

                case R.id.etAccNo:
                    editText = etAccNo;
                    errorView = tvErrAccNo;
                    break;

                // The confirm field's error text depends on its content: an empty field gets
                // yb_error_confirm_accno1 and any other text gets yb_error_confirm_accno2, set
                // before the shared visibility update runs.
                case R.id.etConfirmAccNo:
                    if (Utils.isEmpty(text))
                        tvErrConfirmAccNo.setText(getString(R.string.yb_error_confirm_accno1));
                    else
                        tvErrConfirmAccNo.setText(getString(R.string.yb_error_confirm_accno2));
                    editText = etConfirmAccNo;
                    errorView = tvErrConfirmAccNo;
                    break;

                case R.id.etBankName:
                    editText = etBankName;
                    errorView = tvErrBankName;
                    break;

                // Text changes from any view not listed above are ignored.
                default:
                    return;

            }
            // Every case that reaches this line has set both editText and errorView.
            Utils.setErrorVisibility(editText, errorView);

        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * Opens the picker only once the reply has been parsed and holds at least one bank. Before
     * that, a tap does nothing.
     */
    @OnClick(R.id.etBankName)
    public void OnClickBankName() {
        try {
            if (bankListResp != null && bankListResp.Response.get(0).listBankInfo.size()>0){
                showListViewDialog(getString(R.string.yb_alert_bank), etBankName, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * selectedType chooses which list the dialog shows, and only 1 (banks) is handled. The dialog
     * view is inflated without a parent because the AlertDialog supplies its own container.
     */
    private void showListViewDialog(String title, final EditText editText, final int selectedType) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View dialog_view = inflater.inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialog_view);
            // builder.show() creates and displays the dialog at once, and the returned instance is
            // kept so that the item click can dismiss it.
            final AlertDialog alertDialog = builder.show();

            TextView tvTitle = dialog_view.findViewById(R.id.tvTitle);
            final EditText etSearch = dialog_view.findViewById(R.id.etSearch);
            final ListView listView = dialog_view.findViewById(R.id.listView);

            tvTitle.setText(title);
            if (selectedType == 1) {
                listView.setAdapter(bankListAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (selectedType == 1) {
                        // Each keystroke passes the full listBankInfo to the adapter's filter as
                        // its source, together with the current query.
                        bankListAdapter.filter(charSequence.toString(), (ArrayList) bankListResp.Response.get(0).listBankInfo);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is the row position in the list view. It is resolved through
                    // bankListAdapter.getItem, so it names whatever the adapter holds at that
                    // position when the row is tapped.
                    if (selectedType == 1) {
                        selectedPosition = i;
                        selectedBankName = bankListAdapter.getItem(i).DataTextField;
                        selectedIfscCode = bankListAdapter.getItem(i).DataValueField;

                        Debug.e("-","BankName-"+ selectedBankName+" IFSCCode:"+selectedIfscCode);
                        // Setting the text also fires the bank field's GenericTextWatcher, which
                        // refreshes its error label.
                        setSelectedItem(editText, selectedBankName);
                    }
                    alertDialog.dismiss();
                    // Clearing the search field fires onTextChanged once more with an empty query,
                    // so the adapter is filtered again before the dialog is next opened.
                    etSearch.setText("");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }
    private void setSelectedItem(EditText editText, String item) {
        editText.setText("" + item);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing that field's error
     * label and scrolling to it. It returns true only after copying the values into the parent's
     * registration info. Example: with the name filled, the mobile set to "98765" and the rest
     * filled, the mobile check fails because a non-empty number must be exactly 10 characters
     * after trimming. The method then scrolls to the mobile field and returns false.
     */
    public boolean checkValidationOfWithoutIFSCFragment() {
        try {
            String beneName = etBeneName.getText().toString().trim();
            String beneMobileNo = etBeneMobileNo.getText().toString().trim();
            String accNo = etAccNo.getText().toString().trim();
            String confirmAccNo = etConfirmAccNo.getText().toString().trim();
            String bankName = etBankName.getText().toString().trim();
            // The IFSC value comes from the last bank picked in the dialog, not from the bank
            // field's text.
            String ifscCode = selectedIfscCode;


            EditText view = null;
            if (Utils.isEmpty(beneName)) {
                view = etBeneName;
                tvErrBeneName.setVisibility(View.VISIBLE);
            } else if (Utils.isNotEmpty(beneMobileNo) && beneMobileNo.length() !=10) {
                view = etBeneMobileNo;
                tvErrBeneMobileNo.setVisibility(View.VISIBLE);
            } else if (Utils.isEmpty(accNo)) {
                view = etAccNo;
                tvErrAccNo.setVisibility(View.VISIBLE);
            } else if (Utils.isEmpty(confirmAccNo)) {
                view = etConfirmAccNo;
                tvErrConfirmAccNo.setVisibility(View.VISIBLE);
            } else if (!accNo.equals(confirmAccNo)) {
                view = etConfirmAccNo;
                tvErrConfirmAccNo.setVisibility(View.VISIBLE);
            }
            else if (Utils.isEmpty(bankName)) {
                view = etBankName;
                tvErrBankName.setVisibility(View.VISIBLE);
            }else {

                // Requires the parent fragment to be a BeneDetailsFragment. With any other parent
                // the cast throws, the catch reports it, and false is returned.
                YBRegistrationInfo registrationInfo = ((BeneDetailsFragment) getParentFragment()).getRegistrationInfo();
                registrationInfo.IFSCCode = ifscCode;
                registrationInfo.BeneName = beneName;
                registrationInfo.BeneMobileNo = beneMobileNo;
                registrationInfo.AccNo = accNo;
                return true;
            }
            // Reached only when a check failed, so view always holds the field to scroll to.
            Utils.focusOnView(scrollView, view);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
        // Also the result when an exception has been reported above.
        return false;
    }
}
