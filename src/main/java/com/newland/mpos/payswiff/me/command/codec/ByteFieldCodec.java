package com.newland.mpos.payswiff.me.command.codec;

import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

/** A byte; in a wider fixed field it is right-aligned after zero bytes. */
public class ByteFieldCodec implements FieldCodec {

	@Override
	public byte[] encode(Object value, int length) {
		// A length of 0 or less gives one byte. For example, 0x05 in 3 bytes gives 00 00 05.
		byte[] b = new byte[length > 0 ? length : 1];
		b[b.length - 1] = (Byte) value;
		return b;
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		// Only the last byte of the field is read.
		return data[offset + length - 1];
	}
}
