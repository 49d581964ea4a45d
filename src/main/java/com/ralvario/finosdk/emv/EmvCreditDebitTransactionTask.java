/*
 * Sends an EMV card credit/debit transaction to the payment gateway on a background thread, stores
 * the reply, and reports the outcome to a Handler. onPreExecute loads the preferences session and
 * shows a wait dialog, and doInBackground calls sendRequest. sendRequest builds a header and body,
 * has PbsCommon turn them into a payload, posts it, and hands the reply to parseResponse.
 * parseResponse writes reply fields into the CardTransaction, the ResponseDetails and
 * ErrorSingletone singletons, the session and the activity's TransactionDetails. onPostExecute
 * then runs handleResult, which sends arg1 1, 2 or 0 or shows an error dialog. The session must be
 * loaded in onPreExecute before parseResponse writes to it.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.transaction.TransactionDetails;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.logging.AppLog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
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

public class EmvCreditDebitTransactionTask extends AsyncTask {

    /**
     * Prefixes every debug and app log line written by this task.
     */
    private String logTag = "EMVCreditDebitTransactionController";

    AppPreferences session;

    private Context context;
    /**
     * Sent both to RequestBuilder and as the header's MethodId; PbsCommon.buildRequest is given
     * the same value 2 as a literal.
     */
    private int methodId        = 2;
    private String endpointUrl;
    private AppConfig appConfig;
    private LoadingDialog progressDialog;
    private Handler handler;
    /**
     * Shared ResponseDetails singleton that receives the display message, response code, client
     * ref ID and client response.
     */
    private ResponseDetails statusStore;
    /**
     * Filled by parseResponse and passed to the handler on success; its ChipData, AuthCode and
     * returnCode are the fields EmvCompleteTransactionTask.callCompleteTxn reads.
     */
    CardTransaction transactionData;

    /**
     * The endpoint is fixed here, and appConfig and statusStore are the shared singletons, not
     * per-task copies.
     */
    public EmvCreditDebitTransactionTask(Context context, Handler handler, CardTransaction transactionData)
    {
        this.context            = context;
        this.handler            = handler;
        endpointUrl      = "https://partner.gateway.example/BCAPI/UIService.svc/ProcessRequest/CreditDebitTransactionEMV";
        this.transactionData = transactionData;
        appConfig       = AppConfig.getInstance();
        statusStore     = ResponseDetails.getInstance();
    }

    //REQUEST

    private ApiResponse sendRequest()
    {
        // A new empty response is returned if request building reports invalid; then result
        // carries the error message and no network call is made.
        ApiResponse apiResponse = new ApiResponse();
        try
        {
            // RequestBuilder supplies the base header, and the lines after add or overwrite the
            // client ref, version, merchant, method, channel and SDK fields.
            JSONObject commonHeaderJson     = RequestBuilder.buildRequest(context, methodId,false);
            commonHeaderJson.put("ClientRefID", appConfig.getClientRefId());
            commonHeaderJson.put("Version", appConfig.getVersion());
            commonHeaderJson.put("MerchantId", appConfig.getMerchantId());
            commonHeaderJson.put("MethodId", methodId);
            commonHeaderJson.put("ChannelID", AppConstants.CHANNEL_ID);
            commonHeaderJson.put("SDKVersion", "1.0.7.4");

            // Card PIN, track 2 data, card number and amount are set on the shared PbsCommon
            // instance before the request is built from it on the next line.
            PbsCommon.getInstance().setSecurityKeys("", "", appConfig.getAmount(), "", "", transactionData.getPinData(), transactionData.getTrack2Data(), transactionData.getCardNumber());

            RequestResult requestResult = PbsCommon.getInstance().buildRequest(2 ,commonHeaderJson, buildRequestJson(), AppConstants.REQUEST_MODE);
            if(requestResult.valid) {
                DebugLog.log(logTag + " Request :"+requestResult);

                // A blocking network post, allowed here only because sendRequest runs inside
                // doInBackground.
                String serverResponse   = HttpClient2.post(endpointUrl, requestResult.payload.toString().getBytes());

                // The reply is parsed before it is logged, so parsing side effects happen even if
                // logging is later removed.
                apiResponse         = parseResponse(serverResponse);
                DebugLog.log(logTag + " Response :"+serverResponse);
            } else {
                apiResponse.result = requestResult.errorMessage;
            }
        } catch (JSONException e) {
            apiResponse.result = e.toString();
        }
        return apiResponse;
    }

    /**
     * Any exception while filling the body is swallowed, so a partially filled object can be
     * returned. populateTransactionDetails runs either way, so the activity's details mirror
     * whatever body was built.
     */
    public Object buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TerminalId", "");
            jsonObject.put("Amount", appConfig.getAmount());
            jsonObject.put("PIN_Data",transactionData.getPinData());
            jsonObject.put("Track_2_data", transactionData.getTrack2Data());
            jsonObject.put("card_Num", transactionData.getCardNumber());
            jsonObject.put("card_Sequence_Number_EMV", transactionData.getCardSequenceNumber());
            jsonObject.put("chip_Data_EMV", transactionData.getChipData());
            jsonObject.put("mobileNumber", appConfig.getMerchantId());
            jsonObject.put("IsEMV", transactionData.getIsEmv());
            jsonObject.put("Merchant_Address", "");

        } catch (Exception e) {
        }
        //TO POPULATE TRANSACTION DETAILS
        populateTransactionDetails(jsonObject);
        return jsonObject;
    }

    //RESPONSE
    private ApiResponse parseResponse(String resp) {
        // Any exception below, such as ResponseData or Uires not being valid JSON, goes to the
        // catch and turns the result into the default error message.
        ApiResponse apiResponse = PbsCommon.getInstance().parseServerResponse(resp);
        String finalStatus      = "";
        try {
            JSONObject jsonObject = apiResponse.json;
            String requestId    = jsonObject.optString("RequestId");
            String displayMessage   = jsonObject.optString("DisplayMessage");
            String responseCode     = jsonObject.optString("ResponseCode");
            String clientRefId      = jsonObject.optString("ClientRefID");
            String responseMessage  = jsonObject.optString("ResponseMessage");
            String responseData     = jsonObject.optString("ResponseData");
            // The singleton gets these fields before branching, so both the success and failure
            // paths expose the display message and code.
            statusStore.setDisplayMessage(displayMessage);
            statusStore.setResponseCode(responseCode);
            statusStore.setClientRefId(clientRefId);

            AppLog.log(logTag, "validateResponse: "+ responseData);
            // Only a trimmed code of "0" counts as success, and even then an empty or "null"
            // ResponseData makes the result "fail".
            if(responseCode.trim().equals("0")) {
                if(responseData!=null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length()!=0) {
                    // ResponseData is a JSON string whose Uires field is itself a JSON string, so
                    // it is parsed twice. For example, {"Uires":"{\"RRN\":\"1\"}"} yields RRN "1".
                    JSONObject dataJson = new JSONObject(responseData);
                    String clientRes    = dataJson.optString("Uires");
                    JSONObject clientJsonObject = new JSONObject(clientRes);

                    String TxnStatus = clientJsonObject.optString("TxnStatus");
                    transactionData.setTxnStatus(TxnStatus);

                    String TxnAmt = clientJsonObject.optString("TxnAmt");
                    transactionData.setTxnAmount(TxnAmt);

                    String RRN = clientJsonObject.optString("RRN");
                    transactionData.setRrn(RRN);
                    // Needs session, which is only set in onPreExecute, so this code relies on
                    // AsyncTask running onPreExecute first.
                    session.put(AppPreferences.MicroAtmKey.MICRO_ATM_RRN,RRN);
                    String X_CORRELATION_ID = clientJsonObject.optString("X_CORRELATION_ID");
                    session.put(AppPreferences.MicroAtmKey.MICRO_ATM_REQUEST_ID,X_CORRELATION_ID);

                    String TransactionTime = clientJsonObject.optString("TransactionTime");
                    String TransactionDate = clientJsonObject.optString("TransactionDate");
                    // Time and date are kept only when the context is MainTransactionActivity with
                    // details already set; populateTransactionDetails set them earlier in this
                    // same run.
                    if(context instanceof MainTransactionActivity) {
                        if(((MainTransactionActivity)context).transactionDetails != null) {
                            ((MainTransactionActivity)context).transactionDetails.setTransactionTime(TransactionTime);
                            ((MainTransactionActivity)context).transactionDetails.setTransactionDate(TransactionDate);
                        }
                    }
                    String CardNumber = clientJsonObject.optString("CardNumber");
                    // The card number sent in the request is replaced by the one the server
                    // returns.
                    transactionData.setCardNumber(CardNumber);

                    String AvailableBalance = clientJsonObject.optString("AvailableBalance");
                    transactionData.setAvailableBalance(AvailableBalance);

                    String TransactionDatetime = clientJsonObject.optString("TransactionDatetime");
                    transactionData.setTransactionDateTime(TransactionDatetime);

                    // Marked "success" locally whatever TxnStatus says.
                    transactionData.setStatus("success");

                    String ClientRes = dataJson.optString("ClientRes");
                    transactionData.setClientResponse(ClientRes);

                    String RupayFailed = clientJsonObject.optString("RupayFailed");
                    transactionData.setRupayFailed(RupayFailed);


                    String ChipData = clientJsonObject.optString("ChipData");
                    transactionData.setChipData(ChipData);

                    String AuthCode = clientJsonObject.optString("AuthCode");
                    transactionData.setAuthCode(AuthCode);

                    String returnCode = clientJsonObject.optString("returnCode");
                    transactionData.setReturnCode(returnCode);

                    statusStore.setClientResponse(dataJson.optString("ClientRes"));
                    finalStatus = "success";
                }else{
                    finalStatus ="fail";
                }
            } else {
                // On failure the chip data, auth code, return code and RupayFailed flag are still
                // copied, so reader completion and handleResult can act on a declined transaction.
                if(responseData!=null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length()!=0) {
                    JSONObject dataJson = new JSONObject(responseData);
                    statusStore.setClientResponse(dataJson.optString("ClientRes"));


                    String clientRes    = dataJson.optString("Uires");
                    JSONObject clientJsonObject = new JSONObject(clientRes);

                    String ChipData = clientJsonObject.optString("ChipData");
                    transactionData.setChipData(ChipData);

                    String AuthCode = clientJsonObject.optString("AuthCode");
                    transactionData.setAuthCode(AuthCode);

                    String returnCode = clientJsonObject.optString("returnCode");
                    transactionData.setReturnCode(returnCode);

                    String RupayFailed = clientJsonObject.optString("RupayFailed");
                    transactionData.setRupayFailed(RupayFailed);


                    String X_CORRELATION_ID = clientJsonObject.optString("X_CORRELATION_ID");
                    session.put(AppPreferences.MicroAtmKey.MICRO_ATM_REQUEST_ID,X_CORRELATION_ID);
                }
                // Utils decides the failure text, and that text becomes the result handed to
                // handleResult.
                finalStatus = Utils.handleFailResponse(context, responseCode, displayMessage);
            }
            apiResponse.result = finalStatus;
        } catch (Exception e) {
            // Records the default message and the exception text on ErrorSingletone for later
            // display.
            apiResponse.result = AppConstants.DEFAULT_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(apiResponse.result);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return apiResponse;
    }
    /**
     * Copies fields from the request body into a new TransactionDetails. optString returns "" for
     * absent keys, so keys the body never has, such as Product_Code or Fraud_Score, become empty
     * strings.
     */
    private void populateTransactionDetails(JSONObject commonRequestJson) {
        TransactionDetails transactionDetails = new TransactionDetails();
        try {
            if (commonRequestJson != null) {
                transactionDetails.setTerminalId(commonRequestJson.optString("TerminalId"));
                transactionDetails.setProductCode(commonRequestJson.optString("Product_Code"));
                transactionDetails.setFraudScore(commonRequestJson.optString("Fraud_Score"));
                transactionDetails.setAmount(commonRequestJson.optString("Amount"));
                transactionDetails.setCardAcceptorId(commonRequestJson.optString("card_acceptor_ID"));
                transactionDetails.setCardAcceptorNameLocation(commonRequestJson.optString("card_acceptor_namelocation"));
                transactionDetails.setPosDataCode(commonRequestJson.optString("PoS_Data_Code"));
                transactionDetails.setMerchantPostalCode(commonRequestJson.optString("Merchant_Postal_Code"));
                transactionDetails.setMerchantAddress(commonRequestJson.optString("Merchant_Address"));
                transactionDetails.setPinData(commonRequestJson.optString("PIN_Data"));
                transactionDetails.setTrack2Data(commonRequestJson.optString("Track_2_data"));
                transactionDetails.setCreditDebitFlag(commonRequestJson.optString("creditDebitFlag"));
                transactionDetails.setTransactionDate(commonRequestJson.optString("TransactionDate"));
                transactionDetails.setChargeAmount(commonRequestJson.optString("chargeAmount"));
                transactionDetails.setClientId(commonRequestJson.optString("ClientId"));
                transactionDetails.setCostCenter(commonRequestJson.optString("costCenter"));
                transactionDetails.setCurrency(commonRequestJson.optString("currency"));
                transactionDetails.setMobileNumber(commonRequestJson.optString("mobileNumber"));
                transactionDetails.setCardSequenceNumber(commonRequestJson.optString("card_Sequence_Number_EMV"));
                transactionDetails.setChipData(commonRequestJson.optString("chip_Data_EMV"));
                transactionDetails.setIsEmv(commonRequestJson.optString("IsEMV"));
                transactionDetails.setAppId(commonRequestJson.optString("AppId"));
                // There is no key "" in the body, so these fields are always set to empty strings.
                transactionDetails.setRemarks(commonRequestJson.optString(""));
                // The key is taken from a string resource; if the body lacks that key, the comment
                // is empty.
                transactionDetails.setTransactionComment(commonRequestJson.optString(context.getString(R.string.str_transactionComment)));
                transactionDetails.setAdditionalInfo(commonRequestJson.optString(""));
                transactionDetails.setExtraInfo(commonRequestJson.optString(""));
                transactionDetails.setReservedField(commonRequestJson.optString(""));

                // Only a MainTransactionActivity receives the details; for any other context the
                // object built here is discarded.
                if (context instanceof MainTransactionActivity) {
                        ((MainTransactionActivity) context).transactionDetails = transactionDetails;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from doInBackground, so the network request runs off the UI thread.
     */
    public ApiResponse runInBackground(Object... params)
    {
        ApiResponse apiResponse = sendRequest();
        return apiResponse;
    }

    /**
     * Runs on the UI thread through onPostExecute and dismisses the wait dialog before deciding
     * what to report.
     */
    public void handleResult(ApiResponse apiResponse)
    {
        super.onPostExecute(apiResponse);

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // When PbsCommon judges the response unsuccessful, an error dialog is shown and the
        // handler gets no message.
        if (PbsCommon.getInstance().isSuccessful(apiResponse))
        {
            // A "success" result sends arg1 1 with the CardTransaction. Any other result sends the
            // result text with arg1 2 if RupayFailed is "y" in any case after trimming, else with
            // arg1 0.
            if (apiResponse.result.equals("success")) {
                    Message msg = new Message();
                    msg.obj = transactionData;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

            } else {
                Message msg;
                if (transactionData.getRupayFailed() != null && transactionData.getRupayFailed().trim().equalsIgnoreCase("y"))
                {
                    msg = new Message();
                    msg.obj = apiResponse.result;
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                } else{

                    msg = new Message();
                    msg.obj = apiResponse.result;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);

                }
            }
        } else
        {
            PbsCommon.getInstance().showErrorDialog(context, apiResponse);
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        return runInBackground(params);
    }

    @Override
    public void onPostExecute(Object param) {
        handleResult((ApiResponse) param);
    }

    /**
     * Runs on the UI thread before doInBackground; it loads the session that parseResponse writes
     * to and shows the dialog that handleResult dismisses.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        session = AppPreferences.getInstance(context);
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }

}
