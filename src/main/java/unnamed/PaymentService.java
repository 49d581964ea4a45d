/*
 * Builds and sends JSON POST requests for payment, EMI, notification, receipt, key-injection,
 * status and login calls, using HttpRequestClient for transport and ObjectMapperUtil for
 * serialization. Most methods wrap their payload with buildRequest, which adds a session token and
 * user reference read through SharedPreferenceDataUtil, while some send the object as it is. The
 * post methods also read the reply: a 200 is parsed into a response object, a 500 is parsed as
 * well, and any other status raises ServiceCallException. The build methods stop after posting and
 * return the client, so the caller reads its status and body. Every method is static, and the only
 * shared state is the static logger.
 */
package unnamed;

import android.content.Context;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CFGFilesVO;
import com.raltevan.sdk.vo.FileRequestVO;
import com.raltevan.sdk.vo.RKI_Checkvo;
import com.raltevan.sdk.vo.RkiVO;
import com.raltevan.sdk.vo.request.AckTransaction;
import com.raltevan.sdk.vo.request.AcquirerBin;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.request.EMITransaction;
import com.raltevan.sdk.vo.request.FallbackTransaction;
import com.raltevan.sdk.vo.request.Login;
import com.raltevan.sdk.vo.request.NotifyRequest;
import com.raltevan.sdk.vo.request.PinCheck;
import com.raltevan.sdk.vo.request.Request;
import com.raltevan.sdk.vo.request.Source;
import com.raltevan.sdk.vo.request.Transaction;
import com.raltevan.sdk.vo.response.EMITransactionResponse;
import com.raltevan.sdk.vo.response.NotifyResponse;
import com.raltevan.sdk.vo.response.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;

/**
 * Every member is static, so callers use the class without creating an instance. Each public
 * method creates a new HttpRequestClient for its call and keeps no state between calls apart from
 * logging.
 */
public class PaymentService implements PaymentTransactionConstants, PaymentServiceContract {
	/**
	 * This header name and value are added to every request built here, so each body is sent as
	 * JSON.
	 */
	public static final String CONTENT_TYPE_HEADER="Content-Type";
	public static final String JSON_CONTENT_TYPE ="application/json";
	
	/**
	 * One logger is shared by all methods. The calls pass
	 * Thread.currentThread().getStackTrace()[2]; in the usual stack layout, index 0 is
	 * getStackTrace, index 1 is the current method and index 2 is its caller, so each log line
	 * points at the call site.
	 */
	private static  TraceLogger logger = new ClassTransactionLogger(PaymentService.class);

