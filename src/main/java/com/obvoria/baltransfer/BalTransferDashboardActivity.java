/*
 * Reads and checks the two fields and sends an OTP request through an APIManager whose listener is
 * onApiListener. Only replies tagged with the OTP request code are handled. A success reply passes
 * several values to the next screen: the OTP transaction id, the amount read again from its field,
 * and a one-item list holding the agent id and that amount. Any other reply shows its message. The
 * form is cleared only when that screen returns RESULT_OK under request code 1.
 */
package com.obvoria.baltransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Balance transfer to another agent: the receiving agent's login id and the amount ask the
 * backend for an OTP (sent to the agent's own mobile), then OTPVerifyBalTransActivity confirms
 * the transfer with it. The menu opens the transfer history.
 */
public class BalTransferDashboardActivity extends BaseActivity {
    public Toolbar mToolbar;
    public TextInputLayout tvInLayAgentID, tvInLayAmount;
    public TextInputEditText tvInEditAgentID, tvInEditAmount;
    public AppCompatButton btnSendOTP;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        setContentView(R.layout.activity_bal_trans_dashboard);
        mToolbar = findViewById(R.id.toolbar);
        tvInLayAgentID = findViewById(R.id.tvInLayAgentID);
        tvInEditAgentID = findViewById(R.id.tvInEditAgentID);
        tvInLayAmount = findViewById(R.id.tvInLayAmount);
        tvInEditAmount = findViewById(R.id.tvInEditAmount);
        btnSendOTP = findViewById(R.id.btnSendOTP);
        mToolbar.setTitle(getString(R.string.bal_trans_title));
        setSupportActionBar(mToolbar);
        apiManager = new APIManager(this);
        // The listener is attached before the button is wired, so the reply to any click already
        // reaches onApiListener.
        apiManager.setListner(onApiListener);
        btnSendOTP.setOnClickListener(v -> OnClickSendOTP());
    }

    /**
     * Checks the fields in order and stops at the first failure. An empty agent id marks that
     * field; otherwise an empty, non-numeric or non-positive amount marks the amount field. Only
     * when both pass is the OTP requested, tagged with OTP_GENERATE_BAL_TRANS so the reply can be
     * routed back here.
     */
    public void OnClickSendOTP() {
        String agentId = tvInEditAgentID.getText().toString().trim();
        String amount = tvInEditAmount.getText().toString().trim();
        if (Utils.isEmpty(agentId)) {
            Utils.setErrorVisibility(tvInLayAgentID, tvInEditAgentID, getString(R.string.bal_trans_enter_agent_id), true);
        } else if (Utils.isEmpty(amount) || isNotPositiveAmount(amount)) {
            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.yb_error_amount1), true);
        } else {
            apiManager.generateOTPForBalTransfer(Constant.OTP_GENERATE_BAL_TRANS, agentId, amount);
        }
    }

    /**
     * True when the text is not a number or parses to zero or less: "abc" and "0" give true, while
     * "250.50" gives false.
     */
    private static boolean isNotPositiveAmount(String amount) {
        try {
            return Double.parseDouble(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String response) {
            // Replies with any other request code are ignored, and the failure and finish
            // callbacks take no action in this screen.
            if (requestCode == Constant.OTP_GENERATE_BAL_TRANS) {
                generateOTPResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int status, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int status, String response) {
        }
    };

    /** {"Response":[{ResponseCode, ResponseMessage, OTPTransactionId}]}: on success the OTP screen confirms the transfer. */
    private void generateOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess Bal Trans OTP resp:", "-" + response);
            // The "Response" value is read as a string and parsed again as an array, and only its
            // first entry is used. An empty array or a missing key throws and ends in the catch
            // below, which shows the exception message.
            JSONObject reply = new JSONArray(new JSONObject(response).getString("Response")).getJSONObject(0);
            if (reply.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // The amount and agent id are read from the fields when the reply arrives, so the
                // values sent on are whatever the fields hold at that moment.
                String amount = tvInEditAmount.getText().toString().trim();
                BalTransDashboardTransHistoryInfo transfer = new BalTransDashboardTransHistoryInfo();
                // The receiving agent's id travels in the item's TransactionID field.
                transfer.TransactionID = tvInEditAgentID.getText().toString().trim();
                transfer.Amount = amount;
                ArrayList<BalTransDashboardTransHistoryInfo> transfers = new ArrayList<>();
                transfers.add(transfer);
                Intent intent = new Intent(this, OTPVerifyBalTransActivity.class);
                intent.putExtra("otpTransactionId", reply.getString("OTPTransactionId"));
                intent.putExtra("paymtMode", "Wallet");
                intent.putExtra("totAmount", amount);
                intent.putExtra("listSelectTransDashData", transfers);
                // Request code 1 is the value onActivityResult matches before clearing the form.
                startActivityForResult(intent, 1);
            } else {
                alertMessages.showCustomMessage(reply.getString("ResponseMessage"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the OTP screen, keeps the typed
        // values.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tvInEditAgentID.setText("");
            tvInEditAmount.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_top_trans is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, TransHistoryBalTransActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context context) {
        // The base context is wrapped by LocaleHelper before the activity uses it, so resources
        // load through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The APIManager was created in onCreate with this activity, so it is told when the
        // activity is destroyed.
        apiManager.onDestroy();
    }
}
