package unnamed;

import android.util.Base64;

/**
 * Base64 text of keys and signatures, on one line.
 */
public class Base642 {

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the text free of line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // DEFAULT decoding also reads text that wraps across lines.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
