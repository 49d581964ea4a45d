package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AdaniPaymentOtpResponseModel implements Serializable {
}
