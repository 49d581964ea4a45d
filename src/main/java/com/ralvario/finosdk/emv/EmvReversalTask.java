/*
 * Sends an EMV reversal for a card transaction as an AsyncTask and reports the outcome to the
 * caller's Handler. onPreExecute shows a loading dialog. doInBackground builds a JSON header from
 * the merchant config and a request-data object from stored preferences and the starting
 * activity's transaction, then lets PbsCommon wrap both into a payload that HttpClient2 posts.
 * parseResponse turns the reply into ApiResponse.result and, on a failing code, fills the shared
 * ResponseDetails singleton. onPostExecute dismisses the dialog and sends arg1 1 for success, or
 * arg1 0 with the result text for anything else.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.logging.AppLog;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.CardTransaction;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params and Progress are unused Object types; the result handed from the background thread to the
 * UI thread is an ApiResponse.
 */
public class EmvReversalTask extends AsyncTask<Object, Object, ApiResponse> {

    /**
     * Created in onPreExecute; it stays null if that creation threw, which is why handleResult
     * wraps dismiss in a try.
     */
    private LoadingDialog progressDialog;
    private String logTag = "EMVReversalController";
    /**
     * Passed to RequestBuilder and also written into the header as MethodId.
     */
    private int methodId;
    private Context context;
    private Handler handler;
    private AppConfig merchantConfig;
    private String endpointUrl;
    /**
     * reversalCode comes from the constructor; issuerTag stays null unless setIssuerTag is called,
     * and org.json drops a key whose put value is null, so the request then has no issuerTag
     * field.
     */
    private String reversalCode, issuerTag;
    /**
     * Shared ResponseDetails singleton; this task writes to it only when the response code is not
     * "0" and ResponseData is present.
     */
    private ResponseDetails responseStore;
    private CardTransaction transactionDetails;

    /**
     * The transactionDetails argument only supplies card number, PIN and track 2 for the security
     * keys; the request-data fields are read from the activity's own transactionDetails instead.
     */
    public EmvReversalTask(Context context, Handler handlerInstance, String reversalCode, int methodIdParam, CardTransaction transactionDetails) {
        this.context = context;
        this.reversalCode = reversalCode;
        handler = handlerInstance;
        methodId = methodIdParam;
        this.transactionDetails = transactionDetails;
        merchantConfig = AppConfig.getInstance();
        endpointUrl = "https://partner.bcapi.example/UIService.svc/ProcessRequest/ReversalEMV";
        responseStore = ResponseDetails.getInstance();
    }


