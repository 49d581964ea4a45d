/*
 * Shows a static terms layout under a toolbar whose up arrow acts like the back button, returning
 * to whichever screen started it, such as the eKYC screen.
 */
package com.obvoria.aepsfingpay;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;

/**
 * Shows the AEPS terms and conditions the agent accepts with the "I agree" box.
 */
public class AEPSEldeVexTermsConditionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_terms_conditions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.aeps_terms_conditions_title));
        // The toolbar has to become the support action bar first, so that getSupportActionBar() on
        // the next line refers to it and the up arrow appears on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
