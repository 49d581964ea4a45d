/*
 * Runs an EMV card balance enquiry and copies the outcome onto the caller's CardTransaction. The
 * request combines client fields from the shared AppConfig with card data from the
 * CardTransaction. The PIN block, track 2 and card number go both into PbsCommon's security keys
 * and into the RequestData built by buildRequestJson, and chip data goes into RequestData.
 * parseResponse records the display message, code and client reference in the shared
 * ResponseDetails, fills the card from the Uires part of the reply and sets ApiResponse.result.
 * onPostExecute sends arg1 1 with the card, 2 for a failure when the fallback flag is y, 0 for
 * other failures, or shows an error dialog and sends nothing when PbsCommon rejects the response.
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
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.CardTransaction;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class EMVBalanceEnquiryController extends AsyncTask<Object, Void, ApiResponse> {
    private Context context;
    private String url;
    private LoadingDialog progressDialog;
    private String tag = "EMVBalanceEnquiryController";
    /**
     * Fixed method id 5, passed to RequestBuilder and also written explicitly as MethodId.
     */
    private int methodId = 5;
    private Handler handler;
    private AppConfig transaction;
    AppPreferences prefs;
    private ResponseDetails sessionState;
    /**
     * The object passed in is mutated on the worker thread by parseResponse and sent back as obj
     * on success.
     */
    CardTransaction card ;

    public EMVBalanceEnquiryController(Context context, Handler handler, CardTransaction card) {
        this.context = context;
        this.handler = handler;
        url = "https://partner.service.example/BCAPI/UIService.svc/ProcessRequest/CardBalanceEnquiryEMV";
        transaction = AppConfig.getInstance();
        this.card = card;
        sessionState = ResponseDetails.getInstance();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        prefs = AppPreferences.getInstance(context);
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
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
            requestObject.put("MethodId", this.methodId);
            requestObject.put("ChannelID", AppConstants.CHANNEL_ID);
            requestObject.put("SDKVersion", "1.0.7.4");

            // setSecurityKeys runs on the shared PbsCommon instance before buildRequest. Here it
            // gets the PIN block, track 2 and card number, whereas the acknowledgment passes
            // blanks in those positions.
            PbsCommon.getInstance().setSecurityKeys("", "", "0", "", "", card.getPinData(), card.getTrack2Data(), card.getCardNumber());

            RequestResult requestResult = PbsCommon.getInstance().buildRequest(1,
                    requestObject, buildRequestJson(), AppConstants.SECRET_KEY);

            if (requestResult.valid) {

                DebugLog.log(tag +" Request :" +requestResult);

                String responseStr = HttpClient2.post(url, requestResult.payload.toString().getBytes());

                serverResponse = parseResponse(responseStr);

                DebugLog.log(tag +" Response received");

            } else {
                serverResponse.result = requestResult.errorMessage;
            }
        } catch (JSONException exception) {
            serverResponse.result = exception.toString();
        }
        return serverResponse;
    }
    

    /**
     * mobileNumber carries the merchant id, and TerminalId and Merchant_Address are sent empty.
     * Any exception is swallowed, so a partly filled object can be returned.
     */
    public Object buildRequestJson() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("TerminalId", "");
            requestData.put("Amount", transaction.getAmount());
            requestData.put("PIN_Data", card.getPinData());
            requestData.put("Track_2_data", card.getTrack2Data());
            requestData.put("card_Num", card.getCardNumber());
            requestData.put("card_Sequence_Number_EMV", card.getCardSequenceNumber());

            requestData.put("chip_Data_EMV", card.getChipDataEmv());
            requestData.put("mobileNumber", transaction.getMerchantId());
            requestData.put("IsEMV", card.getIsEmv());
            requestData.put("Merchant_Address", "");
           

        } catch (Exception ex) {
        }
        return requestData;
    }


    private ApiResponse parseResponse(String data) {
        ApiResponse serverResponse = PbsCommon.getInstance().parseServerResponse(data);
        try {
            // message starts as success and is overwritten only on the paths below, so a code 0
            // reply with data ends as success.
            String message = "success";
            JSONObject receivedJSONObject = serverResponse.json;
            String requestId = receivedJSONObject.optString("RequestId");
            String title = receivedJSONObject.optString("DisplayMessage");
            String responseCode = receivedJSONObject.optString("ResponseCode");
            String clientReferenceId = receivedJSONObject.optString("ClientRefID");
            receivedJSONObject.optString("ResponseMessage");
            String responseData = receivedJSONObject.optString("ResponseData");
            // These three values are stored before the code is checked, so they also reflect
            // failed replies.
            sessionState.setDisplayMessage(title);
            sessionState.setResponseCode(responseCode);
            sessionState.setClientRefId(clientReferenceId);

           AppLog.log(tag, "validateResponse: " + responseCode);

            if (responseCode.trim().equals("0")) {
                // A code 0 with empty or literal null ResponseData yields fail and leaves the card
                // untouched.
                if (responseData == null || responseData.equalsIgnoreCase("null") || responseData.equalsIgnoreCase("") || responseData.length() == 0) {
                    message = "fail";
                } else {
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String uiResString = responseDataJson.optString("Uires");
                    JSONObject uiRes = new JSONObject(uiResString);

                    card.setBalanceEnquiryStatus(uiRes.optString("BalanceEnquiryStatus"));
                    card.setRrn(uiRes.optString("RRN"));
                    // The card number is replaced with the value from the reply, overwriting what
                    // was sent.
                    card.setCardNumber(uiRes.optString("CardNumber"));
                    card.setAvailableBalance(uiRes.optString("AvailableBalance"));
                    card.setTransactionDateTime(uiRes.optString("TransactionDatetime"));
                    card.setAccountNo(uiRes.optString("AccountNo"));
                    // Status receives message, which is still success on this path.
                    card.setStatus(message);
                    card.setClientResponse(responseDataJson.optString("ClientRes"));
                    card.setRupayFailed(uiRes.optString("RupayFailed"));
                    card.setChipData(uiRes.optString("ChipData"));
                    card.setAuthCode(uiRes.optString("AuthCode"));
                    card.setReturnCode(uiRes.optString("returnCode"));
                    sessionState.setClientResponse(responseDataJson.optString("ClientRes"));
                }

            } else {
                // Failure codes still copy ClientRes and four Uires fields when ResponseData is
                // present. A malformed Uires string throws, and the result becomes the generic
                // error instead of the failure text.
                if (responseData == null || responseData.equalsIgnoreCase("null") || responseData.equalsIgnoreCase("") || responseData.length() == 0) {
                    message = Utils.handleFailResponse(context, responseCode, title);
                } else {
                    JSONObject responseDataJson = new JSONObject(responseData);
                    sessionState.setClientResponse(responseDataJson.optString("ClientRes"));
                    String uiResString = responseDataJson.optString("Uires");
                    JSONObject uiRes = new JSONObject(uiResString);

                    card.setRupayFailed(uiRes.optString("RupayFailed"));
                    card.setChipData(uiRes.optString("ChipData"));
                    card.setAuthCode(uiRes.optString("AuthCode"));
                    card.setReturnCode(uiRes.optString("returnCode"));

                    message = Utils.handleFailResponse(context, responseCode, title);
                }
            }
            
            serverResponse.result = message;
        } catch (Exception ex) {
            serverResponse.result = AppConstants.GENERIC_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(serverResponse.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(ex.toString());
        }
        return serverResponse;
    }

    @Override
    public void onPostExecute(ApiResponse s) {
        super.onPostExecute(s);

       if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // When PbsCommon does not judge the response successful, an error dialog is shown and the
        // handler gets no message at all.
        if (PbsCommon.getInstance().isSuccessful(s)) {
            if (s.result.equals("success")) {
                Message message = new Message();
                message.obj = card;
                message.arg1 = 1;
                handler.sendMessage(message);
            } else {
                Message message;
                // Failures split on the fallback flag. " y " or "Y" after trimming gives arg1 2,
                // while null or any other value gives arg1 0; both carry the result string.
                if(card.getFallbackFlag() != null && card.getFallbackFlag().trim().equalsIgnoreCase("y")){
                     message = new Message();
                    message.obj = s.result;
                    message.arg1 = 2;
                    handler.sendMessage(message);
                }else{
                     message = new Message();
                    message.obj = s.result;
                    message.arg1 = 0;
                    handler.sendMessage(message);
                }


            }
        } else {
          PbsCommon.getInstance().showErrorDialog(context, s);
        }
    }
}
