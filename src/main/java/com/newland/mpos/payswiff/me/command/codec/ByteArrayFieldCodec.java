/*
 * Passes byte fields through unchanged in both directions.
 */
package com.newland.mpos.payswiff.me.command.codec;

import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

import java.util.Arrays;

/** Bytes as they are. */
public class ByteArrayFieldCodec implements FieldCodec {

	@Override
	public byte[] encode(Object value, int length) {
		// The clone keeps later changes to the caller's array out of the encoded bytes; the length
		// is ignored.
		return ((byte[]) value).clone();
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		// This copies exactly length bytes starting at offset into a new array.
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
