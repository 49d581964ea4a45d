package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralvario.finosdk.helpers.Utils;

/**
 * Stand-in for the EMV parameter download to the reader (extras isParamFileDownload, name,
 * address). Loading the files is the reader's job; this screen only reports that it was not done.
 */
public class EmvFileDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.showOneBtnDialog(this, "INFO", "EMV parameters not loaded: card reader "
                + getIntent().getStringExtra("name") + " not connected", true);
    }
}
