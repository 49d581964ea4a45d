/*
 * Wraps an Apache HttpClient 4 DefaultHttpClient to send a POST: a constructor sets timeouts,
 * disables retries and registers the http and https schemes, callers add headers, then post builds
 * an HttpPost, attaches the entity and hands it to execute. execute stores the HTTP status and
 * response bytes in fields that callers read afterwards through getStatusCode2 and
 * getResponseBody, and turns every failure into a ServiceCallException carrying an ErrorCodeEnum
 * name. Because execute shuts the connection manager down after the call, headers must be added
 * before post and each instance serves one request.
 */
package unnamed;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpRequestClient {

	/**
	 * Used for both the connect timeout and the socket read timeout: 90000 ms is 90 seconds each,
	 * so a slow server can hold a call for up to 90 s to connect and then up to 90 s per wait for
	 * data.
	 */
	public static final int connectTimeoutMs = 90000;

	public static final int socketTimeoutMs = 90000;

	public static final String headerContentType = "Content-Type";

	public static final String mediaTypeJson = "application/json";

	private String endpointUrl;

	private ArrayList<NameValuePair> headers;

	private ArrayList<NameValuePair> params;

	private DefaultHttpClient httpClient;

	/**
	 * Stays 0 until a status line is read; a request that fails before that leaves it at 0.
	 */
	private int statusCode;

	private String accessToken;

	private byte[] responseBody;

	public HttpRequestClient(String merchantUrl) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMs);
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeoutMs);
		// Zero retries with requestSentRetryEnabled false, so a failed request is not re-sent
		// automatically and the failure goes straight to the catch blocks in execute.
		DefaultHttpRequestRetryHandler httpRequestRetryHandler = new DefaultHttpRequestRetryHandler(0, false);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 8080));
		schemeRegistry.register(new Scheme("https", new VerifyingSocketFactory(), 443));
		ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams,
				schemeRegistry);
		httpClient = new DefaultHttpClient(threadSafeClientConnManager, httpParams);
		httpClient.setHttpRequestRetryHandler(httpRequestRetryHandler);
		this.endpointUrl = merchantUrl;
		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
	}

	public HttpRequestClient(String url, boolean flag) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMs);
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeoutMs);
		DefaultHttpRequestRetryHandler httpRequestRetryHandler = new DefaultHttpRequestRetryHandler(0, false);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 8080));
		schemeRegistry.register(new Scheme("https", new VerifyingSocketFactory(), 443));
		ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams,
				schemeRegistry);
		httpClient = new DefaultHttpClient(threadSafeClientConnManager, httpParams);
		httpClient.setHttpRequestRetryHandler(httpRequestRetryHandler);
		this.endpointUrl = url;
		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
	}

	/**
	 * Runs synchronously on the calling thread and reads the whole entity into memory, so a large
	 * body is held entirely in responseBody.
	 */
	private void execute(HttpUriRequest request, String url) {
		try {
			HttpResponse httpResponse = httpClient.execute(request);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();
			// A response without an entity leaves responseBody unchanged, null on a fresh
			// instance.
			if (entity != null) {
				InputStream responseStream = entity.getContent();
				responseBody = IOUtils.toByteArray(responseStream);
				responseStream.close();
			}
		} catch (SocketTimeoutException socketTimeoutException) {
			socketTimeoutException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
		} catch (ClientProtocolException clientProtocolException) {
			clientProtocolException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.CLIENT_PROTOCOL_EXCEPTION.toString());
		} catch (ConnectTimeoutException connectTimeoutException) {
			connectTimeoutException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
		} catch (InterruptedIOException interruptedIOException) {
			interruptedIOException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.INTERRUPTED_IO_EXCEPTION.toString());
		} catch (IOException ioException) {
			ioException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVICE_IO_EXCEPTION.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION.toString());
		} finally {
			// Runs on success and failure alike; after shutdown the pooled connections are closed,
			// so this object cannot send another request.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * HttpPost holds one entity and setEntity replaces it, so with several entities only the last
	 * is sent; each builder in PaymentRequestFactory passes a one-element list.
	 */
	private void addEntities(List<? extends HttpEntity> entities, HttpPost httpPostRequest) {
		for (HttpEntity entity : entities) {
			httpPostRequest.setEntity(entity);
		}
	}

	/**
	 * Registers the user name and password for any host, realm and scheme on this client's
	 * credentials provider, then posts at once; errors from post propagate unchanged.
	 */
	public void setCredentials2(String username, String password, ArrayList<HttpEntity> entities) {
		try {
			AuthScope authScope = AuthScope.ANY;
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
			httpClient.getCredentialsProvider().setCredentials(authScope, credentials);
			BasicHttpContext httpContext = new BasicHttpContext();
			httpContext.setAttribute("preemptive-auth", new BasicScheme());
			post(entities);
			return;
		} catch (NumberFormatException numberFormatException) {
			throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		} catch (IllegalArgumentException illegalArgumentException) {
			throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		}
	}

	/**
	 * entities must not be null because isEmpty is called on it; an empty list sends a POST with
	 * no body.
	 */
	public void post(List<? extends HttpEntity> entities) {
		try {
			// HttpPost(String) parses the URL with URI.create, which throws
			// IllegalArgumentException on malformed text; the catch below turns that into
			// URL_IS_INVALID.
			HttpPost httpPostRequest = new HttpPost(endpointUrl);
			for (NameValuePair nameValuePair : headers) {
				httpPostRequest.addHeader(nameValuePair.getName(), nameValuePair.getValue());
			}
			if (!entities.isEmpty()) {
				addEntities(entities, httpPostRequest);
			}
			execute(httpPostRequest, endpointUrl);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		}
	}

	/**
	 * These static helpers use no instance settings: createClient returns a DefaultHttpClient with
	 * library defaults, without the 90 s timeouts or the schemes registered in the constructors.
	 */
	public static HttpClient createClient() {
		return new DefaultHttpClient();
	}

	public static HttpGet createGet(String merchantUrl) {
		return new HttpGet(merchantUrl);
	}

	public static HttpPost createPost(String merchantUrl) {
		return new HttpPost(merchantUrl);
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public byte[] getResponseBody() {
		return responseBody;
	}

	public int getStatusCode2() {
		return statusCode;
	}

	/**
	 * Only stored and returned; post does not send it.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	public static String contentTypeHeader() {
		return headerContentType;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public static String jsonMediaType() {
		return mediaTypeJson;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setResponseBody(byte[] responseBody) {
		this.responseBody = responseBody;
	}
}
