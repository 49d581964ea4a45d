/*
 * Provides static builders that each turn one value object into JSON, create a HttpRequestClient
 * for the given URL with a Content-Type: application/json header, post the body and return the
 * client. The request has already run when a builder returns, so callers read getStatusCode2 and
 * getResponseBody from the returned client. The two payment builders first assemble a
 * TransactionVO from the login user id, token and merchant id held in SharedPreferenceDataUtil
 * plus the caller's arguments. Failures from post reach the caller as ServiceCallException, except
 * in buildRkiRequest, which swallows them, and buildLoginRequest, which re-throws them as new
 * ones.
 */
package unnamed;

import android.content.Context;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CFGFilesVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.FileRequestVO;
import com.raltevan.sdk.vo.LoginRequestVO;
import com.raltevan.sdk.vo.NotificationVO;
import com.raltevan.sdk.vo.RkiVO;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

@Deprecated
public class PaymentRequestFactory implements PaymentTransactionConstants {
	
	/**
	 * Same text as the constants in HttpRequestClient, held as separate fields here.
	 */
	public static final String headerContentType = "Content-Type";
	
	public static final String mediaTypeJson = "application/json";

	public PaymentRequestFactory() {
	}
	
	/**
	 * Looks up the user id from the current login id twice, once for setUserId and once to form
	 * the token key, which is the user id followed by the word token; for user id 42 the key is
	 * 42token.
	 */
	public static HttpRequestClient buildPaymentRequest(Context context, HostRequest hostRequest, String url, String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefTransId){

        //Setting User ID
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		TransactionVO transactionVO = new TransactionVO();
		transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		transactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
		transactionVO.setMerchantId(prefs.getMerchantId());
		// Mutates the caller's HostRequest: a null fallback flag becomes the string false, so the
		// JSON always carries a value; any non-null value, even empty, is left as is.
		if(hostRequest.getIsFallbackTransaction() == null) {
			hostRequest.setIsFallbackTransaction("false");
		}
        transactionVO.setPaymentType(paymentType);
        transactionVO.setCustomerDetails(customerDetailsVO);
        transactionVO.setHostRequest(hostRequest);
        transactionVO.setMerchantRefInvoiceNo(merchantRefTransId);
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        // When serialization returns null nothing is posted and the client comes back with status
        // 0 and a null body, so callers must check the status instead of waiting for an exception.
        byte[] serializeBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transactionVO);
        if (serializeBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(serializeBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	
	/**
	 * Builds the same TransactionVO as buildPaymentRequest but serializes a two-element list,
	 * transaction first and EMI details second, so the body carries both in that order; a null
	 * acquirerEmiDetailsVO is still added as the second element.
	 */
	public static HttpRequestClient buildEmiPaymentRequest(Context context, HostRequest hostRequest, String url, String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefTransId, AcquirerEmiDetailsVO acquirerEmiDetailsVO){

		TransactionVO transactionVO = new TransactionVO();
        //Setting User ID
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		transactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
		transactionVO.setMerchantId(prefs.getMerchantId());
		if(hostRequest.getIsFallbackTransaction() == null) {
			hostRequest.setIsFallbackTransaction("false");
		}
        transactionVO.setPaymentType(paymentType);
        transactionVO.setCustomerDetails(customerDetailsVO);
        transactionVO.setHostRequest(hostRequest);
        transactionVO.setMerchantRefInvoiceNo(merchantRefTransId);
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        ArrayList<Object> combineArrayList = new ArrayList<Object>();
        combineArrayList.add(transactionVO);
        combineArrayList.add(acquirerEmiDetailsVO);
        byte[] serializeBytes = ObjectMapperUtil.convertObjectToJSONByteArray(combineArrayList);
        if (serializeBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(serializeBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	
	
	/**
	 * ByteArrayEntity(byte[]) carries no content type of its own, so the Content-Type header added
	 * first is what marks the bytes as JSON; removing addHeader would send the body untyped.
	 */
	public static HttpRequestClient buildBaseRequest(Context context, BaseVO baseVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Same sequence as buildBaseRequest, applied to a CFGFilesVO.
	 */
	public static HttpRequestClient buildCfgFilesRequest(Context context, CFGFilesVO cfgFilesVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(cfgFilesVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Errors from post are not caught here, so a timeout or bad URL reaches the caller as
	 * ServiceCallException and no client is returned.
	 */
	public static HttpRequestClient buildFileRequest(Context context, FileRequestVO fileRequestVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(fileRequestVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * The returned client has already been used and its connection manager shut down, so calling
	 * post on it again cannot reuse it.
	 */
	public static HttpRequestClient buildNotificationRequest(Context context, NotificationVO notificationVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(notificationVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Only the Content-Type header is sent; this builder attaches no access token or credentials.
	 */
	public static HttpRequestClient buildSwipePinRequest(Context context, SwipePinAndSchemeVO swipePinAndSchemeVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(swipePinAndSchemeVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Posts the TransactionVO exactly as the caller filled it; unlike buildPaymentRequest it adds
	 * no user id, token or merchant id from preferences.
	 */
	public static HttpRequestClient buildTransactionRequest(Context context, TransactionVO transactionVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transactionVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Takes the URL before the value object, the reverse of buildBaseRequest; the differing types
	 * make the compiler reject swapped arguments.
	 */
	public static HttpRequestClient buildBaseRequestWithUrl(Context context, String url, BaseVO baseVO) {
		HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * The only builder that swallows ServiceCallException: a failed post is printed and the client
	 * is still returned, so the caller learns of failure only from the status code, which stays 0
	 * when no response arrived.
	 */
	public static HttpRequestClient buildRkiRequest(Context context, String url, RkiVO rkiVO) {
		HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        try {
	        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(rkiVO);
	        if (jsonBytes != null) {
	            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
	            entityList.add(new ByteArrayEntity(jsonBytes));
	            httpRequestClient.post(entityList);
	        }
        } catch (ServiceCallException e) {
			e.printStackTrace();
		}
        return httpRequestClient;
	}
	
	/**
	 * Serializes to a String and sends it as a StringEntity, which encodes the text with the
	 * library default charset, ISO-8859-1, unlike the other builders, which post the mapper's
	 * bytes directly.
	 */
	public static HttpRequestClient buildLoginRequest(String url, LoginRequestVO loginRequestVO) {
		try {
			HttpRequestClient httpRequestClient = new HttpRequestClient(url);
	        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
	        String json = ObjectMapperUtil.convertObjectToJSONString(loginRequestVO);
	        if (json != null) {
	            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
	            HttpEntity stringEntity = new StringEntity(json);
	            entityList.add(stringEntity);
	            httpRequestClient.post(entityList);
	            return httpRequestClient;
	        }
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			unsupportedEncodingException.printStackTrace();
			throw new ServiceCallException(unsupportedEncodingException.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceCallException(e.getMessage());
		}
        // Reached only when the mapper returns null; unlike the other builders this one returns
        // null rather than an unsent client, so callers must null-check.
        return null;
	}
	
	/**
	 * Same as buildTransactionRequest but takes no Context.
	 */
	public static HttpRequestClient buildTransactionUrlRequest(String merchantUrl, TransactionVO transactionVO) {
		HttpRequestClient httpRequestClient = new HttpRequestClient(merchantUrl);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transactionVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> enityList = new ArrayList<HttpEntity>();
            enityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(enityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Behaves the same as buildBaseRequest; it carries its own deprecation mark in addition to the
	 * class's.
	 */
	@Deprecated
	public static HttpRequestClient buildLegacyBaseRequest(Context context, BaseVO baseVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
	
	/**
	 * Same behaviour and parameter order as buildTransactionRequest.
	 */
	public static HttpRequestClient buildTxRequest(Context context, TransactionVO transactionVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(transactionVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}

	/**
	 * Last copy of the shared pattern; the builders share no helper, so any change to how requests
	 * are built must be repeated in each one.
	 */
	public static HttpRequestClient buildVoRequest(Context context, BaseVO baseVO, String url) {
        HttpRequestClient httpRequestClient = new HttpRequestClient(url);
        httpRequestClient.addHeader(headerContentType, mediaTypeJson);
        byte[] jsonBytes = ObjectMapperUtil.convertObjectToJSONByteArray(baseVO);
        if (jsonBytes != null) {
            ArrayList<HttpEntity> entityList = new ArrayList<HttpEntity>();
            entityList.add(new ByteArrayEntity(jsonBytes));
            httpRequestClient.post(entityList);
        }
        return httpRequestClient;
	}
}
