/*
 * Reads the logged-in agent's balance from the backend by posting the stored KCode and SessionId
 * as form fields to GetBalanceWithName and returning the reply's Balance field as text. Any
 * failure, from the connection to a missing Balance field, comes out as an AssertionError, so the
 * calling test fails at this call.
 */
package com.obvoria.bus;

import com.google.gson.JsonParser;
import com.obvoria.backend.BackendServer;
import com.obvoria.utils.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: the logged-in agent's balance as the backend stand-in reports it (GetBalanceWithName). */
public final class BalanceProbe {
    /**
     * Holds only a static helper, so it is never instantiated.
     */
    private BalanceProbe() {
    }

    public static String balance(BackendServer server) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/mobileappapi.retailhub.example/api/GetBalanceWithName").openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                // Each value is URL-encoded so that a character such as & or = inside it cannot
                // split or merge the name=value pairs of the form body.
                out.write(("KCode=" + URLEncoder.encode(PreferenceManager.getKCode(), "UTF-8") + "&SessionId="
                        + URLEncoder.encode(PreferenceManager.getSessionId(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                in.transferTo(body);
            }
            // The balance is returned as the server's own string, so callers compare exact text
            // such as "11115.00" rather than a parsed number.
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().get("Balance").getAsString();
        } catch (Exception e) {
            // Checked I/O errors and runtime errors, such as a null from get("Balance"), are
            // wrapped alike.
            throw new AssertionError(e);
        }
    }
}
