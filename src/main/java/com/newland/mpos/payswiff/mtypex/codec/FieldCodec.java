package com.newland.mpos.payswiff.mtypex.codec;

/**
 * Turns a field value into its bytes on the wire and back.
 */
public interface FieldCodec {

	/**
	 * @param length the field's fixed length, or -1 for a variable-length field
	 */
	byte[] encode(Object value, int length);

	/**
	 * Reads length bytes from offset. length is the fixed length or the one taken from the BCD
	 * prefix.
	 */
	Object decode(byte[] data, int offset, int length);

	/**
	 * The variable-length form.
	 */
	default byte[] encode(Object value) {
		return encode(value, -1);
	}
}
