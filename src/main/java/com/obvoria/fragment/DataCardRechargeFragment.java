/*
 * Runs a data-card recharge screen. On view creation it binds the form widgets, sets up the API
 * listener and a three-column operator grid, then asks for the full operator list. Both API
 * replies arrive in one listener that picks a handler by request code: the list reply fills the
 * grid adapter, and the recharge reply reports the outcome and resets the form. The fragment
 * passes itself to the adapter, and setSelectedOperatorDataForDataCard stores the chosen operator,
 * whose operatorSearch value the recharge click later sends after checking operator, card number
 * and amount.
 */
package com.obvoria.fragment;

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

import java.util.List;

import org.json.JSONObject;

public class DataCardRechargeFragment extends Fragment {
    public View rootView;
    @BindView(R.id.rvOperatorList)
    RecyclerView rvOperatorList;
    @BindView(R.id.tvInLayDataCardNo)
    TextInputLayout tvInLayDataCardNo;
    @BindView(R.id.tvInEditDataCardNo)
    TextInputEditText tvInEditDataCardNo;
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
    public OperatorRVAdapter operatorAdapter;

    /**
     * Filled by setSelectedOperatorDataForDataCard and empty until then; operatorSearch, not
     * operatorId, is the value the recharge request sends as the operator id.
     */
    public String operatorName = "", operatorId = "", operatorSearch = "";


    public APIManager apiManager;
    public AlertMessages alertMessages;

    public DataCardRechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the try block so that the catch block can always show an error through
        // it.
        alertMessages = new AlertMessages(getActivity());
        try {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_datacard_recharge_v2, container, false);
            // Binding must come before initView and the operator request, since both use the bound
            // fields; a layout missing any bound id makes this throw, and the catch below reports
            // it.
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            // The listener is registered before any request so that every reply reaches
            // onApiListener.
            apiManager.setListner(onApiListener);

            // initView runs before the operator request so that operatorAdapter exists when
            // getOperatorAllResponseHandle adds the list to it.
            initView();

