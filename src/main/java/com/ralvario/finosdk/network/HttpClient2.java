/*
 * Sends one POST per call and returns text instead of throwing: the reply body on success, or a
 * line starting with "Error:" otherwise, so callers tell the two apart by that prefix. resolve
 * rewrites the address first, and the finally block disconnects whenever a connection was opened.
 */
package com.ralvario.finosdk.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the SDK's JSON requests to the payment host. When the system property "finosdk.host" is
 * set (e.g. http://127.0.0.1:8090), https://host/path is sent to &lt;finosdk.host&gt;/host/path instead.
 */
public class HttpClient2 {

    /**
     * Applies to both connect and read, so one call can wait about two minutes plus the upload.
     */
    private static final int TIMEOUT_MS = 60000;

    /** The reply body, or a text starting with "Error:" when the host could not be reached. */
    public static String post(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null, hence the
            // check below; that body is drained and then dropped.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
                in.close();
            }
            if (status >= 400) {
                return "Error: HTTP " + status;
            }
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Timeouts and other I/O failures end up here; an exception with no message gives
            // "Error: null".
            return "Error: " + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String resolve(String url) {
        String host = System.getProperty("finosdk.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }
}
