/*
 * Collects a user's title, first name, pin code, city, state and mobile number for a registration
 * flow hosted by YBRegistrationActivity, and stores them in that activity's registration info.
 * Typing three or more characters into the pin code field sends a request through APIManager. The
 * response handler fills PinCodeListAdapter, and tapping a row fills the pin code, city and state
 * and records the chosen entry. Proceed checks the fields in a fixed order, shows the first error
 * it finds and, on success, moves the activity's pager to index 2. The host activity must be
 * YBRegistrationActivity, since getActivity() is cast to it in several places.
 */
package com.obvoria.yesbank;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBPinCodeMListResp;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetailsFragment extends Fragment {
    public View rootView;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etFName)
    TextInputEditText etFName;
    @BindView(R.id.tvErrFName)
    TextView tvErrFName;

    @BindView(R.id.lvPinCode)
    NonScrollListView lvPinCode;
    @BindView(R.id.etPinCode)
    TextInputEditText etPinCode;
    @BindView(R.id.tvErrPinCode)
    TextView tvErrPinCode;

    @BindView(R.id.etMobileNo)
    TextInputEditText etMobileNo;
    @BindView(R.id.tvErrMobileNo)
    TextView tvErrMobileNo;

    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.tvErrCity)
    TextView tvErrCity;

    @BindView(R.id.etState)
    TextInputEditText etState;
    @BindView(R.id.tvErrState)
    TextView tvErrState;

    @BindView(R.id.tvProceed)
    TextView tvProceed;

    public PinCodeListAdapter pinCodeAdapter;
    public YBPinCodeMListResp pinCodeResponse;
    /**
     * Stays null until a row in the pin code list is tapped; proceed refuses to continue while it
     * is null.
     */
    public YBPinCodeMListResp.ResponseInfo.PinCodeInfo selectedPinCode = null;
    /**
     * Defaults to "Mr", so the title check in proceed passes even if the title dialog is never
     * opened.
     */
    public String title = "Mr";
    /**
     * Obtained from the host activity in onCreateView; proceed writes the checked values into it.
     */
    public YBRegistrationInfo registrationInfo;

    /**
     * Attaches an empty Bundle, so the fragment receives no arguments.
     */
    public static UserDetailsFragment newInstance() {
        UserDetailsFragment fragment = new UserDetailsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yb_user_details, container, false);
        alertMessages = new AlertMessages(getActivity());
        try {
            // Binding must happen before initView and before the watcher is added, because both
            // use the bound views. If binding or the activity cast throws, the error is shown and
            // the view is returned without listeners.
            ButterKnife.bind(this, rootView);
            registrationInfo = ((YBRegistrationActivity) getActivity()).getYBRegistrationInfo();
            apiManager = new APIManager(getActivity());
            // The listener is set before any request can be sent, so every pin code response
            // reaches onApiListener.
            apiManager.setListner(onApiListener);

            initView(rootView);

            etPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Example: "40" hides and clears the list, while "400" shows it and sends a
                    // request. Each further keystroke at three or more characters sends another
                    // request, passing the untrimmed text.
                    if (charSequence.toString().trim().length() >= 3) {
                        Utils.focusOnView(scrollView, etPinCode);
                        lvPinCode.setVisibility(View.VISIBLE);
                        apiManager.getYBPinCodeMasterList(Constant.GET_YB_MASTER_PINCODE_LIST, Constant.YB_TOKEN, charSequence.toString());
                    } else {
                        lvPinCode.setVisibility(View.GONE);
                        // initView has already created the adapter, because it runs before this
                        // watcher is added.
                        pinCodeAdapter.clearAll();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    private void initView(View rootView) {
        try {
            // Autofill is switched off only on API level 26 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }
            pinCodeAdapter = new PinCodeListAdapter(getActivity());
            lvPinCode.setAdapter(pinCodeAdapter);
            lvPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A row must be chosen before proceed fills the pin code, city and state;
                    // typed text alone is not enough.
                    selectedPinCode = pinCodeAdapter.getItem(i);
                    etPinCode.setText("" + selectedPinCode.PinCode);
                    etCity.setText("" + selectedPinCode.City);
                    etState.setText("" + selectedPinCode.State);
                    // The setText calls above run the pin code search watcher synchronously; with
                    // six characters it makes the list visible and sends a new request. Hiding the
                    // list after those calls keeps it closed once a row is chosen.
                    lvPinCode.setVisibility(View.GONE);
                }
            });

            etFName.addTextChangedListener(new GenericTextWatcher(etFName));
            // The pin code field has two watchers: the search watcher added in onCreateView and
            // this one, which updates the error label.
            etPinCode.addTextChangedListener(new GenericTextWatcher(etPinCode));
            etMobileNo.addTextChangedListener(new GenericTextWatcher(etMobileNo));
            etCity.addTextChangedListener(new GenericTextWatcher(etCity));
            etState.addTextChangedListener(new GenericTextWatcher(etState));

            // Prefills the mobile number from the host activity when it has one; the setText call
            // also runs the mobile watcher, which updates its error label.
            if (Utils.isNotEmpty(((YBRegistrationActivity) getActivity()).getMobileNoForRegistration())) {
                etMobileNo.setText("" + ((YBRegistrationActivity) getActivity()).getMobileNoForRegistration());
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.etTitle)
    public void OnClickTitle(View view) {
        try {
            showSelectUserTitleDialog();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.tvProceed)
    public void OnClickProceed() {
        try {
            String Title = this.title;
            String FName = etFName.getText().toString().trim();
            String MobileNo = etMobileNo.getText().toString().trim();
            String PinCode = etPinCode.getText().toString().trim();

            // Checks run in this order: title and first name; then a selected row, a six-character
            // pin code, and non-empty city and state; then a ten-character mobile number. Only the
            // first failing group shows an error.
            if (!Utils.isEmpty(Title) && !Utils.isEmpty(FName)) {
                // City and state are checked untrimmed here but trimmed when saved below.
                if(selectedPinCode !=null && !Utils.isEmpty(PinCode) && PinCode.length()==6 && !Utils.isEmpty(etCity.getText().toString()) && !Utils.isEmpty(etState.getText().toString())) {
                    if(!Utils.isEmpty(MobileNo) && MobileNo.length()==10) {
                        registrationInfo.Title = Title;
                        registrationInfo.FName = FName;
                        // The saved pin code, state and city come from the fields as shown,
                        // so later edits to those fields are saved.
                        registrationInfo.PinCode = PinCode;
                        registrationInfo.UState = etState.getText().toString().trim();
                        registrationInfo.UCity = etCity.getText().toString().trim();
                        registrationInfo.UMobileNo = MobileNo;
                        ((YBRegistrationActivity) getActivity()).setCurrentItemViewPager(2);
                    }else {
                        Utils.focusOnView(scrollView, etMobileNo);
                        tvErrMobileNo.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With a six-character pin code, only an empty city or state gets an error
                    // label. If no row was selected but city and state are filled, no label
                    // changes.
                    if(!Utils.isEmpty(PinCode) && PinCode.length()==6){
                        if(Utils.isEmpty(etCity.getText().toString())){
                            Utils.focusOnView(scrollView, etCity);
                            tvErrCity.setVisibility(View.VISIBLE);
                        }else{
                            if(Utils.isEmpty(etState.getText().toString())){
                                Utils.focusOnView(scrollView, etState);
                                tvErrState.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        Utils.focusOnView(scrollView, etPinCode);
                        // Example: an empty pin code shows yb_error_pincode1, and "40000" (five
                        // characters) shows yb_error_pincode2.
                        tvErrPinCode.setText(((Utils.isEmpty(PinCode)) ? getString(R.string.yb_error_pincode1) : getString(R.string.yb_error_pincode2)));
                        tvErrPinCode.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Utils.focusOnView(scrollView, etFName);
                tvErrFName.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens a three-option dialog. Each option copies its own label into title and etTitle, then
     * closes the dialog. Tapping outside cancels it and leaves title unchanged.
     */
    public void showSelectUserTitleDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_yb_select_user_title);
            dialog.setCanceledOnTouchOutside(true);

            TextView mrView = dialog.findViewById(R.id.tvMr);
            TextView missView = dialog.findViewById(R.id.tvMiss);
            TextView mrsView = dialog.findViewById(R.id.tvMrs);

            mrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title = mrView.getText().toString();
                    etTitle.setText("" + title);
                    dialog.dismiss();
                }
            });
            missView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title = missView.getText().toString();
                    etTitle.setText("" + title);
                    dialog.dismiss();
                }
            });
            mrsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title = mrsView.getText().toString();
                    etTitle.setText("" + title);
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.LEFT;
            // Places the dialog at fixed offsets, taken from dimension resources, measured from
            // the window's top-left corner, as set by the gravity above.
            wlp.x = getResources().getDimensionPixelSize(R.dimen._30sdp);   //x position
            wlp.y = getResources().getDimensionPixelSize(R.dimen._215sdp);   //y position
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The positive button finishes the host activity; every other button does nothing.
     */
    public DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int type) {
            switch (type) {
                case DialogInterface.BUTTON_POSITIVE:
                    getActivity().finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Dispatches by request code, and only the pin code list request is handled. Failure and
     * finish callbacks are empty, so a failed request leaves the current list unchanged.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiSuccess(int requestCode, int resultCode, String result) {
            switch (requestCode) {
                case Constant.GET_YB_MASTER_PINCODE_LIST:
                    getYBMasterPincodeListResponseHandle(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onApiFailure(int requestCode, int errorCode, String errorMessage) {

        }

        @Override
        public void onApiFinish(int requestCode, int dataType, String message) {

        }
    };

    /**
     * Parses the "Response" array and checks each element's ResponseCode against
     * Constant.RESPONSE_CODE. On a match, the whole result is parsed with Gson, and the first
     * element's listPinCodeInfo fills the adapter if it is not empty. Otherwise ResponseMessage is
     * shown and the list is cleared and hidden. An empty match leaves the previous results on
     * screen.
     */
    private void getYBMasterPincodeListResponseHandle(String result) {
        try {
            Debug.e("onSuccess YB Master Pincode List resp:", "-" + result.toString());
            JSONArray array = new JSONObject(result).getJSONArray("Response");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String ResponseCode = jsonObject.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        // The full result is parsed again for every matching element, and the
                        // first element's list is always the one used.
                        pinCodeResponse = new Gson().fromJson(result, YBPinCodeMListResp.class);
                        Debug.e("call", "ListSize:" + pinCodeResponse.Response.get(0).listPinCodeInfo.size());
                        if (pinCodeResponse != null && pinCodeResponse.Response.get(0).listPinCodeInfo.size() > 0) {
                            pinCodeAdapter.addAll((ArrayList<YBPinCodeMListResp.ResponseInfo.PinCodeInfo>) pinCodeResponse.Response.get(0).listPinCodeInfo);
                        }
                    } else {
                        String ResponseMessage = jsonObject.getString("ResponseMessage");
                        pinCodeAdapter.clearAll();
                        lvPinCode.setVisibility(View.GONE);
                        alertMessages.showCustomMessage("" + ResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Picks the field by the watched view's id. For the mobile and pin code fields it first
     * chooses the message by emptiness, then lets Utils.setErrorVisibility decide whether the
     * label is shown.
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
            String text = editable.toString().trim();
            switch (view.getId()) {
                case R.id.etFName:
                    Utils.setErrorVisibility(etFName, tvErrFName);
                    break;
                case R.id.etMobileNo:
                    // Example: an empty field shows yb_error_mobileno1, while "98" shows
                    // yb_error_mobileno2.
                    tvErrMobileNo.setText(Utils.isEmpty(text) ? getString(R.string.yb_error_mobileno1) : getString(R.string.yb_error_mobileno2));
                    Utils.setErrorVisibility(etMobileNo, tvErrMobileNo);
                    break;
                case R.id.etPinCode:
                    tvErrPinCode.setText((Utils.isEmpty(text)) ? getString(R.string.yb_error_pincode1) : getString(R.string.yb_error_pincode2));
                    Utils.setErrorVisibility(etPinCode, tvErrPinCode);
                    break;
                case R.id.etCity:
                    Utils.setErrorVisibility(etCity, tvErrCity);
                    break;
                case R.id.etState:
                    Utils.setErrorVisibility(etState, tvErrState);
                    break;
                default:
                    break;
            }

        }
    }

}
