package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block encryption of the reader packets: DES with an 8-byte key, triple DES with a 16- or
 * 24-byte key, ECB without padding (the data is a multiple of 8 bytes).
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            // Any key that is not 8 bytes long is treated as triple DES.
            String algorithm = key.length == 8 ? "DES" : "DESede";
            byte[] keyBytes = key;
            // A 16-byte key becomes K1 K2 K1, with its first 8 bytes repeated as the third key.
            if (key.length == 16) {
                keyBytes = new byte[24];
                System.arraycopy(key, 0, keyBytes, 0, 16);
                System.arraycopy(key, 0, keyBytes, 16, 8);
            }
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, algorithm));
            // Data that is not a multiple of 8 bytes fails here and surfaces as
            // IllegalArgumentException.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("encryption failed: " + e.getMessage(), e);
        }
    }
}
