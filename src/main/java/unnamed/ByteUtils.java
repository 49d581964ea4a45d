package unnamed;

/**
 * Byte and hex conversions of the reader packets.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** A length as its big-endian bytes without leading zero bytes: 0x27 -> {0x27}, 0x0127 -> {0x01, 0x27}. */
    public static byte[] intToHexBytes(int value) {
        // Above 0xFFFF only the low two bytes are kept.
        return value > 0xFF ? new byte[]{(byte) (value >> 8), (byte) value} : new byte[]{(byte) value};
    }

    /** Big-endian unsigned value of up to four bytes. */
    public static int bytesToInt(byte[] bytes) {
        // With more than four bytes, the first ones are shifted out.
        int value = 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Upper case, two characters per byte: {0x0A, 0xFF} gives 0AFF.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static byte[] fromHex(String hex) {
        // An odd-length string loses its last character; non-hex characters throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
