/*
 * Runs the DTH recharge form. On creation it asks APIManager for the DTH operator list and fills a
 * three-column grid with it. The Recharge button checks the operator, subscriber number and amount
 * before calling APIManager.processToRecharge. Both replies come back through onApiListener, which
 * routes them by API id to a handler that unwraps a JSON string member and parses it with Gson.
 * The browse-plans icon opens RechargeBrowsePlansActivity, whose chosen amount returns through
 * onActivityResult, and after each recharge reply the whole form, including the operator selection
 * flags, is cleared.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.activity.RechargeBrowsePlansActivity;
import com.obvoria.adapter.OperatorRVAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.OperatorInfo;
import com.obvoria.gson.resp.OperatorResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DTHRechargeFragment extends Fragment {

    /**
     * Kept so that clearForm can find the view with id rootView after a recharge reply.
     */
    public View rootView;
    public AlertMessages alertMessages;
    /**
     * The bound fields are package-private so that DTHRechargeFragment_ViewBinding, in the same
     * package, can assign them.
     */
    @BindView(R.id.rvOperatorList)
    RecyclerView rvOperatorList;
    @BindView(R.id.tvInLayDTHNo)
    TextInputLayout tvInLayDTHNo;
    @BindView(R.id.tvInEditDTHNo)
    TextInputEditText tvInEditDTHNo;
    @BindView(R.id.tvInLayOperator)
    TextInputLayout tvInLayOperator;
    @BindView(R.id.tvInEditOperator)
    TextInputEditText tvInEditOperator;
    @BindView(R.id.tvInLayAmount)
    TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    TextInputEditText tvInEditAmount;
    @BindView(R.id.btnRecharge)
    AppCompatButton btnRecharge;
    public APIManager apiManager;
    public OperatorRVAdapter operatorAdapter;
    /**
     * Holds the last parsed operator reply. Only element 0 is read, and clearForm resets that
     * element's selection flags.
     */
    public List<OperatorResp> operatorResponses;

    /**
     * Set together by setSelectedOperatorDataForDTH: the name drives the digit-count check, the id
     * picks the special case for operator 24, and the search value is sent with the recharge
     * request.
     */
    public String operatorName = "", operatorId = "", operatorSearch = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the try, so the catch can still show an error if inflating or binding
        // fails.
        alertMessages = new AlertMessages(getActivity());
        try {
            rootView = inflater.inflate(R.layout.fragment_dth_recharge_v2, container, false);
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            // Set before getAllOperator so that its reply is routed to onApiListener.
            apiManager.setListner(onApiListener);

            // initView runs before the operator request so that operatorAdapter already exists
            // when the reply calls addAllData.
            initView(rootView);

            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "1"); // for dth
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
        return rootView;
    }

    private void clearForm(ViewGroup group) {
        tvInEditDTHNo.clearFocus();
        tvInEditAmount.clearFocus();

        // Walks the view tree depth first and blanks every EditText at any nesting level, and each
        // setText fires the text watchers attached in initView.
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        // Unmarks every operator in the first reply element so that no tile stays selected, which
        // requires operatorResponses to have been loaded.
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo)
            operatorInfo.isSelected = false;

        // Errors are cleared after the walk, so nothing the text watchers set while the fields
        // were being blanked stays visible.
        tvInLayDTHNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);
    }

    private void getOperatorAllResponseHandle(String response) {
        try {
            // The reply is a JSON object whose GetOperatorListResult member is itself JSON text,
            // so it is read as a string and then parsed a second time by Gson.
            JSONObject jObj = new JSONObject(response.toString());
            String cleanJson = jObj.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList DTH resp:", "-" + cleanJson.toString());
            // The anonymous TypeToken subclass keeps the generic List<OperatorResp> type that
            // erasure would otherwise drop.
            Type listType = new TypeToken<List<OperatorResp>>() {
            }.getType();
            operatorResponses = new Gson().fromJson(cleanJson, listType);

            // Only the first element's Status and StatusMsg decide the outcome, and a success with
            // an empty or null operator list leaves the grid unchanged.
            if (operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (operatorResponses.get(0).listOperatorInfo != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                    operatorAdapter.addAllData(operatorResponses.get(0).listOperatorInfo);
                }
            } else {
                alertMessages.showCustomMessage(operatorResponses.get(0).StatusMsg + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initView(View rootView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Autofill exists only from Android 8.0, hence the version guard.
                Utils.disableAutoFill(getActivity());
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            rvOperatorList.setLayoutManager(gridLayoutManager);
            rvOperatorList.addItemDecoration(new GridSpacingItemDecoration(3, 0, true));
            operatorAdapter = new OperatorRVAdapter(getActivity(), null, this, null, null, 2);
            rvOperatorList.setAdapter(operatorAdapter);

            tvInEditDTHNo.addTextChangedListener(new GenericTextWatcher(tvInEditDTHNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            // The end icon of the amount field acts as the button that opens the plan browser.
            tvInLayAmount.setEndIconOnClickListener(browsePlansClickListener);

            btnRecharge.setOnClickListener(rechargeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void processToRechargeResponseHandle(String response) {
        try {
            JSONObject jObj = new JSONObject(response.toString());
            // Unwrapped the same way as the operator reply, but from the Process_RechargeResult
            // member.
            String cleanJson = jObj.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + cleanJson.toString());
            Type listType = new TypeToken<List<CommonResp>>() {
            }.getType();
            List<CommonResp> commonRespList = new Gson().fromJson(cleanJson, listType);

            // A success status gets a short toast, and any other status shows its message through
            // AlertMessages.
            if (commonRespList.get(0).Status.equalsIgnoreCase(Constant.SUCCESS))
                Toast.makeText(getActivity(), commonRespList.get(0).StatusMsg + "", Toast.LENGTH_SHORT).show();
            else {
                alertMessages.showCustomMessage(commonRespList.get(0).StatusMsg + "");
            }

            // This must run before clearForm because it reads the amount field that clearForm
            // blanks. The cast on the next line requires the host to be RechargeActivity;
            // otherwise the ClassCastException goes to the catch and the form is not cleared.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "DataCard", tvInEditAmount.getText().toString(), commonRespList.get(0).Status);
            ((RechargeActivity) getActivity()).speakNow(commonRespList.get(0).StatusMsg);

            clearForm((ViewGroup) rootView.findViewById(R.id.rootView));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Copies the chosen operator's name, id and search value into the fields that are read at
     * recharge time, then shows the name, which also fires the operator text watcher.
     */
    public void setSelectedOperatorDataForDTH(OperatorInfo OperatorInfo) {
        try {
            operatorName = OperatorInfo.OperatorName;
            operatorId = OperatorInfo.OperatorId;
            operatorSearch = OperatorInfo.OperatorSearch;

            tvInEditOperator.setText(operatorName);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Routes each successful reply by its API id to the matching parse-and-display handler.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int status, String message) {
            if (apiId == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(message);
            } else if (apiId == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(message);
            }
        }

        @Override
        public void onApiFailure(int apiId, int status, String message) {

        }

        @Override
        public void onApiFinish(int apiId, int status, String message) {

        }
    };
    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Extract the expected digit count from a name like "Operator (10 Digit ID)"
                String tempOperatorSearch = operatorName;
                if (Utils.isNotEmpty(tempOperatorSearch)) {
                    // For a name without '(', indexOf returns -1 and substring(-1) throws, and the
                    // catch below reports that as an error message.
                    int indexOfOpens = tempOperatorSearch.indexOf("(");
                    // For example, "Operator (10 Digit ID)" gives "(10 Digit ID)" here, and
                    // removing "(" and "Digit ID)" leaves "10 ", which trims to 10 and is compared
                    // with the length of the typed number.
                    tempOperatorSearch = tempOperatorSearch.substring(indexOfOpens, tempOperatorSearch.length());
                    Debug.e("call", "---:" + tempOperatorSearch);
                    tempOperatorSearch = tempOperatorSearch.replace("(", "");
                    tempOperatorSearch = tempOperatorSearch.replace("Digit ID)", "");
                    // For operator id 24 the text "8 or 9" is cut to "9", but the checks below
                    // skip the parsed count for id 24 and accept a length of 8 or 9 instead.
                    if (operatorId.equalsIgnoreCase("24"))
                        tempOperatorSearch = tempOperatorSearch.replace("8 or 9", "9");
                    Debug.e("call", "---:" + tempOperatorSearch);
                }

                // The checks run in order and stop at the first failure: operator, empty number,
                // digit count, then amount.
                if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.recharge_select_operator), Toast.LENGTH_LONG).show();
                } else if (Utils.isEmpty(tvInEditDTHNo.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
                } else if (Utils.isNotEmpty(operatorName) && !operatorId.equalsIgnoreCase("24") && Integer.parseInt(tempOperatorSearch.trim()) != tvInEditDTHNo.getText().toString().trim().length()) {
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number1) + " " + tempOperatorSearch.trim() + " " + getString(R.string.recharge_error_dth_number2), true);
                } else if (operatorId.equalsIgnoreCase("24") && 8 != tvInEditDTHNo.getText().toString().trim().length() && 9 != tvInEditDTHNo.getText().toString().trim().length()) {
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number1) + " 8 or 9 " + getString(R.string.recharge_error_dth_number2), true);
                } else if (Utils.isEmpty(tvInEditAmount.getText().toString()) || Double.parseDouble(tvInEditAmount.getText().toString()) < 1) {
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                } else {
                    String amount = tvInEditAmount.getText().toString();
                    // The circle is fixed and matches the circleName that the plan browser
                    // receives.
                    String circle = "Gujarat";
                    String operatorSearchStr = operatorSearch;
                    String dthNumStr = tvInEditDTHNo.getText().toString();
                    apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, "1", amount, circle, operatorSearchStr, dthNumStr); // for dth
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    };
    public View.OnClickListener browsePlansClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The plan browser needs both a number and an operator, and the number is checked
                // first.
                if (Utils.isEmpty(tvInEditDTHNo.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
                } else if (!Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Intent in = new Intent(getActivity(), RechargeBrowsePlansActivity.class);
                    in.putExtra("type", 1); // for dth
                    in.putExtra("operatorName", operatorName);
                    in.putExtra("circleName", "Gujarat");
                    in.putExtra("mobileNo", tvInEditDTHNo.getText().toString().trim());
                    // Request code 1 is the value that onActivityResult matches in order to read
                    // the chosen amount.
                    startActivityForResult(in, 1);
                } else {
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.e("call DTHFrgnt", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is read, taking the amount extra sent back by the
        // plan browser; setting it fires the amount watcher.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String amount = data.getStringExtra("amount");
                Debug.e("call getting", "amount:" + amount);
                tvInEditAmount.setText("" + amount);
            }
        }
    }

    /**
     * One watcher class serves all three fields. After each edit it chooses by the watched view's
     * id which layout and message to pass to Utils.setErrorVisibility.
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
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditDTHNo:
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
                    break;
                case R.id.tvInEditOperator:
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    break;
                case R.id.tvInEditAmount:
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount));
                    break;
            }
        }
    }
}
