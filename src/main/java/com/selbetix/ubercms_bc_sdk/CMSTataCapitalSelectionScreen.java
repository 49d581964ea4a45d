/*
 * Offers two paths. The scan button opens the QR scan screen straight away. The agent path first
 * posts the entered batch id, the selected corporate and the logged-in user to the demand service.
 * A reply with a true status and a data object is parsed into Globals.tataAgentResponse and opens
 * the denominations screen, with the batch, the corporate id and contact details as extras; any
 * other outcome shows a dialog and stays here. Both paths copy this screen's own extras into the
 * next intent, forward the result and finish this screen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.TataCapDemandResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Tata Capital entry: the agent either scans the customer's QR code or collects the cash with
 * agent denominations. For the agent's collection the demand of the agent's batch is fetched
 * first (Globals.tataAgentResponse, which CmsTataDenominationsScreen reads when it is created).
 * The result of the chosen flow goes straight back to the caller.
 */
public class CMSTataCapitalSelectionScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_tata_selection_screen);
        ((Button) findViewById(R.id.btn_scan_qr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(next(CmsTataCapitalScanScreen.class));
            }
        });
        ((Button) findViewById(R.id.btn_next_agent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText batchEt = (EditText) findViewById(R.id.et_batch_id);
                String batchId = batchEt.getText().toString().trim();
                // A batch id of only spaces is rejected, since the text is trimmed before the
                // check.
                if (!Utils.isValidString(batchId)) {
                    Utils.showSimpleAlert(CMSTataCapitalSelectionScreen.this, getString(R.string.valid_batch_id));
                    return;
                }
                Utils.dismissKeyboard(batchEt);
                new DemandTask().execute(batchId);
            }
        });
    }

    /**
     * Copies every extra this screen was started with, so values from the caller reach the next
     * step, and forwards the result so the next screen answers the original caller.
     */
    private Intent next(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        return intent;
    }

    /**
     * finish() right after starting removes this selection screen from the back stack.
     */
    private void go(Intent intent) {
        startActivity(intent);
        finish();
    }

    /** The agent's demand for a batch: {status, message, data{totalAmount, numberOfReceipts, txnRefNum, mobileNumber, emailId}}. */
    public class DemandTask extends AsyncTask<String, Object, JsonObject> {
        /**
         * Saved in doInBackground so that onPostExecute can put the same id into the next intent.
         */
        private String batchId;

        @Override
        public void onPreExecute() {
            Globals.lastErrMsg = "";
            // Cleared before each request, so a demand from an earlier batch cannot reach the
            // denominations screen if this request fails.
            Globals.tataAgentResponse = null;
            Utils.getProgressDialog(CMSTataCapitalSelectionScreen.this);
        }

        @Override
        public JsonObject doInBackground(String... params) {
            batchId = params[0];
            try {
                JSONObject request = new JSONObject();
                request.put("batchId", batchId);
                request.put("corporateSuperMerchantId", Globals.selectedCorporate);
                request.put("bcLoginId", new DataSource(CMSTataCapitalSelectionScreen.this).shardPreferences.getValue("USERNAME_PREF"));
                InputStream is = HttpRequest.postData(EldeVexUtils.getTataAgentDemandUrl(), request.toString(), CMSTataCapitalSelectionScreen.this);
                // Parsed as a generic Gson JsonObject so that onPostExecute can check status and
                // data itself; a null stream gives null with no error text.
                return is == null ? null : Utils.parseResponse(is, JsonObject.class);
            } catch (Exception e) {
                // Overwrites any earlier message with the exception text.
                Globals.lastErrMsg = e.toString();
                return null;
            }
        }

        @Override
        public void onPostExecute(JsonObject response) {
            Utils.dismissProgressDialog();
            // Four conditions must all hold to continue: a non-null reply, a status field, that
            // field being true, and data being an object. Checking has first sends a reply with no
            // status to the error path.
            if (response != null && response.has("status") && response.get("status").getAsBoolean() && response.get("data").isJsonObject()) {
                JsonObject data = response.getAsJsonObject("data");
                Globals.tataAgentResponse = new Gson().fromJson(data, TataCapDemandResponse.class);
                Intent intent = next(CmsTataDenominationsScreen.class);
                // The corporate id is converted with String.valueOf, so the next screen receives
                // it as text.
                intent.putExtra("SUPER_MERCHANTID", String.valueOf(Globals.selectedCorporate));
                intent.putExtra("BATCH_ID", batchId);
                intent.putExtra("MOBILE_NUMBER", data.get("mobileNumber").getAsString());
                // emailId is optional and added only when the data has it, while mobileNumber is
                // read without that check.
                if (data.has("emailId")) {
                    intent.putExtra("EMAIL_ID", data.get("emailId").getAsString());
                }
                go(intent);
                return;
            }
            // The host's message comes first. Without one, the exception text from doInBackground
            // is used, and if that is empty too the response_null string is shown.
            String msg = response != null && response.has("message") ? response.get("message").getAsString() : Globals.lastErrMsg;
            // Cleared after copying, so a later request does not show this message again.
            Globals.lastErrMsg = "";
            CustomDialogRnfi dialog = new CustomDialogRnfi(CMSTataCapitalSelectionScreen.this,
                    Utils.isValidString(msg) ? msg : getString(R.string.response_null), false, false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
