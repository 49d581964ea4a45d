/*
 * Runs one AEPS balance-enquiry round trip in the background and reports the outcome to a caller's
 * Handler. onPreExecute shows a wait dialog. doInBackground builds a JSON envelope from the shared
 * AppConfig, sets security values on PbsCommon, wraps the envelope with a payload built from the
 * bean, posts it and parses the reply. parseResponse writes reply details into the shared
 * ResponseDetails and, on code 0, fills a fresh AEPSBean. onPostExecute then sends the bean with
 * arg1 1, sends a failure text with arg1 0, or leaves the error to PbsCommon's dialog.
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
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSBalanceEnquiryTask extends AsyncTask<Object, Void, ApiResponse> {

    private String tag;
    private LoadingDialog progressDialog;
    private Context context;
    private AppConfig merchantSession;
	private ResponseDetails serviceSession;
    private AEPSBean bean;
    private Handler handler;
    private String url;
    private int methodId;

    /**
     * Sent as the payload's RC value; nothing in this class changes it.
     */
    private String rc = "Y";

    public AEPSBalanceEnquiryTask(Context context, Handler handler, AEPSBean bean) {

        this.tag = "AEPSBalanceEnquiryControllerSDK";
        this.methodId = 520;

        this.context = context;
        this.handler = handler;
        this.url = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/AEPSBalanceInquiry";

        this.bean = bean;
        // Both are process-wide singletons. merchantSession supplies request values and
        // serviceSession receives reply values, so other code reading ResponseDetails sees what
        // the latest reply wrote.
        this.merchantSession = AppConfig.getInstance();
		this.serviceSession = ResponseDetails.getInstance();
    }


    // Parses the server reply and fills the bean and the response details.
    private ApiResponse parseResponse(String responseString) {

        // The top-level reply is read from modal.json. Any exception from here on, including
        // calling optString on a null json or a nested string that is not JSON, ends in the
        // generic-error catch below.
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
            // Stored before the code is checked, so these three values are kept on failure too.
            this.serviceSession.setDisplayMessage(displayMessage);
            this.serviceSession.setResponseCode(responseCode);
            this.serviceSession.setClientRefId(clientRefId);

            AppLog.log(tag,"validateResponse: " + responseData);

            // Only a trimmed code of exactly "0" succeeds. " 0" passes, while "00" or a missing
            // code (optString gives "") goes to the failure branch.
            if (responseCode.trim().equals("0")) {


                // With no ResponseData the result is still success, but the handler then gets the
                // bean passed to the constructor.
                if (!(responseData == null || responseData == "null"
                        || responseData == "" || responseData.length() == 0)) {
                    // ResponseData and its UIRes field are both JSON text, so each is parsed in
                    // turn. A missing UIRes gives "", and new JSONObject("") throws, which ends as
                    // the generic error.
                    JSONObject jsonResponse = new JSONObject(responseData);

                    String balEnq = jsonResponse
                            .optString("UIRes");

                    JSONObject balEnqJsonRrsponse = new JSONObject(
                            balEnq);
                    // Replaces the field, so onPostExecute sends this newly filled bean rather
                    // than the request bean given to the constructor.
                    this.bean = AEPSBean.getFreshInstance();
                    bean.setAepsAmount(balEnqJsonRrsponse.optString("Amount"));
                    bean.setAepsAvailableBal(balEnqJsonRrsponse.optString("Newbalence"));
                    bean.setRefrenceNo(balEnqJsonRrsponse.optString("RefrenceNo"));

                    bean.setAepsUid(balEnqJsonRrsponse.optString("AdhaarNo"));
                    bean.setClientResponse(jsonResponse
                            .optString("ClientRes"));
                    serviceSession.setClientResponse(jsonResponse
                            .optString("ClientRes"));

                }
                modal.result = "success";

            } else {
                // On failure only ClientRes is kept, in serviceSession; the bean is untouched.
                if (!(responseData == null || responseData == "null"
                        || responseData == "" || responseData.length() == 0)) {
                    JSONObject jsonResponse = new JSONObject(responseData);

                    serviceSession.setClientResponse(jsonResponse
                            .optString("ClientRes"));
                }
                // handleFailResponse turns the code and display message into the text that
                // onPostExecute forwards with arg1 0.
                modal.result = Utils.handleFailResponse(context, responseCode,
                        displayMessage);
            }

        } catch (Exception e) {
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

            // Starts from RequestBuilder's shared envelope. The ChannelID written there is written
            // again below with the same constant.
            JSONObject jsonRequest = RequestBuilder.buildRequest(context,
                    this.methodId, false);

            jsonRequest.put("ClientRefID",
                    merchantSession.getClientRefId());
            jsonRequest.put("Version",
                    merchantSession.getVersion());
            jsonRequest.put("MerchantId",
                    merchantSession.getMerchantId());
            jsonRequest.put("ChannelID",
                    AppConstants.channelId);
            jsonRequest.put("SDKVersion",
                    "1.0.7.4");

            // Runs before buildRequest below. It passes the bean's UID, the session total and the
            // bank NBIN, with the other slots empty.
            PbsCommon.getInstance().setSecurityKeys("", bean.getAepsUid(),
                    merchantSession.getTotalAmount(), bean.getAepsBankNBIN()
                    , "", "", "", "");


            RequestResult postData = null;

            // Combines envelope, payload and service key into a RequestResult. Its valid flag
            // decides whether anything is posted; when it is false, errorMessage becomes the
            // result.
            postData = PbsCommon.getInstance().buildRequest(
                    1,
                    jsonRequest, this.buildPayload(), AppConstants.serviceKey);



            if (postData.valid) {

                DebugLog.log(tag + " Request :" + postData);

                String responseString = HttpClient2.post(this.url,
                        postData.payload.toString().getBytes());

                modal = parseResponse(responseString);

                DebugLog.log(tag + " Response :" + responseString);

            } else {
                modal.result = postData.errorMessage;
            }


        } catch (JSONException e) {
            modal.result = e.toString();
        }
        return modal;
    }


    /**
     * Builds the inner payload from the request bean and session. A null getter value drops that
     * key, since org.json removes a mapping put with null. TerminalId and MobileNo go as empty
     * strings.
     */
    public Object buildPayload() {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("AadharNo", bean.getAepsUid());
            jsonRequest.put("TotalAmount", merchantSession.getTotalAmount());
            jsonRequest.put("BankName", bean.getAepsBankName());
            jsonRequest.put("PidData", bean.getPidData());
            jsonRequest.put("RC", rc);
            jsonRequest.put("NBIN", bean.getAepsBankNBIN());
            jsonRequest.put("TerminalId", "");
            jsonRequest.put("MobileNo", "");


        } catch (Exception e) {
        }
        return jsonRequest;


    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = new LoadingDialog(this.context,this.context.getString(R.string.STR_PLEASE_WAIT));

        this.progressDialog.show();
    }

    @Override
    public void onPostExecute(ApiResponse modal) {
        super.onPostExecute(modal);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // When isSuccessful rejects the response, PbsCommon shows its own error dialog and the
        // handler gets no message.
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
