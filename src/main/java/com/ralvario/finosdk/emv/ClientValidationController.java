/*
 * Sends the client validation request on a background thread and turns the reply into a success
 * flag, client transaction fields and possibly a refreshed bank master cache. onPreExecute shows a
 * please-wait dialog and creates the AppConfig that parsing fills. doInBackground calls
 * sendValidationRequest, which builds the JSON, encrypts it when payload encryption is on, posts
 * it and hands the body to parseValidationResponse. The parser can replace the PbsCommon
 * encryption key, sequence and session id, rewrite the bank master table and raise MasterVersion
 * in the MasterData preferences. onPostExecute dismisses the dialog and tells the handler: arg1 1
 * with the AppConfig on "success", otherwise arg1 0 with the result string.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.CryptoUtils;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.ClientConfig;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.ralvario.finosdk.models.sqlite.BankMasterRecord;
import com.ralvario.finosdk.models.sqlite.CacheDatabase;
import com.ralvario.finosdk.network.HttpClient2;
import com.ralvario.finosdk.pbs.PbsCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientValidationController extends AsyncTask<Void, Void, String> {
    private String tag = "ClientValidationController";
    /**
     * Sent as MethodId in the request body; kept as a string, unlike the int method ids used by
     * the EMV controllers.
     */
    String methodId = "1";
    private String url, requestData;
    private ClientConfig clientConfig;
    private LoadingDialog progressDialog;
    private Context context;
    private Handler handler;
    AppPreferences prefs;
    /**
     * Shared ResponseDetails singleton; it receives the display message and response code only
     * when payload encryption is on.
     */
    private ResponseDetails validationState;
    private AppConfig transaction;
    SharedPreferences.Editor editor;
    SharedPreferences masterData;
    private CacheDatabase database;

    /**
     * Only stores inputs and opens preferences. The preferences helper, database, dialog and
     * AppConfig are created in onPreExecute, which runs on the UI thread before doInBackground.
     */
    public ClientValidationController(Context context, Handler hdler, String requestData) {
        this.context = context;
        this.handler = hdler;
        this.requestData = requestData;
        url = "https://partner.service.example/BCAPI/UIService.svc/ClientValidationRequest";
        // MasterVersion is read from this file to send the cached bank master version and to
        // decide whether a newer list replaces the cache.
        masterData = context.getSharedPreferences("MasterData", Context.MODE_PRIVATE);
        // The editor is kept for the whole task so the parser can write MasterVersion after a bank
        // master refresh; the change persists only once commit is called.
        editor = masterData.edit();
        validationState = ResponseDetails.getInstance();
        clientConfig = ClientConfig.getInstance();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        prefs = AppPreferences.getInstance(context);
        database = CacheDatabase.getInstance(context);

        // The dialog is shown here and dismissed only in onPostExecute, so it stays up for the
        // whole request.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
        // A fresh AppConfig is created for each run; parseValidationResponse fills it and
        // onPostExecute hands it to the handler on success.
        transaction = AppConfig.newInstance();
    }

    @Override
    public String doInBackground(Void... params) {
        return sendValidationRequest();
    }

    /**
     * Runs on the worker thread. A JSONException while building makes the method return that
     * exception's text in place of a parsed result, which onPostExecute then reports as a failure.
     */
    public String sendValidationRequest() {
        String result = null;
        try {
            JSONObject jsonParent = new JSONObject();

            JSONObject jsonChild = new JSONObject();
            jsonChild.put("IsEncrypt", AppConstants.IS_ENCRYPT);
            jsonChild.put("MethodId", methodId);
            // Sends the cached bank master version, or 0 when none has been stored yet; the parser
            // compares the returned versionID against the same stored value.
            jsonChild.put("Version", masterData.getInt("MasterVersion", 0));
            jsonChild.put("SessionId", PbsCommon.getInstance().getSessionId());
            jsonChild.put("ChannelID", AppConstants.CHANNEL_ID);
            jsonChild.put("SDKVersion", "1.0.7.4");

            String jsonString;
            // The session id has already been read into the request before this reset. Every later
            // PbsCommon.getInstance() call in this method and in the parser runs after the reset.
            PbsCommon.resetInstance();

            // With payload encryption, the whole child object, RequestData included, is encrypted
            // under the PbsCommon unique id and wrapped in a parent that carries payloadData,
            // hashValue and sessionId. Without it, the child is sent as plain JSON.
            if(AppConstants.USE_PAYLOAD_ENCRYPTION){
                jsonChild.put("RequestData", requestData);
                DebugLog.log(tag +" RequestData :"+requestData);
                String encryptRequest = AES_BC.getInstance().encryptEncode(jsonChild.toString(), PbsCommon.getInstance().getUniqueId());
                // replaceNewLine is applied to every encoded value placed in the parent, and the
                // parser applies it again before decoding.
                jsonParent.put("payloadData", Utils.replaceNewLine(encryptRequest));

                // hashValue is the hash of the unique id followed by LOGIN, then encrypted with
                // the same unique id.
                String hashedHex = CryptoUtils.hash(PbsCommon.getInstance().getUniqueId() + "LOGIN");
                String encryptedKey = AES_BC.getInstance().encryptEncode(hashedHex, PbsCommon.getInstance().getUniqueId());

                jsonParent.put("hashValue", Utils.replaceNewLine(encryptedKey));
                String encSession = CryptoUtils.encryptSession(context, PbsCommon.getInstance().getUniqueId());
                jsonParent.put("sessionId",Utils.replaceNewLine(encSession));

                jsonString = jsonParent.toString();

            }else{
                jsonChild.put("RequestData", requestData);
                jsonString = jsonChild.toString();
            }
            DebugLog.log(tag + " Request: " + jsonString);

             // The raw body goes straight to the parser; a body starting with Error: is passed
             // back unchanged.
             result = HttpClient2.post(url, jsonString.getBytes());

            DebugLog.log(tag + " Response :" +result);
            result = parseValidationResponse(result);

        } catch (JSONException e) {
            result = e.toString();
        }
        return result;
    }

    /**
     * Returns "success", "fail", a message from Utils.handleFailResponse, the generic error
     * message, or an Error: string unchanged. Any exception inside the try, including JSON parse
     * errors and a missing CacheMaster array, yields AppConstants.GENERIC_ERROR_MESSAGE and
     * records the exception text in ErrorSingletone.
     */
    private String parseValidationResponse(String data) {
        String result;
        if (data.startsWith("Error:")) {
            return data;
        }
        try {
            JSONObject jsonObject;
            String message, title, responseCode, respnseData;
            if(AppConstants.USE_PAYLOAD_ENCRYPTION){

                jsonObject = new JSONObject(data);
                String payloadResponse =(String)jsonObject.opt("payloadResponse");
                String dk = jsonObject.optString("dk");
                String seq = jsonObject.optString("seq");
                String rc = jsonObject.optString("rc");

                String decrypt;
                // When rc parses to 0, dk and seq are decrypted with the unique id and stored in
                // PbsCommon, and the payload is then decrypted with that new key. For any other
                // rc, the payload is decrypted directly with the unique id. The key must be stored
                // first because the payload decryption reads it back.
                if(PbsCommon.getInstance().parseResponseCode(rc) == 0){

                    String keyDecrypted = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(dk), PbsCommon.getInstance().getUniqueId());
                    PbsCommon.getInstance().setEncryptionKey(keyDecrypted);
                    String seqDecrypted = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(seq), PbsCommon.getInstance().getUniqueId());
                    PbsCommon.getInstance().setSequence(seqDecrypted);
                    DebugLog.log("seqDecrypted: " +seqDecrypted);

                    decrypt = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(payloadResponse), PbsCommon.getInstance().getEncryptionKey());

                }else{
                    decrypt = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(payloadResponse), PbsCommon.getInstance().getUniqueId());
                }

                DebugLog.log(tag + " validateResponse: " + "Decrypted :" + decrypt);
                // From here jsonObject is the decrypted inner object, so the SessionId read below
                // comes from it and not from the outer envelope.
                jsonObject = new JSONObject(decrypt);
                message = jsonObject.optString("ResponseMessage");
                title = jsonObject.optString("DisplayMessage");
                responseCode = jsonObject.optString("ResponseCode");
                respnseData = jsonObject.optString("ResponseData");

                validationState.setDisplayMessage(title);
                validationState.setResponseCode(responseCode);
            }else{
                jsonObject = new JSONObject(data);
                message = jsonObject.optString("ResponseMessage");
                title = jsonObject.optString("DisplayMessage");
                responseCode = jsonObject.optString("ResponseCode");
                String responseData = jsonObject.optString("ResponseData");
                // In plain mode only ResponseData is encrypted, and it is decoded with the fixed
                // AppConstants.DECRYPTION_KEY.
                respnseData = AES_BC.getInstance().decryptDecode(responseData, AppConstants.DECRYPTION_KEY);
            }


            // The session id is stored in both modes and before the response code is checked, so
            // failed replies also update it; a missing field stores an empty string.
            PbsCommon.getInstance().setSessionId(jsonObject.optString("SessionId"));

            // Only a response code of exactly 0 after trimming counts as success. A 0 code with
            // empty or literal null ResponseData still returns fail.
            if (responseCode.trim().equals("0")) {
                if (respnseData == null || respnseData.equalsIgnoreCase("null") || respnseData.equalsIgnoreCase("") || respnseData.length() == 0) {
                    result = "fail";
                } else {
                    JSONObject jsonResObj = new JSONObject(respnseData);
                    // ClientReq is itself a JSON string nested inside ResponseData, which is why
                    // it is parsed a second time. A missing ClientReq becomes an empty string, so
                    // new JSONObject throws and the result is the generic error.
                    String cilentReq = jsonResObj.optString("ClientReq");
                    JSONObject jsonObjCilentReq = new JSONObject(cilentReq);
                    transaction.setMerchantId(jsonObjCilentReq.optString("MerchantId"));
                    transaction.setServiceId(jsonObjCilentReq.optString("SERVICEID"));
                    transaction.setReturnUrl(jsonObjCilentReq.optString("RETURNURL"));
                    transaction.setVersion(jsonObjCilentReq.optString("Version"));
                    transaction.setAmount(jsonObjCilentReq.optString("Amount"));
                    transaction.setClientRefId(jsonObjCilentReq.optString("ClientRefID"));
                    transaction.setClientInitiatorId(jsonObjCilentReq.optString("ClientInitiatorId"));
                    String bankMaster = jsonResObj.optString("BankMaster");
                    // The bank master block is optional. When it is absent the request still
                    // succeeds, and the cached table and version stay as they are.
                    if(!bankMaster.equals("")) {
                        JSONObject jsonObj = new JSONObject(bankMaster);
                        int versionId = jsonObj.optInt("versionID");
                        // The cache is replaced only for a strictly newer version. With 3 stored,
                        // versionID 4 rewrites the table and stores 4, while 3 or 2 leaves it
                        // untouched. A missing versionID reads as 0 and so never replaces it.
                        if (versionId > masterData.getInt("MasterVersion", 0)) {
                            JSONArray jsonArray = jsonObj.getJSONArray("CacheMaster");
                            // An empty CacheMaster leaves both the table and the stored version
                            // alone, so the next request sends the old version again.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // The table is cleared before inserting, so the new list replaces
                                // the old rows rather than merging with them.
                                database.clearTable(CacheDatabase.TABLE_BANK_MASTER);
                                List records = new ArrayList();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject bankMasterJSON = jsonArray.getJSONObject(i);
                                    BankMasterRecord bankMasterObj = new BankMasterRecord(bankMasterJSON.optString("IFSC"),
                                            bankMasterJSON.optInt("ImpsStatus"),
                                            bankMasterJSON.optInt("DefaultIFSCStatus"),
                                            bankMasterJSON.optString("BankName"),
                                            bankMasterJSON.optBoolean("IsActive"),
                                            bankMasterJSON.optInt("VerifyStatus"),
                                            bankMasterJSON.optString("DefaultIIFSCCode"),
                                            bankMasterJSON.optBoolean("AEPSStatus"),
                                            bankMasterJSON.optInt("NBIN"),
                                            bankMasterJSON.optBoolean("NBINStatus"),
                                            bankMasterJSON.optInt("IMPSNBIN"));
                                    records.add(bankMasterObj);
                                }
                                database.insertRecords(CacheDatabase.TABLE_BANK_MASTER, records);
                                // MasterVersion is written only after insertRecords returns, and
                                // commit writes it synchronously on this worker thread.
                                editor.putInt("MasterVersion", versionId);
                                editor.commit();
                            }
                        }
                    }
                    result = "success";
                }
            } else {
                result = Utils.handleFailResponse(context, responseCode, title);
            }

        } catch (Exception ex) {
            result = AppConstants.GENERIC_ERROR_MESSAGE;
            ex.printStackTrace();
            ErrorSingletone.getInstance().setErrorDtlsMessage(ex.toString());
            ErrorSingletone.getInstance().setErrorMessage(AppConstants.GENERIC_ERROR_MESSAGE);
        }
        return result;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();

        // Only the exact string success gives arg1 1. fail, failure messages and error strings all
        // go out with arg1 0 and the string itself as obj.
        if (s.equals("success")) {
            Message message = new Message();
            message.obj = transaction;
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
