/*
 * Builds full request URLs by appending a fixed path segment to the private BASE_URL constant.
 * Every getter is static and returns a fresh concatenation, so the class holds no state and needs
 * no instance.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * Addresses of the SDK server. Every call of the SDK goes to BASE_URL plus its own path.
 */
public class EldeVexUtils {

    /**
     * Ends with a slash, so each path below is appended without adding one; getLoginUrl, for
     * example, yields BASE_URL followed directly by login. Changing this constant changes every
     * URL the class returns.
     */
    private static final String BASE_URL = "https://cms.selbetix.example/ubercms/";

    /**
     * Each call builds a new String, so callers comparing URLs must use equals, not ==.
     */
    public static String getAdaniBillDetailsUrl() {
        return BASE_URL + "adaniBillDetails";
    }

    public static String getAdaniOtpUrl() {
        return BASE_URL + "adaniOtp";
    }

    public static String getAmountUrl() {
        return BASE_URL + "amount";
    }

    public static String getAmulPaymentUrl() {
        return BASE_URL + "amulPayment";
    }

    public static String getAmulPostPaymentUrl() {
        return BASE_URL + "amulPostPayment";
    }

    public static String getAmulReqUrl() {
        return BASE_URL + "amulReq";
    }

    public static String getBajaCustReqUrl() {
        return BASE_URL + "bajaCustReq";
    }

    public static String getBajajAgentPostPaymentUrl() {
        return BASE_URL + "bajajAgentPostPayment";
    }

    public static String getBajajCorpAgentReqUrl() {
        return BASE_URL + "bajajCorpAgentReq";
    }

    public static String getBajajCustPostPaymentUrl() {
        return BASE_URL + "bajajCustPostPayment";
    }

    public static String getBcReqUrl() {
        return BASE_URL + "bcReq";
    }

    public static String getCheckAvailabilityUrl() {
        return BASE_URL + "checkAvailability";
    }

    public static String getConfirmUrl() {
        return BASE_URL + "confirm";
    }

    public static String getCorpMasterUrl() {
        return BASE_URL + "corpMaster";
    }

    public static String getDenominationsUrl() {
        return BASE_URL + "denominations";
    }

    public static String getDetailsUrl() {
        return BASE_URL + "details";
    }

    public static String getHistoryUrl() {
        return BASE_URL + "history";
    }

    public static String getIciciPostImagesUrl() {
        return BASE_URL + "iciciPostImages";
    }

    public static String getIciciQrConfirmUrl() {
        return BASE_URL + "iciciQrConfirm";
    }

    public static String getIciciQrPostUrl() {
        return BASE_URL + "iciciQrPost";
    }

    public static String getIciciQrTestUrl() {
        return BASE_URL + "iciciQrTest";
    }

    public static String getLoginUrl() {
        return BASE_URL + "login";
    }

    public static String getMahindraReqUrl() {
        return BASE_URL + "mahindraReq";
    }

    public static String getMidlandReqUrl() {
        return BASE_URL + "midlandReq";
    }

    public static String getMuthootPaymentUrl() {
        return BASE_URL + "muthootPayment";
    }

    public static String getMuthootPostPaymentUrl() {
        return BASE_URL + "muthootPostPayment";
    }

    public static String getMuthootReqUrl() {
        return BASE_URL + "muthootReq";
    }

    /**
     * Differs from getPaymentInitiateUrlTag only by Cust in the path; despite the Tag suffix, both
     * return a full URL.
     */
    public static String getPaymentCustInitiateUrlTag() {
        return BASE_URL + "paymentCustInitiate";
    }

    public static String getPaymentInitiateUrlTag() {
        return BASE_URL + "paymentInitiate";
    }

    public static String getPendingUrl() {
        return BASE_URL + "pending";
    }

    public static String getReSendOtpCmsCustUrl() {
        return BASE_URL + "reSendOtpCmsCust";
    }

    public static String getRefUrl() {
        return BASE_URL + "ref";
    }

    public static String getSamastaCustUrl() {
        return BASE_URL + "samastaCust";
    }

    /**
     * samastaPayment, samastaPaymentNew and samastaPostPayment are three separate URLs, so calling
     * the wrong getter sends the request to another path with no error raised here.
     */
    public static String getSamastaPaymentNewUrl() {
        return BASE_URL + "samastaPaymentNew";
    }

    public static String getSamastaPaymentUrl() {
        return BASE_URL + "samastaPayment";
    }

    public static String getSamastaPostPaymentUrl() {
        return BASE_URL + "samastaPostPayment";
    }

    public static String getSendOtpUrl() {
        return BASE_URL + "sendOtp";
    }

    public static String getSvatantraAgentPaymentInitUrl() {
        return BASE_URL + "svatantraAgentPaymentInit";
    }

    public static String getSvatantraAgentUrl() {
        return BASE_URL + "svatantraAgent";
    }

    public static String getSvatantraGrpNewUrl() {
        return BASE_URL + "svatantraGrpNew";
    }

    public static String getSvatantraPaymentNewUrl() {
        return BASE_URL + "svatantraPaymentNew";
    }

    public static String getSvatantraPostPaymentNewUrl() {
        return BASE_URL + "svatantraPostPaymentNew";
    }

    /**
     * Likewise svatantraPostPayment and svatantraPostPaymentNew are separate paths chosen only by
     * which getter is called.
     */
    public static String getSvatantraPostPaymentUrl() {
        return BASE_URL + "svatantraPostPayment";
    }

    public static String getTataAgentDemandUrl() {
        return BASE_URL + "tataAgentDemand";
    }

    public static String getTataAgentInitPaymentUrl() {
        return BASE_URL + "tataAgentInitPayment";
    }

    public static String getTataAgentPostPaymentUrl() {
        return BASE_URL + "tataAgentPostPayment";
    }

    /**
     * This path and tatacapitalInitiatePayment from getTatacapitalInitiatePayment differ in case
     * and wording; the concatenation keeps case exactly, so they are two different URLs.
     */
    public static String getTataCapitalInitPaymentUrl() {
        return BASE_URL + "tataCapitalInitPayment";
    }

    public static String getTataCapitalScanUrl() {
        return BASE_URL + "tataCapitalScan";
    }

    public static String getTatacapitalInitiatePayment() {
        return BASE_URL + "tatacapitalInitiatePayment";
    }

    /**
     * The literal dev is appended to the same BASE_URL, so this URL shares the host and root of
     * all the others.
     */
    public static String getdevUrl() {
        return BASE_URL + "dev";
    }
}
