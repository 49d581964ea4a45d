package com.ralvario.finosdk.encryption;

import android.content.Context;
import android.util.Base64;

import com.ralvario.finosdk.helpers.AppConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes of the transaction data and the session id sent at log-in.
 */
public class CryptoUtils {

    /** SHA-256 of the text, as upper-case hex. */
    public static String hash(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha256(text)) {
            // %02X prints a negative byte unsigned (-1 gives FF), so the result is always 64
            // characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** SHA-256 of the text, Base64. */
    public static String generateHash(String text) {
        return Base64.encodeToString(sha256(text), Base64.NO_WRAP);
    }

    /** The session's unique id encrypted under the SDK's service key. */
    public static String encryptSession(Context context, String uniqueId) {
        // context is not used. The result is null when encryption fails.
        return AES_BC.getInstance().encryptEncode(uniqueId, AppConstants.serviceKey);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
