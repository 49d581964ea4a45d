package com.mf.mpos.pub;

import java.util.HashMap;
import java.util.Map;

/**
 * The connect-info string handed to a channel's open: space-separated key=value pairs, such as
 * "mac=00:11:22:33:44:55" for Bluetooth or the audio link's tuning values.
 */
public class ModelConnectInfo {

    /**
     * The audio link's tuning keys, in the order of AddressToValue/ValueToAddress.
     */
    public static final String[] paramnames = {"setBpsBase", "sendleading", "sendleading2", "nMaxVolume",
            "nsendpacksize", "dflag0", "dflag1", "audioSource", "sendmode", "dflag2", "recvgain",
            "sendgain", "retry"};

    public static final int paramscount = paramnames.length;

    public static final int[] defaultv = {0, 200, 20, 100, 0, 1, 0, 1, 0, 0, 100, 100, 1};

    public static Map<String, String> connectparse(String info) {
        Map<String, String> map = new HashMap<>();
        if (info == null) {
            return map;
        }
        for (String item : info.trim().split("\\s+")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                map.put(item.substring(0, eq), item.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * The tuning values of a connect-info string; keys it lacks keep their defaults.
     */
    public static int[] AddressToValue(String info) {
        Map<String, String> map = connectparse(info);
        int[] values = defaultv.clone();
        for (int i = 0; i < paramscount; i++) {
            if (map.containsKey(paramnames[i])) {
                try {
                    values[i] = Integer.parseInt(map.get(paramnames[i]));
                } catch (NumberFormatException e) {
                    values[i] = defaultv[i];
                }
            }
        }
        return values;
    }

    public static String ValueToAddress(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramscount && i < values.length; i++) {
            sb.append(paramnames[i]).append('=').append(values[i]).append(' ');
        }
        return sb.toString().trim();
    }

    public static String ValueToString(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
