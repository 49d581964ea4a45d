package com.mf.mpos.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a TLV block as hex text from tag/value pairs (tag: hex, value: hex).
 */
public class TlvUtil {

    /**
     * Each entry becomes tag, a one-byte length and the value, in tag order.
     */
    public static String mapToTlv(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            String len = Integer.toHexString(e.getValue().length() / 2).toUpperCase();
            sb.append(e.getKey().toUpperCase()).append(MakeTlv.fillstr(len, "0", 2, 0)).append(e.getValue());
        }
        return sb.toString();
    }
}
