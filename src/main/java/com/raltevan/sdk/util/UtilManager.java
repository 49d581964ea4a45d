package com.raltevan.sdk.util;

import android.content.Context;

/**
 * The payment host's base URLs. When the system property "obvoria.backend" is set (e.g.
 * http://127.0.0.1:8089), https://host/path is reached at <backend>/host/path, as the app's
 * APIManager does.
 */
public class UtilManager {

    private static final String HOST_PAYMENT_URL = "https://payments.raltevan.example/paymentservice";
    private static final String HOST_MICRO_ATM_URL = "https://microatm.raltevan.example/paymentservice";
    private static final String HOST_PAYMENT_SIG_URL = "https://receipts.raltevan.example/paymentservice";

    public static String getHostPaymentURL(Context context) {
        return route(HOST_PAYMENT_URL);
    }

    public static String getHostMicroAtmURL(Context context) {
        return route(HOST_MICRO_ATM_URL);
    }

    public static String getHostPaymentSigURL(Context context) {
        return route(HOST_PAYMENT_SIG_URL);
    }

    private static String route(String url) {
        String backend = System.getProperty("obvoria.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        // Trailing slashes of the backend are dropped, so exactly one slash joins it to the host
        // and path.
        return backend.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }
}
