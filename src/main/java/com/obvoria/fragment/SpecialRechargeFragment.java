/*
 * Drives a recharge form with a mobile-number field, an operator grid and an amount field.
 * onCreateView binds the views, registers onApiListener on a new APIManager and requests the
 * operator list with type "3"; that reply fills operatorResponses and the adapter.
 * setSelectedOperatorDataForSpecial stores the picked operator in operatorName, operatorId and
 * operatorSearch. The recharge button checks those values and the inputs, then calls
 * processToRecharge. Its reply is shown, sent to analytics and spoken through RechargeActivity,
 * and then clearForm resets the fields and the operator selection.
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

/**
 * Special Recharge Fragment
 * Click recharge button and call API processToRecharge
 */
public class SpecialRechargeFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView, so every listener below that touches these views
     * relies on that call having run.
     */
    @BindView(R.id.rvOperatorList)
    RecyclerView rvOperatorList;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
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

    //variable declaration
    public View rootView;
    /**
     * Created before the try in onCreateView so that every catch block in this class can use it.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;
    public OperatorRVAdapter operatorAdapter;

    /**
     * All three start empty and clearForm returns them to empty; an empty operatorName blocks the
     * recharge, and operatorSearch is the operator value sent to processToRecharge.
     */
    public String operatorName = "", operatorId = "", operatorSearch = "";
    /**
     * Parsed reply of the operator-list call; only element 0 is read, and clearForm walks its
     * listOperatorInfo.
     */
    public List<OperatorResp> operatorResponses;

    //Recharge button click and validation
    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Passes only a non-empty number of exactly 10 characters: "9876543210" goes on to
                // the operator check, while "987654321" (9 characters) goes to the else branch.
                if (!Utils.isEmpty(tvInEditMobileNo.getText().toString()) && tvInEditMobileNo.getText().toString().length() == 10) {

                    // Operator is checked before amount, so one click shows at most one error. The
                    // amount must be non-empty and not parse below 1: "0.5" fails and "1" passes,
                    // while text such as "." throws NumberFormatException, which the catch below
                    // shows as an error message.
                    if (Utils.isEmpty(operatorName)) {
                        Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    } else if (!Utils.isEmpty(tvInEditAmount.getText().toString()) && !(Double.parseDouble(tvInEditAmount.getText().toString()) < 1)) {

                        //call api
                        String amount = tvInEditAmount.getText().toString();
                        String useridType = "";

                        String usefulOperatorSearch = operatorSearch;
                        String accountNumber = tvInEditMobileNo.getText().toString();
                        // The same "3" that onCreateView sends with the operator-list request,
                        // passed here as the recharge type argument.
                        String spcecialRecharge = "3";

                        // The reply is routed back through onApiListener under
                        // PROCESS_TO_RECHARGE.
                        apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, spcecialRecharge, amount,
                                useridType, usefulOperatorSearch, accountNumber);
                    } else {
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                    }
                } else {
                    // frgmt_error_mobileno1 is shown when something was typed but its length is
                    // wrong, frgmt_error_mobileno2 when the field is empty.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString())
                            ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The "" prefix turns a null message into the text "null" instead of passing null.
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    //api call back methods
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int statusCode, String response) {

            // Dispatches on the id given to the request; replies for any other id are ignored.
            if (apiId == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(response);
            } else if (apiId == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int apiId, int statusCode, String response) {
        }

        // Left empty, so a failed call produces no message from this fragment.
        @Override
        public void onApiFailure(int apiId, int statusCode, String response) {

        }
    };

    /******************************/
    /* call back method / handler */
    /******************************/

    //handle getOperatorAll Response method
    private void getOperatorAllResponseHandle(String response) {
        try {
            // The reply is a JSON object whose GetOperatorListResult value is read as text and
            // then parsed again by Gson as a list of OperatorResp.
            JSONObject jObjResponse = new JSONObject(response.toString());
            String operatorResponse = jObjResponse.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList SpecialRecharge resp:", "-" + operatorResponse.toString());

            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();
            operatorResponses = new Gson().fromJson(operatorResponse, type);

            //get first object for operator information latest model from JsonArray
            OperatorResp mainResponseObject = operatorResponses.get(0);

            // Status is compared ignoring case. An empty list makes get(0) throw, which the catch
            // below reports.
            if (mainResponseObject.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (operatorResponses.get(0).listOperatorInfo != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                    // Only a non-empty operator list reaches the adapter.
                    operatorAdapter.addAllData(operatorResponses.get(0).listOperatorInfo);
                }
            } else {
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    //handle processToRechargeResponse Response method
    private void processToRechargeResponseHandle(String response) {
        try {
            JSONObject jObjResponse = new JSONObject(response.toString());
            // Same two-stage parse as the operator list: the Process_RechargeResult text is read,
            // then Gson turns it into a list of CommonResp.
            String rechargeResponse = jObjResponse.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + rechargeResponse.toString());

            Type type = new TypeToken<List<CommonResp>>() {
            }.getType();
            List<CommonResp> commonResponses = new Gson().fromJson(rechargeResponse, type);

            // Success shows a Toast, any other status an alert. The amount for analytics is read
            // before clearForm empties the field, so that call must stay ahead of clearForm. The
            // cast needs the host to be RechargeActivity; any other host throws
            // ClassCastException, which is caught below.
            if (commonResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                Toast.makeText(getActivity(), "" + commonResponses.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + commonResponses.get(0).StatusMsg);
            }

            //send data to connect with google analytics
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "SpecialRecharge"
                    , tvInEditAmount.getText().toString(), commonResponses.get(0).Status);

            //call text to speech method to speak it loudly
            ((RechargeActivity) getActivity()).speakNow(commonResponses.get(0).StatusMsg);

            //clear all data from screen
            clearForm((ViewGroup) rootView.findViewById(R.id.rootView));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    //inter-communication methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.e("call SpecialRechargeFrgnt", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with RESULT_OK is handled; the "amount" extra is copied into the
        // amount field, and a missing extra becomes the text "null".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String amount = data.getStringExtra("amount");
                Debug.e("call getting", "amount:" + amount);
                tvInEditAmount.setText("" + amount);
            }
        }
    }

    //lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created outside the try so that the catch below can report inflate or bind failures.
        alertMessages = new AlertMessages(getActivity());
        try {
            rootView = inflater.inflate(R.layout.fragment_special_recharge_v2, container, false);
            // Must run before initView, which uses the bound fields.
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            // The listener is set before getAllOperator so that the operator-list reply reaches
            // onApiSuccess.
            apiManager.setListner(onApiListener);

            initView(rootView);
            //perform get operator list
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "3");

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    //initialize fragment views
    private void initView(View rootView) {
        try {
            // Autofill is disabled only on API 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }

            //set adapter for adding views from list for operators
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rvOperatorList.setLayoutManager(mLayoutManager);
            // spanCount repeats the 3 columns of the GridLayoutManager above so that the spacing
            // matches the grid.
            int spanCount = 3; // 3 columns
            int spacing = 0;
            boolean includeEdge = true;
            rvOperatorList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            // The adapter receives this fragment, whose public setSelectedOperatorDataForSpecial
            // stores the chosen operator.
            operatorAdapter = new OperatorRVAdapter(getActivity(), null, null, null, SpecialRechargeFragment.this, 4);
            rvOperatorList.setAdapter(operatorAdapter);

            //add text watcher to validate entered values in fields
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            // Each field gets its own watcher, which re-runs that field's error display after
            // every edit.
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            //set click listeners for view
            btnRecharge.setOnClickListener(rechargeClickListener);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    //clear All form field data using user-defined method of recursion
    private void clearForm(ViewGroup group) {
        // Focus is cleared on both input fields before the walk below empties them.
        tvInEditMobileNo.clearFocus();
        tvInEditAmount.clearFocus();

        // The child count is read once per group. Each EditText is emptied and each nested group
        // with children is walked by a recursive call. Each recursive call also runs the operator
        // reset and error clearing below.
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0)) {
                clearForm((ViewGroup) view);
            }
        }

        // Assumes the operator list was loaded; if it was not, operatorResponses is null and this
        // throws. The isSelected flags and the selected operator values are reset and the adapter
        // is notified, so a new operator must be picked before the next recharge.
        for (OperatorInfo obj : operatorResponses.get(0).listOperatorInfo) {
            obj.isSelected = false;
        }
        operatorName = "";
        operatorId = "";
        operatorSearch = "";
        operatorAdapter.notifyDataSetChanged();
        // Errors are cleared last because setText("") above fires the text watchers, which set
        // errors again.
        tvInLayMobileNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);
    }

    //set Selected Operator Data For Special process using user-defined method
    public void setSelectedOperatorDataForSpecial(OperatorInfo selectedOperatorInfo) {
        try {
            // Setting the operator field's text also fires its watcher, which re-runs the operator
            // error display.
            operatorName = selectedOperatorInfo.OperatorName;
            operatorId = selectedOperatorInfo.OperatorId;
            operatorSearch = selectedOperatorInfo.OperatorSearch;
            tvInEditOperator.setText(operatorName);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /*************************/
    /* text watcher to watch user entered record and validate it  */
    /*************************/

    public class GenericTextWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; afterTextChanged switches on its id.
         */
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
            // These calls omit the trailing true argument that the button handler passes for the
            // mobile and amount errors.
            switch (view.getId()) {
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2));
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
