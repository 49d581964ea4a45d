/*
 * Posts the client response details stored in the ResponseDetails singleton to the configured
 * server URL, as an Android AsyncTask. The card controllers in this package fill those details
 * while parsing, so this task is meaningful only after one of them has finished. The caller passes
 * an int as the first execute argument. That value is echoed back in arg2 of the Handler message,
 * next to arg1 set to 1 for success and 0 for failure.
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
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.pbs.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored client response details to the server.
 */
public class SendClientResponseController extends AsyncTask {

    private String tag = "SendClientResponseControllerSDK", endpointUrl;
    /**
     * Set from flowId[0] in run and returned unchanged in arg2 of the Handler message.
     */
    private int clientCode;

    private Context context;
    private Handler handler;

    private ResponseDetails responseDetails;
    private LoadingDialog progressDialog;

    public SendClientResponseController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Read once at construction, so a later change to the configured URL does not affect this
        // instance.
        this.endpointUrl = AppConfig.getInstance().getServerUrl();
        responseDetails = ResponseDetails.getInstance();
    }

    /**
     * The body is plain JSON with no PbsCommon wrapping. buildRequestBody runs twice here, once
     * for the log and once for the post, reading ResponseDetails each time.
     */
    private ApiResponse sendRequest() {
        ApiResponse result = new ApiResponse();

        String data;

        DebugLog.log(tag + " Request :" + buildRequestBody());

        data = HttpClient2.post(endpointUrl, buildRequestBody().getBytes());
        result = parseResponse(data);

        DebugLog.log(tag + " Response :" + data);

        return result;
    }

    /**
     * Plain JSON parse: a ResponseCode of "0" or "1" gives "success", and anything else, including
     * a missing code read as "", gives "fail". Unparseable data gives GENERIC_ERROR, and unlike
     * the card controllers, nothing is recorded in ErrorSingletone.
     */
    private ApiResponse parseResponse(String data) {
        String status;
        ApiResponse apiResponse = new ApiResponse();
        try {
            AppLog.log(tag, "validateResponse: " + data);
            JSONObject object = new JSONObject(data);
            String responseCode = object.optString("ResponseCode");
            if (responseCode.equalsIgnoreCase("0") || responseCode.equalsIgnoreCase("1")) {
                status = "success";
            } else {
                status = "fail";
            }
            apiResponse.result = status;
        } catch (Exception e) {
            apiResponse.result = AppConstants.GENERIC_ERROR;
        }
        return apiResponse;
    }

    /**
     * Copies the four fields last stored by the card controllers' parseResponse into the JSON
     * body.
     */
    private String buildRequestBody() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("ClientResponse", responseDetails.getClientResponse());
            object.put("DisplayMessage", responseDetails.getDisplayMessage());
            object.put("ResponseCode", responseDetails.getResponseCode());
            object.put("ClientRefID", responseDetails.getClientRefId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object doInBackground(Object[] flowId) {
        return run(flowId);
    }

    public ApiResponse run(Object... flowId) {
        // The first execute argument must be an Integer; otherwise this cast throws on the worker
        // thread.
        clientCode = (int)flowId[0];
        return sendRequest();
    }

    /**
     * Dismisses the progress dialog and reports the result to the handler.
     *
     * @param result the response of the request
     */
    public void handleResult(ApiResponse result) {
        super.onPostExecute(result);
        if (progressDialog != null) progressDialog.dismiss();

        // There is no PbsCommon check or error dialog here: every outcome reaches the Handler. A
        // success message carries no obj, and a failure carries the status string.
        if (result.result.equals("success")) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = clientCode;
                handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = result.result;
            msg.arg1 = 0;
            msg.arg2 = clientCode;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPostExecute(Object o) {
        handleResult((ApiResponse) o);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Shown before the post starts and dismissed in handleResult.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT_SEND_CLIENT_RESPONSE));
        progressDialog.show();
    }

}
