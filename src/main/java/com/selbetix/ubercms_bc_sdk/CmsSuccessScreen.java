package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.Date;

/**
 * Last screen of a collection: shows that the cash drop went through and, on OK, hands the
 * result (TRANS_STATUS, MESSAGE, TXN_ID, TRANS_TIMESTAMP) back to the app that started the SDK.
 */
public class CmsSuccessScreen extends Activity {

    private String message;
    private boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_screen);
        message = getString(R.string.success);
        if (Globals.paymentResponse != null && Utils.isValidString(Globals.paymentResponse.getMessage())) {
            message = Globals.paymentResponse.getMessage();
        }
        // The OTP screens come here with the server's answer: a refused payment is reported as failed.
        status = Globals.paymentResponse == null || Globals.paymentResponse.isStatus();
        ((TextView) findViewById(R.id.tv_version)).setText(Utils.getVersion(this));
        TextView statusTv = (TextView) findViewById(R.id.tv_status_msg);
        String txnId = Globals.eldevexTransactionId;
        // The transaction id, when set, goes on its own line below the message.
        statusTv.setText(Utils.isValidString(txnId) ? message + "\n" + txnId : message);
        Button okBtn = (Button) findViewById(R.id.btn_print_receipt);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Back and OK both return RESULT_OK, so the caller must read TRANS_STATUS for the outcome.
     * TXN_ID is left out when there is no id. The globals are cleared so the next collection does
     * not show this one's response or id.
     */
    private void close() {
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", status);
        intent.putExtra("MESSAGE", message);
        if (Utils.isValidString(Globals.eldevexTransactionId)) {
            intent.putExtra("TXN_ID", Globals.eldevexTransactionId);
        }
        // The time the screen closes, not the time of the payment.
        intent.putExtra("TRANS_TIMESTAMP", Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
        Globals.paymentResponse = null;
        Globals.eldevexTransactionId = null;
        setResult(RESULT_OK, intent);
        finish();
    }
}
