/*
 * Sends the EMV acknowledgment for the current transaction and reports the available balance the
 * server returns. The request carries the client reference, version and merchant id from the
 * shared AppConfig. It also carries a RequestData object built from the micro ATM request id and
 * RRN saved in AppPreferences, and PbsCommon.buildRequest packages it before posting.
 * PbsCommon.parseServerResponse decodes the reply, and parseResponse reduces it to success or a
 * failure message in ApiResponse.result. onPostExecute dismisses the dialog and sends the handler
 * arg1 1 with the balance string, or arg1 0 with the whole ApiResponse.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.logging.AppLog;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.CardTransaction;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class EMVAcknowledgmentController extends AsyncTask<Object, Void, ApiResponse> {
    private Context context;
    private String url;
    private LoadingDialog progressDialog;
    private String tag = "EMVAcknowledgmentController";
    private String data;
    /**
     * methodId is passed to RequestBuilder. resultCode keeps its initial 0 and is sent as arg2 on
     * success.
     */
    private int methodId, resultCode = 0;
    private Handler handler;
    private AppConfig transaction;
    /**
     * Filled from the Uires object of a successful reply. It stays empty when ResponseData is
     * empty, and onPostExecute sends it either way.
     */
    private String availableBalance;
    

    public EMVAcknowledgmentController(Context context, CardTransaction transaction, Handler handler, String data, int methodId) {
        this.context = context;
        this.data = data;
        this.handler = handler;
        this.methodId = methodId;
        availableBalance = "";
        // Client reference, version and merchant id are read from this shared AppConfig when the
        // request is built, so they need to be set before execute.
        this.transaction = AppConfig.getInstance();
        url = "https://partner.service.example/BCAPI/UIService.svc/ProcessRequest/AckEMV";

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A failure to show the dialog is only printed, so the request still runs; onPostExecute
        // checks for null before dismissing.
        try {
            progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        return buildAndSend();
    }

    
    private ApiResponse buildAndSend() {
        ApiResponse serverResponse = null;
        try {
            serverResponse = new ApiResponse();

            /* Build the request */
            JSONObject requestObject = RequestBuilder.buildRequest(context, methodId, false);

            requestObject.put("ClientRefID", transaction.getClientRefId());
            requestObject.put("Version", transaction.getVersion());
            requestObject.put("MerchantId", transaction.getMerchantId());
            requestObject.put("ChannelID", AppConstants.CHANNEL_ID);
            requestObject.put("SDKVersion", 	"1.0.7.4");


            String secretKey = AppConstants.SECRET_KEY;

            // The acknowledgment passes no PIN, track or card number; only the third argument is
            // set, to 0.
            PbsCommon.getInstance().setSecurityKeys("", "", "0", "", "", "", "", "");

            // An invalid build result skips the network call and returns the builder's error
            // message as the result.
            RequestResult requestResult = PbsCommon.getInstance().buildRequest(2, requestObject, getRequestData(), secretKey);

            if (requestResult.valid) {

                DebugLog.log(tag +" Request :" +requestResult);

                String responseStr = HttpClient2.post(url, requestResult.payload.toString().getBytes());

                serverResponse = parseResponse(responseStr);

                DebugLog.log(tag +" Response :" +responseStr);

            } else {
                serverResponse.result = requestResult.errorMessage;
            }
        } catch (JSONException exception) {
            // serverResponse is created before any JSON work, so it is set when this handler runs.
            serverResponse.result = exception.toString();
        }
        return serverResponse;
    }


    /**
     * The result is success for any code 0, whether or not ResponseData is present, and other
     * codes give the text from Utils.handleFailResponse. Any exception, including an unparseable
     * ResponseData or Uires string, gives the generic error message and records details in
     * ErrorSingletone.
     */
    private ApiResponse parseResponse(String data) {
        ApiResponse serverResponse = PbsCommon.getInstance().parseServerResponse(data);
        try {
            JSONObject receivedJSONObject = serverResponse.json;

            String requestId = receivedJSONObject.optString("RequestId");
            String title = receivedJSONObject.optString("DisplayMessage");
            String message = receivedJSONObject.optString("ResponseMessage");
            String responseCode = receivedJSONObject.optString("ResponseCode");
            String responseData = receivedJSONObject.optString("ResponseData");
             AppLog.log(tag, "validateResponse: " + responseData);
            // Uires is a JSON string nested inside ResponseData, so it is parsed a second time to
            // reach AvailableBalance.
            if(responseCode.trim().equals("0")){
                if (responseData == null || responseData.equalsIgnoreCase("null") || responseData.equalsIgnoreCase("") || responseData.length() == 0) {
                } else {
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String uiResString = responseDataJson.optString("Uires");
                    JSONObject uiRes = new JSONObject(uiResString);
                    availableBalance= uiRes.optString("AvailableBalance");
                }
                message = "success";
            }else {
                if (responseData == null || responseData.equalsIgnoreCase("null") || responseData.equalsIgnoreCase("") || responseData.length() == 0) {
                } else {
                    // On failure, ResponseData is still parsed, so malformed data turns the
                    // failure message into the generic error.
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String uiResString = responseDataJson.optString("Uires");
                    String clientReferenceId = receivedJSONObject.optString("ClientRefID");
                }
                message = Utils.handleFailResponse(context, responseCode, title);
            }
            serverResponse.result = message;
        } catch (Exception ex) {
            serverResponse.result = AppConstants.GENERIC_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(serverResponse.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(ex.toString());
        }
        return serverResponse;
    }

    
    /**
     * Status is always S. When a preference is missing, the null default makes JSONObject.put drop
     * that key rather than store null. Exceptions are swallowed and whatever was built so far is
     * returned.
     */
    private Object getRequestData() {
        JSONObject requestDataObject = new JSONObject();
        try {
            requestDataObject.put("X_CORRELATION_ID", AppPreferences.getInstance(context).getString(AppPreferences.MicroAtmKey.MICRO_ATM_REQUEST_ID, null));
            requestDataObject.put("RRN", AppPreferences.getInstance(context).getString(AppPreferences.MicroAtmKey.MICRO_ATM_RRN, null));
            requestDataObject.put("Status", "S");
            Log.e(tag, "getRequestData:" + requestDataObject.toString());
        } catch (Exception ex) { }
        return requestDataObject;
    }

    @Override
    public void onPostExecute(ApiResponse s) {
        super.onPostExecute(s);
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On failure the handler receives the whole ApiResponse in obj, while success sends only
        // the balance string, with arg2 taken from resultCode.
        if (s.result.equals("success")) {
            Message message = new Message();
            message.obj = availableBalance;
            message.arg2 = resultCode;
            message.arg1 = 1;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.obj = s;
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }
}
