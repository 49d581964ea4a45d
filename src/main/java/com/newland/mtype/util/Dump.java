package com.newland.mtype.util;

import java.util.Collection;

/** Text of a value for the log: byte arrays as hex, tag sets as hex tags. */
public final class Dump {

    private Dump() {
    }

    public static String getHexDump(Object value) {
        if (value instanceof byte[]) {
            return ISOUtils.hexString((byte[]) value);
        }
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (Collection<?>) value) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(item instanceof Integer ? Integer.toHexString((Integer) item).toUpperCase() : String.valueOf(item));
            }
            return sb.append(']').toString();
        }
        return String.valueOf(value);
    }
}
