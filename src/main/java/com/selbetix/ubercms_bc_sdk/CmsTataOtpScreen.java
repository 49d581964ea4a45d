/*
 * Takes the customer's OTP, posts it in the background and sends the user either to the success
 * screen or to an error dialog. onCreate reads the intent extras, fills the header views and wires
 * the collect button, which starts a PaymentTask. The task adds the OTP to the payment model and
 * posts it to the Tata Capital initiate-payment endpoint. A confirmed answer is stored in
 * Globals.paymentResponse for CmsSuccessScreen to read. Globals.lastErrMsg is cleared before each
 * request and is used as the error text only when no response object comes back.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.io.Serializable;

/**
 * OTP step of the Tata Capital collection: the customer's OTP is posted with the payment model
 * ("postmodel") and a confirmed payment goes on to the success screen with the server's answer
 * and the transaction id (a pick-up code's from its scan, "RESP_MODEL"; a batch's is already set).
 */
public class CmsTataOtpScreen extends Activity {

    private EditText otpEt;
    /**
     * Kept as a plain Serializable and turned into JSON only when sent, so any model works if Gson
     * renders it as a JSON object; a model that renders as anything else makes getAsJsonObject
     * throw.
     */
    private Serializable postModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_otp_screen);
        postModel = getIntent().getSerializableExtra("postmodel");
        TataCapitalQrResponseModel pickUp = (TataCapitalQrResponseModel) getIntent().getSerializableExtra("RESP_MODEL");
        // The transaction id is overwritten only when a scanned pick-up model is passed; otherwise
        // whatever id is already in Globals is left in place for the success screen.
        if (pickUp != null) {
            Globals.eldevexTransactionId = pickUp.getEldevexTxnId();
        }
        String mobile = getIntent().getStringExtra("mobile");
        // Both the lower-case and the upper-case key are accepted; the lower-case one wins when
        // both are present.
        if (mobile == null) {
            mobile = getIntent().getStringExtra("MOBILE");
        }
        ((TextView) findViewById(R.id.tv_screen_name)).setText(getString(R.string.rnvp_tch));
        ((TextView) findViewById(R.id.tv_version)).setText(Utils.getVersion(this));
        ((TextView) findViewById(R.id.tv_mob_num)).setText(mobile);
        otpEt = (EditText) findViewById(R.id.et_otp);
        // The resend button is hidden, so this screen has no way to ask for a new OTP.
        findViewById(R.id.btn_resend).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_collect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpEt.getText().toString().trim();
                // The trimmed text is both what gets checked and what gets sent, so an OTP typed
                // as " 1234 " goes out as "1234".
                if (!Utils.isValidString(otp)) {
                    Utils.showSimpleAlert(CmsTataOtpScreen.this, getString(R.string.valid_otp));
                    return;
                }
                Utils.dismissKeyboard(otpEt);
                new PaymentTask().execute(otp);
            }
        });
    }

    public class PaymentTask extends AsyncTask<String, Object, PaymentResponse> {

        @Override
        public void onPreExecute() {
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(CmsTataOtpScreen.this);
        }

        @Override
        public PaymentResponse doInBackground(String... params) {
            Gson gson = new Gson();
            // With no post model the body holds only the OTP, e.g. {"otp":"1234"}.
            JsonObject body = postModel != null ? gson.toJsonTree(postModel).getAsJsonObject() : new JsonObject();
            // addProperty replaces any "otp" field the serialized model already had, so the typed
            // OTP always wins.
            body.addProperty("otp", params[0]);
            InputStream is = HttpRequest.postData(EldeVexUtils.getTatacapitalInitiatePayment(), gson.toJson(body), CmsTataOtpScreen.this);
            // A missing stream becomes a null response, which onPostExecute treats as a failure.
            if (is == null) {
                return null;
            }
            return Utils.parseResponse(is, PaymentResponse.class);
        }

        @Override
        public void onPostExecute(PaymentResponse response) {
            Utils.dismissProgressDialog();
            if (response != null && response.isStatus()) {
                Globals.paymentResponse = response;
                Intent intent = new Intent(CmsTataOtpScreen.this, CmsSuccessScreen.class);
                // This screen finishes right after, so the forward-result flag lets
                // CmsSuccessScreen's setResult reach the activity that started this one for a
                // result.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                return;
            }
            // The error text comes from the response message when a response exists, otherwise
            // from lastErrMsg, and falls back to the response_null string when it is empty. For
            // example, status false with an empty message shows response_null, and lastErrMsg is
            // not consulted.
            String msg = response != null ? response.getMessage() : Globals.lastErrMsg;
            if (!Utils.isValidString(msg)) {
                msg = getString(R.string.response_null);
            }
            // Reset so the same error text cannot surface on the next attempt.
            Globals.lastErrMsg = "";
            // The dialog cannot be cancelled, and the screen stays open so the OTP can be retried.
            CustomDialogRnfi dialog = new CustomDialogRnfi(CmsTataOtpScreen.this, msg, false, false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
