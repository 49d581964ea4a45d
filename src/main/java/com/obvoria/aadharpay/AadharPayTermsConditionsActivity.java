package com.obvoria.aadharpay;

import com.obvoria.aepsfingpay.AEPSEldeVexTermsConditionsActivity;

/**
 * The Aadhaar Pay screens show the same terms and conditions as AEPS.
 */
public class AadharPayTermsConditionsActivity extends AEPSEldeVexTermsConditionsActivity {
}
