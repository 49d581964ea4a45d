/*
 * Encodes an int field into big-endian bytes. A fixed length is checked for fit and zero-padded on
 * the left, while a length of 0 or below picks the smallest width, 1, 2 or 4 bytes. Decoding is
 * delegated to ISOUtils.bytesToInt.
 */
package com.newland.mpos.payswiff.me.command.codec;

import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

/**
 * An unsigned big-endian integer: exactly the field's length when fixed, else one byte when it fits, two, or
 * four.
 */
public class IntFieldCodec implements FieldCodec {

	@Override
	public byte[] encode(Object value, int length) {
		int v = (Integer) value;
		// Automatic width: 200 takes 1 byte, 300 takes 2 bytes, and 70000 or any negative value
		// takes 4.
		if (length <= 0) {
			if (v >= 0 && v <= 0xFF) {
				length = 1;
			} else if (v >= 0 && v <= 0xFFFF) {
				length = 2;
			} else {
				length = 4;
			}
		}
		// For widths under 4, this rejects negatives and any bits above the width. For example,
		// 256 in 1 byte gives 256>>>8 = 1 and throws. Widths of 4 or more skip the check, so a
		// negative value is sent as its two's-complement bytes.
		if (length < 4 && (v < 0 || (v >>> (8 * length)) != 0)) {
			throw new DeviceInvokeException(v + " does not fit " + length + " byte(s)");
		}
		byte[] full = ISOUtils.intToBytes(v, false);
		byte[] b = new byte[length];
		// This takes the low bytes for narrow fields and right-aligns all four for wide ones.
		// Example: 300 in 2 bytes copies full[2..3] into b[0..1], giving 0x01 0x2C. In a 6-byte
		// field, full[0..3] lands in b[2..5] after two zero bytes.
		System.arraycopy(full, Math.max(0, 4 - length), b, Math.max(0, length - 4), Math.min(4, length));
		return b;
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		return ISOUtils.bytesToInt(data, offset, length);
	}
}
