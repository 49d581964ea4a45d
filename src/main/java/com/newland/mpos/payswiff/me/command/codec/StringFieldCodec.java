/*
 * Converts string fields to and from GBK bytes.
 */
package com.newland.mpos.payswiff.me.command.codec;

import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

import java.nio.charset.Charset;

/** Text in GBK (ASCII for plain identifiers). */
public class StringFieldCodec implements FieldCodec {

	/**
	 * Charset.forName throws if the runtime lacks GBK, which would fail this class's
	 * initialisation.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@Override
	public byte[] encode(Object value, int length) {
		// The field length is ignored: the output is neither padded nor truncated.
		return ((String) value).getBytes(GBK);
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		return new String(data, offset, length, GBK);
	}
}
