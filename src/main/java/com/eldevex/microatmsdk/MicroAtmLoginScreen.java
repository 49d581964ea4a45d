package com.eldevex.microatmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the micro-ATM transaction screen (extras MERCHANT_USERID, AMOUNT, TXN_ID, TYPE,
 * MICROATM_MANUFACTURER, ...). There is no reader to run the card, so it returns at once a failed
 * transaction for the caller's TXN_ID; the caller records and shows it.
 */
public class MicroAtmLoginScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("TRANS_STATUS", false);
        result.putExtra("MESSAGE", "Micro ATM device not connected");
        result.putExtra("TRANS_AMOUNT", 0.0D);
        result.putExtra("BALANCE_AMOUNT", 0.0D);
        result.putExtra("TXN_ID", getIntent().getStringExtra("TXN_ID"));
        setResult(RESULT_OK, result);
        finish();
    }
}
