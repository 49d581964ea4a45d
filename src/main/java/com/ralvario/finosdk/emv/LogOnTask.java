/*
 * Performs a terminal log-on and hands the terminal keys it receives to the caller's Handler.
 * doInBackground clears the card fields in PbsCommon's security keys, then posts a request holding
 * a generated RRN, the hardware serial number and an empty TerminalId. On response code "0" with
 * ResponseData, it copies TLK and TPK into this task's SessionKeys object. handleResult sends that
 * object with arg1 1, or the failure text with arg1 0; when isSuccessful rejects the response, it
 * only shows an error dialog.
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
import com.ralvario.finosdk.models.SessionKeys;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.pbs.ApiResponse;
import com.ralvario.finosdk.pbs.PbsCommon;
import com.ralvario.finosdk.pbs.RequestResult;
import com.ralvario.finosdk.tasks.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class LogOnTask extends AsyncTask<Object,Object,ApiResponse>{

	private LoadingDialog progressDialog;
	private String logTag = "LogOnControllerSDK";
	/**
	 * Never changed, so RequestBuilder is always called with 1.
	 */
	private int methodId = 1;
	private Context context;
	private Handler handler;
	private AppConfig merchantConfig;
	private String endpointUrl;
	/**
	 * One fresh object per task instance; it holds keys only after a successful parse and is sent
	 * to the handler as msg.obj.
	 */
	private SessionKeys terminalKeys;
	AppPreferences sessionStore;
	String hwSerialNo;
	
	
	public LogOnTask(Context context, Handler handlerInstance, String hwSerialNo){
		this.context = context;
		handler = handlerInstance;
		endpointUrl = "https://partner.bcapi.example/UIService.svc/ProcessRequest/CardTransactionLogOn";
		merchantConfig = AppConfig.getInstance();
		this.hwSerialNo = hwSerialNo;
		terminalKeys = new SessionKeys();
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
		return buildLogOnRequest();
	}
	
	private ApiResponse buildLogOnRequest() {
		ApiResponse resp = new ApiResponse();

		try {
			JSONObject jReq = RequestBuilder.buildRequest(context, methodId,false);
			jReq.put("ClientRefID", merchantConfig.getClientRefId());
			jReq.put("Version", merchantConfig.getVersion());
			jReq.put("MerchantId", merchantConfig.getMerchantId());
			jReq.put("ChannelID", AppConstants.CHANNEL_ID);
			jReq.put("SDKVersion", "1.0.7.4");

			// Sets "0" as the session key and leaves every card slot empty before the request is
			// built, so the log-on carries no card data.
			PbsCommon.getInstance().setSecurityKeys("", "", "0", "", "", "", "", "");
			RequestResult reqResult = PbsCommon.getInstance().buildRequest(2, jReq, buildRequestData(), AppConstants.REQUEST_KEY);
			
			if (reqResult.valid) {
				DebugLog.log(logTag+" Request :" + reqResult);

				String rawResponse = HttpClient2.post(endpointUrl, reqResult.payload.toString().getBytes());
				// Only a receipt is logged afterwards, never the body, which carries the keys.
				resp = parseLogOnResponse(rawResponse);
				
				DebugLog.log(logTag+" Response received");


			} else {
				resp.result = reqResult.errorMessage;
			}

		} catch (JSONException e) {
			resp.result = e.toString();
		}

		return resp;
	}
	
	/**
	 * Each call generates a new RRN from the merchant id; any exception is swallowed and the
	 * partly filled object is returned.
	 */
	public Object buildRequestData() {
		JSONObject dataObj = new JSONObject();

		try {
			//Create/Fill the Json Data Object  

			dataObj.put("RRN", Utils.generateRefID(merchantConfig.getMerchantId()));
			dataObj.put("HwSrNo",  hwSerialNo);
			dataObj.put("TerminalId", "");

		} catch (Exception e) {
		}

		return dataObj;
	}
	
	private ApiResponse parseLogOnResponse(String rawResponse) {
		ApiResponse resp = PbsCommon.getInstance().parseServerResponse(rawResponse);
		
		try {
			
			JSONObject jResponse = resp.json;
			String requestId = jResponse.optString("RequestId");
			String message = jResponse.optString("DisplayMessage");
			String oMessage = jResponse.optString("ResponseMessage");
			String respCode = jResponse.optString("ResponseCode");
			String respData = jResponse.optString("ResponseData");
			// The response data carries the terminal keys, so its content is not logged
			AppLog.log(logTag, "validateResponse");
			
				// Only a trimmed code of "0" counts as success here; a "1" accepted by the status
				// task is a failure for log-on.
				if (!respCode.trim().equals("0")) {
					
					resp.result = Utils.handleFailResponse(this.context, respCode, message);

				} else {
					if (respData == null || respData == "null" || respData == "" || respData.length() == 0) {
					
						// The result starts with "fail" followed by the localized not-found text,
						// so it is never "success" and goes to the handler as failure text.
						resp.result = "fail"+this.context.getString(R.string.STR_DATA_NOT_FOUND);

					} else {
						
						// ResponseData that is not JSON throws, and the catch returns the generic
						// error with details in ErrorSingletone.
						JSONObject jres = new JSONObject(respData);
						String RRN = jres.optString("RRN");
						String Response = jres.optString("Response");
						String TLK = jres.optString("TLK");
						String TPK = jres.optString("TPK");

						// optString gives "" for a missing TLK or TPK, so success can be reported
						// with empty keys.
						terminalKeys.setTlk(TLK);
						terminalKeys.setTpk(TPK);
						
						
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

	public void handleResult(ApiResponse resp) {
            super.onPostExecute(resp);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            if (PbsCommon.getInstance().isSuccessful(resp)) {

                // Any result other than "success" is sent as text with arg1 0.
                if (resp.result.equals("success")) {

                    Message msg = new Message();
                    msg.obj = terminalKeys;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

                } else {

                    Message msg = new Message();
                    msg.obj = resp.result;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);

                }

            } else {

                // Unlike the reversal task, no handler message follows the dialog on this path.
                PbsCommon.getInstance().showErrorDialog(context, resp);


            }

    }
	
	@Override
	public void onPreExecute() {
    super.onPreExecute();
    // Read only here on the UI thread; assigning it before the background work starts makes it
    // available to later code in this task.
    sessionStore = AppPreferences.getInstance(context); 
    progressDialog = new LoadingDialog(context, "Log On Request...");
    progressDialog.show();
		
	}
	
}
