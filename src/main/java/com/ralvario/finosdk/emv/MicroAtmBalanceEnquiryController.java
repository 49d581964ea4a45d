/*
 * Runs a card balance enquiry as an Android AsyncTask. onPreExecute shows a loading dialog, then
 * doInBackground calls run and executeRequest on a worker thread. executeRequest builds the
 * request through RequestBuilder and PbsCommon, posts it with HttpClient2 and parses the reply,
 * and onPostExecute hands the ApiResponse to handleResult, which messages the Handler. The
 * caller's MicroAtmBean is filled in place from the reply. Response code, display message, client
 * reference and client response are also written into the ResponseDetails singleton, which
 * SendClientResponseController reads, so that controller gives current data only after this task
 * finishes.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.logging.AppLog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.MicroAtmBean;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the balance of a card through the Micro ATM service.
 */
public class MicroAtmBalanceEnquiryController extends AsyncTask {

    private String tag = "MAtmBalanceEnquiryControllerSDK", endpointUrl;
    /**
     * Used twice: as the method id given to RequestBuilder.buildRequest and as the MethodId field
     * of the outer request.
     */
    private int methodId = 3;
    private Context context;
    private Handler handler;
    AppPreferences sdkContext;
    private AppConfig sdkConfig;
    private ResponseDetails responseDetails;
    private LoadingDialog progressDialog;
    MicroAtmBean microAtmBean;

    public MicroAtmBalanceEnquiryController(Context context, Handler handler, MicroAtmBean microAtmBean) {
        this.context = context;
        this.handler = handler;
        this.endpointUrl = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardBalanceEnquiry";
        sdkConfig = AppConfig.getInstance();
        this.microAtmBean = microAtmBean;
        // A singleton shared with the other controllers in this package; each parseResponse call
        // overwrites its fields with the latest reply.
        responseDetails = ResponseDetails.getInstance();
    }

    /**
     * Runs on the worker thread. A RequestResult that is not valid skips the HTTP call and returns
     * its errorMessage as result.result. A JSONException while filling the request returns the
     * exception text instead, and no status from the server is involved.
     */
    private ApiResponse executeRequest() {
        ApiResponse result = new ApiResponse();
        try {
            String data;
            JSONObject request = RequestBuilder.buildRequest(context, methodId, false);
            request.put("ClientRefID", sdkConfig.getClientRefId());
            request.put("Version", sdkConfig.getVersion());
            request.put("MerchantId", sdkConfig.getMerchantId());
            request.put("MethodId", methodId);
            request.put("ChannelID", AppConstants.CHANNEL_ID);
            request.put("SDKVersion", "1.0.7.4");

            // Passes the bean's PIN data, track 2 data and card number to PbsCommon before the
            // request is built. The third argument is the literal "0" here, where the credit/debit
            // controller passes the configured amount.
            PbsCommon.getInstance().setSecurityKeys("", "",
                    "0", "", "", microAtmBean.getPinData(), microAtmBean.getTrack2Data(), microAtmBean.getCardNumber());

            // Wraps the outer request, the inner card body from this class's buildRequest, and
            // AppConstants.REQUEST_KEY into one RequestResult; only a valid one is posted.
            RequestResult requestResult = PbsCommon.getInstance().buildRequest(
                    1, request, buildRequest(), AppConstants.REQUEST_KEY);

            if (requestResult.valid) {
                DebugLog.log(tag + " Request :" + requestResult);

                // getBytes() encodes the payload with the platform default charset.
                data = HttpClient2.post(endpointUrl, requestResult.payload.toString().getBytes());
                result = parseResponse(data);

                DebugLog.log(tag + " Response received");
            } else {
                result.result = requestResult.errorMessage;
            }
        } catch (JSONException e) {
            result.result = e.toString();
        }
        return result;
    }

    @Override
    public Object doInBackground(Object[] flowId) {
        return run(flowId);
    }

    /**
     * Ignores flowId and returns whatever executeRequest produces.
     */
    public ApiResponse run(Object... flowId) {
        return executeRequest();
    }

