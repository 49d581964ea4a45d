package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Tata Capital entry: the agent either scans the customer's QR code or collects the cash with
 * agent denominations. The result of the chosen flow goes straight back to the caller.
 */
public class CMSTataCapitalSelectionScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_tata_selection_screen);
        ((Button) findViewById(R.id.btn_scan_qr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(CmsTataCapitalScanScreen.class);
            }
        });
        ((Button) findViewById(R.id.btn_next_agent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(CmsTataDenominationsScreen.class);
            }
        });
    }

    private void next(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
