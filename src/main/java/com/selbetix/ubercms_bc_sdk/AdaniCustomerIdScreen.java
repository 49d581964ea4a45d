/*
 * Reads a customer id and posts it on a background task to the bill-details service, together with
 * the fixed corporate id and the logged-in BC user. If the reply has valid getFpPkId and
 * getCustomerId values, the screen moves on to AdaniDetailsScreen, passing the amount and location
 * it was started with. Errors travel through the shared Globals.lastErrMsg: the task writes it in
 * the background, and showErrorDialog shows and clears it on the UI thread. Any message left there
 * therefore blocks navigation. The bill itself reaches the next screen only through Globals, not
 * through the intent.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniGasBillDetailsResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Adani gas bill collection, first step: the customer id is sent for the bill details, which are
 * kept in Globals.adaniGasBillDetailsResponse for AdaniDetailsScreen.
 */
public class AdaniCustomerIdScreen extends Activity {

    private Context context;
    private DataSource dataSource;
    private TextView screenTv, versionTv;
    private EditText customerIdEt;
    private Button nextBtn;
    private CustomDialogRnfi errDlg;
    private Double latitude, longitude;
    private String amount;
    /**
     * Sent as corporateSuperMerchantId in the bill request; the value is fixed in code and not
     * read from the intent.
     */
    public int superMerchantId = 945;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adani_customer_id_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            // getDoubleExtra returns 0 when the extra is absent, so a missing location is passed
            // on as 0.0.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        String title = intent != null ? intent.getStringExtra("title") : null;
        // The title falls back to "Adani Gas" when the caller passed no title or one that is not a
        // valid string.
        screenTv.setText(Utils.isValidString(title) ? title : "Adani Gas");
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        customerIdEt = (EditText) findViewById(R.id.et_customer_id);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed first, so input of only spaces counts as empty and shows the
                // alert instead of starting a request.
                String customerId = customerIdEt.getText().toString().trim();
                if (Utils.isValidString(customerId)) {
                    Utils.dismissKeyboard(customerIdEt);
                    new BillDetailsTask().execute(customerId);
                } else {
                    Utils.showSimpleAlert(AdaniCustomerIdScreen.this, getString(R.string.valid_customer_id));
                }
            }
        });
    }

    private void goNext() {
        Intent intent = new Intent(context, AdaniDetailsScreen.class);
        // FLAG_ACTIVITY_FORWARD_RESULT makes the details screen answer whoever started this screen
        // for a result, and finish() removes this step from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("AMOUNT", amount);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        startActivity(intent);
        finish();
    }

    public class BillDetailsTask extends AsyncTask<String, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            // Clearing the shared error and the previous bill before the call stops a message or
            // reply from an earlier attempt from deciding what onPostExecute does.
            Globals.lastErrMsg = "";
            Globals.adaniGasBillDetailsResponse = null;
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(String... params) {
            try {
                String url = EldeVexUtils.getAdaniBillDetailsUrl();
                JSONObject request = new JSONObject();
                request.put("customerId", params[0]);
                request.put("corporateSuperMerchantId", superMerchantId);
                request.put("bcLoginId", dataSource.shardPreferences.getValue("USERNAME_PREF"));
                InputStream is = HttpRequest.postData(url, request.toString(), context);
                // A null stream sets neither an error nor a bill, so onPostExecute only closes the
                // progress dialog and the screen stays where it is.
                if (is != null) {
                    AdaniGasBillDetailsResponse response = Utils.parseResponse(is, AdaniGasBillDetailsResponse.class);
                    if (response != null) {
                        Utils.logD(response.toString());
                        // A reply counts as a bill only if both fpPkId and customerId are valid
                        // strings; otherwise its message becomes the error, or "No data" when it
                        // has none.
                        if (Utils.isValidString(response.getFpPkId()) && Utils.isValidString(response.getCustomerId())) {
                            Globals.adaniGasBillDetailsResponse = response;
                        } else {
                            Globals.lastErrMsg = Utils.isValidString(response.getMessage()) ? response.getMessage() : "No data";
                        }
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }
            } catch (Exception e) {
                // An exception keeps any message already set and records the exception text only
                // when none is.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // showErrorDialog returns false once it has shown an error, so goNext runs only when
            // no message was left and a bill was stored.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (Globals.adaniGasBillDetailsResponse != null) {
                    goNext();
                }
            }
            super.onPostExecute(result);
        }
    }

    private boolean showErrorDialog() {
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared once it is copied into the dialog, so the next task does not
            // show it again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }
}
