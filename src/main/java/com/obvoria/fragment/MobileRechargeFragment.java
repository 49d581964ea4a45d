/*
 * Collects a mobile recharge request (prepaid or postpaid type, a 10-digit mobile number, an
 * operator, a circle and an amount) and submits it through APIManager. When the view is created,
 * it asks for the operator list and the circle list. The shared onApiListener routes each reply by
 * request code to a handler that parses it with Gson and stores it in operatorResponses or
 * circleResponses. Operator picks arrive through setSelectedOperatorData and circle picks through
 * a dialog; both are kept in the selected* string fields. The recharge and browse-plans listeners
 * read those fields, and a recharge reply resets the form.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.obvoria.adapter.SingleChoiceCircleAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CircleInfo;
import com.obvoria.gson.resp.CircleResp;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.OperatorInfo;
import com.obvoria.gson.resp.OperatorResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.GridSpacingItemDecoration;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MobileRechargeFragment extends Fragment {

    public View rootView;

    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.rbtnPostpaid)
    RadioButton rbtnPostpaid;
    @BindView(R.id.rbtnPrepaid)
    RadioButton rbtnPrepaid;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.rvOperatorList)
    RecyclerView rvOperatorList;
    @BindView(R.id.tvInLayOperator)
    TextInputLayout tvInLayOperator;
    @BindView(R.id.tvInEditOperator)
    TextInputEditText tvInEditOperator;
    @BindView(R.id.tvInLayCircle)
    TextInputLayout tvInLayCircle;
    @BindView(R.id.tvInEditCircle)
    TextInputEditText tvInEditCircle;
    @BindView(R.id.tvInLayAmount)
    TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    TextInputEditText tvInEditAmount;
    @BindView(R.id.btnRecharge)
    AppCompatButton btnRecharge;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvHeaderTxt)
    AppCompatTextView tvHeaderTxt;

    /**
     * Created in onCreateView with onApiListener attached, so every reply to the calls made here
     * comes back through that listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Filled by getOperatorAllResponseHandle. Only element 0 is ever read, and its
     * listOperatorInfo also holds the isSelected flags that the grid shows.
     */
    public List<OperatorResp> operatorResponses;
    /**
     * Filled by getCircleResponseHandle. Element 0's listCircleInfo backs the circle dialog and
     * keeps each item's isSelected and isLastSelected flags between dialog openings.
     */
    public List<CircleResp> circleResponses;

    public OperatorRVAdapter operatorAdapter;

    /**
     * The three operator strings are set together by setSelectedOperatorData and emptied together
     * by clearSelectedOperatorData; an empty name means no operator is chosen.
     */
    public String selectedOperatorName = "";
    public String selectedOperatorId = "";
    public String selectedOperatorSearch = "";

    /**
     * Set only when the circle dialog's OK button finds a selected item; the code is what the
     * recharge call sends.
     */
    public String selectedCircleName = "";
    public String selectedCircleCode = "";

    public MobileRechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built before the try block so the catch below can still show the error if inflating or
        // binding fails.
        alertMessages = new AlertMessages(getActivity());
        try {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_mobile_recharge_v2, container, false);
            // Binding has to happen before initView and the API calls, because they use the bound
            // views.
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);

            initView(rootView);

            // Both requests are sent one after the other without waiting; their replies can come
            // back in either order and are told apart by request code in onApiListener.
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "0");
            apiManager.getCircle(Constant.GETCIRCLE, "0");

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Releases the APIManager before the fragment itself is torn down.
        apiManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Empties every EditText under the given group by recursing into nested ViewGroups. It then
     * clears the selection flags in the stored operator and circle lists and removes the
     * input-layout errors. Emptying the fields fires the GenericTextWatcher callbacks, so the
     * setError(null) calls come last to drop anything those callbacks set. If either list was
     * never loaded, get(0) throws and the caller's catch reports it.
     */
    private void clearForm(ViewGroup group) {
        tvInEditMobileNo.clearFocus();
        tvInEditAmount.clearFocus();

        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        // Resetting isSelected on the shared list objects also clears the highlight the operator
        // adapter shows, because it was given this same list.
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
            operatorInfo.isSelected = false;
        }

        // Both flags are cleared so that a later Cancel in the circle dialog cannot bring back an
        // old pick.
        for (CircleInfo circleInfo : circleResponses.get(0).listCircleInfo) {
            circleInfo.isSelected = false;
            circleInfo.isLastSelected = false;
        }

        tvInLayMobileNo.setError(null);

        tvInLayOperator.setError(null);
        tvInLayCircle.setError(null);
        tvInLayAmount.setError(null);
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure: operator text, then the
     * mobile number, then circle, then amount. Only when all pass does it send
     * PROCESS_TO_RECHARGE. The operator check uses the text shown in tvInEditOperator rather than
     * selectedOperatorName.
     */
    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {

                if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.recharge_select_operator),
                            Toast.LENGTH_LONG).show();
                } else if (Utils.isEmpty(tvInEditMobileNo.getText().toString())
                        || !(tvInEditMobileNo.getText().toString().length() == 10)) {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2),
                            true);
                } else {
                    if (Utils.isEmpty(tvInEditCircle.getText().toString())) {
                        Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle,
                                getString(R.string.recharge_select_circle));

                    } else if (Utils.isEmpty(tvInEditAmount.getText().toString())
                            || Double.parseDouble(tvInEditAmount.getText().toString()) < 1) {
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                                getString(R.string.recharge_error_amount),
                                true);

                    } else {
                        // The prepaid radio button sends "0"; any other state sends "2".
                        String spType = rbtnPrepaid.isChecked() ? "0" : "2";
                        String amount = tvInEditAmount.getText().toString();
                        String circleCode = selectedCircleCode;
                        // The operator is sent as its OperatorSearch value, not its OperatorId.
                        String operatorCode = selectedOperatorSearch;
                        String mobileNo = tvInEditMobileNo.getText().toString();
                        apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE,
                                spType, amount, circleCode, operatorCode, mobileNo);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                alertMessages.showCustomErrorMessage("" + ex.getMessage());
            }
        }
    };

    /**
     * Runs from the amount field's end icon. It needs a valid mobile number and a chosen operator
     * and circle, then opens the plans screen with request code 1, which onActivityResult matches.
     */
    public View.OnClickListener browsePlansClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Utils.isEmpty(tvInEditMobileNo.getText().toString())
                        || !(tvInEditMobileNo.getText().toString().length() == 10)) {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2),
                            true);
                } else if (Utils.isEmpty(selectedOperatorName)) {
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator,
                            getString(R.string.recharge_select_operator));
                } else if (Utils.isEmpty(selectedCircleName)) {
                    Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle,
                            getString(R.string.recharge_select_circle));
                } else {
                    Intent intent = new Intent(getActivity(), RechargeBrowsePlansActivity.class);
                    // The "type" extra is always 0 from this screen.
                    intent.putExtra("type", 0);

                    intent.putExtra("operatorName", selectedOperatorName);
                    intent.putExtra("circleName", selectedCircleName);

                    intent.putExtra("mobileNo", tvInEditMobileNo.getText().toString().trim());
                    startActivityForResult(intent, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                alertMessages.showCustomErrorMessage("" + ex.getMessage());
            }

        }
    };

    /**
     * Opens the circle picker only after a successful circle reply with at least one item;
     * otherwise a click does nothing, or the catch reports the exception if no reply has been
     * stored yet.
     */
    public View.OnClickListener circleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                if (circleResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                    if (circleResponses != null && circleResponses.get(0).listCircleInfo.size() > 0) {
                        showListViewDialog(getString(R.string.frgmt_alert_circle), 2);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                alertMessages.showCustomErrorMessage("" + ex.getMessage());
            }
        }
    };

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int request_code, int status, String serverResp) {
            if (request_code == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(serverResp);
            } else if (request_code == Constant.GETCIRCLE) {
                getCircleResponseHandle(serverResp);
            } else if (request_code == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(serverResp);
            }
        }

        @Override
        public void onApiFailure(int request_code, int status, String serverResp) {

        }

        @Override
        public void onApiFinish(int request_code, int status, String serverResp) {

        }
    };

    /**
     * The server wraps a JSON array as a string under "Process_RechargeResult"; only the first
     * CommonResp decides the outcome. Success shows a short toast and anything else shows a
     * message dialog. Either way, the status is logged to analytics, spoken by the host activity,
     * and the form is cleared.
     */
    private void processToRechargeResponseHandle(String serverResp) {
        try {

            JSONObject jsonObject = new JSONObject(serverResp.toString());
            String jsonData = jsonObject.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + jsonData.toString());
            // parse the jsondata using Gson reflaction.
            Gson gson = new Gson();

            List<CommonResp> listCommonResp = gson.fromJson(jsonData,
                    new TypeToken<List<CommonResp>>() {
                    }.getType());

            if (listCommonResp.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                Toast.makeText(getActivity(), "" + listCommonResp.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + listCommonResp.get(0).StatusMsg);
            }

            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "MobileRecharge",
                    tvInEditAmount.getText().toString(), listCommonResp.get(0).Status);
            ((RechargeActivity) getActivity()).speakNow(listCommonResp.get(0).StatusMsg);

            // R.id.rootView is looked up inside the inflated layout so that clearForm walks only
            // this fragment's views.
            ViewGroup viewGroup = rootView.findViewById(R.id.rootView);
            clearForm(viewGroup);


        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }

            // Lays the operators out three per row; the item decoration is given the same column
            // count.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            rvOperatorList.setLayoutManager(layoutManager);
            rvOperatorList.addItemDecoration(new GridSpacingItemDecoration(3, 0, true));

            // The adapter starts empty and is filled once the operator reply arrives. It gets a
            // reference to this fragment, through which setSelectedOperatorData can be called.
            operatorAdapter = new OperatorRVAdapter(getActivity(), MobileRechargeFragment.this,
                    null, null, null, 1);
            rvOperatorList.setAdapter(operatorAdapter);

            // Switching to postpaid changes the header and drops the chosen operator, but does not
            // reload the operator list.
            rbtnPostpaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tvHeaderTxt.setText(getString(R.string.frgmt_mo_recharge_title_postpaid));
                        clearSelectedOperatorData();
                    }
                }
            });

            // Switching to prepaid drops the chosen operator and then pushes the stored operator
            // list back into the adapter, if one has loaded.
            rbtnPrepaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tvHeaderTxt.setText(getString(R.string.frgmt_mo_recharge_title_prepaid));
                        clearSelectedOperatorData();
                        if (operatorResponses != null && !operatorResponses.isEmpty()
                                && operatorResponses.get(0).listOperatorInfo != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                            // adding operator list data to the recyclerview adapter.
                            operatorAdapter.addAllData(operatorResponses.get(0).listOperatorInfo);
                        }
                    }

                }
            });

            // The watchers are attached to the mobile, circle and amount fields only.
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditCircle.addTextChangedListener(new GenericTextWatcher(tvInEditCircle));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            tvInEditCircle.setOnClickListener(circleClickListener);

            // The end icon of the amount layout acts as the browse-plans button.
            tvInLayAmount.setEndIconOnClickListener(browsePlansClickListener);
            btnRecharge.setOnClickListener(rechargeClickListener);

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    /**
     * Builds a single-choice dialog; type 2 is the only value handled here and means circles. The
     * adapter changes isSelected on the shared CircleInfo objects while the dialog is open. OK
     * commits those changes and Cancel rolls them back using isLastSelected, the snapshot of the
     * last committed pick.
     */
    private void showListViewDialog(String title, int type) {
        try {
            Debug.e("showListViewDialog", "type-" + type);
            // Hides the soft keyboard before the dialog is shown.
            Utils.hideSoftKeyword(btnRecharge, getActivity());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater layoutInflaterForMessage = getLayoutInflater();
            View dialogBodyView =
                    layoutInflaterForMessage.inflate(R.layout.view_single_choice_alert_dialog, null);
            builder.setView(dialogBodyView);

            AlertDialog alertDialog = builder.create();
            // Touching outside the dialog does not close it, so every close goes through OK or
            // Cancel and the flags stay consistent.
            alertDialog.setCanceledOnTouchOutside(false);

            AppCompatTextView tvTitle = dialogBodyView.findViewById(R.id.tvTitle);
            ListView listView = dialogBodyView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = dialogBodyView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOK = dialogBodyView.findViewById(R.id.tvOK);

            tvTitle.setText(title);

            if (type == 2) {
                SingleChoiceCircleAdapter singleChoiceAdapter = new
                        SingleChoiceCircleAdapter(getActivity());
                // The dialog works on the same CircleInfo objects as circleResponses, not on
                // copies made here, so flag changes in the list persist after the dialog closes.
                singleChoiceAdapter.addAll((ArrayList) circleResponses.get(0).listCircleInfo);
                listView.setAdapter(singleChoiceAdapter);
            }

            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (type == 2) {
                        // The whole list is walked. If several items are flagged, the last one
                        // wins the name and code. If none is flagged, every isLastSelected is
                        // cleared but the chosen name, code and field text keep their earlier
                        // values.
                        for (CircleInfo circleInfo : circleResponses.get(0).listCircleInfo) {
                            circleInfo.isLastSelected = false;
                            if (circleInfo.isSelected) {
                                circleInfo.isLastSelected = true;
                                selectedCircleName = circleInfo.CircleName;
                                selectedCircleCode = circleInfo.CircleCode;
                                tvInEditCircle.setText(selectedCircleName);
                            }
                        }
                    }
                    alertDialog.dismiss();

                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    if (type == 2) {
                        // Restores each isSelected from isLastSelected, undoing any toggles made
                        // since the dialog opened.
                        for (CircleInfo circleInfo : circleResponses.get(0).listCircleInfo) {
                            if (circleInfo.isLastSelected) {
                                circleInfo.isSelected = true;
                            } else
                                circleInfo.isSelected = false;
                        }
                    }

                }
            });


            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    /**
     * Reads the JSON array held as a string under "GetOperatorListResult" and stores it. On
     * success, a non-empty first list goes into the adapter; otherwise the server's StatusMsg is
     * shown. A missing key or malformed JSON lands in the catch.
     */
    private void getOperatorAllResponseHandle(String serverResp) {

        try {
            JSONObject jsonObject = new JSONObject(serverResp.toString());
            String jsonData = jsonObject.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList MobileRecharge resp:", "-" + jsonData.toString());

            // parse the jsondata using Gson reflaction.
            Gson gson = new Gson();

            operatorResponses = gson.fromJson(jsonData,
                    new TypeToken<List<OperatorResp>>() {
                    }.getType());

            if (operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {

                if (operatorResponses.get(0).listOperatorInfo != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                    // adding operator list data to the recyclerview adapter.
                    operatorAdapter.addAllData(operatorResponses.get(0).listOperatorInfo);
                }


            } else {
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    /**
     * Parses the circle array under "GetCircleListResult" and keeps it for the circle dialog;
     * nothing is displayed on success, and only a failure status shows StatusMsg.
     */
    private void getCircleResponseHandle(String serverResp) {

        try {
            JSONObject jsonObject = new JSONObject(serverResp.toString());
            String jsonData = jsonObject.getString("GetCircleListResult");
            Debug.e("onSuccess getCircle MobileRecharge resp:", "-" + jsonData.toString());

            // parse the jsondata using Gson reflaction.
            Gson gson = new Gson();

            circleResponses = gson.fromJson(jsonData,
                    new TypeToken<List<CircleResp>>() {
                    }.getType());

            if (circleResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
            } else {
                alertMessages.showCustomMessage("" + circleResponses.get(0).StatusMsg);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    /**
     * Request code 1 is the browse-plans launch; a plan picked there fills the amount field. If
     * the "amount" extra is absent, the concatenation writes the text "null".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Debug.e("call MobileRechargeFrgnt", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String amount = data.getStringExtra("amount");
            Debug.e("call getting", "amount:" + amount);
            tvInEditAmount.setText("" + amount);

        }
    }

    /**
     * Errors here are only printed, not shown, because this runs from the radio-button listeners,
     * possibly before any operator list exists, in which case get(0) throws.
     */
    private void clearSelectedOperatorData() {
        try {
            for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
                operatorInfo.isSelected = false;
            }

            tvInEditOperator.setText("");
            tvInLayOperator.setError(null);

            selectedOperatorName = "";
            selectedOperatorId = "";
            selectedOperatorSearch = "";

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public so that code holding this fragment can report an operator pick. Setting the text of
     * tvInEditOperator is what the recharge check later tests.
     */
    public void setSelectedOperatorData(OperatorInfo operatorInfo) {
        try {
            selectedOperatorName = operatorInfo.OperatorName;
            selectedOperatorId = operatorInfo.OperatorId;
            selectedOperatorSearch = operatorInfo.OperatorSearch;
            tvInEditOperator.setText(selectedOperatorName);
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    /**
     * One watcher class serves several fields, choosing by the watched view's id which input
     * layout and message to pass to Utils.setErrorVisibility.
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
            // Only afterTextChanged acts; the two callbacks above are left empty.
            editable.toString().trim();
            switch (view.getId()) {
                case R.id.tvInEditMobileNo:
                    // As in the recharge check, a non-empty field gets the mobileno1 message and
                    // an empty one gets mobileno2.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ?
                                    getString(R.string.frgmt_error_mobileno1) :
                                    getString(R.string.frgmt_error_mobileno2));
                    break;
                case R.id.tvInEditOperator:
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator,
                            getString(R.string.recharge_select_operator));

                    break;
                case R.id.tvInEditCircle:
                    Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle,
                            getString(R.string.recharge_select_circle));
                    break;
                case R.id.tvInEditAmount:
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount,
                            getString(R.string.recharge_error_amount));
                    break;
            }
        }
    }

}
