/*
 * Builds encrypted request envelopes for a server and decodes its replies, keeping the session
 * state in one shared instance. buildRequest validates the outer and inner JSON. When
 * AppConstants.pbsEnabled is set, it wraps the outer request with encrypted payload and hash
 * fields plus the session id; otherwise it only encrypts the inner data with a fixed request key.
 * parseServerResponse decrypts a new encryption key and hash sequence with the unique id on codes
 * 0 and 1, then decrypts the payload with that new key, so each successful reply supplies the key
 * and sequence the next request depends on. buildHash turns the stored sequence into a hash input
 * by mapping each digit to a session value, so a successful parse and setSecurityKeys must come
 * before any hashed request. showErrorDialog reports a failure and finishes the calling Activity.
 */
package com.ralvario.finosdk.pbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.CryptoUtils;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PbsCommon
{
    /**
     * Single shared instance, created lazily by getInstance and replaced by resetInstance.
     */
    private static PbsCommon instance;
    private String sessionId;
    private String sequence;
    /**
     * Random UUID made once per instance; it is the key that decrypts the server's dynamic key and
     * sequence, and the value that digit 1 maps to in hash inputs.
     */
    private String uniqueId;
    /**
     * Null until the first successful parseServerResponse; it encrypts outgoing payload and hash
     * values and decrypts the incoming payload.
     */
    private String encryptionKey;
    /**
     * Stays null until setSecurityKeys runs, and digits 4 to 8 in either sequence builder read
     * from it.
     */
    private SecurityKeys securityKeys = null;
    private String lastErrorMessage;
    private RequestResult currentRequest;
    private ApiResponse parsedResponse;

    /**
     * Constants for callers; buildRequest and buildHash compare against the literals 1 and 2
     * directly.
     */
    public final int txnTypeOne = 1;
    public final int txnTypeTwo = 2;

    private final String separator = "~";

    private PbsCommon()
    {
        sessionId = "";
        // A new instance starts with an empty session id, a fresh unique id and no key or
        // sequence, so a request cannot be hashed until a reply has been parsed again.
        generateUniqueId();

    }


    public static PbsCommon getInstance()
    {
        if (instance == null)
            instance = new PbsCommon();
        return instance;
    }


    /**
     * Discards the current session entirely, including the session id, key, sequence and security
     * keys, and returns a fresh instance with a new unique id.
     */
    public static PbsCommon resetInstance()
    {
        if (instance != null)
            instance.clearInstance();
        instance = new PbsCommon();
        return instance;
    }


    /**
     * Only clears the static reference; the object's own fields are untouched, and callers still
     * holding it keep using its old state.
     */
    public void clearInstance()
    {
        if (instance != null)
            instance = null;
    }


    public String getUniqueId()
    {
        return uniqueId;
    }


    public String getEncryptionKey()
    {
        return encryptionKey;
    }


    /**
     * Returns the RequestResult from validateRequest, and sets payload only when it is valid. For
     * example, with pbs enabled and txnType 2, the outer JSON gains IsEncrypt, RequestData (the
     * inner text) and TxnHash. The returned envelope holds rf "1", payloadData (the encrypted
     * outer JSON), hashValue (an encrypted type-1 hash) and sessionId.
     */
    public RequestResult buildRequest(int txnType, JSONObject requestOuter, Object requestInner, String productType)
    {
        currentRequest = new RequestResult();
        JSONObject returnValue= new JSONObject();
        try
        {
            // On invalid input this result carries the reason in errorMessage and payload stays
            // unset, so the pbs and plain branches are skipped.
            currentRequest = validateRequest(txnType, requestOuter, requestInner);

            if (currentRequest.valid)
            {
                if(AppConstants.pbsEnabled) {

                    requestOuter.put("IsEncrypt", AppConstants.responseKey);
                    requestOuter.put("RequestData", requestInner.toString());

                    DebugLog.log("RequestData: " + requestInner.toString());
                    DebugLog.log("RequestData Outer : " + requestOuter.toString());


                    String rfSequence;
                    // Only type 2 embeds a TxnHash built with the caller's productType and marks
                    // rf as "1"; type 1 sends rf "0" with no TxnHash.
                    if (txnType == 2)
                    {
                        requestOuter.put("TxnHash", Utils.replaceNewLine(buildHash(txnType, productType)));
                        rfSequence = "1";
                    }
                    else {
                        rfSequence = "0";
                    }


                    returnValue.put("rf", rfSequence);

                    // The outer JSON is encrypted only after RequestData and TxnHash are added, so
                    // both travel inside the ciphertext, and it uses the key from the last
                    // successful reply.
                    returnValue.put("payloadData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(requestOuter.toString(), PbsCommon.getInstance().getEncryptionKey())));

                    // hashValue is always the type-1 hash over AppConstants.productType, whatever
                    // txnType is; buildHash ignores productType for type 1.
                    returnValue.put("hashValue", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(buildHash(1, AppConstants.productType), PbsCommon.getInstance().getEncryptionKey())));

                    returnValue.put("sessionId", sessionId);

                    currentRequest.payload = returnValue;

                }
                else{

                    // Without pbs, a JSONObject inner request is encrypted with
                    // AppConstants.requestKey, while a String inner request is placed as it is.
                    // Any other inner type leaves RequestData unset.
                    String data;
                    if (requestInner instanceof JSONObject) {
                        data = AES_BC.getInstance().encryptEncode(requestInner.toString(), AppConstants.requestKey);
                        requestOuter.put("RequestData", data);

                    } else if (requestInner instanceof String) {

                        data = requestInner.toString();
                        requestOuter.put("RequestData", data);

                    }
                    currentRequest.payload = requestOuter;

                }

            }
            DebugLog.log("PBSCommon Request: " + currentRequest.payload);
        }
        catch (JSONException ex)
        {
            currentRequest.errorMessage = "Request not in JSON format.";
        }
        return currentRequest;
    }


    // The sequence holds two '~'-separated digit strings: index 0 for txn type 1, index 1 for txn type 2
    public String buildHash(int txnType, String productType)
    {
        // Part 0 of the split feeds type 1 and part 1 feeds type 2, so the stored sequence must
        // contain the separator before a type-2 hash is built.
        String[] tmpSequence = Utils.Split(sequence, separator);
        String hashTmp;
        switch (txnType)
        {
            case 1:
                hashTmp = buildSequenceA(tmpSequence[0]);
                break;

            case 2:
                // productType must be non-null for type 2, since equals is called on it. AEPS uses
                // the type-1 digit mapping over part 1 of the sequence.
                if(!productType.equals("AEPS")){
                    hashTmp = buildSequenceB(tmpSequence[1]);
                }else{
                    hashTmp = buildSequenceA(tmpSequence[1]);
                }
                break;

            default:
                hashTmp = null;
                break;
        }

        // The builders end every value with "|", and the last character is cut before hashing. For
        // example, part "12" gives "uniqueId|sessionId|", and "uniqueId|sessionId" is what gets
        // hashed.
        String hashEncrypted = Utils.replaceNewLine(CryptoUtils.generateHash(hashTmp.substring(0, hashTmp.length() - 1)));

        DebugLog.log("PBSCommon hashEncrypted after : " + hashEncrypted);

        return hashEncrypted;
    }


    /**
     * context must be an Activity, because the OK handler casts it in order to set the result and
     * finish it. The message shown comes from resolveErrorMessage.
     */
    public void showErrorDialog(final Context context, final ApiResponse response)
    {
        DebugLog.log("PBSCommon response code :" + response.responseCode);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                Intent intent;
                // Both branches build the same intent, so codes 5000 and 5001 currently end the
                // Activity the same way as any other code.
                if(response.responseCode == 5000 || response.responseCode == 5001){

                    intent = new Intent();
                    // The extra is "message | details" when either part is non-empty, and ""
                    // otherwise; both ErrorSingletone getters must return non-null because
                    // equalsIgnoreCase is called on them.
                    String err = ErrorSingletone.getInstance().getErrorMessage() + " | " + ErrorSingletone.getInstance().getErrorDtlsMessage();

                    if (!ErrorSingletone.getInstance().getErrorMessage().equalsIgnoreCase("") || !ErrorSingletone.getInstance().getErrorDtlsMessage().equalsIgnoreCase("")) {
                        intent.putExtra("ErrorDtls", (String) err);
                    } else {
                        intent.putExtra("ErrorDtls", "");
                    }
                }
                else {
                    intent = new Intent();
                    String err = ErrorSingletone.getInstance().getErrorMessage() + " | " + ErrorSingletone.getInstance().getErrorDtlsMessage();

                    if (!ErrorSingletone.getInstance().getErrorMessage().equalsIgnoreCase("") || !ErrorSingletone.getInstance().getErrorDtlsMessage().equalsIgnoreCase("")) {
                        intent.putExtra("ErrorDtls", (String) err);
                    } else {
                        intent.putExtra("ErrorDtls", "");
                    }
                }


                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();

            }
        });
        builder.setMessage(resolveErrorMessage(response));
        AlertDialog alert = builder.create();
        alert.setTitle(context.getString(R.string.INFO));
        // The dialog cannot be cancelled, so OK is the only way out, and the Activity is always
        // finished with RESULT_OK.
        alert.setCancelable(false);
        alert.show();
    }


    /**
     * With pbs enabled, codes 0 and 1 go through tag checks and decryption, while any other code
     * becomes a fixed error message. Without pbs, ResponseData is decrypted in place with
     * AppConstants.responseKey. On a JSONException the stack trace is printed and the response is
     * returned as filled so far.
     */
    public ApiResponse parseServerResponse(String serverResponse)
    {

        this.parsedResponse = new ApiResponse();

        DebugLog.log("PBSCommonServer Response :" + serverResponse);

        try
        {
            if(AppConstants.pbsEnabled){

                JSONObject jsonResponse = new JSONObject(serverResponse);
                // optString yields "" for absent fields, so a missing code reaches
                // parseResponseCode as "" and becomes -1.
                String payload = jsonResponse.optString(ResponseTags.PAYLOAD);
                String dynamic = jsonResponse.optString(ResponseTags.DYNAMIC);
                String sequence = jsonResponse.optString(ResponseTags.SEQUENCE);
                String code = jsonResponse.optString(ResponseTags.RESPONSE_CODE);

                this.parsedResponse.responseCode = parseResponseCode(code);

                switch (parsedResponse.responseCode)
                {
                    case 0:
                        // parseResponse returns a new object whose code is -1 and success false
                        // when any tag is missing, so no keys are touched in that case.
                        parsedResponse = parseResponse(parsedResponse.responseCode, serverResponse);
                        if (parsedResponse.success)
                        {
                            // The new key must be stored before the payload is decrypted, because
                            // the next lines decrypt with getEncryptionKey(); the dynamic key and
                            // sequence themselves are decrypted with the unique id.
                            setEncryptionKey(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(dynamic), PbsCommon.getInstance().getUniqueId()));
                            String tmpSequence = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(sequence), PbsCommon.getInstance().getUniqueId());
                            String decryptedPayload = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(payload), PbsCommon.getInstance().getEncryptionKey());
                            // The sequence is stored for the next buildHash, which makes it
                            // available to type-2 requests and hashValue.
                            setSequence(tmpSequence);
                            JSONObject jsonObjStatus = new JSONObject(decryptedPayload);
                            DebugLog.log("PBSCommon parseResponse: Decrypted :" + decryptedPayload);
                            parsedResponse.json = jsonObjStatus;
                            ErrorSingletone.getInstance().setEncryptFag(true);
                        }
                        break;

                    // Code 1 is handled exactly like code 0.
                    case 1:
                        parsedResponse = parseResponse(parsedResponse.responseCode, serverResponse);
                        if (parsedResponse.success)
                        {
                            setEncryptionKey(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(dynamic), PbsCommon.getInstance().getUniqueId()));
                            String tmpSequence = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(sequence), PbsCommon.getInstance().getUniqueId());
                            String decryptedPayload = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(payload), PbsCommon.getInstance().getEncryptionKey());
                            setSequence(tmpSequence);
                            JSONObject jsonObjStatus = new JSONObject(decryptedPayload);
                            DebugLog.log("PBSCommon parseResponse: Decrypted :" + decryptedPayload);
                            parsedResponse.json = jsonObjStatus;
                            ErrorSingletone.getInstance().setEncryptFag(true);
                        }
                        break;

                    case 5000:
                    case 5001:
                    case 5002:
                    case 5003:
                        // Error responses carry only a message and code, so their success comes
                        // from the new ApiResponse and isSuccessful rejects them. The encrypt flag
                        // is cleared for each non-success code.
                        this.parsedResponse = buildErrorResponse(parseResponseCode(code));
                        ErrorSingletone.getInstance().setEncryptFag(false);
                        break;

                    default:
                        this.parsedResponse = buildErrorResponse(parseResponseCode(code));
                        ErrorSingletone.getInstance().setEncryptFag(false);
                        break;
                }
            }
            else{

                JSONObject jsonObjStatus = new JSONObject(serverResponse);
                String payload = jsonObjStatus.optString("ResponseData");
                // ResponseData is replaced by its decrypted text as a plain string value, not
                // parsed into a nested object.
                jsonObjStatus.put("ResponseData", AES_BC.getInstance().decryptDecode(payload, AppConstants.responseKey));
                this.parsedResponse.success = true;
                this.parsedResponse.json = jsonObjStatus;

            }

        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }


        return this.parsedResponse;
    }


    /**
     * Any unparsable input maps to -1, which callers treat as an unknown error. For example, "0"
     * gives 0, "abc" gives -1, and null gives -1 because parseInt throws on null.
     */
    public int parseResponseCode(String s){
        int n=0;
        try
        {
            n=Integer.parseInt(s);
        }
        catch(Exception e)
        {
            n=-1;
        }
        return n;
    }

    public String getSessionId(){
        return sessionId;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    /**
     * buildSequenceA reads key1 to key5, while buildSequenceB reads key5, key3, key6, key7 and
     * key8.
     */
    public void setSecurityKeys(String key1, String key2, String key3, String key4, String key5,  String key6,String key7,String key8)
    {
        securityKeys = new SecurityKeys(key1, key2,key3,key4,key5,key6,key7,key8);
    }


    /**
     * Both the success flag and a code of 0 or 1 are required; a reply with code 0 but a missing
     * tag fails here.
     */
    public boolean isSuccessful(ApiResponse response)
    {
        return response.success && (response.responseCode == 0 || response.responseCode == 1);
    }


    public void setSequence(String sequence){
        this.sequence = sequence;
    }


    /**
     * Returns the stored key so that callers can chain the call.
     */
    public String setEncryptionKey(String key){

        encryptionKey = key;

        return encryptionKey;
    }


    /**
     * Maps server error codes to user text. For example, 5002 gives "Hash Txn Details not
     * matched", and -1 falls to the default service-unavailable message.
     */
    private ApiResponse buildErrorResponse(int responseCode)
    {
        ApiResponse response = new ApiResponse();
        String message;
        DebugLog.log("PBSCommon response code :" + responseCode);
        switch (responseCode) {
            case 5000:
            case 5001:
                message = "Session Expired.";
                break;
            case 5002:
                message = "Hash Txn Details not matched";
                break;
            case 5003:
                message = "Security Details not matched";
                break;
            default:
                message = "Service is currently unavailable.";
                break;
        }
        response.message = message;
        response.responseCode = responseCode;
        return response;
    }


    /**
     * Tags are checked in a fixed order and the first missing one names the error. isNull is true
     * both for an absent key and for a JSON null, and only when all four are present is success
     * set and the code copied.
     */
    private ApiResponse parseResponse(int responseCode, String serverResponse)
    {
        ApiResponse response = new ApiResponse();
        response.responseCode = -1;
        try
        {
            response.success = false;
            JSONObject jResponse = new JSONObject(serverResponse);
            String message;

            if (jResponse.isNull(ResponseTags.RESPONSE_CODE))
            {
                message = "ResponseCode TAG not found";
            }
            else if (jResponse.isNull(ResponseTags.PAYLOAD))
            {
                message = "Payload TAG not found";
            }
            else if (jResponse.isNull(ResponseTags.DYNAMIC))
            {
                message = "Dynamic TAG not found";
            }
            else if (jResponse.isNull(ResponseTags.SEQUENCE))
            {
                message = "Sequence TAG not found";
            }
            else
            {
                response.success = true;
                response.responseCode = responseCode;
                message = null;
            }

            if (message != null)
                response.message = message;
        }
        catch (JSONException ex)
        {
            response.message = "Response is not in JSON format.";
        }
        return response;
    }


    /**
     * Checks run in order and the first failure sets the message: the type must be 1 or 2, the
     * outer JSON must be non-null and non-empty, and the inner request must be non-null.
     */
    private RequestResult validateRequest(int txnType, JSONObject requestOuter, Object requestInner)
    {
        RequestResult validator = new RequestResult();
        validator.valid = true;
        String msg;



        if(txnType == 2 || txnType == 1){

            if (requestOuter == null)
            {
                msg = "Request(Outer) can not be Null";
            }
            else if( requestOuter.length() == 0 || TextUtils.isEmpty(requestOuter.toString()))
            {
                msg = "Request(Outer) not set";
            }
            else if (requestInner == null){
                msg = "Request(Inner) can not be Null";
            }
            else if (requestInner instanceof JSONObject)
            {
                // A JSONObject inner request must be non-empty, and it needs a stored sequence
                // only when pbs is enabled.
                if (  ((JSONObject)requestInner).length() == 0 || TextUtils.isEmpty(requestInner.toString()))
                {
                    msg = "Request(Inner) not set";
                }
                else if (AppConstants.pbsEnabled && TextUtils.isEmpty(sequence))
                {
                    msg = "Sequence not set";
                }
                else
                {
                    return validator;

                }
            }
            else if (TextUtils.isEmpty(sequence))
            {
                msg = "Sequence not set";
            }
            else
            {
                return validator;
            }
        }
        else{
            msg = "Transaction type not set";
        }

        validator.errorMessage = msg;
        validator.valid = false;

        return validator;
    }


    private void generateUniqueId()
    {
        uniqueId = UUID.randomUUID().toString();
    }


    /**
     * Stores and returns the text to show. An empty message gives the default, and a message
     * starting with "fail" or "Fail" loses exactly four characters, so "Failed" becomes "ed".
     */
    private String resolveErrorMessage(ApiResponse response)
    {
        lastErrorMessage = response.message;
        if (TextUtils.isEmpty(lastErrorMessage))
            lastErrorMessage = "Service is currently unavailable.";
        else if (response.message.startsWith("fail") || response.message.startsWith("Fail"))
            lastErrorMessage = response.message.substring(4);
        return lastErrorMessage;
    }


    // Hash input for txn type 1 and for AEPS txns of type 2
    private String buildSequenceA(String seq)
    {
        StringBuilder sb = new StringBuilder();
        char [] c = seq.toCharArray();
        DebugLog.log("PBSCommon seq: " + seq);
        for (int i=0; i<c.length; i++) {
            String sequence = String.valueOf(c[i]);
            switch(sequence) {
                case "1":
                    // Replacing the single-character string amounts to appending the value plus
                    // "|".
                    sb.append(String.valueOf(c[i]).replace("1", uniqueId+"|"));
                    break;
                case "2":
                    sb.append(String.valueOf(c[i]).replace("2", sessionId+"|"));
                    break;
                case "3":
                    sb.append(String.valueOf(c[i]).replace("3", encryptionKey+"|"));
                    break;
                case "4":
                    sb.append(String.valueOf(c[i]).replace("4", securityKeys.key1+"|"));
                    break;
                case "5":
                    sb.append(String.valueOf(c[i]).replace("5", securityKeys.key2+"|"));
                    break;
                case "6":
                    sb.append(String.valueOf(c[i]).replace("6", securityKeys.key3+"|"));
                    break;
                case "7":
                    sb.append(String.valueOf(c[i]).replace("7", securityKeys.key4+"|"));
                    break;
                case "8":
                    sb.append(String.valueOf(c[i]).replace("8", securityKeys.key5+"|"));
                    break;
            }
        }
        return sb.toString();
    }

//txn type 2
    private String buildSequenceB(String seq)
    {
        // The same mapping as buildSequenceA for digits 1 to 3, while digits 4 to 8 map to key5,
        // key3, key6, key7 and key8 in that order.
        StringBuilder sb = new StringBuilder();
        char [] c = seq.toCharArray();
        DebugLog.log("PBSCommon seq: "+ seq);

        for (int i=0; i<c.length; i++) {
            String sequence = String.valueOf(c[i]);
            switch(sequence) {
                case "1":
                    sb.append(String.valueOf(c[i]).replace("1", uniqueId+"|"));
                    break;
                case "2":
                    sb.append(String.valueOf(c[i]).replace("2", sessionId+"|"));
                    break;
                case "3":
                    sb.append(String.valueOf(c[i]).replace("3", encryptionKey+"|"));
                    break;
                case "4":
                    sb.append(String.valueOf(c[i]).replace("4", securityKeys.key5+"|"));
                    break;
                case "5":
                    sb.append(String.valueOf(c[i]).replace("5", securityKeys.key3+"|"));
                    break;
                case "6":
                    sb.append(String.valueOf(c[i]).replace("6", securityKeys.key6+"|"));
                    break;
                case "7":
                    sb.append(String.valueOf(c[i]).replace("7", securityKeys.key7+"|"));
                    break;
                case "8":
                    sb.append(String.valueOf(c[i]).replace("8", securityKeys.key8+"|"));
                    break;
            }
        }
        return sb.toString();
    }

}
