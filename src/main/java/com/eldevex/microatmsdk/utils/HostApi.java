/*
 * post encodes the map as a form body, sends it to target(url) and parses the reply body as one
 * JSON object, whatever the HTTP status. MicroAtmLoginScreen and ReadCardActivity call it off the
 * main thread and treat any exception as an unreachable host.
 */
package com.eldevex.microatmsdk.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The micro-ATM host (merchant login and card authorisation). Calls are blocking form POSTs
 * answered with JSON. When the system property obvoria.backend is set, https://host/path goes to
 * <backend>/host/path instead, as the app's own calls do.
 */
public class HostApi {

    public static final String BASE_URL = "https://microatm.eldevex.example/api/";
    public static final String LOGIN = BASE_URL + "MerchantLogin";
    public static final String CARD_TRANSACTION = BASE_URL + "CardTransaction";

    static String target(String url) {
        String backend = System.getProperty("obvoria.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return backend.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }

    public static JSONObject post(String url, Map<String, String> params) throws Exception {
        // Pairs are joined with &, each key and value is UTF-8 URL-encoded, and null values are
        // sent empty: {A=1, B=null, C="x y"} gives "A=1&B=&C=x+y".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(target(url)).openConnection();
        // Timeouts of 30 s to connect and 60 s per read reach the caller as exceptions.
        con.setConnectTimeout(30000);
        con.setReadTimeout(60000);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream completes the request body before the status is read.
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // A status of 400 or above is read from the error stream, so an error reply's JSON is
        // still parsed; a null error stream leaves the body empty, and the JSON parse then throws.
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        return new JSONObject(buf.toString("UTF-8"));
    }
}
