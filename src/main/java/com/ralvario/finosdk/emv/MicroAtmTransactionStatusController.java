/*
 * Queries the status of a card transaction as an Android AsyncTask. onPreExecute shows a loading
 * dialog, doInBackground builds and posts a request keyed by the configured client reference, and
 * onPostExecute passes the parsed result to handleResult. Unlike the two card controllers, it
 * takes no bean from the caller: it fills the shared MicroAtmBean.getInstance() from the reply. No
 * card data is passed to PbsCommon.setSecurityKeys. Response code, display message and client
 * reference are still written into ResponseDetails.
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
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the status of a Micro ATM card transaction.
 */
public class MicroAtmTransactionStatusController extends AsyncTask {

    private String tag = "MAtmTransactionStatusControllerSDK", endpointUrl;
    /**
     * Only given to RequestBuilder.buildRequest; no MethodId field is added to the outer request
     * here.
     */
    private int methodId = 0;
    private Context context;
    private Handler handler;
    private AppConfig sdkConfig;
    private ResponseDetails responseDetails;
    private LoadingDialog progressDialog;
    MicroAtmBean microAtmBean;

    public MicroAtmTransactionStatusController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.endpointUrl = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardTransactionStatus";
        sdkConfig = AppConfig.getInstance();
        // The shared bean instance, not one supplied by the caller; the fields set in
        // parseResponse remain visible to other holders of that instance.
        microAtmBean = MicroAtmBean.getInstance();
        responseDetails = ResponseDetails.getInstance();
    }

    /**
     * Worker-thread body. An invalid RequestResult returns its errorMessage without posting. A
     * JSONException while building returns the exception text.
     */
    private ApiResponse executeRequest() {
        ApiResponse result = new ApiResponse();
        try {
            String data;
            JSONObject request = RequestBuilder.buildRequest(context, methodId, false);
            request.put("ClientRefID", sdkConfig.getClientRefId());
            request.put("Version", sdkConfig.getVersion());
            request.put("MerchantId", sdkConfig.getMerchantId());
            request.put("Version", sdkConfig.getVersion());
            request.put("ChannelID", AppConstants.CHANNEL_ID);
            request.put("SDKVersion", "1.0.7.4");

            RequestResult requestResult = PbsCommon.getInstance().buildRequest(
                    1, request, buildRequest(), AppConstants.REQUEST_KEY);

            if (requestResult.valid) {
                DebugLog.log(tag + " Request :" + requestResult);

                data = HttpClient2.post(endpointUrl, requestResult.payload.toString().getBytes());
                result = parseResponse(data);

                DebugLog.log(tag + " Response :" + data);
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

    public ApiResponse run(Object... flowId) {
        return executeRequest();
    }

    /**
     * The inner body holds only an empty TerminalId and X_CORRELATION_ID, set to the configured
     * client reference. Exceptions are caught and ignored.
     */
    public Object buildRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("TerminalId", "");
            object.put("X_CORRELATION_ID", sdkConfig.getClientRefId());
        } catch (Exception exception) {
        }
        return object;
    }

    /**
     * Codes "0" and "1" (after trimming) both count as success, and ResponseData is optional: a
     * code of "1" with empty data still yields "success" with the bean left unchanged. Other codes
     * are mapped by Utils.handleFailResponse, and on that path ClientRes is not stored.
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
            AppLog.log(tag, "validateResponse: " + responseData);
            if (responseCode.trim().equals("0") || responseCode.trim().equals("1")) {
                if (responseData != null && !responseData.equals("null") && !responseData.equals("") && responseData.length() != 0) {
                    // ResponseData and its Uires member are parsed as two levels of JSON strings.
                    // A missing Uires makes new JSONObject("") throw, which the catch turns into
                    // GENERIC_ERROR.
                    JSONObject PrsObj = new JSONObject(responseData);
                    String uiResString = PrsObj.optString("Uires");
                    JSONObject uiRes = new JSONObject(uiResString);
                    microAtmBean.setStatus(uiRes.optString("status"));
                    microAtmBean.setAmount(uiRes.optString("Amount"));
                    // The server's Localdate field becomes the bean's transaction date and time.
                    microAtmBean.setTxnDateTime(uiRes.optString("Localdate"));
                    microAtmBean.setTransactionRefID(uiRes.optString("RRN"));
                    microAtmBean.setTransactionType(uiRes.optString("TransactionType"));
                    microAtmBean.setClientResponse(PrsObj.optString("ClientRes"));
                    responseDetails.setClientResponse(PrsObj.optString("ClientRes"));
                    status = "success";
                } else {
                    status = "success";
                }
            } else {
                status = Utils.handleFailResponse(context, responseCode, displayMshg);
            }
            apiResponse.result = status;
        } catch (Exception e) {
            // Any parsing exception sets GENERIC_ERROR and stores the exception text in
            // ErrorSingletone.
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
        // When PbsCommon accepts the result, "success" sends arg1 1 with the shared bean, and
        // other statuses send arg1 0 with the status string. When it does not, an error dialog is
        // shown and no message is sent.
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
        // Runs on the UI thread with the ApiResponse from doInBackground.
        handleResult((ApiResponse) o);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Shown before background work starts; dismissed in handleResult.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();

    }
}
