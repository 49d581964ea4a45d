package com.obvoria.aepsfingpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPayEKYCActivity;

/**
 * ICICI AEPS agent eKYC. The steps (OTP, verify, fingerprint, submit) and the calls are those of
 * the Aadhaar Pay eKYC; APIManager sends them to the AEPS host while
 * Constant.isAEPSICICIEldeVexModule is set. On success it opens the AEPS dashboard.
 */
public class AEPSEldeVexEKYCActivity extends AadharPayEKYCActivity {

    {
        // An instance initializer runs after the parent's field initializers and constructor, so
        // this listener replaces the parent's before onCreate runs.
        dashboardRedirectListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(AEPSEldeVexEKYCActivity.this, AEPSEldeVexDashboardActivity.class));
                    // Finished so that Back from the dashboard does not return to an eKYC that is
                    // already done.
                    finish();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.ekyc_aeps_eldevex));
    }

    @Override
    public void OnClickTermsAndConditions() {
        // Overrides the parent's handler so that the AEPS terms page opens.
        startActivity(new Intent(this, AEPSEldeVexTermsConditionsActivity.class));
    }
}
