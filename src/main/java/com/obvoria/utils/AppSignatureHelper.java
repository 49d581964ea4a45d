/*
 * Reads the app's own signing certificates through the package manager and turns each into an
 * 11-character code with hash. An exception during the lookup ends the loop and returns the codes
 * collected so far, while a hashing failure only drops that certificate. As a ContextWrapper, it
 * takes getPackageName and getPackageManager from the Context passed in.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app hash that SMS Retriever messages must end with: the first 11 Base64
 * characters of SHA-256("package signature-hex"), one per signing certificate.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    /**
     * Nine digest bytes are 72 bits, exactly 12 Base64 characters with no padding, and substring
     * then keeps the first 11.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Empty when the package has no signatures or cannot be looked up.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                // toCharsString renders the certificate as hex text, which hash joins to the
                // package name with one space before the SHA-256 digest.
                String hash = hash(packageName, signature.toCharsString());
                // A null means hashing failed, so that certificate is skipped and the loop goes
                // on.
                if (hash != null) {
                    appCodes.add(hash);
                    Debug.e(TAG, "pkg: " + packageName + " -- hash: " + hash);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
