/*
 * Sends blocking HTTP requests with the Apache HttpClient and prepares encrypted payload text.
 * encryptJson pads a value's text and encrypts it with a key derived from the phone's brand and
 * model. postRequest and getRequest append a parameter's text to a URL, send the request through a
 * new DefaultHttpClient, and return the response body.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	
	public static <T1> String encryptJson(T1 r) {
        if (r == null) {
            return null;
        }
        String jsonStr = r.toString();
        Logger.verbose("doSendData jsonStr=" + jsonStr);
        // pad with zeros, then cut to a multiple of 8 characters
        jsonStr = jsonStr + "0000000000000000000000000000000000000";

        jsonStr = jsonStr.substring(0, jsonStr.length() / 8 * 8);
        String key = DeviceInfo2.getBrand() + DeviceInfo2.getModel() + "20150719";
        // The appended eight-character suffix guarantees at least eight characters, so this cut
        // cannot fail.
        key = key.substring(0, 8);
        byte[] encrypted = new byte[0];
        try {
        	// Any failure is ignored and leaves encrypted as an empty array, which is still
        	// converted and returned.
        	encrypted = CryptoUtil.encrypt(key.getBytes("GBK"), jsonStr.getBytes("GBK"));
		} catch (Exception e) {
		}
        jsonStr = ByteUtils.bytesToString(encrypted);
        return jsonStr;
	}
	
	public static <T1, T2> String postRequest(String url, String result, T1 param, Class<T2> c) {
		// The incoming result argument is overwritten. The method returns the UTF-8 body; an empty
		// string when there is no response, the body cannot be read or an I/O error occurs; and
		// null only on a protocol error.
		result = "";

        String paramText = param.toString();
        if (paramText == null) {
            paramText = "";
        }

        // The parameter text goes directly into the URL, and the POST carries no body.
        String urlStr = url + paramText;

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlStr);
		
		
		try {
			HttpResponse response = httpclient.execute(httppost);
			if (response == null) {
				return "";
			}
			try {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (ParseException eee) {
				Logger.info("error: " + eee.toString());
			} catch (IOException eee) {
				Logger.info("error: " + eee.toString());
			}
		} 
		catch (ClientProtocolException e) {
			Logger.info("error: " + e.toString());
			result = null;
		} 
		catch (IOException e) {
			e.printStackTrace();
			Logger.info("error: " + e.toString());
		}		
		
		
		Logger.verbose("response: " + result);
		
		
		
		return result;
	}
	
	public static <T1, T2> String getRequest(String url, String result, T1 param, Class<T2> c) {
		// Unlike postRequest, a body-read failure returns "error", and any I/O error, protocol
		// errors included, returns null.
		result = "error";

        String paramText = param.toString();
        if (paramText == null) {
            paramText = "";
        }

        String urlStr = url + paramText;

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlStr);
		
		
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response == null) {
				return "";
			}
			try {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (ParseException eee) {
				Logger.info("error: " + eee.toString());
			} catch (IOException eee) {
				Logger.info("error: " + eee.toString());
			}
		} 
		catch (ClientProtocolException e) {
			Logger.info("error: " + e.toString());
			result = null;
		} 
		catch (IOException e) {
			e.printStackTrace();
			Logger.info("error: " + e.toString());
			result = null;
		}		
		
		
		Logger.verbose("response: " + result);
		
		
		
		return result;
	}

}