    /**
     * Inner card body: an empty TerminalId, the configured amount, and the bean's PIN data, track
     * 2 data and card number. Any exception while filling it is caught and ignored, so a partly
     * filled object can be returned.
     */
    public Object buildRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("TerminalId", "");
            object.put("Amount", sdkConfig.getAmount());
            object.put("PIN_Data", microAtmBean.getPinData());
            object.put("Track_2_data", microAtmBean.getTrack2Data());
            object.put("card_Num", microAtmBean.getCardNumber());
        } catch (Exception exception) {
        }
        return object;
    }

    /**
     * optString yields "" for a missing key, so an absent ResponseCode takes the failure branch.
     * Success needs the trimmed code to be "0" (e.g. " 0 " passes) and ResponseData to be
     * non-empty and not the text "null"; code "0" with empty data gives "fail".
     */
    private ApiResponse parseResponse(String response) {
        String status, displayMshg, requestId, responseData = "", clientRefID = "", ResponseMessage = "", responseCode = "";
        ApiResponse apiResponse = PbsCommon.getInstance().parseServerResponse(response);
        try {
            JSONObject resObj = apiResponse.json;
            requestId = resObj.optString("RequestId");
            displayMshg = resObj.optString("DisplayMessage");
            responseCode = resObj.optString("ResponseCode");
            clientRefID = resObj.optString("ClientRefID");
            ResponseMessage = resObj.optString("ResponseMessage");
            responseData = resObj.optString("ResponseData");
            responseDetails.setDisplayMessage(displayMshg);
            responseDetails.setResponseCode(responseCode);
            responseDetails.setClientRefId(clientRefID);
            AppLog.log(tag, "validateResponse: " + responseCode);
            if (responseCode.trim().equals("0")) {
                if (responseData != null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length() != 0) {
                    // ResponseData is a JSON string whose Uires member is itself a JSON string, so
                    // it is parsed twice. A missing Uires gives "", new JSONObject("") throws, and
                    // the catch below turns that into GENERIC_ERROR.
                    JSONObject PrsObj = new JSONObject(responseData);
                    String uiResString = PrsObj.optString("Uires");
                    JSONObject uiRes = new JSONObject(uiResString);
                    microAtmBean.setStatus(uiRes.optString("BalanceEnquiryStatus"));
                    microAtmBean.setTransactionRefID(uiRes.optString("RRN"));
                    // Overwrites the card number the request was built from with the one returned
                    // by the server.
                    microAtmBean.setCardNumber(uiRes.optString("CardNumber"));
                    microAtmBean.setAvalaibleBal(uiRes.optString("AvailableBalance"));
                    microAtmBean.setTxnDateTime(uiRes.optString("TransactionDatetime"));
                    microAtmBean.setAccountNo(uiRes.optString("AccountNo"));
                    microAtmBean.setTransactionStatus("success");
                    microAtmBean.setClientResponse(PrsObj.optString("ClientRes"));
                    responseDetails.setClientResponse(PrsObj.optString("ClientRes"));
                    status = "success";
                } else {
                    status = "fail";
                }
            } else {
                // On a non-zero code the ClientRes text is still stored when present, so it can be
                // sent on later. The status string then comes from Utils.handleFailResponse.
                if (responseData != null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length() != 0) {
                    JSONObject jsonObject = new JSONObject(responseData);
                    responseDetails.setClientResponse(jsonObject.optString("ClientRes"));
                }
                status = Utils.handleFailResponse(context, responseCode, displayMshg);
            }
            apiResponse.result = status;
        } catch (Exception e) {
            apiResponse.result = AppConstants.GENERIC_ERROR;
            ErrorSingletone.getInstance().setErrorMessage(apiResponse.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return apiResponse;
    }

    /**
     * Dismisses the progress dialog and reports the result to the handler.
     *
     * @param result the response of the request
     */
    public void handleResult(ApiResponse result) {
        super.onPostExecute(result);
        if (progressDialog != null) progressDialog.dismiss();
        // When PbsCommon accepts the result, a "success" status sends arg1 1 with the filled bean,
        // and any other status sends arg1 0 with the status string. Otherwise the error dialog is
        // shown and the Handler gets no message.
        if (PbsCommon.getInstance().isSuccessful(result)) {
           if(result.result.equals("success")) {

               Message msg = new Message();
               msg.obj = microAtmBean;
               msg.arg1 = 1;
               handler.sendMessage(msg);
           }else {
               Message msg = new Message();
               msg.obj = result.result;
               msg.arg1 = 0;
               handler.sendMessage(msg);
           }
        } else {
            PbsCommon.getInstance().showErrorDialog(context, result);
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // Runs on the UI thread with the ApiResponse returned from doInBackground.
        handleResult((ApiResponse) o);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        sdkContext = AppPreferences.getInstance(context);
        // Created and shown on the UI thread before the worker starts; handleResult dismisses it.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }
}
