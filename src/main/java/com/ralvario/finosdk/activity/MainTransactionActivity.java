package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the SDK's card-reader transaction screen (extras RequestData, HeaderData,
 * ReturnTime). No reader is driven here: the request created on the host is left as it is and
 * the screen returns at once, so the caller reads the transaction's state from its backend.
 */
public class MainTransactionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
