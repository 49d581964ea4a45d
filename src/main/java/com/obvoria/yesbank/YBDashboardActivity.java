/*
 * Shows a signed-in sender's dashboard: name, address, mobile number, KYC status, two balance
 * figures and a searchable beneficiary list. These are filled first from the login data passed in
 * the starting intent and later from fresh login API calls. Taps start child flows: adding a
 * beneficiary, OTP checks for deleting or verifying one, eKYC after fetching a WADH value, and
 * pay-now requests. A pay-now request either verifies an account with a fixed 100 IMPS payment or
 * sends a user-entered amount. Successful API replies arrive at one listener that dispatches on
 * the API code to a parser. A child screen returning RESULT_OK, or an acknowledged payment,
 * triggers a login refresh that redraws the screen, while the loginData and selectedBeneficiary
 * fields are shared by all these flows.
 */
package com.obvoria.yesbank;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBBeneficiaryData;
import com.obvoria.gson.resp.YBLoginData;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.gson.resp.YBWADHValueResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tap handlers read SENDER_MOBILENO from loginData inside try blocks, so loginData must be
 * non-null before any of them runs; a null only surfaces as the exception message.
 */
public class YBDashboardActivity extends BaseActivity {

    public AlertMessages alertMessages;
    public Toolbar toolbar;
    public APIManager apiManager;
    /**
     * Current sender snapshot: set from the "ybLoginData" extra in onCreate and replaced by each
     * refresh whose inner RESP_CODE is 200. The flows read the sender mobile number and name parts
     * from here.
     */
    public YBLoginData loginData;
    /**
     * Derived in setSelectedBeneUser from SENDER_KYCSTATUS; while it is true, taps on the eKYC row
     * do nothing.
     */
    public boolean kycVerified;


    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;
    @BindView(R.id.relEKYC)
    RelativeLayout relEKYC;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvMobileNo)
    TextView tvMobileNo;
    @BindView(R.id.tvKYCStatus)
    TextView tvKYCStatus;
    @BindView(R.id.tvTransLimit)
    TextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    TextView tvMonthlyLimit;
    @BindView(R.id.tvToolbarName)
    TextView tvToolbarName;
    @BindView(R.id.viewBackBtn)
    View viewBackBtn;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.lvBeneficiary)
    NonScrollListView lvBeneficiary;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewToolbarVisible)
    View viewToolbarVisible;

    /**
     * Created in initView and null until then; setDashBoardAllData, the search watcher and the row
     * click handler all depend on it.
     */
    public YBBeneficiaryUserAdapter beneficiaryAdapter;
    /**
     * Target of the delete and verify-account confirmations. Both flows write it just before
     * showing their confirm dialog, so each confirm listener acts on whichever beneficiary was
     * picked last.
     */
    public YBBeneficiaryData selectedBeneficiary;


    /**
     * Confirm handler for deletion; it reads selectedBeneficiary, which OnClickDeleteBeneficiary
     * sets before showing the dialog.
     */
    public DialogInterface.OnClickListener deleteBeneficiaryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; any other button value falls through the switch and
            // nothing happens here.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        // open otp verify screen to confirm beneficiary deletion
                        Intent intent = new Intent(YBDashboardActivity.this, OTPVerifyActivity.class);
                        intent.putExtra("ybBeneficiaryData", selectedBeneficiary);
                        intent.putExtra("mobileNo", loginData.SENDER_MOBILENO);
                        intent.putExtra("isForDeleteBene", true);
                        // Request code 1 is shared with the verify-beneficiary OTP flow, and
                        // onActivityResult refreshes for both. The OTP screen tells the two apart
                        // only by the isForDeleteBene and isFromDashboard extras.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage(e.getMessage() + "");
                    }
            }
        }
    };


    /**
     * Public entry for a delete request: stores the beneficiary, then asks for confirmation. The
     * dashboard reloads its list only once the OTP screen returns RESULT_OK.
     */
    public void OnClickDeleteBeneficiary(YBBeneficiaryData beneficiaryData) {
        selectedBeneficiary = beneficiaryData;
        alertMessages.showCustomMessage("Delete", getString(R.string.yb_delete_confirm_msg), deleteBeneficiaryListener);
    }


    /**
     * Confirm handler for account verification, reached from the send-money dialog's verify option
     * after that option has stored selectedBeneficiary.
     */
    public DialogInterface.OnClickListener payNowConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        // call pay now api with a fixed amount and mode to verify the account
                        String BENE_MOBILENO = selectedBeneficiary.BENE_MOBILENO;
                        String BENE_NAME = selectedBeneficiary.BENE_NAME;
                        String BENE_BANKNAME = selectedBeneficiary.BENE_BANKNAME;
                        String BENEID = selectedBeneficiary.BENE_ID;
                        String ACCOUNTNO = selectedBeneficiary.BANK_ACCOUNTNO;
                        String IFSCCODE = selectedBeneficiary.BANKIFSC_CODE;

                        String senderMobile = loginData.SENDER_MOBILENO;
                        // Joins title, first name and last name with single spaces, trimming only
                        // the first two; for example " Mr", "A " and "B" give "Mr A B". A null
                        // title or first name throws, and the catch shows the exception message
                        // instead of calling the API.
                        String senderName = loginData.SENDER_TITLE.trim() + " "
                                + loginData.SEDNER_FNAME.trim() + " "
                                + loginData.SENDER_LNAME;
                        String senderCustomerId = loginData.SENDER_CUSTTYPE;

                        // Verification sends the fixed amount "100" by "IMPS" with transfer mode
                        // "1". A user payment from showPayNowAlertDialog instead sends the typed
                        // amount, the chosen mode and "2". Both replies are handled in
                        // getYBPayNowResponseHandle.
                        apiManager.getYBPayNow(Constant.GET_YB_PAY_NOW, Constant.YB_TOKEN, "100", "IMPS",
                                BENE_MOBILENO, BENE_NAME, BENE_BANKNAME, BENEID, ACCOUNTNO, IFSCCODE,
                                senderMobile, senderName, senderCustomerId, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage(e.getMessage() + "");
                    }
            }
        }
    };

    private void APICallForLoginDataRefresh() {
        // This reloads the sender and beneficiary data using the login mobile number held in
        // Constant. onDestroy clears that number when the screen really closes, so a refresh must
        // happen while this screen is alive.
        apiManager.getYBLogin(Constant.GET_YB_LOGIN, Constant.YB_TOKEN, Constant.YB_LOGIN_MOBILE_NO);
    }

    /**
     * Only successful replies are routed. The failure and finish callbacks are empty, so a failed
     * call leaves the screen unchanged and shows no message from here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int ApiCode, int statusCode, String response) {
            // Dispatches on the API code passed when the request was made; a code not listed here
            // is ignored.
            if (ApiCode == Constant.GET_YB_PAY_NOW) {
                getYBPayNowResponseHandle(response);
            } else if (ApiCode == Constant.GET_YB_WADH_VALUE) {
                getYBWADHValueResponseHandle(response);
            } else if (ApiCode == Constant.GET_YB_LOGIN) {
                getYBLoginResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int ApiCode, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int ApiCode, int statusCode, String response) {
        }
    };


    /**
     * Parses a login-refresh reply. Each element of the "Response" array has its ResponseCode
     * checked against Constant.RESPONSE_CODE. On a match, the whole body is parsed with Gson and
     * the first element's inner message decides the outcome; a non-matching element shows its own
     * ResponseMessage. A missing key or malformed JSON throws into the catch, which shows the
     * exception message.
     */
    private void getYBLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB login resp:", "-" + response.toString());
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray jsonArray = jsonObject1.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String ResponseCode = jsonObject2.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gson = new Gson();
                        YBLoginResp ybLoginResp = gson.fromJson(response, YBLoginResp.class);
                        // The inner RESP_CODE is a numeric status separate from the outer
                        // ResponseCode string, and only 200 counts as success; any other value
                        // shows the inner RESP_MSG.
                        if (ybLoginResp != null && ybLoginResp.Response.get(0).ybResponseMsg.RESP_CODE == 200) {
                            loginData = ybLoginResp.Response.get(0).ybResponseMsg.DATA;
                            // The field is assigned before the redraw, so later taps use the
                            // refreshed mobile number and beneficiary list.
                            setDashBoardAllData(loginData);
                        } else {
                            alertMessages.showCustomMessage(ybLoginResp.Response.get(0).ybResponseMsg.RESP_MSG + "");
                        }
                    } else {
                        String ResponseMessage = jsonObject2.getString("ResponseMessage");
                        alertMessages.showCustomMessage(ResponseMessage + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Parses a payment reply. On a matching ResponseCode it uses this class's own
     * showCustomMessage, whose OK button refreshes the dashboard so balances and beneficiary flags
     * update. On any other code the message goes through alertMessages with no refresh.
     */
    private void getYBPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB pay resp:", "-" + response.toString());
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray jsonArray = jsonObject1.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String ResponseCode = jsonObject2.getString("ResponseCode");
                    String ResponseMessage = jsonObject2.getString("ResponseMessage");

                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        showCustomMessage(ResponseMessage + "");
                    } else {
                        alertMessages.showCustomMessage(ResponseMessage + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Parses a WADH reply with the same two-level check as the login parser. On inner success it
     * starts the eKYC screen with the returned wadh value and the sender mobile number under
     * request code 3; a RESULT_OK from that screen triggers a refresh.
     */
    private void getYBWADHValueResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB WADH resp:", "-" + response.toString());
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray jsonArray = jsonObject1.getJSONArray("Response");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String ResponseCode = jsonObject2.getString("ResponseCode");
                    if (ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gson = new Gson();
                        YBWADHValueResp ybWADHValueResp = gson.fromJson(response, YBWADHValueResp.class);
                        if (ybWADHValueResp != null && ybWADHValueResp.Response.get(0).ybResponseMsg.RESP_CODE == 200) {
                            String wadh = ybWADHValueResp.Response.get(0).ybResponseMsg.ybWADHData.wadh;
                            // open kyc activity here
                            Intent intent = new Intent(YBDashboardActivity.this, YBeKYCActivity.class);
                            intent.putExtra("WADHStr", wadh);
                            intent.putExtra("mobileNo", loginData.SENDER_MOBILENO);
                            startActivityForResult(intent, 3);
                        } else {
                            alertMessages.showCustomMessage(ybWADHValueResp.Response.get(0).ybResponseMsg.RESP_MSG + "");
                        }
                    } else {
                        String ResponseMessage = jsonObject2.getString("ResponseMessage");
                        alertMessages.showCustomMessage(ResponseMessage + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Bound to the add button; request code 2 lets onActivityResult reload the list after a
     * beneficiary is added.
     */
    @OnClick(R.id.fabAdd)
    public void OnClickFabAddBeneficiary() {
        try {
            // add new beneficiary here
            Intent intent = new Intent(this, YBAddNewBeneficiary.class);
            intent.putExtra("mobileNo", loginData.SENDER_MOBILENO);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Bound to the eKYC row. Only an unverified sender starts the flow, and it begins with the
     * WADH API call rather than a screen; the screen opens only after getYBWADHValueResponseHandle
     * sees success.
     */
    @OnClick(R.id.relEKYC)
    public void OnClickEKYC() {
        try {
            if (!kycVerified) {
                // fetch WADH value needed for eKYC
                String mobileNo = loginData.SENDER_MOBILENO;
                apiManager.getYB_WADHValue(Constant.GET_YB_WADH_VALUE, Constant.YB_TOKEN, mobileNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Codes 1 (OTP for delete or verify), 2 (add beneficiary) and 3 (eKYC) all lead to the same
     * login refresh. Any other code, or a result other than RESULT_OK, is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call onActivityResult", "YBDashboard requestCode:" + requestCode + " resultCode:" + resultCode);

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                    case 2:
                    case 3:
                        // refresh dashboard
                        APICallForLoginDataRefresh();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_dashboard);
        // Created before the try block so its catch can report a failure in any later step.
        alertMessages = new AlertMessages(this);

        try {
            // Binding must come before initView and setDashBoardAllData, which use the bound
            // views.
            ButterKnife.bind(this);
            loginData = (YBLoginData) getIntent().getSerializableExtra("ybLoginData");
            apiManager = new APIManager(this);
            // The listener is attached before any request is made, so replies to calls made from
            // this screen reach onApiListener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Runs after initView because it fills beneficiaryAdapter, which initView creates. A
            // missing extra gives a null loginData, which setDashBoardAllData skips, leaving the
            // screen unfilled.
            setDashBoardAllData(loginData);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Text watcher keyed by the view it was created for; only etSearch is handled, so other views
     * would be ignored.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * On each keystroke it passes the current text and the complete list from loginData to the
         * adapter's filter. The filter therefore always receives the full beneficiary list, not
         * the previously filtered one.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                switch (view.getId()) {
                    case R.id.etSearch:
                        // filter beneficiary
                        beneficiaryAdapter.filter(s.toString(), (ArrayList<YBBeneficiaryData>) loginData.listBeneficiaryData);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The title is set empty so only tvToolbarName shows a name, and the navigation icon behaves
     * as back.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Utils.disableAutoFill is only called on API level 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // On each scroll, hides the toolbar name and shows viewBackBtn while
            // viewToolbarVisible is fully on screen, and reverses that otherwise. The visible
            // height must reach the view's full height, so a view cut off by even one pixel counts
            // as hidden.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    // getLocalVisibleRect overwrites scrollBounds with the view's visible part in
                    // its own coordinates. The height compared next is therefore that visible
                    // part, not the scroll view's bounds.
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height() >= viewToolbarVisible.getHeight()) {
                        tvToolbarName.setVisibility(View.GONE);
                        viewBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });
            // initialize beneficiary
            beneficiaryAdapter = new YBBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);

            // initialize search view
            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Redraws sender details, both balances prefixed with the Rs_Symbol string, and the
     * beneficiary list; a null argument does nothing.
     */
    private void setDashBoardAllData(YBLoginData loginData) {
        if (loginData != null) {
            try {
                // set selected bene user data
                setSelectedBeneUser(loginData);

                tvTransLimit.setText(getString(R.string.Rs_Symbol) + loginData.SENDER_AVAILBAL);
                tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + loginData.SENDER_MONTHLYBAL);

                List<YBBeneficiaryData> listBene = loginData.listBeneficiaryData;
                // With a null or empty list the adapter is not called at all, so whatever it
                // already holds is left in place.
                if (listBene != null && listBene.size() > 0) {
                    beneficiaryAdapter.addAll((ArrayList<YBBeneficiaryData>) loginData.listBeneficiaryData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

    }


    /**
     * Fills the name, address, mobile and KYC fields and sets kycVerified. The name is first and
     * last name joined by one space and trimmed, so a missing part leaves no stray space.
     */
    private void setSelectedBeneUser(YBLoginData loginData) {
        try {
            String SENDER_FNAME = "", SENDER_LNAME = "";

            if (Utils.isNotEmpty(loginData.SEDNER_FNAME)) {
                SENDER_FNAME = loginData.SEDNER_FNAME;
            }
            if (Utils.isNotEmpty(loginData.SENDER_LNAME)) {
                SENDER_LNAME = loginData.SENDER_LNAME;
            }

            String name = SENDER_FNAME + " " + SENDER_LNAME;

            tvToolbarName.setText(Utils.isNotEmpty(name) ? name.trim() : "");
            tvName.setText(Utils.isNotEmpty(name) ? name.trim() : "");

            String SENDER_ADDRESS1 = "", PINCODE = "", CITY = "", STATE = "";

            if (Utils.isNotEmpty(loginData.SENDER_ADDRESS1)) {
                SENDER_ADDRESS1 = loginData.SENDER_ADDRESS1;
            }
            if (Utils.isNotEmpty(loginData.PINCODE)) {
                PINCODE = loginData.PINCODE;
            }
            if (Utils.isNotEmpty(loginData.CITY)) {
                CITY = loginData.CITY;
            }
            if (Utils.isNotEmpty(loginData.STATE)) {
                STATE = loginData.STATE;
            }

            // build address
            String address = "";
            if (Utils.isNotEmpty(SENDER_ADDRESS1)) {
                address = SENDER_ADDRESS1;
            }
            // The ternaries choose only the separators, and each part is appended even when it is
            // an empty string. For example, "Road 1", "111111", "CityA" and "StateB" build "Road
            // 1", then "Road 1, 111111", then "Road 1, 111111 (CityA", then "Road 1, 111111
            // (CityA, StateB)".
            address += Utils.isNotEmpty(SENDER_ADDRESS1) ? ", " + PINCODE : "" + PINCODE;
            address += Utils.isNotEmpty(address) ? " (" + CITY : "" + CITY;
            address += Utils.isNotEmpty(address) ? ", " + STATE + ")" : " (" + STATE + ")";

            tvAddress.setText(Utils.isNotEmpty(address) ? address : "");
            tvMobileNo.setText(Utils.isNotEmpty(loginData.SENDER_MOBILENO) ? loginData.SENDER_MOBILENO : "");

            // Needs a non-null SENDER_KYCSTATUS. A null throws before the status text and colour
            // are set, and the catch shows the exception message. Only "VERIFIED", in any letter
            // case, counts as verified.
            kycVerified = loginData.SENDER_KYCSTATUS.equalsIgnoreCase("VERIFIED") ? true : false;

            tvKYCStatus.setText(Utils.isNotEmpty(loginData.SENDER_KYCSTATUS) ? loginData.SENDER_KYCSTATUS : "");
            // A verified status shows in green and any other status in yellow.
            tvKYCStatus.setTextColor(ContextCompat.getColor(this, kycVerified ? R.color.green : R.color.yellow));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Bound to list rows. An OTP-verified beneficiary gets the verify-account or send-money
     * choice, and any other gets the prompt to verify it by OTP first.
     */
    @OnItemClick(R.id.lvBeneficiary)
    public void onItemClickBeneficiary(int position) {
        try {
            // otp verified beneficiary: ask to verify account or send money
            if (beneficiaryAdapter.getItem(position).BENE_OTP_VERIFIED) {
                showAskSendMoneyAlertDialog(beneficiaryAdapter.getItem(position));
            } else {
                // show verify bene ask dialog to user
                showAskVerifyBeneficiaryAlertDialog(beneficiaryAdapter.getItem(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * Opens transaction history with startActivity rather than for a result, so returning from it
     * does not refresh the dashboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_top_trans) {
            // go to transaction history screen
            startActivity(new Intent(this, YBTransHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reset login mobile number here, only when the screen really closes: a configuration
        // change destroys it too, and the instance created again still refreshes with it
        if (isFinishing()) {
            Constant.YB_LOGIN_MOBILE_NO = "";
        }
    }

    /**
     * Choice dialog for an OTP-verified beneficiary. When IS_BENEVERIFIED is true, verify account
     * is dimmed to half opacity and disabled, so an already verified account can only be sent
     * money.
     */
    private void showAskSendMoneyAlertDialog(YBBeneficiaryData ybBeneficiaryData) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_yb_send_money_dialog, null);
            dialogBuilder.setView(dialogView);

            final AlertDialog confDialog = dialogBuilder.create();
            confDialog.show();
            TextView tvVerifyAcc = (TextView) dialogView.findViewById(R.id.tvVerifyAcc);
            TextView tvSendMoney = (TextView) dialogView.findViewById(R.id.tvSendMoney);

            tvVerifyAcc.setAlpha(ybBeneficiaryData.IS_BENEVERIFIED ? 0.5f : 1.0f);
            tvVerifyAcc.setEnabled(ybBeneficiaryData.IS_BENEVERIFIED ? false : true);

            tvVerifyAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // reference for open confirm dialog
                    selectedBeneficiary = ybBeneficiaryData;
                    // Confirming here runs the fixed 100 IMPS verification payment through
                    // payNowConfirmListener.
                    alertMessages.showCustomMessage("Message", getString(R.string.yb_verify_acc_msg), payNowConfirmListener);
                    // verify account
                    confDialog.dismiss();
                }
            });


            tvSendMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send money
                    // open pay now window to user
                    showPayNowAlertDialog(ybBeneficiaryData, "2");
                    confDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Prompt for a beneficiary not yet OTP-verified. Yes opens the OTP screen with isFromDashboard
     * under request code 1, and No just closes the prompt.
     */
    private void showAskVerifyBeneficiaryAlertDialog(YBBeneficiaryData ybBeneficiaryData) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_yb_verify_bene_dialog, null);
            dialogBuilder.setView(dialogView);

            final AlertDialog confDialog = dialogBuilder.create();
            confDialog.show();
            TextView tvYes = (TextView) dialogView.findViewById(R.id.tvYes);
            TextView tvNo = (TextView) dialogView.findViewById(R.id.tvNo);

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open otp verify screen to user and call verify beneficiary api
                    Intent intent = new Intent(YBDashboardActivity.this, OTPVerifyActivity.class);
                    intent.putExtra("isFromDashboard", true);
                    intent.putExtra("mobileNo", loginData.SENDER_MOBILENO);
                    intent.putExtra("ybBeneficiaryData", ybBeneficiaryData);
                    startActivityForResult(intent, 1);
                    confDialog.dismiss();
                }
            });


            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Success message for a payment. Because it is not cancelable, back and outside taps do not
     * close it, so OK is the way out, and OK reloads login data so the balances reflect the
     * payment.
     */
    private void showCustomMessage(String msg) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // refresh dashboard data
                        APICallForLoginDataRefresh();
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Bound to tvProceed; finishing here means onDestroy sees isFinishing and clears the stored
     * login mobile number.
     */
    @OnClick(R.id.tvProceed)
    public void OnClickProceed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send-money dialog for one beneficiary. It fills the name and account line, lets the user
     * pick a mode and type an amount, and on Pay Now validates the input before calling the
     * pay-now API with the given transferMode; the reply goes to getYBPayNowResponseHandle.
     */
    private void showPayNowAlertDialog(YBBeneficiaryData ybBeneficiaryData, String transferMode) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_yb_pay_now, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog confDialog = dialogBuilder.create();
            confDialog.show();
            TextView tvBeneName = (TextView) dialogView.findViewById(R.id.tvBeneName);
            TextView tvAccNo = (TextView) dialogView.findViewById(R.id.tvAccNo);
            TextInputEditText etPaymentMode = (TextInputEditText) dialogView.findViewById(R.id.etPaymentMode);
            TextInputEditText etAmount = (TextInputEditText) dialogView.findViewById(R.id.etAmount);
            TextView tvErrAmount = (TextView) dialogView.findViewById(R.id.tvErrAmount);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
            TextView tvPayNow = (TextView) dialogView.findViewById(R.id.tvPayNow);

            // set view here
            tvBeneName.setText("" + ybBeneficiaryData.BENE_NAME);
            tvAccNo.setText("A/c: " + ybBeneficiaryData.BANK_ACCOUNTNO + " - " + ybBeneficiaryData.BANKIFSC_CODE);


            // select payment mode
            etPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModeSelectionDialog(etPaymentMode);
                }
            });

            etAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String amount = editable.toString();
                    // Empty text selects yb_error_amount1 and any other text selects
                    // yb_error_amoun2; whether the message shows is left to
                    // Utils.setErrorVisibility.
                    tvErrAmount.setText(getString(Utils.isEmpty(amount) ? R.string.yb_error_amount1 : R.string.yb_error_amoun2));
                    Utils.setErrorVisibility(etAmount, tvErrAmount);
                }
            });


            tvPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String amount = etAmount.getText().toString().trim();
                        // check validation and call API
                        if (!Utils.isEmpty(amount) && Integer.parseInt(amount) >= 100) {
                            // The mode sent is whatever text the field holds, whether or not the
                            // picker was used.
                            String paymentMode = etPaymentMode.getText().toString();
                            String BENE_MOBILENO = ybBeneficiaryData.BENE_MOBILENO;
                            String BENE_NAME = ybBeneficiaryData.BENE_NAME;
                            String BENE_BANKNAME = ybBeneficiaryData.BENE_BANKNAME;
                            String BENEID = ybBeneficiaryData.BENE_ID;
                            String ACCOUNTNO = ybBeneficiaryData.BANK_ACCOUNTNO;
                            String IFSCCODE = ybBeneficiaryData.BANKIFSC_CODE;

                            String senderMobile = loginData.SENDER_MOBILENO;
                            String senderName = loginData.SENDER_TITLE.trim() + " "
                                    + loginData.SEDNER_FNAME.trim() + " "
                                    + loginData.SENDER_LNAME;
                            String senderCustomerId = loginData.SENDER_CUSTTYPE;

                            // hide soft keyword from user
                            Utils.hideSoftKeyword(tvCancel, YBDashboardActivity.this);
                            apiManager.getYBPayNow(Constant.GET_YB_PAY_NOW, Constant.YB_TOKEN, amount, paymentMode,
                                    BENE_MOBILENO, BENE_NAME, BENE_BANKNAME, BENEID, ACCOUNTNO, IFSCCODE,
                                    senderMobile, senderName, senderCustomerId, transferMode);
                            // The dialog is dismissed only after the call is made, so an exception
                            // above leaves it open.
                            confDialog.dismiss();
                        } else {
                            tvErrAmount.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Small untitled dialog with two options; each writes its own label text into etPaymentMode
     * and closes the dialog. It is placed from the top-left corner using the _20sdp and _257sdp
     * dimensions, not centred.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText etPaymentMode) {
        try {
            final Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_yb_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);

            final TextView tvIMPS = (TextView) dialog.findViewById(R.id.tvIMPS);
            final TextView tvNEFT = (TextView) dialog.findViewById(R.id.tvNEFT);


            tvIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPaymentMode.setText("" + tvIMPS.getText().toString());
                    dialog.dismiss();
                }
            });

            tvNEFT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPaymentMode.setText("" + tvNEFT.getText().toString());
                    dialog.dismiss();
                }
            });


            // Gravity and offsets are set on the window attributes before show(), so the dialog
            // opens at that position.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._257sdp);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

}
