package com.newland.mpos.payswiff.mtype.util;

import java.util.Collection;

/**
 * Readable dumps for the log: byte arrays as hex, collections of EMV tags as hex tags.
 */
public final class Dump {

	private Dump() {
	}

	public static String getHexDump(Object o) {
		if (o instanceof byte[]) {
			// Arrays print as hex, e.g. {0x9F, 0x02} gives "9F02". Null is not a byte[], so it
			// prints as "null".
			return ISOUtils.hexString((byte[]) o);
		}
		if (o instanceof Collection) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (Collection<?>) o) {
				// The builder holds only "[" until the first item, so a comma goes before every
				// item but the first.
				if (sb.length() > 1) {
					sb.append(',');
				}
				// Integers print as tags, e.g. 40706 gives 9F02.
				sb.append(item instanceof Integer ? Integer.toHexString((Integer) item).toUpperCase() : String.valueOf(item));
			}
			return sb.append(']').toString();
		}
		return String.valueOf(o);
	}
}
