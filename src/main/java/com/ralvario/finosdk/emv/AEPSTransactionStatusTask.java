/*
 * Asks the gateway for the status of the last AEPS transaction and reports it to a caller's
 * Handler. Unlike the enquiry and withdrawal tasks, it takes no bean; it fills the bean from
 * AEPSBean.getInstance in place. Its payload carries only the session's client reference as a
 * correlation id. No security values are set on PbsCommon before the request is built. Codes 0 and
 * 1 fill the bean and report success, and other codes become a failure text. onPostExecute sends
 * the bean with arg1 1, sends the text with arg1 0, or leaves the error to PbsCommon.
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
import com.ralvario.finosdk.models.AEPSBean;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSTransactionStatusTask  extends AsyncTask<Object, Void, ApiResponse> {

    AppPreferences statusStore;
    private String tag;
    private LoadingDialog progressDialog;
    private Context context;
    private AppConfig merchantSession;
    private ResponseDetails serviceSession;
    private AEPSBean bean;
    private Handler handler;
    private String url;
    private int methodId;


    public AEPSTransactionStatusTask(Context context, Handler handler)
    {

        this.tag = "AEPSTransactionStatusControllerSDK";
        // Same method id as the balance enquiry; it goes into the envelope as MethodId.
        this.methodId = 520;

        this.context = context;
        this.handler = handler;
        this.url = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/AEPSLastTransactionStatus";

        this.merchantSession = AppConfig.getInstance();
        // This bean is written in place in parseResponse rather than replaced, so the object sent
        // to the handler is this same one.
        this.bean = AEPSBean.getInstance();
        this.serviceSession = ResponseDetails.getInstance();
    }


    // Parses the last-transaction reply; response codes 0 and 1 both count as success.
    private ApiResponse parseResponse(String responseString) {

        ApiResponse modal = PbsCommon.getInstance().parseServerResponse(
                responseString);
        try {

            JSONObject json = modal.json;

            String requestId = json.optString("RequestId");

            String displayMessage = json.optString("DisplayMessage");
            String responseCode = json.optString("ResponseCode");
            String clientRefId = json.optString("ClientRefID");
            String responseMessage = json.optString("ResponseMessage");

            String responseData = json.optString("ResponseData");
            // Stored before the code check, so they hold the latest reply even when it fails.
            this.serviceSession.setDisplayMessage(displayMessage);
            this.serviceSession.setResponseCode(responseCode);
            this.serviceSession.setClientRefId(clientRefId);

            // Logs only the response code, not the reply data.
            AppLog.log(tag, "validateResponse: " + responseCode);

            if (responseCode.trim().equals("0") || responseCode.trim().equals("1")) {


                // optString returns "" for a missing key, and the length check catches that; a
                // "null" string counts as no data.
                if (!(responseData == null || responseData.equals("null")
                        || responseData.equals("") || responseData.length() == 0)) {
                    JSONObject jsonResponse = new JSONObject(responseData);

                    // The status reply uses LastTxnUIRes and LastTxnClientRes keys. LastTxnUIRes
                    // is itself JSON text, and a missing one gives "", which new JSONObject
                    // rejects.
                    String balEnq = jsonResponse
                            .optString("LastTxnUIRes");

                    JSONObject lastTxnJsonResponse = new JSONObject(
                            balEnq);

                    // Fields are copied from the nested object; an absent key sets "" rather than
                    // failing.
                    bean.setStatus(lastTxnJsonResponse.optString("status"));
                    bean.setAepsAmount(lastTxnJsonResponse.optString("TxnAmount"));
                    bean.setLocalDate(lastTxnJsonResponse.optString("DateTime"));
                    bean.setAepsTxnNo(lastTxnJsonResponse.optString("RefrenceNo"));
                    bean.setTransactionType(lastTxnJsonResponse.optString("TxnType"));
                    bean.setAepsUid(lastTxnJsonResponse.optString("AddharNo"));
                    bean.setStatus(lastTxnJsonResponse
                            .optString("Status"));
                    bean.setClientResponse(jsonResponse
                            .optString("LastTxnClientRes"));
                    serviceSession.setClientResponse(jsonResponse
                            .optString("LastTxnClientRes"));

                }
                // Reached for code 0 or 1 even when ResponseData is empty, which leaves the bean
                // as it was.
                modal.result = "success";

            } else {
                // A failed status reply stores no ClientRes, unlike the other two tasks.
                modal.result = Utils.handleFailResponse(context, responseCode,
                        displayMessage);
            }

        } catch (Exception e) {
            // Any parsing exception becomes the generic message, and its text is kept in
            // ErrorSingletone.
            modal.result = AppConstants.genericErrorMessage;
            ErrorSingletone.getInstance().setErrorMessage(modal.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }

        return modal;

    }

    @Override
    public ApiResponse doInBackground(Object... params) {


        return sendRequest();

    }

    private ApiResponse sendRequest() {

        ApiResponse modal = new ApiResponse();

        try {

            JSONObject jsonRequest = RequestBuilder.buildRequest(this.context,
                    this.methodId, false);

            jsonRequest.put("ClientRefID",
                    merchantSession.getClientRefId());
            jsonRequest.put("Version",
                    merchantSession.getVersion());
            jsonRequest.put("MerchantId",
                    merchantSession.getMerchantId());
            jsonRequest.put("Version",
                    merchantSession.getVersion());
            jsonRequest.put("ChannelID",
                    AppConstants.channelId);
            jsonRequest.put("SDKVersion",
                    "1.0.7.4");

            RequestResult postData = null;

            // Its valid flag decides whether the post happens; otherwise errorMessage becomes the
            // result.
            postData = PbsCommon.getInstance().buildRequest(
                    1,
                    jsonRequest, this.buildPayload(), AppConstants.serviceKey);

            if (postData.valid) {

                DebugLog.log(tag + " Request :" + postData);

                String responseString = HttpClient2.post(this.url,
                        postData.payload.toString().getBytes());

                modal = parseResponse(responseString);

                // Only the arrival of the reply is logged, not its body.
                DebugLog.log(tag + " Response received");

            } else {
                modal.result = postData.errorMessage;
            }

        } catch (JSONException e) {

            // A JSONException is printed, and the ApiResponse created above is returned as is.
            e.printStackTrace();
        }

        return modal;
    }


    public Object buildPayload() {

        JSONObject payload = new JSONObject();

        try {
            // The session's client reference serves as the correlation id, the same value sent as
            // ClientRefID in the envelope.
            payload.put("X_CORRELATION_ID", merchantSession.getClientRefId());

        } catch (Exception e) {
        }
        return payload;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Obtained on the UI thread before the request runs.
        this.statusStore = AppPreferences.getInstance(this.context);

        this.progressDialog = new LoadingDialog(this.context,this.context.getString(R.string.STR_PLEASE_WAIT));

        this.progressDialog.show();
    }

    @Override
    public void onPostExecute(ApiResponse modal) {
        super.onPostExecute(modal);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // If isSuccessful rejects the response, the handler is not called and PbsCommon shows an
        // error dialog.
        if (PbsCommon.getInstance().isSuccessful(modal)) {

            if (modal.result.equals("success")) {

                Message message = new Message();
                message.obj = bean;
                message.arg1 = 1;
                handler.sendMessage(message);

            } else {

                Message message = new Message();
                message.obj = modal.result;
                message.arg1 = 0;
                handler.sendMessage(message);

            }
        } else {

            PbsCommon.getInstance().showErrorDialog(context, modal);
        }

    }



}