            //api call for operator
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "2");
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

        // If inflation threw, rootView is still null here.
        return rootView;
    }

    /**
     * Keeps the last parsed operator-list reply; clearForm later reads its first element to reset
     * operator selections.
     */
    public List<OperatorResp> operatorResponses;

    /**
     * Dispatches on apiCode: GETOPERATOR_ALL goes to the list handler and PROCESS_TO_RECHARGE to
     * the recharge handler, while any other code is ignored. The failure and finish callbacks do
     * nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int statusCode, String message) {
            if (apiCode == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(message);
            } else if (apiCode == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(message);
            }
        }

        @Override
        public void onApiFailure(int apiCode, int statusCode, String message) {

        }

        @Override
        public void onApiFinish(int apiCode, int statusCode, String message) {

        }
    };

    private void initView() {
        try {
            // Autofill is turned off only on API level 26 (Oreo) and above.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //disable autofill
                Utils.disableAutoFill(getActivity());
            }

            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rvOperatorList.setLayoutManager(mLayoutManager);

            // The decoration's span count must match the layout manager's 3 columns; with spacing
            // 0, includeEdge adds no visible gap.
            int spanCount = 3; // 3 columns
            int spacing = 0;
            boolean includeEdge = true;
            rvOperatorList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));


            // The adapter starts with no data; the operators arrive later through addAllData.
            operatorAdapter = new OperatorRVAdapter(getActivity(),
                    null,
                    null, this,null,
                    3);
            rvOperatorList.setAdapter(operatorAdapter);

            // Each field gets its own watcher, and the watcher uses the field's view id to choose
            // which layout and message to update.
            tvInEditDataCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditDataCardNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            btnRecharge.setOnClickListener(rechargeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Checks run in order and only the first failure is reported. For example, with no
                // operator and a 9-digit card number, only the operator toast appears. The card
                // number must be exactly 10 characters, and the amount must parse to at least 1:
                // "0.5" is rejected, while non-numeric text makes parseDouble throw, and the catch
                // shows that message.
                if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.recharge_select_operator), Toast.LENGTH_LONG).show();
                } else if (Utils.isEmpty(tvInEditDataCardNo.getText().toString()) || tvInEditDataCardNo.getText().toString().length() != 10) {
                    Utils.setErrorVisibility(tvInLayDataCardNo, tvInEditDataCardNo, getString(R.string.recharge_enter_data_card_number), true);
                } else if (Utils.isEmpty(tvInEditAmount.getText().toString()) || Double.parseDouble(tvInEditAmount.getText().toString()) < 1) {
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                } else {
                    String amount = tvInEditAmount.getText().toString();
                    // The operator's search value, not its id, is sent as the operator id.
                    String oprId = operatorSearch;
                    String mobNo = tvInEditDataCardNo.getText().toString();

                    apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, "4", amount, "", oprId, mobNo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }

        }
    };


    /**
     * Setting the operator text fires that field's GenericTextWatcher.
     */
    public void setSelectedOperatorDataForDataCard(OperatorInfo operatorInfo) {
        try {
            operatorName = operatorInfo.OperatorName;
            operatorId = operatorInfo.OperatorId;
            operatorSearch = operatorInfo.OperatorSearch;
            tvInEditOperator.setText(operatorName);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getOperatorAllResponseHandle(String response) {
        try {
            // The reply is a JSON object whose GetOperatorListResult value is a JSON-array string,
            // parsed into a list of OperatorResp. Only the first element is read, so an empty
            // array makes get(0) throw, and the catch shows the message.
            JSONObject jsonObject1 = new JSONObject(response.toString());
            String jsonResp = jsonObject1.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList DataCard resp:", "-" + jsonResp.toString());

            Gson gson = new Gson();
            operatorResponses = gson.fromJson(jsonResp, new TypeToken<List<OperatorResp>>() {
            }.getType());

            // Status is compared to Constant.SUCCESS ignoring case; a successful reply with a null
            // or empty operator list leaves the grid unchanged.
            if (operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                // success
                if (operatorResponses.get(0).listOperatorInfo != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                    //add data to list of adapter here
                    operatorAdapter.addAllData(operatorResponses.get(0).listOperatorInfo);
                }
            } else {
                //failure response here
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void processToRechargeResponseHandle(String response) {
        try {
            //Process_RechargeResult
            JSONObject jsonObject1 = new JSONObject(response.toString());
            // Same shape as the operator reply: a JSON-array string under Process_RechargeResult,
            // of which only element 0 is read. Its Status is matched against "success" ignoring
            // case.
            String jsonResp = jsonObject1.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + jsonResp.toString());

            Gson gson = new Gson();
            List<CommonResp> processToRecharge = gson.fromJson(jsonResp, new TypeToken<List<CommonResp>>() {
            }.getType());

            if (processToRecharge.get(0).Status.equalsIgnoreCase("success")) {
                // success
                Toast.makeText(getActivity(), "" + processToRecharge.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                //failure response here
                alertMessages.showCustomMessage("" + processToRecharge.get(0).StatusMsg);
            }
            // These last steps run on both success and failure. The cast needs the host to be a
            // RechargeActivity; with any other host it throws, and the catch reports it.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "DataCard", tvInEditAmount.getText().toString(), processToRecharge.get(0).Status);
            ((RechargeActivity) getActivity()).speakNow(processToRecharge.get(0).StatusMsg);
            // Clearing starts from the view with id rootView inside the inflated layout.
            clearForm((ViewGroup) rootView.findViewById(R.id.rootView));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Walks the view tree depth-first and empties each EditText at any depth, descending only into
     * groups that have children. The focus, selection and error steps sit inside this recursive
     * method, so they run again for each nested group visited.
     */
    private void clearForm(ViewGroup group) {
        tvInEditDataCardNo.clearFocus();
        tvInEditAmount.clearFocus();

        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        // Resets isSelected on the operators from the last list reply; the stored operatorName,
        // operatorId and operatorSearch keep their values.
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
            operatorInfo.isSelected = false;
        }

        // Errors are cleared after the fields are emptied, so anything the watchers did on those
        // text changes is undone.
        tvInLayDataCardNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);
    }

    //listener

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
            String text = s.toString();

            // The id of the watched field picks the layout and message. This is the three-argument
            // setErrorVisibility, while the click handler uses the four-argument form with true.
            switch (view.getId()) {
                case R.id.tvInEditDataCardNo:
                    Utils.setErrorVisibility(tvInLayDataCardNo, tvInEditDataCardNo, getString(R.string.recharge_enter_data_card_number));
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
