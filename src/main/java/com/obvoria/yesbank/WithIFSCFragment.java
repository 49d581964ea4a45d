/*
 * Collects a beneficiary's name, an optional mobile number, an account number and an IFSC code,
 * and lets the user look up the IFSC by picking bank, state, city and branch in turn. onCreateView
 * binds the views, registers onApiListener with an APIManager and requests the bank list. Each
 * successful response is routed by request id to a handler that fills the matching list adapter.
 * Picking an item in showListViewDialog stores its name and position in the selected* fields,
 * clears the lower levels and requests the next list, so bank must come before state, state before
 * city, and city before branch. The parent fragment calls checkValidationOfWithIFSCFragment, which
 * copies the accepted values into the parent's registration info.
 */
package com.obvoria.yesbank;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBBankListResp;
import com.obvoria.gson.resp.YBBranchListResp;
import com.obvoria.gson.resp.YBCityListResp;
import com.obvoria.gson.resp.YBStateListResp;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithIFSCFragment extends Fragment {
    @BindView(R.id.etAccNo)
    TextInputEditText etAccNo;
    @BindView(R.id.etBankName)
    TextInputEditText etBankName;
    @BindView(R.id.etBeneMobileNo)
    TextInputEditText etBeneMobileNo;
    @BindView(R.id.etBeneName)
    TextInputEditText etBeneName;
    @BindView(R.id.etBranch)
    TextInputEditText etBranch;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.etConfirmAccNo)
    TextInputEditText etConfirmAccNo;
    @BindView(R.id.etIFSCCode)
    TextInputEditText etIFSCCode;
    @BindView(R.id.etState)
    TextInputEditText etState;
    @BindView(R.id.llBankConatiner)
    LinearLayout llBankConatiner;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnNo)
    RadioButton rbtnNo;
    @BindView(R.id.rbtnYes)
    RadioButton rbtnYes;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvErrAccNo)
    TextView tvErrAccNo;
    @BindView(R.id.tvErrBankName)
    TextView tvErrBankName;
    @BindView(R.id.tvErrBeneMobileNo)
    TextView tvErrBeneMobileNo;
    @BindView(R.id.tvErrBeneName)
    TextView tvErrBeneName;
    @BindView(R.id.tvErrBranch)
    TextView tvErrBranch;
    @BindView(R.id.tvErrCity)
    TextView tvErrCity;
    @BindView(R.id.tvErrConfirmAccNo)
    TextView tvErrConfirmAccNo;
    @BindView(R.id.tvErrIFSCCode)
    TextView tvErrIFSCCode;
    @BindView(R.id.tvErrState)
    TextView tvErrState;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The selected* names are the values sent with each list request: the state request takes the
     * bank name, the city request takes bank and state, and the branch request takes all three.
     */
    public String selectedBankName = "";
    public String selectedStateName = "";
    public String selectedCityName = "";
    /**
     * Set only by a branch pick, from the branch item's DataTextField and DataValueField;
     * resetBranchData clears both.
     */
    public String selectedBranchName = "", selectedIfscCode = "";
    /**
     * A position of -1 means nothing is picked at that level. The item click handler reads these
     * to decide whether the lower levels need clearing.
     */
    public int selectedBankPos = -1;
    public int selectedStatePos = -1;
    public int selectedCityPos = -1;
    public int selectedBranchPos = -1;

    public View rootView;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    /**
     * Created in initView before any request is sent, because the response handlers call addAll on
     * them and the search box filters them.
     */
    public YBBankListAdapter bankListAdapter;
    public YBStateListAdapter stateListAdapter;
    public YBCityListAdapter cityListAdapter;
    public YBBranchListAdapter branchListAdapter;
    /**
     * Each response holds the full deserialized list for its level. The tap handlers check it
     * before opening a dialog, and the search filter uses it as the unfiltered source.
     */
    public YBBankListResp bankListResp;
    public YBStateListResp stateListResp;
    public YBCityListResp cityListResp;
    public YBBranchListResp branchListResp;

    /**
     * Dispatches on the request id that was passed when the call was made. Only the four list ids
     * are handled, and failure and finish callbacks do nothing, so a failed request leaves that
     * level's field unable to open a dialog.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int code, String response) {
            if (requestId == Constant.GET_YB_BANK_LIST) {
                getBankListResponseHandle(response);
            } else if (requestId == Constant.GET_YB_STATE_LIST) {
                getStateListResponseHandle(response);
            } else if (requestId == Constant.GET_YB_CITY_LIST) {
                getCityListResponseHandle(response);
            } else if (requestId == Constant.GET_YB_BRANCH_LIST) {
                getBranchListResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int code, String response) {
        }

        @Override
        public void onApiFinish(int requestId, int code, String response) {

        }
    };

    /**
     * Handles the bank list the same way the other three handlers handle their lists, differing
     * only in response type, list field and adapter.
     */
    private void getBankListResponseHandle(String response) {

        try {
            Debug.e("onSuccess YB WithIFSC Bank List resp:", "-" + response.toString());
            // The body must be an object with a "Response" array. A missing key or malformed JSON
            // throws, and the catch below shows the exception message.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String respCode = jsonObj.getString("ResponseCode");
                    // Each array element carries its own ResponseCode. A match deserializes the
                    // whole body with Gson, while any other code shows that element's
                    // ResponseMessage.
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        bankListResp = new Gson().fromJson(response, YBBankListResp.class);

                        // Only element 0's list is added. If that list is null or empty, the
                        // adapter stays as it was and bankListResp still holds the empty result.
                        if (bankListResp != null && bankListResp.Response.get(0).listBankInfo != null && bankListResp.Response.get(0).listBankInfo.size() > 0) {
                            bankListAdapter.addAll((ArrayList) bankListResp.Response.get(0).listBankInfo);
                        }
                    } else {
                        String respMessage = jsonObj.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + respMessage);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, including a missing "ResponseCode" or "ResponseMessage" key,
            // ends in an error dialog built from the exception message.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fills branchListAdapter from element 0's listBranchInfo. Each entry later supplies both the
     * branch text and the IFSC code.
     */
    private void getBranchListResponseHandle(String response) {

        try {
            Debug.e("onSuccess YB Branch List resp:", "-" + response.toString());
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String respCode = jsonObj.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        branchListResp = new Gson().fromJson(response, YBBranchListResp.class);

                        if (branchListResp != null && branchListResp.Response.get(0).listBranchInfo != null && branchListResp.Response.get(0).listBranchInfo.size() > 0) {
                            branchListAdapter.addAll((ArrayList) branchListResp.Response.get(0).listBranchInfo);
                        }
                    } else {
                        String respMessage = jsonObj.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + respMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fills cityListAdapter from element 0's listCityInfo when the response code matches
     * Constant.RESPONSE_CODE.
     */
    private void getCityListResponseHandle(String response) {

        try {
            Debug.e("onSuccess YB City List resp:", "-" + response.toString());
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String respCode = jsonObj.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        cityListResp = new Gson().fromJson(response, YBCityListResp.class);

                        if (cityListResp != null && cityListResp.Response.get(0).listCityInfo != null && cityListResp.Response.get(0).listCityInfo.size() > 0) {
                            cityListAdapter.addAll((ArrayList) cityListResp.Response.get(0).listCityInfo);
                        }
                    } else {
                        String respMessage = jsonObj.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + respMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fills stateListAdapter from element 0's listStateInfo when the response code matches
     * Constant.RESPONSE_CODE.
     */
    private void getStateListResponseHandle(String response) {

        try {
            Debug.e("onSuccess YB State List resp:", "-" + response.toString());
            JSONArray jsonArray = new JSONObject(response).getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String respCode = jsonObj.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        stateListResp = new Gson().fromJson(response, YBStateListResp.class);

                        if (stateListResp != null && stateListResp.Response.get(0).listStateInfo != null && stateListResp.Response.get(0).listStateInfo.size() > 0) {
                            stateListAdapter.addAll((ArrayList) stateListResp.Response.get(0).listStateInfo);
                        }
                    } else {
                        String respMessage = jsonObj.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + respMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Must run after ButterKnife.bind, because every step below touches bound views.
     */
    private void initView(View rootView) {
        try {
            // Build.VERSION_CODES.O is API level 26, so the utility is only called on Android 8.0
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }

            bankListAdapter = new YBBankListAdapter(getActivity());
            stateListAdapter = new YBStateListAdapter(getActivity());
            cityListAdapter = new YBCityListAdapter(getActivity());
            branchListAdapter = new YBBranchListAdapter(getActivity());

            // Checks the Yes button half a second after setup. By then the listener registered
            // below is in place, so it fires and hides the bank container.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rbtnYes.setChecked(true);
                }
            }, 500);

            // Yes hides the bank/state/city/branch block. Validation then skips those four fields,
            // though the IFSC code is still required.
            rbtnYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llBankConatiner.setVisibility(View.GONE);

                        rbtnYes.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        rbtnNo.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_hint));
                    }
                }
            });

            // No shows the block, and validation then requires bank, state, city and branch to be
            // filled.
            rbtnNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llBankConatiner.setVisibility(View.VISIBLE);

                        rbtnYes.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_hint));
                        rbtnNo.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                    }
                }
            });

            // Each field gets its own watcher instance. The watcher switches on the view id it was
            // given to decide which error line to update.
            etBeneName.addTextChangedListener(new GenericTextWatcher(etBeneName));
            etBeneMobileNo.addTextChangedListener(new GenericTextWatcher(etBeneMobileNo));
            etAccNo.addTextChangedListener(new GenericTextWatcher(etAccNo));
            etConfirmAccNo.addTextChangedListener(new GenericTextWatcher(etConfirmAccNo));
            etBankName.addTextChangedListener(new GenericTextWatcher(etBankName));
            etState.addTextChangedListener(new GenericTextWatcher(etState));
            etCity.addTextChangedListener(new GenericTextWatcher(etCity));
            etBranch.addTextChangedListener(new GenericTextWatcher(etBranch));
            etIFSCCode.addTextChangedListener(new GenericTextWatcher(etIFSCCode));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Clearing etBranch fires its text watcher. etIFSCCode keeps its text, so a code filled by an
     * earlier branch pick stays on screen.
     */
    private void resetBranchData() {
        selectedBranchName = "";
        selectedIfscCode = "";
        selectedBranchPos = -1;
        etBranch.setText("");
    }

    /**
     * Clears the city, then cascades to the branch, because a branch belongs to the city chosen
     * before it.
     */
    private void resetCityData() {
        selectedCityName = "";
        selectedCityPos = -1;
        etCity.setText("");
        resetBranchData();
    }

    /**
     * Clears the state, then cascades through city and branch. A new bank pick therefore leaves no
     * stale lower selections.
     */
    private void resetStateData() {
        selectedStateName = "";
        selectedStatePos = -1;
        etState.setText("");
        resetCityData();
    }

    /**
     * The string concatenation turns a null value into the text "null" rather than throwing.
     */
    private void setSelectedItem(EditText editText, String value) {
        editText.setText("" + value);
    }

    // listType: 1 = bank, 2 = state, 3 = city, 4 = branch
    private void showListViewDialog(String title, EditText editText, int listType) {

        // Shows a searchable list dialog for one level and wires both the search box and item
        // clicks to the adapter chosen by listType. The dialog is created on each call.
        try {
            View sheetView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(sheetView);
            // The dialog is shown before its child views are looked up. Those views live in
            // sheetView, which is already inflated, so the lookups still succeed.
            AlertDialog alertDialog = alertDialogBuilder.show();

            TextView tvTitle = (TextView) sheetView.findViewById(R.id.tvTitle);
            EditText etSearch = (EditText) sheetView.findViewById(R.id.etSearch);
            ListView listView = (ListView) sheetView.findViewById(R.id.listView);

            tvTitle.setText(title);
            // A listType outside 1 to 4 leaves the ListView without an adapter, so the dialog
            // opens empty.
            if (listType == 1) {
                listView.setAdapter(bankListAdapter);
            } else if (listType == 2) {
                listView.setAdapter(stateListAdapter);
            } else if (listType == 3) {
                listView.setAdapter(cityListAdapter);
            } else if (listType == 4) {
                listView.setAdapter(branchListAdapter);
            }

            // This listener is added on each call, but etSearch belongs to a freshly inflated
            // layout, so each dialog has exactly one.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters against the full list kept in the stored response, not the adapter's
                    // current items. Shortening the query can therefore bring back rows an earlier
                    // query removed.
                    if (listType == 1) {
                        bankListAdapter.filter(s.toString(), (ArrayList) bankListResp.Response.get(0).listBankInfo);
                    } else if (listType == 2) {
                        stateListAdapter.filter(s.toString(), (ArrayList) stateListResp.Response.get(0).listStateInfo);
                    } else if (listType == 3) {
                        cityListAdapter.filter(s.toString(), (ArrayList) cityListResp.Response.get(0).listCityInfo);
                    } else if (listType == 4) {
                        branchListAdapter.filter(s.toString(), (ArrayList) branchListResp.Response.get(0).listBranchInfo);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // position is relative to the adapter's current, possibly filtered, items. Names are
            // read through getItem so they match the row that was tapped.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (listType == 1) {
                        // Lower levels are cleared only when a state had been picked.
                        // resetStateData then cascades through city and branch.
                        if (selectedStatePos != -1) {
                            resetStateData();
                        }
                        selectedBankPos = position;
                        selectedBankName = bankListAdapter.getItem(position).Name;
                        Debug.e("-", "BankName-" + selectedBankName + " Pos- " + selectedBankPos);

                        setSelectedItem(editText, selectedBankName);
                        // Requests states for the picked bank. The reply reaches
                        // getStateListResponseHandle through onApiListener.
                        apiManager.getYBStateList(Constant.GET_YB_STATE_LIST, Constant.YB_TOKEN, selectedBankName);

                    } else if (listType == 2) {
                        // Example: after picking bank, state, city and branch, picking another
                        // state finds selectedCityPos set, so city and branch are cleared before
                        // the city request goes out.
                        if (selectedCityPos != -1) {
                            resetCityData();
                        }
                        selectedStatePos = position;
                        selectedStateName = stateListAdapter.getItem(position).Name;
                        Debug.e("-", "StateName-" + selectedStateName + " Pos- " + selectedStatePos);

                        setSelectedItem(editText, selectedStateName);

                        // The city request carries the bank name chosen earlier, as well as the
                        // state just picked.
                        apiManager.getYBCityList(Constant.GET_YB_CITY_LIST, Constant.YB_TOKEN, selectedBankName, selectedStateName);

                    } else if (listType == 3) {
                        // A new city clears only the branch, because the branch is the last level.
                        if (selectedBranchPos != -1) {
                            resetBranchData();
                        }
                        selectedCityPos = position;
                        selectedCityName = cityListAdapter.getItem(position).Name;
                        Debug.e("-", "CityName-" + selectedCityName + " Pos- " + selectedCityPos);

                        setSelectedItem(editText, selectedCityName);

                        // The branch request needs all three names, so it is only reachable once
                        // bank, state and city have been picked.
                        apiManager.getYBBranchList(Constant.GET_YB_BRANCH_LIST, Constant.YB_TOKEN, selectedBankName, selectedStateName, selectedCityName);

                    } else if (listType == 4) {
                        selectedBranchPos = position;
                        // Branch items use DataTextField for the shown name and DataValueField for
                        // the IFSC code, not the Name field the other levels read.
                        selectedBranchName = branchListAdapter.getItem(position).DataTextField;
                        selectedIfscCode = branchListAdapter.getItem(position).DataValueField;
                        Debug.e("-", "Branch:-" + selectedBranchName + " IFSC:" + selectedIfscCode);

                        setSelectedItem(editText, selectedBranchName);
                        // Fills the IFSC field too, so a branch pick on its own satisfies the IFSC
                        // check in validation.
                        setSelectedItem(etIFSCCode, selectedIfscCode);
                    }
                    alertDialog.dismiss();
                    // Runs after dismiss. Clearing the search fires onTextChanged with an empty
                    // query on this dialog's adapter before the adapter is shown again.
                    etSearch.setText("");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens the bank picker only once a bank list response has arrived with at least one entry.
     * Before that, a tap does nothing.
     */
    @OnClick(R.id.etBankName)
    public void OnClickBankName() {
        try {
            // If listBankInfo is null, size() throws, and the catch shows the exception message
            // instead of opening the dialog.
            if (bankListResp != null && bankListResp.Response.get(0).listBankInfo.size() > 0) {
                showListViewDialog(getString(R.string.yb_alert_bank), etBankName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Usable only after a bank pick has produced a state list response with entries.
     */
    @OnClick(R.id.etState)
    public void OnClickState() {
        try {
            if (stateListResp != null && stateListResp.Response.get(0).listStateInfo.size() > 0) {
                showListViewDialog(getString(R.string.yb_alert_state), etState, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Usable only after a state pick has produced a city list response with entries.
     */
    @OnClick(R.id.etCity)
    public void OnClickCity() {
        try {
            if (cityListResp != null && cityListResp.Response.get(0).listCityInfo.size() > 0) {
                showListViewDialog(getString(R.string.yb_alert_city), etCity, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Usable only after a city pick has produced a branch list response with entries.
     */
    @OnClick(R.id.etBranch)
    public void OnClickBranch() {
        try {
            if (branchListResp != null && branchListResp.Response.get(0).listBranchInfo.size() > 0) {
                showListViewDialog(getString(R.string.yb_alert_branch), etBranch, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure: it shows that field's error
     * line, scrolls to the field and returns false. On success, it writes the values to the
     * parent's registration info and returns true.
     */
    public boolean checkValidationOfWithIFSCFragment() {

        try {
            String beneName = etBeneName.getText().toString().trim();
            String beneMobileNo = etBeneMobileNo.getText().toString().trim();
            String accNo = etAccNo.getText().toString().trim();
            String confirmAccNo = etConfirmAccNo.getText().toString().trim();
            String bankName = etBankName.getText().toString().trim();
            String stateName = etState.getText().toString().trim();
            String cityName = etCity.getText().toString().trim();
            String branchName = etBranch.getText().toString().trim();
            String ifscCode = etIFSCCode.getText().toString().trim();

            // All values are trimmed first, so input made only of spaces counts as empty.
            if (Utils.isEmpty(beneName)) {
                tvErrBeneName.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etBeneName);
                return false;
            } else if (Utils.isNotEmpty(beneMobileNo) && beneMobileNo.length() != 10) {
                tvErrBeneMobileNo.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etBeneMobileNo);
                return false;
            } else if (Utils.isEmpty(accNo)) {
                tvErrAccNo.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etAccNo);
                return false;
            } else if (Utils.isEmpty(confirmAccNo)) {
                tvErrConfirmAccNo.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etConfirmAccNo);
                return false;
            } else if (!accNo.equals(confirmAccNo)) {
                tvErrConfirmAccNo.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etConfirmAccNo);
                return false;
            } else if (rbtnNo.isChecked() && Utils.isEmpty(bankName)) {
                tvErrBankName.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etBankName);
                return false;
            } else if (rbtnNo.isChecked() && Utils.isEmpty(stateName)) {
                tvErrState.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etState);
                return false;
            } else if (rbtnNo.isChecked() && Utils.isEmpty(cityName)) {
                tvErrCity.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etCity);
                return false;
            } else if (rbtnNo.isChecked() && Utils.isEmpty(branchName)) {
                tvErrBranch.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etBranch);
                return false;
            } else if (Utils.isEmpty(ifscCode)) {
                tvErrIFSCCode.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView, etIFSCCode);
                return false;
            } else {
                // The parent must be a BeneDetailsFragment. Any other parent throws
                // ClassCastException, which the catch turns into an error dialog and a false
                // result. Bank, state, city and branch names are not copied.
                YBRegistrationInfo ybRegistrationInfo = ((BeneDetailsFragment) getParentFragment()).getRegistrationInfo();
                ybRegistrationInfo.BeneName = beneName;
                ybRegistrationInfo.BeneMobileNo = beneMobileNo;
                ybRegistrationInfo.AccNo = accNo;
                ybRegistrationInfo.IFSCCode = ifscCode;
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        // Reached only when an exception was caught, so a failure never counts as valid.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The order matters here: views are bound before initView uses them, the listener is
     * registered before any request, and the adapters exist before the bank list reply can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_yb_with_ifsc, container, false);
        // Created outside the try so the catch below can always show an error through it.
        alertMessages = new AlertMessages(getActivity());
        try {
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);

            initView(rootView);

            // Only the bank list is requested up front. Each lower level is requested from the
            // item click handler once its parent level is picked.
            apiManager.getYBBankList(Constant.GET_YB_BANK_LIST, Constant.YB_TOKEN);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    /**
     * Inner class, so each watcher can reach this fragment's fields and error views through the
     * view id it was built with.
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
        }

        /**
         * Runs after every edit of its field and updates only that field's error line.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.etBeneName: {
                    Utils.setErrorVisibility(etBeneName, tvErrBeneName);
                    break;
                }
                // An emptied mobile field skips the update. Its error line keeps its last
                // visibility, because the field itself is optional.
                case R.id.etBeneMobileNo: {
                    if (Utils.isNotEmpty(text)) {
                        Utils.setErrorVisibility(etBeneMobileNo, tvErrBeneMobileNo);
                    }
                    break;
                }
                case R.id.etAccNo: {
                    Utils.setErrorVisibility(etAccNo, tvErrAccNo);
                    break;
                }
                // Chooses the confirmation error wording before updating visibility: one message
                // for empty text, another for filled text. Validation then shows whichever message
                // was set last.
                case R.id.etConfirmAccNo: {

                    if (Utils.isEmpty(text)) {
                        tvErrConfirmAccNo.setText(getString(R.string.yb_error_confirm_accno1));
                    } else {
                        tvErrConfirmAccNo.setText(getString(R.string.yb_error_confirm_accno2));
                    }
                    Utils.setErrorVisibility(etConfirmAccNo, tvErrConfirmAccNo);
                    break;
                }
                case R.id.etBankName: {
                    Utils.setErrorVisibility(etBankName, tvErrBankName);
                    break;
                }
                case R.id.etState: {
                    Utils.setErrorVisibility(etState, tvErrState);
                    break;
                }
                case R.id.etCity: {
                    Utils.setErrorVisibility(etCity, tvErrCity);
                    break;
                }
                case R.id.etBranch: {
                    Utils.setErrorVisibility(etBranch, tvErrBranch);
                    break;
                }
                case R.id.etIFSCCode: {
                    Utils.setErrorVisibility(etIFSCCode, tvErrIFSCCode);
                    break;
                }
            }
        }
    }

}
