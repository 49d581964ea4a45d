/*
 * Sends JSON requests over HttpURLConnection and hands back the whole response body as an
 * in-memory stream. Every public call goes through send, which only varies the method, the body
 * and two optional headers. send can redirect the URL to a backend named by a system property. It
 * logs each request and response, and buffers the body before disconnecting. postPaymentData
 * chains send with Utils.parseResponse to produce a typed object. Both layers report failure as
 * null with a message in Globals.lastErrMsg.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls of the SDK to its server. Each call returns the whole body, or null on any failure
 * with the reason in Globals.lastErrMsg.
 */
public class HttpRequest {

    /**
     * Milliseconds for both the connect and read timeouts, so a stalled server fails after up to
     * 60 seconds per phase.
     */
    private static final int TIMEOUT = 60000;

    /**
     * A POST with neither the imei nor the superMerchantId header.
     */
    public static InputStream postData(String url, String body, Context context) {
        return send("POST", url, body, null, null);
    }

    /**
     * A POST that adds both headers, each only when its argument is non-null.
     */
    public static InputStream postDataLogin(String url, String body, Context context, String imei, String superMerchId) {
        return send("POST", url, body, imei, superMerchId);
    }

    /**
     * A GET without a body; it adds only the imei header, and only when imei is non-null.
     */
    public static InputStream getInputStreamFromUrl(String url, String response, String imei, Context context) {
        return send("GET", url, null, imei, null);
    }

    /**
     * null when the call fails. It is also null when parsing fails, and then lastErrMsg holds the
     * parse error rather than an HTTP error.
     */
    public static <T> T postPaymentData(String url, String body, Context context, Class<T> cls) {
        InputStream is = postData(url, body, context);
        if (is == null) {
            return null;
        }
        return Utils.parseResponse(is, cls);
    }

    /**
     * When the system property "obvoria.backend" is set (as for the app's APIManager),
     * https://host/path goes to <backend>/host/path instead.
     */
    private static String target(String url) {
        // Read on every request, so setting the property takes effect on the next call without a
        // restart.
        String backend = System.getProperty("obvoria.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return backend.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }

    private static InputStream send(String method, String url, String body, String imei, String superMerchId) {
        HttpURLConnection connection = null;
        try {
            Utils.logD(method + " " + url + " " + body);
            // Redirection applies only here; the logged url above is the original.
            connection = (HttpURLConnection) new URL(target(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // Headers must all be set before the output stream or the response code is requested,
            // since either call opens the connection.
            if (imei != null) {
                connection.setRequestProperty("imei", imei);
            }
            if (superMerchId != null) {
                connection.setRequestProperty("superMerchantId", superMerchId);
            }
            if (body != null) {
                // setDoOutput has to come before getOutputStream; the body is sent as UTF-8 bytes.
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            // getResponseCode sends the request if it was not yet sent (a GET has no body) and
            // waits for the status.
            int code = connection.getResponseCode();
            // Status 400 or above reads the error stream. A server error body is then returned
            // just like a success, and callers get only the body, not the code.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream gives null when the error reply has no body, and that case is
            // reported as "HTTP <code>".
            if (in == null) {
                Globals.lastErrMsg = "HTTP " + code;
                return null;
            }
            // The body is read in 4096-byte chunks until read returns -1, so the whole response
            // sits in memory.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            Utils.logD("response " + code + " " + out.toString("UTF-8"));
            // Because the bytes are copied, the connection can be disconnected in finally before
            // the caller reads the stream.
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            Utils.logE(e);
            // Timeouts, unknown hosts and malformed URLs all land here, with the exception's
            // toString as the message.
            Globals.lastErrMsg = e.toString();
            return null;
        } finally {
            // Runs on every path, including the early returns of null.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
