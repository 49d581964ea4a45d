/*
 * Reads the deposit reply once in onCreate, shows its message, amount and transaction id, and
 * keeps the status, message and id in fields. Both the OK button and back go through close, which
 * builds the result intent, clears the shared reply and finishes. A missing reply gives a false
 * status and the response_null message.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.data.BcCashDepositionBankResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.Date;

/**
 * Last screen of the ICICI BC cash deposition (CmsIciciPostScreen): shows the bank's answer to
 * the posted deposit (Globals.cashDepositResponse) and, on OK, hands the result back to the app
 * that started the SDK (TRANS_STATUS, MESSAGE, TXN_ID, TRANS_TIMESTAMP).
 */
public class CmsIciciTestScreen extends Activity {

    private String message, txnId;
    /**
     * Defaults to false, so a missing reply is returned as a failed transaction.
     */
    private boolean status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_test_screen);
        ((TextView) findViewById(R.id.tv_screen_name)).setText(getString(R.string.asaia));
        String version = Utils.getVersion(this);
        if (Utils.isValidString(version)) {
            ((TextView) findViewById(R.id.tv_version)).setText("Version : " + version);
        }
        // The fallback message is set first and replaced only by a valid message from the reply.
        message = getString(R.string.response_null);
        if (Globals.cashDepositResponse != null) {
            status = Globals.cashDepositResponse.isStatus();
            if (Utils.isValidString(Globals.cashDepositResponse.getMessage())) {
                message = Globals.cashDepositResponse.getMessage();
            }
            BcCashDepositionBankResponse data = Globals.cashDepositResponse.getData();
            if (data != null) {
                if (Utils.isValidString(data.getAmount())) {
                    ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.Rs) + " " + data.getAmount());
                }
                txnId = data.getTransactionId();
                if (Utils.isValidString(txnId)) {
                    ((TextView) findViewById(R.id.tv_txn_id)).setText(txnId);
                }
            }
        }
        ((TextView) findViewById(R.id.tv_status_msg)).setText(message);
        Button okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns the same result as OK, so leaving either way gives the caller the outcome.
        close();
    }

    private void close() {
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", status);
        intent.putExtra("MESSAGE", message);
        // TXN_ID is left out when the bank gave no valid id, so callers have to check whether it
        // is present.
        if (Utils.isValidString(txnId)) {
            intent.putExtra("TXN_ID", txnId);
        }
        // The timestamp is the device time when the screen closes, not a time taken from the bank
        // reply.
        intent.putExtra("TRANS_TIMESTAMP", Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
        // Cleared so that a later deposition cannot show this reply again.
        Globals.cashDepositResponse = null;
        setResult(RESULT_OK, intent);
        finish();
    }
}
