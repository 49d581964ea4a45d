package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * A tag the SDK knows: its value format ("n" BCD numeric, "cn" compressed numeric, "an" text, "b" binary) and
 * its length in bytes (0 when variable).
 */
public class EmvTagRef {

	public static final String FORMAT_N = "n";
	/**
	 * cn is compressed numeric: digits left-justified and padded with F.
	 */
	public static final String FORMAT_CN = "cn";
	public static final String FORMAT_AN = "an";
	public static final String FORMAT_B = "b";

	private final int tag;
	private final String format;
	/**
	 * Zero means variable length, so a length check must treat 0 as no fixed length.
	 */
	private final int length;

	public EmvTagRef(int tag, String format, int length) {
		this.tag = tag;
		this.format = format;
		this.length = length;
	}

	public int getTag() {
		return tag;
	}

	public String getFormat() {
		return format;
	}

	public int getLength() {
		return length;
	}
}
