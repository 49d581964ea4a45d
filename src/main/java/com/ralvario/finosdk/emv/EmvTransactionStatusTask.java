/*
 * Asks the server for the status of the current card transaction and reports the outcome to the
 * caller's Handler. doInBackground posts a request whose data holds an empty TerminalId and the
 * client reference id. It then hands the reply to parseEmvResponse or parseStatusResponse,
 * depending on isEmvCard. Both parsers accept response codes "0" and "1", fill the shared
 * MicroAtmBean singleton on success and store details in ResponseDetails. On "success",
 * handleResult sends that bean with arg1 1, and any other result text with arg1 0. When
 * isSuccessful rejects the response, it shows an error dialog and sends the handler no message.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.logging.AppLog;
import com.ralvario.finosdk.network.HttpClient2;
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

public class EmvTransactionStatusTask extends AsyncTask<Object, Object, ApiResponse> {

    private LoadingDialog progressDialog;
    private String logTag = "EMVTransactionStatusControllerSDK";
    /**
     * Never changed by this class, so RequestBuilder is always called with 0; unlike the reversal
     * task, no MethodId is written into the header.
     */
    private int methodId = 0;
    private Context context;
    private Handler handler;
    private AppConfig merchantConfig;
    private String endpointUrl;
    /**
     * Chooses the parser: true selects parseEmvResponse, which also rejects a failed Uires status;
     * false selects parseStatusResponse.
     */
    private boolean isEmvCard;
    /**
     * Null until a parser assigns the ResponseDetails singleton; each parser fetches it again
     * before writing.
     */
    private ResponseDetails responseStore;

    /**
     * Shared singleton; the same instance is sent as msg.obj, so the handler sees the fields the
     * parser just set.
     */
    MicroAtmBean microAtmBean;

    public EmvTransactionStatusTask(Context context, Handler handlerInstance, boolean isEmvCard) {
        this.context = context;
        handler = handlerInstance;
        this.isEmvCard = isEmvCard;
        endpointUrl = "https://partner.bcapi.example/UIService.svc/ProcessRequest/CardTransactionStatusEMV";
        merchantConfig = AppConfig.getInstance();
        microAtmBean = MicroAtmBean.getInstance();
    }

    @Override
    public ApiResponse doInBackground(Object... objects) {
        return runInBackground(objects);
    }

    @Override
    public void onPostExecute(ApiResponse apiResponse) {
        handleResult(apiResponse);
    }

    public ApiResponse runInBackground(Object... params) {
        return buildStatusRequest();
    }

    /**
     * Unlike the reversal and log-on tasks, this method does not call setSecurityKeys before
     * building the request.
     */
    private ApiResponse buildStatusRequest() {
        ApiResponse resp = new ApiResponse();

        try {
            JSONObject jReq = RequestBuilder.buildRequest(context, methodId,false);
            jReq.put("ClientRefID", merchantConfig.getClientRefId());
            jReq.put("Version", merchantConfig.getVersion());
            jReq.put("MerchantId", merchantConfig.getMerchantId());
            // A repeated put replaces the earlier Version value with the same value, so the header
            // holds a single entry.
            jReq.put("Version", merchantConfig.getVersion());
            jReq.put("ChannelID", AppConstants.CHANNEL_ID);
            jReq.put("SDKVersion", "1.0.7.4");

            // buildRequestData never returns null, so there is no null check before building.
            RequestResult reqResult = PbsCommon.getInstance().buildRequest(1, jReq, buildRequestData(), AppConstants.REQUEST_KEY);

            if (reqResult.valid) {
                DebugLog.log(logTag + " Request :" + reqResult);
                String rawResponse = HttpClient2.post(endpointUrl, reqResult.payload.toString().getBytes());
                // The raw response is parsed before it is logged.
                if (isEmvCard) {
                    resp = parseEmvResponse(rawResponse);
                } else {
                    resp = parseStatusResponse(rawResponse);
                }
                DebugLog.log(logTag + " Response :" + rawResponse);

            } else {
                resp.result = reqResult.errorMessage;
            }

        } catch (JSONException e) {
            resp.result = e.toString();
        }
        return resp;
    }

    /**
     * Any exception is swallowed and the partly filled object is still returned.
     */
    public Object buildRequestData() {
        JSONObject dataObj = new JSONObject();

        try {
            //Create/Fill the Json Data Object
            dataObj.put("TerminalId", "");
            // The correlation id here is the merchant client reference id, while the reversal task
            // reads it from preferences.
            dataObj.put("X_CORRELATION_ID", merchantConfig.getClientRefId());

        } catch (Exception e) {
        }

        return dataObj;
    }

    /**
     * Writes the display message, code and client ref id to ResponseDetails before checking the
     * code, so even failures update them. For example, code "1" with ResponseData
     * {"Uires":"{...}"} fills the bean and returns "success" without looking at its status.
     */
    private ApiResponse parseStatusResponse(String rawResponse) {
        ApiResponse resp = PbsCommon.getInstance().parseServerResponse(rawResponse);

        try {

            JSONObject jResponse = resp.json;
            String requestId = jResponse.optString("RequestId");
            String message = jResponse.optString("DisplayMessage");
            String respCode = jResponse.optString("ResponseCode");
            String ClientRefID = jResponse.optString("ClientRefID");
            String ResponseMessage = jResponse.optString("ResponseMessage");
            String respData = jResponse.optString("ResponseData");

            responseStore = ResponseDetails.getInstance();
            responseStore.setDisplayMessage(message);
            responseStore.setResponseCode(respCode);
            responseStore.setClientRefId(ClientRefID);
            AppLog.log(logTag, "validateResponse: " + respData);

            // Codes are trimmed first, so " 1" is accepted; any code other than "0" or "1", such
            // as "2", goes to handleFailResponse.
            if (!respCode.trim().equals("0") && !respCode.trim().equals("1")) {

                resp.result = Utils.handleFailResponse(context, respCode, message);

            } else {

                // A "null" string read from the response counts as no ResponseData.
                if (respData == null || respData.equals("null") || respData.equals("") || respData.length() == 0) {
                    // As for an EMV card, an accepted code with no ResponseData is treated as a
                    // failure.
                    resp.result = Utils.handleFailResponse(context, respCode, message);
                } else {
                    // A ResponseData or Uires value that is not JSON throws, and the catch turns
                    // the result into the generic error.
                    JSONObject jres = new JSONObject(respData);
                    String uires = jres.optString("Uires");
                    JSONObject jUires = new JSONObject(uires);
                    // optString yields "" for any missing Uires field, so the bean never receives
                    // null.
                    microAtmBean.setStatus(jUires.optString("status"));
                    microAtmBean.setAmount(jUires.optString("Amount"));
                    microAtmBean.setTxnDateTime(jUires.optString("Localdate"));
                    microAtmBean.setTransactionRefID(jUires.optString("RRN"));
                    microAtmBean.setTransactionType(jUires.optString("TransactionType"));
                    microAtmBean.setClientResponse(jres.optString("ClientRes"));
                    responseStore.setClientResponse(jres.optString("ClientRes"));
                    resp.result = "success";
                }
            }

        } catch (Exception e) {
            resp.result = AppConstants.GENERIC_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(resp.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }

        return resp;
    }

    /**
     * Unlike parseStatusResponse, this writes ResponseDetails only on failure paths and also
     * treats a Uires status of "Failed" or "Fail" as a failure. For example, code "0" with status
     * "FAIL" stores the details, leaves the bean unchanged and returns the handleFailResponse
     * text.
     */
    private ApiResponse parseEmvResponse(String rawResponse) {
        ApiResponse resp = PbsCommon.getInstance().parseServerResponse(rawResponse);

        try {

            JSONObject jResponse = resp.json;
            String requestId = jResponse.optString("RequestId");
            String message = jResponse.optString("DisplayMessage");
            String respCode = jResponse.optString("ResponseCode");
            String ClientRefID = jResponse.optString("ClientRefID");
            String ResponseMessage = jResponse.optString("ResponseMessage");
            String respData = jResponse.optString("ResponseData");
            DebugLog.log(logTag + " validateResponse: " + respData);

            if (!respCode.trim().equals("0") && !respCode.trim().equals("1")) {

                if (respData == null || respData == "null" || respData == "" || respData.length() == 0) {


                } else {

                    JSONObject jres = new JSONObject(respData);
                    responseStore = ResponseDetails.getInstance();
                    // ClientRes is copied only when the key exists, so otherwise the earlier value
                    // in the singleton remains.
                    if (jres.has("ClientRes")) responseStore.setClientResponse(jres.optString("ClientRes"));
                    responseStore.setDisplayMessage(message);
                    responseStore.setResponseCode(respCode);
                    responseStore.setClientRefId(ClientRefID);

                }
                resp.result = Utils.handleFailResponse(context, respCode, message);

            } else {

                if (respData == null || respData.equals("null") || respData.equals("") || respData.length() == 0) {
                    resp.result = Utils.handleFailResponse(context, respCode, message);

                } else {
                    JSONObject jres = new JSONObject(respData);
                    String uires = jres.optString("Uires");
                    JSONObject jUires = new JSONObject(uires);

                    // The match ignores case, so "failed" and "FAIL" are also failures; any other
                    // status, including "", is taken as success.
                    if (jUires.optString("status").equalsIgnoreCase("Failed") || jUires.optString("status").equalsIgnoreCase("Fail")) {
                        responseStore = ResponseDetails.getInstance();
                        responseStore.setClientResponse(jres.optString("ClientRes"));
                        responseStore.setDisplayMessage(message);
                        responseStore.setResponseCode(respCode);
                        responseStore.setClientRefId(ClientRefID);
                        resp.result = Utils.handleFailResponse(context, respCode, message);
                    } else {
                        // The bean is filled only on this path, so after a failure it still holds
                        // values from an earlier call.
                        microAtmBean.setStatus(jUires.optString("status"));
                        microAtmBean.setAmount(jUires.optString("Amount"));
                        microAtmBean.setTxnDateTime(jUires.optString("Localdate"));
                        microAtmBean.setTransactionRefID(jUires.optString("RRN"));
                        microAtmBean.setTransactionType(jUires.optString("TransactionType"));
                        microAtmBean.setClientResponse(jres.optString("ClientRes"));
                        resp.result = "success";
                    }
                }
            }

        } catch (Exception e) {
            resp.result = AppConstants.GENERIC_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(resp.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }

        return resp;
    }

    public void handleResult(ApiResponse resp) {
        super.onPostExecute(resp);

        // The dialog is null only if onPreExecute did not run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        if (PbsCommon.getInstance().isSuccessful(resp)) {

            // A result other than "success", such as handleFailResponse text, reaches the handler
            // as arg1 0.
            if (resp.result.equals("success")) {

                Message msg = new Message();
                msg.obj = microAtmBean;
                msg.arg1 = 1;
                handler.sendMessage(msg);

            } else {

                Message msg = new Message();
                msg.obj = resp.result;
                msg.arg1 = 0;
                handler.sendMessage(msg);

            }

        } else {

            // No message is sent on this path, so a caller waiting on the handler gets no
            // callback.
            PbsCommon.getInstance().showErrorDialog(context, resp);


        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }
}