	/**
	 * Wraps a payload in the envelope that most endpoints here receive. The current login id
	 * (email or mobile number) is mapped to a user id. That id plus the suffix "token" forms the
	 * preference key for the session token, so user id 42 reads the key "42token". The same user
	 * id goes into userRefNo. The payload is set as data unchanged and may be null, as
	 * buildEmptyRequest passes.
	 */
	private static Request buildRequest(SharedPreferenceDataUtil mSharedPreferenceDataUtil,Object object){
		Request request = new Request();
		request.setToken(mSharedPreferenceDataUtil.getToken(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId())+ "token"));
		request.setUserRefNo(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId()));
		request.setData(object);

		return request;
	}

	/**
	 * Logs a body by its length, not its content, so the session token placed in wrapped requests
	 * is not written to the logs. A 256-byte body logs as "256 bytes", and a null body stays null.
	 */
	private static String describeBody(byte[] body) {
		return body == null ? null : body.length + " bytes";
	}


	/**
	 * Posts an EMITransaction to the payment host's /payments/emi path and reads the reply itself.
	 * A 200 and a 500 are both parsed into an EMITransactionResponse and returned, so a failure
	 * the server reports in a 500 body reaches the caller as a response with a code and message,
	 * not as an exception. Any other status throws ServiceCallException.
	 */
	public static EMITransactionResponse postEmiTransaction(Context context,
																											EMITransaction transaction)
			throws ServiceCallException {
		EMITransactionResponse response = null;
		logger.logEntry(Thread.currentThread().getStackTrace()[2],null,"EMI  Transaction Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		builder.append(UtilManager.getHostPaymentURL(context));
		builder.append("/payments/emi");
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Serialization runs on the buildRequest envelope, so the JSON sent holds the token, the
		// user reference and the transaction as data.
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest( mSharedPreferenceDataUtil,transaction));
		// This log line, repeated in every method that logs, records the target url and the
		// outgoing size before anything is posted.
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// Only a non-null serialization is posted. When it is null, no request is sent, and the
		// body and status read below come from a client that never posted.
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		// The body is read before the status is checked so its size can be logged whatever the
		// status turns out to be.
		byte[] jsonByeArray = client.getResponseBody();

		logger.logExit(Thread.currentThread().getStackTrace()[2],null,null,
				describeBody(jsonByeArray));

		// Three cases follow. 200 and 500 both parse the body and log its response code and
		// message, and any other status falls to the exception below.
		if (client.getStatusCode2() == 200) {
				response = (EMITransactionResponse) ObjectMapperUtil.convertJSONToObject(
						jsonByeArray, new EMITransactionResponse());
			logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
		} else if (client.getStatusCode2() == 500) {
			response = (EMITransactionResponse) ObjectMapperUtil.convertJSONToObject(
					jsonByeArray, new EMITransactionResponse());
			logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
		} else {
			// The HTTP status leads the message, so a 404 gives "404 : Oops! Something went wrong.
			// Please try again.".
			throw new ServiceCallException(client.getStatusCode2()
					+ " : Oops! Something went wrong. Please try again.");
		}

		return response;
	}

	/**
	 * Sends a NotifyRequest to the payment host's /merchantConfiguration/smsAndEmail path. It
	 * takes the same steps as postNotifyRequestForMode does for a mode that selects the payment
	 * host, including its handling of 200, 500 and other statuses.
	 */
	@Deprecated
	public static NotifyResponse postNotifyRequest(Context context, NotifyRequest request)
			throws ServiceCallException {
		NotifyResponse response = null;
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		builder.append(UtilManager.getHostPaymentURL(context));
		builder.append("/merchantConfiguration/smsAndEmail");

		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		//Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest( mSharedPreferenceDataUtil, request));
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		byte[] jsonByeArray = client.getResponseBody();
		logger.logExit(Thread.currentThread().getStackTrace()[2],null,null,
				describeBody(jsonByeArray));

		if (client.getStatusCode2() == 200) {
			// On a 200 with a null body, nothing is parsed and the method returns null, so callers
			// must allow a null result on success.
			if (jsonByeArray != null) {
				response = (NotifyResponse) ObjectMapperUtil.convertJSONToObject(
						jsonByeArray, new NotifyResponse());
				logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
			}
		} else if (client.getStatusCode2() == 500) {
			response = (NotifyResponse) ObjectMapperUtil.convertJSONToObject(
					jsonByeArray, new NotifyResponse());
			logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
		} else {
			throw new ServiceCallException(client.getStatusCode2()
					+ " : Oops! Something went wrong. Please try again.");
		}

		return response;
	}

	/**
	 * Same call as postNotifyRequest, except that oprMode picks the host and path. The micro ATM
	 * host gets an extra /microatm path segment before smsAndEmail.
	 */
	public static NotifyResponse postNotifyRequestForMode(Context context, NotifyRequest request, String oprMode)
			throws ServiceCallException {
		NotifyResponse response = null;
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		// micro ATM and balance enquiry go to the micro ATM host
		if (oprMode!=null && !oprMode.equalsIgnoreCase(null) && !oprMode.isEmpty() && "MICROATM".equalsIgnoreCase(oprMode) || "BalanceEnquiry"
				.equalsIgnoreCase(oprMode)){
			builder.append(UtilManager.getHostMicroAtmURL(context));
			builder.append("/merchantConfiguration/microatm/smsAndEmail");
		}else{
			builder.append(UtilManager.getHostPaymentURL(context));
			builder.append("/merchantConfiguration/smsAndEmail");
		}

		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		//Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest( mSharedPreferenceDataUtil, request));
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		byte[] jsonByeArray = client.getResponseBody();
		logger.logExit(Thread.currentThread().getStackTrace()[2],null,null,
				describeBody(jsonByeArray));
		// The status handling matches postNotifyRequest. A 200 with no body returns null, a 500
		// returns the parsed error response, and anything else throws.
		if (client.getStatusCode2() == 200) {
			if (jsonByeArray != null) {
				response = (NotifyResponse) ObjectMapperUtil.convertJSONToObject(
						jsonByeArray, new NotifyResponse());
				logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
			}
		} else if (client.getStatusCode2() == 500) {
			response = (NotifyResponse) ObjectMapperUtil.convertJSONToObject(
					jsonByeArray, new NotifyResponse());
			logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
		} else {
			throw new ServiceCallException(client.getStatusCode2()
					+ " : Oops! Something went wrong. Please try again.");
		}

		return response;
	}

	/**
	 * Posts an AckTransaction to the signature host's /receipt/signature path. Unlike the other
	 * post methods, it turns a 500 into an exception. The error body is parsed, and its message
	 * and code form the exception text, so message "Invalid txn" with code "E01" becomes "Invalid
	 * txn : E01". A 200 with no body returns null.
	 */
	public static Response postSignatureReceipt(Context context, AckTransaction transaction)
			throws ServiceCallException {

		Response response = null;
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," Signature service Initiated","Transaction");
		StringBuilder builder = new StringBuilder();
		// The base comes from getHostPaymentSigURL, not getHostPaymentURL.
		// buildPrintReceiptRequest uses the same base.
		builder.append(UtilManager.getHostPaymentSigURL(context));
		builder.append("/receipt/signature");

		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		//Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest( mSharedPreferenceDataUtil,transaction));
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		byte[] jsonByeArray = client.getResponseBody();
		logger.logExit(Thread.currentThread().getStackTrace()[2],null,null,
				describeBody(jsonByeArray));

		if (client.getStatusCode2() == 200) {
			if (jsonByeArray != null) {
				response = (Response) ObjectMapperUtil.convertJSONToObject(jsonByeArray,
						new Response());
				logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, response.getResponseCode()+":"+response.getResponseMessage());
			}
		} else if (client.getStatusCode2() == 500) {
			// The parsed error is kept only to log it and build the exception text. Nothing is
			// returned on this path.
			Response errorResponse = (Response) ObjectMapperUtil.convertJSONToObject(
					jsonByeArray, new Response());
			logger.logExit(Thread.currentThread().getStackTrace()[2],null,null, errorResponse.getResponseCode()+":"+errorResponse.getResponseMessage());
			throw new ServiceCallException(errorResponse.getResponseMessage()+" : "+errorResponse.getResponseCode());
		} else {
			throw new ServiceCallException(client.getStatusCode2()
					+ " : Oops! Something went wrong. Please try again.");
		}

		return response;
	}



	/**
	 * Serializes the BaseVO as it is, without the buildRequest envelope, so this method adds no
	 * token or user reference. It posts to the url the caller supplies and returns the client. The
	 * caller then reads the status and body from the client, with the request already sent.
	 */
	public static HttpRequestClient buildBaseVORequest(Context context,
			BaseVO baseVO, String url) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Takes the same steps as buildBaseVORequest for a CFGFilesVO payload: raw JSON, the caller's
	 * url, and the client returned after posting.
	 */
	public static HttpRequestClient buildCfgFilesRequest(Context context,
														 CFGFilesVO baseVO, String url) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Takes the same steps as buildBaseVORequest for a FileRequestVO payload, unwrapped and posted
	 * to the caller's url.
	 */
	public static HttpRequestClient buildFileRequest(Context context,
														 FileRequestVO baseVO, String url) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Builds its own url from the payment host plus /emi/eligibleAcquirerBanksForEMI and wraps the
	 * EMI object with buildRequest. Unlike postEmiTransaction, it leaves reading and checking the
	 * reply to the caller.
	 */
	public static HttpRequestClient buildEmiBankListRequest(Context context,
			EMI transaction) throws ServiceCallException {

		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," EmiBank List service Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		builder.append(UtilManager.getHostPaymentURL(context));
		builder.append("/emi/eligibleAcquirerBanksForEMI");
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Wraps the PinCheck with buildRequest and posts it to the caller's url. It logs an entry line
	 * before building the request.
	 */
	public static HttpRequestClient buildPinCheckRequest(Context context,
			PinCheck transaction, String url) throws ServiceCallException {

		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," Pin Prompt Service initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Posts the wrapped Transaction to the payment host's /payments/status path. This is the same
	 * url and body that buildMicroAtmStatusRequest produces for a mode that selects the payment
	 * host.
	 */
	@Deprecated
	public static HttpRequestClient buildPaymentStatusRequest(Context context,
			Transaction transaction) throws ServiceCallException {
		
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		builder.append(UtilManager.getHostPaymentURL(context));
		builder.append("/payments/status");
		
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
			return client;
	}

	/**
	 * Writes the current user id and the stored merchant id into the caller's Transaction before
	 * wrapping it. The passed object is therefore changed and keeps those values after the call.
	 * The user id also appears in the envelope as userRefNo.
	 */
	public static HttpRequestClient buildChipTransactionRequest(Context context,
			Transaction transaction, String url) throws ServiceCallException {

		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," Chip Transaction Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		// The fields must be set before serialization, because the JSON is produced from the
		// object as it stands at that point. Setting them afterwards would leave them out of the
		// body.
		transaction.setUserId(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId()));
		transaction.setMerchantId(mSharedPreferenceDataUtil.getMerchantId());
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Posts the buildRequest envelope with null data, so the body carries only the token and user
	 * reference taken from preferences.
	 */
	public static HttpRequestClient buildEmptyRequest(Context context,
													  String url) throws ServiceCallException {

		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,null));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Serializes the RKI_Checkvo as it is, with no envelope and no token, and posts it to the
	 * caller's url.
	 */
	public static HttpRequestClient buildRkiCheckRequest(Context context,
			String url, RKI_Checkvo transaction) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transaction);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Unlike the other builders, it declares no ServiceCallException. A serialization failure is
	 * caught, its stack trace is printed, and the client is returned without a post, just as when
	 * serialization returns null. This method writes nothing to the logger.
	 */
	@Deprecated
	public static HttpRequestClient buildRkiRequest(Context context,
			String url, RkiVO transaction) {
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes;
		try {
			requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transaction);
		
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		} catch (ServiceCallException e) {
			e.printStackTrace();
		}
		return client;
	}

	
	/**
	 * Wraps the AcquirerBin with buildRequest and posts it to the caller's url, after an entry log
	 * line.
	 */
	public static HttpRequestClient buildAcquirerBinRequest(Context context,
			String url,AcquirerBin transaction) throws ServiceCallException {
		
		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," EMI Bin Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}
	
	/**
	 * Stamps the user id and merchant id onto the caller's FallbackTransaction, as
	 * buildChipTransactionRequest does for a Transaction, then wraps it and posts it to the
	 * caller's url.
	 */
	public static HttpRequestClient buildFallbackRequest(Context context,
			String url, FallbackTransaction transaction) throws ServiceCallException {
		
		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," Fallback Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		// As in the chip request, these writes change the caller's object and must come before
		// serialization to reach the body.
		transaction.setUserId(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId()));
		transaction.setMerchantId(mSharedPreferenceDataUtil.getMerchantId());
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}
	
	/**
	 * The Login is serialized unwrapped, so this method performs no token lookup and sends only
	 * the fields the caller placed in the Login.
	 */
	public static HttpRequestClient buildLoginRequest(Context context,String url, Login login)
			throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil= new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(login);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	
	/**
	 * Puts a new Source holding the stored transaction source on the caller's Transaction,
	 * replacing any Source already set, then wraps the Transaction and posts it. Unlike
	 * buildSaleRequest, it leaves the user id and merchant id as the caller set them.
	 */
	public static HttpRequestClient buildTransactionRequest(Context context,String url,Transaction transaction)
			throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		com.raltevan.sdk.vo.request.Source source = new com.raltevan.sdk.vo.request.Source();
		source.setTxnSource(mSharedPreferenceDataUtil.getTxnSource());
		transaction.setSource(source);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);


		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}
	/**
	 * Stamps the user id, merchant id and a new Source onto the transaction, as buildSaleRequest
	 * does. The body, however, is a JSON array, not a single envelope.
	 */
	@Deprecated
	public static HttpRequestClient buildTransactionEmiRequest(Context context,String url,Transaction transaction,EMI emi)
			throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		transaction.setUserId(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId()));
		transaction.setMerchantId(mSharedPreferenceDataUtil.getMerchantId());
		com.raltevan.sdk.vo.request.Source source = new com.raltevan.sdk.vo.request.Source();
		source.setTxnSource(mSharedPreferenceDataUtil.getTxnSource());
		transaction.setSource(source);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// List order fixes the array order: index 0 is the wrapped transaction and index 1 is the
		// EMI object. The EMI element is not wrapped, so it carries no token of its own.
		List<Object> bodyItems=new ArrayList<Object>();
		bodyItems.add(buildRequest(mSharedPreferenceDataUtil,transaction));
		bodyItems.add(emi);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(bodyItems);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Takes the same steps as buildBaseVORequest but writes no log line, so neither the url nor
	 * the body size reaches the logger.
	 */
	public static HttpRequestClient buildBaseVORequestQuietly(Context context,
															  BaseVO baseVO, String url) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);

		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Builds its url from the payment host plus /emi/acquirerEmiTenurDetails and wraps the
	 * EMITransaction with buildRequest. The caller reads the reply from the returned client.
	 */
	public static HttpRequestClient buildEmiTenureRequest(Context context,
			EMITransaction transaction) throws ServiceCallException {
		
		logger.logEntry(Thread.currentThread().getStackTrace()[2],null," EmiBank Tenure service Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		builder.append(UtilManager.getHostPaymentURL(context));
		builder.append("/emi/acquirerEmiTenurDetails");
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest( mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Targets the signature host's /receipt/printReceipt path but serializes the Transaction
	 * unwrapped. Unlike postSignatureReceipt on the same host, this method attaches no token or
	 * user reference.
	 */
	public static HttpRequestClient buildPrintReceiptRequest(Context context,
			Transaction transaction) throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);

        StringBuilder builder = new StringBuilder();
        builder.append(UtilManager.getHostPaymentSigURL(context));
        builder.append("/receipt/printReceipt");
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transaction);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	

	/**
	 * oprMode picks the host and path. The micro ATM host uses /payments/mircoatmstatus, and every
	 * other mode uses the payment host's /payments/status. The Transaction is wrapped with
	 * buildRequest either way.
	 */
	public static HttpRequestClient buildMicroAtmStatusRequest(Context context,
														  Transaction transaction,String oprMode) throws ServiceCallException {

		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		StringBuilder builder = new StringBuilder();
		// micro ATM and balance enquiry go to the micro ATM host
		if (oprMode!=null && !oprMode.equalsIgnoreCase(null) && !oprMode.isEmpty() && "MICROATM".equalsIgnoreCase(oprMode)|| "BalanceEnquiry"
				.equalsIgnoreCase(oprMode)){
			builder.append(UtilManager.getHostMicroAtmURL(context));
			builder.append("/payments/mircoatmstatus");
		}else{
			builder.append(UtilManager.getHostPaymentURL(context));
			builder.append("/payments/status");
		}
		String url = builder.toString();
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Stamps the user id, merchant id and a new Source onto the caller's Transaction, combining
	 * what buildChipTransactionRequest and buildTransactionRequest each set. It then wraps the
	 * Transaction and posts it to the caller's url.
	 */
	public static HttpRequestClient buildSaleRequest(Context context,
			String url, Transaction transaction) throws ServiceCallException {

		logger.logExit(Thread.currentThread().getStackTrace()[2],null," Sale/Cash@Pos/PreAuth Transaction Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		transaction.setUserId(mSharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(mSharedPreferenceDataUtil.getCurrentUserLoginId()));
		transaction.setMerchantId(mSharedPreferenceDataUtil.getMerchantId());
		// A new Source is created on each call, so any Source the caller set is replaced by one
		// holding only the stored transaction source.
		com.raltevan.sdk.vo.request.Source source = new com.raltevan.sdk.vo.request.Source();
		source.setTxnSource(mSharedPreferenceDataUtil.getTxnSource());
		transaction.setSource(source);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logEntry(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Takes the same steps as buildBaseVORequest: unwrapped BaseVO, the caller's url, one log
	 * line, and the client returned after posting.
	 */
	@Deprecated
	public static HttpRequestClient buildBaseVORequestLegacy(Context context,
			BaseVO baseVO, String url) throws ServiceCallException {

		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}


	/**
	 * Wraps the Transaction with buildRequest and posts it to the caller's url without stamping
	 * user, merchant or source. It writes an entry log line first.
	 */
	public static HttpRequestClient buildPaymentModesRequest(Context context,
														String url, Transaction transaction) throws ServiceCallException {

		logger.logEntry(Thread.currentThread().getStackTrace()[2],null,"Payment Modes Initiated","Transaction");
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);
		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Wraps the Transaction without stamping user, merchant or source, so the server receives only
	 * the fields the caller set plus the envelope's token and user reference.
	 */
	public static HttpRequestClient buildPlainTransactionRequest(Context context,String url,Transaction transaction)
			throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
        logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);


		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

	/**
	 * Takes the same steps as buildPlainTransactionRequest: wrapped Transaction, no stamping,
	 * caller's url, and the client returned after posting.
	 */
	public static HttpRequestClient buildSimpleTransactionRequest(Context context,String url,Transaction transaction)
			throws ServiceCallException {
		SharedPreferenceDataUtil mSharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);
		HttpRequestClient client = new HttpRequestClient(url);
		client.addHeader(CONTENT_TYPE_HEADER,JSON_CONTENT_TYPE);
		// Creates the object byte array
		byte[] requestBytes = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(mSharedPreferenceDataUtil,transaction));
		logger.logExit(Thread.currentThread().getStackTrace()[2],url,describeBody(requestBytes),null);

		// User VO object mapped to JSONByte Array
		if (requestBytes != null) {
			List<ByteArrayEntity> requestEntity = new ArrayList<ByteArrayEntity>();
			requestEntity.add(new ByteArrayEntity(requestBytes));
			client.post(requestEntity);
		}
		return client;
	}

}
