package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;

/**
 * Collection screen whose flow this SDK build does not carry: it tells the agent so and hands
 * the message back to the calling app.
 */
public class CmsMidlandScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_screen);
        CustomDialogRnfi dialog = new CustomDialogRnfi(this,
                getString(R.string.midLand) + ": " + getString(R.string.collection_not_available), false, true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