    /**
     * Returns an ApiResponse whose result is "success", the text from Utils.handleFailResponse,
     * the generic error message, the builder's errorMessage or a JSONException's text;
     * handleResult later decides what each means.
     */
    private ApiResponse executeRequest() {
        ApiResponse resp = new ApiResponse();

        try {
            JSONObject jReq = RequestBuilder.buildRequest(context, methodId,false);
            jReq.put("ClientRefID", merchantConfig.getClientRefId());
            jReq.put("Version", merchantConfig.getVersion());
            jReq.put("MerchantId", merchantConfig.getMerchantId());
            jReq.put("MethodId", methodId);
            jReq.put("ChannelID", AppConstants.CHANNEL_ID);
            jReq.put("SDKVersion", "1.0.7.4");
            // Positional arguments: the third is the merchant session key and the last three are
            // card number, PIN and track 2; every other slot is an empty string.
            PbsCommon.getInstance().setSecurityKeys("", "", merchantConfig.getSessionKey(), "", "", transactionDetails.getCardNumber(), transactionDetails.getCardPin(), transactionDetails.getTrack2Data());

            Object requestData = buildRequestData();
            // Null means buildRequestData caught an exception, so nothing is posted and the result
            // is the generic error message.
            if (requestData == null) {
                resp.result = AppConstants.GENERIC_ERROR_MESSAGE;
                return resp;
            }
            // When reqResult.valid is false, nothing is posted and the builder's errorMessage
            // becomes the result.
            RequestResult reqResult = PbsCommon.getInstance().buildRequest(2, jReq, requestData, AppConstants.REQUEST_KEY);
            if (reqResult.valid) {
                DebugLog.log(logTag + " Request :" + reqResult);
                // The raw body is parsed before it is logged, so the log line appears only after
                // parsing has finished.
                String rawResponse = HttpClient2.post(endpointUrl, reqResult.payload.toString().getBytes());
                resp = parseResponse(rawResponse);
                DebugLog.log(logTag + " Response :" + rawResponse);

            } else {
                resp.result = reqResult.errorMessage;
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the exception text becomes the result and goes
            // through isSuccessful in handleResult.
            resp.result = e.toString();
        }
        return resp;
    }

    /**
     * Public entry point that doInBackground delegates to; called directly, it runs the whole
     * request on the caller's thread.
     */
    public ApiResponse runInBackground(Object... params) {
        return executeRequest();
    }

    /*
     *  Prepare the request Data
     */
    private Object buildRequestData() {
        JSONObject requestData = new JSONObject();

        try {

            // getString falls back to null when the preference is absent, and org.json then leaves
            // the key out of the request.
            requestData.put("X_CORRELATION_ID", AppPreferences.getInstance(context).getString(AppPreferences.MicroAtmKey.MICRO_ATM_REQUEST_ID, null));
            requestData.put("RRN", AppPreferences.getInstance(context).getString(AppPreferences.MicroAtmKey.MICRO_ATM_RRN, null));
            requestData.put("reversalCode", reversalCode);
            requestData.put("issuerTag", issuerTag);
            // Every field below casts the context, so this task only works when it is started from
            // MainTransactionActivity; any other context throws ClassCastException, which the
            // catch turns into a null result so no request is sent.
            requestData.put("TerminalId",((MainTransactionActivity) context).transactionDetails.getTerminalId());
            requestData.put("Product_Code", ((MainTransactionActivity) context).transactionDetails.getProductCode());
            requestData.put("Fraud_Score", ((MainTransactionActivity) context).transactionDetails.getFraudScore());
            requestData.put("Amount",((MainTransactionActivity) context).transactionDetails.getAmount());
            requestData.put("card_acceptor_ID", ((MainTransactionActivity) context).transactionDetails.getCardAcceptorId());
            requestData.put("card_acceptor_namelocation",((MainTransactionActivity) context).transactionDetails.getCardAcceptorNameLocation());
            requestData.put("PoS_Data_Code",((MainTransactionActivity) context).transactionDetails.getPosDataCode());
            requestData.put("Merchant_Postal_Code", ((MainTransactionActivity) context).transactionDetails.getMerchantPostalCode());
            requestData.put("Merchant_Address",  ((MainTransactionActivity) context).transactionDetails.getMerchantAddress());
            requestData.put("PIN_Data", ((MainTransactionActivity) context).transactionDetails.getPinData());
            requestData.put("Track_2_data", ((MainTransactionActivity) context).transactionDetails.getTrack2Data());
            requestData.put("creditDebitFlag", ((MainTransactionActivity) context).transactionDetails.getCreditDebitFlag());
            requestData.put("TransactionDate",((MainTransactionActivity) context).transactionDetails.getTransactionDate());
            requestData.put("TransactionTime",((MainTransactionActivity) context).transactionDetails.getTransactionTime());
            requestData.put("chargeAmount", ((MainTransactionActivity) context).transactionDetails.getChargeAmount());
            requestData.put("ClientId",((MainTransactionActivity) context).transactionDetails.getClientId());
            requestData.put("costCenter", ((MainTransactionActivity) context).transactionDetails.getCostCenter());
            requestData.put("currency",((MainTransactionActivity) context).transactionDetails.getCurrency());
            requestData.put("TransactionComment", ((MainTransactionActivity) context).transactionDetails.getTransactionComment());
            requestData.put("mobileNumber", ((MainTransactionActivity) context).transactionDetails.getMobileNumber());
            requestData.put("chip_Data_EMV", ((MainTransactionActivity) context).transactionDetails.getChipDataEmv());
            requestData.put("IsEMV", ((MainTransactionActivity) context).transactionDetails.isEmv());
            requestData.put("card_Sequence_Number_EMV",((MainTransactionActivity) context).transactionDetails.getCardSequenceNumberEmv());
            // referenceNo carries the same stored RRN value as the RRN field.
            requestData.put("referenceNo", AppPreferences.getInstance(context).getString(AppPreferences.MicroAtmKey.MICRO_ATM_RRN, null));

            // The request data holds PIN and track 2 data, so its content is not logged
            Log.e(logTag, "getRequestData");

        } catch (Exception e) {
            return null;
        }

        return requestData;
    }

    /**
     * Only a trimmed ResponseCode of "0" counts as success; for example " 0 " gives "success",
     * while "05" with ResponseData "null" leaves ResponseDetails untouched and returns the
     * handleFailResponse text.
     */
    private ApiResponse parseResponse(String rawResponse) {
        ApiResponse resp = PbsCommon.getInstance().parseServerResponse(rawResponse);

        try {

            JSONObject jResponse = resp.json;
            // optString returns "" for a missing key, so respData is never null here.
            String requestId = jResponse.optString("RequestId");
            String message = jResponse.optString("DisplayMessage");
            String oMessage = jResponse.optString("ResponseMessage");
            String respCode = jResponse.optString("ResponseCode");
            String respData = jResponse.optString("ResponseData");
            AppLog.log(logTag, "validateResponse: " + respData);

            if (!respCode.trim().equals("0")) {

                // With no ResponseData, no details are stored; only the failure text is produced.
                if (respData == null || respData.equalsIgnoreCase("null") || respData.equalsIgnoreCase("") || respData.length() == 0) {
                } else {

                    // ResponseData must be a JSON string whose Uires value is itself JSON;
                    // otherwise the catch below replaces the result with the generic error.
                    JSONObject jres = new JSONObject(respData);
                    String uires = jres.optString("Uires");
                    // Throws if Uires is not valid JSON
                    JSONObject jUires = new JSONObject(uires);
                    String clientRefID = jResponse.optString("ClientRefID");
                    responseStore.setDisplayMessage(message);
                    responseStore.setResponseCode(respCode);
                    responseStore.setClientRefId(clientRefID);
                    responseStore.setClientResponse(jres.optString("ClientRes"));

                }
                // Runs on every non-zero code, whether or not details were stored above.
                resp.result = Utils.handleFailResponse(context, respCode, message);

            } else {
                // This literal is the marker that handleResult compares against.
                resp.result = "success";
            }

        } catch (Exception e) {
            // Also reached when resp.json is null, because optString then throws a
            // NullPointerException; ErrorSingletone keeps the exception text as detail.
            resp.result = AppConstants.GENERIC_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(resp.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }

        return resp;
    }

    /**
     * Runs on the UI thread through onPostExecute. The handler always receives exactly one
     * message; the error dialog is only added when isSuccessful rejects the response.
     */
    public void handleResult(ApiResponse resp) {
        super.onPostExecute(resp);

        try{
            // Dismiss fails when the dialog was never created; the exception is only printed, so
            // the handler is still notified.
            progressDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }

        // When the response is not successful the error dialog is shown and the handler still
        // gets arg1 0 with the message text.
        if (PbsCommon.getInstance().isSuccessful(resp)) {

            // A successful message carries no obj, only arg1 1.
            if (resp.result.equals("success")) {

                Message msg = new Message();
                msg.arg1 = 1;
                handler.sendMessage(msg);

            } else {

                Message msg = new Message();
                msg.obj = resp.result;
                msg.arg1 = 0;
                handler.sendMessage(msg);

            }

        } else {

            PbsCommon.getInstance().showErrorDialog(context, resp);

            Message msg = new Message();
            msg.obj = resp.result;
            msg.arg1 = 0;
            handler.sendMessage(msg);

        }

    }
    /**
     * Must be called before execute, because buildRequestData reads the field on the background
     * thread.
     */
    public void setIssuerTag(String issuerTag) {
        this.issuerTag = issuerTag;
    }
    @Override
    public ApiResponse doInBackground(Object... objects) {
        return runInBackground(objects);
    }

    @Override
    public void onPostExecute(ApiResponse apiResponse) {
        handleResult(apiResponse);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // The dialog is optional; any failure is printed and the task continues without it.
            progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
