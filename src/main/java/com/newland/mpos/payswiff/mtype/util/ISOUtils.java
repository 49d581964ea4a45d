package com.newland.mpos.payswiff.mtype.util;

import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;

/**
 * Hex, BCD and integer conversions used by the command codecs and the EMV packager.
 */
public final class ISOUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ISOUtils() {
	}

	public static EmvPackager newEmvPackager() {
		return new EmvPackager();
	}

	public static String hexString(byte[] b) {
		if (b == null) {
			// Null gives an empty string, not an exception.
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// The mask is needed because bytes are signed. Without it, (byte) 0x9F >> 4 is -7, not
			// 9.
			sb.append(HEX[(x >> 4) & 0x0F]).append(HEX[x & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] hex2byte(String s) {
		if (s.length() % 2 != 0) {
			// An odd count gets a leading 0: "ABC" gives {0x0A, 0xBC}.
			s = "0" + s;
		}
		byte[] d = new byte[s.length() / 2];
		for (int i = 0; i < d.length; i++) {
			d[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return d;
	}

	/**
	 * Packs digits (and hex letters A-F) two to a byte. An odd count is padded with a 0 nibble: on the left when
	 * padLeft, else on the right.
	 */
	public static byte[] str2bcd(String s, boolean padLeft) {
		if (s.length() % 2 != 0) {
			// For "123", padLeft gives {0x01, 0x23}, and no padLeft gives {0x12, 0x30}.
			s = padLeft ? "0" + s : s + "0";
		}
		return hex2byte(s);
	}

	/** The BCD digits of b, as a string of 2 characters per byte. */
	public static String bcd2str(byte[] b, int offset, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			// Nibbles above 9 come out as A-F, so F padding survives the round trip.
			sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
		}
		return sb.toString();
	}

	/** value as the given number of BCD digits, e.g. intToBCD(12, 4, true) is {0x00, 0x12}. */
	public static byte[] intToBCD(int value, int digits, boolean padLeft) {
		String s = Integer.toString(value);
		if (s.length() > digits) {
			throw new IllegalArgumentException(value + " does not fit " + digits + " digits");
		}
		// The string is already padded to digits, so padLeft matters only for an odd count:
		// intToBCD(5, 3, false) gives "005", then {0x00, 0x50}.
		return str2bcd(padleft(s, digits, '0'), padLeft);
	}

	/** Reads BCD digits as an int. */
	public static int bcdToInt(byte[] b, int offset, int length) {
		// Throws NumberFormatException when a nibble is A-F, or when more than 9 digits exceed
		// int.
		return Integer.parseInt(bcd2str(b, offset, length));
	}

	/**
	 * value as big-endian bytes: 4 bytes, or, when compact, without its leading zero bytes (at least one byte),
	 * so an EMV tag such as 0x9F02 gives {0x9F, 0x02}.
	 */
	public static byte[] intToBytes(int value, boolean compact) {
		int n = 4;
		if (compact) {
			n = 1;
			// An unsigned shift makes a negative value take 4 bytes. Zero still gives one byte,
			// {0x00}.
			while (n < 4 && (value >>> (8 * n)) != 0) {
				n++;
			}
		}
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (value >>> (8 * (n - 1 - i)));
		}
		return b;
	}

	/** Reads big-endian unsigned bytes as an int. */
	public static int bytesToInt(byte[] b, int offset, int length) {
		int v = 0;
		for (int i = offset; i < offset + length; i++) {
			// A fifth byte shifts the first one out. Four bytes with the top bit set give a
			// negative int.
			v = (v << 8) | (b[i] & 0xFF);
		}
		return v;
	}

	public static String padleft(String s, int len, char c) {
		StringBuilder sb = new StringBuilder();
		// A string already len long or longer is returned unchanged, never cut.
		for (int i = s.length(); i < len; i++) {
			sb.append(c);
		}
		return sb.append(s).toString();
	}
}
